package uz.muloqot.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uz.muloqot.app.TimelineTest.ME;
import static uz.muloqot.app.TimelineTest.followed;
import static uz.muloqot.app.TimelineTest.jpeg;
import static uz.muloqot.app.TimelineTest.person;
import static uz.muloqot.app.TimelineTest.subscribe;
import static uz.muloqot.app.TimelineTest.text;
import static uz.muloqot.app.TimelineTest.upload;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import uz.muloqot.app.ui.CommentsActivity;
import uz.muloqot.app.ui.MainActivity;
import uz.muloqot.app.ui.NewPostActivity;
import uz.muloqot.app.ui.ZoomPictureActivity;

/** Writing, sharing and deleting posts and zooming their photos (B4-B7). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostsTest {

    @Rule public Host host = new Host();

    /**
     * The device's picture stores: the media store, in which a file that an intent names for the
     * camera's output is scanned and gets a content URI, and a gallery app's provider; each opens
     * its files by the number in the URI.
     */
    public static class Media extends ContentProvider {
        static final List<String> FILES = new ArrayList<>();

        @Override
        public Bundle call(String method, String path, Bundle extras) {
            FILES.add(path);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, FILES.size() - 1));
            return out;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(FILES.get((int) ContentUris.parseId(uri))), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public boolean onCreate() {
            FILES.clear();
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private JsonArray myPosts() {
        return host.server.call(host.app.settings.getToken(), "POST", "/api/profile/posts/list", "{}").getAsJsonArray("data");
    }

    private void submit() {
        shadowOf(host.top()).clickMenuItem(R.id.action_submit);
    }

    @Test
    public void textPostGoesOutWithItsAccessLevel() {
        host.signUp(ME, "Ali", "Valiyev");
        host.click(R.id.text_post);
        // blank text is not posted
        host.type(R.id.content, "   ");
        submit();
        host.idle();
        assertTrue(host.top() instanceof NewPostActivity);

        host.type(R.id.content, "Birinchi post");
        host.click(R.id.access_level);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        submit();
        host.waitFor(() -> host.follow() instanceof MainActivity);
        assertEquals(host.app.getString(R.string.post_has_been_published), ShadowToast.getTextOfLatestToast());
        JsonObject post = myPosts().get(0).getAsJsonObject();
        assertEquals("Birinchi post", post.get("content").getAsString());
        assertEquals(255, post.get("accessLevel").getAsInt());

        // leaving a draft asks first
        host.click(R.id.text_post);
        host.type(R.id.content, "Qoralama");
        host.top().onBackPressed();
        host.idle();
        assertNotNull(host.text(host.app.getString(R.string.discard_post)));
        assertTrue(host.answer(DialogInterface.BUTTON_POSITIVE) instanceof MainActivity);
        assertEquals(1, myPosts().size());
    }

    @Test
    public void photosComeFromTheGalleryAndTheCamera() throws IOException {
        // the gallery app's own provider serves its pictures
        Robolectric.setupContentProvider(Media.class, "device.gallery");
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            jpeg(new File(host.app.getCacheDir(), name), 0xffff0000);
            Media.FILES.add(new File(host.app.getCacheDir(), name).getPath());
        }
        final Uri[] pick = {null};
        host.deviceApp(Intent.ACTION_GET_CONTENT, request -> pick[0] == null ? null : new Intent().setData(pick[0]));
        host.deviceApp(MediaStore.ACTION_IMAGE_CAPTURE, request -> {
            Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try {
                jpeg(new File(Media.FILES.get((int) ContentUris.parseId(output))), 0xff0000ff);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            return new Intent();
        });
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        // the app targets API 22: its storage permission is granted when it is installed
        shadowOf(host.app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.signUp(ME, "Ali", "Valiyev");

        // the picker opens at once, and cancelling it with nothing picked closes the screen
        assertTrue(host.click(R.id.from_gallery) instanceof MainActivity);
        pick[0] = Uri.parse("content://device.gallery/0");
        host.click(R.id.from_gallery);
        pick[0] = Uri.parse("content://device.gallery/1");
        host.click(R.id.from_gallery);
        host.click(R.id.from_gallery);
        host.type(R.id.content, "Rasmlar");
        submit();
        host.waitFor(() -> host.follow() instanceof MainActivity);
        JsonObject post = myPosts().get(0).getAsJsonObject();
        assertEquals("PHOTOS", post.get("contentType").getAsString());
        assertEquals(2, post.getAsJsonArray("photos").size());

        assertTrue(host.click(R.id.from_camera) instanceof NewPostActivity);
        submit();
        host.waitFor(() -> host.follow() instanceof MainActivity);
        JsonObject photo = myPosts().get(0).getAsJsonObject().getAsJsonArray("photos").get(0).getAsJsonObject();
        assertEquals(64, photo.get("width").getAsInt());
    }

    @Test
    public void sharedPostIsRepostedAndTheFeedReloads() {
        followed(host, 1);
        host.waitFor(() -> host.text("Post 0") != null);

        host.row("Post 0").findViewById(R.id.share).performClick();
        assertTrue(host.follow() instanceof NewPostActivity);
        assertNotNull(host.text("Post 0"));
        host.type(R.id.content, "Qarang");
        submit();
        host.waitFor(() -> host.follow() instanceof MainActivity && host.text("Qarang") != null);
        JsonObject repost = myPosts().get(0).getAsJsonObject();
        assertEquals("RE", repost.get("contentType").getAsString());
        assertEquals("Post 0", repost.getAsJsonObject("origin").get("content").getAsString());
    }

    @Test
    public void ownPostIsDeletedFromItsComments() {
        String me = host.server.signIn(ME);
        JsonObject gone = text(host, me, "Eski post");
        text(host, me, "Yangi post");
        String bobur = person(host, "+998901112233", "Bobur");
        text(host, bobur, "Begona post");
        subscribe(host, me, bobur);
        host.signUp(ME, "Ali", "Valiyev");
        host.waitFor(() -> host.text("Begona post") != null);

        // not offered on another's post
        host.text("Begona post").performClick();
        Activity comments = host.follow();
        assertNull(shadowOf(comments).getOptionsMenu().findItem(1001));
        back();

        // deleted meanwhile on another device: the delete fails
        ListView list = host.find(R.id.timeline);
        list.setSelection(list.getCount() - 1);
        host.idle();
        host.text("Eski post").performClick();
        comments = host.follow();
        host.server.call(me, "POST", "/api/profile/posts/delete", "{\"id\":" + gone.get("id") + "}");
        shadowOf(comments).clickMenuItem(1001);
        host.idle();
        host.answer(DialogInterface.BUTTON_POSITIVE);
        host.waitFor(() -> host.app.getString(R.string.failed_post_delete).equals(ShadowToast.getTextOfLatestToast()));
        back();

        list.setSelection(0);
        host.idle();
        host.text("Yangi post").performClick();
        Activity own = host.follow();
        assertNotNull(shadowOf(own).getOptionsMenu().findItem(1001));
        shadowOf(own).clickMenuItem(1001);
        host.idle();
        host.answer(DialogInterface.BUTTON_POSITIVE);
        host.waitFor(() -> host.follow() != own);
        assertTrue(host.top() instanceof MainActivity);
        assertTrue((host.top().getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(host.app.getString(R.string.success_post_delete), ShadowToast.getTextOfLatestToast());
        assertEquals(0, myPosts().size());
    }

    @Test
    public void singlePhotoOfAPostZooms() throws IOException {
        String bobur = person(host, "+998901112233", "Bobur");
        JsonObject post = host.server.call(bobur, "POST", "/api/profile/posts/create",
                "{\"type\":\"PHOTOS\",\"content\":\"Bitta rasm\",\"photos\":[\"" + upload(host, bobur, 0xff0000ff) + "\"]}").getAsJsonObject("data");
        subscribe(host, host.server.signIn(ME), bobur);
        host.signUp(ME, "Ali", "Valiyev");
        host.waitFor(() -> host.text("Bitta rasm") != null);
        host.text("Bitta rasm").performClick();
        assertTrue(host.follow() instanceof CommentsActivity);

        host.waitFor(() -> host.find(R.id.image).hasOnClickListeners());
        host.click(R.id.image);
        assertTrue(host.top() instanceof ZoomPictureActivity);
        // the image loader hands its results over in batches, after a while on the device's clock
        host.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ((ImageView) host.find(R.id.picture)).getDrawable() != null;
        });
        back();

        // a photo removed meanwhile can't be fetched
        int photo = post.getAsJsonArray("photos").get(0).getAsJsonObject().get("id").getAsInt();
        host.server.call(bobur, "POST", "/api/profile/photos/delete", "{\"id\":" + photo + "}");
        host.click(R.id.image);
        host.waitFor(() -> host.app.getString(R.string.failed_download_picture).equals(ShadowToast.getTextOfLatestToast()));
    }

    private void back() {
        host.top().onBackPressed();
        host.follow();
    }
}
