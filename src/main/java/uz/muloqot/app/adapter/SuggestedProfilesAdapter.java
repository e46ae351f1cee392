/*
 * Binds each SuggestedProfile into the shared friend row layout, building the info line from the
 * mutual-friend count and the classmate and same-institution flags, and forwards taps to
 * ItemListener with the profile's user.
 */
package uz.muloqot.app.adapter;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import uz.muloqot.app.R;
import uz.muloqot.app.data.model.SuggestedProfile;
import uz.muloqot.app.data.model.User;
import uz.muloqot.app.ui.FriendViewHolder;

/**
 * Suggested profiles as friend rows: "become friends", "ignore", and a tap opens the profile.
 */
public class SuggestedProfilesAdapter extends RecyclerView.Adapter<FriendViewHolder> {

    /**
     * Each callback receives the User taken from the SuggestedProfile, not the profile itself.
     */
    public interface ItemListener {
        void sendFriendRequest(User user);

        void ignoreSuggestion(User user);

        void openProfile(User user);
    }

    private final List<SuggestedProfile> profiles;
    private final ItemListener listener;

    /**
     * A null list shows no rows.
     */
    public SuggestedProfilesAdapter(List<SuggestedProfile> profiles, ItemListener listener) {
        this.profiles = profiles;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder never reads it.
        return profiles == null ? 0 : profiles.size();
    }

    @Override
    public FriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.friend_item_list_item, parent, false);
        return new FriendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FriendViewHolder h, int position) {
        SuggestedProfile sp = profiles.get(position);
        final User user = sp.getUser();
        Resources res = h.itemView.getResources();

        // Mutual friends, then classmate and same institute, joined by ", ".
        List<String> info = new ArrayList<>();
        // mutualFriends returns null for a count of zero or less, so nothing is added then.
        String mutual = FriendsHomeAdapter.mutualFriends(res, sp.getMutualFriendsCount());
        if (mutual != null) {
            info.add(mutual);
        }
        if (sp.getIsClassmate()) {
            info.add(res.getString(R.string.classmate));
        }
        // Either flag, or both, adds a single same-institute entry.
        if (sp.getSameCollege() || sp.getSameInstitute()) {
            info.add(res.getString(R.string.same_institute));
        }
        // With a positive mutual count and the classmate flag set, the two strings are joined with
        // a comma and space; with no entries the join is empty and show hides the info line.
        FriendsHomeAdapter.show(h, user.getAvatarUrl(), user.displayName, TextUtils.join(", ", info));
        // Every visibility and label is set on each bind, because holders are recycled between
        // rows.
        h.content.setVisibility(View.GONE);
        h.primary.setText(R.string.become_friends);
        h.primary.setVisibility(View.VISIBLE);
        h.secondary.setText(R.string.ignore);
        h.secondary.setVisibility(View.VISIBLE);

        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any id other than the two buttons, including the row's own, opens the profile.
                switch (v.getId()) {
                    case R.id.primary:
                        listener.sendFriendRequest(user);
                        break;
                    case R.id.secondary:
                        listener.ignoreSuggestion(user);
                        break;
                    default:
                        listener.openProfile(user);
                        break;
                }
            }
        };
        h.itemView.setOnClickListener(click);
        h.primary.setOnClickListener(click);
        h.secondary.setOnClickListener(click);
    }
}
