/*
 * Drives paged loading for a list view. When scrolling stops near the end, `doLoad` is called
 * once. The subclass must call `loadFinished` with the number of items received, which clears the
 * loading flag. A nonempty page smaller than `fetchSize` is taken as the last one and disables
 * further loads.
 */
package uz.muloqot.app.data;

import android.view.View;
import android.widget.AbsListView;

public abstract class EndlessScrollerListener implements AbsListView.OnScrollListener {

    private final int maxVisibleThreshold;
    private final int fetchSize;
    private final View loadingIndicator;

    private boolean loading = false;
    private int lastLoadSize = -1;

    protected EndlessScrollerListener(int maxVisibleThreshold, int fetchSize, View loadingIndicator) {
        this.maxVisibleThreshold = maxVisibleThreshold;
        this.fetchSize = fetchSize;
        this.loadingIndicator = loadingIndicator;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Once a nonempty page shorter than `fetchSize` has arrived, every scroll event is
        // ignored; e.g. `fetchSize` 20 and a last load of 7 stops paging. A count of 0 does not
        // stop it, because `lastLoadSize` must be positive.
        if (lastLoadSize > 0 && lastLoadSize < fetchSize) {
            return;
        }

        // The indicator is shown while the list is moving, before the end check runs.
        if (scrollState != SCROLL_STATE_IDLE) {
            this.loadingIndicator.setVisibility(View.VISIBLE);
        }

        if (loading || scrollState != SCROLL_STATE_IDLE) {
            return;
        }

        // Example: 50 items and a threshold of 5 give a limit of 44. A last visible position of 43
        // hides the indicator, while 44 or more starts a load.
        int limit = view.getCount() - 1 - maxVisibleThreshold;
        if (view.getLastVisiblePosition() < limit) {
            this.loadingIndicator.setVisibility(View.GONE);
            return;
        }

        // The flag is set before `doLoad` so further idle events skip loading until `loadFinished`
        // clears it.
        loading = true;
        doLoad();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void loadFinished(int count) {
        loading = false;
        lastLoadSize = count;
    }

    public abstract void doLoad();
}
