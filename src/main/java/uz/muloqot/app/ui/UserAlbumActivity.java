/*
 * Shows one album's photos as a square-cell grid. onCreate reads the album id and opens a progress
 * dialog. It then requests the album, whose success sets the title and chains the photo request.
 * The photo success configures the grid and fills it through AlbumPhotosListAdapter, and any
 * failure closes the screen with a toast. The cell size is worked out once, from the shorter
 * display side, and shared through albumItemDimens. Tapping a photo opens its comments screen with
 * that photo's id.
 */
package uz.muloqot.app.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import butterknife.InjectView;

import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import uz.muloqot.app.Muloqot;
import uz.muloqot.app.R;
import uz.muloqot.app.data.model.Album;
import uz.muloqot.app.data.model.AlbumPhoto;
import uz.muloqot.app.data.service.Albums;
import uz.muloqot.app.data.service.PhotoService;
import uz.muloqot.app.data.service.support.ApiCallback;
import uz.muloqot.app.util.DisplayUtils;

public class UserAlbumActivity extends BaseActivity implements AsyncActivity, AdapterView.OnItemClickListener {

    public static final String EXTRA_ALBUM_ID = "album_id";
    public static final String EXTRA_ALBUM_PICT_ID = Muloqot.PACKAGE + "extraAlbumPictID";

    /**
     * Four columns, one pixel of spacing; both feed the cell-size formula and the grid spacing.
     */
    private final int NUM_IMAGES_IN_ROW = 4;
    private final int ALBUM_ITEM_PADDING = 1;

    @InjectView(android.R.id.list)
    GridView picturesList;

    @InjectView(R.id.album_title)
    TextView albumTitle;

    private ProgressDialog progressDialog;

    private int albumId;

    private ArrayAdapter picturesAdapter;

    private SpinnerAdapter albumsNavAdapter;

    private Map<String, Integer> albumItemDimens;

    private boolean destroyed = false;

    @Inject
    PhotoService photoService;

