/*
 * Shows an alert dialog with one text field, prefilled from the constructor or from setFieldText,
 * and reports the button pressed to the listener inherited from CommonDialogFragment. Both buttons
 * pass the same args bundle, which holds the request id under "dialogRequestId". Save also adds
 * the trimmed text under DIALOG_ENTERED_TEXT.
 */
package uz.muloqot.app.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import uz.muloqot.app.R;

public class EditTextDialog extends CommonDialogFragment implements DialogInterface.OnClickListener {

    /**
     * Bundle key under which the positive callback carries the entered text.
     */
    public static final String DIALOG_ENTERED_TEXT = "dialogEnteredText";

    /**
     * Holds the request id from the constructor and is handed to the listener on either button.
     */
    private Bundle args = new Bundle();

    private String dialogTitle;
    private String dialogText;
    private TextView textField;

    public EditTextDialog(int requestId, String title, String fieldText) {
        dialogTitle = title;
        dialogText = fieldText;
        args.putInt("dialogRequestId", requestId);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View form = LayoutInflater.from(getActivity())
                .inflate(R.layout.text_form, null);

        // The text_form layout has to contain a TextView with id android.R.id.text1. It is kept in
        // a field so getEnteredText can read it after the user edits.
        textField = (TextView) form.findViewById(android.R.id.text1);
        textField.setText(dialogText);

        return new AlertDialog.Builder(getActivity())
                .setTitle(dialogTitle)
                .setView(form)
                .setPositiveButton(R.string.save, this)
                .setNegativeButton(R.string.cancel, this)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Done in onStart, after the dialog window exists, so the dialog spans the full screen
        // width and is only as tall as its content.
        getDialog().getWindow().setLayout(
                android.view.WindowManager.LayoutParams.MATCH_PARENT,
                android.view.WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                // The dialog is cancelled before the listener runs, and the listener still gets
                // the request id so it can tell which request was dropped.
                dialog.cancel();
                mListener.onDialogNegativeClick(args);

                break;
            // The trimmed text goes into the same args bundle, so the request id travels with it.
            case DialogInterface.BUTTON_POSITIVE:
                args.putString(DIALOG_ENTERED_TEXT, getEnteredText());
                mListener.onDialogPositiveClick(args);

                break;
        }
    }

    public void setFieldText(String text) {
        // A null value becomes an empty string, so onCreateDialog always has text to set. It only
        // has an effect if called before the dialog is built.
        dialogText = (text == null) ? "" : text;
    }

    private String getEnteredText() {
        // Leading and trailing whitespace is dropped, so "  Ali " is delivered as "Ali" and an
        // all-space entry as an empty string.
        return textField.getText().toString().trim();
    }
}
