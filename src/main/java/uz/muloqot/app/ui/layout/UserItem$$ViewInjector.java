/*
 * Wires a UserItem to its inflated views: inject finds the icon, text and button ids through the
 * finder in source, stores each in its field, and gives the icon and the text a click listener
 * that calls the item's onProfileClick, so a tap on either one reaches the same handler. A missing
 * id throws IllegalStateException naming the field, and reset nulls the three fields.
 */
package uz.muloqot.app.ui.layout;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import uz.muloqot.app.R;

// Generated code from Butter Knife. Do not modify!
public class UserItem$$ViewInjector {
    public static void inject(Views.Finder finder, final uz.muloqot.app.ui.layout.UserItem target, Object source) {
        View view;
        view = finder.findById(source, R.id.icon);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689557' for field 'avatar' was not found. If this field binding is optional add '@Optional'.");
        }
        target.avatar = (ImageView) view;
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689557' for method 'onProfileClick' was not found. If this method binding is optional add '@Optional'.");
        }
        // The anonymous listener holds target, so the view keeps a reference to the item until the
        // listener is replaced.
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override public void onClick(
                    View v) {
                    target.onProfileClick();
                }
            });
        view = finder.findById(source, R.id.text);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689652' for field 'title' was not found. If this field binding is optional add '@Optional'.");
        }
        target.title = (TextView) view;
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689652' for method 'onProfileClick' was not found. If this method binding is optional add '@Optional'.");
        }
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override public void onClick(
                    View v) {
                    target.onProfileClick();
                }
            });
        // Only a field is bound for the button here; its click listener is set by UserItem itself.
        view = finder.findById(source, R.id.button);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689630' for field 'button' was not found. If this field binding is optional add '@Optional'.");
        }
        target.button = (ImageButton) view;
    }

    /**
     * Clears the fields only; the click listeners installed by inject stay on the icon and text
     * views.
     */
    public static void reset(uz.muloqot.app.ui.layout.UserItem target) {
        target.avatar = null;
        target.title = null;
        target.button = null;
    }
}
