/*
 * Edits the user's own profile in ProfileEditActivity, then reads it back from the server's
 * profile endpoint, scoped to location and education. The first test fills in every part,
 * including a residence and a school added through their own screens. The second test checks that
 * a missing name and a too-early birth date block saving, removes seeded entries, and changes the
 * avatar from the library and then removes it. The current year is taken once per test, because
 * the birth-date limits are counted from it.
 */
package uz.muloqot.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import uz.muloqot.app.ui.AddHabitationActivity;
import uz.muloqot.app.ui.AddInstitutionActivity;
import uz.muloqot.app.ui.MainActivity;
import uz.muloqot.app.ui.ProfileEditActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ProfileEditTest {

    @Rule public Host host = new Host();

    private int year;
    private Device.Images images;

    @Before
    public void device() {
        // The birth-date limits below are counted from this year: year-13 is the latest allowed
        // and year-150 the earliest.
        year = Calendar.getInstance().get(Calendar.YEAR);
        // Installs the image provider. The second test adds its library picture to it.
        images = Device.Images.install();
    }

    private void openFromMyTab() {
        host.waitFor(() -> host.follow() instanceof MainActivity);
        // The fifth tab is the user's own tab. Its edit menu item opens the profile editor.
        host.tab(4);
        assertTrue(host.menu(R.id.action_edit) instanceof ProfileEditActivity);
        // The residence button is enabled only once the editor has loaded.
        host.waitFor(() -> host.find(R.id.residence_btn).isEnabled());
    }

    /** My profile as the server keeps it. */
    private JsonObject profile() {
        // Signs in again to get a token. The user id comes from the app's settings.
        String token = host.server.signIn("+998901234567");
        return host.server.call(token, "GET", "/api/other/profile/get/" + host.app.settings.getUser().id + "?scope=location,education", null).getAsJsonObject("data");
    }

    /**
     * Returns the date field's error, which is null when the date is accepted.
     */
    private CharSequence pickBirthDate(int year, int month, int day) {
        host.pickDate(R.id.dob, year, month, day);
        return ((TextView) host.find(R.id.dob)).getError();
    }

    /**
     * Dialog choices as these tests use them: 0 takes a camera picture, 1 picks from the library,
     * 2 removes the avatar.
     */
    private void pickAvatar(int item) {
        host.click(R.id.avatar_wrap);
        host.choose(item);
    }

    private void save() {
        host.menu(R.id.action_save);
        host.waitFor(() -> host.follow() instanceof MainActivity);
    }

    @Test
    public void myProfileGetsNameBirthDateGenderCameraPhotoResidenceAndSchool() {
        host.signUp("+998 90 123-45-67", "Ali", "Valiyev");
        openFromMyTab();

        host.click(R.id.residence_btn);
        assertTrue(host.top() instanceof AddHabitationActivity);
        // Picks the second region and then the place. The entry is shown as "Samarqand viloyati,
        // Registon 5".
        host.spinner(R.id.regionName, "Toshkent shahri").setSelection(1);
        host.spinner(R.id.locationName, "Samarqand shahri");
        host.type(R.id.address, "Registon 5");
        host.menu(R.id.action_save);
        host.waitFor(() -> host.follow() instanceof ProfileEditActivity && ((ViewGroup) host.find(R.id.residences)).getChildCount() == 1);
        assertNotNull(host.text("Samarqand viloyati, Registon 5"));

        host.click(R.id.education_btn);
        // The fourth choice opens AddInstitutionActivity with the department field hidden.
        assertTrue(host.choose(3) instanceof AddInstitutionActivity);
        assertEquals(View.GONE, host.find(R.id.department).getVisibility());
        host.spinner(R.id.institutionName, "5-maktab");
        // A three-digit start year is refused with the start-date error. 2001 is then accepted.
        host.type(R.id.from, "201");
        host.type(R.id.to, "2011");
        host.menu(R.id.action_save);
        assertEquals(host.app.getString(R.string.date_start_field_error_msg), ((TextView) host.find(R.id.from)).getError());
        host.type(R.id.from, "2001");
        host.menu(R.id.action_save);
        host.waitFor(() -> host.follow() instanceof ProfileEditActivity && ((ViewGroup) host.find(R.id.educations)).getChildCount() == 1);
        assertNotNull(host.text("5-maktab"));

        host.type(R.id.first_name, "Alisher");
        // In year Y, a birth year of Y-5 is refused with a message naming Y-13.
        assertEquals(host.app.getString(R.string.year_cannot_be_later_than, year - 13), pickBirthDate(year - 5, 0, 1));
        // The month is zero-based: month 4, day 6 is saved as 1990-05-06.
        assertNull(pickBirthDate(1990, 4, 6));
        host.click(R.id.gender_female);
        Device.camera(host, 0xff00aa00);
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
        // Joins the name and the two years into one string for a single comparison.
        assertEquals("5-maktab 2001 2011", school.get("institutionName").getAsString() + " " + school.get("startYear") + " " + school.get("finishYear"));
    }

    @Test
    public void libraryPhotoRemovalsAndTheChecksBeforeSaving() {
        host.signUp("+998 90 123-45-67", "Ali", "Valiyev");
        String token = host.server.signIn("+998901234567");
        // Adds a place and a school through the API, so the editor opens with one of each to
        // remove.
        host.server.call(token, "POST", "/api/profile/locations/create", "{\"locationId\":11,\"address\":\"Bunyodkor 1\"}");
        host.server.call(token, "POST", "/api/profile/educations/add", "{\"institutionId\":101,\"startYear\":2001,\"finishYear\":2011}");
        Device.gallery(host, Device.Images.uri(images.add("gallery.jpg", 0xffaa0000)));
        openFromMyTab();
        host.waitFor(() -> ((ViewGroup) host.find(R.id.educations)).getChildCount() == 1);

        // An empty first name and a birth year of Y-151 (where the limit message names Y-150) keep
        // save from leaving the editor.
        host.type(R.id.first_name, "");
        assertEquals(host.app.getString(R.string.year_cannot_be_earlier_than, year - 150), pickBirthDate(year - 151, 0, 1));
        host.menu(R.id.action_save);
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
        // Both arrays are empty once the removals are saved.
        assertEquals("[][]", profile.get("locations").toString() + profile.get("educations"));

        host.menu(R.id.action_edit);
        host.waitFor(() -> host.find(R.id.residence_btn).isEnabled());
        pickAvatar(2);
        save();
        // Choosing the remove option saves the avatar as JSON null.
        assertTrue(profile().getAsJsonObject("general").get("avatar").isJsonNull());
    }
}
