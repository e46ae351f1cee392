/*
 * Lets the signed-in user edit their profile: name, date of birth and whether it is hidden,
 * gender, avatar, and lists of residences and educations. On creation it fills the form from the
 * cached user in settings at once, then fetches the full profile with locations and educations
 * from the People service and redraws when it arrives. Residences and educations are added in
 * separate activities and reloaded on their result, and each is deleted at once through its
 * service. A new avatar is taken with the camera, picked from content, or cleared; the choice
 * waits in imagePath or avatarFieldEmpty until save, which validates, uploads any image first,
 * then sends one profile update and finishes with RESULT_OK on success.
 */
package uz.muloqot.app.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import com.afollestad.materialdialogs.MaterialDialogCompat;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import retrofit.mime.TypedOutput;

import timber.log.Timber;

import uz.muloqot.app.R;
import uz.muloqot.app.data.InstitutionType;
import uz.muloqot.app.data.model.Education;
import uz.muloqot.app.data.model.Id;
import uz.muloqot.app.data.model.Image;
import uz.muloqot.app.data.model.ProfileInfo;
import uz.muloqot.app.data.model.User;
import uz.muloqot.app.data.model.UserLocation;
import uz.muloqot.app.data.service.EducationService;
import uz.muloqot.app.data.service.FileServerProvider;
import uz.muloqot.app.data.service.People;
import uz.muloqot.app.data.service.PhotoService;
import uz.muloqot.app.data.service.ProfileService;
import uz.muloqot.app.data.service.support.ApiCallback;
import uz.muloqot.app.data.service.support.ImageUploadTask;
import uz.muloqot.app.data.service.support.ToastCallback;
import uz.muloqot.app.data.service.support.UniversalResizerTypedOutput;
import uz.muloqot.app.ui.fragment.DatePickerFragment;
import uz.muloqot.app.ui.fragment.ProgressFragment;

public class ProfileEditActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {
    /**
     * Allowed age range for the birth year check. For a current year N, valid birth years run from
     * N-150 to N-13 inclusive; only years are compared, so month and day never matter.
     */
    private static final int MIN_AGE = 13;
    private static final int MAX_AGE = 150;

    /**
     * Request codes for startActivityForResult. onActivityResult dispatches on them and passes any
     * other code to the superclass.
     */
    private static final int ACTION_PICK_IMAGE = 1;
    private static final int ACTION_TAKE_PHOTO = 2;
    private static final int ACTION_ADD_LOCATION = 3;
    private static final int ACTION_ADD_EDUCATION = 4;

    @Inject
    People people;

    @Inject
    ProfileService profileService;

    @Inject
    EducationService educationService;

    @Inject
    FileServerProvider fileServerProvider;

    @Inject
    PhotoService photoService;

    @InjectView(R.id.avatar)
    ImageView avatarField;
    @InjectView(R.id.first_name)
    TextView firstNameField;

    @InjectView(R.id.last_name)
    TextView lastNameField;

    @InjectView(R.id.dob)
    TextView dobField;

    @InjectView(R.id.dob_display_policy)
    CheckBox dobPolicyField;

    @InjectView(R.id.gender)
    RadioGroup genderList;

    @InjectView(R.id.residences)
    LinearLayout residencesList;

    @InjectView(R.id.educations)
    LinearLayout educationsList;

    @InjectView(R.id.residence_btn)
    Button residenceBtn;

    @InjectView(R.id.education_btn)
    Button educationBtn;

    /**
     * Full profile data from the last successful load, null until that response arrives. The
     * remove handlers change locations and educations in place.
     */
    private User user;
    private List<UserLocation> locations;
    private List<Education> educations;

    /**
     * Date behind the date field and the picker. It is not null once showUser has run, because a
     * user without a birth date gets today as a starting value.
     */
    private Time dob;
    /**
     * True while the placeholder is shown, either because the user has no avatar or because they
     * chose delete. save reads it to decide whether to ask the server to delete the avatar.
     */
    private boolean avatarFieldEmpty = false;

