/*
 * Shows the friends home screen as one list that groups requests, suggestions, friends, contacts
 * who are on MULOQOT and other contacts. load asks the API for a short preview of each section,
 * with this fragment as the callback. success keeps the response and setAdapter turns it into
 * section headers and rows, also storing the totals that FriendsActivity uses for its tab labels.
 * Row actions accept, reject or send requests, open a profile, open the full tab or send an SMS
 * invitation. Each change that succeeds calls load again, so the list is rebuilt from fresh data.
 * The response is kept as JSON in saved state, so recreating the fragment can show it without a
 * new request.
 */
package uz.muloqot.app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.Views;

import com.afollestad.materialdialogs.MaterialDialogCompat;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

import uz.muloqot.app.R;
import uz.muloqot.app.adapter.FriendHomeItem;
import uz.muloqot.app.adapter.FriendsHomeAdapter;
import uz.muloqot.app.config.Settings;
import uz.muloqot.app.data.model.Friend;
import uz.muloqot.app.data.model.FriendRequest;
import uz.muloqot.app.data.model.JSend;
import uz.muloqot.app.data.model.SuggestedProfile;
import uz.muloqot.app.data.model.User;
import uz.muloqot.app.data.service.FriendsApi;
import uz.muloqot.app.data.service.support.ToastCallback;
import uz.muloqot.app.event.FriendEvent;
import uz.muloqot.app.manager.FriendManager;
import uz.muloqot.app.manager.callback.BaseCallback;
import uz.muloqot.app.ui.dialog.SingleChoiceDialog;

/**
 * Friends list fragment
 */
public class FriendsFragment extends BaseFragment implements Callback<JSend<FriendsApi.HomeResponse>>, SingleChoiceDialog.ItemSelectedListener {

    @Inject
    Settings settings;
    @Inject
    FriendsApi friendsApi;
    @Inject
    Gson gson;
    @Inject
    FriendManager friendManager;
    FriendsHomeAdapter mFriendsHomeAdapter;

    /**
     * Bundle key for the JSON form of homeResponse.
     */
    private static final String HOME_RESPONSE = "HOME_RESPONSE";
    /**
     * Page size sent to the API, so each section shows up to this many rows before "view all".
     */
    private static final int ITEM_PER_SECTION_COUNT = 2;
    public static final String POSITION = "POSITION";

    @InjectView(R.id.friend_list)
    RecyclerView friendsList;
    @InjectView(R.id.loading)
    View loading;
    /**
     * Last data received; it is null until the first success, and while it is null a new view
     * triggers load instead of drawing.
     */
    private FriendsApi.HomeResponse homeResponse;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null response is stored as the JSON text "null", which reads back as null in onCreate,
        // so the next view loads again.
        outState.putString(HOME_RESPONSE, gson.toJson(homeResponse));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            homeResponse = gson.fromJson(savedInstanceState.getString(HOME_RESPONSE), FriendsApi.HomeResponse.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound before friendsList and loading are used; load and setAdapter both depend
        // on them.
        View root = inflater.inflate(R.layout.friends, container, false);
        Views.inject(this, root);

        friendsList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Restored data is drawn at once, while a fresh fragment shows the spinner and waits for
        // the network.
        if (homeResponse == null) {
            load();
        } else {
            setAdapter();
        }

        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerToEventBus();
    }

    private void load() {
        loading.setVisibility(View.VISIBLE);
        // Asks for the current user's home data with a direction of "previous", no cursor, and
        // ITEM_PER_SECTION_COUNT rows per section; the answer comes back to success or failure
        // below.
        FriendsApi.Request request = new FriendsApi.Request(settings.getUser().id, "previous", null, ITEM_PER_SECTION_COUNT);
        friendsApi.home(request, this);
    }

    @Override
    public void success(JSend<FriendsApi.HomeResponse> jSend, Response response) {
        // Replaces the old data as a whole, so a reload after any friendship change redraws every
        // section.
        homeResponse = jSend.data;
        setAdapter();
    }

    /**
     * Only a sent or accepted request reloads; other event types leave the list as it is.
     */
    public void onEvent(FriendEvent event) {
        switch (event.getType()) {
            case REQUEST_SENT:
            case REQUEST_ACCEPTED:
                load();
                break;
            default:
                break;
        }
    }

