/*
 * Robolectric tests of the comment and like screens for posts and photos, set up by creating
 * users, posts, comments and likes through host.server before the app signs in. They check paged
 * loading of comments, sending and refreshing them, and opening a post's comments from a push
 * notification. They also cover commenting on and liking a photo, and toggling a post's like from
 * the feed and from the post's own screen. stats and comments read the same state from the server
 * and from the list, so each test can compare the two.
 */
package uz.muloqot.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uz.muloqot.app.Host.ME;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import uz.muloqot.app.data.service.CommentService;
import uz.muloqot.app.ui.AlbumPictureCommentsActivity;
import uz.muloqot.app.ui.CommentsActivity;

/** A post or a photo with its comments, and likes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentsTest {

    /**
     * JUnit applies the rule around each test, so every test starts from its own Host.
     */
    @Rule public Host host = new Host();

    /**
     * Uses the app's own stored token, so fields such as userLike describe the signed-in user.
     * Photos are fetched by GET with the id in the path, posts by POST with the id in a JSON body.
     */
    private JsonObject stats(String kind, int id) {
        String token = host.app.settings.getToken();
        return (kind.equals("PHOTO") ? host.server.call(token, "GET", "/api/profile/photos/get/" + id, null)
                : host.server.call(token, "POST", "/api/profile/posts/get", "{\"id\":" + id + "}")).getAsJsonObject("data").getAsJsonObject("stats");
    }

    /** The comments the list holds, in order. */
    private String comments() {
        ListView list = host.find(R.id.comments);
        StringBuilder out = new StringBuilder();
        // Starts after the header views, which hold the post or photo, so only comment rows are
        // read; each entry ends with |, so comments A and B give "A|B|".
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            out.append(((CommentService.Comment) list.getItemAtPosition(i)).text).append('|');
        }
        return out.toString();
    }

    private String plural(int id, int count) {
        // count both picks the plural form and fills in its number, so plural(x_comments, 8) is
        // the text the screen shows for eight comments.
        return host.app.getResources().getQuantityString(id, count, count);
    }

    @Test
    public void postCommentsLoadPageByPageAndTakeNewOnes() {
        // Bobur's post gets seven comments before Ali exists in the app.
        String bobur = host.user("+998901112233", "Bobur", "Karimov");
        int post = host.post(bobur, "Salom").get("id").getAsInt();
        for (int i = 1; i <= 7; i++) {
            host.comment(bobur, "POST", post, "Izoh " + i);
        }
        // Ali subscribes to Bobur on the server first, so the post is in the feed the app loads at
        // sign-up.
        host.subscribe(host.server.signIn(ME), host.id(bobur));
        host.signUp(ME, "Ali", "Valiyev");
        host.waitFor(() -> host.text("Salom") != null);
        host.text("Salom").performClick();
        assertTrue(host.follow() instanceof CommentsActivity);

        // the newest five, oldest first, and older ones on request
        host.waitFor(() -> comments().equals("Izoh 3|Izoh 4|Izoh 5|Izoh 6|Izoh 7|"));
        // Two older comments remain, and once both are loaded the button hides.
        host.click(R.id.show_more_comments);
        host.waitFor(() -> comments().startsWith("Izoh 1|Izoh 2|Izoh 3|"));
        assertEquals(View.GONE, host.find(R.id.show_more_comments).getVisibility());

        // an empty comment is not sent
        host.click(R.id.submit_comment);
        // The typed text is sent, and the count becomes 7 + 1 = 8 both on screen and on the
        // server.
        host.type(R.id.new_comment, "Zo'r!");
        host.click(R.id.submit_comment);
        host.waitFor(() -> comments().endsWith("Izoh 7|Zo'r!|"));
        assertEquals(plural(R.plurals.x_comments, 8), ((TextView) host.find(R.id.x_comments)).getText().toString());
        assertEquals(8, stats("POST", post).get("comments").getAsInt());

        // pulled down, it shows what came meanwhile
        host.comment(bobur, "POST", post, "Rahmat");
        ((ListView) host.find(R.id.comments)).setSelection(0);
        host.idle();
        host.pull(R.id.swipe_refresh_layout);
        // Rahmat arrived after the screen loaded, so only the refresh shows it, with the count at
        // 9.
        host.waitFor(() -> comments().endsWith("Zo'r!|Rahmat|")
                && plural(R.plurals.x_comments, 9).equals(((TextView) host.find(R.id.x_comments)).getText().toString()));
    }

    @Test
    public void commentsOpenedFromTheirNotificationMarkItRead() {
        // Ali's post is made through the API before the app signs in, so Bobur's comment on it is
        // what produces the push.
        String me = host.server.signIn(ME);
        int post = host.post(me, "Mening postim").get("id").getAsInt();
        host.signUp(ME, "Ali", "Valiyev");
        // Pushes can only reach the device once its registration id is on the server.
        host.waitFor(() -> host.app.settings.isGcmRegIdSent());
        String bobur = host.user("+998901112233", "Bobur", "Karimov");
        host.comment(bobur, "POST", post, "Ajoyib");

        // away from the app, the push comes as a notification, which the user taps
        host.home();
        host.deliverPushes();
        NotificationManager manager = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first notification the shadow manager recorded and starts the intent a tap on
        // it would fire.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        host.launch(shadowOf(notification.contentIntent).getSavedIntent());
        assertTrue(host.top() instanceof CommentsActivity);
        host.waitFor(() -> host.text("Ajoyib") != null);
        assertNotNull(host.text("Mening postim"));
        // The server's first notification for Ali is now marked read, which opening it from the
        // notification did.
        assertTrue(host.server.call(me, "POST", "/api/profile/notifications/list", "{}").getAsJsonArray("data")
                .get(0).getAsJsonObject().get("read").getAsBoolean());
    }

    @Test
    public void photoTakesCommentsAndLikes() throws IOException {
        String bobur = host.user("+998901112233", "Bobur", "Karimov");
        // Takes the id of the first photo in Bobur's albums, then comments on it as Bobur.
        int photo = host.albumPhotos(bobur).get(0).getAsJsonObject().get("id").getAsInt();
        host.comment(bobur, "PHOTO", photo, "Qizil");
        host.subscribe(host.server.signIn(ME), host.id(bobur));
        host.signUp(ME, "Ali", "Valiyev");
        // the feed's album row comes with its first page
        host.waitFor(() -> host.top().findViewById(R.id.image_grid) != null);
        GridView grid = host.find(R.id.image_grid);
        // Waits until the feed grid has laid out both its items before clicking the first, passing
        // the photo id as the row id.
        host.waitFor(() -> grid.getChildCount() == 2);
        grid.performItemClick(grid.getChildAt(0), 0, photo);
        assertTrue(host.follow() instanceof AlbumPictureCommentsActivity);
        host.waitFor(() -> comments().equals("Qizil|"));
        // the photo's counts come with its second fetch
        TextView stats = host.find(R.id.stats);
        // With no likes yet, the stats line holds only the comment count.
        host.waitFor(() -> stats.getText().toString().equals(plural(R.plurals.x_comments, 1)));

        host.click(R.id.like);
        // After the like both counts show, likes first, joined by a comma.
        host.waitFor(() -> stats.getText().toString().equals(plural(R.plurals.x_likes, 1) + ", " + plural(R.plurals.x_comments, 1)));
        host.type(R.id.new_comment, "Chiroyli");
        host.click(R.id.submit_comment);
        host.waitFor(() -> comments().equals("Qizil|Chiroyli|"));
        // The server agrees: Ali likes the photo and it has 2 comments.
        assertTrue(stats("PHOTO", photo).get("userLike").getAsBoolean());
        assertEquals(2, stats("PHOTO", photo).get("comments").getAsInt());
    }

    @Test
    public void likeTogglesWithItsCount() {
        String bobur = host.user("+998901112233", "Bobur", "Karimov");
        int post = host.post(bobur, "Salom").get("id").getAsInt();
        // gone is deleted on the server later, while its row is still on screen.
        int gone = host.post(bobur, "Tez orada o'chadi").get("id").getAsInt();
        // A third user's like gives Salom one like before Ali sees it.
        host.like(host.user("+998907776655", "Vali", "Karimov"), "POST", post);
        host.subscribe(host.server.signIn(ME), host.id(bobur));
        host.signUp(ME, "Ali", "Valiyev");
        host.waitFor(() -> host.text(plural(R.plurals.x_likes, 1)) != null);

        View row = host.row("Salom");
        // Liking raises the count to 2 and selects the button; liking again returns it to 1 and
        // clears it, and the server matches each time.
        row.findViewById(R.id.like).performClick();
        host.waitFor(() -> host.text(plural(R.plurals.x_likes, 2)) != null);
        assertTrue(row.findViewById(R.id.like).isSelected());
        assertEquals(2, stats("POST", post).get("likes").getAsInt());
        row.findViewById(R.id.like).performClick();
        host.waitFor(() -> host.text(plural(R.plurals.x_likes, 1)) != null);
        assertFalse(row.findViewById(R.id.like).isSelected());
        assertFalse(stats("POST", post).get("userLike").getAsBoolean());

        // in the post's own screen too
        host.text("Salom").performClick();
        host.follow();
        host.waitFor(() -> host.text(plural(R.plurals.x_likes, 1)) != null);
        host.click(R.id.like);
        host.waitFor(() -> host.text(plural(R.plurals.x_likes, 2)) != null);
        host.back();
        // A like made on the post's own screen shows on the feed row after going back.
        assertTrue(host.row("Salom").findViewById(R.id.like).isSelected());

        // a post deleted meanwhile can't be liked
        host.server.call(bobur, "POST", "/api/profile/posts/delete", "{\"id\":" + gone + "}");
        // Liking the deleted post fails with request_error, and the button is enabled again
        // afterwards.
        host.row("Tez orada o'chadi").findViewById(R.id.like).performClick();
        host.waitFor(() -> host.app.getString(R.string.request_error).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(host.row("Tez orada o'chadi").findViewById(R.id.like).isEnabled());
    }
}
