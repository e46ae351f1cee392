/*
 * Renders a flat list of FriendHomeItem, taking each position's view type straight from the item.
 * Headers get ContactsFragment.HeaderViewHolder, and every other type shares FriendViewHolder and
 * one row layout, differing only in what the bind step fills in and shows. Each bind creates one
 * click listener for the item, and onClick routes the tap by item type and the clicked view's id
 * to ItemListener. The list is kept as passed, not copied, so the caller must notify the adapter
 * after changing it. The static helpers show and mutualFriends are shared with
 * SuggestedProfilesAdapter.
 */
package uz.muloqot.app.adapter;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.util.List;

import uz.muloqot.app.R;
import uz.muloqot.app.data.model.FriendRequest;
import uz.muloqot.app.data.model.User;
import uz.muloqot.app.data.service.FriendsApi;
import uz.muloqot.app.ui.ContactsFragment;
import uz.muloqot.app.ui.FriendViewHolder;
import uz.muloqot.app.ui.TimelineItemTypes;

/**
 * The friends tab: section headers (friend_header_list_item) followed by their rows
 * (friend_item_list_item). Every action is handed to the ItemListener.
 */
public class FriendsHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Every callback is invoked from onClick; the adapter itself never changes items, so any
     * visible change after an action is up to the listener.
     */
    public interface ItemListener {
        void acceptRequest(FriendRequest request);

        void rejectRequest(FriendRequest request);

        /**
         * Called for a tap anywhere on a REQUEST, SUGGESTION or USER row outside its two buttons;
         * for a request it receives the sender.
         */
        void openProfile(User user);

        /**
         * type is the header's section type.
         */
        void showAll(int type);

        /**
         * Comes from the primary button of SUGGESTION and USER rows, with the suggestion's user
         * when one is set.
         */
        void sendFriendRequest(User user);

        void sendInvitation(FriendsApi.Contact contact);
    }

    private final List<FriendHomeItem> items;
    private final ItemListener listener;

    public FriendsHomeAdapter(List<FriendHomeItem> items, ItemListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any type other than HEADER, including an unknown value, gets the friend row.
        if (viewType == FriendHomeItem.HEADER) {
            return new ContactsFragment.HeaderViewHolder(inflater.inflate(R.layout.friend_header_list_item, parent, false));
        }
        return new FriendViewHolder(inflater.inflate(R.layout.friend_item_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FriendHomeItem item = items.get(position);
        // One listener per bind: the clicked view's id tells the row, primary and secondary apart.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any view other than primary or secondary counts as a tap on the row itself.
                FriendsHomeAdapter.this.onClick(item, v.getId());
            }
        };

        if (item.viewType == FriendHomeItem.HEADER) {
            ContactsFragment.HeaderViewHolder h = (ContactsFragment.HeaderViewHolder) holder;
            h.section.setText(item.titleRes);
            h.section.setVisibility(View.VISIBLE);
            if (item.subtitleRes != 0) {
                h.content.setText(item.subtitleRes);
                h.content.setVisibility(View.VISIBLE);
            } else {
                h.content.setVisibility(View.GONE);
            }
            h.all.setVisibility(item.showViewAll ? View.VISIBLE : View.GONE);
            // Only the button carries the listener, so tapping the header's text does nothing.
            h.all.setOnClickListener(click);
            return;
        }

        // The cast holds because onCreateViewHolder returns FriendViewHolder for every non-header
        // type.
        FriendViewHolder h = (FriendViewHolder) holder;
        Resources res = h.itemView.getResources();
        h.itemView.setOnClickListener(click);
        h.primary.setOnClickListener(click);
        h.secondary.setOnClickListener(click);
        // Rows are recycled, so every view is reset here.
        h.content.setVisibility(View.GONE);
        h.primary.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the button's space in the row; only REQUEST rows make it visible, and a
        // friend's row removes it entirely.
        h.secondary.setVisibility(View.INVISIBLE);

        switch (item.viewType) {
            case FriendHomeItem.REQUEST:
                User sender = item.request.getUser();
                show(h, sender.getAvatarUrl(), sender.displayName, mutualFriends(res, sender.mutualFriendsCount));
                h.content.setText(R.string.this_user_offered_you_friendship);
                h.content.setVisibility(View.VISIBLE);
                h.primary.setText(R.string.confirm);
                h.secondary.setText(R.string.reject);
                h.secondary.setVisibility(View.VISIBLE);
                break;

            case FriendHomeItem.SUGGESTION:
            case FriendHomeItem.USER:
                User user = getUser(item);
                // A suggestion's own mutual count wins over the user's; a USER item has no
                // suggestion and falls back to user.mutualFriendsCount.
                int mutual = item.suggestion != null ? item.suggestion.getMutualFriendsCount() : user.mutualFriendsCount;
                show(h, user.getAvatarUrl(), user.displayName, mutualFriends(res, mutual));
                // isFriend is tested first, so a user flagged as both friend and request-sent
                // shows no buttons and no note.
                if (user.isFriend) {
                    h.primary.setVisibility(View.GONE);
                    h.secondary.setVisibility(View.GONE);
                } else if (user.isRequestSent) {
                    h.content.setText(R.string.friendship_request_has_been_sent);
                    h.content.setVisibility(View.VISIBLE);
                    h.primary.setVisibility(View.GONE);
                } else {
                    h.primary.setText(R.string.become_friends);
                }
                break;

            case FriendHomeItem.CONTACT:
                // Contacts pass no avatar URL and no info, so the row shows the placeholder avatar
                // and hides the info line.
                show(h, null, item.contact.name, null);
                h.primary.setText(R.string.invite);
                break;
        }
    }

    private static User getUser(FriendHomeItem item) {
        // The suggestion is checked first; only SUGGESTION items set it, so USER items read the
        // user field.
        return item.suggestion != null ? item.suggestion.getUser() : item.user;
    }

    private void onClick(FriendHomeItem item, int viewId) {
        switch (item.viewType) {
            case FriendHomeItem.HEADER:
                listener.showAll(item.type);
                break;

            case FriendHomeItem.REQUEST:
                if (viewId == R.id.primary) {
                    listener.acceptRequest(item.request);
                } else if (viewId == R.id.secondary) {
                    listener.rejectRequest(item.request);
                } else {
                    listener.openProfile(item.request.getUser());
                }
                break;

            case FriendHomeItem.SUGGESTION:
            case FriendHomeItem.USER:
                if (viewId == R.id.primary) {
                    listener.sendFriendRequest(getUser(item));
                } else if (viewId != R.id.secondary) {
                    listener.openProfile(getUser(item));
                }
                break;

            case FriendHomeItem.CONTACT:
                // A contact has no profile; only its invite button acts.
                if (viewId == R.id.primary) {
                    listener.sendInvitation(item.contact);
                }
                break;
        }
    }

    /**
     * A null avatar URL shows ic_no_avatar; an empty info hides the info line.
     */
    static void show(FriendViewHolder h, String avatarUrl, String displayName, String infoText) {
        Picasso picasso = Picasso.with(h.avatar.getContext());
        // Cancelling first stops a slower load started for this recycled view's previous item from
        // landing on the current row.
        picasso.cancelRequest(h.avatar);
        if (avatarUrl != null) {
            picasso.load(TimelineItemTypes.PostViewHolder.getThumbUrl(avatarUrl)).into(h.avatar);
        } else {
            h.avatar.setImageResource(R.drawable.ic_no_avatar);
        }
        h.name.setText(displayName);
        h.info.setText(infoText);
        // TextUtils.isEmpty treats null and an empty string alike, so both hide the line.
        h.info.setVisibility(TextUtils.isEmpty(infoText) ? View.GONE : View.VISIBLE);
    }

    static String mutualFriends(Resources res, int count) {
        // A count of zero or less gives null, which show turns into a hidden line; a count of 3
        // passes 3 both as the plural quantity and as the format argument.
        return count > 0 ? res.getQuantityString(R.plurals.x_mutual_friends, count, count) : null;
    }
}
