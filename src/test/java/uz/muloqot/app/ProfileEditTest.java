package uz.muloqot.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import uz.muloqot.app.ui.AddHabitationActivity;
import uz.muloqot.app.ui.AddInstitutionActivity;
import uz.muloqot.app.ui.MainActivity;
import uz.muloqot.app.ui.ProfileEditActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ProfileEditTest {

    @Rule public Host host = new Host();

    /** The device's media store, as far as the camera needs it: a file to be written gets a content uri. */
    public static class Media extends ContentProvider {
        static final List<File> files = new ArrayList<>();

        @Override
        public Bundle call(String method, String path, Bundle extras) {
            files.add(new File(path));
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size()));
            return out;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private int year;

    @Before
    public void device() {
        // the device's clock shows today
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        year = Calendar.getInstance().get(Calendar.YEAR);
        Media.files.clear();
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    private static void jpeg(File file, int colour) {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void openFromMyTab() {
        host.waitFor(() -> host.follow() instanceof MainActivity);
        MainActivity main = (MainActivity) host.top();
        main.switchToTabIndex(4, false);
        host.idle();
        shadowOf(main).clickMenuItem(R.id.action_edit);
        assertTrue(host.follow() instanceof ProfileEditActivity);
        host.waitFor(() -> host.find(R.id.residence_btn).isEnabled());
    }

    /** My profile as the server keeps it. */
    private JsonObject profile() {
        String token = host.server.signIn("+998901234567");
        return host.server.call(token, "GET", "/api/other/profile/get/" + host.app.settings.getUser().id + "?scope=location,education", null).getAsJsonObject("data");
    }

    private CharSequence pickBirthDate(int year, int month, int day) {
        host.click(R.id.dob);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(year, month, day);
        host.answer(DialogInterface.BUTTON_POSITIVE);
        return ((TextView) host.find(R.id.dob)).getError();
    }

    private void pickAvatar(int item) {
        host.click(R.id.avatar_wrap);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
        host.follow();
    }

    private void save() {
        shadowOf(host.top()).clickMenuItem(R.id.action_save);
        host.waitFor(() -> host.follow() instanceof MainActivity);
    }

    private Spinner spinner(int id, String first) {
        host.waitFor(() -> {
            Spinner spinner = host.find(id);
            return spinner.getAdapter() != null && spinner.getAdapter().getItem(0).equals(first);
        });
        return host.find(id);
    }

    @Test
    public void myProfileGetsNameBirthDateGenderCameraPhotoResidenceAndSchool() {
        host.signUp("+998 90 123-45-67", "Ali", "Valiyev");
        openFromMyTab();

        host.click(R.id.residence_btn);
        assertTrue(host.top() instanceof AddHabitationActivity);
        spinner(R.id.regionName, "Toshkent shahri").setSelection(1);
        spinner(R.id.locationName, "Samarqand shahri");
        host.type(R.id.address, "Registon 5");
        shadowOf(host.top()).clickMenuItem(R.id.action_save);
        host.waitFor(() -> host.follow() instanceof ProfileEditActivity && ((ViewGroup) host.find(R.id.residences)).getChildCount() == 1);
        assertNotNull(host.text("Samarqand viloyati, Registon 5"));

        host.click(R.id.education_btn);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(3);
        assertTrue(host.follow() instanceof AddInstitutionActivity);
        assertEquals(View.GONE, host.find(R.id.department).getVisibility());
        spinner(R.id.institutionName, "5-maktab");
        host.type(R.id.from, "201");
        host.type(R.id.to, "2011");
        shadowOf(host.top()).clickMenuItem(R.id.action_save);
        assertEquals(host.app.getString(R.string.date_start_field_error_msg), ((TextView) host.find(R.id.from)).getError());
        host.type(R.id.from, "2001");
        shadowOf(host.top()).clickMenuItem(R.id.action_save);
        host.waitFor(() -> host.follow() instanceof ProfileEditActivity && ((ViewGroup) host.find(R.id.educations)).getChildCount() == 1);
        assertNotNull(host.text("5-maktab"));

        host.type(R.id.first_name, "Alisher");
        assertEquals(host.app.getString(R.string.year_cannot_be_later_than, year - 13), pickBirthDate(year - 5, 0, 1));
        assertNull(pickBirthDate(1990, 4, 6));
        host.click(R.id.gender_female);
        host.deviceApp(MediaStore.ACTION_IMAGE_CAPTURE, intent -> {
            Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            jpeg(Media.files.get((int) ContentUris.parseId(output) - 1), 0xff00aa00);
            return new Intent();
        });
        pickAvatar(0);
        save();

        JsonObject profile = profile();
        JsonObject general = profile.getAsJsonObject("general");
        assertEquals("Alisher", general.get("firstName").getAsString());
        assertEquals("1990-05-06", general.get("dateOfBirth").getAsString());
        assertEquals("FEMALE", general.get("gender").getAsString());
        assertTrue(general.get("avatar").isJsonObject());
        assertEquals("Registon 5", profile.getAsJsonArray("locations").get(0).getAsJsonObject().get("address").getAsString());
        JsonObject school = profile.getAsJsonArray("educations").get(0).getAsJsonObject();
        assertEquals("5-maktab 2001 2011", school.get("institutionName").getAsString() + " " + school.get("startYear") + " " + school.get("finishYear"));
    }

    @Test
    public void libraryPhotoRemovalsAndTheChecksBeforeSaving() throws IOException {
        host.signUp("+998 90 123-45-67", "Ali", "Valiyev");
        String token = host.server.signIn("+998901234567");
        host.server.call(token, "POST", "/api/profile/locations/create", "{\"locationId\":11,\"address\":\"Bunyodkor 1\"}");
        host.server.call(token, "POST", "/api/profile/educations/add", "{\"institutionId\":101,\"startYear\":2001,\"finishYear\":2011}");
        File picture = new File(host.app.getCacheDir(), "gallery.jpg");
        jpeg(picture, 0xffaa0000);
        Uri image = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7);
        shadowOf(host.app.getContentResolver()).registerInputStreamSupplier(image, () -> {
            try {
                return new FileInputStream(picture);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        host.deviceApp(Intent.ACTION_GET_CONTENT, intent -> new Intent().setData(image));
        openFromMyTab();
        host.waitFor(() -> ((ViewGroup) host.find(R.id.educations)).getChildCount() == 1);

        host.type(R.id.first_name, "");
        assertEquals(host.app.getString(R.string.year_cannot_be_earlier_than, year - 150), pickBirthDate(year - 151, 0, 1));
        shadowOf(host.top()).clickMenuItem(R.id.action_save);
        assertEquals(host.app.getString(R.string.required_field), ((TextView) host.find(R.id.first_name)).getError());
        assertTrue(host.follow() instanceof ProfileEditActivity);

        host.type(R.id.first_name, "Ali");
        pickBirthDate(1990, 4, 6);
        pickAvatar(1);
        host.find(R.id.residences).findViewById(R.id.remove).performClick();
        host.find(R.id.educations).findViewById(R.id.remove).performClick();
        assertEquals(0, ((ViewGroup) host.find(R.id.educations)).getChildCount());
        save();
        JsonObject profile = profile();
        assertTrue(profile.getAsJsonObject("general").get("avatar").isJsonObject());
        assertEquals("[][]", profile.get("locations").toString() + profile.get("educations"));

        shadowOf(host.top()).clickMenuItem(R.id.action_edit);
        host.follow();
        host.waitFor(() -> host.find(R.id.residence_btn).isEnabled());
        pickAvatar(2);
        save();
        assertTrue(profile().getAsJsonObject("general").get("avatar").isJsonNull());
    }
}
