package uz.muloqot.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.GridView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.Function;

import uz.muloqot.app.ui.CommentsActivity;
import uz.muloqot.app.ui.MainActivity;
import uz.muloqot.app.ui.UserAlbumActivity;

/** Albums' photos (D3), and moving and deleting an own photo (D6). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotosTest {

    static final String PHONE = "+998 90 123-45-67";

    @Rule public Host host = new Host();

    @Test
    public void ownAlbumGetsPhotosFromTheGalleryAndTheCamera() {
        long red = DeviceImages.install().add("red.jpg", Color.RED);
        host.deviceApp(MediaStore.ACTION_IMAGE_CAPTURE, camera(host, Color.BLUE));
        host.signUp(PHONE, "Ali", "Valiyev");
        createAlbum(host, openOwnAlbums(host), "Trip");
        RecyclerView photos = openAlbum(host, "Trip");
        addFromGallery(host, photos, red);
        host.click(R.id.from_camera);
        host.waitFor(() -> photos.getAdapter().getItemCount() == 2);

        assertEquals(2, album(host, "Trip").get("photoCount").getAsInt());
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();
        host.waitFor(() -> host.follow() instanceof CommentsActivity);
        assertTrue(host.screen(), host.screen().contains("«Trip»"));
    }

    @Test
    public void ownPhotoIsMovedToANewAlbumThenDeleted() {
        long red = DeviceImages.install().add("red.jpg", Color.RED);
        host.signUp(PHONE, "Ali", "Valiyev");
        albumWithPhotos(host, openOwnAlbums(host), "Trip", red);
        GridView grid = albumFromTheFeed(host, "Trip", 1);
        grid.performItemClick(null, 0, grid.getItemIdAtPosition(0));
        Activity photo = host.follow();
        Menu menu = new MenuBuilder(photo);
        host.waitFor(() -> photo.onPrepareOptionsMenu(menu) && menu.size() == 2);

        shadowOf(photo).clickMenuItem(menu.getItem(1).getItemId());
        host.idle();
        host.click(R.id.button);
        tap(host, R.string.save);
        assertTrue("an empty title is refused", host.screen().contains(host.app.getString(R.string.create_album)));
        host.type(android.R.id.title, "Moved");
        tap(host, R.string.save);
        host.waitFor(() -> host.text("Moved") != null);
        tap(host, R.string.save);
        host.waitFor(() -> "Rasm «Moved» albomiga ko'chirildi".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, album(host, "Trip").get("photoCount").getAsInt());
        assertEquals(1, album(host, "Moved").get("photoCount").getAsInt());

        shadowOf(photo).clickMenuItem(menu.getItem(0).getItemId());
        host.idle();
        tap(host, R.string.yep);
        host.waitFor(() -> host.follow() instanceof MainActivity);
        assertEquals(host.app.getString(R.string.success_photo_delete), ShadowToast.getTextOfLatestToast());
        assertEquals(0, album(host, "Moved").get("photoCount").getAsInt());
    }

    /** Taps the shown button (of a dialog first) with this label, and follows. */
    static void tap(Host host, int label) {
        host.text(host.app.getString(label)).performClick();
        host.follow();
    }

    /** Waits as the device's clock runs on, for images that their loader hands over in batches. */
    static void loaded(Host host, Callable<Boolean> shown) {
        host.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return shown.call();
        });
    }

    /** Opens the signed-in user's albums from the profile tab, as the user does. */
    static RecyclerView openOwnAlbums(Host host) {
        ((ViewPager) host.find(R.id.viewpager)).setCurrentItem(4);
        host.idle();
        host.click(R.id.photos);
        RecyclerView grid = host.find(R.id.albums_grid);
        host.waitFor(() -> grid.getAdapter() != null);
        return grid;
    }

    /** Creates an album with the albums screen's add button. */
    static void createAlbum(Host host, RecyclerView grid, String title) {
        int count = grid.getAdapter().getItemCount();
        host.click(R.id.fab);
        host.type(android.R.id.text1, title);
        tap(host, R.string.save);
        host.waitFor(() -> grid.getAdapter().getItemCount() == count + 1);
    }

    /** Opens an album of the albums screen by its title; returns its photos grid once loaded. */
    static RecyclerView openAlbum(Host host, String title) {
        host.row(title).performClick();
        host.follow();
        RecyclerView photos = host.find(R.id.photos_grid);
        host.waitFor(() -> photos.getAdapter() != null);
        return photos;
    }

    /** Creates an album on the albums screen and adds device images to it, then comes back. */
    static void albumWithPhotos(Host host, RecyclerView albums, String title, long... images) {
        createAlbum(host, albums, title);
        RecyclerView photos = openAlbum(host, title);
        for (long image : images) {
            addFromGallery(host, photos, image);
        }
        host.top().finish();
        host.follow();
    }

    /** From the albums screen back to the feed, opens the album that photos were added to. */
    static GridView albumFromTheFeed(Host host, String title, int photos) {
        host.top().finish();
        ((ViewPager) host.follow().findViewById(R.id.viewpager)).setCurrentItem(0);
        host.waitFor(() -> host.text("Ali Valiyev «" + title + "» albomini yangiladi") != null);
        host.click(R.id.image_text);
        GridView grid = host.find(android.R.id.list);
        host.waitFor(() -> host.follow() instanceof UserAlbumActivity && grid.getCount() == photos);
        return grid;
    }

    /** Adds a device image to the open album through the gallery app. */
    static void addFromGallery(Host host, RecyclerView photos, long image) {
        int count = photos.getAdapter().getItemCount();
        host.deviceApp(Intent.ACTION_GET_CONTENT, intent -> new Intent().setData(DeviceImages.uri(image)));
        host.click(R.id.from_gallery);
        host.waitFor(() -> photos.getAdapter().getItemCount() == count + 1);
    }

    /** The user's album with this title, as the server lists it; null if none. */
    static JsonObject album(Host host, String title) {
        for (JsonElement album : host.server.call(host.server.signIn(PHONE), "POST", "/api/profile/albums/list", "{}").getAsJsonArray("data")) {
            if (album.getAsJsonObject().get("title").getAsString().equals(title)) {
                return album.getAsJsonObject();
            }
        }
        return null;
    }

    /** The device's camera app: it saves a photo of one colour where EXTRA_OUTPUT points. */
    static Function<Intent, Intent> camera(Host host, int colour) {
        return intent -> {
            try (OutputStream out = host.app.getContentResolver().openOutputStream(intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                DeviceImages.jpeg(out, colour);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            return new Intent();
        };
    }

    /**
     * The device's MediaStore images, which the gallery shows and the camera's photos join: a row
     * per image file, served under the "media" authority.
     */
    public static class DeviceImages extends ContentProvider {
        private SQLiteDatabase db;

        /** Registers the device's MediaStore with the host. */
        static DeviceImages install() {
            return Robolectric.setupContentProvider(DeviceImages.class, MediaStore.AUTHORITY);
        }

        static Uri uri(long id) {
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        }

        static void jpeg(OutputStream out, int colour) {
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colour);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        /** The device's Pictures file of this name. */
        static File file(String name) {
            return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        }

        /** Saves a photo of one colour in Pictures and adds it as the newest; returns its id. */
        long add(String name, int colour) {
            File file = file(name);
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                jpeg(out, colour);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getPath());
            values.put(MediaStore.Images.Media.DATE_ADDED, DatabaseUtils.queryNumEntries(db, "images"));
            return ContentUris.parseId(insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
        }

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // one row a file: a file added again (the camera app's, then the app's own) replaces its row
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT UNIQUE ON CONFLICT REPLACE, _size INTEGER, date_added INTEGER, mime_type TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.getLastPathSegment().matches("\\d+")) {
                selection = "_id=" + ContentUris.parseId(uri);
            }
            return db.query("images", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return uri(db.insert("images", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try (Cursor c = query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                if (!c.moveToFirst()) {
                    throw new FileNotFoundException(uri.toString());
                }
                return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
            }
        }

        /** Scans a file, as the platform asks for a camera's file output: its row's uri. */
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
            return out;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }
}
