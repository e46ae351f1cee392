package uz.muloqot.app.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import uz.muloqot.app.R;

/**
 * Dialog with one text field. Arguments: TITLE, TEXT (the field's starting text) and ID; all may
 * be missing. Save reports the ID, the starting text and the entered text to the
 * TextChangeListener: the parent fragment, else the target fragment, else the activity.
 */
public class TextInputDialog extends DialogFragment implements DialogInterface.OnClickListener {

    public interface TextChangeListener {
        /**
         * id and before are null when the dialog was not given them, which callers read as
         * "create".
         */
        void onTextChanged(String id, String before, String after);
    }

    private TextView textField;

    public TextInputDialog() {
    }

    public TextInputDialog(String title) {
        this(title, null);
    }

    public TextInputDialog(String title, String text) {
        Bundle args = new Bundle();
        args.putString("TITLE", title);
        args.putString("TEXT", text);
        setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        View form = LayoutInflater.from(getActivity())
                .inflate(R.layout.text_form, null);

        textField = (TextView) form.findViewById(android.R.id.text1);
        textField.setText(args.getString("TEXT"));

        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("TITLE"))
                .setView(form)
                .setPositiveButton(R.string.save, this)
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        getListener().onTextChanged(args.getString("ID"), args.getString("TEXT"),
                textField.getText().toString().trim());
    }

    private TextChangeListener getListener() {
        if (getParentFragment() instanceof TextChangeListener) {
            return (TextChangeListener) getParentFragment();
        }
        if (getTargetFragment() instanceof TextChangeListener) {
            return (TextChangeListener) getTargetFragment();
        }
        return (TextChangeListener) getActivity();
    }
}
