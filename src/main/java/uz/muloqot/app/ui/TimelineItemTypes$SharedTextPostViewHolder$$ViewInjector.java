/*
 * Binds the shared text-post holder: the shared-post binding first, then the required
 * content_shared view for the original post's text, which throws an exception naming the field if
 * absent. reset clears the inherited fields, then contentShared.
 */
package uz.muloqot.app.ui;

import android.view.View;

import butterknife.Views;

import uz.muloqot.app.R;

public class TimelineItemTypes$SharedTextPostViewHolder$$ViewInjector {

    public static void inject(final Views.Finder finder, final TimelineItemTypes.SharedTextPostViewHolder target, Object source) {
        TimelineItemTypes$SharedPostViewHolder$$ViewInjector.inject(finder, target, source);

        View view;
        view = finder.findById(source, R.id.content_shared);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689712' for field 'contentShared' was not found. If this field binding is optional add '@Optional'.");
        }

        // No listener is attached here; the holder's constructor adds it.
        target.contentShared = (android.widget.TextView) view;
    }

    public static void reset(TimelineItemTypes.SharedTextPostViewHolder target) {
        TimelineItemTypes$SharedPostViewHolder$$ViewInjector.reset(target);

        target.contentShared = null;
    }
}
