/*
 * Lets the user pick images from the device's external media store in a two-column grid and then
 * passes their ids on. Each onResume starts LoadGalleryImages, which queries the store off the
 * main thread while a progress dialog shows. Its result replaces galleryData, empties the
 * selection and builds a fresh GalleryAdapter through initGallery. The adapter reports checks and
 * unchecks through the delegate callbacks into selectedImagesIds, and onScroll gives it further
 * pages sliced from galleryData as the user reaches the end. Confirm either returns the ids as a
 * result or opens AddPhotosToAlbumActivity with them.
 */
package uz.muloqot.app.ui;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.common.base.Joiner;
import com.google.common.primitives.Longs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import uz.muloqot.app.R;
import uz.muloqot.app.data.model.GalleryImage;
import uz.muloqot.app.ui.dialog.ImageDialog;
import uz.muloqot.app.util.AlertMessage;
import uz.muloqot.app.util.DisplayUtils;

public class GalleryActivity extends BaseActivity implements AsyncActivity,
        GalleryAdapter.GalleryAdapterDelegate, AbsListView.OnScrollListener {

    @InjectView(R.id.gallery)
    GridView galleryList;
    /**
     * Column count, which initGallery also uses as the number of pages shown at first.
     */
    private final int NUM_IMAGES_IN_ROW = 2;
    private List<GalleryImage> galleryData;
    private GalleryAdapter galleryAdapter;
    /**
     * Ids currently checked in the adapter; being a set, an image checked twice is stored once.
     */
    private Set<Long> selectedImagesIds;
    /**
     * Holds the same value under the width and height keys, so cells are square.
     */
    private Map<String, Integer> galleryItemDimens;
    private static final int GALLERY_ITEM_PADDING = 1;
    /**
     * Images per page from getGalleryPageCapacity; multiplied by visiblePages it gives the index
     * of the next image to append.
     */
    private int galleryPageCapacity;
    private int visiblePages;
    /**
     * True while galleryData still has images beyond those the adapter holds; onScroll appends
     * only while it is set.
     */
    private boolean showMore;
    private ProgressDialog progressDialog;
    /**
     * Checked by dismissProgressDialog, so a load that finishes after onDestroy does not dismiss
     * the dialog.
     */
    private boolean destroyed = false;
    private ContentResolver resolver;
    private AlertMessage alertMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_gallery);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        resolver = getContentResolver();
        alertMsg = new AlertMessage(this);
        selectedImagesIds = new HashSet<Long>();
        galleryItemDimens = getGalleryItemDimens();
        initGridLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so images added while the activity was hidden appear; the ids
        // from the launching intent are left out of the query.
        new LoadGalleryImages(getPassedIds()).execute();
    }

    @Override
    public void onPause() {

        if (galleryAdapter != null) {
            // Detaching the delegate keeps taps and checks made while paused from reaching this
            // activity; initGallery sets it again after the next load.
            galleryAdapter.setDelegate(null);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public void showProgressDialog(CharSequence message) {

        // The dialog is created once and reused, and only its message changes between calls.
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
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }

    @OnClick({R.id.buttonConfirm, R.id.buttonCancel})
    public void onClick(Button button) {

        switch (button.getId()) {

            case R.id.buttonConfirm:

                if (!selectedImagesIds.isEmpty()) {

                    Intent shareImgsIntent = new Intent(this, AddPhotosToAlbumActivity.class);
                    shareImgsIntent.putExtra(AddPhotosToAlbumActivity.SELECTED_IMAGES_IDS_PARCEL,
                            Longs.toArray(selectedImagesIds));

                    // In pick mode the ids go back to the caller as the result; otherwise they
                    // open a new AddPhotosToAlbumActivity and this screen stays on the back stack.
                    if (isResponse()) {
                        setResult(RESULT_OK, shareImgsIntent);
                        finish();
                    } else {
                        startActivity(shareImgsIntent);
                    }
                } else {
                    // An empty selection only shows a short alert and keeps the screen open.
                    alertMsg.showShort(R.string.gallery_no_pict_error_msg, 1);
                }
                break;

            case R.id.buttonCancel:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onImageCheck(long imgId) {
        selectedImagesIds.add(imgId);
    }

    @Override
    public void onImageUncheck(long imgId) {
        selectedImagesIds.remove(imgId);
    }

    @Override
    public void showImage(String path) {
        ImageDialog imgDialog = new ImageDialog(this, path);
        imgDialog.show(getSupportFragmentManager(), "detailedImage");
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {

        // first plus visible equals total once the last loaded cell is on screen; for example,
        // first 8, visible 4 and total 12 triggers the next page.
        int lastInScreen = first + visible;

        if (lastInScreen == total && showMore) {

            galleryAdapter.add(getNextPageImages());
            visiblePages++;
        }

        // Once the adapter holds every image, later scrolls stop appending.
        if (total == galleryData.size()) {
            showMore = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        final MenuItem item = menu.findItem(R.id.action_photos);

        // Menus without the photos action are left as they are.
        if (item != null) {
            item.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    private boolean isResponse() {

        Intent intent = getIntent();

        // A missing extra or a false value means a normal launch instead of a pick request.
        return intent.hasExtra(AddPhotosToAlbumActivity.IS_PICK_REQUEST)
                && intent.getBooleanExtra(AddPhotosToAlbumActivity.IS_PICK_REQUEST, false);
    }

    private List<Long> getPassedIds() {

        Intent intent = getIntent();
        long[] passedIds = intent.getLongArrayExtra(AddPhotosToAlbumActivity.SELECTED_IMAGES_IDS_PARCEL);
        // With no ids passed, the empty list makes the loader query without an exclusion filter.
        return passedIds == null ? Collections.<Long>emptyList() : Longs.asList(passedIds);
    }

    /**
     * Must run after galleryData is set, because it slices that list; it also reads galleryList's
     * height, so the grid should be laid out by then.
     */
    private void initGallery() {

        galleryPageCapacity = getGalleryPageCapacity();
        visiblePages = NUM_IMAGES_IN_ROW;
        List<GalleryImage> initSlice;

        // Example: a capacity of 6 and two starting pages give a first slice of 12, so 30 images
        // set showMore and 10 images are shown whole.
        if (galleryPageCapacity * visiblePages < galleryData.size()) {
            showMore = true;
            initSlice = galleryData.subList(0, galleryPageCapacity * visiblePages);
        } else {
            showMore = false;
            initSlice = galleryData;
        }

        galleryAdapter = new GalleryAdapter(this, initSlice, galleryItemDimens);
        galleryList.setAdapter(galleryAdapter);
        galleryList.setOnScrollListener(this);
        galleryAdapter.setDelegate(this);
    }

    /**
     * Returns the page after those already held. For example, capacity 6, visiblePages 2 and 15
     * images give indexes 12 to 15; once from passes the end, an empty list comes back and nothing
     * is appended.
     */
    private List<GalleryImage> getNextPageImages() {

        int from = visiblePages * galleryPageCapacity;
        int to;

        if (from >= galleryData.size()) {
            from = galleryData.size();
            to = galleryData.size();
        } else {
            to = from + galleryPageCapacity;

            if (to >= galleryData.size()) {
                to = galleryData.size();
            }
        }

        return galleryData.subList(from, to);
    }

    private void initGridLayout() {
        // A fixed column width with no stretching keeps cells square at the computed size, and the
        // 1 pixel spacing matches the padding subtracted per cell.
        galleryList.setColumnWidth(galleryItemDimens.get("uz.muloqot.app.util.ViewUtils.dimension.width"));
        galleryList.setStretchMode(GridView.NO_STRETCH);
        galleryList.setHorizontalSpacing(GALLERY_ITEM_PADDING);
        galleryList.setVerticalSpacing(GALLERY_ITEM_PADDING);
    }

    /**
     * Derives a square cell side from the shorter display side so two columns fit in either
     * orientation; a 720 by 1280 display gives 720 / 2 - 1 = 359.
     */
    private Map<String, Integer> getGalleryItemDimens() {

        Map<String, Integer> imgDimens = new HashMap<String, Integer>();
        Map<String, Integer> displayDimens = DisplayUtils.getDisplayDimensions(this);
        int minDisplaySide = Collections.min(displayDimens.values());
        int imgSide = (minDisplaySide / NUM_IMAGES_IN_ROW) - GALLERY_ITEM_PADDING;
        imgDimens.put("uz.muloqot.app.util.ViewUtils.dimension.width", imgSide);
        imgDimens.put("uz.muloqot.app.util.ViewUtils.dimension.height", imgSide);
        return imgDimens;
    }

    // Number of images filling the visible grid, counting a partly visible row as a full one
    private int getGalleryPageCapacity() {

        int rowHeight = galleryItemDimens.get("uz.muloqot.app.util.ViewUtils.dimension.height");
        // With a grid height of 1000 and rows of 359, rows is 2 and the result is 3 rows of two,
        // which is 6 images.
        int rows = galleryList.getHeight() / rowHeight;
        return rows * rowHeight <= galleryList.getHeight() ? (rows + 1) * NUM_IMAGES_IN_ROW :
                rows * NUM_IMAGES_IN_ROW;
    }

    private class LoadGalleryImages extends AsyncTask<Void, Void, List<GalleryImage>> {

        /**
         * Receives the ids the caller had already chosen, as read from the intent in onResume.
         */
        private LoadGalleryImages(List<Long> passedIds) {
            this.passedIds = passedIds;
        }

        private final List<Long> passedIds;

        @Override
        protected void onPreExecute() {
            showLoadingProgressDialog();
        }

        @Override
        protected List<GalleryImage> doInBackground(Void... params) {

            List<GalleryImage> imagesArr = new ArrayList<>();
            String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.SIZE};
            String excludeSelection = null;
            // Ids already passed in are excluded in SQL; for ids 5 and 9 the selection reads _id
            // NOT IN (5,9).
            if (!passedIds.isEmpty()) {
                excludeSelection = String.format("%s NOT IN (%s)", MediaStore.Images.Media._ID,
                        Joiner.on(',').skipNulls().join(passedIds));
            }

            // Newest images come first, and a null cursor leaves the result empty.
            Cursor galleryImages = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    columns, excludeSelection, null, MediaStore.Images.Media.DATE_ADDED + " DESC");

            if (galleryImages != null) {

                int imagesCount = galleryImages.getCount();

                if (imagesCount > 0) {

                    int imgIdIdx = galleryImages.getColumnIndex(MediaStore.Images.Media._ID);
                    int imgPathColIdx = galleryImages.getColumnIndex(MediaStore.Images.Media.DATA);

                    for (int i = 0; i < imagesCount; i++) {

                        galleryImages.moveToPosition(i);
                        long imgId = galleryImages.getInt(imgIdIdx);
                        GalleryImage imgData = new GalleryImage(imgId,
                                galleryImages.getString(imgPathColIdx),
                                passedIds.contains(imgId));
                        imagesArr.add(i, imgData);
                    }
                }

                galleryImages.close();
            }

            // The read-only list is safe to slice: the adapter copies its first slice, and later
            // pages are subList views added into that copy.
            return Collections.unmodifiableList(imagesArr);
        }

        @Override
        protected void onPostExecute(List<GalleryImage> result) {
            galleryData = result;
            // The new adapter shows every image unchecked, so the selection starts empty too.
            selectedImagesIds.clear();
            // initGallery builds the new adapter before the dialog is dismissed.
            initGallery();
            dismissProgressDialog();
        }
    }
}
