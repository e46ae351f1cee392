/*
 * Shows one of three lists for a user: pending friend requests, that user's friends, or other
 * profiles with an option to send a request. The type field selects the list. On first creation,
 * the arguments supply the user and type and one network load runs. The three responses are saved
 * to instance state as Gson JSON and read back, so a restore triggers a reload only for a list
 * that was never fetched. One RecyclerView adapter reads whichever field matches type. Row taps
 * open the profile, and the row buttons accept or reject a request or send one, each followed by a
 * reload of the list.
 */
package uz.muloqot.app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.afollestad.materialdialogs.MaterialDialogCompat;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

import uz.muloqot.app.R;
import uz.muloqot.app.config.Settings;
import uz.muloqot.app.data.callback.BaseApiCallback;
import uz.muloqot.app.data.model.FriendRequest;
import uz.muloqot.app.data.model.User;
import uz.muloqot.app.data.service.FriendsApi;
import uz.muloqot.app.data.service.support.ToastCallback;
import uz.muloqot.app.manager.FriendManager;
import uz.muloqot.app.manager.callback.BaseCallback;

public class FriendsTabFragment extends BaseFragment implements View.OnClickListener {

  /**
   * The key under which a user is passed as Gson JSON; it is used in arguments, saved state and
   * the Intent sent to ProfileTimelineActivity.
   */
  public static final String USER = "USER";

  /**
   * These keys hold each list as Gson JSON in saved state.
   */
  private static final String BUNDLE_REQUESTS = "REQUESTS";
  private static final String BUNDLE_FRIENDS = "FRIENDS";
  private static final String BUNDLE_MULOQOT = "MULOQOT";

  @Inject Gson gson;
  @Inject Settings settings;
  @Inject FriendsApi friendsApi;
  @Inject FriendManager friendManager;

  @InjectView(R.id.friend_list) RecyclerView friendsList;
  @InjectView(R.id.loading) View loading;
  @InjectView(R.id.empty_view) TextView emptyView;

  /**
   * Each stays null until its list is loaded or restored, and the adapter reads only the one that
   * matches type.
   */
  private FriendsApi.Requests requests;
  private FriendsApi.Friends friends;
  private FriendsApi.Muloqot muloqot;

