/*
 * Lets the user collect image ids, pick an album and optional tags, and hand the images to an
 * upload service. onCreate seeds the id set from the launching intent and starts two cursor
 * loaders, for tags and for non-system albums. Once both finish, an observer shows either the
 * album picker with the first album preselected or an empty-albums view. The grid adapter, dialogs
 * and picker activities report back through callbacks that change the shared ids, album list,
 * tags, album id and access level. Confirm resolves ids to file paths in the background, then
 * starts the service.
 */
package uz.muloqot.app.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.common.base.Joiner;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.google.common.primitives.Longs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import retrofit.RetrofitError;

import uz.muloqot.app.Muloqot;
import uz.muloqot.app.R;
import uz.muloqot.app.data.AccessLevel;
import uz.muloqot.app.data.AlbumContentValues;
import uz.muloqot.app.data.Tag;
import uz.muloqot.app.data.model.Album;
import uz.muloqot.app.data.model.JSend;
import uz.muloqot.app.data.model.NewAlbum;
import uz.muloqot.app.data.service.Albums;
import uz.muloqot.app.provider.MuloqotContract;
import uz.muloqot.app.service.UploadAlbumPictures;
import uz.muloqot.app.ui.dialog.AlbumsDialog;
import uz.muloqot.app.ui.dialog.CommonDialogFragment;
import uz.muloqot.app.ui.dialog.NewTitleDialog;
import uz.muloqot.app.ui.dialog.PhotoPlaceSelectorWithDelegate;
import uz.muloqot.app.ui.dialog.TagsDialog;
import uz.muloqot.app.util.AlertMessage;

