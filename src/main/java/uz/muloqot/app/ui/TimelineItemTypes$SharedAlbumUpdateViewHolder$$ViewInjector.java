/*
 * Binds the shared album-update holder. It runs the shared-post binding, which itself starts from
 * the base post binding. Then it requires the image, image caption and album caption views and
 * stores them in imageShared, imageTextShared and albumImageTextShared. No grid is bound here.
 * reset follows the same chain: shared-post fields first, then these three.
 */
package uz.muloqot.app.ui;

import android.view.View;

import butterknife.Views;

import uz.muloqot.app.R;

public class TimelineItemTypes$SharedAlbumUpdateViewHolder$$ViewInjector {
    public static void inject(final Views.Finder finder, final TimelineItemTypes.SharedAlbumUpdateViewHolder target, Object source) {
        // The chain runs base, then shared-post, then this holder, so the original poster's views
        // are already bound when these lookups run.
        TimelineItemTypes$SharedPostViewHolder$$ViewInjector.inject(finder, target, source);

        View view;
        view = finder.findById(source, R.id.image);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689554' for field 'imageShared' was not found. If this field binding is optional add '@Optional'.");
        }

        target.imageShared = (android.widget.ImageView) view;
        view = finder.findById(source, R.id.image_text);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689706' for field 'imageTextShared' was not found. If this field binding is optional add '@Optional'.");
        }

        target.imageTextShared = (android.widget.TextView) view;
        view = finder.findById(source, R.id.album_image_text);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689704' for field 'albumImageTextShared' was not found. If this field binding is optional add '@Optional'.");
        }

        target.albumImageTextShared = (android.widget.TextView) view;
    }

    public static void reset(TimelineItemTypes.SharedAlbumUpdateViewHolder target) {
        TimelineItemTypes$SharedPostViewHolder$$ViewInjector.reset(target);

        target.imageShared = null;
        target.imageTextShared = null;
        target.albumImageTextShared = null;
    }
}
