/*
 * Binds the base post views that every timeline holder shares. All five are optional: the
 * looked-up view, or null, is stored directly, and click listeners are attached only when the view
 * exists. reset nulls all five fields.
 */
package uz.muloqot.app.ui;

import android.view.View;

import butterknife.Views;

import uz.muloqot.app.R;

public class TimelineItemTypes$PostViewHolder$$ViewInjector {
    public static void inject(final Views.Finder finder, final TimelineItemTypes.PostViewHolder target, Object source) {
        View view;
        view = finder.findById(source, R.id.profile_image);
        // A null result is stored as is, so holders whose layouts lack this view keep a null
        // field.
        target.profileImage = (android.widget.ImageView) view;
        if (view != null) {
            // Both the avatar and the title send clicks to onProfileClick, which opens the
            // poster's profile.
            view.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(
                        android.view.View p0
                ) {
                    target.onProfileClick();
                }
            });
        }
        view = finder.findById(source, R.id.profile_title);
        target.profileTitle = (android.widget.TextView) view;
        if (view != null) {
            view.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(
                        android.view.View p0
                ) {
                    target.onProfileClick();
                }
            });
        }
        view = finder.findById(source, R.id.event_timeago);
        target.eventTimeago = (android.widget.TextView) view;

        // Stored as a plain View with no cast, since only its visibility is changed.
        view = finder.findById(source, R.id.top_header_view);
        target.topHeaderView = view;

        view = finder.findById(source, R.id.top_header_text);
        target.topHeaderText = (android.widget.TextView) view;

    }

    public static void reset(TimelineItemTypes.PostViewHolder target) {
        target.profileImage = null;
        target.profileTitle = null;
        target.eventTimeago = null;
        target.topHeaderView = null;
        target.topHeaderText = null;
    }
}