public class AddPhotosToAlbumActivity extends BaseActivity implements
        LoaderManager.LoaderCallbacks<Cursor>,
        AsyncActivity,
        ThumbsListAdapter.ThumbsListDelegate,
        PhotoPlaceSelectorWithDelegate.SelectorDelegate,
        CommonDialogFragment.CommonDialogListener,
        AlbumsDialog.AlbumsDialogDelegate {

    /**
     * Key of the long[] extra of image ids, read from incoming intents and also written into the
     * gallery intent, so both directions use one key.
     */
    public static String SELECTED_IMAGES_IDS_PARCEL = Muloqot.PACKAGE + ".ui.AddPhotosToAlbumActivity.selectedImgsIds";
    public static final String IS_PICK_REQUEST = Muloqot.PACKAGE + ".ui.AddPhotosToAlbumActivity.isPickRequest";

    /**
     * Fixed thumbnail column width in pixels; initImagesGridLayout derives the column count and
     * spacing from it.
     */
    private static final int MICRO_KIND_THUMBNAIL_WIDTH = 96;

    /**
     * Dialog ids and the activity request code are separate namespaces, so TAGS_DIALOG_ID and
     * PICK_MORE_PHOTOS_REQUEST sharing 1 do not clash; the dialog ids must differ from each other
     * because onDialogPositiveClick switches on them.
     */
    public static final int TAGS_DIALOG_ID = 1;
    public static final int PICK_MORE_PHOTOS_REQUEST = 1;
    public static final int ALBUMS_DIALOG_ID = 2;
    public static final int NEW_ALBUM_TITLE_DIALOG_ID = 3;

    @InjectView(R.id.tags) TextView tags;
    @InjectView(R.id.photosListWrpr) LinearLayout photosListWrpr;
    @InjectView(R.id.addedPhotosList) GridView addedPhotosList;
    @InjectView(R.id.albumTitle) TextView albumTitlePicker;
    @InjectView(R.id.createNewAlbum) TextView noAlbumsView;
    @InjectView(R.id.addMorePhotos) TextView addMorePhotos;
    @InjectView(R.id.buttonConfirm) Button confirmButton;

    /**
     * Set by the injection adapter; used only in CreateAlbumTask's background work.
     */
    @Inject Albums albumsService;

    private ProgressDialog progressDialog;
    private TagsDialog tagsDialog;
    private AlbumsDialog albumsDialog;
    private NewTitleDialog newTitleDialog;
    private DialogFragment selectionDialog;
    private ThumbsListAdapter thumbsListAdapter;
    private FragmentManager fragmentManager;

    /**
     * Filled by the loaders and nulled on loader reset; dialog results are positions in these
     * lists.
     */
    private List<String> tagsList;
    private List<Album> albumsList;
    /**
     * Stays null until the tags dialog is confirmed, in which case the upload intent carries a
     * null tag array.
     */
    private String[] uploadTags;
    /**
     * The ids to upload; it must be mutable because thumbs are removed and picker results are
     * added.
     */
    private Set<Long> albumImageIds;
    private AlbumsListObserver albumsListObserver;

    private AlertMessage alertMsg;
    /**
     * uploadAlbumId and accessLevel are sent as they stand when getUploadIntent runs.
     */
    private long uploadAlbumId;
    private AccessLevel accessLevel;
    /**
     * Number of loaders still expected to report.
     */
    private int countDown;
    /**
     * Confirm does nothing while more than this many ids are selected.
     */
    private final int UPLOAD_CAPACITY_LIMIT = 100;
    /**
     * Set in onDestroy so later task callbacks skip dismissing the progress dialog.
     */
    private boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_album_add_form);

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        fragmentManager = getSupportFragmentManager();
        alertMsg = new AlertMessage(this);

        countDown = 2;
        // Copied into a HashSet because retrievePassedIds may return the immutable
        // Collections.emptySet().
        albumImageIds = new HashSet<Long>(retrievePassedIds(getIntent()));

        // Stays up until onLoadComplete dismisses it after both loaders report.
        showLoadingProgressDialog();

        getSupportLoaderManager().initLoader(TagsQuery.LOADER_ID, null, this);
        getSupportLoaderManager().initLoader(AlbumsQuery.LOADER_ID, null, this);

        accessLevel = AccessLevel.PUBLIC;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A fresh adapter is built from the current ids on every resume, so ids added while away
        // appear; with no ids the grid keeps no adapter.
        if (albumImageIds.size() > 0) {
            thumbsListAdapter = new ThumbsListAdapter(this, new ArrayList<Long>(albumImageIds));
            thumbsListAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    // An empty grid hides the wrapper and disables confirm; otherwise confirm is
                    // enabled only when at least one album exists.
                    if (thumbsListAdapter.getCount() == 0) {
                        photosListWrpr.setVisibility(View.GONE);
                        confirmButton.setEnabled(false);
                    } else {
                        if (!photosListWrpr.isShown()) {
                            photosListWrpr.setVisibility(View.VISIBLE);
                        }

                        if (!albumsList.isEmpty()) {
                            confirmButton.setEnabled(true);
                        }
                    }
                }
            });

            // Paired with onPause, which clears the delegate again.
            thumbsListAdapter.setDelegate(this);
            addedPhotosList.setAdapter(thumbsListAdapter);
            initImagesGridLayout();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The adapter exists only once onResume has seen a non-empty id set.
        if (thumbsListAdapter != null) {
            thumbsListAdapter.setDelegate(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed before the flag is set; after that dismissProgressDialog does nothing for
        // tasks still running.
        dismissProgressDialog();
        destroyed = true;
    }

    @Override
    public void showProgressDialog(CharSequence message) {
        // One dialog is created lazily and reused; each call only swaps its message and shows it.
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
        CursorLoader loader = null;

        // Unknown ids fall through and return a null loader.
        switch (id) {
            case TagsQuery.LOADER_ID:
                loader = new CursorLoader(AddPhotosToAlbumActivity.this, MuloqotContract.Tags.CONTENT_URI,
                        TagsQuery.PROJECTION, null, null, TagsQuery.SORT_ORDER);
                break;
            case AlbumsQuery.LOADER_ID:
                loader = new CursorLoader(AddPhotosToAlbumActivity.this, MuloqotContract.Albums.CONTENT_URI,
                        AlbumsQuery.PROJECTION, AlbumsQuery.SELECTION, null, AlbumsQuery.SORT_ORDER);
                break;
            default:
                break;
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        switch (loader.getId()) {
            case TagsQuery.LOADER_ID:
                // Each load rebuilds the list, so a reload replaces the previous contents instead
                // of appending.
                tagsList = Lists.newArrayList();

                if (cursor.getCount() > 0) {
                    // A loader can deliver the same cursor again, so it is rewound to before the
                    // first row.
                    cursor.moveToPosition(-1);
                    while (cursor.moveToNext()) {
                        String tag = cursor.getString(TagsQuery.TITLE_IDX);
                        // Display names are stored, and these same strings later become
                        // uploadTags.
                        tagsList.add(Tag.getDisplayName(tag, this));
                    }
                }

                break;
            case AlbumsQuery.LOADER_ID:
                albumsList = Lists.newArrayList();

                if (cursor.getCount() > 0) {
                    cursor.moveToPosition(-1);
                    while (cursor.moveToNext()) {
                        // Only the id and title columns are read; the third constructor argument
                        // is null.
                        albumsList.add(new Album(
                                cursor.getLong(AlbumsQuery.ALBUM_ID_IDX),
                                cursor.getString(AlbumsQuery.TITLE_IDX), null
                        ));
                    }
                }

                break;
            default:
                break;
        }

        // Runs for every delivered cursor, including later reloads of either loader.
        updateLoadingStatus();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        switch (loader.getId()) {
            case TagsQuery.LOADER_ID:
                // Nulled lists make showTagsDialog and showAlbumsDialog do nothing until the next
                // load.
                tagsList = null;
                break;
            case AlbumsQuery.LOADER_ID:
                albumsList = null;
                break;
            default:
                break;
        }
    }

    private void updateLoadingStatus() {
        // Example: the first load takes 2 to 1, the second 1 to 0 and triggers onLoadComplete; any
        // later reload goes to -1, so completion runs once per onCreate.
        --countDown;

        if (countDown == 0) {
            onLoadComplete();
        }
    }

    private void onLoadComplete() {
        albumsListObserver = new AlbumsListObserver();
        // The only listener registered; update re-runs it whenever this activity changes
        // albumsList.
        albumsListObserver.registerEvent(new ObserverEvent() {
            @Override
            public void onChange() {
                if (!albumsList.isEmpty()) {
                    displayAlbumPicker();
                    // Index 0 is the first album in title order, or a newly created album that
                    // CreateAlbumTask placed at the front.
                    displayAlbumTitleText(albumsList.get(0).getI18nTitle(AddPhotosToAlbumActivity.this));
                    uploadAlbumId = albumsList.get(0).getId();
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                    displayEmptyAlbumsView();
                }
            }
        });
        // Run once now to apply the freshly loaded list.
        albumsListObserver.update();

        dismissProgressDialog();
    }

    @Override
    public void removeThumb(Long imgId) {
        // Keeps the id set in step with thumbs removed from the grid; only the set decides what is
        // uploaded.
        albumImageIds.remove(imgId);
    }

    @Override
    public void onGallerySelection() {
        Intent intent = new Intent(AddPhotosToAlbumActivity.this, GalleryActivity.class);
        intent.putExtra(IS_PICK_REQUEST, true);
        // The gallery receives the ids already chosen; its result returns through onActivityResult
        // under PICK_MORE_PHOTOS_REQUEST.
        intent.putExtra(SELECTED_IMAGES_IDS_PARCEL, Longs.toArray(albumImageIds));
        selectionDialog.dismiss();
        startActivityForResult(intent, PICK_MORE_PHOTOS_REQUEST);
    }

    @Override
    public void onCameraSelection() {
        Intent intent = new Intent(AddPhotosToAlbumActivity.this, CameraPhotoCaptureActivity.class);
        // The camera activity gets only the pick flag, no id list.
        intent.putExtra(IS_PICK_REQUEST, true);
        selectionDialog.dismiss();
        startActivityForResult(intent, PICK_MORE_PHOTOS_REQUEST);
    }

    @Override
    public void onAddAlbumClick() {
        showNewAlbumTitleDialog();
    }

    @Override
    public void onDialogNegativeClick(Bundle data) {}

    @Override
    public void onDialogPositiveClick(Bundle data) {
        // Each dialog was built with its own id, which comes back under dialogRequestId to route
        // the result.
        switch (data.getInt("dialogRequestId")) {
            case TAGS_DIALOG_ID: {
                // Positions in tagsList, the list the tags dialog was built from.
                int[] tagIdxs = data.getIntArray("dialogPickedIndexes");
                displayTags(tagIdxs);
                setUploadTags(tagIdxs);

                // Example: picking tags 0 and 2 limits the upload to subscribers with those tags;
                // picking none sets it back to public.
                if (tagIdxs.length > 0) {
                    accessLevel = AccessLevel.FOR_SUBSCRIBERS_WITH_TAGS;
                } else {
                    accessLevel = AccessLevel.PUBLIC;
                }

                break;
            }
            case ALBUMS_DIALOG_ID: {
                // A position in albumsList.
                int albumIdx = data.getInt("dialogListIndex");
                displayAlbumTitleText(albumsList.get(albumIdx).getI18nTitle(this));
                uploadAlbumId = albumsList.get(albumIdx).getId();
                break;
            }
            case NEW_ALBUM_TITLE_DIALOG_ID: {
                // The typed title is sent to the server in the background; on success the new
                // album becomes the selected one.
                new CreateAlbumTask().execute(
                        new NewAlbum(data.getString("dialogEnteredTitle")));
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == PICK_MORE_PHOTOS_REQUEST && resultCode == RESULT_OK) {
            // The set ignores ids it already holds, so returning the full selection from the
            // gallery adds only new ones.
            Set<Long> passed = retrievePassedIds(data);
            albumImageIds.addAll(passed);
            // Without an adapter yet, onResume builds one from albumImageIds
            if (thumbsListAdapter != null) {
                thumbsListAdapter.update(passed);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        restoreState(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

    @OnClick({R.id.tags, R.id.buttonCancel, R.id.buttonConfirm, R.id.albumTitle,
            R.id.createNewAlbum, R.id.addMorePhotos})
    public void onClick(View view) {
        // Example: cancel clears the ids and finishes; confirm with 0 ids or more than 100 does
        // nothing.
        switch (view.getId()) {
            case R.id.buttonCancel:
                albumImageIds.clear();
                finish();
                break;
            case R.id.buttonConfirm:
                if (!albumImageIds.isEmpty() && albumImageIds.size() <= UPLOAD_CAPACITY_LIMIT) {
                    dispatchUpload();
                }
                break;
            case R.id.albumTitle:
                showAlbumsDialog();
                break;
            case R.id.createNewAlbum:
                showNewAlbumTitleDialog();
                break;
            case R.id.addMorePhotos:
                showSelectionDialog();
                break;
            case R.id.tags:
                showTagsDialog();
                break;
            default:
                break;
        }
    }

    /**
     * A null intent or missing extra yields an empty immutable set, so callers that change the
     * result must copy it.
     */
    private Set<Long> retrievePassedIds(Intent intent) {
        if (intent != null) {
            long[] passedIds = intent.getLongArrayExtra(SELECTED_IMAGES_IDS_PARCEL);

            if (passedIds != null) {
                return Sets.newHashSet(Longs.asList(passedIds));
            }
        }

        return Collections.emptySet();
    }

    private void initImagesGridLayout() {
        // Posted so it runs after layout, when getWidth returns the measured width instead of 0.
        addedPhotosList.post(new Runnable() {
            @Override
            public void run() {
                int gridWidth = addedPhotosList.getWidth();
                // Example: width 400 gives 4 columns (384 px); the remaining 16 px over 3 gaps
                // gives spacing 5. With one column the divisor is forced to 1.
                int gridColsCount = gridWidth / MICRO_KIND_THUMBNAIL_WIDTH;
                int gridColsSpacing = (gridWidth - gridColsCount * MICRO_KIND_THUMBNAIL_WIDTH) / (gridColsCount == 1 ? 1 : gridColsCount - 1);
                addedPhotosList.setColumnWidth(MICRO_KIND_THUMBNAIL_WIDTH);
                addedPhotosList.setHorizontalSpacing(gridColsSpacing);
                addedPhotosList.setVerticalSpacing(gridColsSpacing);
            }
        });
    }

    private void displayTags(int[] idxs) {
        if (idxs.length > 0) {
            final String dl = ", ";
            // Example: idxs {0, 2} over tags A, B, C shows "A, C"; an empty array clears the text.
            StringBuilder text = new StringBuilder(tagsList.get(idxs[0]));

            for (int i = 1, l = idxs.length; i < l; i++) {
                text.append(dl).append(tagsList.get(idxs[i]));
            }

            tags.setText(text.toString());
        } else {
            tags.setText(null);
        }
    }

    private void setUploadTags(int[] idxs) {
        // Always replaced, so confirming with no tags leaves an empty array rather than the
        // earlier picks.
        uploadTags = new String[idxs.length];

        if (idxs.length > 0) {
            for (int i = 0, l = idxs.length; i < l; i++) {
                uploadTags[i] = tagsList.get(idxs[i]);
            }
        }
    }

    private void displayAlbumTitleText(String title) {
        albumTitlePicker.setText(title);
    }

    private void displayEmptyAlbumsView() {
        ((LinearLayout) albumTitlePicker.getParent()).setVisibility(View.GONE);
        noAlbumsView.setVisibility(View.VISIBLE);
    }

    private void displayAlbumPicker() {
        // Only switches when the picker row is not currently shown, for example after the
        // empty-albums view was displayed.
        if (!albumTitlePicker.isShown()) {
            noAlbumsView.setVisibility(View.GONE);
            ((LinearLayout) albumTitlePicker.getParent()).setVisibility(View.VISIBLE);
        }
    }

    private void saveState(Bundle state) {

    }

    private void restoreState(Bundle state) {

    }

    private void showTagsDialog() {
        if (tagsList != null && !tagsList.isEmpty()) {
            if (tagsDialog == null) {
                // Built once from the list object current at that time; a tags reload assigns
                // tagsList a new list.
                tagsDialog = new TagsDialog(TAGS_DIALOG_ID, tagsList);
            }

            tagsDialog.show(fragmentManager, "tagsDialog");
        }
    }

    private void showAlbumsDialog() {
        if (albumsList != null && !albumsList.isEmpty()) {
            if (albumsDialog == null) {
                // Built once from the albumsList object of that time; CreateAlbumTask adds to that
                // same object, while a reload assigns a new one.
                albumsDialog = new AlbumsDialog(ALBUMS_DIALOG_ID, albumsList, 0);
            }

            albumsDialog.show(fragmentManager, "albumsDialog");
        }
    }

    private void showNewAlbumTitleDialog() {
        if (newTitleDialog == null) {
            newTitleDialog = new NewTitleDialog(
                    NEW_ALBUM_TITLE_DIALOG_ID,
                    getString(R.string.create_album),
                    getString(R.string.hint_album_title)
            );
        }

        newTitleDialog.show(fragmentManager, "newAlbumTitleDialog");
    }

    private void showSelectionDialog() {
        if (selectionDialog == null) {
            // Created once and reused; its delegate callbacks are onGallerySelection,
            // onCameraSelection and onAddAlbumClick.
            selectionDialog = new PhotoPlaceSelectorWithDelegate();
        }

        selectionDialog.show(fragmentManager, "selectPhotosToAdd");
    }

    private void dispatchUpload() {
        // The ids are copied to an array before the task starts.
        Long[] ids = albumImageIds.toArray(new Long[albumImageIds.size()]);
        // The task keeps running after MainActivity is brought up with CLEAR_TOP; its
        // onPostExecute later starts the upload service.
        new ProvideImagePathsTask().execute(ids);

        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private Intent getUploadIntent(String[] paths) {
        Intent intent = new Intent(this, UploadAlbumPictures.class);
        intent.setAction(UploadAlbumPictures.ACTION_EXECUTE_SERVICE);
        intent.putExtra(UploadAlbumPictures.EXTRA_ALBUM_ID, uploadAlbumId);
        intent.putExtra(UploadAlbumPictures.EXTRA_TAGS, uploadTags);
        // Album uploads carry an empty post text.
        intent.putExtra(UploadAlbumPictures.EXTRA_POST_CONTENT, "");
        // The service gets the access level's numeric value, not the enum.
        intent.putExtra(UploadAlbumPictures.EXTRA_ACCESS_LEVEL, accessLevel.getValue());
        intent.putExtra(UploadAlbumPictures.EXTRA_FILE_PATH_ARRAY, paths);
        return intent;
    }

    /**
     * ================================== INNER CLASSES ================================================
     */
    public interface ObserverEvent {
        /**
         * Called by AlbumsListObserver.update for each registered listener.
         */
        void onChange();
    }

    /**
     * Listeners run in registration order on every update call; nothing removes them.
     */
    private class AlbumsListObserver {

        private final List<ObserverEvent> events;

        public AlbumsListObserver() {
            events = Lists.newArrayList();
        }

        public void update() {
            for (ObserverEvent event : events) {
                event.onChange();
            }
        }

        public void registerEvent(ObserverEvent event) {
            events.add(event);
        }
    }

    private class ProvideImagePathsTask extends AsyncTask<Long, Void, String[]> {

        /**
         * Only the file path column is queried, so its index is 0.
         */
        private final String[] PROJECTION = {MediaStore.Images.Media.DATA};
        private final int PICT_PATH_IDX = 0;

        @Override
        protected void onPreExecute() {
            showLoadingProgressDialog();
        }

        @Override
        protected String[] doInBackground(Long... pictIds) {
            // One slot per requested id; rows fill slots in cursor order, which need not match the
            // id order, and slots past the row count stay null.
            String[] paths = new String[pictIds.length];
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    PROJECTION, getSelection(pictIds),null, null);

            // A null cursor or one with no rows returns the array of nulls.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    paths[cursor.getPosition()] = cursor.getString(PICT_PATH_IDX);
                }
            }

            if (cursor != null) {
                cursor.close();
            }

            return paths;
        }

        @Override
        protected void onPostExecute(String[] paths) {
            dismissProgressDialog();
            // Runs on the main thread; the service receives the form state as it is at this
            // moment.
            startService(getUploadIntent(paths));
        }

        private String getSelection(Long[] ids) {
            // Example: ids 5 and 9 give "_id IN (5,9)"; null entries are skipped by the joiner,
            // and no ids give a null selection.
            return (ids != null && ids.length > 0) ?
                String.format("%s IN (%s)", MediaStore.Images.ImageColumns._ID, Joiner.on(',').skipNulls().join(ids))
                : null;
        }
    }

    private class CreateAlbumTask extends AsyncTask<NewAlbum, Album, Album> {

        @Override
        protected void onPreExecute() {
            showLoadingProgressDialog();
        }

        @Override
        protected Album doInBackground(NewAlbum... albums) {
            // Null stands for failure, either an unsuccessful response or a RetrofitError.
            Album result = null;
            try {
                JSend<Album> jSend = albumsService.createAlbum(albums[0]);
                if (jSend.isSuccess()) {
                    // Writing to the provider lets the albums loader see the new album as well.
                    getContentResolver().insert(MuloqotContract.Albums.CONTENT_URI, AlbumContentValues.from(jSend.data));
                    result = jSend.data;
                }
            } catch (RetrofitError retrofitEx) {
                retrofitEx.printStackTrace();
                result = null;
            }

            return result;
        }

        @Override
        protected void onPostExecute(Album album) {
            dismissProgressDialog();

            if (album != null) {
                // Placing it at index 0 makes the observer select it as the upload target.
                albumsList.add(0, album);
                albumsListObserver.update();
            } else {
                // A failed creation leaves the list and selection unchanged and only shows a short
                // alert.
                alertMsg.showShort("Попробуйте позже", 1);
            }
        }
    }

    /**
     * The index constants follow PROJECTION order; change both together.
     */
    private interface TagsQuery {

        /**
         * Columns
         */
        String[] PROJECTION = {"title"};
        /**
         * Order
         */
        String SORT_ORDER = "title ASC";
        /**
         * Indexes
         */
        int TITLE_IDX = 0;
        /**
         * Loader id
         */
        int LOADER_ID = 1;
    }

    /**
     * ALBUM_ID_IDX and TITLE_IDX follow PROJECTION order; change both together.
     */
    private interface AlbumsQuery {

        /**
         * Columns
         */
        String[] PROJECTION = {"album_id", "title"};
        /**
         * Order
         */
        String SORT_ORDER = "title ASC";
        /**
         * Selection
         */
        String SELECTION = "is_system!=1";
        /**
         * Indexes
         */
        int ALBUM_ID_IDX = 0;
        int TITLE_IDX = 1;
        /**
         * Loader id
         */
        int LOADER_ID = 2;
    }
}
