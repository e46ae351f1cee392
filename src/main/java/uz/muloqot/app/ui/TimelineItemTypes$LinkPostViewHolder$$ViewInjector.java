/*
 * Binds the link-post holder. After the base post views, it finds the content text, the link
 * image, the link title text and the link address text, then casts and stores each one. All four
 * are required, and a missing id throws an exception that names the field. reset clears the base
 * fields, then the four link fields.
 */
package uz.muloqot.app.ui;

import android.view.View;

import butterknife.Views;

import uz.muloqot.app.R;

public class TimelineItemTypes$LinkPostViewHolder$$ViewInjector {

    public static void inject(final Views.Finder finder, final TimelineItemTypes.LinkPostViewHolder target, Object source) {
        // Runs the base binding, which also wires the profile image and title to onProfileClick
        // when those views exist.
        TimelineItemTypes$PostViewHolder$$ViewInjector.inject(finder, target, source);

        View view;
        view = finder.findById(source, R.id.content);
        // The message names the missing field so a layout error can be traced to this holder.
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689657' for field 'content' was not found. If this field binding is optional add '@Optional'.");
        }

        target.content = (android.widget.TextView) view;
        view = finder.findById(source, R.id.url_image);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689707' for field 'urlImage' was not found. If this field binding is optional add '@Optional'.");
        }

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

    public static void reset(TimelineItemTypes.LinkPostViewHolder target) {
        TimelineItemTypes$PostViewHolder$$ViewInjector.reset(target);

        target.content = null;
        target.urlImage = null;
        target.urlText = null;
        target.urlAddress = null;
    }
}