  private User user;
  // 1: friend requests, 3: friends, 4: muloqot profiles
  private int type;
  /**
   * True when the shown user has the same id as the user held by Settings; otherwise init forces
   * type to 3.
   */
  private boolean isItMe;
  /**
   * The root is kept for the fragment's lifetime, so a later onCreateView reuses it instead of
   * inflating and loading again.
   */
  private View root;

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    if (root == null) {
      root = inflater.inflate(R.layout.friends, container, false);
      // Injection must come before any use of friendsList, loading or emptyView.
      Views.inject(this, root);
      friendsList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
      // The adapter reads fragment fields directly, so every change to requests, friends or
      // muloqot must be followed by notifyDataSetChanged.
      friendsList.setAdapter(new FriendsAdapter());

      // Restored state usually holds the lists, so the spinner is hidden straight away. The list
      // for the current type is fetched only if it was not yet loaded when state was saved.
      if (null != savedInstanceState) {
        init(savedInstanceState);
        friendsList.getAdapter().notifyDataSetChanged();
        loading.setVisibility(View.GONE);
        // Example: a list that was null at save time was written as the JSON "null", which parses
        // back to null, so this check still finds it missing and loads it.
        if ((type == 1 && null == requests) || (type == 3 && null == friends) || (type == 4 && null == muloqot)) {
          load();
        }
      } else {
        init(getArguments());
        load();
      }
      
    } else {
      // A view can have only one parent, so the kept root is detached from its old container
      // before it is returned for reattachment.
      if ((root.getParent()) != null) {
        ((ViewGroup) root.getParent()).removeView(root);
      }
      // Injection runs again so the view fields point into the reused root.
      Views.inject(this, root);
    }
    return root;
  }

  private void init(Bundle bundle) {
    String requestsJson = bundle.getString(BUNDLE_REQUESTS);
    // Empty or missing strings leave the field unchanged, while "null" parses to null.
    if (!TextUtils.isEmpty(requestsJson)) {
      requests = gson.fromJson(requestsJson, FriendsApi.Requests.class);
    }
    String friendsJson = bundle.getString(BUNDLE_FRIENDS);
    if (!TextUtils.isEmpty(friendsJson)) {
      friends = gson.fromJson(friendsJson, FriendsApi.Friends.class);
    }
    String muloqotJson = bundle.getString(BUNDLE_MULOQOT);
    if (!TextUtils.isEmpty(muloqotJson)) {
      muloqot = gson.fromJson(muloqotJson, FriendsApi.Muloqot.class);
    }

    String userJson = bundle.getString(USER);
    if (!TextUtils.isEmpty(userJson)) {
      user = gson.fromJson(userJson, User.class);
    }
    if (null == user) {
      // Without a USER entry, the fragment shows the Settings user's own lists.
      user = settings.getUser();
    }
    // The type defaults to the friends list when the bundle has no TYPE.
    type = bundle.getInt("TYPE", 3);
    isItMe = user.id == settings.getUser().id;
    if (!isItMe) {
      // Example: opening another user with TYPE 1 still shows their friends, so request and
      // profile lists are only shown for the Settings user.
      type = 3;
    }
  }

  private void load() {
    // The spinner is shown for each load, and each callback's complete hides it again.
    loading.setVisibility(View.VISIBLE);
    emptyView.setVisibility(View.GONE);

    // One request body, built for user.id, serves whichever list is fetched.
    FriendsApi.Request body = new FriendsApi.Request(user.id, "previous", null, 100);
    switch (type) {
      case 4:
        friendsApi.muloqot(body, new ToastCallback<FriendsApi.Muloqot>(getActivity(), R.string.request_error) {
          @Override
          protected void success(FriendsApi.Muloqot data) {
            muloqot = data;
            friendsList.getAdapter().notifyDataSetChanged();
          }

          @Override
          protected void complete() {
            loading.setVisibility(View.GONE);
          }
        });
        break;

      case 3:
        friendsApi.friends(body, new BaseApiCallback<FriendsApi.Friends>() {
          @Override
          public void success(FriendsApi.Friends data) {
            friends = data;
            friendsList.getAdapter().notifyDataSetChanged();
            // Only the friends list turns on the empty view; the other two lists simply stay
            // empty.
            if (null == data.friends || data.friends.isEmpty()) {
              emptyView.setVisibility(View.VISIBLE);
            }
          }

          @Override
          public void networkError() {
            // Network failures and other errors are sent to separate BaseFragment helpers.
            showNoNetworkError();
          }

          @Override
          public void complete() {
            loading.setVisibility(View.GONE);
          }

          @Override
          public void error(Exception error) {
            showRequestError(error);
          }
        });
        break;

      case 1:
        friendsApi.requests(body, new ToastCallback<FriendsApi.Requests>(getActivity(), R.string.request_error) {
          @Override
          protected void success(FriendsApi.Requests data) {
            requests = data;
            friendsList.getAdapter().notifyDataSetChanged();
          }

          @Override
          protected void complete() {
            loading.setVisibility(View.GONE);
          }
        });
        break;
    }
  }

  @Override
  public void onClick(View v) {
    // The adapter registers this fragment for row taps and for both buttons, so the view id tells
    // which one was clicked.
    switch (v.getId()) {
      case R.id.root:
        // The row view is a direct child of the RecyclerView, so its child position is its adapter
        // position in the current list.
        int position = friendsList.getChildPosition(v);
        User user;
        switch (type) {
          case 1:
            user = requests.friendRequests.get(position).getUser();
            break;
          case 3:
            user = friends.friends.get(position).getUser();
            break;
          case 4:
            user = muloqot.profiles.get(position);
            break;
          default:
            return;
        }

        Intent intent = new Intent(getActivity(), ProfileTimelineActivity.class);
        intent.putExtra(USER, gson.toJson(user));
        // The current type is passed on, but init in the next screen resets it to 3 when that user
        // is not the Settings user.
        intent.putExtra("TYPE", type);
        startActivity(intent);
        break;
      case R.id.primary:
      case R.id.secondary:
        // The buttons sit two levels below the row view, so the grandparent is the view that the
        // RecyclerView can position.
        View root = (View) v.getParent().getParent();
        position = friendsList.getChildPosition(root);
        Object object;

        switch (type) {
          case 1:
            object = requests.friendRequests.get(position);
            break;
          case 3:
            object = friends.friends.get(position);
            break;
          case 4:
            object = muloqot.profiles.get(position);
            break;
          default:
            return;
        }
        // Only types 1 and 4 have actions, and type 3 rows hide both buttons in onBindViewHolder.
        switch (type) {
          case 1:
            if (v.getId() == R.id.primary) {
              acceptFriendship((FriendRequest) object);
            } else if (v.getId() == R.id.secondary) {
              ignoreFriendship((FriendRequest) object);
            }
            break;

          case 4:
            if (v.getId() == R.id.primary) {
              // In type 4 the secondary button is INVISIBLE, and an invisible view does not
              // receive taps.
              sendFriendship((User) object);
            }
            break;
        }
        break;
    }
  }

  private void acceptFriendship(FriendRequest friendRequest) {
    // On success the current list is reloaded so that the accepted request drops out.
    friendManager.acceptRequest(friendRequest, new BaseCallback<Object>() {
      @Override public void success(Object result) {
        load();
      }

      @Override public void networkError() {
        showNoNetworkError();
      }

      @Override public void apiError(Exception error) {
        showRequestError(error);
      }
    });
  }

  private void ignoreFriendship(final FriendRequest friend) {
    // Rejecting asks for confirmation first, and the close button's null listener only dismisses
    // the dialog.
    new MaterialDialogCompat.Builder(getActivity())
        .setTitle(R.string.want_to_reject_request)
        .setMessage(getString(R.string.rejecting_friend_request_from_x, friend.getUser().displayName))
        .setNegativeButton(R.string.close, null)
        .setPositiveButton(R.string.reject, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // The request's id goes in the call along with an empty body object, and a success
                // reloads the list.
                friendsApi.ignore(new Object(), friend.id, new ToastCallback<Object>(getActivity(), R.string.request_error) {
                  @Override
                  protected void success(Object data) {
                    load();
                  }
                });
              }
            }
        )
        .create().show();
  }

  private void sendFriendship(final User user) {
    // The reload lets the row show the sent-request text once the server reports isRequestSent.
    friendManager.sendFriendRequest(user.id, new BaseCallback<Object>() {
      @Override public void success(Object result) {
        load();
      }

      @Override public void networkError() {
        showNoNetworkError();
      }

      @Override public void apiError(Exception error) {
        showRequestError(error);
      }
    });
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The user is null only if saving happens before init has run.
    if (null != user) {
      outState.putString(USER, gson.toJson(user));
    }
    outState.putInt("TYPE", type);
    // Null lists are written as "null", which init reads back as null.
    outState.putString(BUNDLE_REQUESTS, gson.toJson(requests));
    outState.putString(BUNDLE_FRIENDS, gson.toJson(friends));
    outState.putString(BUNDLE_MULOQOT, gson.toJson(muloqot));
  }

  /**
   * The adapter keeps no data of its own: its count and rows come from type and the fragment's
   * list fields.
   */
  private class FriendsAdapter extends RecyclerView.Adapter<FriendViewHolder> {

    @Override
    public FriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      LayoutInflater inflater = LayoutInflater.from(getActivity());
      View view = inflater.inflate(R.layout.friend_item_list_item, parent, false);
      // The whole row view acts as the tap target for opening a profile.
      view.setOnClickListener(FriendsTabFragment.this);
      FriendViewHolder holder = new FriendViewHolder(view);
      holder.primary.setOnClickListener(FriendsTabFragment.this);
      holder.secondary.setOnClickListener(FriendsTabFragment.this);
      return holder;
    }

    @Override
    public void onBindViewHolder(FriendViewHolder holder, int position) {
      User user;
      // Any other type gives a count of 0 in getItemCount, so the default case is not reached
      // while the list shows rows.
      switch (type) {
        case 1:
          user = requests.friendRequests.get(position).getUser();
          holder.content.setText(getString(R.string.this_user_offered_you_friendship));
          // Rows are recycled, so each branch sets visibility explicitly instead of relying on
          // what the previous binding left.
          holder.content.setVisibility(View.VISIBLE);
          holder.primary.setText(getString(R.string.confirm));
          holder.primary.setVisibility(View.VISIBLE);
          holder.secondary.setText(getString(R.string.reject));
          holder.secondary.setVisibility(View.VISIBLE);
          break;

        case 3:
          user = friends.friends.get(position).getUser();
          holder.primary.setVisibility(View.GONE);
          holder.secondary.setVisibility(View.GONE);
          break;

        case 4:
          user = muloqot.profiles.get(position);
          if (user.isRequestSent) {
            holder.content.setText(R.string.friendship_request_has_been_sent);
            holder.content.setVisibility(View.VISIBLE);
            holder.primary.setVisibility(View.GONE);
            holder.secondary.setVisibility(View.GONE);
          } else {
            holder.content.setVisibility(View.GONE);
            holder.primary.setText(getString(R.string.become_friends));
            holder.primary.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the button's space in the layout, whereas GONE would remove it.
            holder.secondary.setVisibility(View.INVISIBLE);
          }
          break;

        default:
          return;
      }

      String imageUrl = user.getAvatarUrl();
      if (null != imageUrl) {
        String thumbUrl = TimelineItemTypes.PostViewHolder.getThumbUrl(imageUrl);
        Picasso.with(getActivity())
            .load(thumbUrl)
            .into(holder.avatar);
      } else {
        // A recycled row may still have a pending Picasso load for an earlier user, so it is
        // cancelled before the placeholder is set.
        Picasso.with(getActivity()).cancelRequest(holder.avatar);
        holder.avatar.setImageDrawable(getResources().getDrawable(R.drawable.ic_no_avatar));
      }
      holder.name.setText(user.displayName);
      Resources res = getResources();

      String mutualFriendsInfo = "";
      // Visibility is reset for each bind, because a recycled row may have the info view hidden
      // from an earlier user.
      holder.info.setVisibility(View.VISIBLE);
      if (user.mutualFriendsCount > 0) {
        mutualFriendsInfo = res.getQuantityString(R.plurals.x_mutual_friends, user.mutualFriendsCount, user.mutualFriendsCount);
      }
      int age = user.getAge();
      // Example: age 25 with 3 mutual friends shows the age text, a comma, then the mutual-friends
      // text; age 0 with no mutual friends hides the line.
      if (age == 0) {
        if (TextUtils.isEmpty(mutualFriendsInfo)) {
          holder.info.setVisibility(View.GONE);

        } else {
          holder.info.setText(mutualFriendsInfo);
        }
      } else {
        String ageInfo = res.getQuantityString(R.plurals.years_old, age, age);
        if (TextUtils.isEmpty(mutualFriendsInfo)) {
          holder.info.setText(ageInfo);

        } else {
          holder.info.setText(ageInfo + ", " + mutualFriendsInfo);
        }
      }
    }

    @Override
    public int getItemCount() {
      // The count stays 0 until the list for the current type has been loaded.
      int i = 0;
      switch (type) {
        case 1:
          if (null != requests) {
            i = requests.friendRequests.size();
          }
          break;
        case 3:
          if (null != friends && null != friends.friends) {
            i = friends.friends.size();
          }
          break;
        case 4:
          if (null != muloqot) {
            i = muloqot.profiles.size();
          }
          break;
      }
      return i;
    }
  }
}
