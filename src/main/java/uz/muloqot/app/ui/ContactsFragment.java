/*
 * Shows contacts fetched from FriendsApi as a paged list with an invite button per row, and opens
 * an SMS invitation when one is tapped. The contacts list is the state every step shares. onCreate
 * may restore it from JSON, load appends pages of fifteen fetched at an offset equal to its size,
 * and the adapter draws a header row followed by one row per contact. A scroll listener keeps
 * calling load until a short page arrives.
 */
package uz.muloqot.app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.google.common.collect.Lists;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

import uz.muloqot.app.R;
import uz.muloqot.app.config.Settings;
import uz.muloqot.app.data.EndlessRecyclerOnScrollListener;
import uz.muloqot.app.data.service.FriendsApi;
import uz.muloqot.app.data.service.FriendsApi.Contact;
import uz.muloqot.app.data.service.FriendsApi.Request;
import uz.muloqot.app.data.service.support.ToastCallback;
import uz.muloqot.app.ui.dialog.SingleChoiceDialog;

public class ContactsFragment extends BaseFragment implements View.OnClickListener, SingleChoiceDialog.ItemSelectedListener {

	private static final String CONTACTS = "CONTACTS";
	private static final int MIN_VISIBLE_LOAD_THRESHOLD = 3;
	/**
	 * Page size for each request, also the most contacts kept in saved state and the row count
	 * below which paging stops.
	 */
	private static final int LOAD_AT_A_TIME_COUNT = 15;

	public static class HeaderViewHolder extends RecyclerView.ViewHolder {

		@InjectView(R.id.section)
		public TextView section;

		@InjectView(R.id.all)
		public Button all;

		@InjectView(R.id.content)
		public TextView content;

		public HeaderViewHolder(View view) {
			super(view);
			Views.inject(this, view);
		}
	}

	private class ContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private static final int HEADER = 1;
		private static final int ITEM = 2;