    @Inject
    Albums albumService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_pictures);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A missing extra yields -1, and the request below is still sent with it.
        albumId = getIntent().getIntExtra(EXTRA_ALBUM_ID, -1);

        // One dialog covers both requests. It is dismissed when either request fails or the photo
        // request succeeds.
        showLoadingProgressDialog();
        albumService.get(new Albums.AlbumRequest(albumId), new ApiCallback<Album>() {
            @Override
            protected void success(Album album) {
                albumTitle.setText(album.getI18nTitle(UserAlbumActivity.this));
                albumTitle.setVisibility(View.VISIBLE);
                // Photos are requested only after the album itself loaded, so a missing album
                // never reaches the photo call.
                startLoadPhotos();
            }

            @Override
            protected void fail() {
                dismissProgressDialog();
                displayLongToast(R.string.request_error);
                finish();
            }

            @Override
            protected void error() {
                dismissProgressDialog();
                displayLongToast(R.string.request_error);
                finish();
            }
        });
        // Read later by initGridLayout and the adapter, both only from the photo callback.
        albumItemDimens = getGalleryItemDimens();
    }

    private void startLoadPhotos() {
        PhotoService.AlbumRequest albumRequest = new PhotoService.AlbumRequest();
        albumRequest.albumId = albumId;

        photoService.list(albumRequest, new ApiCallback<List<AlbumPhoto>>() {
            @Override
            protected void success(List<AlbumPhoto> photos) {
                initGridLayout();
                showPhotos(photos);
                dismissProgressDialog();
            }

            @Override
            protected void fail() {
                dismissProgressDialog();

                // The null check keeps equals off a missing code; only "access_denied" gets the
                // specific message.
                if (jSend.code != null && jSend.code.equals("access_denied")) {
                    displayLongToast(R.string.album_access_denied);
                } else {
                    displayLongToast(R.string.request_error);
                }
                finish();
            }

            @Override
            protected void error() {
                dismissProgressDialog();
                displayLongToast(R.string.request_error);
                finish();
            }
        });
    }

    private void showPhotos(List<AlbumPhoto> photos) {
        picturesAdapter = new AlbumPhotosListAdapter(this, photos, albumItemDimens);
        picturesList.setAdapter(picturesAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses before marking destroyed; afterwards dismissProgressDialog does nothing for
        // late callbacks.
        dismissProgressDialog();
        destroyed = true;
    }

    @Override
    public void showProgressDialog(CharSequence message) {
        // The dialog is created once and reused; each call only replaces its message and shows it
        // again.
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
        if (progressDialog != null && !destroyed)
        progressDialog.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, AlbumPictureCommentsActivity.class);
        // id comes from AlbumPhotosListAdapter.getItemId, so it is the photo's id rather than the
        // position.
        intent.putExtra("id", id);
        startActivity(intent);
    }

    private void initGridLayout() {
        // Column width equals the computed square side, so four columns plus spacing fit the
        // shorter side.
        picturesList.setColumnWidth(albumItemDimens.get("uz.muloqot.app.util.ViewUtils.dimension.width"));

        picturesList.setHorizontalSpacing(ALBUM_ITEM_PADDING);
        picturesList.setVerticalSpacing(ALBUM_ITEM_PADDING);
        picturesList.setOnItemClickListener(this);
    }


    /**
     * Get gallery item dimens (width, height) and store them in a map.
     * Will return the same value for width/height since gallery items
     * have squared proportions.
     */
    private Map<String, Integer> getGalleryItemDimens() {
        Map<String, Integer> imgDimens = new HashMap<>();

        Map<String, Integer> displayDimens = DisplayUtils.getDisplayDimensions(this);

        // Taking the smaller side keeps four cells per row in either orientation; an empty map
        // would make Collections.min throw.
        int minDisplaySide = Collections.min(displayDimens.values());

        // Example: a 1080 by 1920 display gives min 1080, 1080 / 4 = 270, minus 1 padding = 269
        // pixels per side.
        int imgSide = (minDisplaySide / NUM_IMAGES_IN_ROW) - ALBUM_ITEM_PADDING;

        imgDimens.put("uz.muloqot.app.util.ViewUtils.dimension.width", imgSide);
        imgDimens.put("uz.muloqot.app.util.ViewUtils.dimension.height", imgSide);

        return imgDimens;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Reads count and ids from its own photos list, leaving ArrayAdapter's internal list empty.
     */
    class AlbumPhotosListAdapter extends ArrayAdapter<AlbumPhoto> {

        private List<AlbumPhoto> photos;

        private Context context;
        private Picasso picassoInst;

        private int pictWidth;
        private int pictHeight;

        private int resourceId;

        private AlbumPhotosListAdapter(Context context, List<AlbumPhoto> pictures, Map<String, Integer> itemDimens) {
            super(context, android.R.layout.activity_list_item);

            this.picassoInst = Picasso.with(context);

            pictWidth = itemDimens.get("uz.muloqot.app.util.ViewUtils.dimension.width");
            pictHeight = itemDimens.get("uz.muloqot.app.util.ViewUtils.dimension.width");

            photos = pictures;
            this.context = context;
        }

        @Override
        public long getItemId(int position) {
            return photos.get(position).id;
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;

            // Reuses the recycled ImageView when one is passed, otherwise builds a bare ImageView.
            if (convertView == null) {
                view = new ImageView(context);
            } else {
                view = (ImageView) convertView;
            }

            AlbumPhoto photo = photos.get(position);

            // Null entries skip loading; others are fetched as thumbnails, resized to the cell and
            // center-cropped to fill it.
            if (photo != null) {
                picassoInst.load(TimelineItemTypes.PostViewHolder.getThumbUrl(photo.url))
                           .resize(pictWidth, pictHeight)
                           .centerCrop()
                           .into((ImageView) view);
            }

            return view;
        }
    }
}
