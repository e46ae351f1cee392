/*
 * Binds the suggested-community card: base post views first, then the required community image,
 * title, subscriber count and description views, each cast and stored. The card's root view is
 * looked up only to attach a click listener that calls onCommunityClick with the clicked view. The
 * root view is stored in no field, so reset clears just the base fields and the four views. Any
 * missing required id throws an exception naming the field or method.
 */
package uz.muloqot.app.ui;

import android.view.View;

import butterknife.Views;

import uz.muloqot.app.R;

public class TimelineItemTypes$SuggestedCommunityViewHolder$$ViewInjector {

    public static void inject(final Views.Finder finder, final TimelineItemTypes.SuggestedCommunityViewHolder target, Object source) {
        // The base step tolerates a missing header, avatar or time, and this card's fill does not
        // use them.
        TimelineItemTypes$PostViewHolder$$ViewInjector.inject(finder, target, source);

        View view;
        view = finder.findById(source, R.id.community_image);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689722' for field 'communityImage' was not found. If this field binding is optional add '@Optional'.");
        }

        target.communityImage = (android.widget.ImageView) view;
        view = finder.findById(source, R.id.title);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689558' for field 'title' was not found. If this field binding is optional add '@Optional'.");
        }

        target.title = (android.widget.TextView) view;
        view = finder.findById(source, R.id.subscribers);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689668' for field 'subscribers' was not found. If this field binding is optional add '@Optional'.");
        }

        target.subscribers = (android.widget.TextView) view;
        view = finder.findById(source, R.id.description);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689597' for field 'description' was not found. If this field binding is optional add '@Optional'.");
        }

        target.description = (android.widget.TextView) view;
        // This lookup exists only for the listener; there is no field to store the view in.
        view = finder.findById(source, R.id.suggested_community_view);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689721' for method 'onCommunityClick' was not found. If this method binding is optional add '@Optional'.");
        }

        view.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(
                    android.view.View p0
            ) {
                // Passes the clicked view, whose context onCommunityClick uses to start the
                // community screen.
                target.onCommunityClick(p0);
            }
        });
    }

    public static void reset(TimelineItemTypes.SuggestedCommunityViewHolder target) {
        TimelineItemTypes$PostViewHolder$$ViewInjector.reset(target);

        target.communityImage = null;
        target.title = null;
        target.subscribers = null;
        target.description = null;
    }
}