		/**
		 * Contact rows and their primary and secondary buttons all send clicks to the fragment,
		 * whose onClick acts on the primary button only.
		 */
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			RecyclerView.ViewHolder holder;
			if(viewType == HEADER) {
				View view = inflater.inflate(R.layout.friend_header_list_item, parent, false);
				holder = new HeaderViewHolder(view);
			} else {
				View view = inflater.inflate(R.layout.friend_item_list_item, parent, false);
				view.setOnClickListener(ContactsFragment.this);
				FriendViewHolder vh = new FriendViewHolder(view);
				holder = vh;
				vh.primary.setOnClickListener(ContactsFragment.this);
				vh.secondary.setOnClickListener(ContactsFragment.this);
			}
			return holder;
		}

		/**
		 * Rows are reused, so every view state is set on each bind, the avatar included; row
		 * position p shows contacts.get(p - 1).
		 */
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			if(holder instanceof HeaderViewHolder) {
				HeaderViewHolder h = (HeaderViewHolder)holder;
				h.section.setVisibility(View.GONE);
				h.all.setVisibility(View.GONE);
				h.content.setText(getString(R.string.ctx_non_muloqot_contacts_invitaton_instructions));
				h.content.setVisibility(View.VISIBLE);
			} else {
				FriendViewHolder h = (FriendViewHolder)holder;
				h.avatar.setImageDrawable(getResources().getDrawable(R.drawable.ic_no_avatar));
				Contact contact = contacts.get(position - 1);
				h.name.setText(contact.name);
				h.name.setVisibility(View.VISIBLE);
				h.info.setVisibility(View.GONE);
				h.content.setVisibility(View.GONE);
				h.primary.setText(getString(R.string.invite));
				h.primary.setVisibility(View.VISIBLE);
				h.secondary.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public int getItemViewType(int position) {
			// Position 0 always gets the header layout. Every other position binds the contact
			// before it.
			return position == 0 ? HEADER : ITEM;
		}

		/**
		 * With 15 contacts the list has 16 rows: the header at 0 and contacts at 1 to 15.
		 */
		@Override
		public int getItemCount() {
			// The header shows only above contacts.
			return contacts.isEmpty() ? 0 : contacts.size() + 1;
		}
	}

	@Inject
	Gson gson;

	@Inject
	Settings settings;

	@Inject
	FriendsApi friendsApi;

	@InjectView(R.id.friend_list)
	RecyclerView contactsList;

	@InjectView(R.id.loading)
	View loading;

	private List<Contact> contacts = Lists.newArrayList();
	private final Type contactsType = new TypeToken<List<Contact>>() {}.getType();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(savedInstanceState == null ? getArguments() : savedInstanceState);
	}

	private void init(Bundle arguments) {
		if(arguments != null) {
			String savedSearch = arguments.getString(CONTACTS);
			// A missing or empty string leaves the empty list in place, which makes onViewCreated
			// start loading.
			if(!TextUtils.isEmpty(savedSearch)) {
				contacts = gson.fromJson(savedSearch, contactsType);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Nothing is written for an empty list, and at most the first 15 contacts are kept; 40
		// loaded contacts save as 15, so after a restore the next page is asked for at offset 15.
		if(contacts.size() == 0) {
			return;
		} else if(contacts.size() > LOAD_AT_A_TIME_COUNT) {
			outState.putString(CONTACTS, gson.toJson(contacts.subList(0, LOAD_AT_A_TIME_COUNT), contactsType));
		} else {
			outState.putString(CONTACTS, gson.toJson(contacts, contactsType));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.friends, container, false);
		Views.inject(this, root);

		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		contactsList.setLayoutManager(layoutManager);

		ContactsAdapter adapter = new ContactsAdapter();
		contactsList.setAdapter(adapter);

		contactsList.setOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager, MIN_VISIBLE_LOAD_THRESHOLD) {
			@Override
			public void onLoadMore() {
				load();
			}
		});
		return root;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		// Restored or passed-in contacts are shown without a request and the spinner is hidden;
		// otherwise the first page is loaded.
		if(contacts == null || contacts.isEmpty()) {
			load();
		} else {
			loading.setVisibility(View.GONE);
		}
	}

	/**
	 * Passes the number of contacts held as the offset, so successive calls ask at 0, then 15,
	 * then 30. The spinner is shown only for the first page, and complete hides it whether or not
	 * the request succeeded.
	 */
	private void load() {
		int size = contacts.size();
		if(size == 0) {
			loading.setVisibility(View.VISIBLE);
		}
		final Long offset = Long.valueOf(size);
		friendsApi.contacts(new Request(null, null, offset, LOAD_AT_A_TIME_COUNT),
				new ToastCallback<List<Contact>>(getActivity(), R.string.request_error) {
			@Override
			protected void success(List<Contact> data) {
				// A page asked for twice, as when the view is made again while the first request
				// is on its way, is added once.
				if(offset != contacts.size()) {
					return;
				}
				int size = data.size();
				// A page shorter than 15 is taken as the last, so the scroll listener is removed
				// and no further pages are asked for.
				if(size < LOAD_AT_A_TIME_COUNT) {
					contactsList.setOnScrollListener(null);
				}
				if(size != 0) {
					// The insert position is taken before addAll, so the adapter is told exactly
					// the new range, with the header on the first page.
					int pos = contacts.isEmpty() ? 0 : contacts.size() + 1;
					// On a first page of 15, pos is 0 and 16 rows are inserted, header included;
					// on a second page of 15, pos is 16 and 15 rows are inserted as the list grows
					// to 30.
					contacts.addAll(data);
					contactsList.getAdapter().notifyItemRangeInserted(pos, contacts.size() + 1 - pos);
				}
			}

			@Override
			protected void complete() {
				loading.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
			case R.id.primary:
				// Goes two parents up from the button to the row view; its list position minus one
				// for the header gives the contact index.
				View parent = (View)view.getParent().getParent();
				int pos = contactsList.getChildPosition(parent);
				Contact contact = contacts.get(pos - 1);
				sendInvitation(contact);
				break;

			default:
				break;
		}

	}

	private void sendInvitation(Contact contact) {
		// No phones only logs a warning, and one phone sends straight away as choice 0. Several
		// phones open a dialog that returns the chosen index to onItemSelected, with the contact
		// as its state.
		if(contact.phones.length == 0) {
			Timber.w("No phones, canceling invitation");
		} else if(contact.phones.length == 1) {
			onItemSelected(contact, 0);
		} else {
			SingleChoiceDialog dialog = new SingleChoiceDialog();
			dialog.setListener(this);
			dialog.setState(contact);
			dialog.setItems(Arrays.asList(contact.phones));
			dialog.show(getChildFragmentManager(), "PhoneChoiceDialog");
		}
	}

	@Override
	public void onItemSelected(Object state, int position) {
		Contact contact = (Contact)state;
		// Numbers starting with 998 get a leading plus, so 998901234567 becomes +998901234567,
		// before going into an sms: URI; the sms_body extra pre-fills the invitation text.
		String phone = contact.phones[position];
		if(phone.startsWith("998")) {
			phone = "+".concat(phone);
		}
		Uri smsUri = Uri.parse(String.format("sms:%s", phone));
		Intent sms = new Intent(Intent.ACTION_VIEW, smsUri);
		sms.putExtra("sms_body", getString(R.string.ctx_muloqot_invitation_text));
		startActivity(sms);
	}
}
