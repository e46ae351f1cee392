/*
 * Base DialogFragment that ties a dialog to its host activity: onAttach requires the activity to
 * implement CommonDialogListener and keeps it in mListener, which subclasses call with their args
 * bundle, and onDetach clears it. DIALOG_REQUEST_ID is the args key that subclasses use for the
 * request id.
 */
package uz.muloqot.app.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class CommonDialogFragment extends DialogFragment {
    public static final String DIALOG_REQUEST_ID = "dialogRequestId";
    protected CommonDialogListener mListener;

    public interface CommonDialogListener {
        void onDialogPositiveClick(Bundle args);
        void onDialogNegativeClick(Bundle args);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            mListener = (CommonDialogListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement CommonDialogFragment");
        }
    }

    @Override
    public void onDetach() {
        mListener = null;

        super.onDetach();
    }
}
