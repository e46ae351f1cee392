/*
 * Lists the users a profile is subscribed to, each row with a subscribe or unsubscribe button. The
 * list is loaded once through SubscriptionPages and kept on the fragment, so a recreated view
 * binds it again without a new request. mySubscribedIds and inProgress are handed to the adapter
 * by reference: the button listener changes them around people.connect or disconnect calls, then
 * notifyDataSetChanged rebinds the rows from them. A row tap opens ProfileInfoActivity for that
 * row's user.
 */
package uz.muloqot.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Views;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import uz.muloqot.app.R;
import uz.muloqot.app.config.Settings;
import uz.muloqot.app.data.model.Connection;
import uz.muloqot.app.data.model.ProfileIdParam;
import uz.muloqot.app.data.model.Subscription;
import uz.muloqot.app.data.model.User;
import uz.muloqot.app.data.service.People;
import uz.muloqot.app.data.service.SubscriptionService;
import uz.muloqot.app.data.service.support.SubscriptionPages;
import uz.muloqot.app.data.service.support.ToastCallback;
import uz.muloqot.app.ui.BaseFragment;
import uz.muloqot.app.ui.ProfileInfoActivity;
import uz.muloqot.app.ui.TimelineItemTypes;
import uz.muloqot.app.ui.layout.UserItem;

/**
 * This fragment implements the subscription list.
 */
public class SubsFragment extends BaseFragment {

  /**
   * Filled by SubsFragment$$InjectAdapter.injectMembers, which also injects the BaseFragment
   * members.
   */
  @Inject
  Settings settings;
  @Inject
  SubscriptionService subscriptionService;
  @Inject
  People people;

  private View.OnClickListener onClickListener;

  private TextView empty;
  private ListView subsList;

  /**
   * Users the current user follows. Taken from the MY_SUBSCRIBED_IDS argument or, when that is
   * absent, built from the first loaded list.
   */
  private List<Integer> mySubscribedIds;
  /**
   * Null until the first load succeeds. After that, onCreateView shows it directly.
   */
  private List<Subscription> subscriptions;

  /**
   * Ids of subscriptions whose subscribe/unsubscribe request is in progress.
   */
  private List<Integer> inProgress = new ArrayList<Integer>();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final Bundle args = getArguments();
    if (args != null) {
      mySubscribedIds = args.getIntegerArrayList("MY_SUBSCRIBED_IDS");
    }
    
    final ViewGroup v = (ViewGroup) inflater.inflate(R.layout.listview, container, false);
    subsList = Views.findById(v, R.id.list);
    empty = Views.findById(v, R.id.empty);

    subsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // selected user.
        Intent profileScreen = new Intent(getActivity(), ProfileInfoActivity.class);
        profileScreen.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The adapter's item ids are user ids, so id is the tapped row's user id.
        profileScreen.putExtra("USER_ID", (int) id);
        startActivity(profileScreen);
      }
    });

    // One listener serves every row. The button's parent must be a UserItem, whose stable id
    // getView sets to the user id.
    onClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // selected Subscribe/Unsubscribe button.
        final UserItem item = (UserItem) view.getParent();
        item.markAsInProgress();
        final long id = item.getStableId();

        // Recorded before the request, so a row rebound while the request is pending still shows
        // progress. complete removes the id again.
        inProgress.add((int) id);
        if (!item.isSubscribed()) {
          // we need to subscribe, so we connect.
          people.connect(
              new Connection(id, "addressbook"),
              new ToastCallback<Object>(getActivity(), R.string.request_error) {

                // The Integer cast picks List.remove(Object), which removes the id by value.
                // remove(int) would treat the id as a position.
                @Override
                protected void complete() {
                  // this subscription are no longer in progress.
                  inProgress.remove((Integer) (int) id);
                }

                @Override
                protected void success(Object data) {
                  // subscribed successfully.
                  mySubscribedIds.add((int) id);
                  item.markAsSubscribed();
                  getAdapter().notifyDataSetChanged();
                }

                @Override
                protected void fail() {
                  // revert back, because fail.
                  super.fail();
                  item.markAsNotSubscribed();
                  getAdapter().notifyDataSetChanged();
                }

                // Errors go through fail, so both outcomes put the button back to its earlier
                // state.
                @Override
                protected void error() {
                  fail();
                }
              }
          );
        } else {
          // we need to unsubscribe, so we disconnect.
          people.disconnect(
              new ProfileIdParam(id),
              new ToastCallback<Object>(getActivity(), R.string.request_error) {

                @Override
                protected void complete() {
                  // this subscription are no longer in progress.
                  inProgress.remove((Integer) (int) id);
                }

                @Override
                protected void success(Object data) {
                  // unsubscribed successfully.
                  mySubscribedIds.remove((Integer) (int) id);
                  item.markAsNotSubscribed();
                  getAdapter().notifyDataSetChanged();
                }

                @Override
                protected void fail() {
                  // revert back, because fail.
                  super.fail();
                  item.markAsSubscribed();
                  getAdapter().notifyDataSetChanged();
                }

                @Override
                protected void error() {
                  fail();
                }
              }
          );
        }
      }
    };
    // Hidden until a non-empty list is known.
    subsList.setVisibility(View.GONE);
    // Non-null only when the view is recreated after an earlier successful load.
    if (subscriptions != null) {
      // we have subscriptions list, so display it.
      if (subscriptions.isEmpty()) {
        // if we have empty list.
        subsList.setVisibility(View.GONE);
        empty.setText(getString(R.string.user_x_has_not_subscribed_to_anyone_yet, args.getString("USER_NAME")));
        empty.setVisibility(View.VISIBLE);
      } else {
        subsList.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
        updateListOfSubscriptions(subscriptions);
      }
    } else {
      // perform loading subscriptions list.
      v.findViewById(R.id.empty).setVisibility(View.VISIBLE);
      // complete hides the loading empty view when the request ends. success may show it again
      // with the "not subscribed" text.
      ToastCallback<List<Subscription>> callback = new ToastCallback<List<Subscription>>(
          getActivity(),
          R.string.request_error
      ) {

        @Override
        protected void complete() {
          if (v != null && v.findViewById(R.id.empty) != null) {
            v.findViewById(R.id.empty).setVisibility(View.GONE);
          }
        }

        @Override
        protected void success(List<Subscription> subscriptions) {
          if (SubsFragment.this != null) {
            SubsFragment.this.subscriptions = subscriptions;
            if (subscriptions.isEmpty()) {
              // we have empty list, display empty text.
              subsList.setVisibility(View.GONE);
              empty.setText(empty.getContext().getString(R.string.user_x_has_not_subscribed_to_anyone_yet, args.getString("USER_NAME")));
              empty.setVisibility(View.VISIBLE);
            } else {
              // there are some subscriptions.
              subsList.setVisibility(View.VISIBLE);
              empty.setVisibility(View.GONE);
              // Only when no MY_SUBSCRIBED_IDS argument came in. The loaded list is then taken as
              // the current user's own, so every listed user starts as subscribed.
              if (mySubscribedIds == null) {

                // save all subscribed ids from this subscriptions list.
                mySubscribedIds = new ArrayList<Integer>();
                for (Subscription s : subscriptions) {
                  mySubscribedIds.add(s.user.id);
                }
              }
              // update view.
              updateListOfSubscriptions(subscriptions);
            }
          }
        }
      };

      // A missing bundle or a USER_ID of 0 both mean the current user's own subscriptions.
      int userId = args == null ? 0 : args.getInt("USER_ID", 0); 
      if (userId == 0) {
        // we need to display self subscriptions.
        SubscriptionPages.list(subscriptionService, callback);
      } else {
        // we need to display another user's subscriptions.
        SubscriptionPages.list(subscriptionService, args.getInt("USER_ID"), callback);
      }
    }

    return v;
  }

  /**
   * Null until updateListOfSubscriptions has set an adapter.
   */
  private SubscriptionsAdapter getAdapter() {
    return (SubscriptionsAdapter)subsList.getAdapter();
  }

  private void updateListOfSubscriptions(List<Subscription> subscriptions) {
    // Flags the current user's own row. For example, with myId 7, the subscription whose user id
    // is 7 gets isMe, so its button is hidden and "(you)" is added to its title.
    int myId = settings.getUser().id;
    for (Subscription subscription : subscriptions) {
      if (subscription.user.id == myId) {

        // current user equals the selected user.
        subscription.isMe = true;
      }
    }
    // The adapter needs a Context. While the fragment is detached, the list keeps its old adapter.
    if (getActivity() != null) {

      // sets list of subscriptions to the list view.
      subsList.setAdapter(new SubscriptionsAdapter(getActivity(), R.layout.subscribe_list_item, subscriptions,
          mySubscribedIds, inProgress, onClickListener));
    }
  }
  
  /**
   * Binds each row from the shared lists at bind time, so changes to them appear after
   * notifyDataSetChanged.
   */
  static class SubscriptionsAdapter extends ArrayAdapter<Subscription> {

    private final Context context;
    private final int resourceId;
    private final List<Subscription> subscriptions;
    private final List<Integer> mySubscribedIds;
    private final List<Integer> inProgress;
    private final View.OnClickListener onClickListener;

    public SubscriptionsAdapter(Context context, int resourceId, List<Subscription> subscriptions,
        List<Integer> mySubscribedIds, List<Integer> inProgress, View.OnClickListener onClickListener) {
      super(context, resourceId, subscriptions);
      this.context = context;
      this.resourceId = resourceId;
      this.subscriptions = subscriptions;
      this.mySubscribedIds = mySubscribedIds;
      this.inProgress = inProgress;
      this.onClickListener = onClickListener;
    }

    /**
     * Stable ids are the user ids returned by getItemId.
     */
    @Override
    public boolean hasStableIds() {
      return true;
    }

    @Override
    public long getItemId(int position) {
      return subscriptions.get(position).user.id;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // recycle view.
      UserItem item = convertView == null ? new UserItem(context, resourceId) : (UserItem) convertView;
      // Set on every bind, because recycled rows are reused for other users.
      item.button.setOnClickListener(onClickListener);
      Subscription subscription = subscriptions.get(position);
      // A null entry leaves the recycled view showing its previous content.
      if (subscription != null) {
        User user = subscription.user;
        item.setStableId(user.id);

        // set up userItem.
        String title = !TextUtils.isEmpty(user.displayName) ? user.displayName
            : context.getString(R.string.name_not_specified);
        if (subscription.isMe) {
          title = String.format("%s (%s)", title, context.getString(R.string.you));
        }
        item.setTitle(title);
        if (subscription.isMe) {
          item.button.setVisibility(View.GONE);
        } else {
          item.button.setVisibility(View.VISIBLE);
          // A pending request takes precedence over the subscribed state.
          if (inProgress.contains(user.id)) {
            item.markAsInProgress();
          } else if (mySubscribedIds.contains(user.id)) {
            item.markAsSubscribed();
          } else {
            item.markAsNotSubscribed();
          }
        }
        String avatarUrl = user.getAvatarUrl();
        // Loads the thumbnail URL that PostViewHolder.getThumbUrl derives from the avatar URL.
        if (avatarUrl != null) {
          final String thumbUrl = TimelineItemTypes.PostViewHolder.getThumbUrl(avatarUrl);
          Picasso.with(context)
              .load(thumbUrl)
              .into(item.avatar);
        } else {
          // Cancels any load still pending for this recycled row, so an earlier user's avatar
          // cannot replace the placeholder.
          Picasso.with(context).cancelRequest(item.avatar);
          item.avatar.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_no_avatar));
        }
      }
      return item;
    }
  }
}
