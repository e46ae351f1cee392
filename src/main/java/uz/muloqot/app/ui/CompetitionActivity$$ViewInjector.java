/*
 * Binds the two views CompetitionActivity needs. inject looks each id up in source through the
 * finder and casts the result to the field's type. A missing view stops with an
 * IllegalStateException that names the field, so both views are required. reset clears both
 * fields, so after it the activity holds no reference to either view until inject runs again.
 */
package uz.muloqot.app.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Views;

import uz.muloqot.app.R;

/**
 * Binds the views of {@code CompetitionActivity}.
 */
public class CompetitionActivity$$ViewInjector
{
    /**
     * Looks up the required views in {@code source} and assigns them to the fields of {@code target}.
     */
    public static void inject(Views.Finder finder, final uz.muloqot.app.ui.CompetitionActivity target, Object source) {

        View view;
        view = finder.findById(source, R.id.swipe_refresh_layout);
        if (view == null) {
                throw new IllegalStateException("Required view with id '" +
                        2131689658 + "' for field 'swipeRefreshLayout' was not found. If this field binding is optional add '@Optional'.");
        }
        target.swipeRefreshLayout = (SwipeRefreshLayout) view;
        view = finder.findById(source, R.id.timeline);
        if (view == null) {
                throw new IllegalStateException("Required view with id '" +
                        2131689670 + "' for field 'timeline' was not found. If this field binding is optional add '@Optional'.");
        }
        target.timeline = (ListView) view;
    }

    public static void reset(uz.muloqot.app.ui.CompetitionActivity target) {
        target.swipeRefreshLayout = null;
        target.timeline = null;
    }
}
