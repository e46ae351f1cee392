/*
 * Binds the shared link-post holder. The shared-post binding runs first. Then the original post's
 * text, link image, link title and link address are looked up, cast and stored. Every one is
 * required, and a missing id throws an exception that names the field. reset walks the same chain,
 * clearing inherited fields before these four.
 */
package uz.muloqot.app.ui;

import android.view.View;

import butterknife.Views;

import uz.muloqot.app.R;

public class TimelineItemTypes$SharedLinkPostViewHolder$$ViewInjector {

    public static void inject(final Views.Finder finder, final TimelineItemTypes.SharedLinkPostViewHolder target, Object source) {
        TimelineItemTypes$SharedPostViewHolder$$ViewInjector.inject(finder, target, source);

        View view;
        // content_shared holds the original post's text. It is separate from content, which the
        // shared-post step binds for the sharer's own text.
        view = finder.findById(source, R.id.content_shared);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689712' for field 'contentShared' was not found. If this field binding is optional add '@Optional'.");
        }

        target.contentShared = (android.widget.TextView) view;
        view = finder.findById(source, R.id.url_image);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689707' for field 'urlImage' was not found. If this field binding is optional add '@Optional'.");
        }

        // This is a cast to ImageView: a different widget at this id fails with a
        // ClassCastException rather than the null-check message.
        target.urlImage = (android.widget.ImageView) view;
        view = finder.findById(source, R.id.url_text);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689708' for field 'urlText' was not found. If this field binding is optional add '@Optional'.");
        }

        target.urlText = (android.widget.TextView) view;
        view = finder.findById(source, R.id.url_address);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689709' for field 'urlAddress' was not found. If this field binding is optional add '@Optional'.");
        }

        target.urlAddress = (android.widget.TextView) view;
    }

    public static void reset(TimelineItemTypes.SharedLinkPostViewHolder target) {
        TimelineItemTypes$SharedPostViewHolder$$ViewInjector.reset(target);

        target.contentShared = null;
        target.urlImage = null;
        target.urlText = null;
        target.urlAddress = null;
    }
}
