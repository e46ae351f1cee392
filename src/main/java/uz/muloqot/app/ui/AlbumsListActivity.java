/*
 * Shows the user's photo albums in a list fed by a CursorLoader over the albums-with-cover content
 * URI, and opens the chosen album in AlbumActivity. The loader starts in onCreate and restarts on
 * every onResume. Each load opens an indeterminate progress dialog in onCreateLoader, and
 * onLoadFinished closes it after swapping the cursor into the adapter. The adapter reads columns
 * by position from AlbumsQuery, so the PROJECTION order and the index constants must stay in step.
 * Item clicks are wired only after a load has finished.
 */
package uz.muloqot.app.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.squareup.picasso.Picasso;

import timber.log.Timber;

import uz.muloqot.app.Muloqot;
import uz.muloqot.app.R;
import uz.muloqot.app.data.model.Album;
import uz.muloqot.app.provider.MuloqotContract;

public class AlbumsListActivity extends BaseActivity implements AsyncActivity, LoaderManager.LoaderCallbacks<Cursor>,
        AdapterView.OnItemClickListener {

    private static final int REQ_SHOW_ALBUM = 1;

    /**
     * Intent extra keys set in onItemClick: the clicked album's row id as a long, and whether its
     * type starts with SYSTEM_.
     */
    public static final String EXTRA_ALBUM_ID = Muloqot.PACKAGE + ".extraAlbumId";
    public static final String EXTRA_IS_SYSTEM = Muloqot.PACKAGE + ".extraIsSystem";

    @InjectView(android.R.id.list)
    ListView albumsList;
    @InjectView(android.R.id.empty)
    TextView emptyView;

    private ProgressDialog progressDialog;
    /**
     * Set once onDestroy has run; dismissProgressDialog checks it and then does nothing.
     */
    private boolean destroyed = false;

    private CursorAdapter albumsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_albums_list);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // initLoader can call onCreateLoader right away, which shows the loading dialog.
        // onLoadFinished calls changeCursor on albumsAdapter, so the adapter must be assigned
        // before results are delivered.
        getSupportLoaderManager().initLoader(AlbumsQuery.LOADER_ID, null, this);

        albumsAdapter = new AlbumsListAdapter(this, null, 0);
        albumsList.setEmptyView(emptyView);
        albumsList.setAdapter(albumsAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissal must come before destroyed is set, because dismissProgressDialog ignores the
        // dialog once the flag is true.
        dismissProgressDialog();
        destroyed = true;
    }

    @Override
    public void showProgressDialog(CharSequence message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    @Override
    public void showLoadingProgressDialog() {
        showProgressDialog(getString(R.string.loading));
    }

    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null && !destroyed) {
            progressDialog.dismiss();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Every load, including each restart from onResume, opens the loading dialog here;
        // onLoadFinished closes it.
        showLoadingProgressDialog();

        return new CursorLoader(this, MuloqotContract.Albums.buildWithCoverUri(), AlbumsQuery.PROJECTION, null, null,
                AlbumsQuery.SORT_ORDER);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        albumsAdapter.changeCursor(data);
        dismissProgressDialog();

        // Setting the listener here means rows cannot be clicked before the first cursor is in
        // place.
        albumsList.setOnItemClickListener(this);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        albumsAdapter.changeCursor(null);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // CursorAdapter supplies the cursor's _id column as the row id, so id is albums._id, the
        // first projection column, not album_id.
        Timber.d("Opening album id:%d", id);

        Intent intent = new Intent(this, AlbumActivity.class);
        intent.putExtra(EXTRA_ALBUM_ID, id);
        String type = ((Cursor) parent.getItemAtPosition(position)).getString(AlbumsQuery.ALBUM_TYPE_IDX);
        intent.putExtra(EXTRA_IS_SYSTEM, type.startsWith("SYSTEM_"));
        startActivityForResult(intent, REQ_SHOW_ALBUM);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarting on each resume reloads the list, for example after returning from
        // AlbumActivity, and shows the loading dialog again. On first start this follows the
        // initLoader call in onCreate.
        getSupportLoaderManager().restartLoader(AlbumsQuery.LOADER_ID, null, this);
    }

    /**
     * Index constants are positions in PROJECTION. Index 0, albums._id, is not read by index but
     * serves CursorAdapter as the row id. Index 3 is the per-album picture count.
     */
    private interface AlbumsQuery {
        int LOADER_ID = 1;

        String ALBUM_PICTS_NUM = "count(albums_pictures._id)";

        String[] PROJECTION = {
                "albums._id",
                "albums.album_id",
                "title",
                ALBUM_PICTS_NUM,
                "width",
                "height",
                "url",
                "type"
        };

        int ALBUM_ID_IDX = 1;
        int ALBUM_TITLE_IDX = 2;
        int PICTS_NUM_IDX = 3;
        int PICT_WIDTH_IDX = 4;
        int PICT_HEIGHT_IDX = 5;
        int PICT_URL_IDX = 6;
        int ALBUM_TYPE_IDX = 7;

        /**
         * Rows with lower is_system come first, and within each group larger album_id values come
         * first.
         */
        String SORT_ORDER = "is_system ASC, albums.album_id DESC";
    }

    class AlbumsListAdapter extends CursorAdapter {

        private LayoutInflater inflater;
        private Picasso picassoInst;

        private AlbumsListAdapter(Context context, Cursor c, int flags) {
            super(context, c, flags);
            inflater = LayoutInflater.from(context);
            picassoInst = Picasso.with(context);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return inflater.inflate(R.layout.list_item_photo_album, parent, false);

        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // Default text for an album with no pictures. A positive count replaces it with the
            // plural string; for example, 3 selects the pictures_in_album form for 3 and passes 3
            // as its argument.
            String cntText = getString(R.string.zero_photos_fix);
            AlbumViewHolder item = new AlbumViewHolder(view);
            int pictsNum = cursor.getInt(AlbumsQuery.PICTS_NUM_IDX);
            if (pictsNum > 0) {
                cntText = getResources().getQuantityString(R.plurals.pictures_in_album, pictsNum, pictsNum);
            }

            String title = null;
            String type = cursor.getString(AlbumsQuery.ALBUM_TYPE_IDX);
            // A SYSTEM_ type asks Album.getI18nTitle for a localized title. If that returns null,
            // or the type is not a system one, the title column is used.
            if (type.startsWith("SYSTEM_")) {
                title = Album.getI18nTitle(context, type);
            }
            if (title == null) {
                title = cursor.getString(AlbumsQuery.ALBUM_TITLE_IDX);
            }
            item.title.setText(title);
            item.counter.setText(cntText);

            // Loads the cover URL into the row's image view, scaled to fit and center-cropped.
            picassoInst.load(cursor.getString(AlbumsQuery.PICT_URL_IDX)).fit().centerCrop().into(item.cover);
        }

        public class AlbumViewHolder {

            @InjectView(R.id.albumCover)
            ImageView cover;

            @InjectView(R.id.albumTitle)
            TextView title;

            @InjectView(R.id.photosCount)
            TextView counter;

            private AlbumViewHolder(View row) {
                Views.inject(this, row);
            }
        }
    }

}
