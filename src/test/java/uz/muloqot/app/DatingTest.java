/*
 * Checks the dating screens for the server's access points, reached from the profile search
 * options or launched directly. Four users are first put on the server, each with a name, a gender
 * and dating turned on at point 1 or point 2. Each test then signs up in the app and signs in on
 * the server with the same number, so it can read and change its own flags. Turning dating on with
 * no known gender needs the gender prompt, which must survive a rotation and turn on the right
 * point; turning it off needs none. A place's tabs list girls and boys at that point only.
 */
package uz.muloqot.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import uz.muloqot.app.ui.DatingActivity;
import uz.muloqot.app.ui.ProfilesSearchOptionsActivity;
import uz.muloqot.app.ui.layout.UserItem;

/** Dating at the access points of a city. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.RealTabHost.class, Host.RealTabSpec.class})
public class DatingTest {

    @Rule public Host host = new Host();

    // The server token of the app's user, set in each test after sign-up; point() makes its calls
    // with it.
    private String me;

    @Before
    public void people() {
        // Dilnoza and Nodira at Magic City (1), Sardor there too, Olim at Kitob kafe (2)
        String[][] people = {{"+998902223344", "Sardor", "MALE", "1"}, {"+998903334455", "Dilnoza", "FEMALE", "1"},
                {"+998903334466", "Nodira", "FEMALE", "1"}, {"+998903334477", "Olim", "MALE", "2"}};
        for (String[] p : people) {
            // Each person is signed in on the server only, never in the app, so they appear to the
            // app as other users.
            String token = host.server.signIn(p[0]);
            host.server.call(token, "POST", "/api/profile/update", "{\"firstName\":\"" + p[1] + "\",\"gender\":\"" + p[2] + "\"}");
            // The fourth field of each entry is the point id sent as point_id.
            host.server.call(token, "POST", "/api/profile/dating/set-flag", "{\"point_id\":" + p[3] + ",\"value\":true}");
        }
    }

    private JsonObject point(int index) {
        // Reads one point from the server's dating list by index, to check the user's own flag
        // there; point(1), for example, is the second entry of that list.
        return host.server.call(me, "POST", "/api/profile/dating/points", "{}").getAsJsonArray("data").get(index).getAsJsonObject();
    }

    @Test
    public void openToDatingAsksTheGenderThenListsGirlsAndBoys() {
        host.signUp("+998 90 123-45-67", "Jasur", "Toshev");
        // Signing in on the server with the same number, written without spaces, gives a token for
        // the user just signed up.
        me = host.server.signIn("+998901234567");
        host.launch(new Intent(host.app, ProfilesSearchOptionsActivity.class));
        host.click(R.id.dating);
        host.waitFor(() -> host.text("Magic City") != null);
        assertTrue(host.text("Kitob kafe") != null);

        // with no gender known, turning dating on asks for it; cancelling leaves dating off
        ToggleButton toggle = host.row("Magic City").findViewById(R.id.toggle);
        // Idling shows the gender prompt; the toggle stays off until a gender is confirmed.
        toggle.performClick();
        host.idle();
        assertFalse(toggle.isChecked());
        host.answer(DialogInterface.BUTTON_NEGATIVE);
        // Cancelling sends nothing, so the server still reports dating off at the first point.
        assertFalse(point(0).get("dating").getAsBoolean());

        toggle.performClick();
        host.idle();
        // The positive button stays disabled until a gender radio button is checked.
        assertFalse(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        ((RadioButton) host.find(R.id.gender_male)).setChecked(true);
        host.answer(DialogInterface.BUTTON_POSITIVE);
        host.waitFor(() -> toggle.isChecked());
        assertTrue(point(0).get("dating").getAsBoolean());
        // Confirming saves the gender on the profile as well as turning the point on.
        assertEquals("MALE", host.server.call(me, "GET", "/api/profile/get", null).getAsJsonObject("data").get("gender").getAsString());

        // the place opens its dating tab: girls first, then boys
        host.tapRow("Magic City");
        // The title names the place, and the girls' tab comes first, showing the two female users
        // at that point.
        host.waitFor(() -> host.text("Nodira") != null);
        assertEquals(host.app.getString(R.string.dating_in_city, "Magic City"), host.top().getTitle());
        assertTrue(host.text("Dilnoza") != null);
        // The male user of the same point is absent from the girls' tab.
        assertNull(host.text("Sardor"));
        host.text(host.app.getString(R.string.boys)).performClick();
        host.waitFor(() -> host.text("Sardor") != null);
        // The boys' tab leaves out the male user of the other point, and also the app's user, even
        // though he is now male and dating there.
        assertNull(host.text("Olim"));
        assertNull(host.text("Jasur Toshev"));

        // subscribing tags the user with the place
        UserItem sardor = (UserItem) host.row("Sardor");
        // The row's button subscribes, and the subscription is recorded with the place name as its
        // tag.
        sardor.button.performClick();
        host.waitFor(sardor::isSubscribed);
        assertTrue(host.server.call(me, "GET", "/api/profile/subscriptions/list?limit=20&offset=0", null).toString()
                .contains("\"tags\":[\"Magic City\"]"));

        // back to the girls
        host.text(host.app.getString(R.string.girls)).performClick();
        host.waitFor(() -> host.text("Nodira") != null);
    }

    @Test
    public void theGenderPromptOfAPlaceOutlivesATurnOfTheDevice() {
        host.signUp("+998 90 123-45-67", "Jasur", "Toshev");
        me = host.server.signIn("+998901234567");
        host.launch(new Intent(host.app, DatingActivity.class));
        host.waitFor(() -> host.text("Kitob kafe") != null);

        // the prompt of the second place, answered after the turn, turns dating on there
        host.row("Kitob kafe").findViewById(R.id.toggle).performClick();
        host.idle();
        // The rotation happens while the second place's prompt is open, and the rebuilt dialog
        // must still start with its positive button disabled.
        host.rotate();
        assertFalse(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        ((RadioButton) host.find(R.id.gender_female)).setChecked(true);
        host.answer(DialogInterface.BUTTON_POSITIVE);
        // The answer goes to the place whose toggle opened the prompt: the second point turns on
        // and the first stays off.
        host.waitFor(() -> point(1).get("dating").getAsBoolean());
        assertFalse(point(0).get("dating").getAsBoolean());
    }

    @Test
    public void turningDatingOffHidesTheLists() {
        host.signUp("+998 90 123-45-67", "Jasur", "Toshev");
        me = host.server.signIn("+998901234567");
        // Dating is already on at the second point on the server before the screen opens, so the
        // place starts in the on state.
        host.server.call(me, "POST", "/api/profile/dating/set-flag", "{\"point_id\":2,\"value\":true}");
        // The male user at that point is followed with a "~friend" tag, and the boys' tab must
        // show him as subscribed.
        host.subscribe(me, host.id(host.server.signIn("+998903334477")), "~friend");
        host.followTwenty(me);
        host.launch(new Intent(host.app, DatingActivity.class));
        host.waitFor(() -> host.text("Kitob kafe") != null);
        host.tapRow("Kitob kafe");
        // The header reads open_to_dating because the flag was set on the server beforehand.
        host.waitFor(() -> host.text(host.app.getString(R.string.open_to_dating)) != null);
        assertEquals(host.app.getString(R.string.dating_in_city, "Kitob kafe"), host.top().getTitle());

        // no girls there; Olim among the boys, followed before twenty others
        host.waitFor(() -> host.text(host.app.getString(R.string.not_found)) != null);
        host.text(host.app.getString(R.string.boys)).performClick();
        host.waitFor(() -> host.text("Olim") != null);
        assertTrue(((UserItem) host.row("Olim")).isSubscribed());

        // turning dating off needs no gender, and hides the lists
        View header = (View) host.text(host.app.getString(R.string.open_to_dating)).getParent().getParent();
        header.findViewById(R.id.toggle).performClick();
        // The server's flag at the second point turns off without any prompt.
        host.waitFor(() -> !point(1).get("dating").getAsBoolean());
        host.waitFor(() -> host.text(host.app.getString(R.string.not_open_to_dating)) != null);
        // The tab host is hidden, and the app still has no gender for the user, since turning
        // dating off never asked for one.
        assertFalse(host.find(android.R.id.tabhost).isShown());
        assertFalse(host.app.settings.getUser().isGenderKnown());
    }
}
