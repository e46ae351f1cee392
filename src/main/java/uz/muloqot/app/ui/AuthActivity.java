/*
 * Signs the user in by phone number. The field starts with +998 9, and a text watcher keeps it
 * formatted as +998 90 123-45-67. Submitting sends a verification-code request through
 * AuthService; on success the phone is saved and EnterPhoneVerificationCode opens with request
 * code 2. onActivityResult finishes this screen with RESULT_OK only if that screen returned OK.
 * TokenCallback and UserCallback chain storing an access token, fetching and saving the user, and
 * finishing with RESULT_OK.
 */
package uz.muloqot.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import uz.muloqot.app.R;
import uz.muloqot.app.TrackerUserIdIntegrator;
import uz.muloqot.app.config.Settings;
import uz.muloqot.app.data.model.AccessToken;
import uz.muloqot.app.data.model.BaseResult;
import uz.muloqot.app.data.model.PhoneLoginInfo;
import uz.muloqot.app.data.model.User;
import uz.muloqot.app.data.service.AuthService;
import uz.muloqot.app.data.service.People;
import uz.muloqot.app.data.service.support.VoidCallback;
import uz.muloqot.app.receiver.UpdateAlarmReceiver;

public class AuthActivity extends BaseActivity {

    /**
     * Fixed start of every accepted input; the text watcher restores the previous text whenever an
     * edit removes it.
     */
    private static final String PHONE_PREFIX = "+998 9";

    @Inject
    People people;
    @Inject
    AuthService authService;
    @Inject
    Settings settings;
    @Inject
    TrackerUserIdIntegrator userIdIntegrator;

    @InjectView(R.id.loading)
    View loading;

    @InjectView(R.id.phoneField)
    EditText phoneField;
    @InjectView(R.id.registerButton)
    Button registerButton;

