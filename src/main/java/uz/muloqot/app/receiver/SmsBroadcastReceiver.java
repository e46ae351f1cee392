/*
 * Checks each message in an incoming SMS broadcast and, for the first whose sender is on a fixed
 * list, rebroadcasts its body under CODE to this app only, then halts further delivery.
 */
package uz.muloqot.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import java.util.Arrays;
import java.util.List;

public class SmsBroadcastReceiver extends BroadcastReceiver {

	public static final String INTENT_FILTER = "uz.app.muloqot.service.confirmation_code_sms_receiver";

	public static final String CODE = "CODE";

	private static final List<String> FROM = Arrays.asList("480",
			"+998000000000");

	@Override
	public void onReceive(Context context, Intent intent) {

		final Object[] pduArray = (Object[]) intent.getExtras().get("pdus");

		for (Object pdu : pduArray) {
			SmsMessage sms = SmsMessage
					.createFromPdu((byte[]) pdu);

			if (!FROM.contains(sms.getDisplayOriginatingAddress())) {
				continue;
			}

			Intent smsIntent = new Intent(INTENT_FILTER);
			smsIntent.setPackage(context.getPackageName());
			smsIntent.putExtra(CODE, sms.getDisplayMessageBody());
			context.sendBroadcast(smsIntent);

			// Ends delivery of the ordered SMS broadcast to lower-priority receivers; the break
			// then stops at the first matching message.
			abortBroadcast();
			break;
		}
	}

}
