/*
 * Shows one album photo full screen with pinch zoom. onCreate reads the photo id extra and calls
 * init. init opens a loading dialog and asks PhotoService for the photo's metadata. Then
 * displayPicture loads a resized image into the ImageView once the viewport has been laid out, and
 * attaches PhotoViewAttacher after the bitmap arrives. Every path ends by dismissing the single
 * shared progress dialog.
 */
package uz.muloqot.app.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import butterknife.InjectView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import javax.inject.Inject;

import uk.co.senab.photoview.PhotoViewAttacher;

import uz.muloqot.app.Muloqot;
import uz.muloqot.app.R;
import uz.muloqot.app.data.model.AlbumPhoto;
import uz.muloqot.app.data.service.PhotoService;
import uz.muloqot.app.data.service.support.ApiCallback;
import uz.muloqot.app.util.AlertMessage;

/**
 * View single album photo with zoom support.
 * <p/>
 * The photo id should be passed as an extra.
 */
public class ZoomPictureActivity extends BaseActivity implements AsyncActivity {

    /**
     * The id of picture (used when requesting server)
     */
    public static final String EXTRA_PHOTO_ID = Muloqot.PACKAGE + ".ui.ZoomPictureActivity.extraPhotoID";

    @Inject
    PhotoService photoService;


    private long passedPhotoID;

    private ProgressDialog progressDialog;

    @InjectView(R.id.viewport)
    View pictViewport;

    @InjectView(R.id.picture)
    ImageView picture;

    private boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_of_album);

        // A missing extra yields -1, which is still sent to PhotoService as the id.
        passedPhotoID = getIntent().getLongExtra(EXTRA_PHOTO_ID, -1L);

        init();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before destroyed is set, so this call still reaches dismiss.
        // Later callbacks then skip it.
        super.onDestroy();
        dismissProgressDialog();
        destroyed = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        if (item.getItemId() == android.R.id.home) {
            // this takes the user 'back', as if they pressed the left-hand side button
            finish();
            handled = true;
        }
        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void showProgressDialog(CharSequence message) {
        // One dialog is created lazily and reused; later calls only change its message and show it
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
        if (progressDialog != null) {
            // After onDestroy the activity window is gone, so network callbacks that arrive late
            // must not touch the dialog.
            if (!destroyed) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * starts init chain:
     * download picture;
     */
    private void init() {
        final AlertMessage alert = new AlertMessage(this);

        showLoadingProgressDialog();

        // Each of success, fail and error ends with the dialog dismissed, either directly or
        // through displayPicture.
        photoService.get(passedPhotoID, new ApiCallback<AlbumPhoto>() {
            @Override
            protected void success(AlbumPhoto data) {
                displayPicture(data);
            }

            @Override
            protected void fail() {
                // The second argument is passed to AlertMessage unchanged.
                alert.showShort(R.string.failed_download_picture, 2);
                dismissProgressDialog();
            }

            @Override
            protected void error() {
                alert.showShort(R.string.failed_download_picture, 2);
                dismissProgressDialog();
            }
        });
    }

    private void displayPicture(AlbumPhoto photo) {
        // A null photo only closes the dialog.
        if (photo == null) {
            dismissProgressDialog();
        } else {
            // Requests a version resized by 1500 via the shared timeline helper rather than the
            // raw photo URL.
            final RequestCreator picasso = Picasso.with(this)
                    .load(TimelineItemTypes.ImagePostViewHolder.getResizedImageUrl(photo.url, 1500)
                    );
            // Posting defers loading until the viewport has been laid out and has a size.
            pictViewport.post(new Runnable() {
                @Override
                public void run() {
                    pictViewport.getWidth();
                    pictViewport.getHeight();

                    picasso.into(picture, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            // Zoom is attached only after the bitmap is set, so it works on the
                            // loaded image; on error the picture stays without zoom.
                            new PhotoViewAttacher(picture);
                            dismissProgressDialog();
                        }

                        @Override
                        public void onError() {
                            dismissProgressDialog();
                        }
                    });
                }
            });
        }
    }

    /**
     * onPreExecute opens the loading dialog, and doInBackground returns null, so onPostExecute
     * always receives null.
     */
    private class ProvidePhotoData extends AsyncTask<Long, Void, AlbumPhoto> {
        @Override
        protected void onPreExecute() {
            showLoadingProgressDialog();
        }

        @Override
        protected AlbumPhoto doInBackground(Long... id) {
            return null;
        }

        @Override
        protected void onPostExecute(AlbumPhoto albumPhoto) {
            super.onPostExecute(albumPhoto);
        }
    }

}
