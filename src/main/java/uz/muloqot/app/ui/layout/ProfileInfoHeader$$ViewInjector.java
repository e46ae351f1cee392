/*
 * Binds a ProfileInfoHeader's view fields and click handlers to the children found in source.
 * inject looks up each resource id through finder, throws IllegalStateException naming the field
 * or method when a view is absent, casts the view to the field's declared type and assigns it,
 * then attaches click listeners that forward to the target's four handler methods. The header's
 * layout must already be inflated into source before inject is called, and reset later nulls the
 * view fields.
 */
package uz.muloqot.app.ui.layout;

import android.view.View;

import butterknife.Views;

import uz.muloqot.app.R;

public class ProfileInfoHeader$$ViewInjector {
    /**
     * One local view is reused for every lookup, and each block overwrites it, so a listener step
     * always acts on the view found just above it. A view whose runtime type differs from the cast
     * fails with ClassCastException rather than the IllegalStateException.
     */
    public static void inject(Views.Finder finder, final ProfileInfoHeader target, Object source) {
        View view;
        // A null result means no view with this id exists under source; the check turns that into
        // an exception naming the field, so a layout mismatch fails at bind time instead of on
        // first use.
        view = finder.findById(source, R.id.profile_image);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                "2131689653" + "' for field 'profileImage' was not found. If this field binding is optional add '@Optional'.");
        }
        target.profileImage = (android.widget.ImageView) view;

        view = finder.findById(source, R.id.verified_badge);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                "2131689661" + "' for field 'verifiedBadge' was not found. If this field binding is optional add '@Optional'.");
        }
        target.verifiedBadge = (android.widget.ImageView) view;

        view = finder.findById(source, R.id.profile_title);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                "2131689654" + "' for field 'profileTitle' was not found. If this field binding is optional add '@Optional'.");
        }
        target.profileTitle = (android.widget.TextView) view;

        view = finder.findById(source, R.id.age_and_location);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                "2131689867" + "' for field 'ageAndLocation' was not found. If this field binding is optional add '@Optional'.");
        }
        target.ageAndLocation = (android.widget.TextView) view;

        view = finder.findById(source, R.id.info_toggle);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                "2131689869" + "' for field 'infoToggle' was not found. If this field binding is optional add '@Optional'.");
        }
        target.infoToggle = (android.widget.ToggleButton) view;

        view = finder.findById(source, R.id.info);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                "2131689737" + "' for field 'info' was not found. If this field binding is optional add '@Optional'.");
        }
        // info is declared as a plain View, so no cast is applied and any view type under this id
        // is accepted.
        target.info = view;

        view = finder.findById(source, R.id.additional_info);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                "2131689870" + "' for field 'educationList' was not found. If this field binding is optional add '@Optional'.");
        }
        // The additional_info id feeds the educationList field; the header fills this group with
        // one row per education entry.
        target.educationList = (android.view.ViewGroup) view;

        view = finder.findById(source, R.id.friendship_status);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                "2131689873" + "' for field 'friendshipStatus' was not found. If this field binding is optional add '@Optional'.");
        }
        target.friendshipStatus = (android.widget.TextView) view;

        view = finder.findById(source, R.id.primary);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                "2131689664" + "' for field 'primary' was not found. If this field binding is optional add '@Optional'.");
        }
        // primary is both a field and a click target, so the view found once is assigned and then
        // given a listener without a second lookup.
        target.primary = (android.widget.Button) view;
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                "2131689664" + "' for method 'onPrimaryButtonClick' was not found. If this method binding is optional add '@Optional'.");
        }
        // The anonymous listener captures the final target, so the view keeps a reference to the
        // header; the clicked view p0 is ignored because the handler takes no argument.
        view.setOnClickListener(
          new android.view.View.OnClickListener() {
            @Override public void onClick(
              android.view.View p0) {
              target.onPrimaryButtonClick();
            }
          });

        // secondary follows the same pattern as primary: one lookup serves both the field and the
        // click handler.
        view = finder.findById(source, R.id.secondary);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                "2131689739" + "' for field 'secondary' was not found. If this field binding is optional add '@Optional'.");
        }
        target.secondary = (android.widget.Button) view;
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                "2131689739" + "' for method 'onSecondaryButtonClick' was not found. If this method binding is optional add '@Optional'.");
        }
        view.setOnClickListener(
          new android.view.View.OnClickListener() {
            @Override public void onClick(
              android.view.View p0) {
              target.onSecondaryButtonClick();
            }
          });

        view = finder.findById(source, R.id.friends_count);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                "2131689666" + "' for field 'friendsCount' was not found. If this field binding is optional add '@Optional'.");
        }
        target.friendsCount = (android.widget.TextView) view;

        view = finder.findById(source, R.id.photos_count);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                "2131689618" + "' for field 'photosCount' was not found. If this field binding is optional add '@Optional'.");
        }
        target.photosCount = (android.widget.TextView) view;

        // friends and photos have no fields; they are looked up only to receive click listeners,
        // so reset has nothing to clear for them.
        view = finder.findById(source, R.id.friends);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                "2131689665" + "' for method 'onFriendsClick' was not found. If this method binding is optional add '@Optional'.");
        }
        view.setOnClickListener(
          new android.view.View.OnClickListener() {
            @Override public void onClick(
              android.view.View p0) {
              target.onFriendsClick();
            }
          });

        view = finder.findById(source, R.id.photos);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                "2131689667" + "' for method 'onPhotosClick' was not found. If this method binding is optional add '@Optional'.");
        }
        view.setOnClickListener(
          new android.view.View.OnClickListener() {
            @Override public void onClick(
              android.view.View p0) {
              target.onPhotosClick();
            }
          });
    }

    /**
     * Nulls the twelve view fields that inject assigned; the click listeners stay set on their
     * views, since only fields are cleared here.
     */
    public static void reset(ProfileInfoHeader target) {
        target.profileImage = null;
        target.verifiedBadge = null;
        target.profileTitle = null;
        target.ageAndLocation = null;
        target.infoToggle = null;
        target.info = null;
        target.educationList = null;
        target.friendshipStatus = null;
        target.primary = null;
        target.secondary = null;
        target.friendsCount = null;
        target.photosCount = null;
    }
}
