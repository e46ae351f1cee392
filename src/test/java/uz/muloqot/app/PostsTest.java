/*
 * Covers posting: text posts with an access level, photo posts from a fake gallery and camera,
 * reposting from the feed, deleting an own post from its comments screen, and zooming a post's
 * single photo. myPosts asks the server for the signed-in user's posts with the token the app
 * stored. The tests read index 0 as the latest post, which the photos test depends on when it
 * checks the camera post.
 */
package uz.muloqot.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uz.muloqot.app.Host.ME;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import uz.muloqot.app.ui.CommentsActivity;
import uz.muloqot.app.ui.MainActivity;
import uz.muloqot.app.ui.NewPostActivity;
import uz.muloqot.app.ui.ZoomPictureActivity;

/** Writing, sharing and deleting posts and zooming their photos. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostsTest {

    @Rule public Host host = new Host();

    private JsonArray myPosts() {
        // Uses the token the app saved, so it only works after signUp.
        return host.server.call(host.app.settings.getToken(), "POST", "/api/profile/posts/list", "{}").getAsJsonArray("data");
    }

    @Test
    public void textPostGoesOutWithItsAccessLevel() {
        host.signUp(ME, "Ali", "Valiyev");
        host.click(R.id.text_post);
        // blank text is not posted
        host.type(R.id.content, "   ");
        host.menu(R.id.action_submit);
        assertTrue(host.top() instanceof NewPostActivity);

        host.type(R.id.content, "Birinchi post");
        host.click(R.id.access_level);
        // Picks the third option of the access-level list. The server then stores accessLevel 255
        // for the post.
        host.choose(2);
        host.menu(R.id.action_submit);
        host.waitFor(() -> host.follow() instanceof MainActivity);
        assertEquals(host.app.getString(R.string.post_has_been_published), ShadowToast.getTextOfLatestToast());
        JsonObject post = myPosts().get(0).getAsJsonObject();
        assertEquals("Birinchi post", post.get("content").getAsString());
        assertEquals(255, post.get("accessLevel").getAsInt());

        // leaving a draft asks first
        host.click(R.id.text_post);
        host.type(R.id.content, "Qoralama");
        // Going back with unsaved text asks to discard it. Answering yes returns to MainActivity,
        // and the post count stays at 1.
        host.top().onBackPressed();
        host.idle();
        assertNotNull(host.text(host.app.getString(R.string.discard_post)));
        assertTrue(host.answer(DialogInterface.BUTTON_POSITIVE) instanceof MainActivity);
        assertEquals(1, myPosts().size());
    }

    @Test
    public void photosComeFromTheGalleryAndTheCamera() {
        // the gallery app's own provider serves its pictures (its content URIs, unlike the media
        // store's, send the image loader to no thumbnails, which Robolectric's graphics can't make)
        Device.Images gallery = Device.Images.install("device.gallery");
        Uri a = Uri.parse("content://device.gallery/" + gallery.add("a.jpg", Color.RED));
        Uri b = Uri.parse("content://device.gallery/" + gallery.add("b.jpg", Color.RED));
        // the first pick is cancelled, the last one comes twice
        Device.gallery(host, null, a, b);
        Device.Images.install();
        Device.camera(host, Color.BLUE);
        // Creates the public pictures folder before the camera flow runs.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        // the app targets API 22: its storage permission is granted when it is installed
        shadowOf(host.app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.signUp(ME, "Ali", "Valiyev");

        // the picker opens at once, and cancelling it with nothing picked closes the screen
        assertTrue(host.click(R.id.from_gallery) instanceof MainActivity);
        host.click(R.id.from_gallery);
        host.click(R.id.from_gallery);
        host.click(R.id.from_gallery);
        host.type(R.id.content, "Rasmlar");
        host.menu(R.id.action_submit);
        host.waitFor(() -> host.follow() instanceof MainActivity);
        JsonObject post = myPosts().get(0).getAsJsonObject();
        assertEquals("PHOTOS", post.get("contentType").getAsString());
        assertEquals(2, post.getAsJsonArray("photos").size());

        // A camera picture opens the editor straight away.
        assertTrue(host.click(R.id.from_camera) instanceof NewPostActivity);
        host.menu(R.id.action_submit);
        host.waitFor(() -> host.follow() instanceof MainActivity);
        JsonObject photo = myPosts().get(0).getAsJsonObject().getAsJsonArray("photos").get(0).getAsJsonObject();
        // Checks the width the server recorded for the uploaded camera picture.
        assertEquals(64, photo.get("width").getAsInt());
    }

    @Test
    public void sharedPostIsRepostedAndTheFeedReloads() {
        // Sets up a followed user with one post whose text is "Post 0".
        host.followed(1);
        host.waitFor(() -> host.text("Post 0") != null);

        // The share button opens the editor with the original post shown. The repost is stored as
        // contentType RE with the original under origin.
        host.row("Post 0").findViewById(R.id.share).performClick();
        assertTrue(host.follow() instanceof NewPostActivity);
        assertNotNull(host.text("Post 0"));
        host.type(R.id.content, "Qarang");
        host.menu(R.id.action_submit);
        host.waitFor(() -> host.follow() instanceof MainActivity && host.text("Qarang") != null);
        JsonObject repost = myPosts().get(0).getAsJsonObject();
        assertEquals("RE", repost.get("contentType").getAsString());
        assertEquals("Post 0", repost.getAsJsonObject("origin").get("content").getAsString());
    }

    @Test
    public void ownPostIsDeletedFromItsComments() {
        // Posts are made through the API before signing up with the same number. The other user's
        // account and the subscription make that user's post appear in the feed.
        String me = host.server.signIn(ME);
        JsonObject gone = host.post(me, "Eski post");
        host.post(me, "Yangi post");
        String bobur = host.user("+998901112233", "Bobur", "Karimov");
        host.post(bobur, "Begona post");
        host.subscribe(me, host.id(bobur));
        host.signUp(ME, "Ali", "Valiyev");
        host.waitFor(() -> host.text("Begona post") != null);

        // not offered on another's post
        host.text("Begona post").performClick();
        Activity comments = host.follow();
        // Menu item 1001 is the delete item used below. It is absent on another user's post.
        assertNull(shadowOf(comments).getOptionsMenu().findItem(1001));
        host.back();

        // deleted meanwhile on another device: the delete fails
        ListView list = host.find(R.id.timeline);
        // Scrolls to the last row so the older own post is on screen for host.text.
        list.setSelection(list.getCount() - 1);
        host.idle();
        host.text("Eski post").performClick();
        comments = host.follow();
        // Deletes the post on the server after its comments screen is open, so the delete from the
        // app fails with a toast.
        host.server.call(me, "POST", "/api/profile/posts/delete", "{\"id\":" + gone.get("id") + "}");
        host.menu(1001);
        host.answer(DialogInterface.BUTTON_POSITIVE);
        host.waitFor(() -> host.app.getString(R.string.failed_post_delete).equals(ShadowToast.getTextOfLatestToast()));
        host.back();

        list.setSelection(0);
        host.idle();
        host.text("Yangi post").performClick();
        Activity own = host.follow();
        assertNotNull(shadowOf(own).getOptionsMenu().findItem(1001));
        host.menu(1001);
        host.answer(DialogInterface.BUTTON_POSITIVE);
        // Waits until another activity replaces the comments screen. It must be MainActivity,
        // started with FLAG_ACTIVITY_CLEAR_TOP.
        host.waitFor(() -> host.follow() != own);
        assertTrue(host.top() instanceof MainActivity);
        assertTrue((host.top().getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(host.app.getString(R.string.success_post_delete), ShadowToast.getTextOfLatestToast());
        // Both own posts are now gone: one deleted through the API and one through the app.
        assertEquals(0, myPosts().size());
    }

    @Test
    public void singlePhotoOfAPostZooms() throws IOException {
        String bobur = host.user("+998901112233", "Bobur", "Karimov");
        // Creates a photo post through the API with one uploaded JPEG, and keeps the response data
        // to look up the photo id later.
        JsonObject post = host.server.call(bobur, "POST", "/api/profile/posts/create",
                "{\"type\":\"PHOTOS\",\"content\":\"Bitta rasm\",\"photos\":[\"" + host.upload(bobur, Device.jpeg(0xff0000ff)) + "\"]}").getAsJsonObject("data");
        host.subscribe(host.server.signIn(ME), host.id(bobur));
        host.signUp(ME, "Ali", "Valiyev");
        host.waitFor(() -> host.text("Bitta rasm") != null);
        host.text("Bitta rasm").performClick();
        assertTrue(host.follow() instanceof CommentsActivity);

        // The image has a click listener only once it has loaded, so the test waits for that
        // before tapping.
        host.waitFor(() -> host.find(R.id.image).hasOnClickListeners());
        host.click(R.id.image);
        assertTrue(host.top() instanceof ZoomPictureActivity);
        host.loaded(() -> ((ImageView) host.find(R.id.picture)).getDrawable() != null);
        host.back();

        // a photo removed meanwhile can't be fetched
        int photo = post.getAsJsonArray("photos").get(0).getAsJsonObject().get("id").getAsInt();
        host.server.call(bobur, "POST", "/api/profile/photos/delete", "{\"id\":" + photo + "}");
        host.click(R.id.image);
        host.waitFor(() -> host.app.getString(R.string.failed_download_picture).equals(ShadowToast.getTextOfLatestToast()));
    }
}
