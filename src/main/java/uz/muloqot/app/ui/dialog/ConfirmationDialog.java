/*
 * Yes/no confirmation dialog that shows an HTML message, given either as text or as a string
 * resource, and reports the answer to the host's CommonDialogListener together with its args
 * bundle. The values go into the arguments when the dialog is built and are read back in
 * onCreateDialog.
 */
package uz.muloqot.app.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;

import uz.muloqot.app.R;

public class ConfirmationDialog extends CommonDialogFragment
        implements DialogInterface.OnClickListener {
    private Bundle args = new Bundle();

    public ConfirmationDialog() {
    }

    public ConfirmationDialog(int requestId, String message) {
        args.putString("message", message);

        args.putInt(CommonDialogFragment.DIALOG_REQUEST_ID, requestId);
        setArguments(args);
    }

    /**
     * Delegates with a null message so that onCreateDialog falls back to the resource id.
     */
    public ConfirmationDialog(int requestId, int resId) {
        this(requestId, null);

        args.putInt("messageResId", resId);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A dialog made anew by the system has its values only in the arguments.
        args = getArguments();
        String message = args.getString("message");
        // A text message takes precedence; the resource is used only when there is no message and
        // the id is positive.
        if (message == null && args.getInt("messageResId") > 0) {
            message = getString(args.getInt("messageResId"));
        }

        // Html.fromHtml lets the message carry simple markup such as bold text.
        return new AlertDialog.Builder(getActivity())
            .setMessage(Html.fromHtml(message))
            .setPositiveButton(R.string.yep, this)
            .setNegativeButton(R.string.nope, this)
            .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                mListener.onDialogPositiveClick(args);
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                // The negative callback is sent here right after cancel(), since this class does
                // not override onCancel.
                dialog.cancel();
                mListener.onDialogNegativeClick(args);
                break;

            default:
                break;
        }
    }
}
