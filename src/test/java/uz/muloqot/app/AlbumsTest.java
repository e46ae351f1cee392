/*
 * Robolectric tests of the album screens, driven through the Host rule, which signs up, taps and
 * waits, and whose server field makes API calls as other users. They cover creating, renaming and
 * deleting one's own albums, deleting an album with or without its photos, and viewing another
 * user's albums without edit controls. They also open an album from the feed or by id, including
 * ids that are hidden or gone.
 */
package uz.muloqot.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uz.muloqot.app.Host.ME;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import uz.muloqot.app.ui.AlbumPhotosActivity;
import uz.muloqot.app.ui.AlbumPictureCommentsActivity;
import uz.muloqot.app.ui.AlbumsActivity;
import uz.muloqot.app.ui.UserAlbumActivity;

/** A user's albums, creating, renaming and deleting them, and an album by id. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumsTest {

    /**
     * JUnit applies the rule around each test, so every test starts from its own Host.
     */
    @Rule public Host host = new Host();

    @Test
    public void ownAlbumsAreCreatedRenamedAndDeleted() {
        host.signUp(ME, "Ali", "Valiyev");
        RecyclerView grid = host.openOwnAlbums();
        // A new account already holds three system albums, such as Lenta rasmlari, and these offer
        // no menu.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("system albums have no menu", View.GONE, host.row("Lenta rasmlari").findViewById(R.id.album_menu).getVisibility());

        host.createAlbum(grid, "Trip");
        host.createAlbum(grid, "Family");
        // The add button with the dialog left empty tries an untitled album, so the count stays at
        // 3 + 2 = 5.
        host.click(R.id.fab);
        host.tap(R.string.save);
        host.waitFor(() -> host.app.getString(R.string.request_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("an untitled album is refused", 5, grid.getAdapter().getItemCount());

        // Renames Trip through the popup's first item, then deletes Family through its second.
        albumAction(host.row("Trip"), 0);
        host.type(android.R.id.text1, "Trip 2015");
        host.tap(R.string.save);
        albumAction(host.row("Family"), 1);
        host.waitFor(() -> host.album("Trip 2015") != null && host.album("Family") == null);
        // Five albums less the deleted Family leaves four, with Trip under its new title.
        assertEquals(4, grid.getAdapter().getItemCount());
        assertTrue(host.screen().contains("Trip 2015"));
    }

    @Test
    public void deletedAlbumsKeepOrDropTheirPhotosAsAsked() {
        // Puts two one-colour images in the device gallery; the returned ids are what
        // albumWithPhotos adds to each album.
        Device.Images images = Device.Images.install();
        long red = images.add("red.jpg", Color.RED);
        long blue = images.add("blue.jpg", Color.BLUE);
        host.signUp(ME, "Ali", "Valiyev");
        host.albumWithPhotos(host.openOwnAlbums(), "Trip", red);
        host.albumWithPhotos(host.find(R.id.albums_grid), "Family", blue);
        // the albums screen counts photos when it opens
        host.top().finish();
        host.follow();
        RecyclerView grid = host.openOwnAlbums();

        // Deleting Trip and answering nope keeps its photo, which moves to the general system
        // album; deleting Family with yep takes its photo with it.
        albumAction(host.row("Trip"), 1);
        host.tap(R.string.nope);
        host.idle();
        albumAction(host.row("Family"), 1);
        host.tap(R.string.yep);
        host.waitFor(() -> host.album("Trip") == null && host.album("Family") == null);
        assertEquals("Trip's photo went to the general album", 1, host.album("SYSTEM_GENERAL").get("photoCount").getAsInt());
        // With both of the user's own albums gone, only the three system albums remain.
        assertEquals(3, grid.getAdapter().getItemCount());
    }

    @Test
    public void anotherUsersAlbumsShowWithoutEditing() {
        String other = host.server.signIn("+998 90 111-22-33");
        host.server.call(other, "POST", "/api/profile/albums/create", "{\"title\":\"Open\"}");
        host.server.call(other, "POST", "/api/profile/albums/create", "{\"title\":\"Secret\",\"access_level\":255}");
        int otherId = host.id(other);
        host.signUp(ME, "Ali", "Valiyev");

        // USER_ID picks whose albums are shown; for someone else's there is no add button and no
        // per-album menu.
        host.launch(new Intent(host.app, AlbumsActivity.class).putExtra(AlbumsActivity.USER_ID, otherId));
        RecyclerView grid = host.find(R.id.albums_grid);
        host.waitFor(() -> grid.getAdapter() != null);
        assertEquals("the personal album is not listed", 4, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, host.find(R.id.fab).getVisibility());
        assertEquals(View.GONE, host.row("Open").findViewById(R.id.album_menu).getVisibility());
        host.openAlbum("Open");
        assertEquals(View.GONE, host.find(R.id.fab).getVisibility());

        // Launched with no USER_ID the screen closes at once, so the activity left on top is the
        // album opened just before.
        Activity shown = host.launch(new Intent(host.app, AlbumsActivity.class));
        assertEquals("with no user it closes at once", AlbumPhotosActivity.class, shown.getClass());
        assertEquals(host.app.getString(R.string.user_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void albumOpensFromTheFeedAndByIdOnlyWhenVisible() {
        long red = Device.Images.install().add("red.jpg", Color.RED);
        host.signUp(ME, "Ali", "Valiyev");
        host.albumWithPhotos(host.openOwnAlbums(), "Trip", red);

        // Returns the photo grid reached from Trip's row in the feed.
        GridView photos = host.albumFromTheFeed("Trip", 1);
        assertTrue(host.screen().contains("Trip"));
        // A tap on the first photo opens that photo's comments screen.
        photos.performItemClick(null, 0, photos.getItemIdAtPosition(0));
        assertTrue(host.follow() instanceof AlbumPictureCommentsActivity);

        String other = host.server.signIn("+998 90 111-22-33");
        // Secret belongs to another user and carries access_level 255; opening it by id as Ali
        // ends with album_access_denied and the screen closed.
        int secret = host.server.call(other, "POST", "/api/profile/albums/create", "{\"title\":\"Secret\",\"access_level\":255}")
                .getAsJsonObject("data").get("id").getAsInt();
        host.launch(new Intent(host.app, UserAlbumActivity.class).putExtra(UserAlbumActivity.EXTRA_ALBUM_ID, secret));
        host.waitFor(() -> !(host.follow() instanceof UserAlbumActivity));
        assertEquals(host.app.getString(R.string.album_access_denied), ShadowToast.getTextOfLatestToast());

        // an album that is gone closes too
        host.launch(new Intent(host.app, UserAlbumActivity.class).putExtra(UserAlbumActivity.EXTRA_ALBUM_ID, secret + 1000));
        // Adding 1000 to the id aims at an album that does not exist, which fails as a plain
        // request error.
        host.waitFor(() -> !(host.follow() instanceof UserAlbumActivity));
        assertEquals(host.app.getString(R.string.request_error), ShadowToast.getTextOfLatestToast());
    }

    /** Taps an album's menu and the popup's item at this position (0 rename, 1 delete). */
    private void albumAction(View album, int item) {
        album.findViewById(R.id.album_menu).performClick();
        // Lets the click settle so the popup is showing before getLatestPopupWindow reads it.
        host.idle();
        // Robolectric records the last popup window shown, and its content is the list of actions.
        ListView actions = (ListView) shadowOf(host.app).getLatestPopupWindow().getContentView();
        actions.performItemClick(null, item, actions.getItemIdAtPosition(item));
        // Lets the chosen action run before the caller continues.
        host.idle();
    }
}
