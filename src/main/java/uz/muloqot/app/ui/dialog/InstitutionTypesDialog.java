/*
 * Offers the fixed list of institution types from the institution_types array and, on a tap, sends
 * the matching InstitutionType to the listener from CommonDialogFragment. The request id travels
 * in the fragment arguments, and the chosen type is added to that same bundle under
 * ProfileActivity.INSTITUTION_TYPE.
 */
package uz.muloqot.app.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import uz.muloqot.app.R;
import uz.muloqot.app.data.InstitutionType;
import uz.muloqot.app.ui.ProfileActivity;

public class InstitutionTypesDialog extends CommonDialogFragment {

    private Bundle args = new Bundle();

    public InstitutionTypesDialog() {
    }

    public InstitutionTypesDialog(int requestId) {
        args.putInt("dialogRequestId", requestId);
        setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A dialog made anew by the system has its request id only in the arguments.
        args = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.title_select_type)
                .setItems(R.array.institution_types, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The tapped row position goes straight to InstitutionType.getType, so the
                        // order of institution_types decides which type each row yields.
                        args.putSerializable(ProfileActivity.INSTITUTION_TYPE, InstitutionType.getType(id));

                        // The dialog is closed before the listener runs, and the bundle it gets
                        // already holds the chosen type.
                        dialog.dismiss();
                        mListener.onDialogPositiveClick(args);
                    }
                }).create();
    }
}