    @Override
    public void failure(RetrofitError error) {
        // The spinner is hidden but the previous list, if any, stays on screen.
        Timber.d(error, "Failed to retrieve friends");
        Toast.makeText(getActivity(), R.string.request_error, Toast.LENGTH_LONG).show();
        
        loading.setVisibility(View.GONE);
    }

    public void setAdapter() {
        // Argument order matches the tab order in FriendsActivity, which reads these counts back
        // to label its tabs.
        settings.setFriendTabCounts(homeResponse.requestsCount, homeResponse.suggestionsCount,
                homeResponse.friendsCount, homeResponse.nonFriendContactsCount,
                homeResponse.nonProfileContactsCount);

        // Flat list where each section that has rows adds one header item followed by its rows; a
        // section whose list is null or empty is left out, header included.
        final List<FriendHomeItem> items = new ArrayList<>();
        if (homeResponse.requests != null && !homeResponse.requests.isEmpty()) {
            boolean showViewAll = false;
            // "View all" appears only when more exist than were sent, e.g. 2 requests shown out of
            // requestsCount 5.
            if (homeResponse.requests.size() < homeResponse.requestsCount) {
                showViewAll = true;
            }
            items.add(new FriendHomeItem(R.string.offers, 0, FriendsActivity.REQUESTS, showViewAll));
            for (FriendRequest req : homeResponse.requests) {
                items.add(new FriendHomeItem(req));
            }
        }
        if (homeResponse.suggestedProfiles != null && !homeResponse.suggestedProfiles.isEmpty()) {
            boolean showViewAll = false;
            if (homeResponse.suggestedProfiles.size() < homeResponse.suggestionsCount) {
                showViewAll = true;
            }
            items.add(new FriendHomeItem(R.string.suggestions, R.string.suggestions_for_friendship, FriendsActivity.SUGGESTIONS, showViewAll));
            for (SuggestedProfile sp : homeResponse.suggestedProfiles) {
                items.add(new FriendHomeItem(sp));
            }
        }
        if (homeResponse.friends != null && !homeResponse.friends.isEmpty()) {
            boolean showViewAll = false;
            if (homeResponse.friends.size() < homeResponse.friendsCount) {
                showViewAll = true;
            }
            items.add(new FriendHomeItem(R.string.friends, 0, FriendsActivity.FRIENDS, showViewAll));
            for (Friend friend : homeResponse.friends) {
                items.add(new FriendHomeItem(friend.getUser(), FriendsActivity.FRIENDS));
            }
        }
        if (homeResponse.nonFriendContactProfiles != null && !homeResponse.nonFriendContactProfiles.isEmpty()) {
            boolean showViewAll = false;
            if (homeResponse.nonFriendContactProfiles.size() < homeResponse.nonFriendContactsCount) {
                showViewAll = true;
            }
            items.add(new FriendHomeItem(R.string.in_muloqot, 0, FriendsActivity.MULOQOT, showViewAll));
            for (User user : homeResponse.nonFriendContactProfiles) {
                items.add(new FriendHomeItem(user, FriendsActivity.FRIENDS));
            }
        }
        if (homeResponse.otherContacts != null && !homeResponse.otherContacts.isEmpty()) {
            boolean showViewAll = homeResponse.otherContacts.size() < homeResponse.nonProfileContactsCount;
            // The literal 5 equals FriendsActivity.CONTACTS, so this header's "view all" opens the
            // contacts tab.
            items.add(new FriendHomeItem(R.string.other_contacts, R.string.ctx_non_muloqot_contacts_invitaton_instructions, 5, showViewAll));
            for (FriendsApi.Contact contact : homeResponse.otherContacts) {
                items.add(new FriendHomeItem(contact));
            }
        }

        friendsList.setAdapter(new FriendsHomeAdapter(items, new FriendsHomeAdapter.ItemListener() {

            @Override
            public void acceptRequest(FriendRequest friend) {
                acceptFriendship(friend);
            }

            @Override
            public void rejectRequest(FriendRequest friend) {
                ignoreFriendship(friend);
            }

            @Override
            public void openProfile(User friend) {
                // Request code 0; onActivityResult reloads when the profile screen returns a
                // nonzero ACTION_CODE.
                startActivityForResult(new Intent(getActivity(), ProfileTimelineActivity.class)
                                .putExtra("USER", gson.toJson(friend))
                        , 0);
            }

            @Override
            public void showAll(int type) {
                // Passes the section's tab constant as ACTIVE, which FriendsActivity turns into
                // the matching page.
                startActivity(new Intent(getActivity(), FriendsActivity.class).putExtra(FriendsActivity.ACTIVE, type));
            }

            @Override
            public void sendFriendRequest(User friend) {
                sendFriendship(friend);
            }

            @Override
            public void sendInvitation(FriendsApi.Contact contact) {
                FriendsFragment.this.sendInvitation(contact);
            }
        }));

        // Hidden only after the new adapter is set, so the spinner covers the whole rebuild.
        loading.setVisibility(View.GONE);
    }

