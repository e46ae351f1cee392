/*
 * Drives the app's friends screens against the Host rule's local server. Each test seeds users and
 * friend requests straight through server endpoints, signs its own user up through the app, then
 * taps rows and dialogs. It then checks both what the screen shows and what the server now holds.
 * It covers MainActivity's friends tab, the paged FriendsActivity, profile headers and
 * OnlyFriendsActivity, and each wait goes through host.waitFor so the app's reloads have answered
 * before the next step.
 */
package uz.muloqot.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import uz.muloqot.app.ui.FriendsActivity;
import uz.muloqot.app.ui.OnlyFriendsActivity;
import uz.muloqot.app.ui.ProfileTimelineActivity;

/** The friends tab and lists, friend requests and suggestions. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    @Rule public Host host = new Host();

    /**
     * Server tokens of the three seeded users, made anew for each test.
     */
    private String sardor, dilnoza, nodir;

    /** Taps MainActivity's friends tab, and waits until it shows this name. */
    private void openTab(String name) {
        host.tab(2);
        // host.text only finds views on the screen, so this waits for the tab's own page and not a
        // neighbouring pager page.
        host.waitFor(() -> host.text(name) != null);
    }

    /**
     * Jumps with no scroll animation and runs the looper once, so the page is laid out before the
     * next lookup.
     */
    private void swipeTo(int page) {
        ((ViewPager) host.find(R.id.viewpager)).setCurrentItem(page, false);
        host.idle();
    }

    private JsonObject call(String token, String path, String body) {
        return host.server.call(token, "POST", path, body).getAsJsonObject();
    }

    private int requestsTo(String token) {
        // Reads data.count, the number of requests to the token's user; the limit of 9 only bounds
        // the rows sent back.
        return call(token, "/api/profile/friend/request/list", "{\"limit\":9}").getAsJsonObject("data").get("count").getAsInt();
    }

    private boolean friends(String token, int with) {
        // A substring check on the raw JSON: with 1, the trailing comma keeps "\"id\":1," from
        // matching "\"id\":12,".
        return call(token, "/api/profile/friend/list", "{\"limit\":9}").toString().contains("\"id\":" + with + ",");
    }

    @Before
    public void people() {
        sardor = host.user("+998902223344", "Sardor", "Karimov");
        dilnoza = host.user("+998903334455", "Dilnoza", "Rahimova");
        nodir = host.user("+998903334466", "Nodir", "Aliev");
    }

    /** Signs me up; Sardor and Dilnoza have asked me for friendship. Returns my token. */
    private String signUpWithRequests() {
        host.signUp("+998 90 123-45-67", "Jasur", "Toshev");
        // My profile id, taken from the app's saved user after sign-up, is the target of both
        // requests.
        int me = host.app.settings.getUser().id;
        host.request(sardor, me);
        host.request(dilnoza, me);
        // The same phone without spaces or dashes gives a server token for server-side checks on
        // my account.
        return host.server.signIn("+998901234567");
    }

    @Test
    public void friendsTabListsEachSectionAndSavesCounts() {
        Device.AddressBook.install()
                .add(1, "Ali", Device.AddressBook.PHONE, "+998 90 111-22-33")
                .add(2, "Bobur", Device.AddressBook.PHONE, "+998 97 777-66-55");
        host.user("+998901112233", "Ali", "Valiyev");
        // Returns only once the address book is on the server, so the contact sections have
        // something to count.
        String me = host.signUpWithContacts("+998 90 123-45-67", "Jasur", "Toshev");
        host.befriend(host.user("+998903334477", "Olim", "Olimov"), me);
        // Sent in this order, so Nodir's request is the newest and Sardor's the oldest.
        for (String from : new String[]{sardor, dilnoza, nodir}) {
            host.request(from, host.id(me));
        }

        openTab("Nodir Aliev");

        // two of three requests, newest first, and "all" for the rest
        assertTrue(host.screen().contains("So'rovlar\n  Barchasi\n  Nodir Aliev\n"));
        // Sardor's request, the oldest, falls outside the two shown.
        assertNull(host.text("Sardor Karimov"));
        // requests, suggestions (Ali), friends (Olim), contacts in the app (Ali), other contacts (Bobur)
        assertEquals(Arrays.asList(3, 1, 1, 1, 1), host.app.settings.getFriendTabCounts());
        RecyclerView list = host.find(R.id.friend_list);
        // RecyclerView binds rows only near the visible area; scrolling to the last item makes the
        // contact sections exist as views for text and row.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        host.waitFor(() -> host.text("Bobur") != null);
        assertTrue(host.screen().contains("Muloqotda\n  Ali Valiyev\n"));
        // Bobur has no account, so his row's main button invites him instead of offering
        // friendship.
        assertEquals(host.app.getString(R.string.invite), ((TextView) host.row("Bobur").findViewById(R.id.primary)).getText());
    }

    @Test
    public void allOpensTheListsWithTheirCounts() {
        signUpWithRequests();
        // A third request, so the requests page title shows 3.
        host.request(nodir, host.app.settings.getUser().id);
        openTab("Nodir Aliev");

        host.row("So'rovlar").findViewById(R.id.all).performClick();
        FriendsActivity lists = (FriendsActivity) host.follow();
        host.waitFor(() -> host.text("Sardor Karimov") != null);
        assertTrue(host.screen().contains("So'rovlar 3\n  Tavsiyalar\n  Do'stlar\n  Muloqotda\n  Boshqa kontaktlar\n"));
        // Opened from the requests section, the pager starts on page 0.
        assertEquals(0, ((ViewPager) host.find(R.id.viewpager)).getCurrentItem());

        // confirming from the list reloads it
        host.row("Sardor Karimov").findViewById(R.id.primary).performClick();
        // Sardor leaves the requests page once it reloads, while Dilnoza's request stays.
        host.waitFor(() -> host.text("Sardor Karimov") == null);
        assertTrue(host.text("Dilnoza Rahimova") != null);

        // the friends tab, and a row opens that profile
        swipeTo(2);
        host.waitFor(() -> host.text("Sardor Karimov") != null);
        // The activity title follows the page the pager shows.
        assertEquals(host.app.getString(R.string.friends), lists.getTitle());
        host.row("Sardor Karimov").performClick();
        // The started intent is only read, not followed, so the profile is checked by its extras
        // alone.
        Intent profile = shadowOf(lists).getNextStartedActivity();
        assertEquals(ProfileTimelineActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(FriendsActivity.FRIENDS, profile.getIntExtra("TYPE", 0));
        assertTrue(profile.getStringExtra("USER").contains("\"id\":" + host.id(sardor) + ","));
    }

    @Test
    public void acceptingARequestMakesAFriend() {
        String me = signUpWithRequests();
        openTab("Sardor Karimov");

        host.row("Sardor Karimov").findViewById(R.id.primary).performClick();
        // Waits on the server and not the screen, as the row stays until the tab reloads.
        host.waitFor(() -> friends(me, host.id(sardor)));

        // the tab reloads: Sardor is under friends, with no buttons
        RecyclerView list = host.find(R.id.friend_list);
        // Scrolls inside the predicate because the reload replaces the adapter: a scroll made
        // before it would be lost, and the friends section lies below the requests and
        // suggestions.
        host.waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            host.idle();
            return host.text("Sardor Karimov") != null && !host.row("Sardor Karimov").findViewById(R.id.primary).isShown();
        });
        assertTrue(host.screen().contains("Do'stlar\n  Sardor Karimov\n"));
        // Dilnoza's request is the one left.
        assertEquals(1, requestsTo(me));
    }

    @Test
    public void rejectingAsksFirstAndFailsOnAnAnsweredRequest() {
        String me = signUpWithRequests();
        openTab("Sardor Karimov");

        // The secondary button asks first; the negative answer sends nothing, so both requests
        // remain.
        host.row("Sardor Karimov").findViewById(R.id.secondary).performClick();
        assertTrue(host.screen().contains("Sardor Karimov yuborgan do'stlik so'rovi rad etiladi."));
        host.answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, requestsTo(me));

        host.row("Sardor Karimov").findViewById(R.id.secondary).performClick();
        host.answer(DialogInterface.BUTTON_POSITIVE);
        host.waitFor(() -> requestsTo(me) == 1);
        // the tab reloads: Sardor is a suggestion now
        host.waitFor(() -> host.text("Sardor Karimov") != null && !host.row("Sardor Karimov").findViewById(R.id.secondary).isShown());
        assertFalse(friends(me, host.id(sardor)));

        // a request already answered elsewhere
        call(me, "/api/profile/friend/request/ignore/" + call(me, "/api/profile/friend/request/list", "{\"limit\":1}")
                .getAsJsonObject("data").getAsJsonArray("friendRequests").get(0).getAsJsonObject().get("id").getAsInt(), "{}");
        // Dilnoza's request, the only one left, was just ignored on the server, so the row still
        // on screen points at an answered request and the app shows request_error in a toast.
        host.row("Dilnoza Rahimova").findViewById(R.id.secondary).performClick();
        host.answer(DialogInterface.BUTTON_POSITIVE);
        host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(host.app.getString(R.string.request_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void becomeFriendsSendsARequest() {
        host.signUp("+998 90 123-45-67", "Jasur", "Toshev");
        openTab("Dilnoza Rahimova");

        host.row("Dilnoza Rahimova").findViewById(R.id.primary).performClick();
        // Only the tapped suggestion gets a request.
        host.waitFor(() -> requestsTo(dilnoza) == 1);
        // the tab reloads: a pending request is no suggestion
        host.waitFor(() -> host.text("Dilnoza Rahimova") == null);
        assertEquals(0, requestsTo(sardor));
    }

    @Test
    public void suggestionsAskBeforeSending() {
        host.signUp("+998 90 123-45-67", "Jasur", "Toshev");
        // The ACTIVE extra opens FriendsActivity straight on the suggestions page.
        host.launch(new Intent(host.app, FriendsActivity.class).putExtra(FriendsActivity.ACTIVE, FriendsActivity.SUGGESTIONS));
        host.waitFor(() -> host.text("Nodir Aliev") != null);
        assertEquals(host.app.getString(R.string.suggestions), host.top().getTitle());

        host.row("Nodir Aliev").findViewById(R.id.primary).performClick();
        // Cancelling the confirmation sends nothing.
        host.answer(DialogInterface.BUTTON_NEGATIVE);
        // Dilnoza's secondary button sends her no request, as the later check of her count shows.
        host.row("Dilnoza Rahimova").findViewById(R.id.secondary).performClick();
        host.row("Nodir Aliev").findViewById(R.id.primary).performClick();
        // The confirmation text is the are_sure string formatted with the row's name.
        assertTrue(host.screen().contains(host.app.getString(R.string.are_sure_send_friend_request, "Nodir Aliev")));
        host.answer(DialogInterface.BUTTON_POSITIVE);
        host.waitFor(() -> requestsTo(nodir) == 1);
        assertEquals(0, requestsTo(dilnoza));

        host.row("Sardor Karimov").performClick();
        // top is the FriendsActivity that started the profile; its intent is read, not launched.
        Intent profile = shadowOf(host.top()).getNextStartedActivity();
        assertTrue(profile.getStringExtra("USER").contains("\"id\":" + host.id(sardor) + ","));
    }

    @Test
    public void aLoneUserSeesEmptyLists() {
        // Both ask Dilnoza before anyone signs in through the app.
        host.request(sardor, host.id(dilnoza));
        host.request(nodir, host.id(dilnoza));
        // signed up as Dilnoza: her suggestions leave out those who asked her
        call(dilnoza, "/api/profile/update", "{\"firstName\":\"\"}");
        // Signing in with Dilnoza's phone makes the app's user her existing profile, with two
        // incoming requests and no friends.
        host.signUp("+998 90 333-44-55", "Dilnoza", "Rahimova");
        host.launch(new Intent(host.app, FriendsActivity.class).putExtra(FriendsActivity.ACTIVE, FriendsActivity.FRIENDS));
        host.waitFor(() -> host.text(host.app.getString(R.string.not_found)) != null);
        // Page 1 is suggestions, and it is empty too.
        swipeTo(1);
        host.waitFor(() -> host.text(host.app.getString(R.string.not_found)) != null);
    }

    @Test
    public void profileHeaderAnswersAndTheTabReloads() {
        String me = signUpWithRequests();
        openTab("Sardor Karimov");

        host.row("Sardor Karimov").performClick();
        host.follow();
        // The header shows the incoming request before its buttons are used.
        host.waitFor(() -> host.text(host.app.getString(R.string.this_user_offered_you_friendship)) != null);
        host.click(R.id.primary);
        host.waitFor(() -> host.text(host.app.getString(R.string.your_friend)) != null);
        assertTrue(friends(me, host.id(sardor)));
        host.back();
        // the tab reloads: Sardor's request is gone
        host.waitFor(() -> host.text("Sardor Karimov") == null || !host.row("Sardor Karimov").findViewById(R.id.secondary).isShown());

        host.row("Dilnoza Rahimova").performClick();
        host.follow();
        host.waitFor(() -> host.text(host.app.getString(R.string.this_user_offered_you_friendship)) != null);
        host.click(R.id.secondary);
        // Rejecting from the header also asks for confirmation.
        host.answer(DialogInterface.BUTTON_POSITIVE);
        host.waitFor(() -> host.text(host.app.getString(R.string.become_friends)) != null);
        // With no request left, the header offers become_friends, and its primary button sends a
        // new request.
        assertEquals(0, requestsTo(me));
        host.click(R.id.primary);
        host.waitFor(() -> host.text(host.app.getString(R.string.friendship_request_has_been_sent)) != null);
        assertEquals(1, requestsTo(dilnoza));
    }

    @Test
    public void friendsOfAUser() {
        // Nodir and Dilnoza become friends, while Dilnoza only asks Sardor, so that pair stays
        // pending.
        host.befriend(nodir, dilnoza);
        host.request(dilnoza, host.id(sardor));
        // Dilnoza also asks me here, which puts her on my friends tab.
        signUpWithRequests();
        openTab("Dilnoza Rahimova");
        host.row("Dilnoza Rahimova").performClick();
        host.follow();
        host.waitFor(() -> host.text(host.app.getString(R.string.this_user_offered_you_friendship)) != null);

        host.click(R.id.friends);
        // click follows, so top is already the activity the friends button started.
        assertTrue(host.top() instanceof OnlyFriendsActivity);
        host.waitFor(() -> host.text("Nodir Aliev") != null);
        // A pending request is not friendship, so Sardor is left out of Dilnoza's friends.
        assertNull(host.text("Sardor Karimov"));
    }
}
