/*
 * Lets the user compose a new post or repost an existing one, attach photos from the camera or
 * gallery, pick an access level and an album, and publish. onCreate reads intent extras to choose
 * between repost mode, which shows the original post read-only and hides the photo buttons, and
 * normal mode, which can open the camera or gallery at once. Chosen image Uris collect in one list
 * shared with the RecyclerView adapter, so both see every add and removal. publish either sends a
 * text post or repost straight through TimelineService, or first uploads every photo with retries
 * and then posts the returned ids. Every setResult call sends the original model, its DATA_INDEX
 * and a POST_ADDED flag.
 */
package uz.muloqot.app.ui;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import com.afollestad.materialdialogs.MaterialDialogCompat;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.squareup.picasso.Callback;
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
import uz.muloqot.app.data.model.FileUpload;
import uz.muloqot.app.data.model.Id;
import uz.muloqot.app.data.model.NewAlbum;
import uz.muloqot.app.data.model.RequestProfile;
import uz.muloqot.app.data.model.TimelinePost;
import uz.muloqot.app.data.service.Albums;
import uz.muloqot.app.data.service.FileServerProvider;
import uz.muloqot.app.data.service.LikeService;
import uz.muloqot.app.data.service.PostService;
import uz.muloqot.app.data.service.TimelineService;
import uz.muloqot.app.data.service.support.MultiFileUploadTask;
import uz.muloqot.app.data.service.support.ToastCallback;
import uz.muloqot.app.data.service.support.UniversalResizerTypedOutput;
import uz.muloqot.app.data.service.support.VoidCallback;
import uz.muloqot.app.ui.dialog.AlbumSelectionDialog;
import uz.muloqot.app.ui.dialog.PostAccessLevelDialog;
import uz.muloqot.app.ui.fragment.ProgressFragment;
import uz.muloqot.app.ui.fragment.TextInputDialog;
import uz.muloqot.app.util.ViewUtils;

