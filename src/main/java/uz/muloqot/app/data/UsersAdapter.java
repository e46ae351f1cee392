/*
 * List adapter that shows users as `UserItem` rows with a subscribe button. `getView` binds the
 * name, avatar and button state, using the shared `subscriptions` set for the state. A click calls
 * `People.connect` or `disconnect`, and on success updates that set so rows bound later show the
 * new state. Because rows are recycled, every callback checks that the row's stable id still
 * matches before changing it.
 */
package uz.muloqot.app.data;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.squareup.picasso.Picasso;

import java.util.Collection;
import java.util.List;

import uz.muloqot.app.R;
import uz.muloqot.app.data.model.Connection;
import uz.muloqot.app.data.model.HasUser;
import uz.muloqot.app.data.model.ProfileIdParam;
import uz.muloqot.app.data.model.User;
import uz.muloqot.app.data.service.People;
import uz.muloqot.app.data.service.support.ToastCallback;
import uz.muloqot.app.ui.TimelineItemTypes;
import uz.muloqot.app.ui.layout.UserItem;

public class UsersAdapter<T extends HasUser> extends ArrayAdapter<T> {

    private final Context context;
    /**
     * The same list is handed to `ArrayAdapter`, so `append` changes the adapter's data.
     * `ArrayAdapter` does not redraw on its own here; the view refreshes only after
     * `notifyDataSetChanged`.
     */
    private final List<T> users;
    private final People people;
    private final String subscriptionTag;
    private final int currentUserId;
    /**
     * Ids of users the current user is subscribed to; the click callbacks add and remove ids in
     * this caller-supplied collection.
     */
    private final Collection<Integer> subscriptions;
    private final int resource;
    private final View.OnClickListener subscribeListener;

    public UsersAdapter(Context context, int resource, List<T> users, Collection<Integer> subscriptions,
                        People people, String subscriptionTag, int currentUserId) {
        // Passes 0 as the resource, because `getView` builds rows itself from `resource`.
        super(context, 0, users);
        this.context = context;
        this.resource = resource;
        this.users = users;
        this.subscriptions = subscriptions;
        this.people = people;
        this.subscriptionTag = subscriptionTag;
        this.currentUserId = currentUserId;
        this.subscribeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSubscribeButtonClick(v);
            }
        };
    }

    public void append(List<T> users) {
        this.users.addAll(users);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public long getItemId(int position) {
        // Stable ids are user ids, so every item here must have a non-null user, although
        // `getView` skips items without one.
        return getItem(position).getUser().id;
    }

    private void handleSubscribeButtonClick(final View v) {
        // The button's direct parent must be the `UserItem`, or this cast fails.
        final UserItem item = (UserItem) v.getParent();
        final long id = item.getStableId();
        // The row shows progress until a callback sets its final state.
        item.markAsInProgress();
        if (!item.isSubscribed()) {
            people.connect(new Connection(id, subscriptionTag), new ToastCallback(context, R.string.request_error) {
                @Override
                protected void complete() {
                    // Skips rows recycled for another user while the request ran.
                    if (item.getStableId() == id) {
                        item.markAsNotSubscribed();
                    }
                }

                @Override
                protected void success(Object data) {
                    if (item.getStableId() == id) {
                        item.markAsSubscribed();
                    }
                    // The set is updated even when the row was recycled, so the next bind of this
                    // user shows them as subscribed.
                    subscriptions.add((int) id);
                }
            });
        } else {
            people.disconnect(new ProfileIdParam(id), new ToastCallback(context, R.string.request_error) {
                @Override
                protected void complete() {
                    if (item.getStableId() == id) {
                        item.markAsSubscribed();
                    }
                }

                @Override
                protected void success(Object data) {
                    if (item.getStableId() == id) {
                        item.markAsNotSubscribed();
                    }
                    // The id is narrowed to `int` and boxed to `Integer`, so it matches the
                    // elements stored by `add`.
                    subscriptions.remove((int) id);
                }
            });
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserItem view;
        if (convertView == null) {
            // A new row is built only when there is no recycled view to reuse.
            view = new UserItem(context, resource);
        } else {
            view = (UserItem) convertView;
        }
        view.setBackgroundResource(R.drawable.feed_item_background_sides);
        // One listener is shared by all rows; it finds the row from the clicked button, not from
        // `position`.
        view.button.setOnClickListener(subscribeListener);

        User user = users.get(position).getUser();
        if (user != null) {
            view.setStableId(user.id);
            String name;
            if (!TextUtils.isEmpty(user.displayName)) {
                name = user.displayName;
            } else {
                name = context.getString(R.string.name_not_specified);
            }

            view.setTitle(name);
            // For the current user the title gains a "(you)" suffix, e.g. "Ali (you)".
            if (user.id == this.currentUserId) {
                name = String.format("%s (%s)", name, context.getString(R.string.you));
            }

            view.setTitle(name);
            if (user.id == this.currentUserId) {
                // The current user's own row hides the subscribe button.
                view.button.setVisibility(View.GONE);
            } else if (subscriptions.contains(user.id)) {
                view.markAsSubscribed();
            } else {
                view.markAsNotSubscribed();
            }

            String avatarUrl = user.getAvatarUrl();
            if (avatarUrl == null) {
                // Cancelling the pending `Picasso` load on this recycled view keeps an older
                // avatar from landing after the placeholder is set.
                Picasso.with(context).cancelRequest(view.avatar);
                view.avatar.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_no_avatar));
            } else {
                // Loads a thumbnail URL derived from the avatar URL, not the full image.
                Picasso.with(context)
                        .load(TimelineItemTypes.PostViewHolder.getThumbUrl(avatarUrl))
                        .into(view.avatar);
            }
        }

        return view;
    }
}
