/*
 * Binds the three views of a contacts list header onto a HeaderViewHolder: the section TextView,
 * the all Button and the content TextView. The holder's constructor reaches this code through
 * Views.inject. Views are looked up in source in that order, and the first missing one throws
 * IllegalStateException with its id and field name, leaving the later fields unset. reset clears
 * all three fields to null.
 */
package uz.muloqot.app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Views;

import uz.muloqot.app.R;

public class ContactsFragment$HeaderViewHolder$$ViewInjector {
	public static void inject(Views.Finder finder, ContactsFragment.HeaderViewHolder target, Object source) {
		View view;
		view = finder.findById(source, R.id.section);
		if(view == null) {
			throw new IllegalStateException("Required view with id '"
					+ R.id.section
					+ "' for field '"
					+ "section"
					+ "' was not found. If this field binding is optional add '@Optional'.");
		} else {
			target.section = (TextView)view;
		}
		view = finder.findById(source, R.id.all);
		if(view == null) {
			throw new IllegalStateException("Required view with id '"
					+ R.id.all
					+ "' for field '"
					+ "all"
					+ "' was not found. If this field binding is optional add '@Optional'.");
		} else {
			target.all = (Button)view;
		}
		view = finder.findById(source, R.id.content);
		if(view == null) {
			throw new IllegalStateException("Required view with id '"
					+ R.id.content
					+ "' for field '"
					+ "content"
					+ "' was not found. If this field binding is optional add '@Optional'.");
		} else {
			target.content = (TextView)view;
		}
	}

	public static void reset(ContactsFragment.HeaderViewHolder target) {
		target.section = null;
		target.all = null;
		target.content = null;
	}
}
