/*
 * Takes a photo with the system camera app, shows it scaled to the viewport width, and on confirm
 * registers the file in MediaStore and passes its row id to AddPhotosToAlbumActivity. For a pick
 * request the id goes back as a result; otherwise that activity is started. photoFile is the
 * shared state: onResume opens the camera while it is null, shoot and cancel delete the previous
 * file, and confirm clears it after the hand-off. The path is saved in the instance state so a
 * recreated activity keeps the pending photo.
 */
package uz.muloqot.app.ui;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import uz.muloqot.app.R;
import uz.muloqot.app.util.ViewUtils;

public class CameraPhotoCaptureActivity extends BaseActivity
{
	// Public Pictures directory
	private File storageDir;
	/**
	 * Set in onCreate and used both to insert the MediaStore row and to query its id.
	 */
	private ContentResolver contentResolver;
	/**
	 * Target file the camera writes to. Null means no capture is pending, so onResume opens the
	 * camera.
	 */
	private File photoFile;
	/**
	 * Request code that onActivityResult matches to recognise the camera result.
	 */
	private static final int PICK_CAPTURED_IMAGE_REQUEST = 0;
	private static final String PHOTO_FILE_KEY = "photoFile";

	@InjectView(R.id.viewport)
	FrameLayout photoViewport;

	@InjectView(R.id.capturedPhoto)
	ImageView capturedPhotoView;

	@InjectView(R.id.buttonShoot)
	ImageButton captureButton;

