/*
 * Drives the people search screens end to end against the fake server that the Host rule runs.
 * Each test first gives other users an education or a place through raw API calls, then signs up a
 * new user and goes through the classmates, collegemates or neighbours flow in the UI. Results are
 * checked both on screen and in the server's own data. In the first test the users listed are
 * those whose years at the same institution overlap the new user's, and the user from 2000-2004 is
 * left out. The new user's own data can only be added by API after signUp, because until then me
 * is null.
 */
package uz.muloqot.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import uz.muloqot.app.ui.FindNeighborsActivity;
import uz.muloqot.app.ui.ProfileInfoActivity;
import uz.muloqot.app.ui.ProfilesSearchOptionsActivity;
import uz.muloqot.app.ui.layout.UserItem;

/** Finding classmates, collegemates and neighbours, from the search options screen. */
@RunWith(RobolectricTestRunner.class)
public class PeopleSearchTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own app, server
     * and helpers.
     */
    @Rule public Host host = new Host();

    /**
     * Server tokens. The three others are set before each test, while me is set only inside
     * signUp.
     */
    private String sardor, dilnoza, nodir, me;

    /**
     * Creates three other users before each test and keeps their server tokens so tests can add
     * data for them.
     */
    @Before
    public void people() {
        sardor = host.user("+998902223344", "Sardor", "Karimov");
        dilnoza = host.user("+998903334455", "Dilnoza", "Rahimova");
        nodir = host.user("+998903334466", "Nodir", "Aliev");
    }

    private void post(String token, String path, String body) {
        host.server.call(token, "POST", path, body);
    }

    /**
     * For example, study(t, 105, 2010, 2014) posts
     * {"institutionId":105,"startYear":2010,"finishYear":2014} for the token t.
     */
    private void study(String token, int institution, int start, int finish) {
        post(token, "/api/profile/educations/add", "{\"institutionId\":" + institution + ",\"startYear\":" + start + ",\"finishYear\":" + finish + "}");
    }

    /**
     * Adds a place by its location id, with an empty address.
     */
    private void live(String token, int location) {
        post(token, "/api/profile/locations/create", "{\"locationId\":" + location + ",\"address\":\"\"}");
    }

    /** Signs me up, then opens the search options screen as the new-user wizard does. */
    private void signUp() {
        // The number is typed the way a person would enter it. The next line signs in with the
        // digits-only form of the same number to get the new user's token.
        host.signUp("+998 90 123-45-67", "Jasur", "Toshev");
        me = host.server.signIn("+998901234567");
        // Opens the search options screen straight away instead of walking through the wizard
        // screens.
        host.launch(new Intent(host.app, ProfilesSearchOptionsActivity.class));
    }

    /**
     * Returns the first 20 subscriptions as raw JSON text, so the tests check them with substring
     * matches.
     */
    private String subscriptions() {
        return host.server.call(me, "GET", "/api/profile/subscriptions/list?limit=20&offset=0", null).toString();
    }

    private void select(int spinner, String item) {
        Spinner view = host.find(spinner);
        // Spinner items load in the background, and a spinner can stay disabled for a while.
        // Waiting for both conditions keeps setSelection from being called with -1.
        host.waitFor(() -> view.isEnabled() && position(view, item) >= 0);
        view.setSelection(position(view, item));
        host.idle();
    }

    /**
     * Compares each item with equals and returns the first matching index, or -1 if no item
     * matches. A match therefore needs items that equal the given String.
     */
    private static int position(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i))) {
                return i;
            }
        }
        return -1;
    }

    /** Taps a button row of the list. */
    private void press(int label) {
        ListView list = host.find(R.id.list);
        // Looks only at child views that exist right now, so the wanted row must be on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView button = (TextView) list.getChildAt(i).findViewById(R.id.button1);
            // contentEquals compares the label with whatever CharSequence the button shows,
            // including styled text.
            if (button != null && host.app.getString(label).contentEquals(button.getText())) {
                button.performClick();
                host.idle();
                return;
            }
        }
        fail("no button " + host.app.getString(label));
    }

    /** Opens the add dialog with its button and fills it in, in Toshkent. */
    private void fillAddDialog(int button, String location, String institution, String start, String finish) {
        press(button);
        // Each select waits until its spinner holds the item, so region, place and institution are
        // chosen one after another.
        select(R.id.regions, "Toshkent shahri");
        select(R.id.locations, location);
        select(R.id.schools, institution);
        host.type(R.id.start_year, start);
        host.type(R.id.finish_year, finish);
    }

    @Test
    public void findsCollegematesAfterAddingACollege() {
        // Against the new user's 2011-2015 years, the first two ranges overlap and the 2000-2004
        // range does not.
        study(sardor, 105, 2010, 2014);
        study(dilnoza, 105, 2012, 2016);
        study(nodir, 105, 2000, 2004);
        signUp();
        host.click(R.id.find_collegemates);
        // A new user has no colleges yet, so the screen shows the empty message instead of a list.
        host.waitFor(() -> host.text(host.app.getString(R.string.ctx_no_colleges_message)) != null);

        // The finish year 2010 comes before the start year 2011, to check the Add button below.
        fillAddDialog(R.string.add_college, "Yunusobod tumani", "Axborot texnologiyalari universiteti", "2011", "2010");
        View add = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        // The Add button stays disabled while the finish year is earlier than the start year.
        // Typing 2015 enables it.
        assertFalse(add.isEnabled());
        host.type(R.id.finish_year, "2015");
        assertTrue(add.isEnabled());
        host.answer(DialogInterface.BUTTON_POSITIVE);
        // A saved entry is shown as "institution, start-finish".
        host.waitFor(() -> host.text("Axborot texnologiyalari universiteti, 2011-2015") != null);

        press(R.string.find_collegemates);
        host.waitFor(() -> host.text("Sardor Karimov") != null);
        assertTrue(host.text("Dilnoza Rahimova") != null);
        assertNull(host.text("Nodir Aliev"));

        // subscribing to a collegemate, and a row opens the profile
        UserItem sardorRow = (UserItem) host.row("Sardor Karimov");
        sardorRow.button.performClick();
        host.waitFor(sardorRow::isSubscribed);
        assertTrue(subscriptions().contains("\"displayName\":\"Sardor Karimov\""));
        assertTrue(subscriptions().contains("~friend"));
        host.tapRow("Dilnoza Rahimova");
        // Tapping a row starts ProfileInfoActivity, and the row's stable id is passed as the
        // USER_ID extra.
        Intent profile = shadowOf(host.top()).getNextStartedActivity();
        assertEquals(ProfileInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(((UserItem) host.row("Dilnoza Rahimova")).getStableId(), profile.getIntExtra("USER_ID", 0));
    }

    @Test
    public void schoolsAreSearchedApartFromColleges() {
        // The only other user studied at a different institution id, so the new user's school has
        // no schoolmates.
        study(nodir, 101, 2000, 2010);
        signUp();
        // One college and one school are added through the API. The schoolmates screen below must
        // list only the school.
        study(me, 105, 2011, 2015);
        study(me, 102, 2001, 2011);
        host.click(R.id.find_schoolmates);
        host.waitFor(() -> host.text("17-maktab, 2001-2011") != null);
        assertNull(host.text("Axborot texnologiyalari universiteti, 2011-2015"));

        // nobody else was at 17-maktab
        press(R.string.find_schoolmates);
        host.waitFor(() -> host.text(host.app.getString(R.string.not_found)) != null);

        // adding it again is refused, also when the device turned while the dialog was shown
        fillAddDialog(R.string.add_school, "Chilonzor tumani", "17-maktab", "2001", "2011");
        // The dialog is kept across the turn. Its choices are made again before it is confirmed,
        // and the duplicate is refused with a toast.
        host.rotate();
        assertTrue(host.text(host.app.getString(R.string.ctx_find_classmates_header)) != null);
        select(R.id.regions, "Toshkent shahri");
        select(R.id.locations, "Chilonzor tumani");
        select(R.id.schools, "17-maktab");
        host.answer(DialogInterface.BUTTON_POSITIVE);
        host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(host.app.getString(R.string.education_already_exists), ShadowToast.getTextOfLatestToast());

        // another school is added, but the dialog is closed before the slow server answers
        select(R.id.schools, "5-maktab");
        // Holds the lock on the fake server's "store" field. The add request therefore cannot
        // finish until after the dialog is cancelled, and the education must still be saved.
        synchronized (ReflectionHelpers.getField(host.server, "store")) {
            ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowDialog.getLatestDialog().cancel();
            host.idle();
        }
        host.waitFor(() -> host.server.call(me, "GET", "/api/profile/educations/list", null).toString().contains("5-maktab"));
    }

    @Test
    public void findsNeighboursAfterAddingAPlace() {
        // Two users share place 21 and one is at 22. After the new user picks a place, only the
        // two at 21 appear.
        live(sardor, 21);
        live(dilnoza, 21);
        live(nodir, 22);
        signUp();
        host.click(R.id.find_neighbors);
        host.waitFor(() -> host.text(host.app.getString(R.string.ctx_missing_location_information)) != null);

        // Opens the place editor from the missing-location message.
        host.click(R.id.button1);
        // the first region's places show before another region is picked
        host.waitFor(() -> position(host.find(R.id.locationName), "Chilonzor tumani") >= 0);
        select(R.id.regionName, "Samarqand viloyati");
        select(R.id.locationName, "Samarqand shahri");
        host.type(R.id.address, "Registon 5");
        host.menu(R.id.action_save);
        // Saving the place moves the app on to FindNeighborsActivity, which then lists the
        // neighbours.
        host.waitFor(() -> host.follow() instanceof FindNeighborsActivity && host.text("Sardor Karimov") != null);
        assertTrue(host.text("Dilnoza Rahimova") != null);
        assertNull(host.text("Nodir Aliev"));
        // The new user is not listed among their own neighbours.
        assertNull(host.text("Jasur Toshev"));

        UserItem row = (UserItem) host.row("Dilnoza Rahimova");
        row.button.performClick();
        host.waitFor(row::isSubscribed);
        assertTrue(subscriptions().contains("Dilnoza Rahimova"));
        // A second click unsubscribes. The wait also covers the button becoming clickable again
        // once the request is done.
        row.button.performClick();
        host.waitFor(() -> !row.isSubscribed() && row.button.isClickable());
        assertFalse(subscriptions().contains("Dilnoza Rahimova"));
    }

    @Test
    public void neighboursAndCollegematesFollowedBeforeTwentyOthersShowAsFollowed() {
        live(dilnoza, 21);
        study(dilnoza, 105, 2012, 2016);
        signUp();
        live(me, 21);
        study(me, 105, 2011, 2015);
        // One user is followed first, then twenty more. The earlier follow must still show as
        // subscribed on both the neighbours and the collegemates lists.
        host.subscribe(me, host.id(dilnoza), "~friend");
        host.followTwenty(me);

        host.click(R.id.find_neighbors);
        host.waitFor(() -> host.text("Dilnoza Rahimova") != null);
        assertTrue(((UserItem) host.row("Dilnoza Rahimova")).isSubscribed());
        // Goes back to the search options screen before the collegemates search.
        host.back();
        host.click(R.id.find_collegemates);
        host.waitFor(() -> host.text("Axborot texnologiyalari universiteti, 2011-2015") != null);
        press(R.string.find_collegemates);
        host.waitFor(() -> host.text("Dilnoza Rahimova") != null);
        assertTrue(((UserItem) host.row("Dilnoza Rahimova")).isSubscribed());
    }

    @Test
    public void neighboursOfTheLastPlace() {
        live(sardor, 11);
        live(nodir, 22);
        signUp();
        // The new user adds place 11 and then place 22. Only the user at 22 is found, so the
        // search uses the place added last.
        live(me, 11);
        live(me, 22);
        host.click(R.id.find_neighbors);
        host.waitFor(() -> host.text("Nodir Aliev") != null);
        assertNull(host.text("Sardor Karimov"));
    }
}
