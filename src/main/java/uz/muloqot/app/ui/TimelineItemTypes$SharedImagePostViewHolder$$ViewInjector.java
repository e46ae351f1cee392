/*
 * Binds the shared image-post holder. After the shared-post binding it requires the image and
 * caption views and stores them in imageShared and imageTextShared. reset clears the inherited
 * fields first, then these.
 */
package uz.muloqot.app.ui;

import android.view.View;

import butterknife.Views;

import uz.muloqot.app.R;

public class TimelineItemTypes$SharedImagePostViewHolder$$ViewInjector {

    public static void inject(final Views.Finder finder, final TimelineItemTypes.SharedImagePostViewHolder target, Object source) {
        // The shared-post step also throws if the original poster's avatar, title or time, or the
        // content view, is missing.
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
    }

    public static void reset(TimelineItemTypes.SharedImagePostViewHolder target) {
        TimelineItemTypes$SharedPostViewHolder$$ViewInjector.reset(target);

        target.imageShared = null;
        target.imageTextShared = null;
    }
}
