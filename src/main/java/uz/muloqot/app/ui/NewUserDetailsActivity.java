/*
 * Collects a new user's first and last name, birth date, gender and optional avatar, then sends
 * them to the server. onCreate fills the form from the user held in Settings. The date picker,
 * gallery and camera flows write into birthDate, profileImagePath and profileImageMimetype, which
 * saveAndContinue reads later. On save, a chosen image is uploaded first by an ImageUploadTask,
 * and its result triggers people.update. Without an image, people.update runs only if a date or
 * gender was set. A successful update stores the user back in Settings, opens
 * ProfilesSearchOptionsActivity and finishes this screen.
 */
package uz.muloqot.app.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import retrofit.mime.TypedOutput;

import timber.log.Timber;

import uz.muloqot.app.R;
import uz.muloqot.app.config.Settings;
import uz.muloqot.app.data.model.Image;
import uz.muloqot.app.data.model.User;
import uz.muloqot.app.data.service.FileServerProvider;
import uz.muloqot.app.data.service.People;
import uz.muloqot.app.data.service.PhotoService;
import uz.muloqot.app.data.service.support.ApiCallback;
import uz.muloqot.app.data.service.support.ImageUploadTask;
import uz.muloqot.app.data.service.support.ToastCallback;
import uz.muloqot.app.data.service.support.UniversalResizerTypedOutput;
import uz.muloqot.app.ui.fragment.DatePickerFragment;
import uz.muloqot.app.ui.fragment.ProgressFragment;

public class NewUserDetailsActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {
    @InjectView(R.id.first_name)
    EditText firstNameField;
    @InjectView(R.id.last_name)
    EditText lastNameField;
    @InjectView(R.id.birth_date)
    TextView birthDateField;
    @InjectView(R.id.gender)
    RadioGroup gender;
    @InjectView(R.id.profile_image)
    ImageView profileImageView;
    @InjectView(R.id.shoot_with_camera)
    ImageButton shootWithCamera;
    @InjectView(R.id.shoot_with_camera_label)
    TextView shootWithCameraLabel;

    /**
     * Non-null after onCreate: it comes from the user or is set to now. saveAndContinue checks
     * whether birthDateField has text, not this field, to decide whether a date is sent.
     */
    Time birthDate;
    /**
     * Set either by the camera flow once a capture succeeds or by a gallery result. Non-null
     * means an avatar upload runs on save.
     */
    private Uri profileImagePath;
    /**
     * Target file handed to the camera app before it starts. It is kept in the instance state
     * because the activity can be recreated while the camera is in front. onActivityResult then
     * copies it into profileImagePath.
     */
    private Uri pendingPhotoPath;
    private String profileImageMimetype;

    @Inject Settings settings;
    @Inject FileServerProvider fileServerProvider;
    @Inject PhotoService photoService;
    @Inject People people;

