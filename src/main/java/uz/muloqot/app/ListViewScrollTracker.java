package uz.muloqot.app;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AbsListView;

/**
 * Tells how far a list scrolled between two scroll events, from the tops of the rows visible both
 * times.
 */
public class ListViewScrollTracker {

    private final AbsListView listView;
    /**
     * Top of each visible row by adapter position, as of the last call. Null before the first.
     */
    private SparseIntArray positions;

    public ListViewScrollTracker(AbsListView listView) {
        this.listView = listView;
    }

    /**
     * Returns the pixels the rows moved down since the last call (negative when they moved up), or
     * 0 when no row was visible both times.
     */
    public int calculateIncrementalOffset(int firstVisibleItem, int visibleItemCount) {
        SparseIntArray previous = positions;
        positions = new SparseIntArray();
        for (int i = 0; i < visibleItemCount; i++) {
            View child = listView.getChildAt(i);
            if (child != null) {
                positions.put(firstVisibleItem + i, child.getTop());
            }
        }

        if (previous != null) {
            for (int i = 0; i < previous.size(); i++) {
                int position = previous.keyAt(i);
                int index = positions.indexOfKey(position);
                if (index >= 0) {
                    return positions.valueAt(index) - previous.valueAt(i);
                }
            }
        }
        return 0;
    }
}