    /**
     * A non-null imagePath makes save() upload it as the new avatar. For the camera it is set
     * once a capture succeeds; for the picker it is set from the result.
     */
    private Uri imagePath;
    /**
     * Camera output file chosen before the capture starts. It is kept in the instance state so it
     * survives the activity being recreated while the camera app is in front.
     */
    private Uri pendingPhotoPath;
    /**
     * MIME type sent with the uploaded avatar: from the content resolver for a picked image, or
     * from the jpg mapping for a camera photo.
     */
    private String imageMimetype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the camera target before onActivityResult can need it.
            this.pendingPhotoPath = savedInstanceState.getParcelable("PENDING_PHOTO_PATH");
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // An empty first name in the cached user is taken as a profile not yet set up, which picks
        // the setup title instead of the edit title.
        if (TextUtils.isEmpty(settings.getUser().firstName)) {
            setTitle(R.string.setup_profile);
        }
        else {
            setTitle(R.string.title_edit_profile);
        }

        setContentView(R.layout.profile_edit);

        // With state saving off, the recreated checkbox shows the value showUser sets from the
        // user, not an unsaved toggle.
        dobPolicyField.setSaveEnabled(false);

        // load is asynchronous, so showUser first fills the form from the cached user and the
        // callback redraws it with fresh data.
        load();
        showUser(settings.getUser());
    }

    private void load() {
        // Asks the server to include locations and educations along with the general user data.
        final String scope = "location,education";

        people.get(settings.getUser().id, scope, new ToastCallback<ProfileInfo>(this, R.string.request_error) {
            @Override
            protected void success(ProfileInfo data) {
                user = data.general;
                locations = data.locations;
                educations = data.educations;

                // Refreshes the cached user, so save later starts from the server's copy rather
                // than an older one.
                settings.saveUser(user);

                showUser(user);
                showLocations(locations);
                showEducations(educations);

                // The add buttons are enabled only in this callback, after the lists have been
                // received and drawn.
                residenceBtn.setEnabled(true);
                educationBtn.setEnabled(true);
            }
        });
    }

    private void showUser(User user) {
        firstNameField.setText(user.firstName);
        lastNameField.setText(user.lastName);

        // dateOfBirthAsTime gives null when there is no date. The fallback gives the picker today
        // as a start but leaves the field text unset, so validate skips the birthday check and
        // save sends no date.
        dob = user.dateOfBirthAsTime();
        if (dob != null) {
            setDateFieldText(dob);
        } else {
            dob = new Time(Time.getCurrentTimezone());
            dob.setToNow();
        }

        dobPolicyField.setChecked(user.hiddenDateOfBirth);

        // Anything that is neither male nor female, including no gender, selects the unspecified
        // button.
        if (user.isMale()) {
            genderList.check(R.id.gender_male);
        } else if (user.isFemale()) {
            genderList.check(R.id.gender_female);
        } else {
            genderList.check(R.id.gender_unspecified);
        }

        // A null avatar URL shows the placeholder and marks the field empty, which also hides the
        // delete choice in the avatar menu.
        String url = user.getAvatarUrl();
        if (url == null) {
            updateAvatar();
        }
        else {
            updateAvatar(url);
        }
    }

    private void showLocations(List<UserLocation> locations) {
        // Rows are rebuilt from scratch in list order each time, so a row's index in the container
        // always equals its index in locations, which the remove handler relies on.
        residencesList.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(this);

        for (UserLocation location : locations) {
            final View view = inflater.inflate(R.layout.location_item, residencesList, false);

            TextView text1 = Views.findById(view, R.id.text1);

            // append adds to whatever text the item layout already holds. For example, region A
            // and address B show as "A, B".
            text1.append(location.regionName);
            text1.append(", ");
            text1.append(location.address);

            View remove = Views.findById(view, R.id.remove);
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is read at click time from the row's current position, which
                    // matches the list because of the rebuild above.
                    int i = residencesList.indexOfChild(view);
                    removeLocation(i);
                }
            });

            residencesList.addView(view);
        }
    }

    private void showEducations(List<Education> educations) {
        educationsList.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(this);

        for (Education education : educations) {
            final View view = inflater.inflate(R.layout.education_item2, educationsList, false);

            TextView edu = Views.findById(view, R.id.text1);
            edu.setText(education.institutionName);

            TextView years = Views.findById(view, R.id.text2);
            // A finishYear of 0 means no end year, so only the start year is shown; otherwise both
            // years fill the range string.
            if (education.finishYear != 0) {
                years.setText(getString(R.string.in_x_y_years, education.startYear, education.finishYear));
            } else {
                years.setText(getString(R.string.from_x_year2, education.startYear));
            }

            View remove = Views.findById(view, R.id.remove);
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = educationsList.indexOfChild(view);
                    removeEducation(i);
                }
            });

            educationsList.addView(view);
        }
    }

    private void removeLocation(final int i) {
        // The delete request is sent and, without waiting for the reply, the row is removed
        // locally and the list redrawn. success does nothing, and the next load shows whatever the
        // server still holds.
        int id = locations.get(i).id;
        profileService.deleteLocation(new Id(id), new ToastCallback(this, R.string.request_error) {
            @Override
            protected void success(Object data) {
            }
        });

        locations.remove(i);
        showLocations(locations);
    }

    private void removeEducation(final int i) {
        // Same flow as removeLocation: delete request sent, local list and rows updated at once.
        int id = educations.get(i).id;
        educationService.delete(new Id(id), new ToastCallback<Void>(this, R.string.request_error) {
            @Override
            protected void success(Void data) {
            }
        });

        educations.remove(i);
        showEducations(educations);
    }

    private void updateAvatar() {
        avatarField.setImageResource(R.drawable.ic_no_avatar);
        avatarFieldEmpty = true;
    }

    /**
     * Requests a server-resized copy at 280 and also resizes and center-crops on the device to 280
     * by 280, so the square view is filled whatever size comes back.
     */
    private void updateAvatar(@NonNull final String url) {
        Picasso.with(this)
            .load(TimelineItemTypes.PostViewHolder.getResizedImageUrl(url, 280))
            .resize(280, 280)
            .centerCrop()
            .into(avatarField);
        avatarFieldEmpty = false;
    }

    /**
     * Shows a camera or picked image before upload. Clearing avatarFieldEmpty means save will
     * upload imagePath rather than delete the avatar.
     */
    private void updateAvatar(@NonNull final Uri uri) {
        Picasso.with(this)
            .load(uri)
            .resize(280, 280)
            .centerCrop()
            .into(avatarField);
        avatarFieldEmpty = false;
    }

    @OnClick(R.id.avatar_wrap)
    public void onAvatarClick() {
        String[] items;

        // The delete choice is offered only while an avatar is shown. Item positions are the same
        // in both lists: camera 0, library 1, delete 2.
        if (avatarFieldEmpty) {
            items = new String[] {
                getString(R.string.camera),
                getString(R.string.library),
            };
        } else {
            items = new String[] {
                getString(R.string.camera),
                getString(R.string.library),
                getString(R.string.delete_photo),
            };
        }

        AlertDialog dialog = new MaterialDialogCompat
            .Builder(this)
            .setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent;
                    switch (i) {
                        case 0:
                            final File photoFile = new File(getPhotoSaveDir(), generateNewPhotoFileName());
                            // The path is fixed before the camera starts because the image goes to
                            // EXTRA_OUTPUT and the capture result carries no image data.
                            // onActivityResult reads this field instead.
                            pendingPhotoPath = Uri.fromFile(photoFile);

                            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, pendingPhotoPath);
                            startActivityForResult(intent, ACTION_TAKE_PHOTO);
                            break;

                        case 1:
                            intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("image/*");
                            startActivityForResult(intent, ACTION_PICK_IMAGE);
                            break;

                        case 2:
                            // Deleting only switches to the placeholder and leaves imagePath as it
                            // is. save checks avatarFieldEmpty first, so a deletion wins over an
                            // image picked earlier.
                            updateAvatar();
                            break;
                    }
                }
            })
            .create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private File getPhotoSaveDir() {
        // Shared public Pictures directory; the media scanner broadcast after capture adds the
        // file to the gallery.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    private String generateNewPhotoFileName() {
        // The name is the capture time to the second, such as IMG_ followed by yyyyMMdd_HHmmss and
        // .jpg.
        final String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return "IMG_" + timestamp + ".jpg";
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("PENDING_PHOTO_PATH", this.pendingPhotoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result changes nothing. For the add screens this also means no
        // reload.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case ACTION_PICK_IMAGE:
                // For a picked image both the URI and its type come from the result and the
                // content resolver.
                imagePath = data.getData();
                imageMimetype = getContentResolver().getType(imagePath);
                break;

            case ACTION_TAKE_PHOTO:
                imagePath = pendingPhotoPath;
                imageMimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpg");
                // Tells the media scanner about the new camera file so it appears in the gallery.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(imagePath);
                sendBroadcast(mediaScanIntent);
                break;

            case ACTION_ADD_LOCATION:
            case ACTION_ADD_EDUCATION:
                // The new residence or education is not read from the result; the whole profile is
                // reloaded and both lists are redrawn.
                load();
                return;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                return;
        }

        // Only the two image cases reach this line, since the other cases return early.
        updateAvatar(imagePath);
    }

    @OnClick(R.id.dob)
    public void onDobClick() {
        // Opens the picker at the current dob, which is today when the user had none.
        DialogFragment datePickerDialog = new DatePickerFragment(dob);
        datePickerDialog.show(getSupportFragmentManager(), "datePickerDialog");
    }

    @OnClick(R.id.dob_display_policy_text)
    public void onDobPolicyTextClick() {
        dobPolicyField.toggle();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Time.set takes day, month, year in that order. DatePicker's month is zero-based, and so
        // is Time's, so it passes through unchanged.
        dob.set(day, month, year);
        setDateFieldText(dob);
        validateBirthday();
    }

    private void setDateFieldText(Time time) {
        // toMillis(false) lets Time apply its own daylight-saving flag. The result is shown in the
        // device locale's default date style.
        Date date = new Date(time.toMillis(false));
        dobField.setText(SimpleDateFormat.getDateInstance().format(date));
    }

    /**
     * Checks only the year and shows the error on the date field. For example, when now.year is N,
     * the years N-13 and N-150 pass, N-12 fails as too late and N-151 as too early.
     */
    private boolean validateBirthday() {
        boolean valid = false;

        Time now = new Time(Time.getCurrentTimezone());
        now.setToNow();

        int maxYear = now.year - MIN_AGE;
        int minYear = now.year - MAX_AGE;
        int year = dob.year;

        if (year > maxYear) {
            dobField.setError(getString(R.string.year_cannot_be_later_than, maxYear));
        }
        else if (year < minYear) {
            dobField.setError(getString(R.string.year_cannot_be_earlier_than, minYear));
        }
        else {
            dobField.setError(null);
            valid = true;
        }

        return valid;
    }

    private boolean validate() {
        boolean valid = true;

        // The first name is required. The last name is not checked.
        if (firstNameField.getText().toString().isEmpty()) {
            firstNameField.setError(getString(R.string.required_field));
            valid = false;
        }

        // The birth date is optional, so it is checked only when the field shows a date.
        if (!TextUtils.isEmpty(dobField.getText().toString())) {
            if (!validateBirthday()) {
                valid = false;
            }
        }

        return valid;
    }

    @OnClick(R.id.residence_btn)
    public void onAddResidenceClick() {
        Intent intent = new Intent(this, AddHabitationActivity.class);
        startActivityForResult(intent, ACTION_ADD_LOCATION);
    }

    @OnClick(R.id.education_btn)
    public void onAddEducationClick() {
        AlertDialog dialog = new MaterialDialogCompat
            .Builder(this)
            .setTitle(R.string.choose_education_institution_type)
            .setItems(R.array.institution_types, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(ProfileEditActivity.this, AddInstitutionActivity.class);

                     switch (i) {
                         case 0:
                             // Dialog positions 0 to 3 follow the order of the institution_types
                             // array. Any other index starts the add screen with no type extra.
                             intent.putExtra(ProfileActivity.INSTITUTION_TYPE, InstitutionType.UNIVERSITY);
                             break;

                         case 1:
                             intent.putExtra(ProfileActivity.INSTITUTION_TYPE, InstitutionType.LYCEUM);
                             break;

                         case 2:
                             intent.putExtra(ProfileActivity.INSTITUTION_TYPE, InstitutionType.COLLAGE);
                             break;

                         case 3:
                             intent.putExtra(ProfileActivity.INSTITUTION_TYPE, InstitutionType.SCHOOL);
                             break;
                    }

                    startActivityForResult(intent, ACTION_ADD_EDUCATION);
                }
            })
            .create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_action, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_save:
                save();
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    private void save() {
        // updatedUser carries the fields sent to the server. localUser is the cached copy, edited
        // alongside it and stored only when the update succeeds.
        final User updatedUser = new User();
        final User localUser = settings.getUser();

        updatedUser.hiddenDateOfBirth = localUser.hiddenDateOfBirth = dobPolicyField.isChecked();

        final ProgressFragment dialog = new ProgressFragment();

        // If validation fails, nothing is sent and the errors stay on the fields.
        if (validate()) {
            updatedUser.firstName = localUser.firstName = firstNameField.getText().toString();
            updatedUser.lastName = localUser.lastName = lastNameField.getText().toString();

            // The date is sent as four-digit year, two-digit month and day joined by hyphens, and
            // only when the field shows a date, so the today fallback in dob is not sent.
            if (!TextUtils.isEmpty(dobField.getText())) {
                updatedUser.dateOfBirth = localUser.dateOfBirth = dob.format("%Y-%m-%d");
            }

            switch (genderList.getCheckedRadioButtonId()) {
                case R.id.gender_male:
                    localUser.gender = "MALE";
                    updatedUser.gender = "MALE";
                    break;

                case R.id.gender_female:
                    localUser.gender = "FEMALE";
                    updatedUser.gender = "FEMALE";
                    break;

                case R.id.gender_unspecified:
                    // Unspecified gender is sent as an empty string rather than left null.
                    localUser.gender = "";
                    updatedUser.gender = "";
                    break;
            }

            // complete dismisses the progress dialog. dismissAllowingStateLoss avoids an exception
            // if the reply arrives after the activity has saved its state. success stores
            // localUser, returns RESULT_OK and closes the screen.
            final ApiCallback updateCallback = new ToastCallback(this, R.string.request_error) {
                @Override
                protected void complete() {
                    dialog.dismissAllowingStateLoss();
                }

                @Override
                protected void success(Object data) {
                    settings.saveUser(localUser);
                    setResult(RESULT_OK);
                    finish();
                }
            };

            // Three paths: a cleared avatar sets deleteAvatar and drops the cached avatar; a new
            // image is uploaded before the update; otherwise only the fields are sent. Deletion is
            // checked first, so it wins over a picked image.
            if (avatarFieldEmpty) {
                updatedUser.deleteAvatar = true;
                localUser.setAvatar(null);

                dialog.show(getSupportFragmentManager(), "progressDialog");
                people.update(updatedUser, updateCallback);
            }
            else if (imagePath != null) {
                TypedOutput image;

                // content URIs are read through the resolver. Any other scheme is treated as a
                // file path, which covers the file URI from the camera.
                if (imagePath.getScheme().equals("content")) {
                    image = new UniversalResizerTypedOutput(getContentResolver(), imagePath, imageMimetype);
                } else {
                    File file = new File(imagePath.getPath());
                    image = new UniversalResizerTypedOutput(file, imageMimetype);
                }

                // Upload the new avatar first, then update the profile with its id
                new ImageUploadTask(fileServerProvider, photoService, true) {
                    @Override
                    protected void onPreExecute() {
                        dialog.show(getSupportFragmentManager(), "progressDialog");
                    }

                    @Override
                    protected void onResult(Image image) {
                        // The update waits for the upload so it can carry the new image id. The
                        // cached avatar takes the id and URL from the upload response.
                        updatedUser.avatarId = image.id;
                        localUser.setAvatar(new User.Avatar(image.id, image.url));
                        people.update(updatedUser, updateCallback);
                    }

                    @Override
                    protected void onException(Exception e) {
                        // If the upload fails, no profile update is sent. The dialog closes and
                        // the form stays open for another try.
                        Timber.e(e, "Failed to upload avatar");
                        dialog.dismissAllowingStateLoss();
                        displayLongToast(R.string.request_error);
                    }
                }.execute(image);
            }
            else {
                dialog.show(getSupportFragmentManager(), "progressDialog");
                people.update(updatedUser, updateCallback);
            }
        }
    }
}
