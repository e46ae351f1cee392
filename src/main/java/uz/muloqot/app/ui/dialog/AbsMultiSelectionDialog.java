/*
 * Base dialog that lets the user check several rows of a list, whose adapter comes from a
 * subclass, and reports the checked row indexes. The constructor puts the request id into the
 * arguments and the preselected rows into selectedItems, and onCreate and onSaveInstanceState
 * carry both across recreation. onCreateDialog inflates the list and checks the stored rows, and
 * item clicks toggle positions in selectedItems. The positive button sends the sorted indexes to
 * the attached CommonDialogListener, while cancelling sends the negative callback with the same
 * args.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.InjectView;
import butterknife.Views;

import com.google.common.primitives.Ints;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uz.muloqot.app.R;

public abstract class AbsMultiSelectionDialog<T extends BaseAdapter>
    extends CommonDialogFragment
    implements AdapterView.OnItemClickListener {

    /**
     * Key used both for the saved-state list of checked rows and for the sorted index array put
     * into args on confirmation.
     */
    public static final String DIALOG_PICKED_INDEXES = "dialogPickedIndexes";
    @InjectView(android.R.id.list) ListView entriesList;
    /**
     * Bundle passed to both listener callbacks; onCreate replaces it with getArguments(), so
     * values put here after that reach the listener.
     */
    protected Bundle args = new Bundle();
    /**
     * Checked row positions in the order they were toggled on; getSelectedIndexes sorts a copy.
     */
    protected List<Integer> selectedItems;

    /**
     * Used when the fragment is made anew; selectedItems is then filled from the saved state in
     * onCreate.
     */
    protected AbsMultiSelectionDialog() {
    }

    protected AbsMultiSelectionDialog(int requestId, int[] checkedItems) {
        // Ints.asList is a fixed-size view, so it is copied into an ArrayList that onItemClick can
        // add to and remove from.
        selectedItems = new ArrayList<Integer>(Ints.asList(checkedItems));
        args.putInt(DIALOG_REQUEST_ID, requestId);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A dialog made anew by the system has its request id only in the arguments, and the rows
        // that were checked only in the saved state.
        args = getArguments();
        if (savedInstanceState != null) {
            selectedItems = savedInstanceState.getIntegerArrayList(DIALOG_PICKED_INDEXES);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);

        // Keeps the checked rows across recreation of the fragment.
        state.putIntegerArrayList(DIALOG_PICKED_INDEXES, new ArrayList<Integer>(selectedItems));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context ctx = getActivity();
        final View form = LayoutInflater.from(ctx).inflate(R.layout.selectable_list, null);
        // Binds entriesList from the inflated form, so it must run before initListView touches the
        // list.
        Views.inject(this, form);

        initListView();

        return getDialogBuilder(ctx)
            .setView(form)
            .create();
    }

    @Override
    public void onStart() {
        super.onStart();

        final AlertDialog dialog = (AlertDialog) getDialog();
        // Replacing the listener once the dialog is shown keeps it open when no row is checked; an
        // AlertDialog button would otherwise dismiss on every press.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedItems.size() > 0) {
                    // For rows toggled on in the order 4, 1, 3, the listener receives [1, 3, 4].
                    args.putIntArray(DIALOG_PICKED_INDEXES, getSelectedIndexes());

                    mListener.onDialogPositiveClick(args);
                    dialog.dismiss();
                }
            }
        });
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // cancel() leads to onCancel, which sends the negative callback.
              dialog.cancel();
            }
        });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        mListener.onDialogNegativeClick(args);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Removes by Integer value; remove(position) with a plain int would instead drop the entry
        // at that list index.
        if (selectedItems.contains(position)) {
            selectedItems.remove(Integer.valueOf(position));
        } else {
            selectedItems.add(position);
        }
    }

    protected void initListView() {
        // A NullPointerException while setting the adapter is rethrown with a message pointing at
        // createAdapter.
        try {
            entriesList.setAdapter(createAdapter());
        } catch (NullPointerException e) {
            throw new NullPointerException("createAdapter() method not should return null");
        }

        // A NullPointerException here is rethrown with a message pointing at the layout's list
        // view.
        try {
            entriesList.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
            entriesList.setOnItemClickListener(this);
            // Shows the checks for selectedItems, whether they came from the constructor or from
            // the saved state.
            for (Integer idx : selectedItems) {
                entriesList.setItemChecked(idx, true);
            }
        } catch (NullPointerException e) {
            throw new NullPointerException("You must insert ListView with id android.R.id.list in your custom layout");
        }
    }

    /**
     * Both buttons get null listeners here because onStart installs the real ones.
     */
    protected AlertDialog.Builder getDialogBuilder(Context ctx) {
        return new AlertDialog.Builder(ctx)
            .setCancelable(false)
            .setPositiveButton(R.string.select, null)
            .setNegativeButton(R.string.cancel, null);
    }

    /**
     * Sorts a copy, so selectedItems keeps its toggle order.
     */
    protected int[] getSelectedIndexes() {
        final int[] idxs = Ints.toArray(selectedItems);
        Arrays.sort(idxs);
        return idxs;
    }

    /**
     * Must return a non-null adapter for entriesList.
     */
    protected abstract T createAdapter();

}
