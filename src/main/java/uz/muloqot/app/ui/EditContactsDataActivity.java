/*
 * Edits the user's primary phone number and email, receiving the current Phones and Emails from
 * the launching intent and returning edited copies. onCreate reads the extras, loads the operator
 * codes, fills the fields and preselects the spinner. onItemSelected tracks the chosen code index.
 * On confirm, validation must pass before the result intent is built from that index, the number
 * field and the email field. Cancel returns RESULT_CANCELED without data.
 */
package uz.muloqot.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.InjectView;
import butterknife.OnClick;

import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;

import java.util.Arrays;
import java.util.List;

import uz.muloqot.app.R;
import uz.muloqot.app.data.model.Emails;
import uz.muloqot.app.data.model.Phones;
import uz.muloqot.app.util.Phone;
import uz.muloqot.app.util.SpinnerUtils;

@SuppressWarnings("unused")
public class EditContactsDataActivity extends ValidationActivity implements AdapterView.OnItemSelectedListener {

    private int opCodeSelectedIndex;
    private List<String> opCodes;
    private Phone phone;
    private Phones phones;
    private Emails emails;

    @InjectView(R.id.phoneCode) Spinner operatorsCodeSpinner;
    /**
     * The number must be present and 6 to 7 characters long, and the email must be well formed;
     * order sets the sequence of the checks.
     */
    @Required(order = 1, messageResId = R.string.required_field_error_msg)
    @TextRule(order = 2, minLength = 6, maxLength = 7, messageResId = R.string.phone_field_error_msg)
    @InjectView(R.id.phoneNumber) EditText phoneNumberField;
    @Email(order = 3, messageResId = R.string.email_field_error_msg)
    @InjectView(R.id.email) EditText emailField;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_contacts_form);

        Intent intent = getIntent();
        phones = intent.getParcelableExtra(ProfileActivity.CONTACTS_DATA_PARCEL_PHONE);
        emails = intent.getParcelableExtra(ProfileActivity.CONTACTS_DATA_PARCEL_EMAIL);

        opCodes = Arrays.asList(getResources().getStringArray(R.array.phone_operator_codes));
        fillFields();
        operatorsCodeSpinner.setOnItemSelectedListener(this);
    }

    @OnClick({R.id.buttonConfirm, R.id.buttonCancel}) public void onClick(Button button) {
        switch (button.getId()) {
            case R.id.buttonConfirm:
                validator.validate();
                // isValid is read right after validate(); a failed check leaves the activity open
                // with nothing returned.
                if (isValid) {
                    Intent intent = new Intent(this, ProfileActivity.class);
                    intent.putExtra(ProfileActivity.CONTACTS_DATA_PARCEL_PHONE, getPhonesData2Send());
                    intent.putExtra(ProfileActivity.CONTACTS_DATA_PARCEL_EMAIL, getEmailsData2Send());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.buttonCancel:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
        }
    }

    @Override public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        if (parent.equals(operatorsCodeSpinner)) {
            opCodeSelectedIndex = pos;
        }
    }

    @Override public void onNothingSelected(AdapterView<?> parent) {
    }

    private void fillFields() {
        if (phones != null && phones.hasPrimary()) {
            phone = new Phone(phones.getPrimary());
            phoneNumberField.setText(phone.getPhoneNumber());
        }

        exposeOperatorCodes();

        if (emails != null && emails.hasPrimary()) {
            emailField.setText(emails.getPrimary());
        }
    }

    private void exposeOperatorCodes() {
        // An operator code not found in the list gives -1 from indexOf, which is mapped to 0. For
        // example, a code at position 3 selects 3, while an unknown code or no phone selects the
        // first code.
        opCodeSelectedIndex = 0;

        if (phone != null) {
            opCodeSelectedIndex = opCodes.indexOf(phone.getOperatorCode());
            opCodeSelectedIndex = opCodeSelectedIndex != -1 ? opCodeSelectedIndex : 0;
        }

        SpinnerUtils.exposeSpinner(operatorsCodeSpinner, opCodes, opCodeSelectedIndex);
    }

    private Phones getPhonesData2Send() {
        // Joins the fixed prefix, the selected operator code and the trimmed number. For example,
        // code "90" and "1234567" give "+998901234567".
        String phone = String.format("+998%s%s", opCodes.get(opCodeSelectedIndex), phoneNumberField.getText().toString().trim());
        // Only the primary value is replaced; the confirmed and unconfirmed lists are passed on
        // from the input unchanged.
        return new Phones(phone, phones.getConfirmed(), phones.getUnconfirmed());
    }

    private Emails getEmailsData2Send() {
        return new Emails(emailField.getText().toString().trim(), emails.getConfirmed(), emails.getUnconfirmed());
    }
}
