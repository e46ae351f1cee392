/*
 * Lets the user pick the tags a post is shared with, on top of the multi-selection handling in
 * AbsMultiSelectionDialog. A "for everyone" entry sits at position 0 of the shown list, so stored
 * indexes are raised by one while the dialog is built. getSelectedIndexes, onDetach and
 * onSaveInstanceState lower them again, and indexesShifted records which form selectedItems is in.
 * Position 0 and the real tags exclude each other. Save sends the lowered indexes under
 * "dialogPickedIndexes" in args.
 */
package uz.muloqot.app.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import uz.muloqot.app.R;
import uz.muloqot.app.ui.layout.MultiChoiseItem;

public class TagsDialog extends AbsMultiSelectionDialog<ArrayAdapter<String>> {

    /**
     * True while the "for everyone" entry is the active choice; a repeated tap on position 0 then
     * skips clearing the tags.
     */
    private boolean isFirstChecked = false;
    /**
     * Tags shown in the list; the "for everyone" entry sits at position 0 only between
     * onCreateDialog and onDetach.
     */
    private List<String> tagsList = Lists.newArrayList();
    /**
     * True when selectedItems holds list positions (tag index plus one) rather than tag indexes.
     */
    private boolean indexesShifted = false;

    public TagsDialog() {
    }

    public TagsDialog(int requestId, List<String> tags) {
        super(requestId, new int[]{});
        this.tagsList.addAll(tags);
        // A copy also goes into args under "tags".
        args.putStringArrayList("tags", new ArrayList<String>(tags));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A dialog made anew by the system has its tags only in the arguments.
        if (savedInstanceState != null) {
            tagsList.addAll(getArguments().getStringArrayList("tags"));
        }
        // Inserted each time the dialog is built and removed in onDetach, so repeated showings do
        // not add a second entry.
        tagsList.add(0, getString(R.string.for_everyone));

        // shift stored indexes past the leading "for everyone" entry
        for (int i = 0, l = selectedItems.size(); i < l; i++) {
            // For example, tag indexes 0 and 2 become list positions 1 and 3.
            selectedItems.set(i, selectedItems.get(i) + 1);
        }
        indexesShifted = true;

        // The entry and the shifted positions are in place before the base class builds the
        // dialog, and entriesList is used only after this call.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle(R.string.share_with_who);

        // With nothing picked, "for everyone" starts checked and counts as the active choice.
        if (selectedItems.isEmpty()) {
            isFirstChecked = true;
            entriesList.setItemChecked(0, true);
        }

        return dialog;
    }

    @Override
    public void onDetach() {
        // Removes the entry added in onCreateDialog so tagsList again lines up with the tag
        // indexes.
        tagsList.remove(0);

        // Shift indexes back if this showing ended without getSelectedIndexes running.
        if (indexesShifted) {
            for (int i = 0, l = selectedItems.size(); i < l; i++) {
                selectedItems.set(i, selectedItems.get(i) - 1);
            }
            indexesShifted = false;
        }

        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);

        // Saved as indexes of the tags list, which onCreateDialog shifts again.
        if (indexesShifted) {
            // Each saved value is lowered by one in place, so positions 1 and 3 are stored as tag
            // indexes 0 and 2.
            List<Integer> saved = state.getIntegerArrayList(DIALOG_PICKED_INDEXES);
            for (int i = 0, l = saved.size(); i < l; i++) {
                saved.set(i, saved.get(i) - 1);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        final AlertDialog dialog = (AlertDialog) getDialog();
        // The button's listener is replaced here, once getButton can return it; the dialog is
        // dismissed only after the listener has the bundle.
        Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        b.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // getSelectedIndexes lowers selectedItems and clears indexesShifted, so onDetach
                // afterwards does not lower them a second time.
                TagsDialog.this.args.putIntArray("dialogPickedIndexes", getSelectedIndexes());

                mListener.onDialogPositiveClick(TagsDialog.this.args);
                dialog.dismiss();
            }
        });
    }

    /**
     * Keeps position 0 and the tags exclusive. Tapping a tag toggles it in selectedItems: adding
     * one unchecks position 0, and removing the last one checks it again. Tapping position 0 keeps
     * it checked and, if it was not already the active choice, unchecks every picked tag and
     * clears selectedItems. For example, with positions 2 and 3 picked, tapping 0 unchecks both
     * and empties the list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position != 0) {
            isFirstChecked = false;

            if (!selectedItems.contains(position)) {
                selectedItems.add(position);
                entriesList.setItemChecked(0, false);

            } else {
                // The cast to Integer makes remove drop that value rather than the element at that
                // index; removing 3 from [1, 3] leaves [1].
                selectedItems.remove((Integer) position);

                if ((selectedItems.size()) == 0) {
                    entriesList.setItemChecked(0, true);
                }
            }

        } else {
            entriesList.setItemChecked(0, true);

            if (!isFirstChecked) {
                isFirstChecked = true;

                for (Integer idx : selectedItems) {
                    entriesList.setItemChecked(idx, false);
                }

                selectedItems.clear();
            }
        }
    }

    /**
     * Lowers each stored position by one before the base class reads them, so positions 1 and 3
     * come back as tag indexes 0 and 2. Clearing indexesShifted tells onDetach and
     * onSaveInstanceState that the values are already lowered.
     */
    @Override
    protected int[] getSelectedIndexes() {
        // shift indexes back to the positions of the original tags list
        for (int i = 0, l = selectedItems.size(); i < l; i++) {
            selectedItems.set(i, selectedItems.get(i) - 1);
        }
        indexesShifted = false;

        return super.getSelectedIndexes();
    }

    @Override
    protected ArrayAdapter<String> createAdapter() {
        // Uses tagsList itself, so the "for everyone" entry inserted in onCreateDialog appears as
        // row 0.
        return new TagsAdapter(getActivity(), tagsList);
    }

    private class TagsAdapter extends ArrayAdapter<String> {
        private Context context;

        private TagsAdapter(Context context, List<String> tags) {
            // Resource 0 is passed because getView builds each row itself.
            super(context, 0, tags);

            this.context = context;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            MultiChoiseItem item;
            if (convertView == null) {
                item = new MultiChoiseItem(context);
            } else {
                item = (MultiChoiseItem) convertView;
            }

            // Every row, new or reused, is drawn unchecked here, and only its label comes from the
            // list.
            item.setChecked(false);
            item.setLabel(getItem(position));

            return item;
        }
    }
}
