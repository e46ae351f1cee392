/*
 * Checks how the device's address book reaches the server, and the SMS invitations built from it.
 * A fake ContactsContract provider from Device holds the contacts. Signing up with contacts
 * uploads them, a scheduled import service uploads contacts added later, and a boot broadcast
 * schedules both recurring alarms. The list of contacts without a profile is read straight from
 * the server. The contacts tab's rows are tapped to check the SMS intents and the phone picker.
 */
package uz.muloqot.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uz.muloqot.app.Device.AddressBook.EMAIL;
import static uz.muloqot.app.Device.AddressBook.PHONE;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import uz.muloqot.app.Device.AddressBook;
import uz.muloqot.app.ui.FriendsActivity;

/** The device's address book going to the server and invitations by SMS. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    @Rule public Host host = new Host();

    private JsonArray otherContacts(String token) {
        // Contacts that have no profile on the server, first page of up to 50, as the user with
        // this token sees them.
        return host.server.call(token, "POST", "/api/profile/addressbook/contact/list/nonProfile", "{\"limit\":50}").getAsJsonArray("data");
    }

    @Test
    public void signInSendsTheAddressBook() {
        // A profile made beforehand for the first contact's number turns that contact into a
        // profile match once the book is uploaded.
        host.server.signIn("+998901112233");
        AddressBook.install()
                .add(1, "Ali", PHONE, "+998 90 111-22-33")
                .add(2, "Guli", PHONE, "+998 93 555-44-33")
                .add(2, "Guli", EMAIL, "guli@example.com")
                .add(2, "Guli", PHONE, "998935554400")
                .add(3, "Bobur", PHONE, null);
        // Signing up with the book installed uploads its rows; the returned token is the new
        // user's on the server.
        String token = host.signUpWithContacts("+998 90 123-45-67", "Jasur", "Toshev");

        // Ali has a profile, so only Guli and the phoneless Bobur are other contacts
        assertEquals(1, host.server.call(token, "POST", "/api/profile/nonFriendContact/list", "{\"limit\":9}")
                .getAsJsonObject("data").get("count").getAsInt());
        // The contact with two phones and an email comes back as one entry holding both phones and
        // not the email. The contact whose only phone is null comes back with an empty phone list.
        JsonArray others = otherContacts(token);
        assertEquals(2, others.size());
        assertEquals("Guli", others.get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(2, others.get(0).getAsJsonObject().getAsJsonArray("phones").size());
        assertEquals(0, others.get(1).getAsJsonObject().getAsJsonArray("phones").size());
    }

    @Test
    public void importAlarmSendsTheContactsAddedSince() {
        // The book starts with one contact, which is uploaded at sign-up; the second contact is
        // added only afterwards, so only the import alarm can send it.
        AddressBook book = AddressBook.install().add(1, "Ali", PHONE, "+998 90 111-22-33");
        String token = host.signUpWithContacts("+998 90 123-45-67", "Jasur", "Toshev");
        book.add(2, "Kamola", PHONE, "+998 97 777-66-00");

        AlarmManager alarms = (AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE);
        // Of the scheduled alarms, only the one whose pending intent starts ContactsImportService
        // is fired; runServices then runs the service it started.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(ContactsImportService.class.getName())) {
                shadowOf(alarms).fireAlarm(alarm);
            }
        }
        host.runServices();

        // Two entries: the contact from sign-up, which has no profile here, and the one added
        // since, listed second.
        host.waitFor(() -> otherContacts(token).size() == 2);
        assertEquals("Kamola", otherContacts(token).get(1).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void bootReArmsBothAlarms() {
        AlarmManager alarms = (AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE);
        // Nothing is scheduled before the boot broadcast.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());

        host.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        host.idle();

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        assertEquals(2, scheduled.size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            String service = shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName();
            // Half an hour for notifications and two hours for contact import. Any other service
            // gets -1, so the check fails with that service's class name as the message.
            long interval = service.equals(NotificationService.class.getName()) ? AlarmManager.INTERVAL_HALF_HOUR
                    : service.equals(ContactsImportService.class.getName()) ? AlarmManager.INTERVAL_HOUR * 2 : -1;
            assertEquals(service, interval, alarm.getIntervalMs());
            // The trigger check below allows a second of slack. With the two-hour interval, for
            // example, the trigger must be at least 7,199,000 ms after the current elapsed time.
            assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
            // the first run comes one interval after the boot, not at once
            assertTrue(alarm.getTriggerAtMs() >= SystemClock.elapsedRealtime() + interval - 1000);
        }
    }

    @Test
    public void otherContactsAreInvitedBySms() {
        AddressBook book = AddressBook.install()
                .add(1, "Guli", PHONE, "+998 93 555-44-33")
                .add(1, "Guli", PHONE, "+998 93 555-44-00")
                .add(2, "Bobur", PHONE, "+998 97 777-66-55");
        // Twenty more contacts, numbered 10 to 29, use that number as the last digits of their
        // phone.
        for (int i = 10; i < 30; i++) {
            book.add(i, "Kontakt " + i, PHONE, "+998 97 777-66-" + i);
        }
        host.signUpWithContacts("+998 90 123-45-67", "Jasur", "Toshev");
        // Tab index 2 is the one showing the contacts tapped below.
        host.tab(2);
        host.waitFor(() -> host.text("Bobur") != null);

        // one phone: straight to the messages app, a 998 number written with its "+"
        host.row("Bobur").findViewById(R.id.primary).performClick();
        Intent sms = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:+998977776655", sms.getDataString());
        // The body of the SMS is the app's invitation text.
        assertEquals(host.app.getString(R.string.ctx_muloqot_invitation_text), sms.getStringExtra("sms_body"));

        // "all" opens the other-contacts tab, from the first contact on
        host.row(host.app.getString(R.string.other_contacts)).findViewById(R.id.all).performClick();
        // The tab opens as a FriendsActivity titled with the other-contacts label.
        FriendsActivity contacts = (FriendsActivity) host.follow();
        host.waitFor(() -> host.text("Guli") != null);
        assertEquals(host.app.getString(R.string.other_contacts), contacts.getTitle());

        // several phones: the user picks one
        host.row("Guli").findViewById(R.id.primary).performClick();
        // The contact with two phones opens a dialog listing both phones instead of starting the
        // messages app.
        host.idle();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, choice.getListView().getCount());
        shadowOf(choice.getListView()).performItemClick(1);
        // The dialog lists numbers without their leading "+", which the SMS uri adds: picking the
        // second item opens "sms:+" followed by that item.
        assertEquals("sms:+" + choice.getListView().getItemAtPosition(1), shadowOf(host.app).getNextStartedActivity().getDataString());

        // scrolling to the end loads the next page: header and all 22 contacts
        RecyclerView list = (RecyclerView) host.row("Guli").getParent();
        // Scrolling to the last row asks for the next page; the wait ends when the adapter holds
        // 23 items.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        host.waitFor(() -> list.getAdapter().getItemCount() == 23);
        // Position 22 is the last of the 23, where the final added contact is shown.
        list.smoothScrollToPosition(22);
        host.waitFor(() -> host.text("Kontakt 29") != null);
    }
}
