/*
 * Binds the avatar-update holder: base post views first, then the required image and its caption,
 * each cast and stored. A missing view throws an exception that names the field. reset clears the
 * base fields and then these two.
 */
package uz.muloqot.app.ui;

import android.view.View;

import butterknife.Views;

import uz.muloqot.app.R;

public class TimelineItemTypes$AvatarUpdateViewHolder$$ViewInjector {
    public static void inject(final Views.Finder finder, final TimelineItemTypes.AvatarUpdateViewHolder target, Object source) {
        TimelineItemTypes$PostViewHolder$$ViewInjector.inject(finder, target, source);

        View view;
        view = finder.findById(source, R.id.image);
        // There is no fallback: if the layout lacks this view, building the holder fails here.
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689554' for field 'image' was not found. If this field binding is optional add '@Optional'.");
        }

        target.image = (android.widget.ImageView) view;
        view = finder.findById(source, R.id.image_text);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689706' for field 'imageText' was not found. If this field binding is optional add '@Optional'.");
        }

        target.imageText = (android.widget.TextView) view;
    }

    public static void reset(TimelineItemTypes.AvatarUpdateViewHolder target) {
        TimelineItemTypes$PostViewHolder$$ViewInjector.reset(target);

        target.image = null;
        target.imageText = null;
    }
}
