/*
 * Looks up the six views FriendViewHolder needs in a source object and assigns them to its public
 * fields. reset clears those same fields.
 */
package uz.muloqot.app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import uz.muloqot.app.R;

public class FriendViewHolder$$ViewInjector {
	/**
	 * Runtime Views injection.  This code performs the following actions for each field annotated
	 * with @InjectView:
	 *
	 *  1. Find the view with the id specified in @InjectView
	 *  2. Cast the view to the correct type based on the field type
	 *  3. Assign the view to the annotated field
	 *
	 */
	public static void inject(Views.Finder finder, FriendViewHolder target, Object source) {
		// Each view is checked in turn, so a missing one throws IllegalStateException after the
		// fields before it have already been set.
		View view;
		view = finder.findById(source, R.id.avatar);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131689596' for field 'avatar' was not found. If this field binding is optional add '@Optional'.");
		}
		target.avatar = (ImageView) view;
		view = finder.findById(source, R.id.name);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131689736' for field 'name' was not found. If this field binding is optional add '@Optional'.");
		}
		target.name = (TextView) view;
		view = finder.findById(source, R.id.info);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131689737' for field 'info' was not found. If this field binding is optional add '@Optional'.");
		}
		target.info = (TextView) view;
		view = finder.findById(source, R.id.content);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131689657' for field 'content' was not found. If this field binding is optional add '@Optional'.");
		}
		target.content = (TextView) view;
		view = finder.findById(source, R.id.primary);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131689664' for field 'primary' was not found. If this field binding is optional add '@Optional'.");
		}
		target.primary = (Button) view;
		view = finder.findById(source, R.id.secondary);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131689739' for field 'secondary' was not found. If this field binding is optional add '@Optional'.");
		}
		target.secondary = (Button) view;
	}

	/**
	 * Drops the references to the views so the holder no longer holds them.
	 */
	public static void reset(FriendViewHolder target) {
		target.avatar = null;
		target.name = null;
		target.info = null;
		target.content = null;
		target.primary = null;
		target.secondary = null;
	}
}
