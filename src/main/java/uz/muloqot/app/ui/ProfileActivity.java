package uz.muloqot.app.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.common.collect.Iterables;

import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

import uz.muloqot.app.R;
import uz.muloqot.app.data.Email;
import uz.muloqot.app.data.Phone;
import uz.muloqot.app.data.model.CompoundProfileData;
import uz.muloqot.app.data.model.Emails;
import uz.muloqot.app.data.model.Id;
import uz.muloqot.app.data.model.InstitutionFull;
import uz.muloqot.app.data.model.JSend;
import uz.muloqot.app.data.model.PersonInfo;
import uz.muloqot.app.data.model.Phones;
import uz.muloqot.app.data.model.ProfileLocation;
import uz.muloqot.app.data.service.EducationService;
import uz.muloqot.app.data.service.ProfileService;
import uz.muloqot.app.data.service.support.ToastCallback;
import uz.muloqot.app.data.service.support.VoidCallback;
import uz.muloqot.app.ui.dialog.CommonDialogFragment;
import uz.muloqot.app.ui.dialog.InstitutionTypesDialog;
import uz.muloqot.app.ui.fragment.TagsFragment;

/**
 * The signed-in user's profile as forms: person info, place of residence, contacts and
 * institutions, with the user's tags (TagsFragment) below. The forms hand their clicks to this
 * activity, which opens the screens that edit each part and shows what they return.
 */
public class ProfileActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        CommonDialogFragment.CommonDialogListener {

    public static final String CONTACTS_DATA_PARCEL_PHONE = "CONTACTS_DATA_PARCEL_PHONE";
    public static final String CONTACTS_DATA_PARCEL_EMAIL = "CONTACTS_DATA_PARCEL_EMAIL";
    public static final String INSTITUTION_TYPE = "INSTITUTION_TYPE";
    public static final String INSTITUTIONS_DATA_PARCEL = "INSTITUTIONS_DATA_PARCEL";
    public static final String HABITATION_DATA_PARCEL = "HABITATION_DATA_PARCEL";

    private static final int ADD_HABITATION = 1;
    private static final int ADD_INSTITUTION = 2;
    private static final int EDIT_CONTACTS = 3;

    @Inject
    ProfileService profileService;

    @Inject
    EducationService educationService;

    private PersonInfoForm personInfoForm;
    private HabitationForm habitationForm;
    private InstitutionsForm institutionsForm;
    private TextView contactsView;

