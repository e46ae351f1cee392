/*
 * Robolectric tests for the home feed and profile timelines. The feed is filled through Host with
 * posts, follows and likes made on the server, then checked through the view type codes that types
 * reads from the list adapter. The tests cover paging, pull to refresh, the cached page shown
 * offline, and the screens that rows open. They also cover new posts arriving while the feed is
 * open, the user's own profile tab, and the friend request that removes a suggestion.
 */
package uz.muloqot.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uz.muloqot.app.Host.ME;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import uz.muloqot.app.data.model.TimelinePost;
import uz.muloqot.app.ui.AlbumPictureCommentsActivity;
import uz.muloqot.app.ui.AlbumsActivity;
import uz.muloqot.app.ui.CommunityTimelineActivity;
import uz.muloqot.app.ui.FriendsActivity;
import uz.muloqot.app.ui.MainActivity;
import uz.muloqot.app.ui.OnlyFriendsActivity;
import uz.muloqot.app.ui.ProfileEditActivity;
import uz.muloqot.app.ui.ProfileTimelineActivity;
import uz.muloqot.app.ui.TimelineItemTypes;
import uz.muloqot.app.ui.UserAlbumActivity;

/** The home feed, its poller and the profile timelines. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TimelineTest {

    @Rule public Host host = new Host();

    /** The feed's posts and suggestions in order, as view types. */
    static String types(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof TimelinePost) {
                out.append(TimelineItemTypes.getType((TimelinePost) item)).append(' ');
            }
        }
        return out.toString().trim();
    }

    @Test
    public void feedShowsPostsAndSuggestionsPagesOnScrollAndRefreshesOnPull() {
        String bobur = host.followed(12);
        ListView list = host.find(R.id.timeline);
        // the first page of 10, newest first, the suggested profiles at 2 and a community at 5
        host.waitFor(() -> types(list).equals("0 0 10 0 0 11 0 0 0 0 0 0"));
        assertNotNull(host.text("Post 11"));

        // Scrolling to the end loads the next page. That gives 14 entries: 12 posts plus the two
        // suggestion rows, where the first page had 10 posts.
        list.smoothScrollToPosition(list.getCount() - 1);
        host.waitFor(() -> types(list).split(" ").length == 14);
        // a short page ends the paging
        list.smoothScrollToPosition(list.getCount() - 1);
        // A second scroll reaches the end without another load, so the count stays 14.
        host.waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        assertEquals(14, types(list).split(" ").length);

        // A post made on the server shows only after the list is back at the top and pulled to
        // refresh.
        host.post(bobur, "Yangi post");
        list.setSelection(0);
        host.idle();
        host.pull(R.id.swipe_refresh_layout);
        host.waitFor(() -> host.text("Yangi post") != null);
    }

    @Test
    public void feedShowsItsCachedPageWhenTheServerIsUnreachable() throws IOException {
        // One post is seen, the app goes home, the server becomes unreachable and the app starts
        // again. A no-network toast appears and the stored Post 0 is still shown.
        host.followed(1);
        host.waitFor(() -> host.text("Post 0") != null);
        host.home();
        host.unreachable();
        host.start();
        host.waitFor(() -> host.app.getString(R.string.no_network).equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(host.text("Post 0"));
    }

    @Test
    public void feedRowsOpenTheirScreens() throws IOException {
        String bobur = host.user("+998901112233", "Bobur", "Karimov");
        for (int i = 0; i < 5; i++) {
            host.post(bobur, "Post " + i);
        }
        // The album id comes from the album of the first photo the server lists for Bobur.
        int album = host.albumPhotos(bobur).get(0).getAsJsonObject().getAsJsonObject("album").get("id").getAsInt();
        host.subscribe(host.server.signIn(ME), host.id(bobur));
        host.signUp(ME, "Ali", "Valiyev");
        ListView list = host.find(R.id.timeline);
        // Type 7 heads the list, followed by five posts and the two suggestion rows: 8 entries.
        host.waitFor(() -> types(list).equals("7 0 10 0 0 11 0 0"));
        View albumRow = list.getChildAt(0);

        // a photo of the album update's grid
        GridView grid = albumRow.findViewById(R.id.image_grid);
        // Waits for the grid to show two photos, then opens the comments of the second.
        host.waitFor(() -> grid.getChildCount() == 2);
        grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));
        assertTrue(host.follow() instanceof AlbumPictureCommentsActivity);
        host.back();

        // the album itself, whose id goes as the int that UserAlbumActivity reads
        albumRow.findViewById(R.id.album_image_text).performClick();
        Activity albumScreen = host.follow();
        assertTrue(albumScreen instanceof UserAlbumActivity);
        // -1 as the default makes a missing extra fail the comparison.
        assertEquals(album, albumScreen.getIntent().getIntExtra("album_id", -1));
        host.back();

        albumRow.findViewById(R.id.profile_image).performClick();
        assertTrue(host.follow() instanceof ProfileTimelineActivity);
        host.back();

        // The suggested profiles row is at position 2 and the community row at position 5. Each is
        // scrolled into view before its button is clicked.
        list.setSelection(2);
        host.idle();
        assertTrue(host.click(R.id.suggested_profiles_view_all) instanceof FriendsActivity);
        // The view-all link opens the friends screen with ACTIVE set to 2.
        assertEquals(2, host.top().getIntent().getIntExtra("ACTIVE", 0));
        host.back();

        list.setSelection(5);
        host.idle();
        assertTrue(host.click(R.id.suggested_community_view) instanceof CommunityTimelineActivity);
    }

    @Test
    @Config(instrumentedPackages = "com.path.android.jobqueue")
    public void newPostsComeInWhileTheFeedIsOpen() {
        String bobur = host.followed(6);
        ListView list = host.find(R.id.timeline);
        host.waitFor(() -> list.getAdapter().getCount() > 6);
        // Scrolled to position 4, away from the top, before the new post is made.
        list.setSelection(4);
        host.idle();
        host.post(bobur, "Yangi xabar");

        // a minute on the device's clock (which the job queue reads here), and the connectivity
        // broadcast that the device sends to a new network listener
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        host.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // scrolled down: the new post waits behind the button
        host.waitFor(() -> host.find(R.id.new_stories_layout).getVisibility() == View.VISIBLE);
        assertNull(host.text("Yangi xabar"));
        host.click(R.id.new_stories);
        host.waitFor(() -> host.text("Yangi xabar") != null);
        // Tapping the button shows the post and returns the list to the top.
        assertEquals(0, list.getFirstVisiblePosition());
    }

    @Test
    public void myProfileTabShowsMyHeaderAndPosts() {
        String me = host.server.signIn(ME);
        host.post(me, "Mening postim");
        // Ali's post and one friend are made before sign-up, so his profile tab shows the post and
        // a friend count of 1.
        host.befriend(host.user("+998901112233", "Bobur", "Karimov"), me);
        MainActivity main = host.signUp(ME, "Ali", "Valiyev");
        // Tab 4 is the last of the five tabs.
        host.tab(4);
        host.waitFor(() -> host.text("Mening postim") != null);
        assertNotNull(host.text("Ali Valiyev"));
        assertEquals("1", ((android.widget.TextView) main.findViewById(R.id.friends_count)).getText().toString());

        assertTrue(host.click(R.id.friends) instanceof OnlyFriendsActivity);
        host.back();
        assertTrue(host.click(R.id.photos) instanceof AlbumsActivity);
        host.back();
        assertTrue(host.menu(R.id.action_edit) instanceof ProfileEditActivity);
    }

    @Test
    public void otherProfileSendsAFriendRequestAndItsSuggestionGoes() {
        host.user("+998901112233", "Bobur", "Karimov");
        String me = host.server.signIn(ME);
        for (int i = 0; i < 3; i++) {
            host.post(me, "Post " + i);
        }
        host.signUp(ME, "Ali", "Valiyev");
        host.waitFor(() -> host.text("Bobur Karimov") != null);
        host.click(R.id.suggested_profile);
        Activity profile = host.follow();
        assertTrue(profile instanceof ProfileTimelineActivity);
        host.waitFor(() -> host.text(host.app.getString(R.string.become_friends)) != null);
        assertNotNull(host.text(host.app.getString(R.string.no_posts_yet)));

        // The primary button sends a friend request. The profile screen then sets RESULT_OK with
        // ACTION_CODE 2 as the result it returns to the feed.
        host.click(R.id.primary);
        host.waitFor(() -> host.text(host.app.getString(R.string.friendship_request_has_been_sent)) != null);
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        assertEquals(2, shadowOf(profile).getResultIntent().getIntExtra("ACTION_CODE", 0));
        host.back();
        ListView list = host.find(R.id.timeline);
        host.idle();
        // ListView keeps its own item count until told of a data change, so equal counts show the
        // adapter notified the list. Type 10, the suggested profiles row, must then be gone.
        assertEquals("the list heard of the change", list.getAdapter().getCount(), list.getCount());
        assertFalse(types(list).contains("10"));
    }

    @Test
    public void todaysPopularPostIsHeadedAsTodays() {
        String dilnoza = host.user("+998901112244", "Dilnoza", "Rahimova");
        // Dilnoza's post is liked before the feed loads. Once the list is scrolled to position 8,
        // the post's row carries the top-today header.
        int top = host.post(dilnoza, "Top post").get("id").getAsInt();
        host.like(dilnoza, "POST", top);
        host.followed(12);
        ListView list = host.find(R.id.timeline);
        host.waitFor(() -> list.getCount() > 8);
        list.setSelection(8);
        host.waitFor(() -> host.text("Top post") != null);
        TextView header = host.row("Top post").findViewById(R.id.top_header_text);
        assertEquals(host.app.getString(R.string.top_today), header.getText().toString());
    }
}