    /**
     * Text before the current edit, captured in beforeTextChanged and put back if the edit breaks
     * the prefix.
     */
    private String lastText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPhoneForm();
    }

    @OnClick(R.id.registerButton)
    public void submitForm() {

        // A visible loading view means a request is already in flight, so repeated submits are
        // ignored.
        if (loading.getVisibility() == View.VISIBLE) {
            return;
        }

        final String phone;
        TextView error = (TextView) findViewById(R.id.phone_invalid);
        // Separators are stripped before the check, so "+998 90 123-45-67" becomes
        // "+998901234567": +998, then 9, then eight digits.
        String phoneNumber = phoneField.getText().toString().replace("-", "").replace(" ", "");
        if (!phoneNumber.matches("^\\+9989[0-9]{8}$")) {
            error.setVisibility(View.VISIBLE);
            return;
        } else {
            error.setVisibility(View.GONE);
            phone = phoneNumber;
        }

        // Shown before the request and hidden again in both callbacks, which is what the guard at
        // the top relies on.
        loading.setVisibility(View.VISIBLE);

        authService.sendVerificationCode(new PhoneLoginInfo(phone), new Callback<BaseResult>() {
            @Override
            public void success(BaseResult result, Response response) {
                loading.setVisibility(View.GONE);

                if (result.isSuccess()) {
                    settings.savePhone(phone);
                    Intent intent = new Intent(AuthActivity.this, EnterPhoneVerificationCode.class);
                    intent.putExtra("EXTRA_PHONE", phone);
                    // onActivityResult checks for request code 2.
                    startActivityForResult(intent, 2);
                } else {
                    Crashlytics.logException(new Exception("JPRQ: Auth result " + result.toString()));
                    displayLongToast(R.string.request_error);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loading.setVisibility(View.GONE);
                Crashlytics.logException(error);
                displayLongToast(R.string.request_error);
            }
        });
    }

    /**
     * Stores the token with its expiry and the user carried in it. It then triggers tracker
     * user-id integration and broadcasts the update-alarm action.
     */
    final void init(AccessToken token) {
        settings.saveToken(token.accessToken, token.expiresIn);
        settings.saveUser(token.user);

        userIdIntegrator.doTryIntegrate();

        sendBroadcast(new Intent(UpdateAlarmReceiver.ACTION_UPDATE_ALARM));
    }

    private void showPhoneForm() {
        setContentView(R.layout.authentication_start);

        final TextView error = (TextView) findViewById(R.id.phone_invalid);

        // Prefills the prefix and moves the cursor to its end; the watcher is added only
        // afterwards, so this text is not reformatted.
        phoneField.setText(PHONE_PREFIX);
        Selection.setSelection(phoneField.getText(), phoneField.getText().length());
        phoneField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastText = phoneField.getText().toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An edit that removes the prefix is undone by restoring lastText with the cursor
                // at the end. Otherwise, text whose separators are out of place is rebuilt by
                // formatPhone.
                if (!s.toString().startsWith(PHONE_PREFIX)) {
                    phoneField.setText(lastText);
                    Selection.setSelection(phoneField.getText(), phoneField.getText().length());
                } else if (!isValidInput(s.toString())) {
                    phoneField.setText(formatPhone(s.toString()));
                    Selection.setSelection(phoneField.getText(), phoneField.getText().length());
                }
                // 17 is the length of a complete number such as "+998 90 123-45-67", so the button
                // is enabled only at that length.
                registerButton.setEnabled(phoneField.getText().length() == 17);
            }
        });

        phoneField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter or the IME Done action submits; returning false lets the default
                // editor-action handling run as well.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    submitForm();
                }
                return false;
            }
        });

        // Replaces any click listener already on the button; both paths end in submitForm.
        findViewById(R.id.registerButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
    }

    /**
     * Keeps at most 13 non-separator characters and drops the rest. Position 5 is the second
     * operator digit: 2 becomes 1 and 6 becomes 3, so "+998926" becomes "+998 91 6"; any other
     * unknown character there ends the number.
     */
    private static String formatPhone(String input) {
        String result = "";
        input = input.replaceAll(" ", "").replaceAll("-", "");
        // format to: +998 90 123-45-67
        for (int i = 0; i < 13; i++) {
            if (i >= input.length()) {
                break;
            }
            char c = input.charAt(i);
            if (i == 5 && "01345789".indexOf(c) == -1) {
                // number 9<c> not recognized
                if (c == '2') {
                    c = '1';
                } else if (c == '6') {
                    c = '3';
                } else {
                    break;
                }
            }
            result += c;
            // Spaces follow input indices 3 and 5, and dashes follow 8 and 10; for example,
            // "+998901234567" becomes "+998 90 123-45-67".
            if (i == 3 || i == 5) {
                result += " ";
            }
            if (i == 8 || i == 10) {
                result += "-";
            }
        }
        return result;
    }

    /**
     * Checks only that separators sit where formatPhone puts them and that the character at index
     * 6 is in the allowed set; other digits are not checked. For "+998 90 1" every check passes,
     * so the watcher leaves it as it is.
     */
    private static boolean isValidInput(String input) {
        int l = input.length();
        return
                // check size
                l <= 17
                        // check spaces/separators
                        && (l <= 4 || input.charAt(4) == ' ')
                        && (l <= 6 || "01345789".indexOf(input.charAt(6)) != -1)
                        && (l <= 7 || input.charAt(7) == ' ')
                        && (l <= 11 || input.charAt(11) == '-')
                        && (l <= 14 || input.charAt(14) == '-');
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other outcome, including backing out of the code screen, ends this screen with
        // RESULT_CANCELED.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Handles a received access token: init stores it, then the current user is requested with a
     * UserCallback that refers back to this callback.
     */
    static class TokenCallback extends VoidCallback<AccessToken> {
        final AuthActivity activity;

        TokenCallback(AuthActivity activity) {
            this.activity = activity;
        }

        @Override
        protected void success(AccessToken token) {
            this.activity.init(token);

            this.activity.people.get(new UserCallback(this));
        }
    }

    static class UserCallback extends VoidCallback<User> {
        final TokenCallback tokenCallback;

        UserCallback(TokenCallback tokenCallback) {
            super();

            this.tokenCallback = tokenCallback;
        }

        @Override
        protected void complete() {
            // Hides the activity's loading view when the user request completes.
            tokenCallback.activity.loading.setVisibility(View.GONE);
        }

        @Override
        protected void success(User user) {
            // Overwrites the user saved from the token in init with the fetched one, then closes
            // this screen with RESULT_OK.
            tokenCallback.activity.settings.saveUser(user);
            tokenCallback.activity.setResult(RESULT_OK);
            tokenCallback.activity.finish();
        }
    }
}
