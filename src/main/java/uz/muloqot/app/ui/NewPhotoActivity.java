/*
 * Lets the user gather images from a gallery picker or the camera into a horizontal list, choose
 * an access level and an album, and upload them. The image URIs live in one list shared by
 * reference with the RecyclerView adapter, so removals made in the adapter and additions made here
 * change the same data. Submitting wraps each URI as an upload part and runs a
 * MultiFileUploadTask, retrying up to five runs in all, then sends the returned file ids with the
 * album id and access level to PhotoService. On success the activity finishes with the album as
 * JSON and the photo count as result extras; leaving with images still listed asks for
 * confirmation first.
 */
package uz.muloqot.app.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import com.afollestad.materialdialogs.MaterialDialogCompat;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.squareup.picasso.Callback.EmptyCallback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import retrofit.mime.TypedOutput;

import timber.log.Timber;

import uz.muloqot.app.R;
import uz.muloqot.app.data.model.Album;
import uz.muloqot.app.data.model.AlbumPicture;
import uz.muloqot.app.data.model.FileUpload;
import uz.muloqot.app.data.model.NewAlbum;
import uz.muloqot.app.data.model.RequestProfile;
import uz.muloqot.app.data.model.UploadedAlbumPictures;
import uz.muloqot.app.data.service.Albums;
import uz.muloqot.app.data.service.FileServerProvider;
import uz.muloqot.app.data.service.PhotoService;
import uz.muloqot.app.data.service.support.MultiFileUploadTask;
import uz.muloqot.app.data.service.support.ToastCallback;
import uz.muloqot.app.data.service.support.UniversalResizerTypedOutput;
import uz.muloqot.app.ui.dialog.AlbumSelectionDialog;
import uz.muloqot.app.ui.dialog.PostAccessLevelDialog;
import uz.muloqot.app.ui.fragment.ProgressFragment;
import uz.muloqot.app.ui.fragment.TextInputDialog;

/**
 * Receives callbacks from three dialogs: the access level picker, the album selection list
 * (including its new-album request) and the text input used to name a new album.
 */
