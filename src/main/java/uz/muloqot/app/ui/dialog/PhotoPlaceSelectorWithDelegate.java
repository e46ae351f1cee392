/*
 * Hands the camera or gallery choice to the hosting activity instead of starting an activity. The
 * host has to implement SelectorDelegate; onAttach checks this with a cast and throws
 * ClassCastException otherwise.
 */
package uz.muloqot.app.ui.dialog;

import android.app.Activity;

public class PhotoPlaceSelectorWithDelegate extends PhotoPlaceSelector {

    private SelectorDelegate dialogDelegate;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            dialogDelegate = (SelectorDelegate) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement PhotoPlaceSelectorWithDelegate");
        }
    }

    /**
     * These overrides do not call the base versions, so the dialog is not dismissed here and stays
     * open unless the delegate closes it.
     */
    @Override
    protected void onCameraClick() {
        dialogDelegate.onCameraSelection();
    }

    @Override
    protected void onGalleryClick() {
        dialogDelegate.onGallerySelection();
    }

    public interface SelectorDelegate {
        void onCameraSelection();
        void onGallerySelection();
    }
}
