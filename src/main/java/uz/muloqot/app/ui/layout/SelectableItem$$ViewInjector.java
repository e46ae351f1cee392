/*
 * Binds the two child views of a SelectableItem to its fields: inject looks up the label and
 * marker ids through the finder in source, throws IllegalStateException naming the field when a
 * lookup returns null, and casts each view to the field's type; reset sets both fields back to
 * null.
 */
package uz.muloqot.app.ui.layout;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Views;

import uz.muloqot.app.R;

// Generated code from Butter Knife. Do not modify!
public class SelectableItem$$ViewInjector {
    public static void inject(Views.Finder finder, final uz.muloqot.app.ui.layout.SelectableItem target, Object source) {
        View view;
        view = finder.findById(source, R.id.label);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689751' for field 'label' was not found. If this field binding is optional add '@Optional'.");
        }
        target.label = (TextView) view;
        view = finder.findById(source, R.id.marker);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689750' for field 'marker' was not found. If this field binding is optional add '@Optional'.");
        }
        // A marker view that is not a CompoundButton makes this cast throw ClassCastException.
        target.marker = (CompoundButton) view;
    }

    public static void reset(uz.muloqot.app.ui.layout.SelectableItem target) {
        target.label = null;
        target.marker = null;
    }
}
