package uz.muloqot.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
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

/** The home feed, its poller and the profile timelines (B1-B3b). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TimelineTest {

    static final String ME = "+998 90 123-45-67";

    @Rule public Host host = new Host();

    /** Another user, signed in and named through the server's endpoints; returns the token. */
    static String person(Host host, String phone, String firstName) {
        String token = host.server.signIn(phone);
        host.server.call(token, "POST", "/api/profile/update", "{\"firstName\":\"" + firstName + "\",\"lastName\":\"Karimov\"}");
        return token;
    }

    static int id(Host host, String token) {
        return host.server.call(token, "GET", "/api/profile/get", null).getAsJsonObject("data").get("id").getAsInt();
    }

    /** A public text post; returns it. */
    static JsonObject text(Host host, String token, String content) {
        return host.server.call(token, "POST", "/api/profile/posts/create",
                "{\"type\":\"TEXT\",\"content\":\"" + content + "\"}").getAsJsonObject("data");
    }

    /**
     * Bobur, who wrote "Post 0" to "Post n-1", and a new user who follows him, signed up through
     * the app; returns Bobur's token.
     */
    static String followed(Host host, int posts) {
        String bobur = person(host, "+998901112233", "Bobur");
        for (int i = 0; i < posts; i++) {
            text(host, bobur, "Post " + i);
        }
        subscribe(host, host.server.signIn(ME), bobur);
        host.signUp(ME, "Ali", "Valiyev");
        return bobur;
    }

    /** The first user follows the second: the second's posts come into the first's feed. */
    static void subscribe(Host host, String token, String to) {
        host.server.call(token, "POST", "/api/profile/tags/set", "{\"tags\":[],\"profiles\":[" + id(host, to) + "]}");
    }

    static void befriend(Host host, String token, String other) {
        host.server.call(token, "POST", "/api/profile/friend/request/new", "{\"targetProfileId\":" + id(host, other) + "}");
        int request = host.server.call(other, "POST", "/api/profile/friend/request/list", "{}")
                .getAsJsonObject("data").getAsJsonArray("friendRequests").get(0).getAsJsonObject().get("id").getAsInt();
        host.server.call(other, "POST", "/api/profile/friend/request/accept/" + request, null);
    }

    /** Points the app at a port where no server listens. */
    static void unreachable(Host host) throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            host.app.settings.setTestServerApiUrl("http://127.0.0.1:" + socket.getLocalPort());
        }
    }

    /** A JPEG of one colour, as a camera or gallery keeps it. */
    static void jpeg(File file, int colour) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Uploads a JPEG to the file server as the user's other device would; returns its file id. */
    static String upload(Host host, String token, int colour) throws IOException {
        File file = new File(host.app.getCacheDir(), "upload.jpg");
        jpeg(file, colour);
        String access = host.server.call(token, "GET", "/api/profile/files/access", null).getAsJsonObject("data").get("id").getAsString();
        HttpURLConnection c = (HttpURLConnection) new URL(host.server.url() + "/api/upload").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", access);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b");
        try (OutputStream out = c.getOutputStream()) {
            out.write("--b\r\nContent-Disposition: form-data; name=\"file1\"; filename=\"a.jpg\"\r\n\r\n".getBytes());
            out.write(Files.readAllBytes(file.toPath()));
            out.write("\r\n--b--\r\n".getBytes());
        }
        return new com.google.gson.JsonParser().parse(new InputStreamReader(c.getInputStream())).getAsJsonObject()
                .getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
    }

    /** Two photos added to a new album, which makes an album update post; returns them. */
    static JsonArray albumPhotos(Host host, String token) throws IOException {
        int album = host.server.call(token, "POST", "/api/profile/albums/create", "{\"title\":\"Sayohat\"}")
                .getAsJsonObject("data").get("id").getAsInt();
        return host.server.call(token, "POST", "/api/profile/photos/add-list", "{\"albumId\":" + album + ",\"remoteFileIds\":[\""
                + upload(host, token, 0xffff0000) + "\",\"" + upload(host, token, 0xff00ff00) + "\"]}").getAsJsonArray("data");
    }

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
        String bobur = followed(host, 12);
        ListView list = host.find(R.id.timeline);
        // the first page of 10, newest first, the suggested profiles at 2 and a community at 5
        host.waitFor(() -> types(list).equals("0 0 10 0 0 11 0 0 0 0 0 0"));
        assertNotNull(host.text("Post 11"));

        list.smoothScrollToPosition(list.getCount() - 1);
        host.waitFor(() -> types(list).split(" ").length == 14);
        // a short page ends the paging
        list.smoothScrollToPosition(list.getCount() - 1);
        host.waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        assertEquals(14, types(list).split(" ").length);

        text(host, bobur, "Yangi post");
        list.setSelection(0);
        host.idle();
        host.pull(R.id.swipe_refresh_layout);
        host.waitFor(() -> host.text("Yangi post") != null);
    }

    @Test
    public void feedShowsItsCachedPageWhenTheServerIsUnreachable() throws IOException {
        followed(host, 1);
        host.waitFor(() -> host.text("Post 0") != null);
        host.home();
        unreachable(host);
        host.start();
        host.waitFor(() -> host.app.getString(R.string.no_network).equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(host.text("Post 0"));
    }

    @Test
    public void feedRowsOpenTheirScreens() throws IOException {
        String bobur = person(host, "+998901112233", "Bobur");
        for (int i = 0; i < 5; i++) {
            text(host, bobur, "Post " + i);
        }
        int album = albumPhotos(host, bobur).get(0).getAsJsonObject().getAsJsonObject("album").get("id").getAsInt();
        subscribe(host, host.server.signIn(ME), bobur);
        host.signUp(ME, "Ali", "Valiyev");
        ListView list = host.find(R.id.timeline);
        host.waitFor(() -> types(list).equals("7 0 10 0 0 11 0 0"));
        View albumRow = list.getChildAt(0);

        // a photo of the album update's grid
        GridView grid = albumRow.findViewById(R.id.image_grid);
        host.waitFor(() -> grid.getChildCount() == 2);
        grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));
        assertTrue(host.follow() instanceof AlbumPictureCommentsActivity);
        back();

        // the album itself, whose id goes as the int that UserAlbumActivity reads
        albumRow.findViewById(R.id.album_image_text).performClick();
        Activity albumScreen = host.follow();
        assertTrue(albumScreen instanceof UserAlbumActivity);
        assertEquals(album, albumScreen.getIntent().getIntExtra("album_id", -1));
        back();

        albumRow.findViewById(R.id.profile_image).performClick();
        assertTrue(host.follow() instanceof ProfileTimelineActivity);
        back();

        list.setSelection(2);
        host.idle();
        assertTrue(host.click(R.id.suggested_profiles_view_all) instanceof FriendsActivity);
        assertEquals(2, host.top().getIntent().getIntExtra("ACTIVE", 0));
        back();

        list.setSelection(5);
        host.idle();
        assertTrue(host.click(R.id.suggested_community_view) instanceof CommunityTimelineActivity);
    }

    @Test
    @Config(instrumentedPackages = "com.path.android.jobqueue")
    public void newPostsComeInWhileTheFeedIsOpen() {
        String bobur = followed(host, 6);
        ListView list = host.find(R.id.timeline);
        host.waitFor(() -> list.getAdapter().getCount() > 6);
        list.setSelection(4);
        host.idle();
        text(host, bobur, "Yangi xabar");

        // a minute on the device's clock (which the job queue reads here), and the connectivity
        // broadcast that the device sends to a new network listener
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        host.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // scrolled down: the new post waits behind the button
        host.waitFor(() -> host.find(R.id.new_stories_layout).getVisibility() == View.VISIBLE);
        assertNull(host.text("Yangi xabar"));
        host.click(R.id.new_stories);
        host.waitFor(() -> host.text("Yangi xabar") != null);
        assertEquals(0, list.getFirstVisiblePosition());
    }

    @Test
    public void myProfileTabShowsMyHeaderAndPosts() {
        String me = host.server.signIn(ME);
        text(host, me, "Mening postim");
        befriend(host, person(host, "+998901112233", "Bobur"), me);
        MainActivity main = host.signUp(ME, "Ali", "Valiyev");
        ((ViewPager) host.find(R.id.viewpager)).setCurrentItem(4);
        host.waitFor(() -> host.text("Mening postim") != null);
        assertNotNull(host.text("Ali Valiyev"));
        assertEquals("1", ((android.widget.TextView) main.findViewById(R.id.friends_count)).getText().toString());

        assertTrue(host.click(R.id.friends) instanceof OnlyFriendsActivity);
        back();
        assertTrue(host.click(R.id.photos) instanceof AlbumsActivity);
        back();
        shadowOf(main).clickMenuItem(R.id.action_edit);
        assertTrue(host.follow() instanceof ProfileEditActivity);
    }

    @Test
    public void otherProfileSendsAFriendRequestAndItsSuggestionGoes() {
        person(host, "+998901112233", "Bobur");
        String me = host.server.signIn(ME);
        for (int i = 0; i < 3; i++) {
            text(host, me, "Post " + i);
        }
        host.signUp(ME, "Ali", "Valiyev");
        host.waitFor(() -> host.text("Bobur Karimov") != null);
        host.click(R.id.suggested_profile);
        Activity profile = host.follow();
        assertTrue(profile instanceof ProfileTimelineActivity);
        host.waitFor(() -> host.text(host.app.getString(R.string.become_friends)) != null);
        assertNotNull(host.text(host.app.getString(R.string.no_posts_yet)));

        host.click(R.id.primary);
        host.waitFor(() -> host.text(host.app.getString(R.string.friendship_request_has_been_sent)) != null);
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        assertEquals(2, shadowOf(profile).getResultIntent().getIntExtra("ACTION_CODE", 0));
        back();
        assertFalse(types((ListView) host.find(R.id.timeline)).contains("10"));
    }

    private void back() {
        host.top().onBackPressed();
        host.follow();
    }
}