public class NewPostActivity extends BaseActivity implements
        PostAccessLevelDialog.AccessLevelChanged, AlbumSelectionDialog.Listener, TextInputDialog.TextChangeListener {
    /**
     * Request codes matched in onActivityResult; any other code is passed on to the superclass.
     */
    private static final int ACTION_PICK_IMAGE = 1;
    private static final int ACTION_TAKE_PHOTO = 2;
    /**
     * Intent extra keys read in onCreate and onActivityResult; ALBUM and PHOTOS_ADDED_COUNT are
     * also written to the result intent after a successful publish.
     */
    public static final String ALLOW_ALBUM_SELECTION = "ALLOW_ALBUM_SELECTION";
    public static final String ALBUM = "ALBUM";
    public static final String PHOTOS_ADDED_COUNT = "PHOTOS_ADDED_COUNT";
    public static final String START_IMAGE_PICK = "START_IMAGE_PICK";
    public static final String LAUNCH_CAMERA = "LAUNCH_CAMERA";
    /**
     * Checked only in onRequestPermissionsResult, which is separate from activity results, so it
     * does not clash with ACTION_PICK_IMAGE having the same value.
     */
    public static final int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1;
    /**
     * The file Uri the camera app writes to; it is saved in onSaveInstanceState so it survives the
     * activity being recreated while the camera is open.
     */
    private Uri profileImagePath;
    private String profileImageMimetype;
    /**
     * Selected images in display order; this same list object is handed to PostImagesAdapter,
     * which removes items from it directly.
     */
    private List<Uri> uris = new ArrayList<>();
    private boolean isRepost;
    /**
     * The original post in repost mode, parsed in showPost and refreshed with server stats. It
     * stays null outside repost mode and is serialized into every return intent.
     */
    private TimelinePost post;
    @InjectView(R.id.toolbar) Toolbar toolbar;
    @InjectView(R.id.content) EditText content;
    @InjectView(R.id.images) RecyclerView images;
    @InjectView(R.id.album_info) View albumInfo;
    @InjectView(R.id.album) TextView albumTitle;
    @InjectView(R.id.from_camera) View cameraButton;
    @InjectView(R.id.from_gallery) View galleryButton;
    @Inject Gson gson;
    @Inject FileServerProvider fileServerProvider;
    @Inject PostService postService;
    @Inject TimelineService timelineService;
    @Inject LikeService likeService;
    @Inject Albums albumsApi;
    /**
     * The access level put on every outgoing post; it starts at the dialog's default and changes
     * only through onAccessLevelChange.
     */
    private int accessLevel;
    private boolean showAlbumSelection;
    /**
     * uploading and attempts hold upload state across retries: attempts counts task runs since the
     * last success or final failure, and uploading stops the progress dialog from being shown
     * twice.
     */
    private boolean uploading = false;
    private int attempts = 0;
    /**
     * The current album; it stays null until an ALBUM extra arrives, the picker preselects one, or
     * the user chooses one.
     */
    private Album album;
    /**
     * Albums last fetched from the server, extended locally when a new album is created.
     */
    private List<Album> albums;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera target Uri is restored first, because the result of a photo can arrive right
        // after the activity is recreated.
        if (savedInstanceState != null) {
            this.profileImagePath = savedInstanceState.getParcelable("PROFILE_IMAGE_PATH");
        }
        // The layout must be set before the toolbar and the other view fields are used below.
        setContentView(R.layout.new_post);
        setSupportActionBar(toolbar);
        Intent intent = getIntent();
        isRepost = intent.getBooleanExtra("IS_REPOST", false);
        showAlbumSelection = intent.getBooleanExtra(ALLOW_ALBUM_SELECTION, false);
        String albumJson = intent.getStringExtra(ALBUM);
        // With no ALBUM extra, the label shows the default album title but the album field stays
        // null; with one, the JSON is parsed and applied the same way a dialog choice is.
        if (TextUtils.isEmpty(albumJson)) {
            albumTitle.setText(Album.getDefaultI18nAlbumTitle(this));
        } else {
            final Album album = gson.fromJson(albumJson, Album.class);
            onAlbumSelected(null, album);
        }
        // Seeds accessLevel from the dialog default, so a post published without opening the
        // dialog still carries a level.
        onAccessLevelChange(PostAccessLevelDialog.getDefaultLabel(this), PostAccessLevelDialog.getDefault());
        images.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        getSupportActionBar().setTitle(isRepost ? R.string.share : R.string.write_post);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (isRepost) {
            showPost();
        }
        // The camera wins when both launch extras are set. Either way the picker opens at once,
        // and cancelling it before any image is added finishes the activity (see
        // onActivityResult).
        if (intent.getBooleanExtra(LAUNCH_CAMERA, false)) {
            onAddFromCameraClick();
        } else if (intent.getBooleanExtra(START_IMAGE_PICK, false)) {
            onAddFromGalleryClick();
        }
    }

    private void showPost() {
        // disable "add images" buttons
        cameraButton.setVisibility(View.GONE);
        galleryButton.setVisibility(View.GONE);
        // MODEL holds the original post as JSON. The layout is chosen from its type, and an
        // unknown type is logged and returns before anything is inflated.
        String json = getIntent().getStringExtra("MODEL");
        post = gson.fromJson(json, TimelinePost.class);
        int layoutResId;
        switch (TimelineItemTypes.getType(post)) {
            case TimelineItemTypes.TEXT_POST:
                layoutResId = R.layout.feed_item_text_no_buttons;
                break;
            case TimelineItemTypes.LINK_POST:
                layoutResId = R.layout.feed_item_link_no_buttons;
                break;
            case TimelineItemTypes.SHARED_TEXT_POST:
                layoutResId = R.layout.feed_item_shared_text_no_buttons;
                break;
            case TimelineItemTypes.SHARED_LINK_POST:
                layoutResId = R.layout.feed_item_shared_link_no_buttons;
                break;
            case TimelineItemTypes.IMAGE_POST:
            // Image posts and album-update posts share one layout, and so do their shared
            // variants.
            case TimelineItemTypes.ALBUM_UPDATE_POST:
                layoutResId = R.layout.feed_item_image_no_buttons;
                break;
            case TimelineItemTypes.SHARED_IMAGE_POST:
            case TimelineItemTypes.SHARED_ALBUM_UPDATE_POST:
                layoutResId = R.layout.feed_item_shared_image_no_buttons;
                break;
            case TimelineItemTypes.AVATAR_UPDATE:
                layoutResId = R.layout.feed_item_avatar_update_no_buttons;
                break;
            default:
                Timber.e("Unknown timeline item type " + post.objectType);
                return;
        }
        final ViewGroup postContainer = (ViewGroup) findViewById(R.id.post_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with attachToRoot false and then added explicitly, so the container's layout
        // params are applied without attaching twice.
        final View postLayout = inflater.inflate(layoutResId, postContainer, false);
        postContainer.addView(postLayout);
        // show post
        final TimelineItemTypes.ViewHolder viewHolder = TimelineItemTypes.getViewHolder(TimelineItemTypes.getType(post), postLayout);
        if (viewHolder instanceof TimelineItemTypes.PostViewHolder) {
            TimelineItemTypes.PostViewHolder postViewHolder = (TimelineItemTypes.PostViewHolder) viewHolder;
            // The footer gets an empty share handler, so sharing does nothing from inside this
            // preview.
            postViewHolder.setFooter(new CommentsActivity.PostFooter(this, likeService, gson, postLayout) {
                @Override
                public void onShareButtonClick() {
                }
            });
            // Only post view holders get a width, and it is the full screen width.
            postViewHolder.width = ViewUtils.getScreenWidth(this);
        }
        viewHolder.fill(post);
        // When the server answers, only the stats fields are copied into the parsed post and it is
        // drawn again; everything else keeps the values from the intent.
        postService.get(new Id(post.objectId), new VoidCallback<TimelinePost.Post>() {
            @Override
            protected void success(TimelinePost.Post post) {
                // Here post is the callback parameter; the activity's field is reached through
                // NewPostActivity.this.
                NewPostActivity.this.post.stats = post.stats;
                NewPostActivity.this.post.data.originStats = post.originStats;
                viewHolder.fill(NewPostActivity.this.post);
            }
        });
    }

    private void showAccessLevelDialog() {
        PostAccessLevelDialog accessLevelDialog = new PostAccessLevelDialog();
        Bundle args = new Bundle();
        // The dialog is given the current level; the user's choice comes back through
        // onAccessLevelChange.
        args.putInt("ACCESS_LEVEL", accessLevel);
        accessLevelDialog.setArguments(args);
        accessLevelDialog.show(getSupportFragmentManager(), "accessLevelDialog");
    }

    @Override
    public void onAccessLevelChange(String label, int newAccessLevel) {
        // The label is ignored; only the numeric level is stored.
        accessLevel = newAccessLevel;
    }

    @OnClick(R.id.access_level) public void accessLevelClick() {
        showAccessLevelDialog();
    }

    @OnClick(R.id.from_gallery) public void onAddFromGalleryClick() {
        final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, ACTION_PICK_IMAGE);
    }

    @OnClick(R.id.from_camera) public void onAddFromCameraClick() {
        // From API 23 the write permission is asked for at runtime. The camera opens at once only
        // if the permission is already granted; otherwise onRequestPermissionsResult opens it
        // after a grant.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                pickFromCamera();
            } else {
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                } else {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                }
            }
        } else {
            pickFromCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE:
                // The result array is empty when the request is interrupted; only an explicit
                // grant of the first permission opens the camera, and a denial does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickFromCamera();
                }
                break;
        }
    }

    private void pickFromCamera() {
        // The photo is saved in the shared Pictures directory with a name like
        // IMG_yyyyMMdd_HHmmss.jpg.
        final File file = new File(getPhotoSaveDir(), generateNewPhotoFileName());
        profileImagePath = Uri.fromFile(file);
        MimeTypeMap map = MimeTypeMap.getSingleton();
        profileImageMimetype = map.getMimeTypeFromExtension("jpg");
        Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write to this file, so onActivityResult adds
        // profileImagePath instead of reading the result intent.
        takePicture.putExtra(MediaStore.EXTRA_OUTPUT, profileImagePath);
        startActivityForResult(takePicture, ACTION_TAKE_PHOTO);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("PROFILE_IMAGE_PATH", this.profileImagePath);
    }

    @OnClick(R.id.album) public void onAlbumSelectionClick() {
        // The progress fragment covers the album request and is dismissed in complete.
        final ProgressFragment loading = ProgressFragment.display(getSupportFragmentManager());
        albumsApi.list(new RequestProfile(settings.getUser().id), new ToastCallback<List<Album>>(this, R.string.request_error) {
            @Override protected void complete() {
                super.complete();
                loading.dismiss();
            }
            @Override protected void success(List<Album> albums) {
                int size = albums.size();
                // An empty list is only logged, and no dialog is shown.
                if (size == 0) {
                    Timber.e("Received 0 albums");
                }
                else {
                    NewPostActivity.this.albums = albums;
                    // If no album is chosen yet, the first album flagged as default is used.
                    // Inside the loop the local album hides the field, so the field is set through
                    // NewPostActivity.this.
                    if (album == null) {
                        for (int i = 0; i < size; i++) {
                            Album album = albums.get(i);
                            if (album.isDefault()) {
                                NewPostActivity.this.album = album;
                                break;
                            }
                        }
                    }
                    // From here album is the field again; if no default was found, the first album
                    // in the list is used.
                    if (album == null) {
                        Timber.e("Default album not found. Using first from the list.");
                        album = albums.get(0);
                    }
                    AlbumSelectionDialog fragment = new AlbumSelectionDialog();
                    fragment.setAlbum(album);
                    fragment.setAlbums(albums);
                    fragment.show(getSupportFragmentManager(), "ALBUM_SELECTION_DIALOG");
                }
            }
        });
    }

    @Override
    public void onAlbumSelected(Object caller, Album album) {
        // onCreate also calls this with a null caller to apply an album from the intent; caller is
        // never read.
        Timber.d("Received album %s", album.getI18nTitle(this));
        this.album = album;
        albumTitle.setText(album.getI18nTitle(this));
    }

    @Override
    public void onNewAlbumClick() {
        TextInputDialog dialog = new TextInputDialog();
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", getString(R.string.create_album));
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "NEW_ALBUM_TITLE_DIALOG");
    }

    @Override
    public void onTextChanged(final String tag, String oldText, final String newText) {
        // Receives the title typed in the new-album dialog, and ignores tag and oldText. Once the
        // server creates the album it is added to the cached list, or starts a new list, and the
        // selection dialog reopens with it set as the current album.
        albumsApi.createAlbum(new NewAlbum(newText), new ToastCallback<Album>(this, R.string.request_error) {
            @Override protected void success(Album album) {
                if (albums == null) {
                    albums = Lists.newArrayList(album);
                } else {
                    albums.add(album);
                }
                AlbumSelectionDialog dialog = new AlbumSelectionDialog();
                dialog.setAlbum(album);
                dialog.setAlbums(albums);
                dialog.show(getSupportFragmentManager(), "ALBUM_SELECTION_DIALOG");
            }
        });
    }

    private File getPhotoSaveDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    private String generateNewPhotoFileName() {
        // Formatted in the device's default locale and time zone, to the second.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        final String timestamp = sdf.format(new Date());
        return "IMG_" + timestamp + ".jpg";
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick closes the screen only if it was opened straight into the
        // camera or gallery and no image has been added yet; otherwise the draft stays open.
        if (resultCode != RESULT_OK) {
            if (uris.isEmpty()) {
                Intent intent = getIntent();
                if (intent.getBooleanExtra(LAUNCH_CAMERA, false)) {
                    finish();
                } else if (intent.getBooleanExtra(START_IMAGE_PICK, false)) {
                    finish();
                }
            }
            return;
        }
        switch (requestCode) {
            case ACTION_TAKE_PHOTO:
                // The media-scan broadcast makes the new file visible to gallery apps before it is
                // added to the draft.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(profileImagePath);
                sendBroadcast(mediaScanIntent);
                addImage(profileImagePath);
                break;
            case ACTION_PICK_IMAGE:
                // For gallery picks, the content Uri comes from the result intent.
                addImage(data.getData());
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void addImage(Uri image) {
        // prevent adding the same photo twice
        if (uris.contains(image)) {
            int index = uris.indexOf(image);
            if (index > 0) {
                images.smoothScrollToPosition(index);
            }
            return;
        }
        uris.add(image);
        // show images row
        images.setVisibility(View.VISIBLE);
        // The album row is shown only when the caller allowed album selection and at least one
        // image is present.
        if (showAlbumSelection) {
            albumInfo.setVisibility(View.VISIBLE);
        }
        PostImagesAdapter adapter = (PostImagesAdapter) images.getAdapter();
        // The adapter is created with the first image and wraps the same uris list, which already
        // holds it. Later images only need an insert notice at the last index, e.g. the third
        // image is position 2.
        if (adapter == null) {
            images.setAdapter(new PostImagesAdapter(this, R.layout.multi_image_item, uris));
        } else {
            int position = uris.size() - 1;
            adapter.notifyItemInserted(position);
            images.smoothScrollToPosition(position);
        }
    }

    /**
     * Called by the adapter after it removes an item from the shared list; when the last one goes,
     * the image row and album row are hidden.
     */
    public void onImageRemoved() {
        if (uris.isEmpty()) {
            images.setVisibility(View.GONE);
            albumInfo.setVisibility(View.GONE);
        }
    }

    private Intent getReturnIntent() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("MODEL", gson.toJson(post));
        Intent initialIntent = getIntent();
        // DATA_INDEX is sent back unchanged, or -1 when the caller did not send one.
        int dataIndex = initialIntent.getIntExtra("DATA_INDEX", -1);
        returnIntent.putExtra("DATA_INDEX", dataIndex);
        return returnIntent;
    }

    @Override public void onBackPressed() {
        final Intent returnIntent = getReturnIntent();
        returnIntent.putExtra("POST_ADDED", false);
        // An untouched draft, with no text and no images, closes at once with POST_ADDED false;
        // otherwise a confirmation dialog decides.
        if (TextUtils.isEmpty(content.getText()) && uris.isEmpty()) {
            setResult(RESULT_OK, returnIntent);
            super.onBackPressed();
        } else {
            createDiscardChangesDialogBuilder()
                .setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        setResult(RESULT_OK, returnIntent);
                        // super is called through the outer class so this override's draft check
                        // does not run again.
                        NewPostActivity.super.onBackPressed();
                    }
                })
                .create().show();
        }
    }

    private MaterialDialogCompat.Builder createDiscardChangesDialogBuilder() {
        return new MaterialDialogCompat.Builder(this)
                .setTitle(R.string.discard_post)
                .setMessage(R.string.ctx_discard_post)
                .setNegativeButton(R.string.cancel, null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.new_post_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_submit:
                publish();
                return true;
            case android.R.id.home:
                // An empty draft returns its result and leaves up navigation to the superclass. A
                // non-empty one asks first and, on exit, navigates to the parent with POST_ADDED
                // false on the up intent instead of through setResult.
                if (TextUtils.isEmpty(content.getText()) && uris.isEmpty()) {
                    Intent returnIntent = getReturnIntent();
                    returnIntent.putExtra("POST_ADDED", false);
                    setResult(RESULT_OK, returnIntent);
                    return super.onOptionsItemSelected(item);
                } else {
                    createDiscardChangesDialogBuilder()
                            .setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
                                @Override public void onClick(DialogInterface dialog, int which) {
                                    Intent upIntent = NavUtils.getParentActivityIntent(NewPostActivity.this);
                                    upIntent.putExtra("POST_ADDED", false);
                                    NavUtils.navigateUpTo(NewPostActivity.this, upIntent);
                                }
                            })
                            .create().show();
                    // Returning true consumes the click while the dialog is open.
                    return true;
                }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void publish() {
        // The photo count is taken before any upload, so the result reports how many images the
        // draft held.
        final int photosCount = uris.size();
        final ProgressFragment progressFragment = new ProgressFragment();
        // One callback serves every path: complete dismisses the progress dialog, and success
        // returns the model, the album and the photo count with POST_ADDED true, then finishes.
        final ToastCallback callback = new ToastCallback(this, R.string.request_error) {
            @Override protected void complete() {
                progressFragment.dismissAllowingStateLoss();
            }
            @Override protected void success(Object response) {
                displayShortToast(R.string.post_has_been_published);
                Intent returnIntent = getReturnIntent();
                returnIntent.putExtra("POST_ADDED", true);
                returnIntent.putExtra(ALBUM, gson.toJson(album));
                returnIntent.putExtra(PHOTOS_ADDED_COUNT, photosCount);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        };

        TimelinePost.NewPost newPost = null;
        final String text = content.getText().toString();
        // A repost always sends something: it includes the text when isValidContent accepts it and
        // goes without text otherwise.
        if (isRepost) {
            String json = getIntent().getStringExtra("MODEL");
            TimelinePost post = gson.fromJson(json, TimelinePost.class);
            if (TimelinePost.isValidContent(text)) {
                newPost = TimelinePost.newRepost(post.objectId, text);
            } else {
                newPost = TimelinePost.newRepost(post.objectId);
            }
        } else {
            // With photos, each Uri is wrapped for upload with its resolved MIME type and the
            // method returns early; the post itself is built in the task's onResult.
            if (photosCount > 0) {
                final TypedOutput[] typedOutputs = new TypedOutput[photosCount];
                for (int i = 0; i < photosCount; i++) {
                    ContentResolver contentResolver = getContentResolver();
                    Uri uri = uris.get(i);
                    typedOutputs[i] = new UniversalResizerTypedOutput(
                            contentResolver, uri, contentResolver.getType(uri)
                    );
                }
                MultiFileUploadTask task = createTask(text, progressFragment, callback, typedOutputs);
                task.execute(typedOutputs);
                return;
            } else {
                // A text-only post needs text that isValidContent accepts; otherwise newPost stays
                // null and nothing is sent or shown.
                if (TimelinePost.isValidContent(text)) {
                    newPost = TimelinePost.newText(text);
                }
            }
        }

        if (newPost != null) {
            // Access level is set here for text posts and reposts, and in onResult for image
            // posts.
            newPost.accessLevel = accessLevel;
            progressFragment.show(getSupportFragmentManager(), "progressDialog");
            timelineService.post(newPost, callback);
        }
    }

    private MultiFileUploadTask createTask(final String text, final ProgressFragment progressFragment, final ToastCallback callback, final TypedOutput[] typedOutputs) {
        return new MultiFileUploadTask(fileServerProvider) {
            @Override protected void onPreExecute() {
                // attempts counts every run, retries included. The first run makes it 1, and with
                // the limit of 5 below the fifth failed run ends the retries, so there are at most
                // five runs.
                attempts++;
                // The progress dialog is shown only on the first run; retries keep uploading true
                // so it is not shown again.
                if (!uploading) {
                    uploading = true;
                    progressFragment.show(getSupportFragmentManager(), "progressDialog");
                }
            }
            @Override protected void onResult(List<FileUpload> fileServerResponse) {
                // A success resets the shared counters, so a later publish starts from zero.
                uploading = false;
                attempts = 0;
                List<String> uploads = new ArrayList<>();
                // Only the server ids of the uploaded files go into the image post, in response
                // order.
                for (FileUpload response : fileServerResponse) {
                    uploads.add(response.id);
                }
                TimelinePost.NewPost newPost;
                newPost = TimelinePost.newImage(text, uploads);
                newPost.accessLevel = accessLevel;
                timelineService.post(newPost, callback);
            }
            @Override protected void onException(Exception e) {
                if (attempts < 5) {
                    uploading = true;
                    // Each retry builds a fresh task and uploads every file again from the same
                    // outputs.
                    createTask(text, progressFragment, callback, typedOutputs).execute(typedOutputs);
                } else {
                    uploading = false;
                    attempts = 0;
                    // After the last failure the dialog is closed and an error toast shown; the
                    // publish callback is never called.
                    progressFragment.dismissAllowingStateLoss();
                    displayLongToast(R.string.request_error);
                }
            }
        };
    }

    /**
     * Shows thumbnails of the draft's images and removes items from the activity's own list, so
     * adapter positions stay aligned with uris.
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

        @Override public PostImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            ViewGroup parentView = (ViewGroup) inflater.inflate(resource, parent, false);
            final PostImageViewHolder viewHolder = new PostImageViewHolder(parentView);
            viewHolder.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // The position is read at click time because earlier removals shift items;
                    // NO_POSITION means the holder is not bound to an item, and the click is
                    // ignored.
                    int position = viewHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    uris.remove(position);
                    // The activity is told after each removal so it can hide its rows once the
                    // list is empty; context must be a NewPostActivity for this cast.
                    notifyItemRemoved(position);
                    ((NewPostActivity) context).onImageRemoved();
                }
            });
            return viewHolder;
        }

        @Override public void onBindViewHolder(final PostImageViewHolder viewHolder, int position) {
            Uri uri = uris.get(position);
            if (uri != null) {
                // Width 0 with a height of twice the preview maximum makes Picasso scale by height
                // and keep the aspect ratio.
                Picasso.with(context)
                    .load(uri)
                    .resize(0, context.getResources().getDimensionPixelSize(R.dimen.post_image_preview_max_height) * 2)
                    .into(viewHolder.image, new Callback.EmptyCallback() {
                        @Override public void onSuccess() {
                            // The close button appears only once the image has loaded; if loading
                            // fails it stays hidden.
                            viewHolder.closeButton.setVisibility(View.VISIBLE);
                            ((NewPostActivity) context).images.scrollToPosition(viewHolder.getPosition());
                        }
                    });
            }
        }

        @Override public int getItemCount() {
            return uris.size();
        }
    }

    private static class PostImageViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final View closeButton;

        public PostImageViewHolder(View view) {
            super(view);
            this.image = Views.findById(view, R.id.image);
            this.closeButton = Views.findById(view, R.id.close);
            // Hidden until the thumbnail loads (see onBindViewHolder).
            closeButton.setVisibility(View.GONE);
        }
    }
}