    /**
     * Null until the load finishes.
     */
    private CompoundProfileData profileData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_forms);
        setTitle(R.string.profile);

        personInfoForm = new PersonInfoForm(this);
        habitationForm = new HabitationForm(this);
        institutionsForm = new InstitutionsForm(this);
        contactsView = (TextView) findViewById(R.id.contacts);
        findViewById(R.id.editContacts).setOnClickListener(this);
        findViewById(R.id.addInstitution).setOnClickListener(this);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.tags, new TagsFragment()).commit();
        }

        new LoadProfile().execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addHabitation:
                startActivityForResult(new Intent(this, AddHabitationActivity.class), ADD_HABITATION);
                break;

            case R.id.editHabitation:
                // The shown residence goes along, so it is updated rather than added.
                if (profileData != null) {
                    startActivityForResult(new Intent(this, AddHabitationActivity.class)
                            .putExtra(HABITATION_DATA_PARCEL, profileData.getProfileLocation()), ADD_HABITATION);
                }
                break;

            case R.id.editContacts:
                if (profileData != null) {
                    startActivityForResult(new Intent(this, EditContactsDataActivity.class)
                            .putExtra(CONTACTS_DATA_PARCEL_PHONE, profileData.getPhones())
                            .putExtra(CONTACTS_DATA_PARCEL_EMAIL, profileData.getEmails()), EDIT_CONTACTS);
                }
                break;

            case R.id.addInstitution:
                new InstitutionTypesDialog(ADD_INSTITUTION).show(getSupportFragmentManager(), "InstitutionTypesDialog");
                break;
        }
    }

    /**
     * A confirmed tag deletion goes to TagsFragment; the chosen institution type opens
     * AddInstitutionActivity.
     */
    @Override
    public void onDialogPositiveClick(Bundle args) {
        if (args.getInt(CommonDialogFragment.DIALOG_REQUEST_ID) == TagsFragment.DELETE_CONFIRMATION_DIALOG_ID) {
            ((TagsFragment) getSupportFragmentManager().findFragmentById(R.id.tags)).onTagDelete(args);
            return;
        }
        startActivityForResult(new Intent(this, AddInstitutionActivity.class)
                .putExtra(INSTITUTION_TYPE, args.getSerializable(INSTITUTION_TYPE)), ADD_INSTITUTION);
    }

    @Override
    public void onDialogNegativeClick(Bundle args) {
    }

    /**
     * InstitutionsForm sends its remove buttons here, with the education id as id. Taps on the rows
     * themselves do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view.getId() == R.id.remove) {
            educationService.delete(new Id(id), new ToastCallback<Void>(this, R.string.request_error) {
                @Override
                protected void success(Void data) {
                    institutionsForm.removeInstitute();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case ADD_HABITATION:
                ProfileLocation location = data.getParcelableExtra(HABITATION_DATA_PARCEL);
                if (profileData != null) {
                    profileData.setProfileLocation(location);
                }
                habitationForm.draw(location);
                break;

            case ADD_INSTITUTION:
                institutionsForm.addInstitution((InstitutionFull) data.getParcelableExtra(INSTITUTIONS_DATA_PARCEL));
                break;

            case EDIT_CONTACTS:
                Phones phones = data.getParcelableExtra(CONTACTS_DATA_PARCEL_PHONE);
                Emails emails = data.getParcelableExtra(CONTACTS_DATA_PARCEL_EMAIL);
                // The returned primaries are sent as new primary entries.
                if (phones.hasPrimary()) {
                    profileService.addPhoneNumber(new Phone(phones.getPrimary(), false, true), new VoidCallback());
                    // Kept in digits, as the server keeps it, which is the form the next edit parses.
                    phones = new Phones(phones.getPrimary().replace("+", ""), phones.getConfirmed(), phones.getUnconfirmed());
                }
                if (emails.hasPrimary()) {
                    profileService.addEmail(new Email(emails.getPrimary(), false, true), new VoidCallback());
                }
                if (profileData != null) {
                    profileData.setPhones(phones);
                    profileData.setEmails(emails);
                }
                drawContacts(phones, emails);
                break;
        }
    }

    private void drawContacts(Phones phones, Emails emails) {
        String phone = phones.hasPrimary() ? phones.getPrimary() : getString(R.string.undefined);
        String email = emails.hasPrimary() ? emails.getPrimary() : getString(R.string.undefined);
        contactsView.setText(phone + "\n" + email);
    }

    /**
     * Fetches every part with the blocking calls. Any part that does not succeed fails the whole
     * load, which shows the request_error toast.
     */
    private class LoadProfile extends AsyncTask<Void, Void, CompoundProfileData> {
        @Override
        protected CompoundProfileData doInBackground(Void... params) {
            try {
                JSend<PersonInfo> person = profileService.getPersonData();
                JSend<List<ProfileLocation>> locations = profileService.getLocationsList();
                JSend<List<InstitutionFull>> institutions = educationService.getInstitutions();
                JSend<Phones> phones = profileService.getPhonesList();
                JSend<Emails> emails = profileService.getEmailsList();
                if (person.isSuccess() && locations.isSuccess() && institutions.isSuccess()
                        && phones.isSuccess() && emails.isSuccess()) {
                    // The last residence is the current one.
                    return new CompoundProfileData(person.data, Iterables.getLast(locations.data, null),
                            institutions.data, phones.data, emails.data);
                }
            } catch (Exception e) {
                Timber.e(e, "Failed to load the profile");
            }
            return null;
        }

        @Override
        protected void onPostExecute(CompoundProfileData data) {
            if (isFinishing()) {
                return;
            }
            if (data == null) {
                displayShortToast(R.string.request_error);
                return;
            }
            profileData = data;
            personInfoForm.draw(data.getPersonInfo());
            habitationForm.draw(data.getProfileLocation());
            institutionsForm.draw(data.getInstitutionList());
            drawContacts(data.getPhones(), data.getEmails());
        }
    }
}
