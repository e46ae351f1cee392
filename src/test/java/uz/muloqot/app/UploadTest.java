/*
 * Robolectric tests that drive the app's photo-upload paths end to end and check what reaches the
 * server. Each test installs fake device images through Device.Images, signs up ME and then works
 * the screens through the Host rule. A test ends by checking one of three things: the intent
 * handed to the UploadAlbumPictures service, the upload notification, or the albums and photos the
 * server reports. tripInCache signs in as ME, so it must come after host.signUp. Tests that start
 * the service directly use startUpload, and shownUpload and text read notification 1000 in the
 * same way for every test.
 */
package uz.muloqot.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uz.muloqot.app.Host.ME;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uz.muloqot.app.receiver.UpdateAlarmReceiver;
import uz.muloqot.app.service.UploadAlbumPictures;
import uz.muloqot.app.ui.AddPhotosToAlbumActivity;
import uz.muloqot.app.ui.AlbumActivity;
import uz.muloqot.app.ui.CameraPhotoCaptureActivity;
import uz.muloqot.app.ui.GalleryActivity;
import uz.muloqot.app.ui.MainActivity;
import uz.muloqot.app.ui.NewPhotoActivity;

/**
 * Picking device photos for an album, the upload service and its notification, cancelling an
 * upload and adding photos directly.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own Host, and
     * through it its own app, server and screens.
     */
    @Rule public Host host = new Host();

    @Test
    public void galleryPhotosUploadToANewAlbumForTaggedSubscribers() {
        Device.Images images = Device.Images.install();
        images.add("red.jpg", Color.RED);
        images.add("blue.jpg", Color.BLUE);
        host.signUp(ME, "Ali", "Valiyev");
        host.synced();

        host.launch(new Intent(host.app, GalleryActivity.class));
        GridView gallery = host.find(R.id.gallery);
        // The checkbox clicks below reach cells by child index, so this waits until both cells are
        // laid out and the second checkbox shows; before that, getChildAt returns null.
        host.loaded(() -> gallery.getChildCount() == 2 && checkBox(gallery, 1).isShown());
        assertEquals("two photos a row", 2, gallery.getNumColumns());
        host.tap(R.string.select);
        // With nothing checked, Select stays on the gallery and only shows the no-picture toast.
        assertEquals(host.app.getString(R.string.gallery_no_pict_error_msg), ShadowToast.getTextOfLatestToast());
        checkBox(gallery, 0).performClick();
        checkBox(gallery, 1).performClick();
        host.tap(R.string.select);
        // Waits for the album form and for any dialog on it to close, judged by the absence of
        // "Dialog:" in the screen text.
        host.waitFor(() -> host.follow() instanceof AddPhotosToAlbumActivity && !host.screen().contains("Dialog:"));
        assertTrue("the picked photos show", host.find(R.id.addedPhotosList).isShown());
        assertEquals(2, ((GridView) host.find(R.id.addedPhotosList)).getCount());
        assertFalse("no album of the user's own yet", host.find(R.id.buttonConfirm).isEnabled());

        host.click(R.id.createNewAlbum);
        host.tap(R.string.save);
        // The title dialog stays open after Save with an empty title; the same Save then succeeds
        // once "Trip" is typed.
        assertTrue("an empty title is refused", host.screen().contains("Dialog:"));
        host.type(android.R.id.title, "Trip");
        host.tap(R.string.save);
        // Confirm becomes usable only once the new album is listed on the form.
        host.waitFor(() -> host.text("Trip") != null && host.find(R.id.buttonConfirm).isEnabled());
        host.click(R.id.tags);
        host.tapRow("Do'stlar");
        host.tap(R.string.select);
        // shown again and cancelled, then chosen as it is: the choice stays
        host.click(R.id.tags);
        host.tap(R.string.cancel);
        host.click(R.id.tags);
        host.tap(R.string.select);
        host.click(R.id.buttonConfirm);
        // Robolectric only records the start intent without running the service; the upload itself
        // happens at host.runServices.
        host.waitFor(() -> host.follow() instanceof MainActivity && shadowOf(host.app).peekNextStartedService() != null);
        host.runServices();
        host.waitFor(() -> host.app.getString(R.string.success_album_upload).equals(text(shownUpload())));

        JsonObject trip = host.album("Trip");
        // Reads the album's photos back from the server as ME, sending the id taken from the album
        // JSON that host.album returned.
        JsonArray photos = host.server.call(host.server.signIn(ME), "POST", "/api/profile/photos/list",
                "{\"albumId\":" + trip.get("id") + "}").getAsJsonArray("data");
        assertEquals(2, photos.size());
        // Choosing the tag "Do'stlar" gives access level 1; the camera test, where no tag is
        // chosen, expects 0.
        assertEquals(1, photos.get(0).getAsJsonObject().get("accessLevel").getAsInt());
        assertEquals("Do'stlar", photos.get(0).getAsJsonObject().getAsJsonArray("accessTags").get(0).getAsString());
        assertEquals("«Trip» albomiga yuklash", shownUpload().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The notification's PendingIntent is opened by pulling its saved intent from the shadow,
        // which should land on the album screen.
        host.launch(shadowOf(shownUpload().contentIntent).getSavedIntent());
        GridView pictures = host.find(android.R.id.list);
        host.waitFor(() -> host.follow() instanceof AlbumActivity && pictures.getCount() == 2);
        assertTrue(host.screen().contains("Trip"));
    }

    @Test
    public void theTagsChosenForAnUploadOutliveATurnOfTheDevice() {
        Device.Images.install().add("red.jpg", Color.RED);
        host.signUp(ME, "Ali", "Valiyev");
        tripInCache();
        host.launch(new Intent(host.app, GalleryActivity.class));
        GridView gallery = host.find(R.id.gallery);
        host.loaded(() -> gallery.getChildCount() == 1 && checkBox(gallery, 0).isShown());
        checkBox(gallery, 0).performClick();
        host.tap(R.string.select);
        host.waitFor(() -> host.follow() instanceof AddPhotosToAlbumActivity && host.text("Trip") != null);

        host.click(R.id.tags);
        host.tapRow("Do'stlar");
        // "Do'stlar" is row 1 of the tag list, so a checked row 1 after the turn shows that the
        // choice was kept.
        host.rotate();
        assertTrue(((ListView) host.find(android.R.id.list)).isItemChecked(1));
        host.tap(R.string.select);
        host.click(R.id.buttonConfirm);
        host.waitFor(() -> shadowOf(host.app).peekNextStartedService() != null);
        Intent upload = shadowOf(host.app).getNextStartedService();
        // The upload intent still carries level 1 and the one tag after the rotation, so the kept
        // choice is what the service receives.
        assertEquals(1, upload.getIntExtra(UploadAlbumPictures.EXTRA_ACCESS_LEVEL, -1));
        assertArrayEquals(new String[]{"Do'stlar"}, upload.getStringArrayExtra(UploadAlbumPictures.EXTRA_TAGS));
    }

    @Test
    public void galleryShowsTwoScreensThenAScreenMoreAtItsEnd() {
        Device.Images images = Device.Images.install();
        for (int i = 0; i < 15; i++) {
            images.add(i + ".jpg", Color.rgb(i * 16, 0, 0));
        }
        host.launch(new Intent(host.app, GalleryActivity.class));
        GridView gallery = host.find(R.id.gallery);
        host.waitFor(() -> gallery.getAdapter() != null);
        // Two columns times three rows times two screens gives 12 of the 15 photos at first.
        assertEquals("two screens of three rows", 12, gallery.getAdapter().getCount());
        // Selecting item 11, the last one loaded, reaches the end of the grid, which should load
        // the remaining 3 and bring the count to 15.
        gallery.setSelection(11);
        host.waitFor(() -> gallery.getAdapter().getCount() == 15);

        // a photo shown big is shown again when the device turns, and a tap closes it
        host.loaded(() -> checkBox(gallery, 0).isShown());
        gallery.getChildAt(0).findViewById(R.id.thumbImage).performClick();
        host.rotate();
        // After the turn the big photo is found again as the dialog named "detailedImage", and its
        // image is the first child of the content view.
        Dialog big = host.dialog("detailedImage");
        ImageView photo = (ImageView) ((ViewGroup) big.findViewById(android.R.id.content)).getChildAt(0);
        host.loaded(() -> big.isShowing() && photo.getDrawable() != null);
        photo.performClick();
        host.idle();
        assertFalse(big.isShowing());
    }

    @Test
    public void cameraPhotoAndAGalleryPickGoTogether() {
        Device.Images.install().add("red.jpg", Color.RED);
        // The camera is set up to return a blue photo, which CameraPhotoCaptureActivity stores in
        // its photoFile field.
        Device.camera(host, Color.BLUE);
        host.signUp(ME, "Ali", "Valiyev");
        host.synced();
        tripInCache();

        Activity camera = host.launch(new Intent(host.app, CameraPhotoCaptureActivity.class));
        host.loaded(() -> ((ImageView) host.find(R.id.capturedPhoto)).getDrawable() != null);
        String photo = photoFile(camera).getPath();
        host.click(R.id.buttonConfirm);
        host.waitFor(() -> host.follow() instanceof AddPhotosToAlbumActivity && !host.screen().contains("Dialog:"));
        host.click(R.id.addMorePhotos);
        host.click(R.id.gallery);
        GridView gallery = host.find(R.id.gallery);
        host.loaded(() -> host.follow() instanceof GalleryActivity && gallery.getChildCount() == 1 && checkBox(gallery, 0).isShown());
        checkBox(gallery, 0).performClick();
        host.tap(R.string.select);
        // The form now holds two photos, the camera shot and the gallery pick, and keeps the
        // cached album "Trip".
        host.waitFor(() -> host.follow() instanceof AddPhotosToAlbumActivity && ((GridView) host.find(R.id.addedPhotosList)).getCount() == 2);
        assertTrue(host.screen().contains("Trip"));

        host.click(R.id.buttonConfirm);
        host.waitFor(() -> shadowOf(host.app).peekNextStartedService() != null);
        Intent upload = shadowOf(host.app).getNextStartedService();
        String[] paths = upload.getStringArrayExtra(UploadAlbumPictures.EXTRA_FILE_PATH_ARRAY);
        // The paths are sorted so the check doesn't depend on the order the form sends them, which
        // means the expected array has to be written in sorted order too.
        Arrays.sort(paths);
        assertArrayEquals(new String[]{photo, Device.Images.file("red.jpg").getPath()}, paths);
        assertEquals(host.album("Trip").get("id").getAsLong(), upload.getLongExtra(UploadAlbumPictures.EXTRA_ALBUM_ID, 0));
        // No tags are chosen on this path, so the access level is 0.
        assertEquals(0, upload.getIntExtra(UploadAlbumPictures.EXTRA_ACCESS_LEVEL, -1));

        camera = host.launch(new Intent(host.app, CameraPhotoCaptureActivity.class));
        host.loaded(() -> ((ImageView) host.find(R.id.capturedPhoto)).getDrawable() != null);
        File shot = photoFile(camera);
        host.click(R.id.buttonCancel);
        // Cancelling the second shot has to delete the file the camera screen created for it.
        assertFalse("a cancelled shot is deleted", shot.exists());
    }

    @Test
    public void uploadsReportSuccessPartOrFailure() {
        Device.Images.install().add("red.jpg", Color.RED);
        host.signUp(ME, "Ali", "Valiyev");
        tripInCache();
        String red = Device.Images.file("red.jpg").getPath(), missing = Device.Images.file("missing.jpg").getPath();

        // red.jpg exists and missing.jpg does not, so one of the two photos fails and the upload
        // reports a partial result.
        startUpload("Trip", red, missing);
        host.waitFor(() -> host.app.getString(R.string.partial_album_upload).equals(text(shownUpload())));
        startUpload("Trip", missing);
        host.waitFor(() -> host.app.getString(R.string.failed_album_upload).equals(text(shownUpload())));
        // Only red.jpg ever reached the server: 1 from the partial upload and 0 from the failed
        // one.
        assertEquals(1, host.album("Trip").get("photoCount").getAsInt());
    }

    @Test
    public void anUploadIsCancelledFromItsNotification() {
        Device.Images.install().add("red.jpg", Color.RED);
        host.signUp(ME, "Ali", "Valiyev");
        tripInCache();
        // the upload's background work waits, as on a busy device, until the user has answered
        List<Runnable> background = new ArrayList<>();
        // The upload's AsyncTask work is collected in the list instead of running, which keeps the
        // upload in progress and the notification on "tap to cancel".
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        startUpload("Trip", Device.Images.file("red.jpg").getPath());
        assertEquals(host.app.getString(R.string.tap_to_cancel), text(shownUpload()));

        host.launch(shadowOf(shownUpload().contentIntent).getSavedIntent());
        assertTrue(host.screen().contains(host.app.getString(R.string.stop_uploading)));
        // the question is shown again when the device turns
        host.rotate();
        assertTrue(host.screen().contains(host.app.getString(R.string.stop_uploading)));
        host.tap(R.string.yep);
        // Runs the service again so it can handle the stop that was confirmed on the screen; after
        // that the notification is gone.
        host.runServices();
        assertNull(shownUpload());
        // The executor is reset before the queued work runs, so anything that work starts goes to
        // the normal executor and does not join the list again.
        ShadowPausedAsyncTask.reset();
        background.forEach(Runnable::run);
        host.idle();
        // The work held back until after the cancel has to leave the album empty.
        assertEquals(0, host.album("Trip").get("photoCount").getAsInt());
    }

    @Test
    public void anUploadAskedForDuringAnotherGoesToItsOwnAlbum() {
        Device.Images.install().add("red.jpg", Color.RED);
        host.signUp(ME, "Ali", "Valiyev");
        // "Home" is created on the server before tripInCache, so the sync brings both albums into
        // the cache.
        host.server.call(host.server.signIn(ME), "POST", "/api/profile/albums/create", "{\"title\":\"Home\"}");
        tripInCache();
        List<Runnable> background = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        startUpload("Trip", Device.Images.file("red.jpg").getPath());
        startUpload("Home", Device.Images.file("red.jpg").getPath());
        // The loop takes work from the front and idles after each item, and it checks the list
        // again each time, so work queued by earlier work also runs. The two uploads run one after
        // another, and each album ends up with exactly 1 photo.
        while (!background.isEmpty()) {
            background.remove(0).run();
            host.idle();
        }
        ShadowPausedAsyncTask.reset();
        assertEquals(1, host.album("Trip").get("photoCount").getAsInt());
        assertEquals(1, host.album("Home").get("photoCount").getAsInt());
    }

    @Test
    public void newPhotoScreenUploadsToTheChosenAlbum() {
        Device.Images images = Device.Images.install();
        // Device.gallery is given one uri per pick, and the two taps on from_gallery below add
        // both images.
        Device.gallery(host, Device.Images.uri(images.add("red.jpg", Color.RED)), Device.Images.uri(images.add("blue.jpg", Color.BLUE)));
        host.signUp(ME, "Ali", "Valiyev");
        Activity screen = host.launch(new Intent(host.app, NewPhotoActivity.class).putExtra(NewPhotoActivity.ALLOW_ALBUM_SELECTION, true));
        host.click(R.id.from_gallery);
        host.click(R.id.from_gallery);
        RecyclerView added = host.find(R.id.images);
        host.waitFor(() -> added.getAdapter().getItemCount() == 2);
        shadowOf(screen).clickMenuItem(R.id.action_submit);
        // Submitting before an album is chosen opens the album chooser, which offers a new album.
        host.waitFor(() -> host.screen().contains(host.app.getString(R.string.new_album)));
        host.tap(R.string.choose);
        host.click(R.id.album);
        host.waitFor(() -> host.screen().contains(host.app.getString(R.string.new_album)));
        host.tap(R.string.new_album);
        host.type(android.R.id.text1, "Trip");
        host.tap(R.string.save);
        host.waitFor(() -> host.text("Trip") != null);
        host.tap(R.string.choose);

        screen.onBackPressed();
        host.idle();
        // Pressing back with photos added asks before discarding them; Cancel keeps the screen,
        // and Submit then finishes it.
        assertTrue("leaving asks first", host.screen().contains(host.app.getString(R.string.discard_photo)));
        host.tap(R.string.cancel);
        shadowOf(screen).clickMenuItem(R.id.action_submit);
        host.waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Both photos are reported back in the result intent and are counted on the server.
        assertEquals(2, shadowOf(screen).getResultIntent().getIntExtra(NewPhotoActivity.PHOTOS_ADDED_COUNT, 0));
        assertEquals(2, host.album("Trip").get("photoCount").getAsInt());
    }

    /** The user's album Trip, made elsewhere, reaches the local cache by the sync. */
    private void tripInCache() {
        host.server.call(host.server.signIn(ME), "POST", "/api/profile/albums/create", "{\"title\":\"Trip\"}");
        // The album is created on the server only; broadcasting the update alarm makes the app
        // sync, and host.synced waits until that sync ends.
        host.app.sendBroadcast(new Intent(UpdateAlarmReceiver.ACTION_UPDATE_ALARM));
        host.synced();
    }

    private static View checkBox(GridView gallery, int position) {
        // getChildAt counts only the visible children, so position matches the adapter position
        // only while the grid is scrolled to the top.
        return gallery.getChildAt(position).findViewById(R.id.thumbCheckBox);
    }

    private static File photoFile(Activity camera) {
        // Reads the camera screen's private photoFile field by reflection, so renaming that field
        // breaks these tests.
        return ReflectionHelpers.getField(camera, "photoFile");
    }

    /** Starts the upload service with the intent that the album form sends, for the given album. */
    private void startUpload(String album, String... paths) {
        // The intent is built as the album form builds it, but it has no access level or tag
        // extras and its post content is empty.
        host.app.startService(new Intent(host.app, UploadAlbumPictures.class).setAction(UploadAlbumPictures.ACTION_EXECUTE_SERVICE)
                .putExtra(UploadAlbumPictures.EXTRA_ALBUM_ID, host.album(album).get("id").getAsLong())
                .putExtra(UploadAlbumPictures.EXTRA_POST_CONTENT, "")
                .putExtra(UploadAlbumPictures.EXTRA_FILE_PATH_ARRAY, paths));
        host.runServices();
    }

    private Notification shownUpload() {
        // Every upload test expects the service to use notification id 1000; the result is null
        // when nothing is shown under that id.
        return shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1000);
    }

    private static String text(Notification notification) {
        // Gives null for a missing notification, so waits written as expected.equals(text(...))
        // stay false instead of throwing.
        return notification == null ? null : String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
