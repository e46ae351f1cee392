/*
 * Drives the app through the Host rule to check the local album cache against the server. Each
 * test signs a user up, adds albums holding pictures from fake device images, lets a sync run,
 * then checks the content provider's tables or the local albums screens. The first test finds the
 * sync alarm among the scheduled alarms and fires it, to show that a resync brings in new server
 * data and keeps existing rows. The second goes from the albums list into an album screen, renames
 * it and deletes albums with both answers of the delete dialog.
 */
package uz.muloqot.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static uz.muloqot.app.Host.ME;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import uz.muloqot.app.provider.MuloqotContract.Albums;
import uz.muloqot.app.provider.MuloqotContract.AlbumsPictures;
import uz.muloqot.app.provider.MuloqotContract.Tags;
import uz.muloqot.app.receiver.UpdateAlarmReceiver;
import uz.muloqot.app.ui.AlbumsListActivity;

/**
 * The local cache: its 12-hour sync, the provider's tables and the local albums browser that
 * reads them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalAlbumsTest {

    @Rule public Host host = new Host();

    @Test
    public void syncFillsTheCacheAndRunsAgainIn12Hours() {
        long red = Device.Images.install().add("red.jpg", Color.RED);
        host.signUp(ME, "Ali", "Valiyev");
        host.synced();
        // A fresh account caches three album rows, none of them made by the user yet.
        assertEquals(3, host.rows(Albums.CONTENT_URI, null));
        // The timeline row's _id is kept so the resync below can be shown to update that row in
        // place rather than insert a new one.
        long timeline = rowId("SYSTEM_TIMELINE");
        ShadowAlarmManager.ScheduledAlarm next = null;
        // Keeps the last scheduled alarm whose saved intent carries the update action; if none
        // matches, next stays null and the checks below throw NullPointerException.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (UpdateAlarmReceiver.ACTION_UPDATE_ALARM.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                next = alarm;
            }
        }
        assertEquals(AlarmManager.RTC_WAKEUP, next.type);
        // 12 * 60 * 60 * 1000 = 43,200,000 ms; the one-minute delta absorbs the time spent between
        // scheduling and this check.
        assertEquals(12 * 60 * 60 * 1000, next.triggerAtTime - System.currentTimeMillis(), 60 * 1000);

        host.albumWithPhotos(host.openOwnAlbums(), "Trip", red);
        // The tag is made on the server directly, so only the sync can bring it into the local
        // Tags table.
        host.server.call(host.server.signIn(ME), "POST", "/api/profile/tags/create", "{\"tag\":\"Family\",\"created\":0}");
        try {
            // Sending the pending intent stands in for the alarm going off; the checked exception
            // send may throw is rethrown as a test failure.
            next.operation.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        host.synced();
        assertEquals(1, host.rows(Albums.CONTENT_URI, "title='Trip' AND is_system=0"));
        assertEquals(1, host.rows(Tags.CONTENT_URI, "title='Family'"));
        // Trip holds one picture, so one link row is cached under the server's album id.
        assertEquals(1, host.rows(AlbumsPictures.CONTENT_URI, "album_id=" + host.album("Trip").get("id")));
        assertEquals("a cached album keeps its row", timeline, rowId("SYSTEM_TIMELINE"));
    }

    @Test
    public void localAlbumsAreBrowsedRenamedAndDeleted() {
        Device.Images images = Device.Images.install();
        long red = images.add("red.jpg", Color.RED);
        long blue = images.add("blue.jpg", Color.BLUE);
        host.signUp(ME, "Ali", "Valiyev");
        RecyclerView albums = host.openOwnAlbums();
        host.albumWithPhotos(albums, "Trip", red, blue);
        host.createAlbum(albums, "Empty");
        // Broadcasting the update action starts a sync at once instead of waiting for the alarm.
        host.app.sendBroadcast(new Intent(UpdateAlarmReceiver.ACTION_UPDATE_ALARM));
        host.synced();

        host.launch(new Intent(host.app, AlbumsListActivity.class));
        ListView list = host.find(android.R.id.list);
        // Five rows: the three albums of a fresh account plus Trip and Empty.
        host.waitFor(() -> list.getCount() == 5);
        assertEquals("2 ta rasm", ((TextView) host.row("Trip").findViewById(R.id.photosCount)).getText().toString());
        Activity album = open("Trip");
        GridView pictures = host.find(android.R.id.list);
        host.waitFor(() -> pictures.getCount() == 2);

        action(album, 0);
        host.type(android.R.id.title, "Trip 2015");
        host.tap(R.string.save);
        // Waits until both the server and the local provider carry the new title.
        host.waitFor(() -> host.album("Trip 2015") != null && host.rows(Albums.CONTENT_URI, "title='Trip 2015'") == 1);
        action(album, 1);
        // The answer chosen here deletes the album but keeps its pictures, which the toast below
        // reports as moved to the general album.
        host.tap(R.string.nope);
        host.waitFor(() -> host.follow() instanceof AlbumsListActivity && list.getCount() == 4);
        assertEquals("«Trip 2015» albomidagi rasmlar «Umumiy albom» albomiga ko'chirildi", ShadowToast.getTextOfLatestToast());
        // Both pictures of the deleted album now count in the general album on the server, and
        // below, in the local link table.
        assertEquals(2, host.album("SYSTEM_GENERAL").get("photoCount").getAsInt());
        assertEquals(2, host.rows(AlbumsPictures.CONTENT_URI, "album_id=" + host.album("SYSTEM_GENERAL").get("id")));

        album = open("Empty");
        action(album, 1);
        // The other answer deletes Empty outright, so the server no longer finds it.
        host.tap(R.string.yep);
        host.waitFor(() -> host.follow() instanceof AlbumsListActivity && list.getCount() == 3);
        assertNull(host.album("Empty"));
    }

    private long rowId(String title) {
        // Expects a row with this title; on an empty cursor moveToFirst is false and getLong
        // throws.
        try (Cursor row = host.app.getContentResolver().query(Albums.CONTENT_URI, new String[]{"_id"}, "title=?", new String[]{title}, null)) {
            row.moveToFirst();
            return row.getLong(0);
        }
    }

    /** Taps an album of the list and returns the album screen. */
    private Activity open(String title) {
        host.tapRow(title);
        return host.follow();
    }

    /** Chooses the album screen's menu item at this position (0 rename, 1 delete). */
    private void action(Activity album, int item) {
        // A fresh menu is filled only by onPrepareOptionsMenu, so the item positions depend on
        // what the screen adds there.
        Menu menu = new MenuBuilder(album);
        album.onPrepareOptionsMenu(menu);
        host.menu(menu.getItem(item).getItemId());
    }
}
