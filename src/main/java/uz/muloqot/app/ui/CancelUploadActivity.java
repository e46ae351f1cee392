package uz.muloqot.app.ui;

import android.content.Intent;
import android.os.Bundle;

import uz.muloqot.app.R;
import uz.muloqot.app.service.UploadAlbumPictures;
import uz.muloqot.app.ui.dialog.CommonDialogFragment;
import uz.muloqot.app.ui.dialog.ConfirmationDialog;

/**
 * Asks the user to confirm cancellation of the album upload service.
 */
public class CancelUploadActivity extends BaseActivity implements CommonDialogFragment.CommonDialogListener
{
	/**
	 * The same id is given to every dialog this activity shows.
	 */
	private final int dialogId = 1;

	@Override
	protected void onResume()
	{
		super.onResume();
		// Shown on resume unless the prompt is already present, so it appears again whenever the
		// activity returns to the front without it.
		showDialog();
	}

	@Override
	public void onDialogPositiveClick(Bundle data)
	{
		// Sends the cancel action to the upload service. The activity finishes after either
		// answer.
		Intent intent = new Intent(CancelUploadActivity.this, UploadAlbumPictures.class);
		intent.setAction(UploadAlbumPictures.ACTION_CANCEL_SERVICE);
		startService(intent);
		finish();
	}

	@Override
	public void onDialogNegativeClick(Bundle data)
	{
		finish();
	}

	private void showDialog()
	{
		if (getSupportFragmentManager().findFragmentByTag("confirmation") != null)
		{
			return;
		}
		new ConfirmationDialog(dialogId, R.string.stop_uploading)
						  .show(getSupportFragmentManager(), "confirmation");
	}
}