public class NewPhotoActivity extends BaseActivity implements
        PostAccessLevelDialog.AccessLevelChanged, AlbumSelectionDialog.Listener, TextInputDialog.TextChangeListener {

    /**
     * Intent extra keys: ALLOW_ALBUM_SELECTION is read at start to show the album row, ALBUM
     * carries an Album as Gson JSON both in and out, and PHOTOS_ADDED_COUNT carries the number of
     * uploaded images.
     */
    public static final String ALLOW_ALBUM_SELECTION = "ALLOW_ALBUM_SELECTION";
    public static final String PHOTOS_ADDED_COUNT = "PHOTOS_ADDED_COUNT";
    public static final String ALBUM = "ALBUM";

    /**
     * Request codes given to startActivityForResult and matched again in onActivityResult.
     */
    private static final int ACTION_PICK_IMAGE = 1;
    private static final int ACTION_TAKE_PHOTO = 2;

    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.images)
    RecyclerView images;
    @InjectView(R.id.album_info)
    View albumInfo;
    @InjectView(R.id.album)
    TextView albumTitle;

    @Inject
    Gson gson;
    @Inject
    FileServerProvider fileServerProvider;
    @Inject
    PhotoService photoService;
    @Inject
    Albums albumsApi;

    /**
     * Handed to PostImagesAdapter as the same list object, so both sides always see the same
     * entries in the same order.
     */
    private List<Uri> uris = new ArrayList<>();
    /**
     * uploading keeps the progress dialog from being shown again on retries; attempts counts task
     * runs for the current upload and returns to 0 on success or after giving up.
     */
    private boolean uploading = false;
    private int attempts = 0;
    /**
     * File URI the camera writes to; kept across recreation through onSaveInstanceState so
     * onActivityResult can still find the photo.
     */
    private Uri profileImagePath;
    private String profileImageMimetype;
    private int accessLevel;
    private List<Album> albums;
    private boolean showAlbumSelection;
    /**
     * Stays null until an album comes from the intent or a selection; publish sends the user to
     * album selection while it is null.
     */
    private Album album;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_photo);
        setSupportActionBar(toolbar);
        Intent intent = getIntent();

        if (savedInstanceState != null) {
            // Restores the pending camera output path if the activity was recreated while the
            // camera app was open.
            this.profileImagePath = savedInstanceState.getParcelable("PROFILE_IMAGE_PATH");
        }

        boolean showAlbumSelection = intent.getBooleanExtra(ALLOW_ALBUM_SELECTION, false);
        this.showAlbumSelection = showAlbumSelection;

        if (showAlbumSelection) {
            this.albumInfo.setVisibility(View.VISIBLE);
        }

        String albumJson = intent.getStringExtra(ALBUM);

        // With no album extra only the label shows the default title; the album field stays null,
        // so the first publish with images opens album selection.
        if (TextUtils.isEmpty(albumJson)) {
            this.albumTitle.setText(Album.getDefaultI18nAlbumTitle(this));
        } else {
            Album album = gson.fromJson(albumJson, Album.class);
            // Goes through the same callback the selection dialog uses, so field and title are set
            // together; there is no sending dialog, hence null.
            onAlbumSelected(null, album);
        }

        // Seeds the access level through the dialog callback; the label argument is not kept.
        onAccessLevelChange(PostAccessLevelDialog.getDefaultLabel(this), PostAccessLevelDialog.getDefault());
        images.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void showAccessLevelDialog() {
        PostAccessLevelDialog dialog = new PostAccessLevelDialog();
        Bundle args = new Bundle();
        // The dialog receives the current level under ACCESS_LEVEL; a change comes back through
        // onAccessLevelChange.
        args.putInt("ACCESS_LEVEL", accessLevel);
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "accessLevelDialog");
    }

    @Override
    public void onAccessLevelChange(String label, int accessLevel) {
        this.accessLevel = accessLevel;
    }

    @OnClick(R.id.access_level)
    public void accessLevelClick() {
        showAccessLevelDialog();
    }

    @OnClick(R.id.from_gallery)
    public void onAddFromGalleryClick() {
        // Any app that can supply an image may answer; the chosen URI arrives in onActivityResult
        // under ACTION_PICK_IMAGE.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, ACTION_PICK_IMAGE);
    }

    @OnClick(R.id.from_camera)
    public void onAddFromCameraClick() {
        File photoFile = new File(this.getPhotoSaveDir(), generateNewPhotoFileName());

        // Stored before launching because with EXTRA_OUTPUT the camera writes the picture to this
        // URI, and onActivityResult reads the path from the field.
        this.profileImagePath = Uri.fromFile(photoFile);
        this.profileImageMimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpg");

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, profileImagePath);
        startActivityForResult(intent, ACTION_TAKE_PHOTO);
    }

    @OnClick(R.id.album)
    public void onAlbumSelectionClick() {
        final ProgressFragment progressFragment = ProgressFragment.display(getSupportFragmentManager());
        // The album list is fetched again on every tap, for the current user's id; complete()
        // dismisses the progress fragment.
        this.albumsApi.list(new RequestProfile(this.settings.getUser().id), new ToastCallback<List<Album>>(this, R.string.request_error) {

            @Override
            protected void complete() {
                super.complete();
                progressFragment.dismiss();
            }

            @Override
            protected void success(List<Album> albums) {
                int listSize = albums.size();

                // An empty list is only logged: no dialog opens and the album choice is unchanged.
                if (listSize == 0) {
                    Timber.e("Received 0 albums");
                } else {
                    NewPhotoActivity.this.albums = albums;

                    // An existing choice is kept; otherwise the first album flagged default is
                    // taken.
                    if (NewPhotoActivity.this.album == null) {
                        for (int i = 0; i < listSize; i++) {
                            Album album = albums.get(i);

                            if (album.isDefault()) {
                                NewPhotoActivity.this.album = album;
                                break;
                            }
                        }
                    }

                    // Fallback, e.g. albums [A, B] with neither default gives A.
                    if (NewPhotoActivity.this.album == null) {
                        Timber.e("Default album not found. Using first from the list.");
                        NewPhotoActivity.this.album = albums.get(0);
                    }

                    // Opens with the current album preselected; the user's pick returns through
                    // onAlbumSelected.
                    AlbumSelectionDialog dialog = new AlbumSelectionDialog();
                    dialog.setAlbum(NewPhotoActivity.this.album);
                    dialog.setAlbums(albums);
                    dialog.show(getSupportFragmentManager(), "ALBUM_SELECTION_DIALOG");
                }
            }
        });
    }

    @Override
    public void onAlbumSelected(Object sender, Album album) {
        // album must not be null, since its title is read for the log and the label.
        Timber.d("Received album %s", album.getI18nTitle(this));
        this.album = album;
        this.albumTitle.setText(album.getI18nTitle(this));
    }

    @Override
    public void onNewAlbumClick() {
        // The typed title comes back through onTextChanged; its key and old value are ignored
        // there.
        TextInputDialog dialog = new TextInputDialog();
        Bundle arguments = new Bundle();
        arguments.putString("TITLE", getString(R.string.create_album));
        dialog.setArguments(arguments);
        dialog.show(getSupportFragmentManager(), "NEW_ALBUM_TITLE_DIALOG");
    }

    @Override
    public void onTextChanged(String key, String oldValue, String newValue) {
        // Creates an album titled with the entered text, adds it to the cached list (creating the
        // list if albums were never loaded) and reopens selection with it preselected; the album
        // field changes only when the user confirms in that dialog.
        this.albumsApi.createAlbum(new NewAlbum(newValue), new ToastCallback<Album>(NewPhotoActivity.this, R.string.request_error) {

            @Override
            protected void success(Album album) {
                if (NewPhotoActivity.this.albums == null) {
                    NewPhotoActivity.this.albums = Lists.newArrayList(album);
                } else {
                    NewPhotoActivity.this.albums.add(album);
                }

                AlbumSelectionDialog selectionDialog = new AlbumSelectionDialog();
                selectionDialog.setAlbum(album);
                selectionDialog.setAlbums(NewPhotoActivity.this.albums);
                selectionDialog.show(getSupportFragmentManager(), "ALBUM_SELECTION_DIALOG");
            }
        });
    }

    private File getPhotoSaveDir() {
        // Camera photos go to the shared public pictures directory on external storage.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    private String generateNewPhotoFileName() {
        // Names look like IMG_yyyyMMdd_HHmmss.jpg, using the device's default locale and time
        // zone.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return "IMG_" + timeStamp + ".jpg";
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written even when null, so a restored activity has no stale camera path.
        outState.putParcelable("PROFILE_IMAGE_PATH", this.profileImagePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are dropped here, and only OK results with other request
        // codes reach super.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case ACTION_PICK_IMAGE:
                    Uri uri = data.getData();
                    addImage(uri);
                    break;
                case ACTION_TAKE_PHOTO:
                    //add it to the gallery
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    // Asks the media scanner to index the new camera file, then adds that same URI
                    // to the list.
                    intent.setData(this.profileImagePath);
                    sendBroadcast(intent);
                    addImage(this.profileImagePath);
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    private void addImage(Uri uri) {
        // A URI already listed is not added twice; the list scrolls to the existing entry instead.
        if (uris.contains(uri)) {
            int position = this.uris.indexOf(uri);
            if (position >= 0) {
                this.images.smoothScrollToPosition(position);
            }
        } else {
            this.uris.add(uri);
            PostImagesAdapter adapter = (PostImagesAdapter) this.images.getAdapter();

            // The first image creates the adapter over the shared list; later ones notify only the
            // appended index, e.g. with three URIs the new one is at 2.
            if (adapter == null) {
                this.images.setAdapter(new PostImagesAdapter(this, R.layout.multi_image_item, this.uris));
            } else {
                int position = this.uris.size() - 1;
                adapter.notifyItemInserted(position);
                this.images.smoothScrollToPosition(position);
            }
        }
    }

    public void onImageRemoved() {
    }

    private Intent getReturnIntent() {
        return new Intent();
    }

    @Override
    public void onBackPressed() {
        final Intent intent = getReturnIntent();

        // With no images the activity closes at once with RESULT_OK; otherwise the discard dialog
        // decides, and its cancel button keeps the activity open.
        if (uris.isEmpty()) {
            setResult(RESULT_OK, intent);
            super.onBackPressed();
        } else {
            createDiscardChangesDialogBuilder()
                    .setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setResult(RESULT_OK, intent);

                            NewPhotoActivity.super.onBackPressed();
                        }
                    })
                    .create()
                    .show();
        }
    }

    private MaterialDialogCompat.Builder createDiscardChangesDialogBuilder() {
        return new MaterialDialogCompat.Builder(this)
                .setTitle(R.string.discard_photo)
                .setMessage(R.string.ctx_discard_photo)
                .setNegativeButton(R.string.cancel, null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.new_photo_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                // With no images super handles Up; otherwise the dialog's exit button navigates to
                // the parent with POST_ADDED false and sets no result.
                if (uris.isEmpty()) {
                    Intent intent = getReturnIntent();
                    setResult(RESULT_OK, intent);
                    result = super.onOptionsItemSelected(item);
                } else {
                    createDiscardChangesDialogBuilder()
                            .setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent upIntent = NavUtils.getParentActivityIntent(NewPhotoActivity.this);
                                    upIntent.putExtra("POST_ADDED", false);
                                    NavUtils.navigateUpTo(NewPhotoActivity.this, upIntent);
                                }
                            })
                            .create()
                            .show();

                    // Consumes the event while the confirmation dialog decides.
                    result = true;
                }
                break;
            case R.id.action_submit:
                publish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * Does nothing when no image was added: no request is made, no dialog is shown and the
     * activity stays open. With images but no album yet, the album list opens instead, with the
     * default album preselected. Each URI is wrapped with its MIME type from the content resolver.
     */
    public void publish() {
        // Captured once; it is both the number of parts uploaded and the count reported back on
        // success.
        final int length = uris.size();
        if (length > 0 && album == null) {
            onAlbumSelectionClick();
            return;
        }
        // Shown by the task's onPreExecute, not here.
        final ProgressFragment dialog = new ProgressFragment();
        final ToastCallback<List<AlbumPicture>> callback = new ToastCallback<List<AlbumPicture>>(NewPhotoActivity.this, R.string.request_error) {
            @Override
            protected void complete() {
                // Allows state loss because the response may arrive after the activity has saved
                // its state.
                dialog.dismissAllowingStateLoss();
            }

            @Override
            protected void success(List<AlbumPicture> data) {
                displayShortToast(R.string.photos_uploaded);

                Intent intent = getReturnIntent();
                // The caller gets the album used and the image count, then the activity finishes.
                intent.putExtra(ALBUM, gson.toJson(album));
                intent.putExtra(PHOTOS_ADDED_COUNT, length);
                setResult(RESULT_OK, intent);
                finish();
            }
        };

        if (length > 0) {
            final TypedOutput[] attachments = new TypedOutput[length];

            for (int i = 0; i < length; i++) {
                ContentResolver resolver = getContentResolver();
                Uri uri = uris.get(i);
                // Each part gets the URI's MIME type from the content resolver.
                attachments[i] = new UniversalResizerTypedOutput(resolver, uri, resolver.getType(uri));
            }

            // The same parts array is passed on to every retry task, so retries resend identical
            // attachments.
            createTask(dialog, callback, attachments).execute(attachments);
        }
    }

    private MultiFileUploadTask createTask(final ProgressFragment dialog, final ToastCallback<List<AlbumPicture>> callback, final TypedOutput[] attachments) {
        return new MultiFileUploadTask(fileServerProvider) {

            @Override
            protected void onPreExecute() {
                // Counts every run, retries included; the dialog is shown only on the first run of
                // an upload.
                attempts++;

                if (!NewPhotoActivity.this.uploading) {
                    NewPhotoActivity.this.uploading = true;
                    dialog.show(getSupportFragmentManager(), "progressDialog");
                }
            }

            @Override
            protected void onResult(List<FileUpload> fileUploads) {
                NewPhotoActivity.this.uploading = false;
                NewPhotoActivity.this.attempts = 0;
                String[] ids = new String[fileUploads.size()];

                // File ids keep the order of the results returned by the task.
                for (int i = 0; i < ids.length; i++) {
                    ids[i] = fileUploads.get(i).id;
                }

                // Links the uploaded files to the chosen album with the selected access level;
                // callback handles the reply.
                NewPhotoActivity.this.photoService.addList(new UploadedAlbumPictures(ids, album.getId(), accessLevel, null), callback);
            }

            @Override
            protected void onException(Exception e) {
                // Trace: runs 1 to 4 fail and each starts a new task; after the fifth failure
                // attempts is 5, so it gives up, hides progress and shows an error.
                if (NewPhotoActivity.this.attempts < 5) {
                    NewPhotoActivity.this.uploading = true;
                    createTask(dialog, callback, attachments).execute(attachments);
                } else {
                    NewPhotoActivity.this.uploading = false;
                    NewPhotoActivity.this.attempts = 0;
                    dialog.dismissAllowingStateLoss();
                    displayLongToast(R.string.request_error);
                }
            }

        };
    }

    /**
     * Shows the shared URI list as thumbnails, each with a close button that removes its entry.
     */
    private static class PostImagesAdapter extends RecyclerView.Adapter<PostImageViewHolder> {

        private final Context context;
        private final int resource;
        private final List<Uri> uris;

        public PostImagesAdapter(Context context, int resource, List<Uri> uris) {
            this.context = context;
            this.resource = resource;
            this.uris = uris;
        }

        @Override
        public PostImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            LayoutInflater inflater = LayoutInflater.from(context);
            ViewGroup view = (ViewGroup) inflater.inflate(resource, viewGroup, false);
            final PostImageViewHolder viewHolder = new PostImageViewHolder(view);
            viewHolder.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the holder no longer maps to a live item, so the tap is
                    // ignored.
                    final int position = viewHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Removing from the shared list also shrinks the activity's uris.
                    uris.remove(position);
                    PostImagesAdapter.this.notifyItemRemoved(position);
                    ((NewPhotoActivity) context).onImageRemoved();
                }
            });
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final PostImageViewHolder viewHolder, int i) {
            Uri uri = uris.get(i);

            if (uri != null) {
                // A width of 0 keeps the aspect ratio while the height is twice the preview
                // maximum.
                Picasso.with(this.context)
                        .load(uri)
                        .resize(0, this.context.getResources().getDimensionPixelSize(R.dimen.post_image_preview_max_height) * 2)
                        .into(viewHolder.image, new EmptyCallback() {
                            @Override
                            public void onSuccess() {
                                // The close button shows only after the image has loaded, then the
                                // list scrolls to that item.
                                viewHolder.closeButton.setVisibility(View.VISIBLE);
                                ((NewPhotoActivity) context).images.scrollToPosition(viewHolder.getPosition());
                            }
                        });
            }
        }

        @Override
        public int getItemCount() {
            return this.uris.size();
        }

    }

    private static class PostImageViewHolder extends RecyclerView.ViewHolder {

        public final ImageView image;
        public final View closeButton;

        public PostImageViewHolder(View itemView) {
            super(itemView);
            this.image = Views.findById(itemView, R.id.image);
            this.closeButton = Views.findById(itemView, R.id.close);
            // Hidden until the image loads in onBindViewHolder.
            this.closeButton.setVisibility(View.GONE);
        }

    }

}
