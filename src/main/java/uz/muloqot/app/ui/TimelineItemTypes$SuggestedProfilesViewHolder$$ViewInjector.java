/*
 * Binds the suggested-profiles card: base post views first, then the required container that holds
 * the individual profile entries. It also binds a "view all" view whose click calls
 * openSuggestionsPage. A missing id throws an exception naming the field or method. reset clears
 * the base fields and the container; the "view all" view is never stored.
 */
package uz.muloqot.app.ui;

import android.view.View;

import butterknife.Views;

import uz.muloqot.app.R;

public class TimelineItemTypes$SuggestedProfilesViewHolder$$ViewInjector {
    public static void inject(final Views.Finder finder, final TimelineItemTypes.SuggestedProfilesViewHolder target, Object source) {
        TimelineItemTypes$PostViewHolder$$ViewInjector.inject(finder, target, source);

        View view;
        view = finder.findById(source, R.id.suggested_profile_container);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689725' for field 'profileContainer' was not found. If this field binding is optional add '@Optional'.");
        }

        // Cast to ViewGroup so fill can remove and add child views.
        target.profileContainer = (android.view.ViewGroup) view;
        view = finder.findById(source, R.id.suggested_profiles_view_all);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689726' for method 'openSuggestionsPage' was not found. If this method binding is optional add '@Optional'.");
        }

        view.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(
                    android.view.View p0
            ) {
                target.openSuggestionsPage(p0);
            }
        });
    }

    public static void reset(TimelineItemTypes.SuggestedProfilesViewHolder target) {
        TimelineItemTypes$PostViewHolder$$ViewInjector.reset(target);

        target.profileContainer = null;
    }
}
