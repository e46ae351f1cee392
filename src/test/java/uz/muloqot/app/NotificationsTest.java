/*
 * Tests the notifications tab, push registration, push delivery and the background poller, using
 * the Host rule's fake server to act as a second user who likes and comments on the signed-in
 * user's posts. Most tests call signUp first, which fills the shared fields for the tokens and ids
 * that the helpers and assertions use. Unread counts are always read back from the server, so they
 * show what the app has marked read. Scrolls and pulls are simulated by fetching the list's
 * private listener fields through reflection and calling them. Scheduled alarms and posted system
 * notifications are read through Robolectric shadows.
 */
package uz.muloqot.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import uz.muloqot.app.ui.AlbumPictureCommentsActivity;
import uz.muloqot.app.ui.CommentsActivity;
import uz.muloqot.app.ui.ProfileTimelineActivity;

/** The notifications tab, push registration, pushes and the background poller. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationsTest {

    @Rule public Host host = new Host();

    /**
     * me is the app user's own token, so server calls made with it act as that user; bobur is the
     * other user's token.
     */
    private String me, bobur;
    private int myId, post;

    /**
     * The app's user signs in, gets a friend request from Bobur, another user, and sets the
     * profile up; the tabs show that request and mark it read, and the app registers for push.
     * The user has a post.
     */
    private ListView signUp() {
        host.signIn("+998 90 123-45-67");
        me = host.app.settings.getToken();
        myId = host.app.settings.getUser().id;
        bobur = host.server.signIn("+998 90 111-22-33");
        host.server.call(bobur, "POST", "/api/profile/update", "{\"firstName\":\"Bobur\",\"lastName\":\"Karimov\",\"gender\":\"MALE\"}");
        host.request(bobur, myId);
        host.name("Ali", "Valiyev");
        post = host.post(me, "Salom").get("id").getAsInt();
        ListView list = notificationsTab();
        // Waits for two rows, no unread ones left on the server once the tab is open, and the push
        // registration id reported as sent.
        host.waitFor(() -> list.getCount() == 2 && unread() == 0 && host.app.settings.isGcmRegIdSent());
        return list;
    }

    private JsonObject call(String token, String path, String json) {
        JsonObject envelope = host.server.call(token, "POST", path, json);
        // Returns the envelope's data member, or null when that member is not a JSON object.
        return envelope.get("data").isJsonObject() ? envelope.getAsJsonObject("data") : null;
    }

    private int unread() {
        return call(me, "/api/profile/notifications/get-read", null).get("unread").getAsInt();
    }

    /** Uploads a picture through the file server and makes it the user's avatar; returns the photo's id. */
    private int avatar(String token) throws Exception {
        // The upload returns the file server's id, which is then quoted into the request as
        // remoteFileId.
        String file = host.upload(token, Device.image(Color.GREEN, Bitmap.CompressFormat.PNG));
        int photo = call(token, "/api/profile/photos/add", "{\"remoteFileId\":\"" + file + "\"}").get("id").getAsInt();
        call(token, "/api/profile/update", "{\"avatarId\":" + photo + "}");
        return photo;
    }

    private ListView notificationsTab() {
        host.tab(1);
        return host.find(R.id.notifications);
    }

    private static String row(ListView list, int position) {
        // Builds a fresh row from the adapter rather than reading an on-screen child, so rows
        // scrolled out of view can be read too.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.notification_item_text)).getText().toString();
    }

    private void tapRow(ListView list, int position) {
        // There is no row view, so null is passed as the view and the position doubles as the item
        // id.
        list.performItemClick(null, position, position);
        host.follow();
    }

    private List<Notification> shown() {
        return shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Taps a system notification: the screen on top of its stack opens. */
    private void tap(Notification notification) {
        // A notification may launch a whole back stack; only its last intent, the screen on top,
        // is launched here.
        Intent[] stack = shadowOf(notification.contentIntent).getSavedIntents();
        host.launch(stack[stack.length - 1]);
    }

    @Test
    public void tabListsMarksReadPagesRefreshesAndOpensRows() throws Exception {
        signUp();
        // Twelve likes on twelve new posts: with the two rows from signUp the tab should end up
        // holding 14.
        for (int i = 0; i < 12; i++) {
            host.like(bobur, "POST", host.post(me, "Post " + i).get("id").getAsInt());
        }
        // Leaving and starting again rebuilds the screen, so the tab loads the new likes.
        host.back();
        host.start();

        ListView list = notificationsTab();
        // The first load shows 11 rows; the rest arrive only once the list is scrolled to its end.
        host.waitFor(() -> list.getCount() == 11 && unread() == 0);
        assertEquals("Bobur Karimov postingizni yoqtirdi", row(list, 0));

        scrollToEnd(list);
        host.waitFor(() -> list.getCount() == 14);
        assertEquals("Bobur Karimov sizga do'stlik taklif qildi", row(list, 12));

        // Back to the top before pulling, as the new comment is expected at position 0.
        list.setSelection(0);
        host.idle();
        host.comment(bobur, "POST", post, "Zo'r");
        pull((SwipeRefreshLayout) list.getParent());
        host.waitFor(() -> list.getCount() == 15);
        assertEquals("Bobur Karimov postingizga izoh yozdi: «Zo'r»", row(list, 0));
        // The comment came after the tab last marked rows read, so one is unread until its row is
        // opened.
        assertEquals(1, unread());

        tapRow(list, 0);
        assertTrue(host.top() instanceof CommentsActivity);
        assertTrue(host.top().getIntent().getStringExtra("MODEL").contains("\"objectId\":" + post));
        host.waitFor(() -> unread() == 0);
        host.top().finish();
        host.follow();

        // The friend request sat at 12 and moved to 13 when the comment was added above it.
        tapRow(list, 13);
        assertTrue(host.top() instanceof ProfileTimelineActivity);
        assertTrue(host.top().getIntent().getStringExtra("USER").contains("\"firstName\":\"Bobur\""));
    }

    @Test
    public void pullOnATabBuiltEmptyShowsWhatCameSince() throws Exception {
        host.signUp(Host.ME, "Ali", "Valiyev");
        me = host.app.settings.getToken();
        ListView list = notificationsTab();
        bobur = host.user("+998901112233", "Bobur", "Karimov");
        for (int i = 0; i < 12; i++) {
            host.like(bobur, "POST", host.post(me, "Post " + i).get("id").getAsInt());
        }
        SwipeRefreshLayout layout = (SwipeRefreshLayout) list.getParent();
        // Setting refreshing first lets the wait below tell when the refresh has finished and
        // cleared it.
        layout.setRefreshing(true);
        pull(layout);
        host.waitFor(() -> !layout.isRefreshing() && list.getCount() > 1);
        assertEquals("Bobur Karimov postingizni yoqtirdi", row(list, 0));
    }

    @Test
    public void registersForPushOnceAndResendsAnUnsentId() {
        signUp();
        // The id the push client stored, which every push should be sent to.
        String id = host.app.getSharedPreferences("gcm_preferences", Context.MODE_PRIVATE).getString("registration_id", null);
        host.comment(bobur, "POST", post, "Zo'r");
        assertEquals(1, host.server.sentPushes().size());
        assertEquals(id, host.server.sentPushes().get(0).registrationId);

        // the last send failed: the next start sends the kept id again, and registers no new one
        host.app.settings.setGcmRegIdSent(false);
        host.back();
        host.start();
        host.waitFor(() -> host.app.settings.isGcmRegIdSent());
        host.like(bobur, "POST", post);
        assertEquals(2, host.server.sentPushes().size());
        assertEquals(id, host.server.sentPushes().get(1).registrationId);
    }

    @Test
    public void pushWhileAwayBecomesANotificationThatOpensItsScreen() throws Exception {
        ListView list = signUp();
        int photo = avatar(me);
        // Sends the app to the background, so pushes turn into system notifications while the tab
        // still reloads.
        host.home();
        host.like(bobur, "POST", post);
        host.deliverPushes();
        host.waitFor(() -> list.getCount() == 3);
        host.like(bobur, "PHOTO", photo);
        host.deliverPushes();
        host.waitFor(() -> list.getCount() == 4);
        assertEquals(2, shown().size());
        assertEquals("Bobur Karimov postingizni yoqtirdi", shown().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Bobur Karimov rasmingizni yoqtirdi", shown().get(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Notification postLike = shown().get(0), photoLike = shown().get(1);
        // Neither like has been opened yet, so both count as unread on the server.
        assertEquals(2, unread());
        tap(postLike);
        assertTrue(host.top() instanceof CommentsActivity);
        // Opening a notification's screen marks just that one read.
        host.waitFor(() -> unread() == 1);
        tap(photoLike);
        assertTrue(host.top() instanceof AlbumPictureCommentsActivity);
        // The photo like opens the picture's comments screen with the photo's id as its extra.
        assertEquals(photo, host.top().getIntent().getLongExtra("id", 0));

        // while a screen is shown a push only refreshes the tab
        host.comment(bobur, "POST", post, "Zo'r");
        host.deliverPushes();
        assertTrue(shown().isEmpty());
        host.waitFor(() -> list.getCount() == 5);
    }

    @Test
    public void pollerPostsUnreadNotificationsOnlyWhileAway() throws Exception {
        signUp();
        // Gives Bobur a green avatar, which the notification's large icon should show.
        avatar(bobur);
        host.home();
        host.like(bobur, "POST", post);
        host.comment(bobur, "POST", post, "Zo'r");
        runPoller();
        assertEquals(2, shown().size());
        assertEquals("Bobur Karimov", shown().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(Color.GREEN, shown().get(0).getLargeIcon().getBitmap().getPixel(24, 24));
        // The poller releases its wake lock once it has posted the notifications.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        // the next run posts only what came since
        ((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Nothing new arrived since the last run, so nothing is posted, even though the earlier
        // notifications were cancelled.
        runPoller();
        assertTrue(shown().isEmpty());

        // back in the app, which has read them all: a new like is not posted
        host.start();
        // Opening the app marks everything read on the server, and the poller posts only unread
        // notifications.
        host.waitFor(() -> unread() == 0);
        host.like(bobur, "POST", host.post(me, "Yana").get("id").getAsInt());
        runPoller();
        assertTrue(shown().isEmpty());
    }

    /** The poller's alarm goes off: its service runs until it stops itself. */
    private void runPoller() {
        AlarmManager alarms = (AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // filterEquals compares action, data, type, component and categories but not extras,
            // so any alarm intent aimed at the service matches.
            if (intent.filterEquals(new Intent(host.app, NotificationService.class))) {
                host.app.startService(intent);
            }
        }
        host.runServices();
        // Loops until the latest wake lock exists and is released, which marks the end of a poller
        // run.
        host.waitFor(() -> {
            host.runServices();
            // the image loader hands its results over in batches, by the device's clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return ShadowPowerManager.getLatestWakeLock() != null && !ShadowPowerManager.getLatestWakeLock().isHeld();
        });
    }

    /** The user scrolls to the end of the list and lets it rest: the list tells its scroll listener. */
    private void scrollToEnd(ListView list) throws Exception {
        list.setSelection(list.getCount() - 1);
        host.idle();
        // setSelection alone does not report a scroll state, so the private listener is reached by
        // reflection and told the list is idle, which asks for the next page.
        Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
        listener.setAccessible(true);
        ((AbsListView.OnScrollListener) listener.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The user pulls the list down: the layout tells its refresh listener. */
    private void pull(SwipeRefreshLayout layout) throws Exception {
        // Calling the private refresh listener skips the gesture and animation, and leaves the
        // layout's refreshing flag as the caller set it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
