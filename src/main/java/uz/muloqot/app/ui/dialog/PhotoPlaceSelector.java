/*
 * Lets the user choose between the camera and the gallery for adding photos. Two views in the
 * cam_or_gallery_add_photo layout call onCameraClick or onGalleryClick. By default these close the
 * dialog and start CameraPhotoCaptureActivity or GalleryActivity, and subclasses can override
 * these two hooks to handle the choice another way.
 */
package uz.muloqot.app.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import uz.muloqot.app.R;
import uz.muloqot.app.ui.CameraPhotoCaptureActivity;
import uz.muloqot.app.ui.GalleryActivity;

public class PhotoPlaceSelector extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View form = LayoutInflater.from(getActivity()).inflate(R.layout.cam_or_gallery_add_photo, null);

        form.findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onCameraClick();
            }
        });

        form.findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onGalleryClick();
            }
        });

        // No buttons are added, so the dialog ends through one of the two choices or by being
        // cancelled.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.title_add_photos)
                .setView(form)
                .create();
    }

    protected void onCameraClick() {
        // Closing first means the dialog is not showing when the user comes back from the started
        // activity.
        this.dismiss();

        startActivity(new Intent(getActivity(), CameraPhotoCaptureActivity.class));
    }

    protected void onGalleryClick() {
        this.dismiss();

        startActivity(new Intent(getActivity(), GalleryActivity.class));
    }
}
