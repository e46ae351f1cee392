/*
 * Screen where the user enters the verification code sent to the phone number passed in
 * EXTRA_PHONE. The code can be submitted by the button, by Enter or IME Done, or by a broadcast
 * carrying a CODE extra while the screen is resumed. Each submit path calls submitForm, which
 * sends the phone and code to authService. On success, handleNewToken stores the token and user,
 * triggers tracker integration and an alarm update broadcast, then fetches the profile in the
 * background. The screen then finishes with RESULT_OK and starts the contacts loader. A failed or
 * errored call shows the error label, and the next edit hides it again.
 */
package uz.muloqot.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import javax.inject.Inject;

import uz.muloqot.app.ContactsImporter;
import uz.muloqot.app.R;
import uz.muloqot.app.TrackerUserIdIntegrator;
import uz.muloqot.app.config.Settings;
import uz.muloqot.app.data.model.AccessToken;
import uz.muloqot.app.data.model.JSend;
import uz.muloqot.app.data.model.PersonInfo;
import uz.muloqot.app.data.model.PhoneVerificationData;
import uz.muloqot.app.data.service.AuthService;
import uz.muloqot.app.data.service.ProfileService;
import uz.muloqot.app.data.service.support.ApiCallback;
import uz.muloqot.app.receiver.UpdateAlarmReceiver;
import uz.muloqot.app.ui.fragment.ProgressFragment;

public class EnterPhoneVerificationCode extends BaseActivity {
    /**
     * Intent key for the phone number; a missing extra leaves phone null, and that null is shown
     * in the instructions and sent with the code.
     */
    public static final String EXTRA_PHONE = "EXTRA_PHONE";
    private final String TAG = "EnterPhoneVerificationCode";
    /**
     * Request code matched in onActivityResult; only this code together with RESULT_OK finishes
     * the screen.
     */
    private static final int PROFILE_EDIT_ACTION = 1;

    @InjectView(R.id.code_invalid)
    TextView error;
    @InjectView(R.id.textView2)
    TextView instructions;
    @InjectView(R.id.phoneVerificationCodeField)
    EditText phoneVerificationCodeField;
    /**
     * A single progress fragment is shared by all submits; it is shown before each auth call and
     * dismissed in every callback.
     */
    private ProgressFragment dialog;
    private String phone;
    @Inject
    AuthService authService;
    @Inject
    ProfileService profileService;
    @Inject
    Settings settings;
    @Inject
    ContactsImporter contactsImporter;

    @Inject
    TrackerUserIdIntegrator userIdIntegrator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phone = getIntent().getStringExtra(EXTRA_PHONE);
        setContentView(R.layout.phone_verification_code_form);
        // Uses the bound instructions view right after setContentView, so view binding must be
        // complete by this point.
        instructions.setText(getString(R.string.code_was_sent_to_phone, phone));
        dialog = new ProgressFragment();
        phoneVerificationCodeField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit hides the invalid-code message, so a stale error disappears as soon as
                // the user changes the input.
                EnterPhoneVerificationCode.this.error.setVisibility(View.GONE);
            }
        });

        phoneVerificationCodeField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Submits on a key event with the Enter key code or on the IME Done action.
                // Returning false leaves the event to default handling.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    EnterPhoneVerificationCode.this.submitForm();
                }
                return false;
            }
        });

        findViewById(R.id.phoneVerificationCodeFormSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EnterPhoneVerificationCode.this.submitForm();
            }
        });
    }

    // Fills in and submits the confirmation code delivered by the SMS receiver
    private BroadcastReceiver smsBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String code = intent.getStringExtra("CODE");
            // The null field check skips codes that arrive before the views are bound, and a
            // broadcast without CODE is ignored.
            if (code != null && phoneVerificationCodeField != null) {
                phoneVerificationCodeField.setText(code);
                submitForm();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered only between onResume and onPause, so codes broadcast while
        // the screen is paused are not received.
        registerReceiver(smsBroadcastReceiver, new IntentFilter("uz.app.muloqot.service.confirmation_code_sms_receiver"));
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(smsBroadcastReceiver);
    }

    private void submitForm() {
        // An empty field sends no request and shows no progress.
        if (!TextUtils.isEmpty(phoneVerificationCodeField.getText())) {
            dialog.show(getSupportFragmentManager(), "progressDialog");
            authService.auth(new PhoneVerificationData(phone, phoneVerificationCodeField.getText().toString()), new ApiCallback<AccessToken>() {
                @Override
                protected void success(AccessToken token) {
                    // Dismissing with state loss allowed lets the callback still close the dialog
                    // after the activity state was saved.
                    dialog.dismissAllowingStateLoss();
                    handleNewToken(token);
                }

                @Override
                protected void fail() {
                    dialog.dismissAllowingStateLoss();
                    // The fail and error outcomes are handled identically, both showing the
                    // invalid-code label.
                    EnterPhoneVerificationCode.this.error.setVisibility(View.VISIBLE);
                }

                @Override
                protected void error() {
                    dialog.dismissAllowingStateLoss();
                    EnterPhoneVerificationCode.this.error.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Saves the token with its expiry and the user, then integrates the tracker user id and
     * broadcasts an alarm update. The screen finishes only after GetMuloqotId completes.
     */
    private void handleNewToken(AccessToken token) {
        settings.saveToken(token.accessToken, token.expiresIn);
        settings.saveUser(token.user);
        userIdIntegrator.doTryIntegrate();
        sendBroadcast(new Intent(UpdateAlarmReceiver.ACTION_UPDATE_ALARM));
        (new GetMuloqotId()).execute();
    }

    private void setOkResult() {
        // The result is set before finish so the caller receives RESULT_OK; the loader uses id 0
        // with contactsImporter as its callbacks.
        setResult(RESULT_OK);
        finish();
        getSupportLoaderManager().initLoader(0, null, contactsImporter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PROFILE_EDIT_ACTION) {
            // Any other request code or result code leaves the screen open.
            if (resultCode == RESULT_OK) {
                setOkResult();
            }
        }
    }

    private class GetMuloqotId extends AsyncTask<Void, Void, PersonInfo> {
        @Override
        protected PersonInfo doInBackground(Void... params) {
            // Blocking call made on the background thread; yields the data only when the response
            // reports success, otherwise null.
            JSend<PersonInfo> result = profileService.getPersonData();
            return result.isSuccess() ? result.data : null;
        }

        @Override
        protected void onPostExecute(PersonInfo profile) {
            // Finishes the screen whether or not the profile was fetched.
            EnterPhoneVerificationCode.this.setOkResult();
        }
    }
}
