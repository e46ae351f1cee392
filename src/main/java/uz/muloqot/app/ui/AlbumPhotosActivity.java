/*
 * Shows a grid of one album's photos for a given user. It loads them through PhotoService and, on
 * tap, fetches the related post and opens CommentsActivity. When the album belongs to the
 * signed-in user, it offers adding a photo from the gallery or camera. A picked image is uploaded
 * with MultiFileUploadTask, retried up to five runs, registered with addPhoto, and then the album
 * is reloaded. userId, album and photos come from saved state or intent extras as JSON. The camera
 * target path and MIME type are saved across recreation so a result can still be handled.
 */
package uz.muloqot.app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import com.commonsware.cwac.layouts.AspectLockedFrameLayout;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import net.i2p.android.ext.floatingactionbutton.FloatingActionsMenu;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedOutput;

import timber.log.Timber;

import uz.muloqot.app.R;
import uz.muloqot.app.config.Settings;
import uz.muloqot.app.data.model.Album;
import uz.muloqot.app.data.model.AlbumPhoto;
import uz.muloqot.app.data.model.AlbumPicture;
import uz.muloqot.app.data.model.FileUpload;
import uz.muloqot.app.data.model.Id;
import uz.muloqot.app.data.model.JSend;
import uz.muloqot.app.data.model.NewImage;
import uz.muloqot.app.data.model.TimelinePost;
import uz.muloqot.app.data.service.FileServerProvider;
import uz.muloqot.app.data.service.PhotoService;
import uz.muloqot.app.data.service.PostService;
import uz.muloqot.app.data.service.support.InputStreamTypedOutput;
import uz.muloqot.app.data.service.support.MultiFileUploadTask;
import uz.muloqot.app.data.service.support.ToastCallback;

