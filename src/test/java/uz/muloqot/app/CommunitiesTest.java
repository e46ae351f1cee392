/*
 * Robolectric tests of communities and subscriptions on a 360 by 800 dp screen. They use
 * host.server to set up other users, subscriptions and friend requests, then act in the app and
 * compare its screens with what the server lists. They cover subscribing to and leaving a
 * community page, befriending its subscribers, and sorting and filtering the community catalogue.
 * They also cover editing subscription tags, a community followed before many others, and
 * following people from someone's subscription list.
 */
package uz.muloqot.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static uz.muloqot.app.Host.ME;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.JsonElement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import uz.muloqot.app.ui.CommunityActivity;
import uz.muloqot.app.ui.ProfileInfoActivity;
import uz.muloqot.app.ui.ProfileTimelineActivity;
import uz.muloqot.app.ui.SubscribersActivity;
import uz.muloqot.app.ui.layout.UserItem;

/**
 * Fixes the screen size through qualifiers and swaps the tab host classes for Host's RealTabHost
 * and RealTabSpec, used by the tab switching these tests do.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp", shadows = {Host.RealTabHost.class, Host.RealTabSpec.class})
public class CommunitiesTest {

    // JUnit applies the rule around each test, so every test starts from its own Host.
    @Rule public Host host = new Host();

    // Looks up a community by name in the server's list and returns its profile id, which is what
    // subscriptions point at; an unknown name fails the test, reporting that name.
    private int community(String token, String name) {
        for (JsonElement c : host.server.call(token, "POST", "/api/community/list", "{}").getAsJsonArray("data")) {
            if (c.getAsJsonObject().get("name").getAsString().equals(name)) {
                return c.getAsJsonObject().getAsJsonObject("profile").get("id").getAsInt();
            }
        }
        throw new AssertionError(name);
    }

    /** The subscriptions of the token's user, as the server keeps them. */
    private String subscriptions(String token) {
        // Returns the data array as JSON text, so tests check tags by substring and an empty list
        // as "[]".
        return host.server.call(token, "GET", "/api/profile/subscriptions/list", null).get("data").toString();
    }

    /** Signs up and opens the page of the community Kino from the communities tab. */
    private void openKino() {
        host.signUp(ME, "Ali", "Valiyev");
        // The fourth tab lists communities, awaited until four rows show.
        host.tab(3);
        host.waitFor(() -> ((RecyclerView) host.find(R.id.community_list)).getChildCount() == 4);
        host.row("Kino").performClick();
        host.follow();
        // The page counts as loaded once its kino.example text is shown.
        host.waitFor(() -> host.text("kino.example") != null);
    }

    private void waitShown(int id) {
        host.waitFor(() -> host.find(id).getVisibility() == View.VISIBLE);
    }

    @Test
    public void communitiesTabOpensAPageToSubscribeAndUnsubscribe() {
        openKino();
        host.waitFor(() -> host.text("Kinoteatrlarda yangi premyera") != null);
        assertNotNull(host.text("Haftaning eng yaxshi filmi"));
        assertNotNull(host.text("Yangi filmlar"));

        // The primary button subscribes; the status view appearing in its place means the server
        // answered, and the subscription is tagged ~friend.
        host.click(R.id.primary);
        waitShown(R.id.subscription_status);
        // A fresh token for the app user's number lets the test read that user's subscriptions
        // straight from the server.
        String me = host.server.signIn("+998901234567");
        assertTrue(subscriptions(me), subscriptions(me).contains("\"tags\":[\"~friend\"]"));

        // Leaving takes the menu action and a confirmation, after which the primary button returns
        // and no subscription is left.
        host.menu(R.id.action_unsubscribe);
        host.answer(DialogInterface.BUTTON_POSITIVE);
        waitShown(R.id.primary);
        assertEquals("[]", subscriptions(me));
    }

    @Test
    public void subscribersOfACommunityCanBeBefriended() {
        String bobur = host.user("+998911112233", "Bobur", ""), dilnoza = host.user("+998911112244", "Dilnoza", "");
        // Bobur and Dilnoza both subscribe to Kino; Bobur's token only serves to find Kino's id.
        host.subscribe(bobur, community(bobur, "Kino"), "~friend");
        host.subscribe(dilnoza, community(bobur, "Kino"), "~friend");
        openKino();
        // Dilnoza asks Ali for friendship, which her row then states.
        host.request(dilnoza, host.app.settings.getUser().id);

        // The friends button opens the community's subscribers, here the two who subscribed.
        host.click(R.id.friends);
        assertTrue(host.top() instanceof SubscribersActivity);
        host.waitFor(() -> ((RecyclerView) host.find(R.id.friend_list)).getChildCount() == 2);
        View dilnozaRow = host.row("Dilnoza");
        assertEquals(host.app.getString(R.string.this_user_offered_you_friendship), ((TextView) dilnozaRow.findViewById(R.id.content)).getText());
        // Tapping Bobur's button sends him a request and tapping Dilnoza's accepts hers; the
        // server then lists Ali among her friends and among Bobur's incoming requests.
        host.row("Bobur").findViewById(R.id.primary).performClick();
        dilnozaRow.findViewById(R.id.primary).performClick();
        host.waitFor(() -> host.text(host.app.getString(R.string.your_friend)) != null);
        assertNotNull(host.text(host.app.getString(R.string.friendship_request_has_been_sent)));
        host.waitFor(() -> host.server.call(dilnoza, "POST", "/api/profile/friend/list", "{}").toString().contains("Ali Valiyev")
                && host.server.call(bobur, "POST", "/api/profile/friend/request/list", "{}").toString().contains("Ali Valiyev"));

        host.row("Bobur").performClick();
        assertTrue(host.follow() instanceof ProfileTimelineActivity);
    }

    @Test
    public void categoriesSortAndSubscriptionTags() {
        String bobur = host.user("+998911112233", "Bobur", "");
        // Bobur's subscription makes Shahar yangiliklari the more followed community, so it is
        // listed first.
        host.subscribe(bobur, community(bobur, "Shahar yangiliklari"), "~community");
        host.signUp(ME, "Ali", "Valiyev");
        host.launch(new Intent(host.app, CommunityActivity.class));
        host.waitFor(() -> host.top().findViewById(R.id.list) != null && ((ListView) host.find(R.id.list)).getChildCount() == 2);
        assertEquals("most followed first", 0, ((ListView) host.find(R.id.list)).indexOfChild(host.row("Shahar yangiliklari")));
        // Sorting alphabetically puts Iqtisod first instead.
        host.menu(R.menu.communities_sort_alphabetically);
        host.waitFor(() -> ((ListView) host.find(R.id.list)).indexOfChild(host.row("Iqtisod")) == 0);

        ((Spinner) host.find(R.id.action_category)).setSelection(1);
        host.waitFor(() -> host.text("Futbol") != null);
        ToggleButton subscribe = host.row("Futbol").findViewById(R.id.subscribe);
        // The toggle stays disabled until the server answers, and the new subscription carries
        // ~community.
        subscribe.performClick();
        String me = host.server.signIn("+998901234567");
        host.waitFor(() -> subscribe.isEnabled() && subscriptions(me).contains("\"tags\":[\"~community\"]"));

        // subscribed: the tap opens the tags of the subscription
        subscribe.performClick();
        host.waitFor(() -> host.text(host.app.getString(R.string.add_tag)) != null);
        Dialog tags = ShadowDialog.getLatestDialog();
        ListView list = tags.findViewById(R.id.list);
        // The tag editor opens with the fourth entry checked for the existing subscription.
        assertTrue(list.isItemChecked(3));
        host.click(R.id.add);
        // Adding ~community again is refused with tag_already_exists.
        host.type(android.R.id.text1, "~community");
        host.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(host.app.getString(R.string.tag_already_exists), ShadowToast.getTextOfLatestToast());
        // Sport is added through the editor's own add button, giving six entries with Sport last,
        // which is checked before saving.
        tags.findViewById(R.id.add).performClick();
        host.idle();
        host.type(android.R.id.text1, "Sport");
        host.answer(DialogInterface.BUTTON_POSITIVE);
        host.waitFor(() -> list.getCount() == 6);
        list.setItemChecked(5, true);
        ((android.app.AlertDialog) tags).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.waitFor(() -> subscriptions(me).contains("\"tags\":[\"~community\",\"Sport\"]"));

        // A third tap opens a new editor, whose unsubscribe removes the subscription and unchecks
        // the toggle.
        subscribe.performClick();
        host.waitFor(() -> ShadowDialog.getLatestDialog() != tags && host.text(host.app.getString(R.string.add_tag)) != null);
        host.click(R.id.unsubscribe);
        host.waitFor(() -> subscriptions(me).equals("[]") && subscribe.isEnabled());
        assertFalse(subscribe.isChecked());
    }

    @Test
    public void aCommunityFollowedBeforeTwentyOthersShowsFollowedWithItsTags() {
        host.signUp(ME, "Ali", "Valiyev");
        String me = host.server.signIn("+998901234567");
        host.subscribe(me, community(me, "Shahar yangiliklari"), "~community");
        // Ali follows twenty more after Shahar yangiliklari, yet its row still shows as subscribed
        // and its editor has the tag checked.
        host.followTwenty(me);
        host.launch(new Intent(host.app, CommunityActivity.class));
        host.waitFor(() -> host.top().findViewById(R.id.list) != null && ((ListView) host.find(R.id.list)).getChildCount() == 2);
        ToggleButton subscribe = host.row("Shahar yangiliklari").findViewById(R.id.subscribe);
        assertTrue(subscribe.isChecked());
        subscribe.performClick();
        host.waitFor(() -> host.text(host.app.getString(R.string.add_tag)) != null);
        assertTrue(((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).isItemChecked(3));
        // the editor is closed when the device turns, as the list it points into is loaded anew
        host.rotate();
        // After the turn no editor is left open.
        assertNull(host.text(host.app.getString(R.string.add_tag)));
    }

    @Test
    public void someonesSubscriptionsCanBeFollowedFromTheList() {
        String bobur = host.user("+998911112233", "Bobur", ""), dilnoza = host.user("+998911112244", "Dilnoza", "");
        host.signUp(ME, "Ali", "Valiyev");
        // Bobur follows Dilnoza and Ali, so his subscriptions list holds both.
        host.subscribe(bobur, host.id(dilnoza), "~friend");
        host.subscribe(bobur, host.app.settings.getUser().id, "~friend");
        host.launch(new Intent(host.app, ProfileInfoActivity.class).putExtra("USER_ID", host.id(bobur)));
        host.waitFor(() -> host.text(host.app.getString(R.string.subscriptions)) != null);
        host.text(host.app.getString(R.string.subscriptions)).performClick();
        host.waitFor(() -> host.text("Dilnoza") != null);

        // Ali's own row is marked as you and has no follow button.
        UserItem mine = (UserItem) host.row("Ali Valiyev (" + host.app.getString(R.string.you) + ")");
        assertEquals(View.GONE, mine.button.getVisibility());
        UserItem row = (UserItem) host.row("Dilnoza");
        // Following from this list tags the subscription addressbook, and a second tap removes it.
        row.button.performClick();
        String me = host.server.signIn("+998901234567");
        host.waitFor(() -> row.isSubscribed() && subscriptions(me).contains("\"tags\":[\"addressbook\"]"));
        row.button.performClick();
        host.waitFor(() -> !row.isSubscribed() && subscriptions(me).equals("[]"));

        // Dilnoza follows no one, so her subscriptions page shows the empty message with her name.
        row.onProfileClick();
        host.follow();
        host.waitFor(() -> host.text(host.app.getString(R.string.subscriptions)) != null);
        host.text(host.app.getString(R.string.subscriptions)).performClick();
        host.waitFor(() -> host.text(host.app.getString(R.string.user_x_has_not_subscribed_to_anyone_yet, "Dilnoza")) != null);
    }
}