	@InjectView(R.id.buttonConfirm)
	Button addButton;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_photo_capture);

		getSupportActionBar().setDisplayShowTitleEnabled(true);
		contentResolver = getContentResolver();
		storageDir = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// The return value is ignored, so an already existing Pictures directory is fine.
		storageDir.mkdirs();
		// Restoring the path keeps onResume from relaunching the camera after recreation, and lets
		// the later result load the same file.
		if (savedInstanceState != null)
		{
			String photoPath = savedInstanceState.getString(PHOTO_FILE_KEY);
			if (photoPath != null)
			{
				photoFile = new File(photoPath);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		if (photoFile != null)
		{
			outState.putString(PHOTO_FILE_KEY, photoFile.getAbsolutePath());
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Because confirm clears photoFile, coming back here from AddPhotosToAlbumActivity opens
		// the camera again. A cancelled capture leaves photoFile set, so it does not relaunch.
		if (photoFile == null)
		{
			dispatchCapturingIntent();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == PICK_CAPTURED_IMAGE_REQUEST
				&& resultCode == RESULT_OK)
		{
			final RequestCreator picasso = Picasso.with(this).load(photoFile);
			// Posting defers the sizing until the viewport has been laid out, so getWidth returns
			// its real width rather than zero.
			photoViewport.post(new Runnable()
			{
				@Override
				public void run()
				{
					int vpWidth = photoViewport.getWidth();
					Map<String, Integer> photoDimens = ViewUtils.getBitmapDimensions(photoFile.getAbsolutePath());
					// Aspect ratio as a float; casting the width first avoids integer division.
					// Example: a 4000x3000 photo gives 1.333, so a 1080-wide viewport gets
					// photoHeight 1080 / 1.333 = 810.
					float scale = (float) photoDimens.get("uz.muloqot.app.util.ViewUtils.dimension.width").intValue()
							/ photoDimens.get("uz.muloqot.app.util.ViewUtils.dimension.height").intValue();

					int photoHeight = (int) (vpWidth / scale);
					picasso.resize(vpWidth, photoHeight).into(capturedPhotoView);
				}
			});
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// The photos action may not be in this menu, hence the null check.
		MenuItem item = menu.findItem(R.id.action_photos);
		if (item != null)
		{
			item.setVisible(false);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@OnClick({R.id.buttonCancel, R.id.buttonShoot, R.id.buttonConfirm})
	public void onClick(View button)
	{
		switch(button.getId())
		{
			case R.id.buttonCancel:
				deletePreviousFile();
				finish();
				break;

			case R.id.buttonShoot:
				dispatchCapturingIntent();
				break;

			case R.id.buttonConfirm:
				// If the camera left no file, confirm does nothing.
				if (!photoFile.exists())
				{
					break;
				}
				Uri registeredFileUri = registerFileInMediaStore();
				long capturedPhotoId = getMediaStoreEntryId(registeredFileUri);
				Intent addPictIntent = 
						new Intent(this, AddPhotosToAlbumActivity.class);
				// A one-element id array, because the receiving activity takes a list of selected
				// image ids.
				addPictIntent.putExtra(AddPhotosToAlbumActivity.SELECTED_IMAGES_IDS_PARCEL, new long[] { capturedPhotoId });

				// When started as a pick request, hand the photo back to the caller
				if(isResponce())
				{
					setResult(RESULT_OK, addPictIntent);
					finish();
				}
				else
					startActivity(addPictIntent);

				// Clearing the path keeps a later shoot or cancel from deleting the confirmed
				// photo, and makes onResume open the camera on return.
				photoFile = null;
				break;
		}

	}

	/**
	 * True only when the pick-request extra is present and set to true.
	 */
	private boolean isResponce()
	{
		Intent intent = getIntent();
		return intent.hasExtra(AddPhotosToAlbumActivity.IS_PICK_REQUEST) && intent.getBooleanExtra(AddPhotosToAlbumActivity.IS_PICK_REQUEST, false);		
	}

	private ContentValues getInitPictValues()
	{
		ContentValues vals = new ContentValues();
		vals.put(Images.ImageColumns.MIME_TYPE, "image/jpeg");
		return vals;
	}

	private File getOutputFile() throws IOException
	{
		// Day, month, year, then hour, minute and second, so two captures in the same second get
		// the same file name.
		String timestamp = new SimpleDateFormat("ddMMyyyy_HHmmss")
				.format(new Date());
		String filename = "MQ_JPEG_" + timestamp;

		return new File(storageDir, filename + ".jpg");
	}

	private void dispatchCapturingIntent()
	{
		Intent takePictIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		if (takePictIntent.resolveActivity(getPackageManager()) != null)
		{
			// Removes the last unconfirmed photo so that retakes leave only the newest file
			// behind.
			deletePreviousFile();
			try
			{
				photoFile = getOutputFile();
				Log.d("PHOTO_FILE", Uri.fromFile(photoFile).toString());
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			// Stays null only if no earlier file existed and getOutputFile threw. In that case the
			// camera is not started.
			if (photoFile != null)
			{
				takePictIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(photoFile));
				startActivityForResult(takePictIntent, PICK_CAPTURED_IMAGE_REQUEST);
			}
		}
	}

	private void deletePreviousFile()
	{
		// When immediate deletion fails, the file is queued for deletion when the VM exits.
		if (photoFile != null && !photoFile.delete())
		{
			photoFile.deleteOnExit();
		}
	}

	// Registers file in the 'media store' and notifies media scanner
	private Uri registerFileInMediaStore()
	{
		ContentValues content = getInitPictValues();
		// MediaStore stores DATE_ADDED in seconds, so the milliseconds are divided by 1000.
		content.put(Images.ImageColumns.DATE_ADDED,
				System.currentTimeMillis() / 1000);
		content.put(Images.ImageColumns.DATA, photoFile.getAbsolutePath());
		Uri fileUri = contentResolver.insert(
				Images.Media.EXTERNAL_CONTENT_URI, content);
		// Asks the media scanner to pick up the new entry so that galleries see the photo.
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				fileUri));
		return fileUri;
	}

	private long getMediaStoreEntryId(Uri fileUri)
	{
		String columns[] =
		{ Images.Media._ID };
		Cursor fileCursor = contentResolver.query(fileUri, columns, null,
				null, null);
		try
		{
			// Reads the _ID column of the first row of the inserted entry and returns it widened
			// to long.
			fileCursor.moveToFirst();
			return fileCursor
					.getInt(fileCursor
							.getColumnIndex(columns[0]));
		}
		finally
		{
			// Closes the cursor in finally so it is released even when reading the id throws.
			fileCursor.close();
		}
	}
}
