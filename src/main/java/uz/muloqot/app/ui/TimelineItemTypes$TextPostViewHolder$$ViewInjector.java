/*
 * Binds the text-post holder: base post views first, then the required content view, which throws
 * an exception naming the field if absent. reset clears the base fields, then content.
 */
package uz.muloqot.app.ui;

import android.view.View;

import butterknife.Views;

import uz.muloqot.app.R;

public class TimelineItemTypes$TextPostViewHolder$$ViewInjector {
    public static void inject(final Views.Finder finder, final TimelineItemTypes.TextPostViewHolder target, Object source) {
        TimelineItemTypes$PostViewHolder$$ViewInjector.inject(finder, target, source);

        View view;
        view = finder.findById(source, R.id.content);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689657' for field 'content' was not found. If this field binding is optional add '@Optional'.");
        }

        // The click listener on content is added later, in the holder's constructor.
        target.content = (android.widget.TextView) view;
    }

    public static void reset(TimelineItemTypes.TextPostViewHolder target) {
        TimelineItemTypes$PostViewHolder$$ViewInjector.reset(target);

        target.content = null;
    }
}
