/*
 * Binds the image-post holder after the base post views. The single image, its caption and the
 * multi-photo grid are each required, cast and stored, and any missing id throws an exception that
 * names the field. reset clears the base fields, then these three.
 */
package uz.muloqot.app.ui;

import android.view.View;

import butterknife.Views;

import uz.muloqot.app.R;

public class TimelineItemTypes$ImagePostViewHolder$$ViewInjector {

    public static void inject(final Views.Finder finder, final TimelineItemTypes.ImagePostViewHolder target, Object source) {
        // The base step comes first; a layout missing an optional header view still passes it, and
        // only these three views are checked strictly.
        TimelineItemTypes$PostViewHolder$$ViewInjector.inject(finder, target, source);

        View view;
        view = finder.findById(source, R.id.image);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689554' for field 'image' was not found. If this field binding is optional add '@Optional'.");
        }

        target.image = (android.widget.ImageView) view;
        view = finder.findById(source, R.id.image_text);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689706' for field 'imageText' was not found. If this field binding is optional add '@Optional'.");
        }

        target.imageText = (android.widget.TextView) view;
        view = finder.findById(source, R.id.image_grid);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689705' for field 'imageGrid' was not found. If this field binding is optional add '@Optional'.");
        }

        // This is a plain cast: the view at this id must be a GridView, or a ClassCastException is
        // thrown instead of the null-check message.
        target.imageGrid = (android.widget.GridView) view;
    }

    public static void reset(TimelineItemTypes.ImagePostViewHolder target) {
        TimelineItemTypes$PostViewHolder$$ViewInjector.reset(target);

        target.image = null;
        target.imageText = null;
        target.imageGrid = null;
    }
}
