/*
 * Shows a vertical list of communities and opens a community's timeline when a row is tapped.
 * onCreateView binds the views and then either restores the list from JSON saved in the state
 * bundle, or shows the loading view and fetches the list through CommunityService. Both paths end
 * in populate, which installs an adapter and hides the loading view. The communities field is
 * shared state: onSaveInstanceState serializes it, the adapter shows it, and onClick indexes into
 * it by row position. Avatar loads carry one Picasso tag so they can be cancelled together.
 */
package uz.muloqot.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

import uz.muloqot.app.R;
import uz.muloqot.app.data.service.CommunityService;
import uz.muloqot.app.data.service.CommunityService.Community;
import uz.muloqot.app.data.service.support.ToastCallback;
import uz.muloqot.app.ui.BaseFragment;
import uz.muloqot.app.ui.CommunityTimelineActivity;
import uz.muloqot.app.ui.TimelineItemTypes;

public class CommunitiesFragment extends BaseFragment implements View.OnClickListener {

  private static final String COMMUNITY_AVATAR_REQUEST_TAG = "COMMUNITY_AVATAR_REQUEST";
  private static final String COMMUNITIES = "COMMUNITIES";

  @Inject Gson gson;
  @Inject CommunityService communityApi;

  @InjectView(R.id.community_list) RecyclerView communityList;
  @InjectView(R.id.loading) View loading;

  /**
   * Guava's TypeToken keeps the generic element type, so Gson builds Community objects rather than
   * generic maps.
   */
  private final Type communitiesType = new TypeToken<List<Community>>() {
  }.getType();

  /**
   * Stays null until a restore or a network load succeeds.
   */
  private List<Community> communities;

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.coms, container, false);
    Views.inject(this, view);
    // RecyclerView lays out no rows without a layout manager.
    communityList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    if (loadFromBundle(savedInstanceState)) {
      populate(communities);
    } else {
      startLoadingFromNetwork();
    }
    return view;
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString(COMMUNITIES, gson.toJson(communities, communitiesType));
  }

  /**
   * Returns true only when the bundle holds a non-empty JSON string that parses to a list. A
   * missing bundle, an empty string or a parse error returns false, and the caller then fetches
   * from the network.
   */
  private boolean loadFromBundle(Bundle bundle) {
    if (bundle != null) {
      String json = bundle.getString(COMMUNITIES);
      if (!TextUtils.isEmpty(json)) {
        try {
          communities = gson.fromJson(json, communitiesType);
          // A state saved before loading finished holds "null"; load from network then
          return communities != null;
        } catch (JsonParseException e) {
          Timber.e(e, "Failed to load communities from bundle");
        }
      }
    }
    return false;
  }

  private void populate(List<Community> communities) {
    // A new adapter is built on each call and keeps a reference to the given list.
    communityList.setAdapter(new CommunitiesAdapter(getActivity(), communities, R.layout.community_item, this));
    loading.setVisibility(View.GONE);
  }

  private void startLoadingFromNetwork() {
    loading.setVisibility(View.VISIBLE);
    // Sends an empty Filter. Failures are left to ToastCallback with the request_error string.
    communityApi.communities(new CommunityService.Filter(), new ToastCallback<List<Community>>(getActivity(), R.string.request_error) {
      @Override protected void success(List<Community> communities) {
        // The list is stored before populate so that saving state and onClick use the same list
        // the adapter shows.
        CommunitiesFragment.this.communities = communities;
        populate(communities);
      }
    });
  }

  public static class CommunityViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.avatar) ImageView avatar;
    @InjectView(R.id.title) TextView title;
    @InjectView(R.id.subscribers) TextView subscribers;
    @InjectView(R.id.description) TextView description;
    @InjectView(R.id.subscription_status) View subscriptionStatus;

    public CommunityViewHolder(View itemView) {
      super(itemView);
      Views.inject(this, itemView);
    }
  }

  @Override public void onClick(View v) {
    // The fragment is each row's click listener, so v is a row view, and its position indexes
    // communities.
    int position = communityList.getChildPosition(v);
    Community community = communities.get(position);
    Intent intent = new Intent(getActivity(), CommunityTimelineActivity.class);
    // The chosen community is handed over as a JSON string under the COMMUNITY extra.
    intent.putExtra("COMMUNITY", gson.toJson(community));
    startActivity(intent);
  }

  @Override public void onPause() {
    super.onPause();
    // Pending avatar loads are cancelled only when the activity is finishing; an ordinary pause
    // leaves them running.
    if (getActivity().isFinishing()) {
      Picasso.with(getActivity()).cancelTag(COMMUNITY_AVATAR_REQUEST_TAG);
    }
  }

  private static class CommunitiesAdapter extends RecyclerView.Adapter<CommunityViewHolder> {

    private final Context context;
    private final List<Community> communities;
    private final int resource;
    private final View.OnClickListener clickListener;

    private CommunitiesAdapter(Context context, List<Community> communities, int resource, View.OnClickListener clickListener) {
      this.context = context;
      this.communities = communities;
      this.resource = resource;
      this.clickListener = clickListener;
    }

    @Override
    public CommunityViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
      LayoutInflater inflater = LayoutInflater.from(context);
      View view = inflater.inflate(resource, viewGroup, false);
      view.setOnClickListener(clickListener);
      return new CommunityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommunityViewHolder item, int position) {
      Community community = communities.get(position);
      String avatarUrl = community.profile.getAvatarUrl();
      if (avatarUrl == null) {
        // The drawable is cleared so a recycled row doesn't keep the previous community's avatar.
        item.avatar.setImageDrawable(null);
      } else {
        // The dimen is read in pixels and also requested from the image URL. resize keeps the
        // width at that size and passes 0 as the height.
        int avatarSize = context.getResources().getDimensionPixelSize(R.dimen.community_avatar_size);
        avatarUrl = TimelineItemTypes.PostViewHolder.getResizedImageUrl(avatarUrl, avatarSize);
        Picasso.with(context).load(avatarUrl).tag(COMMUNITY_AVATAR_REQUEST_TAG).resize(avatarSize, 0).into(item.avatar);
      }
      item.title.setText(community.name);
      item.subscribers.setText(context.getResources()
                                   .getQuantityString(R.plurals.x_subscribers, community.subscriberCount, community.subscriberCount));
      boolean descriptionAvailable = !TextUtils.isEmpty(community.description);
      // Visibility is set both ways because a recycled row may come from a community with a
      // description.
      item.description.setVisibility(descriptionAvailable ? View.VISIBLE : View.GONE);
      if (descriptionAvailable) {
        item.description.setText(community.description);
      }
      // This is likewise set on every bind so a recycled row doesn't show a stale subscription
      // mark.
      item.subscriptionStatus.setVisibility(community.isSubscribed ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
      return communities.size();
    }
  }
}