    /**
     * Request codes that tell gallery results from camera results apart in onActivityResult.
     */
    private static final int ACTION_PICK_IMAGE = 1;
    private static final int ACTION_TAKE_PHOTO = 2;
    private static final int AVATAR_MAX_WIDTH = 400;
    private static final int AVATAR_MAX_HEIGHT = 400;
    /**
     * Only the birth year is checked: for a current year N, years from N-80 to N-12 pass.
     */
    private static final int MIN_AGE = 12;
    private static final int MAX_AGE = 80;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored before the layout is set, so a camera result arriving after recreation
            // still finds the path it wrote to.
            this.pendingPhotoPath = savedInstanceState.getParcelable("PENDING_PHOTO_PATH");
        }
        setContentView(R.layout.new_user_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The stored user is read without a null check, so Settings must hold a user before this
        // screen starts.
        User user = settings.getUser();
        firstNameField.setText(user.firstName);
        lastNameField.setText(user.lastName);

        birthDate = user.dateOfBirthAsTime();
        if (birthDate != null)
            setDateFieldText(birthDate);
        else {
            // With no stored date, the picker opens on today, but the text field stays empty, so
            // no date is sent until the user picks one.
            birthDate = new Time(Time.getCurrentTimezone());
            birthDate.setToNow();
        }

        if (user.isMale())
            gender.check(R.id.gender_male);
        else if (user.isFemale())
            gender.check(R.id.gender_female);
        else
            gender.check(R.id.gender_unspecified);

        String avatarUrl = user.getAvatarUrl();
        if (avatarUrl != null) {
            // The server URL is requested at 400 wide, and Picasso then fits it inside 400x400
            // without cropping.
            Picasso.with(this)
                    .load(TimelineItemTypes.PostViewHolder.getResizedImageUrl(avatarUrl, AVATAR_MAX_WIDTH))
                    .resize(AVATAR_MAX_WIDTH, AVATAR_MAX_HEIGHT)
                    .centerInside()
                    .into(profileImageView);
            profileImageView.setVisibility(View.VISIBLE);
        }

        // On devices without a camera, only the camera button and its label are hidden; the
        // gallery option stays.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            shootWithCamera.setVisibility(View.GONE);
            shootWithCameraLabel.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.birth_date)
    public void showDatePickerDialog(View v) {
        // The current birthDate is passed to the fragment, so the picker starts from the stored or
        // default date.
        DialogFragment datePickerDialog = new DatePickerFragment(birthDate);
        datePickerDialog.show(getSupportFragmentManager(), "datePickerDialog");
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Time.set takes day, month, year, and its month is zero-based like DatePicker's
        // monthOfYear, so the values pass through unchanged.
        birthDate.set(dayOfMonth, monthOfYear, year);
        setDateFieldText(birthDate);
        // Called for its side effect of showing or clearing the error at once; the result is not
        // used here.
        validateBirthday();
    }

    private void setDateFieldText(Time time) {
        Date date = new Date(time.toMillis(false));
        // Shown in the device locale's default date style; the value sent to the server comes from
        // birthDate.format instead.
        birthDateField.setText(SimpleDateFormat.getDateInstance().format(date));
    }

    private boolean validateBirthday() {
        Time now = new Time(Time.getCurrentTimezone());
        now.setToNow();
        final int maxYear = now.year - MIN_AGE;

        final int minYear = now.year - MAX_AGE;

        boolean valid;
        int year = birthDate.year;
        // Example: for current year N, maxYear is N-12 and minYear is N-80, so a year of N-11 is
        // rejected as too late and N-81 as too early.
        if (year > maxYear) {
            birthDateField.setError(getString(R.string.year_cannot_be_later_than, maxYear));
            valid = false;
        }
        else if (year < minYear) {
            birthDateField.setError(getString(R.string.year_cannot_be_earlier_than, minYear));
            valid = false;
        }
        else {
            // Clears any error left by an earlier invalid pick.
            birthDateField.setError(null);
            valid = true;
        }

        return valid;
    }

    private boolean validate() {
        // The first name is required, but the last name is not. The birth date is checked only
        // when its field has text. When the date is invalid, validateBirthday has already set the
        // error, so the empty branch only leaves formValid false.
        boolean formValid = false;
        if (firstNameField.getText().toString().isEmpty())
            firstNameField.setError(getString(R.string.required_field));
        else if (!TextUtils.isEmpty(birthDateField.getText().toString()) && !validateBirthday())
            ;
        else
            formValid = true;

        return formValid;
    }

    @OnClick(R.id.choose_from_gallery)
    public void chooseFromGallery(View v) {
        Intent pickImageIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickImageIntent.setType("image/*");

        startActivityForResult(pickImageIntent, ACTION_PICK_IMAGE);
    }

    @OnClick(R.id.shoot_with_camera)
    public void shootWithCamera(View v) {
        // Without an activity able to handle image capture, the user gets a toast and
        // pendingPhotoPath is left untouched.
        if (!isIntentAvailable(MediaStore.ACTION_IMAGE_CAPTURE)) {
            Toast.makeText(this, R.string.no_camera_app_found, Toast.LENGTH_SHORT).show();
            return;
        }

        // The photo goes to the shared Pictures directory under a name of the form
        // IMG_yyyyMMdd_HHmmss.jpg taken from the current time.
        File destDir = getPhotoSaveDir();
        String fileName = generateNewPhotoFileName();

        File photoFile = new File(destDir, fileName);
        // Stored before the camera starts, because the result intent does not carry this path
        // back.
        pendingPhotoPath = Uri.fromFile(photoFile);

        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, pendingPhotoPath);
        startActivityForResult(takePhotoIntent, ACTION_TAKE_PHOTO);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("PENDING_PHOTO_PATH", this.pendingPhotoPath);
    }

    private boolean isIntentAvailable(String action) {
        PackageManager packageManager = getPackageManager();
        Intent intent = new Intent(action);
        List<ResolveInfo> resolveInfo =
                packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        // MATCH_DEFAULT_ONLY counts only activities that accept implicit intents, the same ones
        // startActivityForResult could launch.
        return resolveInfo.size() > 0;
    }

    private File getPhotoSaveDir() {
        return (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
    }

    private String generateNewPhotoFileName() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String timestamp = format.format(new Date());
        return "IMG_" + timestamp + ".jpg";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or capture returns here, leaving any earlier selection and preview as
        // they were.
        if (resultCode != RESULT_OK) {
            Timber.d(String.format("Received non-ok result code %d for request code %d",
                    resultCode, requestCode));
            return;
        }

        switch (requestCode) {
            case ACTION_PICK_IMAGE:
                Uri selectedPhotoPath = data.getData();
                // Content URIs get their type from the ContentResolver. Other URIs have it guessed
                // from the extension in the URL string, which can yield null.
                if (selectedPhotoPath.getScheme().equals("content")) {
                    profileImagePath = selectedPhotoPath;
                    profileImageMimetype = getContentResolver().getType(selectedPhotoPath);
                } else {
                    profileImagePath = selectedPhotoPath;
                    String ext = MimeTypeMap.getFileExtensionFromUrl(selectedPhotoPath.toString());
                    profileImageMimetype =
                            MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                }
                break;
            case ACTION_TAKE_PHOTO:
                profileImagePath = pendingPhotoPath;
                // Camera output is taken to be JPEG, matching the generated file name.
                profileImageMimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpg");
                // The media scan broadcast makes the new photo visible to gallery apps.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(profileImagePath);
                sendBroadcast(mediaScanIntent);
                break;
            default:
                // An unknown request code returns before the preview, so nothing is shown.
                Timber.w("Received unrecognized request code " + requestCode);
                return;
        }

        // Fallback for the null that either type lookup can return.
        if (profileImageMimetype == null)
            profileImageMimetype = "image/*";

        // The preview loads the local URI, resized like the stored avatar to fit 400x400.
        Picasso.with(this)
                .load(profileImagePath)
                .resize(AVATAR_MAX_WIDTH, AVATAR_MAX_HEIGHT)
                .centerInside()
                .into(profileImageView);
        profileImageView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.save_and_continue)
    public void saveAndContinue(View v) {
        // updatedUser carries only the fields sent to the server. user is the object from
        // Settings, which saveUser writes back only on success.
        final User updatedUser = new User();
        final User user = settings.getUser();

        boolean doUpdate = false;

        if (!validate())
            return;

        // The names are always copied but do not set doUpdate by themselves. With no date, no
        // gender checked and no image, nothing is sent and the screen stays open.
        updatedUser.firstName = user.firstName = firstNameField.getText().toString();
        updatedUser.lastName = user.lastName = lastNameField.getText().toString();

        if (!birthDateField.getText().toString().isEmpty()) {
            // Time.format is strftime-like with a one-based month, so month index 4, day 7 of year
            // Y gives Y-05-07.
            updatedUser.dateOfBirth = user.dateOfBirth = birthDate.format("%Y-%m-%d");
            doUpdate = true;
        }

        // Unspecified is sent as an empty string. If no button is checked, no case matches and
        // gender is left unset.
        switch(gender.getCheckedRadioButtonId()) {
            case R.id.gender_male:
                user.gender = "MALE";
                updatedUser.gender = "MALE";
                doUpdate = true;
                break;
            case R.id.gender_female:
                user.gender = "FEMALE";
                updatedUser.gender = "FEMALE";
                doUpdate = true;
                break;
            case R.id.gender_unspecified:
                user.gender = "";
                updatedUser.gender = "";
                doUpdate = true;
                break;
        }

        // One progress dialog serves both paths. complete dismisses it after the update, and
        // onException dismisses it after a failed upload.
        final ProgressFragment dialog = new ProgressFragment();
        // request_error is passed to ToastCallback as the message resource. success persists the
        // changed user and moves on to the search options screen.
        final ApiCallback updateCallback = new ToastCallback(this, R.string.request_error) {
            @Override
            protected void complete() {
                dialog.dismissAllowingStateLoss();
            }

            @Override
            protected void success(Object data) {
                settings.saveUser(user);
                setResult(RESULT_OK);
                startActivity(new Intent(NewUserDetailsActivity.this, ProfilesSearchOptionsActivity.class));
                finish();
            }
        };

        if (profileImagePath != null) {
            TypedOutput image;
            // Content URIs are read through the ContentResolver; any other scheme is treated as a
            // file path.
            if (profileImagePath.getScheme().equals("content"))
                image = new UniversalResizerTypedOutput(getContentResolver(), profileImagePath, profileImageMimetype);
            else {
                File file = new File(profileImagePath.getPath());
                image = new UniversalResizerTypedOutput(file, profileImageMimetype);
            }

            ImageUploadTask task = new ImageUploadTask(fileServerProvider, photoService) {
                @Override
                protected void onPreExecute() {
                    dialog.show(getSupportFragmentManager(), "progressDialog");
                }

                @Override
                protected void onResult(Image result) {
                    // On this path the update always follows a successful upload, carrying the new
                    // avatar id even when doUpdate is false.
                    updatedUser.avatarId = result.id;
                    user.setAvatar(new User.Avatar(result.id, result.url));
                    people.update(updatedUser, updateCallback);
                }

                @Override
                protected void onException(Exception e) {
                    Timber.e(e, "Failed to upload avatar");
                    dialog.dismissAllowingStateLoss();
                    // The update is never sent after a failed upload, so the form stays open for
                    // another try.
                    displayLongToast(R.string.request_error);
                }
            };
            task.execute(image);
        }
        else if (doUpdate) {
            dialog.show(getSupportFragmentManager(), "progressDialog");
            // The update runs without an upload, so the dialog is shown here instead of in
            // onPreExecute.
            people.update(updatedUser, updateCallback);
        }
    }
}
