/*
 * Backs a timeline list with a mutable list of TimelinePost, merges server-provided suggestions
 * into it at given positions, and builds one row view per item type. Posts pass through
 * removeUnknownTypes on construction, prepend and append. setSuggestedPosts, append and an
 * empty-list prepend re-run invalidateSuggestedPosts, which strips suggested items and reinserts
 * them at their position plus mSuggestionOffset. getView reuses rows whose tagged type matches and
 * attaches a PostFooter to rows with a like button. That footer sends like or unlike requests and
 * opens the comment and share screens for a result.
 */
package uz.muloqot.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Views;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import uz.muloqot.app.R;
import uz.muloqot.app.data.model.Model;
import uz.muloqot.app.data.model.SuggestedPost;
import uz.muloqot.app.data.model.SuggestedProfile;
import uz.muloqot.app.data.model.TimelinePost;
import uz.muloqot.app.data.service.support.ApiCallback;
import uz.muloqot.app.data.service.support.ToastCallback;
import uz.muloqot.app.ui.CommentsActivity;
import uz.muloqot.app.ui.NewPostActivity;
import uz.muloqot.app.ui.TimelineItemTypes;
import uz.muloqot.app.ui.TimelineItemTypes.PostViewHolder;
import uz.muloqot.app.ui.TimelineItemTypes.ViewHolder;
import uz.muloqot.app.ui.fragment.TimelineFragment;

public class TimelineAdapter extends ArrayAdapter<TimelinePost> implements View.OnClickListener {
    private final Context context;
    private final TimelineFragment fragment;
    /**
     * This is the same list instance handed to the ArrayAdapter superclass, so changes made here
     * are what getCount and getItem see.
     */
    private final List<TimelinePost> posts;
    private List<SuggestedPost> suggestedPosts;
    /**
     * Added to each suggestion's server position; it grows by the number of prepended posts once
     * any suggestion has been inserted.
     */
    private int mSuggestionOffset = 0;
    /**
     * Set once any suggestion is inserted and never cleared here; prepend shifts the offset only
     * while it is true.
     */
    private boolean mHasSuggestedPost = false;

    private boolean fromCache;

    public TimelineAdapter(Context context, TimelineFragment fragment, List<TimelinePost> posts, boolean fromCache) {
        super(context, 0, posts);
        this.context = context;
        this.fragment = fragment;
        // Prunes the caller's list in place, so the caller's own list also loses those items.
        removeUnknownTypes(posts);
        this.posts = posts;
        this.fromCache = fromCache;
    }

    public void setSuggestedPosts(List<SuggestedPost> suggestedPosts) {
        this.suggestedPosts = suggestedPosts;
        invalidateSuggestedPosts();
    }

