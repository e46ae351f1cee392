/*
 * Base dialog for choosing one row of a list whose adapter comes from a subclass. The constructors
 * put the request id and the positive button label into the arguments, and onCreate reads the
 * label back, so a recreated dialog shows the same text. onCreateDialog inflates the list,
 * installs the adapter and checks selectedItem. On confirmation the checked position goes into
 * args under DIALOG_PICKED_INDEX and is passed to the CommonDialogListener, while cancelling sends
 * the negative callback. The selected row is written to and read back from the instance state.
 */
package uz.muloqot.app.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.InjectView;

import uz.muloqot.app.R;

public abstract class AbsSingleSelectionDialog<T extends BaseAdapter>
    extends CommonDialogFragment {

    /**
     * Key for the chosen row, both in the callback args and in the saved state.
     */
    public static final String DIALOG_PICKED_INDEX = "dialogListIndex";
    @InjectView(android.R.id.list) ListView entriesList;
    protected Bundle args = new Bundle();
    /**
     * Row checked when the list is built, and updated to the confirmed row.
     */
    protected int selectedItem;
    /**
     * String resource for the positive button; it is R.string.select unless a constructor is given
     * another.
     */
    protected int positiveBtnTextRes;

    public AbsSingleSelectionDialog() {
    }

    public AbsSingleSelectionDialog(int requestId, int idx, int positiveBtnTextRes) {
        selectedItem = idx;
        this.positiveBtnTextRes = positiveBtnTextRes;

        args.putInt(DIALOG_REQUEST_ID, requestId);
        args.putInt("positiveBtnTextRes", positiveBtnTextRes);
        setArguments(args);
    }

    public AbsSingleSelectionDialog(int requestId, int idx) {
        this(requestId, idx, R.string.select);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A dialog made anew by the system has its request id and button label only in the
        // arguments.
        args = getArguments();
        positiveBtnTextRes = args.getInt("positiveBtnTextRes");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context ctx = getActivity();
        // Takes entriesList from the inflated root, which therefore has to be a ListView.
        entriesList = (ListView) LayoutInflater.from(ctx).inflate(R.layout.selectable_list, null);

        initListView(ctx);

        return getDialogBuilder(ctx)
            .setView(entriesList)
            .create();
    }

    @Override
    public void onStart() {
        super.onStart();

        final AlertDialog dialog = (AlertDialog) getDialog();
        // Set after the dialog is shown, so a press with nothing checked leaves the dialog open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // INVALID_POSITION means no row is checked.
                final int idx = entriesList.getCheckedItemPosition();
                if (idx != ListView.INVALID_POSITION) {
                    selectedItem = idx;
                    args.putInt(DIALOG_PICKED_INDEX, idx);

                    mListener.onDialogPositiveClick(args);
                    dialog.dismiss();
                }
            }
        });
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              dialog.cancel();
            }
        });
    }

    /**
     * Casts back to the type createAdapter returns; it only works after onCreateDialog has
     * installed the adapter.
     */
    public T getAdapter() {
        return (T) entriesList.getAdapter();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        mListener.onDialogNegativeClick(args);
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);

        state.putInt(DIALOG_PICKED_INDEX, selectedItem);
    }

    @Override
    public void onViewStateRestored(Bundle state) {
        super.onViewStateRestored(state);

        // Reads back the row stored by onSaveInstanceState.
        selectedItem = state.getInt(DIALOG_PICKED_INDEX);
    }

    /**
     * Button listeners are null here because onStart replaces them.
     */
    protected AlertDialog.Builder getDialogBuilder(Context ctx) {
        return new AlertDialog.Builder(ctx)
            .setCancelable(false)
            .setPositiveButton(positiveBtnTextRes, null)
            .setNegativeButton(R.string.cancel, null);
    }

    protected abstract T createAdapter();

    protected void initListView(Context ctx) {
        try {
            // A NullPointerException while setting the adapter is rethrown with a message pointing
            // at createAdapter.
            entriesList.setAdapter(createAdapter());
        } catch (NullPointerException e) {
            throw new NullPointerException("createAdapter() method not should return null");
        }

        // A NullPointerException in these steps is rethrown with a message pointing at the
        // layout's list view.
        try {
            entriesList.setAdapter(createAdapter());
            entriesList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            // Marks the preselected row, so getCheckedItemPosition returns it if the user confirms
            // without touching the list.
            entriesList.setItemChecked(selectedItem, true);
        } catch (NullPointerException e) {
            throw new NullPointerException("You must insert ListView with id android.R.id.list in your custom layout");
        }
    }
}
