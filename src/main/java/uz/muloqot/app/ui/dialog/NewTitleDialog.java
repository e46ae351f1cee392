/*
 * Asks for a title in one required text field, checked by Saripaar, and reports the outcome to the
 * listener from CommonDialogFragment. The constructors store heading, hint, initial text and
 * request id in the fragment arguments. onCreateDialog reads them back, binds the field through
 * Views.inject and builds the dialog. In onStart the Save button gets its own click listener, so
 * the dialog stays open when the check fails; only a passing check delivers the trimmed text under
 * DIALOG_ENTERED_TITLE.
 */
package uz.muloqot.app.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Required;

import uz.muloqot.app.R;

public class NewTitleDialog extends CommonDialogFragment implements
        DialogInterface.OnClickListener, View.OnClickListener, Validator.ValidationListener {

    public static final String DIALOG_ENTERED_TITLE = "dialogEnteredTitle";

    /**
     * Set by onValidationSucceeded and read by the Save handler right after validate().
     */
    private boolean isValid = false;

    private Validator validator;
    private Bundle args;

    /**
     * Saripaar requires this field to be filled; on failure onValidationFailed shows the
     * required_field_error_msg text on it.
     */
    @Required(order = 1, messageResId = R.string.required_field_error_msg)
    @InjectView(android.R.id.title) EditText title;

    public NewTitleDialog() {}

    public NewTitleDialog(int requestId, String header, String hint, String text) {
        args = new Bundle();

        args.putString("dialogTitle", header);
        args.putString("fieldHint", hint);
        args.putString("fieldText", text);
        args.putInt("dialogRequestId", requestId);
        setArguments(args);
    }

    public NewTitleDialog(int requestId, String header, String hint) {
        this(requestId, header, hint, null);
    }

    public NewTitleDialog(int requestId, String header) {
        this(requestId, header, null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        validator = new Validator(this);
        validator.setValidationListener(this);
        // A dialog made anew by the system has its values only in the arguments.
        args = getArguments();

        View form = LayoutInflater.from(getActivity())
                .inflate(R.layout.title_form, null);
        // Binds title from the inflated form, so this has to run before the hint and text are set
        // below.
        Views.inject(this, form);

        // A null hint leaves the hint from the layout in place.
        if (args.getString("fieldHint") != null) {
            title.setHint(args.getString("fieldHint"));
        }

        title.setText(args.getString("fieldText"));

        // Save is given no listener here because onStart sets one directly on the button; Cancel
        // goes to onClick(DialogInterface, int).
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("dialogTitle"))
                .setView(form)
                .setPositiveButton(R.string.save, null)
                .setNegativeButton(R.string.cancel, this)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();

        // getButton returns the button only once the dialog exists, which is why this is done in
        // onStart. Its own click listener replaces the dialog's handler, so a tap on Save does not
        // close the dialog unless the check passes.
        AlertDialog d = (AlertDialog) getDialog();
        Button b = d.getButton(DialogInterface.BUTTON_POSITIVE);
        b.setOnClickListener(this);
    }

    public void onClick(View view) {
        validator.validate();

        if (isValid) {
            // Surrounding whitespace is trimmed, so "  Notes " is delivered as "Notes".
            args.putString(DIALOG_ENTERED_TITLE, title.getText().toString().trim());

            // The dialog is closed before the listener gets the bundle.
            dismiss();
            mListener.onDialogPositiveClick(args);
        }
    }

    public void onClick(DialogInterface dialog, int which) {
        // The positive button is handled by the View click above.
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            dialog.cancel();
            mListener.onDialogNegativeClick(args);
        }
    }

    @Override
    public void onValidationSucceeded() {
        this.isValid = true;
    }

    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {
        String message = failedRule.getFailureMessage();
        // The failing view is cast to TextView, which holds for the one annotated EditText; focus
        // moves to it and the message shows as its error.
        failedView.requestFocus();
        ((TextView) failedView).setError(message);
    }
}
