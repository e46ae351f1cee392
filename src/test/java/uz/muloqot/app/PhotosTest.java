/*
 * Checks the signed-up user's own albums. Photos are added from a fake gallery and a fake camera
 * that the Device helpers install, and a photo is moved into a newly made album and then deleted.
 * Album counts are read back from the server through host.album. Native graphics mode lets the
 * test images be decoded.
 */
package uz.muloqot.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static uz.muloqot.app.Host.ME;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import uz.muloqot.app.ui.CommentsActivity;
import uz.muloqot.app.ui.MainActivity;

/** Albums' photos, and moving and deleting an own photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotosTest {

    @Rule public Host host = new Host();

    @Test
    public void ownAlbumGetsPhotosFromTheGalleryAndTheCamera() {
        // Installs the image provider and adds a red picture. Its id is what addFromGallery picks
        // later.
        long red = Device.Images.install().add("red.jpg", Color.RED);
        // Any camera capture the app asks for is answered with a blue picture.
        Device.camera(host, Color.BLUE);
        host.signUp(ME, "Ali", "Valiyev");
        host.createAlbum(host.openOwnAlbums(), "Trip");
        RecyclerView photos = host.openAlbum("Trip");
        host.addFromGallery(photos, red);
        host.click(R.id.from_camera);
        // One photo comes from the gallery and one from the camera, so the adapter ends with two
        // items.
        host.waitFor(() -> photos.getAdapter().getItemCount() == 2);

        assertEquals(2, host.album("Trip").get("photoCount").getAsInt());
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();
        host.waitFor(() -> host.follow() instanceof CommentsActivity);
        // The comments screen names the album in guillemets.
        assertTrue(host.screen(), host.screen().contains("«Trip»"));
    }

    @Test
    public void ownPhotoIsMovedToANewAlbumThenDeleted() {
        long red = Device.Images.install().add("red.jpg", Color.RED);
        host.signUp(ME, "Ali", "Valiyev");
        host.albumWithPhotos(host.openOwnAlbums(), "Trip", red);
        // Opens the album's item in the feed, with one photo, and taps its first cell to open the
        // photo screen.
        GridView grid = host.albumFromTheFeed("Trip", 1);
        grid.performItemClick(null, 0, grid.getItemIdAtPosition(0));
        Activity photo = host.follow();
        // The options menu is built by hand. The wait ends once preparing it yields two items:
        // index 1 moves the photo and index 0 deletes it, as the steps below use them.
        Menu menu = new MenuBuilder(photo);
        host.waitFor(() -> photo.onPrepareOptionsMenu(menu) && menu.size() == 2);

        host.menu(menu.getItem(1).getItemId());
        host.click(R.id.button);
        host.tap(R.string.save);
        // Saving with an empty title keeps the create-album dialog open.
        assertTrue("an empty title is refused", host.screen().contains(host.app.getString(R.string.create_album)));
        // shown again with its title and hint when the device turns, it still makes the album
        host.rotate();
        // After the turn, the dialog text has the title, a newline, two spaces, then the hint.
        assertTrue(host.screen().contains(host.app.getString(R.string.create_album) + "\n  " + host.app.getString(R.string.hint_album_title)));
        host.type(android.R.id.title, "Moved");
        host.tap(R.string.save);
        host.waitFor(() -> host.text("Moved") != null);
        // the albums are shown again, with the new one chosen, when the device turns
        host.rotate();
        host.waitFor(() -> host.text("Moved") != null);
        ListView albums = host.find(android.R.id.list);
        // The new album is the only choice and is already checked, so saving moves the photo into
        // it.
        assertTrue(albums.getCount() == 1 && albums.isItemChecked(0));
        host.tap(R.string.save);
        // The move is confirmed by this toast, and the counts then show 0 photos in Trip and 1 in
        // Moved.
        host.waitFor(() -> "Rasm «Moved» albomiga ko'chirildi".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, host.album("Trip").get("photoCount").getAsInt());
        assertEquals(1, host.album("Moved").get("photoCount").getAsInt());

        host.menu(menu.getItem(0).getItemId());
        host.tap(R.string.yep);
        // Deleting the photo returns to MainActivity with a success toast and leaves the album
        // empty.
        host.waitFor(() -> host.follow() instanceof MainActivity);
        assertEquals(host.app.getString(R.string.success_photo_delete), ShadowToast.getTextOfLatestToast());
        assertEquals(0, host.album("Moved").get("photoCount").getAsInt());
    }
}