    /**
     * Remove all SuggestedPost objects and add them again
     */
    private void invalidateSuggestedPosts() {
        // Example: posts [A,B,C], offset 0 and one suggestion S at position 1 give [A,S,B,C]. A
        // suggestion at position 5 on a three-item list is past the end and is dropped.
        if (posts != null && suggestedPosts != null) {
            List<TimelinePost> temp = new ArrayList<>();
            for (TimelinePost post : posts) {
                if (post.isSuggested())
                    temp.add(post);
            }
            posts.removeAll(temp);

            // Size after stripping. The check below fires if any suggestion was stripped or
            // inserted back.
            int size = posts.size();

            for (SuggestedPost sp : suggestedPosts) {
                // Positions apply to the list as it grows, so each earlier insertion shifts what
                // later positions point at.
                int pos = sp.getPosition() + mSuggestionOffset;

                TimelinePost post = sp;
                // A SUGGESTED_POST wraps a real post, and the wrapped post is inserted instead of
                // the wrapper.
                if ("SUGGESTED_POST".equals(sp.getType())) {
                    post = sp.getPost();
                }

                // Profile suggestions with no profiles left are not shown.
                if ("SUGGESTED_PROFILES".equals(sp.getType()) && (sp.getSuggestedProfiles() == null || sp.getSuggestedProfiles().isEmpty())) {
                    continue;
                }

                // Skips an item that is already present by equals, so a duplicate suggestion is
                // inserted only once.
                if (posts.contains(post))
                    continue;

                // Inserts only when pos is at most the current size; a position beyond the end is
                // left out.
                if (posts.size() == pos) {
                    posts.add(post);
                    mHasSuggestedPost = true;
                } else if (posts.size() > pos) {
                    posts.add(pos, post);
                    mHasSuggestedPost = true;
                }
            }

            if (posts.size() != size || !temp.isEmpty()) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Removes each suggested profile whose user id matches from every profile group and drops
     * groups left empty. The list is rebuilt only if something was removed. id is unboxed, so it
     * must not be null.
     */
    public void removeSuggestedUser(Integer id) {
        if (suggestedPosts != null) {
            boolean dataSetChanged = false;
            Iterator<SuggestedPost> spIterator = suggestedPosts.iterator();
            while (spIterator.hasNext()) {
                SuggestedPost sp = spIterator.next();
                if ("SUGGESTED_PROFILES".equals(sp.getType()) && sp.getSuggestedProfiles() != null) {
                    Iterator<SuggestedProfile> iterator = sp.getSuggestedProfiles().iterator();
                    while (iterator.hasNext()) {
                        SuggestedProfile spr = iterator.next();
                        if (spr != null && spr.getUser() != null && spr.getUser().id == id.intValue()) {
                            iterator.remove();
                            dataSetChanged = true;
                        }
                    }
                    // An emptied group is removed from suggestedPosts so it stays out of later
                    // rebuilds.
                    if (sp.getSuggestedProfiles().isEmpty()) {
                        spIterator.remove();
                    }
                }
            }
            if (dataSetChanged) {
                invalidateSuggestedPosts();
            }
        }
    }

    public boolean isFromCache() {
        return fromCache;
    }

    /**
     * Removes through the iterator, so the list must support removal.
     */
    private static void removeUnknownTypes(List<TimelinePost> posts) {
        Iterator<TimelinePost> iterator = posts.iterator();
        while (iterator.hasNext()) {
            TimelinePost post = iterator.next();
            if (TimelineItemTypes.getType(post) == TimelineItemTypes.UNKNOWN_TYPE)
                iterator.remove();
        }
    }

    /**
     * Returns dateUpdated of the first item that is not suggested, so the newest post is
     * expected at index 0. Returns 0 when the list is empty or holds only suggested items.
     */
    public long getNewestPostUpdatedTime() {
        if (getCount() != 0) {
            for (int i = 0; i < getCount(); i++) {
                TimelinePost p = getItem(i);
                // Skips both SuggestedPost wrappers and posts flagged as suggested, so an inserted
                // suggestion never supplies the timestamp.
                if (!(p instanceof SuggestedPost) && !p.isSuggested())
                    return p.dateUpdated;
            }
            return 0L;
        } else {
            return 0L;
        }
    }

    /**
     * Maps a view type to its row layout. Types 5 and 9 share one layout. Unlisted types yield 0,
     * which is no layout; UNKNOWN_TYPE is pruned before reaching here.
     */
    private int getResourceId(int type) {
        int res;
        switch (type) {
            case TimelineItemTypes.TEXT_POST:
                res = R.layout.feed_item_text;
                break;
            case TimelineItemTypes.LINK_POST:
                res = R.layout.feed_item_link;
                break;
            case TimelineItemTypes.IMAGE_POST:
            case TimelineItemTypes.ALBUM_UPDATE_POST:
                res = R.layout.feed_item_image;
                break;
            case TimelineItemTypes.SHARED_TEXT_POST:
                res = R.layout.feed_item_shared_text;
                break;
            case TimelineItemTypes.SHARED_LINK_POST:
                res = R.layout.feed_item_shared_link;
                break;
            case TimelineItemTypes.SHARED_IMAGE_POST:
                res = R.layout.feed_item_shared_image;
                break;
            case TimelineItemTypes.AVATAR_UPDATE:
                res = R.layout.feed_item_avatar_update;
                break;
            // Shared album updates reuse the shared image layout.
            case TimelineItemTypes.SHARED_ALBUM_UPDATE_POST:
                res = R.layout.feed_item_shared_image;
                break;
            case TimelineItemTypes.SUGGESTED_PROFILES:
                res = R.layout.feed_item_suggested_profiles;
                break;
            case TimelineItemTypes.SUGGESTED_COMMUNITY:
                res = R.layout.feed_item_suggested_community;
                break;
            default:
                res = 0;
        }
        return res;
    }

    /**
     * Returns how many items were added. On an empty list it takes every new post and merges
     * suggestions, and the count includes any suggestions inserted. Otherwise only posts updated
     * after the current newest one go to the front. newPosts is walked backwards so they keep
     * their order.
     */
    public int prepend(List<TimelinePost> newPosts) {
        removeUnknownTypes(newPosts);
        int added;
        if (posts.size() == 0) {
            posts.addAll(newPosts);
            invalidateSuggestedPosts();
            added = posts.size();
        } else {
            long newestPostTimestamp = getNewestPostUpdatedTime();

            added = 0;

            // Example: newest time 100 and new times [300,200,50]: 200 goes in at index 0, then
            // 300, giving [300,200,...] with added = 2.
            for (int i = newPosts.size() - 1; i >= 0; --i) {
                TimelinePost post = newPosts.get(i);

                if (post.dateUpdated > newestPostTimestamp) {
                    posts.add(0, post);
                    ++added;
                }
            }
            // Moves suggestions down by the prepended count so that, on the next rebuild, they
            // stay next to the same older posts.
            if (mHasSuggestedPost) {
                mSuggestionOffset += added;
            }
        }

        return added;
    }

    /**
     * The parameter shadows the field. The incoming list is pruned in place and added after the
     * existing items, then suggestions are stripped and reinserted against the longer list.
     */
    public void append(List<TimelinePost> posts) {
        removeUnknownTypes(posts);
        this.posts.addAll(posts);
        invalidateSuggestedPosts();
    }

    @Override
    public int getViewTypeCount() {
        // ListView recycling needs one slot for each type value that getItemViewType can return.
        return TimelineItemTypes.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        return TimelineItemTypes.getType(posts.get(position));
    }

    @Override
    public void onClick(View v) {
        // Rows with a footer open comments on a tap; for other rows the tap goes to the holder's
        // onPostClick.
        PostViewHolder viewHolder = (PostViewHolder) v.getTag(R.id.TAG_VIEW_HOLDER);

        if (viewHolder.getFooter() != null) {
            ((PostFooter) viewHolder.getFooter()).onCommentButtonClick();
        } else {
            viewHolder.onPostClick();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int viewType = getItemViewType(position);

        final ViewHolder viewHolder;

        // Reuses the recycled row only when its stored type matches. The footer's position is
        // refreshed because that footer now serves a different index.
        if (convertView != null && ((Integer) convertView.getTag(R.id.TAG_VIEW_TYPE)) == viewType) {
            viewHolder = (ViewHolder) convertView.getTag(R.id.TAG_VIEW_HOLDER);

            if (convertView.findViewById(R.id.like) != null) {
                ViewHolder footer = ((PostViewHolder) viewHolder).getFooter();
                ((PostFooter) footer).position = position;
            }
        } else {
            // Type and holder are stored as tags below, so that reuse and onClick can find them.
            convertView = LayoutInflater.from(context).inflate(getResourceId(viewType), parent, false);
            viewHolder = TimelineItemTypes.getViewHolder(viewType, convertView);

            // The static isTanlovEnabled flag is read only when a holder is created, so a recycled
            // row keeps the value it had at creation.
            if (viewHolder instanceof PostViewHolder) {
                ((PostViewHolder) viewHolder).setTanlovEnabled(TimelineFragment.isTanlovEnabled);
            }

            // Only layouts that contain the like button get a footer; reuse tests for the same
            // view.
            if (convertView.findViewById(R.id.like) != null) {
                ((PostViewHolder) viewHolder).setFooter(new PostFooter(fragment, convertView, position));
            }

            convertView.setTag(R.id.TAG_VIEW_TYPE, Integer.valueOf(viewType));
            convertView.setTag(R.id.TAG_VIEW_HOLDER, viewHolder);
        }

        // Content width is the list's measured width minus its horizontal padding; for example,
        // 720 − 16 − 16 = 688.
        if (viewHolder instanceof PostViewHolder) {
            ((PostViewHolder) viewHolder).width = parent.getMeasuredWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        }

        TimelinePost post = posts.get(position);
        if (post != null && viewHolder != null) {
            viewHolder.fill(post);
        }

        // Row taps go to this adapter's onClick.
        convertView.setOnClickListener(this);

        return convertView;
    }

    public List<TimelinePost> getPosts() {
        return posts;
    }

    /**
     * Holds one row's like, comment and share bar. Views.inject fills the annotated fields and
     * wires the click methods. fill must run before any click, because the handlers read post.
     */
    public static class PostFooter implements TimelineItemTypes.ViewHolder {
        @InjectView(R.id.stats)
        TextView stats;
        @InjectView(R.id.like)
        View btnLike;
        @InjectView(R.id.comment)
        View btnComment;
        @InjectView(R.id.share)
        @Optional
        View btnShare;

        /**
         * Adapter index, refreshed on row reuse and sent to the result screens as DATA_INDEX.
         */
        public int position;

        private TimelinePost post;
        private TimelineFragment fragment;

        public PostFooter(TimelineFragment fragment, View v, int position) {
            this.fragment = fragment;
            this.position = position;
            Views.inject(this, v);
        }

        /**
         * Builds the stats line from nonzero counts joined by commas. For example, 3 likes, 0
         * comments and 1 share give the likes text, ", " and the shares text. With all three at
         * zero, the text view is hidden.
         */
        @Override
        public void fill(TimelinePost post) {
            this.post = post;

            btnLike.setSelected(post.stats.userLike);
            btnComment.setSelected(post.stats.userComments > 0);
            if (btnShare != null) {
                btnShare.setSelected(post.stats.userShares > 0);
            }

            Resources res = stats.getContext().getResources();
            final StringBuilder postStats = new StringBuilder();

            final int numLikes = post.stats.likes;
            if (numLikes > 0) {
                postStats.append(res.getQuantityString(R.plurals.x_likes, numLikes, numLikes));
            }

            final int numComments = post.stats.comments;
            if (numComments > 0) {
                if (postStats.length() > 0) {
                    postStats.append(", ");
                }
                postStats.append(res.getQuantityString(R.plurals.x_comments, numComments, numComments));
            }

            final int numShares = post.stats.shares;
            if (numShares > 0) {
                if (postStats.length() > 0) {
                    postStats.append(", ");
                }
                postStats.append(res.getQuantityString(R.plurals.x_shares, numShares, numShares));
            }

            stats.setText(postStats.toString());
            stats.setVisibility(postStats.length() > 0 ? View.VISIBLE : View.GONE);
        }

        @OnClick(R.id.like)
        public void onLikeButtonClick() {
            // The button stays disabled until complete() runs, which blocks overlapping requests
            // from repeated taps.
            btnLike.setEnabled(false);

            ApiCallback<TimelinePost.Stats> callback = new ToastCallback<TimelinePost.Stats>(fragment.getActivity(), R.string.request_error) {
                @Override
                protected void complete() {
                    btnLike.setEnabled(true);
                }

                @Override
                protected void success(TimelinePost.Stats stats) {
                    // The returned userLike decides whether the like count moves up or down by
                    // one, and then the row is redrawn.
                    post.stats.likes += stats.userLike ? 1 : -1;
                    post.stats.userLike = stats.userLike;
                    fill(post);
                }
            };
            Model model = new Model(post.objectType, post.objectId);
            // Sends dislike when the post is already liked and like otherwise, which toggles the
            // current state.
            if (post.stats.userLike) {
                fragment.likeService.dislike(model, callback);
            } else {
                fragment.likeService.like(model, callback);
            }
        }

        @OnClick(R.id.comment)
        public void onCommentButtonClick() {
            // Opens comments for a result with request code 4, passing the post as JSON and its
            // position.
            Intent intent = new Intent(fragment.getActivity(), CommentsActivity.class);
            intent.putExtra("MODEL", fragment.gson.toJson(post));
            intent.putExtra("DATA_INDEX", position);
            fragment.startActivityForResult(intent, 4);
        }

        @Optional
        @OnClick(R.id.share)
        public void onShareButtonClick() {
            // Opens the post editor as a repost for a result with request code 3, passing the post
            // as JSON and its position.
            final Intent intent = new Intent(fragment.getActivity(), NewPostActivity.class);
            intent.putExtra("MODEL", fragment.gson.toJson(post));
            intent.putExtra("DATA_INDEX", position);
            intent.putExtra("IS_REPOST", true);
            fragment.startActivityForResult(intent, 3);
        }
    }
}
