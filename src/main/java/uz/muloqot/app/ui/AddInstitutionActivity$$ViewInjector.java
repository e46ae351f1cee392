/*
 * Binds AddInstitutionActivity's view fields to views found in a source by resource id, and wires
 * its confirm and cancel buttons to its onClick method. inject looks up each id through the
 * Finder, casts the view to the field's widget type and fails fast with IllegalStateException when
 * any of the seven required views is absent. The two buttons are optional, so a missing one is
 * skipped and gets no listener. reset nulls the same seven fields but leaves the button listeners
 * in place.
 */
package uz.muloqot.app.ui;

import android.view.View;

import butterknife.Views;

import uz.muloqot.app.R;

public class AddInstitutionActivity$$ViewInjector {
    /**
     * The finder decides how source is searched; each cast is unchecked, so a view of a different
     * type at one of these ids throws ClassCastException.
     */
    public static void inject(Views.Finder finder, final uz.muloqot.app.ui.AddInstitutionActivity target, Object source) {
        View view;
        view = finder.findById(source, R.id.regionName);
        if (view == null) {
            // The message carries both the numeric id and the field name, so a mismatch between
            // the layout and the activity can be traced.
            throw new IllegalStateException("Required view with id '"
                    + R.id.regionName + "' for field 'regionsSpinner' was not found. If this field binding is optional add '@Optional'.");
        } else {
            target.regionsSpinner = (android.widget.Spinner) view;
        }
        view = finder.findById(source, R.id.locationName);
        if (view == null) {
            throw new IllegalStateException("Required view with id '"
                    + R.id.locationName + "' for field 'locationsSpinner' was not found. If this field binding is optional add '@Optional'.");
        } else {
            target.locationsSpinner = (android.widget.Spinner) view;
        }
        view = finder.findById(source, R.id.institutionName);
        if (view == null) {
            throw new IllegalStateException("Required view with id '"
                    + R.id.institutionName + "' for field 'institutionsSpinner' was not found. If this field binding is optional add '@Optional'.");
        } else {
            target.institutionsSpinner = (android.widget.Spinner) view;
        }
        view = finder.findById(source, R.id.departmentLabel);
        if (view == null) {
            throw new IllegalStateException("Required view with id '"
                    + R.id.departmentLabel + "' for field 'departmentLabel' was not found. If this field binding is optional add '@Optional'.");
        } else {
            target.departmentLabel = (android.widget.TextView) view;
        }
        view = finder.findById(source, R.id.department);
        if (view == null) {
            throw new IllegalStateException("Required view with id '"
                    + R.id.department + "' for field 'departmentField' was not found. If this field binding is optional add '@Optional'.");
        } else {
            target.departmentField = (android.widget.EditText) view;
        }
        view = finder.findById(source, R.id.from);
        if (view == null) {
            throw new IllegalStateException("Required view with id '"
                    + R.id.from + "' for field 'startYearField' was not found. If this field binding is optional add '@Optional'.");
        } else {
            target.startYearField = (android.widget.EditText) view;
        }
        view = finder.findById(source, R.id.to);
        if (view == null) {
            throw new IllegalStateException("Required view with id '"
                    + R.id.to + "' for field 'finishYearField' was not found. If this field binding is optional add '@Optional'.");
        } else {
            target.finishYearField = (android.widget.EditText) view;
        }
        // Optional binding: a missing confirm button raises no exception and simply gets no
        // listener.
        view = finder.findById(source, R.id.buttonConfirm);
        if (view != null) {
            view.setOnClickListener(
                    new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(
                                android.view.View clicked
                        ) {
                            // Both buttons call the same target method, which tells them apart by
                            // view id; the cast requires the clicked view to be a Button.
                            target.onClick((android.widget.Button) clicked);
                        }
                    });
        }
        view = finder.findById(source, R.id.buttonCancel);
        if (view != null) {
            view.setOnClickListener(
                    new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(
                                android.view.View clicked
                        ) {
                            target.onClick((android.widget.Button) clicked);
                        }
                    });
        }
    }

    /**
     * Only the seven view fields are cleared; listeners already set on the buttons stay attached
     * to those views.
     */
    public static void reset(uz.muloqot.app.ui.AddInstitutionActivity target) {
        target.regionsSpinner = null;
        target.locationsSpinner = null;
        target.institutionsSpinner = null;
        target.departmentLabel = null;
        target.departmentField = null;
        target.startYearField = null;
        target.finishYearField = null;
    }
}
