/*
 * Robolectric tests drive the profile screens through the shared Host rule and check each result
 * both on screen and in the backend, which the get helper reads with a separate server token.
 * openProfile signs a user up and opens ProfileActivity, and saveAndReturn taps save and waits for
 * that screen to return, so the editing steps run in that order. The tests cover adding and
 * editing a residence and institutions, a late region answer arriving during a fast region change,
 * checking and saving contacts, another user's profile with subscription tags, and a long
 * subscriptions list.
 */
package uz.muloqot.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.time.Period;

import uz.muloqot.app.data.model.InstitutionFull;
import uz.muloqot.app.ui.AddInstitutionActivity;
import uz.muloqot.app.ui.EditContactsDataActivity;
import uz.muloqot.app.ui.ProfileActivity;
import uz.muloqot.app.ui.ProfileInfoActivity;

/**
 * The fixed 360x800dp screen gives the list views a known height, so the rows the tests reach with
 * getChildAt are laid out. The two Host shadows are added for the tab host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp", shadows = {Host.RealTabHost.class, Host.RealTabSpec.class})
public class ProfileTest {

    // JUnit makes a new test instance for each test method, so each test gets its own Host and
    // backend state.
    @Rule public Host host = new Host();

    /** Signs up through the app and opens the profile screen as Android starts it. */
    private String openProfile(String phone) {
        host.signUp(phone, "Ali", "Valiyev");
        host.launch(new Intent(host.app, ProfileActivity.class));
        // The new user has no institutions yet, so the empty-list text showing means the profile
        // has loaded.
        host.waitFor(() -> host.text(host.app.getString(R.string.no_institutions)) != null);
        // A second sign-in on the server for the same phone gives a token, which get then uses to
        // read back what the screens saved.
        return host.server.signIn(phone);
    }

    private String get(String token, String path) {
        // Returns the response's data member as JSON text, so callers match on its serialized
        // form, including quotes and field order.
        return host.server.call(token, "GET", path, null).get("data").toString();
    }

    private void saveAndReturn() {
        host.menu(R.id.action_save);
        // Returns only once the screen in front after saving is ProfileActivity again, so the next
        // step acts on the refreshed profile.
        host.waitFor(() -> host.follow() instanceof ProfileActivity);
    }

    @Test
    public void profileScreenAddsAndEditsResidenceAndInstitutions() {
        String token = openProfile("+998 90 123-45-67");
        assertNotNull(host.text("Ali Valiyev"));

        // The first residence: pick a place, type the address, save, and expect the place name on
        // the profile.
        host.click(R.id.addHabitation);
        host.spinner(R.id.locationName, "Chilonzor tumani");
        host.type(R.id.address, "Bunyodkor 1");
        saveAndReturn();
        assertNotNull(host.text("Chilonzor tumani"));
        host.click(R.id.editHabitation);
        // Position 2 of the regions is Farg'ona, whose places then include Farg'ona shahri.
        host.spinner(R.id.regionName, "Toshkent shahri").setSelection(2);
        host.spinner(R.id.locationName, "Farg'ona shahri");
        host.type(R.id.address, "Mustaqillik 2");
        saveAndReturn();
        assertNotNull(host.text("Mustaqillik 2"));
        String residences = get(token, "/api/profile/locations/list");
        // The pattern allows exactly one object in the list, and that object must end with the new
        // place and address. The edit therefore replaced the residence rather than adding a second
        // one. [^{]* also rules out a nested object before those fields.
        assertTrue(residences, residences.matches("\\[\\{[^{]*\"locationName\":\"Farg'ona shahri\",\"address\":\"Mustaqillik 2\"}]"));

        // higher education offers the universities, also when the device turned with the types shown
        host.click(R.id.addInstitution);
        // Choice 0 is made on the chooser that was recreated after rotation. Back then leaves the
        // form without saving, so no university reaches the list below.
        host.rotate();
        host.choose(0);
        host.spinner(R.id.institutionName, "Axborot texnologiyalari universiteti");
        host.back();

        // Choice 3 opens the school form. Each pass picks one school by its spinner position, 0
        // for 5-maktab and 1 for 17-maktab, and saves the same years.
        for (String school : new String[]{"5-maktab", "17-maktab"}) {
            host.click(R.id.addInstitution);
            assertTrue(host.choose(3) instanceof AddInstitutionActivity);
            Spinner institutions = host.spinner(R.id.institutionName, "5-maktab");
            institutions.setSelection(school.equals("5-maktab") ? 0 : 1);
            // Lets the new selection take effect on the main looper before the years are typed.
            host.idle();
            host.type(R.id.from, "2001");
            host.type(R.id.to, "2011");
            saveAndReturn();
        }
        ListView list = host.find(R.id.list);
        // Two rows in the order added, so the second row is 17-maktab.
        assertEquals(2, list.getCount());
        assertEquals("17-maktab", ((InstitutionFull) list.getItemAtPosition(1)).getInstitutionName());
        // Removes row 0, 5-maktab. The wait then needs the list to have one row and the server to
        // no longer hold 5-maktab.
        list.getChildAt(0).findViewById(R.id.remove).performClick();
        host.waitFor(() -> list.getCount() == 1 && !get(token, "/api/profile/educations/list").contains("\"5-maktab\""));
        assertTrue(get(token, "/api/profile/educations/list").contains("\"17-maktab\""));
    }

    @Test
    public void placesOfARegionLeftBeforeTheyCameAreNotOffered() throws Exception {
        String token = openProfile("+998 90 123-45-67");
        host.click(R.id.addHabitation);
        Spinner regions = host.find(R.id.regionName), places = host.find(R.id.locationName);
        // Waits until the regions are in the spinner before driving its listener.
        host.waitFor(() -> regions.getAdapter() != null);
        // the user picks Samarqand, whose places come while Farg'ona is picked instead
        regions.getOnItemSelectedListener().onItemSelected(regions, null, 1, 1);
        Thread.sleep(500);
        regions.setSelection(2);
        regions.getOnItemSelectedListener().onItemSelected(regions, null, 2, 2);
        // Runs the queued main-thread tasks one at a time and checks after each one. The late
        // answer for position 1 must never put Samarqand shahri in the places spinner, even
        // briefly.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (!looper.isIdle()) {
            looper.runOneTask();
            assertNotEquals("Samarqand shahri", places.getSelectedItem());
        }
        host.spinner(R.id.locationName, "Farg'ona shahri");
        host.type(R.id.address, "Mustaqillik 2");
        saveAndReturn();
        // The saved residence has the place from the region chosen last.
        assertTrue(get(token, "/api/profile/locations/list").contains("\"locationName\":\"Farg'ona shahri\""));
    }

    @Test
    public void contactsKeepTheOperatorCodeAndAreChecked() {
        // The sign-up phone has operator code 93, which the form shows as the spinner item and a
        // seven-digit number.
        String token = openProfile("+998 93 123-45-67");
        host.click(R.id.editContacts);
        assertTrue(host.top() instanceof EditContactsDataActivity);
        Spinner code = host.find(R.id.phoneCode);
        assertEquals("93 1234567", code.getSelectedItem() + " " + ((TextView) host.find(R.id.phoneNumber)).getText());

        // With both fields wrong, the phone field gets its error. Once the phone has seven digits,
        // the next confirm sets the email error.
        host.type(R.id.phoneNumber, "12345");
        host.type(R.id.email, "ali@");
        host.click(R.id.buttonConfirm);
        assertEquals(host.app.getString(R.string.phone_field_error_msg), ((TextView) host.find(R.id.phoneNumber)).getError());
        host.type(R.id.phoneNumber, "7654321");
        host.click(R.id.buttonConfirm);
        assertEquals(host.app.getString(R.string.email_field_error_msg), ((TextView) host.find(R.id.email)).getError());
        host.type(R.id.email, "ali@example.uz");
        // Position 3 of the code spinner is 94, as the saved 998947654321 and the reopened form
        // show: 998, then the code, then the seven digits.
        code.setSelection(3);
        // Lets the spinner's selection settle before confirming.
        host.idle();
        host.click(R.id.buttonConfirm);
        assertTrue(host.follow() instanceof ProfileActivity);
        host.waitFor(() -> get(token, "/api/profile/phones/list").contains("\"primary\":\"998947654321\"")
                && get(token, "/api/profile/emails/list").contains("\"primary\":\"ali@example.uz\""));

        // the next edit starts from what was saved
        host.click(R.id.editContacts);
        assertEquals("94 7654321 ali@example.uz", ((Spinner) host.find(R.id.phoneCode)).getSelectedItem() + " "
                + ((TextView) host.find(R.id.phoneNumber)).getText() + " " + ((TextView) host.find(R.id.email)).getText());
    }

    @Test
    public void someonesProfileShowsTheirInfoAndIsSubscribedWithTags() {
        // Bobur is set up through the server API only: name, birth date, one education and one
        // post, then his numeric id.
        String bobur = host.server.signIn("+998911112233");
        host.server.call(bobur, "POST", "/api/profile/update", "{\"firstName\":\"Bobur\",\"lastName\":\"Karimov\",\"dateOfBirth\":\"1990-01-02\"}");
        host.server.call(bobur, "POST", "/api/profile/educations/add", "{\"institutionId\":106,\"startYear\":2008,\"finishYear\":2012}");
        host.post(bobur, "Salom hammaga");
        int id = host.id(bobur);
        // Ali signs up in the app. His server token creates his own tag, Ish, and later reads his
        // subscriptions.
        host.signUp("+998 90 123-45-67", "Ali", "Valiyev");
        String me = host.server.signIn("+998901234567");
        host.server.call(me, "POST", "/api/profile/tags/create", "{\"tag\":\"Ish\"}");

        host.launch(new Intent(host.app, ProfileInfoActivity.class).putExtra("USER_ID", id));
        // The profile counts as loaded once it shows both Bobur's post and the subscribe button.
        host.waitFor(() -> host.text("Salom hammaga") != null && host.text(host.app.getString(R.string.subscribe)) != null);
        // Whole years from the birth date to today, as Period counts them. Before the birthday in
        // a given year, the count is one lower.
        int age = Period.between(LocalDate.of(1990, 1, 2), LocalDate.now()).getYears();
        assertNotNull(host.text(host.app.getResources().getQuantityString(R.plurals.years_old, age, age)));
        // The education line appears only after the info section is toggled open.
        host.click(R.id.info_toggle);
        assertNotNull(host.text("2008 - 2012 yillarda O'zbekiston milliy universiteti"));

        // The first tap subscribes with the ~friend tag only. The wait also needs the button
        // enabled again after the request.
        host.click(R.id.subscribe);
        host.waitFor(() -> host.find(R.id.subscribe).isEnabled() && get(me, "/api/profile/subscriptions/list").contains("\"tags\":[\"~friend\"]"));
        // A tap while subscribed opens the tag dialog instead, with the ~friend row at position 0
        // already checked.
        host.click(R.id.subscribe);
        host.waitFor(() -> host.text(host.app.getString(R.string.add_tag)) != null);
        ListView tags = host.find(R.id.list);
        assertTrue(tags.isItemChecked(0));
        // Row 5 is Ish, Ali's own tag after the rows that were there before it.
        tags.performItemClick(tags.getChildAt(5), 5, 5);
        // shown again with the same tags and choice when the device turns
        host.rotate();
        // The recreated dialog is found again by its fragment tag. The old list view is kept so
        // its count can be compared.
        AlertDialog turned = (AlertDialog) host.dialog("subscriptionEditDialog");
        ListView list = turned.findViewById(R.id.list);
        assertEquals("Ish", list.getItemAtPosition(5));
        assertTrue(list.getCount() == tags.getCount() && list.isItemChecked(0) && list.isItemChecked(5));
        // a tag made there joins its list
        turned.findViewById(R.id.add).performClick();
        host.idle();
        host.type(android.R.id.text1, "Oila");
        host.answer(DialogInterface.BUTTON_POSITIVE);
        // A tag created from the dialog is appended at the index equal to the old row count.
        host.waitFor(() -> "Oila".equals(list.getItemAtPosition(tags.getCount())));
        // Row 5 is checked before confirming. The saved tags then hold ~friend and Ish in that
        // order; Oila was made but not checked, so it is not saved.
        list.setItemChecked(5, true);
        turned.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.waitFor(() -> get(me, "/api/profile/subscriptions/list").contains("\"tags\":[\"~friend\",\"Ish\"]"));
        assertEquals(host.app.getString(R.string.subscribed), ((TextView) host.find(R.id.subscribe)).getText());
        assertEquals(View.VISIBLE, host.find(android.R.id.tabs).getVisibility());
    }

    @Test
    public void followsBeforeTwentyOthersShowAsFollowed() {
        // Both users are made through the server. Ali subscribes to Bobur and Bobur to Dilnoza
        // before the followTwenty call.
        String bobur = host.user("+998911112233", "Bobur", "Karimov"), dilnoza = host.user("+998911112244", "Dilnoza", "");
        String me = host.server.signIn("+998901234567");
        host.subscribe(me, host.id(bobur), "~friend");
        host.subscribe(bobur, host.id(dilnoza), "~friend");
        host.followTwenty(me, bobur);
        host.signUp("+998 90 123-45-67", "Ali", "Valiyev");

        host.launch(new Intent(host.app, ProfileInfoActivity.class).putExtra("USER_ID", host.id(bobur)));
        // The wait needs the subscriptions link and a shown subscribe button. The button must then
        // read subscribed because of Ali's earlier subscription.
        host.waitFor(() -> host.text(host.app.getString(R.string.subscriptions)) != null && host.find(R.id.subscribe).isShown());
        assertEquals(host.app.getString(R.string.subscribed), ((TextView) host.find(R.id.subscribe)).getText());
        // his subscriptions list Dilnoza too, the oldest
        host.text(host.app.getString(R.string.subscriptions)).performClick();
        host.waitFor(() -> host.top().findViewById(R.id.list) != null && ((ListView) host.find(R.id.list)).getCount() > 0);
        // 21 rows: the list is not cut at twenty and also holds Dilnoza, the first subscription
        // made.
        assertEquals(21, ((ListView) host.find(R.id.list)).getCount());

        // Opening the tag dialog shows row 0 checked, the ~friend tag of Ali's subscription.
        host.click(R.id.subscribe);
        host.waitFor(() -> host.text(host.app.getString(R.string.add_tag)) != null);
        assertTrue(((ListView) host.find(R.id.list)).isItemChecked(0));
    }
}
