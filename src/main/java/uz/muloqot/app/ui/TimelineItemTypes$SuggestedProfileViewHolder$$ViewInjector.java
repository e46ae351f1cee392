/*
 * Binds one suggested-profile entry. The entry is not a post holder, so there is no base binding
 * to call first. The avatar, display name and description views are required, cast and stored. The
 * entry's root view is looked up only to attach a click listener that calls onProfileClick. A
 * missing id throws an exception naming the field or method. reset clears the three stored fields;
 * the listener stays on the view.
 */
package uz.muloqot.app.ui;

import android.view.View;

import butterknife.Views;

import uz.muloqot.app.R;

public class TimelineItemTypes$SuggestedProfileViewHolder$$ViewInjector {

    public static void inject(final Views.Finder finder, final TimelineItemTypes.SuggestedProfileViewHolder target, Object source) {
        View view;
        // This uses the same id as the base post avatar, but here a missing view is an error
        // instead of a null field.
        view = finder.findById(source, R.id.profile_image);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689653' for field 'profileImage' was not found. If this field binding is optional add '@Optional'.");
        }

        target.profileImage = (android.widget.ImageView) view;
        view = finder.findById(source, R.id.display_name);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689724' for field 'displayName' was not found. If this field binding is optional add '@Optional'.");
        }

        target.displayName = (android.widget.TextView) view;
        view = finder.findById(source, R.id.description);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689597' for field 'descriptionView' was not found. If this field binding is optional add '@Optional'.");
        }

        target.descriptionView = (android.widget.TextView) view;
        view = finder.findById(source, R.id.suggested_profile);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689723' for method 'onProfileClick' was not found. If this method binding is optional add '@Optional'.");
        }

        view.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(
                    android.view.View p0
            ) {
                // onProfileClick does nothing until fill has stored a user.
                target.onProfileClick();
            }
        });
    }

    public static void reset(TimelineItemTypes.SuggestedProfileViewHolder target) {
        target.profileImage = null;
        target.displayName = null;
        target.descriptionView = null;
    }
}
