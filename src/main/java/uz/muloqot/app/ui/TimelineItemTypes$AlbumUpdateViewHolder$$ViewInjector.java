/*
 * Binds the album-update holder's views. It first runs the base post binding, then looks up the
 * image, its caption, the album caption and the photo grid by id. Each view is cast to its widget
 * type and assigned to the holder. All four are required, so a missing one stops binding with an
 * exception that names the field. reset clears the same fields in the same order, base fields
 * first.
 */
package uz.muloqot.app.ui;

import android.view.View;

import butterknife.Views;

import uz.muloqot.app.R;

public class TimelineItemTypes$AlbumUpdateViewHolder$$ViewInjector {

    public static void inject(final Views.Finder finder, final TimelineItemTypes.AlbumUpdateViewHolder target, Object source) {
        // The base binding runs first so the shared header and profile fields are set before the
        // album-specific ones.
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
        view = finder.findById(source, R.id.album_image_text);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689704' for field 'albumImageText' was not found. If this field binding is optional add '@Optional'.");
        }

        target.albumImageText = (android.widget.TextView) view;
        view = finder.findById(source, R.id.image_grid);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689705' for field 'imageGrid' was not found. If this field binding is optional add '@Optional'.");
        }

        target.imageGrid = (android.widget.GridView) view;
    }

    public static void reset(TimelineItemTypes.AlbumUpdateViewHolder target) {
        // Clears the base fields first, then this holder's own, leaving every bound reference
        // null.
        TimelineItemTypes$PostViewHolder$$ViewInjector.reset(target);

        target.image = null;
        target.imageText = null;
        target.albumImageText = null;
        target.imageGrid = null;
    }
}
