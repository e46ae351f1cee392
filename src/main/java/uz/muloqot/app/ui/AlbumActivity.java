/*
 * Shows one album's pictures as a grid of square thumbnails, lets the user switch albums from an
 * action-bar list, and lets the user rename the current album or delete it with or without its
 * pictures. The albums loader fills albumsMap and the navigation adapter and selects the current
 * album. Choosing a navigation item stores its row id in albumRowId and restarts the pictures
 * loader. Rename and delete go through the injected Albums service; when they succeed, the local
 * content provider is updated and the albums loader is restarted. The menu and dialog handlers all
 * read albumRowId and albumsMap.
 */
package uz.muloqot.app.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.google.common.collect.Maps;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

import uz.muloqot.app.R;
import uz.muloqot.app.data.AlbumContentValues;
import uz.muloqot.app.data.AlbumPictContentValues;
import uz.muloqot.app.data.model.Album;
import uz.muloqot.app.data.model.AlbumPicture;
import uz.muloqot.app.data.model.AlbumPictureMeta;
import uz.muloqot.app.data.service.Albums;
import uz.muloqot.app.data.service.support.BetterAsyncTask;
import uz.muloqot.app.data.service.support.ToastCallback;
import uz.muloqot.app.provider.MuloqotContract;
import uz.muloqot.app.ui.dialog.CommonDialogFragment;
import uz.muloqot.app.ui.dialog.NewTitleDialog;
import uz.muloqot.app.util.AlertMessage;
import uz.muloqot.app.util.DisplayUtils;

/**
 * Shows the pictures of an album and lets the user switch among albums, rename and delete them.
 */