public class AlbumPhotosActivity extends BaseActivity
  implements retrofit.Callback<JSend<List<AlbumPhoto>>>, View.OnClickListener {

  private static final String ALBUM = "ALBUM";
  private static final String USER_ID = "USER_ID";
  private static final String PHOTOS = "PHOTOS";
  private static final String PHOTO_REQUEST_TAG = "PHOTO_REQUEST_TAG";
  private static final String IMAGE_PATH = "IMAGE_PATH";
  private static final String IMAGE_MIMETYPE = "IMAGE_MIMETYPE";

  private static final int ACTION_PICK_IMAGE = 1;
  private static final int ACTION_TAKE_PHOTO = 2;

  /**
   * Guava TypeTokens supply the generic Type Gson needs for List<AlbumPhoto>, which a class
   * literal cannot express because of erasure.
   */
  private final Type albumType = new TypeToken<Album>() {}.getType();
  private final Type photosType = new TypeToken<List<AlbumPhoto>>() {}.getType();

  @InjectView(R.id.photos_grid) RecyclerView photosGrid;
  @InjectView(R.id.loading) View loading;
  @InjectView(R.id.fab) FloatingActionsMenu fab;

  @Inject FileServerProvider fileServerProvider;
  @Inject Settings settings;
  @Inject Gson gson;
  @Inject PhotoService photosApi;
  @Inject PostService postService;

  private int userId;
  private Album album;
  private List<AlbumPhoto> photos;
  private boolean isItMe;
  /**
   * uploading and attempts are shared by the chain of upload tasks created in createTask(); both
   * are reset after success or after giving up.
   */
  private boolean uploading = false;
  private int attempts = 0;
  private String imageMimetype;
  /**
   * imagePath is the camera's output file and survives recreation through the bundle. uploadPath
   * is the image being uploaded, kept so retries can reopen it.
   */
  private Uri imagePath;
  private Uri uploadPath;

  /**
   * The album travels as JSON under ALBUM, which restoreFromBundle() parses back; no PHOTOS extra
   * is added here.
   */
  public static Intent intent(Context context, int userId, Album album, Gson gson) {
    Intent intent = new Intent(context, AlbumPhotosActivity.class);
    intent.putExtra(USER_ID, userId);
    intent.putExtra(ALBUM, gson.toJson(album, Album.class));
    return intent;
  }

  public static void launch(Context context, int userId, Album album, Gson gson) {
    context.startActivity(intent(context, userId, album, gson));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.album_photos);

    loading.setVisibility(View.VISIBLE);

    int columnsCount = getResources().getInteger(R.integer.photo_grid_columns);
    photosGrid.setLayoutManager(new GridLayoutManager(this, columnsCount));

    // Saved state wins. If it is absent or incomplete, the intent extras are read instead, which
    // is the path on a fresh launch.
    if (!restoreFromBundle(savedInstanceState)) {
      restoreFromBundle(getIntent().getExtras());
    }
    if (savedInstanceState != null) {
      imagePath = savedInstanceState.getParcelable(IMAGE_PATH);
      imageMimetype = savedInstanceState.getString(IMAGE_MIMETYPE);
    }

    // An id of 0 means neither bundle supplied a user, so the screen closes before touching album
    // data.
    if (userId == 0) {
      displayShortToast(R.string.user_not_found);
      finish();
      return;
    }

    // Only the owner sees the add-photo menu; the comparison is with the signed-in user's id from
    // Settings.
    isItMe = (userId == settings.getUser().id);
    fab.setVisibility((isItMe) ? View.VISIBLE : View.GONE);

    if (album != null) {
      ActionBar actionBar = getSupportActionBar();
      actionBar.setTitle(album.getI18nTitle(this));
    }

    // photos is non-null only when a saved bundle carried PHOTOS, so rotation reuses the list,
    // while a fresh launch always queries the network.
    if (photos != null) {
      populate(photos);
    } else {
      startLoadingAlbumPhotos();
    }
  }

  /**
   * @return true if restored successfully, false otherwise
   */
  private boolean restoreFromBundle(Bundle bundle) {
    // Returns false for a null bundle, a zero id, a missing album string or malformed JSON. userId
    // or album may already be overwritten when it returns false.
    if (bundle == null) {
      return false;
    }
    userId = bundle.getInt(USER_ID, 0);
    if (userId == 0) {
      return false;
    }

    String albumJson = bundle.getString(ALBUM);
    if (TextUtils.isEmpty(albumJson)) {
      return false;
    }

    try {
      album = gson.fromJson(albumJson, albumType);

      String photosJson = bundle.getString(PHOTOS);
      // PHOTOS is optional, so its absence leaves photos as it was rather than failing the
      // restore.
      if (!TextUtils.isEmpty(photosJson)) {
        photos = gson.fromJson(photosJson, photosType);
      }

      return true;
    } catch (JsonSyntaxException e) {
      Timber.e(e, "Failed to load album/photos from bundle");
      return false;
    }
  }

  private void populate(List<AlbumPhoto> photos) {
    // A fresh adapter is built on every call, holding a reference to the given list, and the
    // activity serves as the click listener for each cell.
    photosGrid.setAdapter(
      new PhotosAdapter(this, photos, R.layout.album_photo_item, this));
    loading.setVisibility(View.GONE);
  }

  private void startLoadingAlbumPhotos() {
    loading.setVisibility(View.VISIBLE);
    Timber.d("Loading album photos from network");
    // The album id is narrowed to int for the request, and this activity receives the reply in
    // success() or failure().
    photosApi.list(new PhotoService.AlbumRequest((int) album.getId()), this);
  }

  @Override public void success(JSend<List<AlbumPhoto>> jSend, Response response) {
    // The reply's data replaces the list, so later taps in onClick() index the same list the new
    // adapter shows.
    photos = jSend.data;
    populate(photos);
    loading.setVisibility(View.GONE);
  }

  @Override public void failure(RetrofitError error) {
    Timber.e(error, "Failed to load album photos from network");
    displayLongToast(R.string.request_error);
    loading.setVisibility(View.GONE);
  }

  @Override
  public void onClick(View v) {
    // The clicked cell's adapter position indexes photos, which is valid because the adapter was
    // built from this same list.
    int position = photosGrid.getChildPosition(v);
    AlbumPhoto photo = photos.get(position);

    loading.setVisibility(View.VISIBLE);
    // Looks up the post that holds this photo. complete() hides the spinner, and success() passes
    // the post to CommentsActivity as JSON under MODEL.
    postService.getByPhoto(new Id(photo.id),
      new ToastCallback<TimelinePost.Post>(this, R.string.request_error) {
        @Override protected void complete() {
          loading.setVisibility(View.GONE);
        }

        @Override protected void success(TimelinePost.Post data) {
          Intent intent = new Intent(AlbumPhotosActivity.this, CommentsActivity.class);
          TimelinePost post = TimelinePost.postAsTimelinePost(data);
          intent.putExtra("MODEL", gson.toJson(post));
          startActivity(intent);
        }
      });
  }

  @Override protected void onPause() {
    super.onPause();

    // Pending grid image loads are cancelled only when the activity is really closing, not on an
    // ordinary pause.
    if (isFinishing()) {
      Picasso.with(this).cancelTag(PHOTO_REQUEST_TAG);
    }
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    outState.putInt(USER_ID, userId);
    outState.putString(ALBUM, gson.toJson(album, albumType));
    // Saving the list lets onCreate() skip the network after recreation; the camera fields are
    // saved so onActivityResult() still has them.
    outState.putString(PHOTOS, gson.toJson(photos, photosType));
    outState.putParcelable(IMAGE_PATH, imagePath);
    outState.putString(IMAGE_MIMETYPE, imageMimetype);
  }

  @OnClick(R.id.from_gallery)
  public void onAddFromGalleryClick() {
    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
    intent.setType("image/*");
    startActivityForResult(intent, ACTION_PICK_IMAGE);
    fab.collapse();
  }

  @OnClick(R.id.from_camera)
  public void onAddFromCameraClick() {
    File capturedPhoto = new File(getPhotoSaveDir(), generateNewPhotoFileName());

    imagePath = Uri.fromFile(capturedPhoto);
    // The MIME type comes from the jpg extension, matching the file name built below; this value
    // is used when the camera result arrives.
    imageMimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpg");

    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    intent.putExtra(MediaStore.EXTRA_OUTPUT, imagePath);
    startActivityForResult(intent, ACTION_TAKE_PHOTO);
    fab.collapse();
  }

  private File getPhotoSaveDir() {
    return Environment.getExternalStoragePublicDirectory(
      Environment.DIRECTORY_PICTURES);
  }

  private String generateNewPhotoFileName() {
    // Builds names such as IMG_ followed by year-month-day, an underscore and hour-minute-second,
    // using the default time zone.
    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    return "IMG_" + timeStamp + ".jpg";
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Cancelled or failed results are dropped before the switch, so they never reach super for
    // other request codes either.
    if (resultCode != RESULT_OK) {
      return;
    }

    Uri path;
    switch (requestCode) {
      case ACTION_PICK_IMAGE:
        path = data.getData();
        // Gallery images get their MIME type from the content resolver; camera shots keep the one
        // set in onAddFromCameraClick().
        imageMimetype = getContentResolver().getType(path);
        break;
      case ACTION_TAKE_PHOTO:
        // The broadcast asks the media scanner to index the new file so other apps can see it.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(imagePath);
        sendBroadcast(mediaScanIntent);
        path = imagePath;
        break;

      default:
        super.onActivityResult(requestCode, resultCode, data);
        return;
    }

    // The path is remembered because a retry cannot reuse this stream once a failed upload has
    // read it.
    uploadPath = path;
    InputStream inputStream;
    try {
      inputStream = getContentResolver().openInputStream(path);
    } catch (FileNotFoundException e) {
      Timber.e(e, "Failed to open image");
      return;
    }

    InputStreamTypedOutput typedOutput = new InputStreamTypedOutput(inputStream, imageMimetype);
    TypedOutput[] typedOutputs = new TypedOutput[] {typedOutput};
    // The same array is captured by the task for retries and passed to execute() as the upload
    // input.
    createTask(typedOutputs).execute(typedOutputs);
  }

  private MultiFileUploadTask createTask(final TypedOutput[] typedOutputs) {
    return new MultiFileUploadTask(fileServerProvider) {
      @Override protected void onPreExecute() {
        // attempts counts every run, including the first, so the first execution sees 1.
        attempts++;
        if (!uploading) {
          uploading = true;
          loading.setVisibility(View.VISIBLE);
        }
      }

      @Override protected void onResult(List<FileUpload> files) {
        uploading = false;
        attempts = 0;

        // Only the first uploaded file is used. It is attached to this album, and success triggers
        // a reload that replaces the grid.
        NewImage newImage = new NewImage(files.get(0).id, null, null, album.getId());
        photosApi.addPhoto(newImage,
          new ToastCallback<AlbumPicture>(AlbumPhotosActivity.this, R.string.request_error) {
            @Override
            protected void success(AlbumPicture data) {
              startLoadingAlbumPhotos();
            }

            @Override protected void fail() {
              super.fail();
              loading.setVisibility(View.GONE);
            }

            @Override protected void error() {
              super.error();
              loading.setVisibility(View.GONE);
            }
          });
      }

      @Override protected void onException(Exception e) {
        // With attempts incremented before each run, a first failure sees 1 and retries. The fifth
        // failure sees 5 and stops, giving at most five runs in total.
        if (attempts < 5) {
          uploading = true;
          TypedOutput[] retryOutputs = typedOutputs;
          try {
            // A new stream is opened from uploadPath with the original MIME type. If reopening
            // fails, the old outputs are passed on unchanged.
            retryOutputs = new TypedOutput[] {new InputStreamTypedOutput(
              getContentResolver().openInputStream(uploadPath), typedOutputs[0].mimeType())};
          } catch (FileNotFoundException notFound) {
            Timber.e(notFound, "Failed to reopen image");
          }
          createTask(retryOutputs).execute(retryOutputs);
        } else {
          // Giving up resets the counters so a later upload starts again from one attempt.
          uploading = false;
          attempts = 0;
          loading.setVisibility(View.GONE);
          displayLongToast(R.string.request_error);
        }
      }
    };
  }

  /**
   * Renders each AlbumPhoto as a square cell; the list is held by reference, so getItemCount()
   * reflects that list's size.
   */
  private static class PhotosAdapter extends RecyclerView.Adapter<PhotoViewHolder> {

    private final Context context;
    private final List<AlbumPhoto> photos;
    private final int resource;
    private final View.OnClickListener clickListener;

    private PhotosAdapter(Context context,
                          List<AlbumPhoto> photos,
                          int resource,
                          View.OnClickListener clickListener) {
      this.context = context;
      this.photos = photos;
      this.resource = resource;
      this.clickListener = clickListener;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      LayoutInflater inflater = LayoutInflater.from(context);
      View view = inflater.inflate(resource, parent, false);
      // Every cell gets the same listener, which finds the photo from the cell's position.
      view.setOnClickListener(clickListener);
      return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, int position) {
      // A ratio of 1.0 keeps every cell square whatever the image's shape.
      holder.aspectRatioController.setAspectRatio(1.0);

      AlbumPhoto photo = photos.get(position);
      if (photo.url != null) {
        // The cell width dimension is converted to pixels and truncated. It is used both to
        // request a smaller image from the server and to scale the download.
        int size = (int) context.getResources().getDimension(R.dimen.photo_grid_item_width);
        String url = TimelineItemTypes.PostViewHolder.getResizedImageUrl(photo.url, size);
        Picasso.with(context)
               .load(url)
               .tag(PHOTO_REQUEST_TAG)
               .placeholder(R.drawable.img_placeholder)
               .resize(size, 0)
               .into(holder.photo, new com.squareup.picasso.Callback() {
                 @Override public void onSuccess() {
                   // Loaded photos are cropped to fill the square cell, while the placeholder is
                   // centred unscaled in the error and no-URL cases.
                   holder.photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                 }

                 @Override public void onError() {
                   holder.photo.setImageDrawable(
                     context.getResources().getDrawable(R.drawable.img_placeholder));
                   holder.photo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                 }
               });
      } else {
        holder.photo.setImageDrawable(
          context.getResources().getDrawable(R.drawable.img_placeholder));
        holder.photo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      }
    }

    @Override public int getItemCount() {
      return photos.size();
    }
  }

  static class PhotoViewHolder extends RecyclerView.ViewHolder {
    @InjectView(R.id.aspect_ratio_controller) AspectLockedFrameLayout aspectRatioController;
    @InjectView(R.id.photo) ImageView photo;

    public PhotoViewHolder(View itemView) {
      super(itemView);
      // Fields are bound once here, so onBindViewHolder() can use them directly on recycled
      // holders.
      Views.inject(this, itemView);
    }
  }
}
