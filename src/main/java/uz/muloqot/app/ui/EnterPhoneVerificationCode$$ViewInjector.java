/*
 * Looks up the three required views of EnterPhoneVerificationCode through a Butter Knife finder
 * and stores them in the target's package-visible fields; reset sets the same fields back to null.
 */
package uz.muloqot.app.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Views;

import uz.muloqot.app.R;

/**
 * Binds the {@code @InjectView} fields of {@link EnterPhoneVerificationCode}.
 */
public class EnterPhoneVerificationCode$$ViewInjector {
    /**
     * Each lookup goes through the finder on the given source, and the found view is cast to the
     * field's type. The first view that is missing throws, so a layout lacking any one of these
     * ids stops binding right there.
     */
    public static void inject(Views.Finder finder, final EnterPhoneVerificationCode target, Object source) {
        View view;
        view = finder.findById(source, uz.muloqot.app.R.id.textView2);
        // A null lookup result means the layout has no such view, and the exception message names
        // the field that could not be bound.
        if (view == null) {
            throw new IllegalStateException("Required view with id '"
                    + "2131689631"
                    + "' for field 'instructions' was not found. If this field binding is optional add '@"
                    + "Optional" + "'.");
        } else {
            target.instructions = (TextView)view;
        }

        view = finder.findById(source, uz.muloqot.app.R.id.code_invalid);
        if (view == null) {
            throw new IllegalStateException("Required view with id '"
                    + "2131689835"
                    + "' for field 'error' was not found. If this field binding is optional add '@"
                    + "Optional" + "'.");
        } else {
            target.error = (TextView)view;
        }

        view = finder.findById(source, uz.muloqot.app.R.id.phoneVerificationCodeField);
        if (view == null) {
            throw new IllegalStateException("Required view with id '"
                    + "2131689834"
                    + "' for field 'phoneVerificationCodeField' was not found. If this field binding is optional add '@"
                    + "Optional" + "'.");
        } else {
            target.phoneVerificationCodeField = (EditText)view;
        }

    }

    /**
     * Clears exactly the three fields that inject sets, so the target no longer keeps references
     * to the old views.
     */
    public static void reset(EnterPhoneVerificationCode target) {
        target.instructions = null;
        target.error = null;
        target.phoneVerificationCodeField = null;
    }
}
