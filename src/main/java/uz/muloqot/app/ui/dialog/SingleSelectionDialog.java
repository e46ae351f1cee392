/*
 * Supplies AbsSingleSelectionDialog with an adapter that shows each title in a SingleChoiseItem
 * row. The request id and the initially chosen index go to the base class, and the titles are kept
 * here for createAdapter.
 */
package uz.muloqot.app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import java.util.List;

import uz.muloqot.app.R;
import uz.muloqot.app.ui.layout.SingleChoiseItem;

/**
 * Generic dialog that allows to show list items in dialog of given type,
 * with only one item selected.
 */
public class SingleSelectionDialog extends AbsSingleSelectionDialog {

    protected List<String> titles;

    public SingleSelectionDialog(int requestId, List<String> titles, int idx) {
        super(requestId, idx);
        this.titles = titles;
    }

    public SingleSelectionDialog(int requestId, List<String> titles) {
        // When no index is given, -1 is passed as the index.
        this(requestId, titles, -1);
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new ItemsAdapter(getActivity(), titles);
    }

    private class ItemsAdapter extends ArrayAdapter<String> {

        private Context ctx;

        private ItemsAdapter(Context context, List<String> titles) {
            super(context, R.layout.list_item_single_choise, titles);
            ctx = context;
        }

        /**
         * A recycled view is cast to SingleChoiseItem, and only its label is replaced.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = new SingleChoiseItem(ctx);
            }

            SingleChoiseItem item = (SingleChoiseItem) convertView;
            item.setLabel(getItem(position));

            return convertView;
        }
    }
}
