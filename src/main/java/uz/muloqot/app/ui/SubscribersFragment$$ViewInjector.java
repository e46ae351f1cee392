/*
 * Finds the list and loading views under the given source and stores them in SubscribersFragment's
 * fields, and reset clears both fields again. If either view is missing, it throws
 * IllegalStateException naming the id and the field.
 */
package uz.muloqot.app.ui;

import android.view.View;

import butterknife.Views;

public class SubscribersFragment$$ViewInjector {
    public static void inject(Views.Finder finder, uz.muloqot.app.ui.SubscribersFragment target, Object source) {
        View view;
        view = finder.findById(source, uz.muloqot.app.R.id.friend_list);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + uz.muloqot.app.R.id.friend_list + "' for field 'subscribersList' was not found. If this field binding is optional add '@Optional'.");
        }
        // The cast throws ClassCastException if the friend_list view is not a RecyclerView.
        target.subscribersList = (android.support.v7.widget.RecyclerView) view;
        view = finder.findById(source, uz.muloqot.app.R.id.loading);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + uz.muloqot.app.R.id.loading + "' for field 'loading' was not found. If this field binding is optional add '@Optional'.");
        }
        target.loading = view;
    }

    /**
     * Clearing the fields drops the fragment's references to views of a layout that is no longer
     * shown.
     */
    public static void reset(uz.muloqot.app.ui.SubscribersFragment target) {
        target.subscribersList = null;
        target.loading = null;
    }
}