    private void acceptFriendship(FriendRequest friendRequest) {
        // Reloads on success so the accepted request leaves the list; network and API errors go to
        // the base fragment's helpers.
        friendManager.acceptRequest(friendRequest, new BaseCallback<Object>() {
            @Override
            public void success(Object resp) {
                load();
            }

            @Override
            public void networkError() {
                showNoNetworkError();
            }

            @Override
            public void apiError(Exception e) {
                showRequestError(e);
            }
        });
    }

    private void ignoreFriendship(final FriendRequest friend) {
        // Asks for confirmation first; only the reject button sends the ignore call, with an empty
        // body. Success reloads the list, and a failure is handled by ToastCallback with
        // request_error.
        new MaterialDialogCompat.Builder(getActivity())
                .setTitle(R.string.want_to_reject_request)
                .setMessage(getString(R.string.rejecting_friend_request_from_x, friend.getUser().displayName))
                .setNegativeButton(R.string.close, null)
                .setPositiveButton(R.string.reject, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        friendsApi.ignore(new Object(), friend.id, new ToastCallback<Object>(getActivity(), R.string.request_error) {
                            @Override
                            protected void success(Object data) {
                                load();
                            }
                        });
                    }
                })
                .create().show();
    }

    private void sendFriendship(User friend) {
        // Same flow as accepting: reload on success, base helpers on error.
        friendManager.sendFriendRequest(friend.id, new BaseCallback<Object>() {
            @Override
            public void success(Object resp) {
                load();
            }

            @Override
            public void networkError() {
                showNoNetworkError();
            }

            @Override
            public void apiError(Exception e) {
                showRequestError(e);
            }
        });
    }

    private void sendInvitation(FriendsApi.Contact contact) {
        // No phone means nothing to text, so the invitation is dropped with a warning. A single
        // phone is used directly, and several open a choice dialog that carries the contact as its
        // state and reports the pick to onItemSelected.
        if (contact.phones.length == 0) {
            Timber.w("No phones, canceling invitation");
        } else if (contact.phones.length == 1) {
            onItemSelected(contact, 0);
        } else {
            final SingleChoiceDialog dialog = new SingleChoiceDialog();
            dialog.setListener(this);
            dialog.setState(contact);
            dialog.setItems(Arrays.asList(contact.phones));
            dialog.show(getChildFragmentManager(), "PhoneChoiceDialog");
        }
    }

    @Override
    public void onItemSelected(Object state, int position) {
        FriendsApi.Contact contact = (FriendsApi.Contact) state;
        // position is an index into contact.phones, either 0 for a single phone or the row picked
        // in the dialog.
        String phone = contact.phones[position];
        // Numbers beginning with 998 get a leading plus, e.g. "99812" becomes "+99812"; all others
        // are left unchanged.
        if (phone.startsWith("998")) {
            phone = "+" + phone;
        }
        // Opens a messaging app on an sms: URI with the invitation text prefilled in sms_body; the
        // user still sends it there.
        Uri uri = Uri.parse(String.format("sms:%s", phone));
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        it.putExtra("sms_body", getString(R.string.ctx_muloqot_invitation_text));
        startActivity(it);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No result data means no change was reported; any nonzero ACTION_CODE reloads, whatever
        // the request code.
        if (data == null) {
            return;
        }
        int actionCode = data.getIntExtra("ACTION_CODE", 0);
        if (actionCode != 0) {
            load();
        }
    }
}
