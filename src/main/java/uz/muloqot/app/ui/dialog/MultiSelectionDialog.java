/*
 * Supplies AbsMultiSelectionDialog with a list adapter built from string labels, each shown in a
 * MultiChoiseItem row. The request id and the initially checked indexes go to the base class, and
 * the labels are kept here until createAdapter runs.
 */
package uz.muloqot.app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import java.util.List;

import uz.muloqot.app.R;
import uz.muloqot.app.ui.layout.MultiChoiseItem;

/**
 * Generic dialog that allows to show list items in dialog of given type,
 * with multiple items selection.
 */
public abstract class MultiSelectionDialog extends AbsMultiSelectionDialog {

    protected List<String> labels;

    public MultiSelectionDialog(int requestId, List<String> labels, int[] checkedItems) {
        super(requestId, checkedItems);
        this.labels = labels;
    }

    public MultiSelectionDialog(int requestId, List<String> labels) {
        // With no indexes given, the base class gets an empty array, so nothing starts checked.
        this(requestId, labels, new int[]{});
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new ItemsAdapter(getActivity(), labels);
    }

    private class ItemsAdapter extends ArrayAdapter<String> {

        private Context ctx;

        private ItemsAdapter(Context context, List<String> titles) {
            super(context, R.layout.list_item_multi_choise, titles);
            ctx = context;
        }

        /**
         * A recycled view is cast to MultiChoiseItem, and only its label is replaced; this method
         * does not change its checked state.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = new MultiChoiseItem(ctx);
            }

            MultiChoiseItem item = (MultiChoiseItem) convertView;
            item.setLabel(getItem(position));

            return convertView;
        }
    }
}
