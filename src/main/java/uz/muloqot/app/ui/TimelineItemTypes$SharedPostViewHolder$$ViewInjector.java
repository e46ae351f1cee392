/*
 * Binds the views every shared post has on top of the base post views: the sharer's text plus the
 * original poster's avatar, title and time. All four are required and throw an exception naming
 * the field when missing. The avatar and title also get click listeners that call
 * onSharedProfileClick. reset clears the base fields and then these four; subclasses call inject
 * and reset here before handling their own fields.
 */
package uz.muloqot.app.ui;

import android.view.View;

import butterknife.Views;

import uz.muloqot.app.R;

public class TimelineItemTypes$SharedPostViewHolder$$ViewInjector {
    public static void inject(final Views.Finder finder, final TimelineItemTypes.SharedPostViewHolder target, Object source) {
        // The base binding runs first, so profile_image and profile_title already lead to the
        // sharer's profile before these listeners for the original poster are added.
        TimelineItemTypes$PostViewHolder$$ViewInjector.inject(finder, target, source);

        View view;
        view = finder.findById(source, R.id.content);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689657' for field 'content' was not found. If this field binding is optional add '@Optional'.");
        }

        target.content = (android.widget.TextView) view;
        view = finder.findById(source, R.id.profile_image_shared);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689711' for field 'profileImageShared' was not found. If this field binding is optional add '@Optional'.");
        }

        target.profileImageShared = (android.widget.ImageView) view;
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689711' for method 'onSharedProfileClick' was not found. If this method binding is optional add '@Optional'.");
        }

        // The avatar and the title each get their own listener, but both call the same handler.
        view.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(
                    android.view.View p0
            ) {
                target.onSharedProfileClick();
            }
        });
        // The title's field and its click handler need the same view, so one lookup serves both.
        view = finder.findById(source, R.id.profile_title_shared);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689727' for field 'profileTitleShared' was not found. If this field binding is optional add '@Optional'.");
        }

        target.profileTitleShared = (android.widget.TextView) view;
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689727' for method 'onSharedProfileClick' was not found. If this method binding is optional add '@Optional'.");
        }

        view.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(
                    android.view.View p0
            ) {
                target.onSharedProfileClick();
            }
        });
        view = finder.findById(source, R.id.event_timeago_shared);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689728' for field 'eventTimeagoShared' was not found. If this field binding is optional add '@Optional'.");
        }

        // eventTimeagoShared is filled from the original post's date and is separate from the base
        // eventTimeago.
        target.eventTimeagoShared = (android.widget.TextView) view;
    }

    public static void reset(TimelineItemTypes.SharedPostViewHolder target) {
        TimelineItemTypes$PostViewHolder$$ViewInjector.reset(target);

        target.content = null;
        target.profileImageShared = null;
        target.profileTitleShared = null;
        target.eventTimeagoShared = null;
    }
}
