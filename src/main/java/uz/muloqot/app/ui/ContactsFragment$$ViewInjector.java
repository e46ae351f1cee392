/*
 * Binds the two views ContactsFragment needs, looking each up in source through the ButterKnife
 * finder: the RecyclerView friend_list goes into contactsList and the loading view into loading. A
 * missing view throws IllegalStateException naming its id and field, so the second lookup never
 * runs if the first fails. reset puts both fields back to null.
 */
package uz.muloqot.app.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Views;

import uz.muloqot.app.R;

public class ContactsFragment$$ViewInjector {
	public static void inject(Views.Finder finder, ContactsFragment target, Object source) {
		View view;
		view = finder.findById(source, R.id.friend_list);
		if(view == null) {
			throw new IllegalStateException("Required view with id '"
					+ R.id.friend_list
					+ "' for field '"
					+ "contactsList"
					+ "' was not found. If this field binding is optional add '@Optional'.");
		} else {
			target.contactsList = (RecyclerView)view;
		}
		view = finder.findById(source, R.id.loading);
		if(view == null) {
			throw new IllegalStateException("Required view with id '"
					+ R.id.loading
					+ "' for field '"
					+ "loading"
					+ "' was not found. If this field binding is optional add '@Optional'.");
		} else {
			target.loading = view;
		}
	}

	public static void reset(ContactsFragment target) {
		target.contactsList = null;
		target.loading = null;
	}
}