public class AlbumActivity extends BaseActivity implements AsyncActivity,
        LoaderManager.LoaderCallbacks<Cursor>,
        AdapterView.OnItemClickListener, ActionBar.OnNavigationListener,
        CommonDialogFragment.CommonDialogListener {

    /**
     * Key of the result-intent extra that carries the deleted album's server id, taken from
     * albumsMap.
     */
    public static final String EXTRA_ALBUM_ID = "ALBUM_ID";
    /**
     * Result codes passed to setResult before finish: 1001 after a deleteWithPhotos call succeeds,
     * 1002 after deleteWithoutPhotos succeeds.
     */
    public static final int RES_ALBUM_DELETED_WITH_PHOTOS = 1001;
    public static final int RES_ALBUM_DELETED_WITHOUT_PHOTOS = 1002;
    @Inject
    Albums albumsService;
    @InjectView(android.R.id.list)
    GridView picturesList;
    private ProgressDialog progressDialog;

    private CursorAdapter picturesAdapter;
    private SimpleCursorAdapter albumsNavAdapter;

    private long albumRowId;

    /**
     * Ids of menu items added at runtime; onOptionsItemSelected matches clicks against them.
     */
    private final int RENAME_ALBUM_ITEM_ID = 10101;
    private final int DELETE_ALBUM_ITEM_ID = 10102;
    private final int EDIT_ALBUM_DIALOG_ID = 1;
    /**
     * Four thumbnails fit across the narrowest screen side; the one-pixel padding is both the grid
     * spacing and the amount taken off each thumbnail side.
     */
    private final int NUM_IMAGES_IN_ROW = 4;
    private final int ALBUM_ITEM_PADDING = 1;
    /**
     * Server id of the album whose type is SYSTEM_GENERAL. It stays 0 until FindGeneralAlbumId
     * delivers a result, and pictures kept during a delete are moved into it.
     */
    private int defaultAlbumId;

    /**
     * Holds a width and a height under the ViewUtils dimension keys; it is computed once in
     * onCreate and shared by the adapter and initGridLayout.
     */
    private Map<String, Integer> albumItemDimens;
    /**
     * True when the caller marks the album as a system album; the rename and delete menu items are
     * then never added or handled.
     */
    private boolean isSystem;
    /**
     * Set only after super.onDestroy, so dismissProgressDialog can still dismiss during onDestroy
     * but skips any later call.
     */
    private boolean destroyed = false;
    private final LoaderManager loaderManager = getSupportLoaderManager();
    /**
     * Keyed by the local row _id, which is also what albumRowId holds; each value carries the
     * server album id, the title and the type.
     */
    private final Map<Long, Album> albumsMap = Maps.newHashMap();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_pictures);

        final ActionBar actionBar = getSupportActionBar();

        Intent callerIntent = getIntent();
        // Defaults to -1 when no album is passed; locateSelectedItem then finds no row and selects
        // position 0.
        albumRowId = callerIntent.getLongExtra(AlbumsListActivity.EXTRA_ALBUM_ID, -1);
        isSystem = callerIntent.getBooleanExtra(AlbumsListActivity.EXTRA_IS_SYSTEM, false);

        // The dialog stays up until the pictures loader delivers its first cursor.
        showLoadingProgressDialog();

        // We'll have to load albums first
        getSupportLoaderManager().initLoader(AlbumsQuery.LOADER_ID, null, this);
        // Without these adjustments grid will look very ugly
        albumItemDimens = getGalleryItemDimens();
        // Starts with no cursor; onLoadFinished supplies one later.
        picturesAdapter = new AlbumPicturesListAdapter(this, null, 0, albumItemDimens);
        picturesList.setAdapter(picturesAdapter);

        albumsNavAdapter = getAlbumsListAdapter(null);

        // Set up the action bar navigation to switch among albums
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        // From here on the action bar calls onNavigationItemSelected, and that is the path that
        // sets albumRowId and reloads the pictures.
        actionBar.setListNavigationCallbacks(albumsNavAdapter, this);

        // A new instance starts with 0 here, so creating the activity starts the background lookup
        // of the general album.
        if (defaultAlbumId == 0) {
            new FindGeneralAlbumId().execute();
        }
    }

    @Override protected void onDestroy() {
        // Runs before destroyed is set, so the dialog is really dismissed and no window is leaked.
        dismissProgressDialog();
        super.onDestroy();
        destroyed = true;
    }

    @Override public void showProgressDialog(CharSequence message) {
        // The dialog is built once and reused; later calls only change the message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    @Override public void showLoadingProgressDialog() {
        showProgressDialog(getString(R.string.loading));
    }

    @Override public void dismissProgressDialog() {
        if (progressDialog != null && !destroyed) {
            progressDialog.dismiss();
        }
    }

    @Override public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader = null;
        // An unknown loader id returns null.
        switch (id) {
            case PicturesQuery.LOADER_ID: {
                loader = new CursorLoader(this,
                        MuloqotContract.AlbumsPictures.buildAlbumPicturesUri(String.valueOf(albumRowId)), PicturesQuery.PROJECTION, null, null,
                        null);
                break;
            }
            case AlbumsQuery.LOADER_ID: {
                loader = new CursorLoader(this, MuloqotContract.Albums.CONTENT_URI,
                        AlbumsQuery.PROJECTION, null, null, AlbumsQuery.SORT_ORDER);
                break;
            }
        }
        return loader;
    }

    @Override public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case PicturesQuery.LOADER_ID: {
                // changeCursor also closes the previous pictures cursor.
                picturesAdapter.changeCursor(data);
                // Reapplies column width and spacing and attaches the click listener each time
                // pictures arrive.
                initGridLayout();
                dismissProgressDialog();
                break;
            }
            case AlbumsQuery.LOADER_ID: {
                // Filled before selection so that the menu and dialog handlers can look up the
                // current album. Entries are only added or overwritten here, never removed.
                provideAlbumsMap(data);
                final int selected = locateSelectedItem(data);
                // Turns the stored row id into a list position; for example, rows with _id 7, 5, 3
                // and albumRowId 5 select position 1.
                getSupportActionBar().setSelectedNavigationItem(selected);
                albumsNavAdapter.changeCursor(data);
                break;
            }
        }

    }

    @Override public void onLoaderReset(Loader<Cursor> loader) {
        switch (loader.getId()) {
            case PicturesQuery.LOADER_ID: {
                // swapCursor leaves the old cursor open and only detaches it from the adapter.
                picturesAdapter.swapCursor(null);
                break;
            }
            case AlbumsQuery.LOADER_ID: {
                albumsNavAdapter.changeCursor(null);
                break;
            }
        }
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Intent intent = new Intent(this, AlbumPictureCommentsActivity.class);
        // The id is the picture's pict_id, because the adapter's getItemId returns that column
        // rather than the row _id.
        intent.putExtra("id", id);
        startActivity(intent);
    }


    @Override public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        // A cursor-backed adapter reports the _id column as the item id, so albumRowId always
        // holds a local row id, the key used by albumsMap.
        albumRowId = itemId;
        loaderManager.restartLoader(PicturesQuery.LOADER_ID, null, this);
        return true;
    }

    @Override public boolean onPrepareOptionsMenu(Menu menu) {
        // Called on every menu preparation; the add helpers check findItem, so the items are never
        // added twice.
        if (!isSystem) {
            addRenameAlbum(menu);
            addDeleteAlbum(menu);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        if (!isSystem) {
            if (item.getItemId() == RENAME_ALBUM_ITEM_ID) {
                showEditDialog();
            } else if (item.getItemId() == DELETE_ALBUM_ITEM_ID) {
                // When the grid has pictures, the user is asked whether to keep them; an empty
                // album gets a plain confirmation.
                if (picturesList.getCount() > 0) {
                    showDeleteWithPhotosDialog();
                } else {
                    showDeleteDialog();
                }
            } else {
                result = super.onOptionsItemSelected(item);
            }
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override public void onDialogPositiveClick(Bundle data) {
        showLoadingProgressDialog();
        // Keeps the server id and type of the current album and takes only the new title from the
        // dialog bundle's dialogEnteredTitle entry.
        Album currentAlbum = albumsMap.get(albumRowId);
        Album album = new Album(currentAlbum.getId(), data.getString("dialogEnteredTitle"),
                currentAlbum.getType());
        // On success the new title is written to the local row through onAlbumEdit; complete()
        // dismisses the progress dialog shown above.
        albumsService.update(album, new ToastCallback<Album>(this, R.string.failed_album_edit) {
            @Override protected void success(Album data) {
                onAlbumEdit(data);
            }

            @Override protected void complete() {
                dismissProgressDialog();
            }
        });
    }

    @Override public void onDialogNegativeClick(Bundle data) {

    }

    @Override protected void onResume() {
        super.onResume();
        // Reloads the pictures on every resume, so changes made in other screens appear when the
        // user returns.
        loaderManager.restartLoader(PicturesQuery.LOADER_ID, null, this);
    }

    private void provideAlbumsMap(Cursor data) {
        if (data != null) {
            // Rewinds first, because the same cursor is also walked by locateSelectedItem and may
            // already sit past its last row.
            data.moveToPosition(-1);
            while (data.moveToNext()) {
                albumsMap.put(data.getLong(AlbumsQuery.ID_IDX),
                        new Album(data.getLong(AlbumsQuery.ALBUM_ID_IDX),
                                data.getString(AlbumsQuery.ALBUM_TITLE_IDX),
                                data.getString(AlbumsQuery.ALBUM_TYPE_IDX)));
            }
        }
    }


    /**
     * Locating item by id since {@code getSupportActionBar().setSelectedNavigationItem(position)} expects position in
     * list but there is no method to provide just id of the item
     *
     * @param data albums cursor
     * @return position of selected item
     */
    private int locateSelectedItem(Cursor data) {
        // Stays 0 when the cursor is null or no row matches, so the first album is selected.
        int result = 0;
        if (data != null) {
            data.moveToPosition(-1);
            while (data.moveToNext()) {
                // If there is selected album - find where it's located in the list
                if (albumRowId == data.getLong(AlbumsQuery.ID_IDX)) {
                    result = data.getPosition();
                    break;
                }
            }
        }
        return result;
    }

    private void initGridLayout() {
        // Without these adjustments grid will look very ugly
        picturesList.setColumnWidth(albumItemDimens.get("uz.muloqot.app.util.ViewUtils.dimension.width"));
        picturesList.setHorizontalSpacing(ALBUM_ITEM_PADDING);
        picturesList.setVerticalSpacing(ALBUM_ITEM_PADDING);
        picturesList.setOnItemClickListener(this);
    }

    private Map<String, Integer> getGalleryItemDimens() {
        Map<String, Integer> imgDimens = new HashMap<String, Integer>();
        // Screen dimensions
        Map<String, Integer> displayDimens = DisplayUtils.getDisplayDimensions(this);
        // Example: a 720 by 1280 display gives 720 / 4 - 1 = 179 pixels per thumbnail side, using
        // integer division.
        int minDisplaySide = Collections.min(displayDimens.values());
        // Four images across the narrowest side of the screen
        int imgSide = minDisplaySide / NUM_IMAGES_IN_ROW - ALBUM_ITEM_PADDING;
        imgDimens.put("uz.muloqot.app.util.ViewUtils.dimension.width", imgSide);
        imgDimens.put("uz.muloqot.app.util.ViewUtils.dimension.height", imgSide);
        return imgDimens;
    }

    private void addRenameAlbum(Menu menu) {
        if (menu != null && menu.findItem(RENAME_ALBUM_ITEM_ID) == null) {
            // Passing menu.size() as the order puts the item after any items already in the menu.
            MenuItem item = menu.add(0, RENAME_ALBUM_ITEM_ID, menu.size(), R.string.edit_album);
            MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_NEVER);
        }
    }

    private void addDeleteAlbum(Menu menu) {
        if (menu != null && menu.findItem(DELETE_ALBUM_ITEM_ID) == null) {
            MenuItem item = menu.add(0, DELETE_ALBUM_ITEM_ID, menu.size(), R.string.delete_album);
            MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_NEVER);
        }
    }

    private void showEditDialog() {
        Album album = albumsMap.get(albumRowId);
        final String albumTitle = album.getI18nTitle(this);
        // The dialog opens with the current localized title already filled in; the answer arrives
        // in onDialogPositiveClick.
        NewTitleDialog newFragment = new NewTitleDialog(EDIT_ALBUM_DIALOG_ID, getString(R.string.edit_album), null, albumTitle);
        newFragment.show(getSupportFragmentManager(), "editAlbum");
    }

    private void showDeleteDialog() {
        // The server id, narrowed to int because AlbumRequest takes an int.
        final long id = albumsMap.get(albumRowId).getId();
        final Albums.AlbumRequest request = new Albums.AlbumRequest((int) id);
        int dialogTitle = R.string.delete_album;
        new AlertDialog.Builder(this).setTitle(dialogTitle).setPositiveButton(R.string.yep, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                albumsService.deleteWithPhotos(request, new ToastCallback<Album>(AlbumActivity.this, R.string.request_error) {
                    @Override protected void success(Album data) {
                        onAlbumDelete(false);
                        displayLongToast(getString(R.string.album_xyz_deleted, data.getI18nTitle(AlbumActivity.this)));
                        Intent intent = new Intent();
                        intent.putExtra(EXTRA_ALBUM_ID, id);
                        // Hands the deleted album's server id back to the caller before the
                        // activity closes.
                        setResult(RES_ALBUM_DELETED_WITH_PHOTOS, intent);
                        finish();
                    }
                });
            }
        }).setNeutralButton(R.string.cancel, null).create().show();
    }

    private void showDeleteWithPhotosDialog() {
        final long id = albumsMap.get(albumRowId).getId();
        final String albumTitle = albumsMap.get(albumRowId).getI18nTitle(this);
        final String dialogTitle = getString(R.string.delete_album_xyz_with_photos, albumTitle);
        new AlertDialog.Builder(this).setTitle(dialogTitle).setPositiveButton(R.string.yep, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                final Albums.AlbumRequest request = new Albums.AlbumRequest((int) id);
                albumsService.deleteWithPhotos(request, new ToastCallback<Album>(AlbumActivity.this, R.string.request_error) {
                    @Override protected void success(Album data) {
                        onAlbumDelete(false);
                        displayLongToast(getString(R.string.album_xyz_deleted, data.getI18nTitle(AlbumActivity.this)));
                        Intent intent = new Intent();
                        intent.putExtra(EXTRA_ALBUM_ID, id);
                        setResult(RES_ALBUM_DELETED_WITH_PHOTOS, intent);
                        finish();
                    }
                });
            }
        }).setNegativeButton(R.string.nope, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                // Declining deletion of the photos sends a request that names SYSTEM_GENERAL as
                // the album that receives the photos.
                final Albums.AlbumDeleteRequest request = new Albums.AlbumDeleteRequest(id, "SYSTEM_GENERAL");
                albumsService.deleteWithoutPhotos(request, new ToastCallback<Album>(AlbumActivity.this, R.string.request_error) {
                    @Override protected void success(Album data) {
                        // true makes onAlbumDelete reassign the local picture rows to
                        // defaultAlbumId instead of deleting them.
                        onAlbumDelete(true);
                        String successMessage = getString(R.string.photos_of_album_xyz_moved_to_abc,
                                data.getI18nTitle(AlbumActivity.this),
                                Album.getI18nTitle(AlbumActivity.this, "SYSTEM_GENERAL"));
                        displayLongToast(successMessage);
                        Intent intent = new Intent();
                        intent.putExtra(EXTRA_ALBUM_ID, id);
                        setResult(RES_ALBUM_DELETED_WITHOUT_PHOTOS, intent);
                        finish();
                    }
                });
            }
        }).setNeutralButton(R.string.cancel, null).create().show();
    }

    /**
     * Not to be confused with {@link CursorAdapter} used for {@link GridView}
     */
    private SimpleCursorAdapter getAlbumsListAdapter(Cursor data) {
        // Both columns bind to the same text view, in FROM order. The type call finds no tag and
        // stores the type, using NAMED when it is empty. The title call then finds the tag and
        // shows the localized title for that type, or the raw title when there is none.
        final String[] FROM = new String[] { "type", "title" };
        final int[] TO = new int[] { android.R.id.text1, android.R.id.text1 };
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.spinner_item_actionbar, data, FROM, TO, 0);
        adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
            @Override public boolean setViewValue(View view, Cursor cursor, int i) {
                boolean res = false;
                if (view instanceof TextView) {
                    final TextView textView = (TextView) view;
                    if (view.getTag() == null) {
                        String type = cursor.getString(i);
                        if (TextUtils.isEmpty(type)) {
                            type = "NAMED";
                        }
                        view.setTag(type);
                    } else {
                        String type = (String) view.getTag();
                        String albumTitle = Album.getI18nTitle(AlbumActivity.this, type);
                        if (albumTitle == null) {
                            albumTitle = cursor.getString(i);
                        }
                        textView.setText(albumTitle);
                    }
                    // Returning true for text views stops the adapter's default binding, which
                    // would otherwise overwrite the text.
                    res = true;
                }
                return res;
            }
        });
        return adapter;
    }

    private interface PicturesQuery {
        /**
         * Loader ids 1 and 2 are how the loader callbacks tell the two queries apart.
         */
        int LOADER_ID = 1;

        String[] PROJECTION = {
                "albums_pictures._id", "pict_id", "width", "height", "url",
        };

        /**
         * These index constants must stay in the same order as PROJECTION.
         */
        int ID_IDX = 0;
        int PICT_ID_IDX = 1;
        int PICT_WIDTH_IDX = 2;
        int PICT_HEIGHT_IDX = 3;
        int PICT_URL_IDX = 4;
    }

    private interface AlbumsQuery {
        int LOADER_ID = 2;

        /**
         * Rows with is_system 0 come first, and within each group the newest album id comes first.
         */
        String SORT_ORDER = "is_system ASC, albums.album_id DESC";

        String[] PROJECTION = {
                "_id", "albums.album_id", "title", "type"
        };

        int ID_IDX = 0;
        int ALBUM_ID_IDX = 1;
        int ALBUM_TITLE_IDX = 2;
        int ALBUM_TYPE_IDX = 3;
    }

    class AlbumPicturesListAdapter extends CursorAdapter {

        private int pictWidth;
        private int pictHeight;
        private Picasso picassoInst;

        private AlbumPicturesListAdapter(Context context, Cursor cursor, int flags, Map<String, Integer> itemDimens) {
            super(context, cursor, flags);
            picassoInst = Picasso.with(context);
            this.pictWidth = itemDimens.get("uz.muloqot.app.util.ViewUtils.dimension.width");
            this.pictHeight = itemDimens.get("uz.muloqot.app.util.ViewUtils.dimension.width");
        }

        /**
         * Returns the server pict_id rather than the row _id, or 0 when there is no row at that
         * position.
         */
        @Override public long getItemId(int position) {
            final Cursor c = (Cursor) getItem(position);
            return c != null ? c.getLong(PicturesQuery.PICT_ID_IDX) : 0;
        }

        @Override public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
            final ImageView image = new ImageView(context);
            // Cells are square, at the size fixed when the adapter is built.
            image.setLayoutParams(new AbsListView.LayoutParams(pictWidth, pictHeight));
            return image;
        }

        @Override public void bindView(View view, Context context, Cursor cursor) {
            final ImageView item = (ImageView) view;
            // Asks for an image sized to the thumbnail width, then Picasso resizes and
            // center-crops it to fill the square cell.
            String previewUrl = TimelineItemTypes.ImagePostViewHolder.getResizedImageUrl(cursor.getString(PicturesQuery.PICT_URL_IDX), pictWidth);
            picassoInst.load(previewUrl).resize(pictWidth, pictHeight).centerCrop().into(item);
        }

    }

    private final class FindGeneralAlbumId extends BetterAsyncTask<Void, Void, Integer> {
        /**
         * Walks all album rows and returns the album_id of the first row whose type is
         * SYSTEM_GENERAL, or 0 when no row matches.
         */
        @Override protected Integer doWorkInBackground(Void... voids) throws Exception {
            Integer result = 0;
            Timber.d("Searching for the general album");
            Cursor cursor = getContentResolver().query(MuloqotContract.Albums.CONTENT_URI, AlbumsQuery.PROJECTION, null, null, null);
            while (cursor.moveToNext()) {
                Timber.d("Checking album \"%s\"...", cursor.getString(AlbumsQuery.ALBUM_TITLE_IDX));
                if ("SYSTEM_GENERAL".equals(cursor.getString(AlbumsQuery.ALBUM_TYPE_IDX))) {
                    result = cursor.getInt(AlbumsQuery.ALBUM_ID_IDX);
                    Timber.d("Found system general album (id: %d)", result);
                    cursor.close();
                    return result;
                }
            }
            cursor.close();
            Timber.e("General album not found");
            return result;
        }

        @Override protected void onResult(Integer albumId) {
            // Stores the result for the keep-photos path of onAlbumDelete, which reads
            // defaultAlbumId.
            defaultAlbumId = albumId;
        }

        @Override protected void onException(Exception e) {
            Timber.e(e, "Failed to find the general album");

        }
    }

    private void onAlbumEdit(Album data) {
        new AlertMessage(this).showShort(R.string.success_album_edit, 1);
        // Writes the album returned by the server into the local row addressed by albumRowId.
        getContentResolver().update(MuloqotContract.Albums.buildAlbumUri(String.valueOf(albumRowId)),
                AlbumContentValues.from(data), null, null);
        // Restarting the albums loader refreshes albumsMap and the navigation list with the new
        // title.
        loaderManager.restartLoader(AlbumsQuery.LOADER_ID, null, this);
    }

    private void onAlbumDelete(boolean keepPhotos) {
        // Server id of the album; the picture rows reference it in their album_id column.
        final long albumId = albumsMap.get(albumRowId).getId();
        if (keepPhotos) {
            Cursor cursor = getContentResolver().query(MuloqotContract.AlbumsPictures.CONTENT_URI,
                    new String[] { "_id", "pict_id", "album_id", "url",
                            "width", "height", "description",
                            "likes_count", "comments_count" }, "album_id=?",
                    new String[] { String.valueOf(albumId) }, null);
            final int dbIdColumnIdx = cursor.getColumnIndex("_id");
            final int pictIdColumnIdx = cursor.getColumnIndex("pict_id");
            final int urlColumnIdx = cursor.getColumnIndex("url");
            final int widthColumnIdx = cursor.getColumnIndex("width");
            final int heightColumnIdx = cursor.getColumnIndex("height");
            final int descriptionColumnIdx = cursor.getColumnIndex("description");
            final int likesColumnIdx = cursor.getColumnIndex("likes_count");
            final int commentsColumnIdx = cursor.getColumnIndex("comments_count");
            while (cursor.moveToNext()) {
                // Each kept picture is rebuilt pointing at defaultAlbumId, with no title or type.
                // Its like and comment counts are copied, and it is written back to its own row by
                // _id.
                final Album album = new Album(defaultAlbumId, null, null);
                final AlbumPictureMeta stats = new AlbumPictureMeta(cursor.getInt(likesColumnIdx), cursor.getInt(commentsColumnIdx),
                        false, 0);
                final long id = cursor.getLong(dbIdColumnIdx);
                final AlbumPicture picture = new AlbumPicture(cursor.getLong(pictIdColumnIdx),
                        cursor.getInt(widthColumnIdx), cursor.getInt(heightColumnIdx), cursor.getString(urlColumnIdx),
                        cursor.getString(descriptionColumnIdx), album, stats);
                Timber.d("Putting image id:%d inside album id:%d", picture.getId(), defaultAlbumId);
                final int count = getContentResolver().update(MuloqotContract.AlbumsPictures.buildAlbumPictureUri(id),
                        AlbumPictContentValues.from(picture), null, null);
                Timber.d("%d rows updated", count);
            }
            cursor.close();
        } else {
            // Without keepPhotos, every local picture row of the album is removed in one delete.
            final int count = getContentResolver().delete(MuloqotContract.AlbumsPictures.CONTENT_URI,
                    "album_id=?", new String[] { String.valueOf(albumId) });
            Timber.d("%d albums deleted", count);
        }

        // The album row is removed in both cases, and then the albums loader is restarted so the
        // navigation list drops it.
        getContentResolver().delete(MuloqotContract.Albums.buildAlbumUri(String.valueOf(albumRowId)), null, null);
        loaderManager.restartLoader(AlbumsQuery.LOADER_ID, null, this);
    }
}
