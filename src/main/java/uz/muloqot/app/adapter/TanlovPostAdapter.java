/*
 * Adapts a list of TimelinePost items for the competition screen. Two object types become extra
 * rows (header as type 9, status as type 10), and every other post gets its type from
 * TimelineItemTypes. getView inflates a layout per type and stores the type and holder as view
 * tags, so recycled rows reuse them. It also attaches a PostFooter when the layout has a like
 * button. Row clicks open the rules screen for the header; for posts they open comments when a
 * footer exists, or call the holder's onPostClick. PostFooter sends like and dislike requests
 * through LikeService and starts the comments or repost screen for a result.
 */
package uz.muloqot.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Views;

import com.google.gson.Gson;

import java.util.List;

import uz.muloqot.app.R;
import uz.muloqot.app.data.model.Model;
import uz.muloqot.app.data.model.TimelinePost;
import uz.muloqot.app.data.service.LikeService;
import uz.muloqot.app.data.service.support.ApiCallback;
import uz.muloqot.app.data.service.support.ToastCallback;
import uz.muloqot.app.ui.CommentsActivity;
import uz.muloqot.app.ui.CompetitionActivity;
import uz.muloqot.app.ui.CompetitionRulesActivity;
import uz.muloqot.app.ui.NewPostActivity;
import uz.muloqot.app.ui.TimelineItemTypes;
import uz.muloqot.app.util.ViewHelper;

public class TanlovPostAdapter extends ArrayAdapter<TimelinePost> {

    /**
     * Shared by every row except the status row. It reads the holder and type from the tags that
     * getView sets, so it only works on views that getView has tagged.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            TimelineItemTypes.PostViewHolder viewHolder =
                    (TimelineItemTypes.PostViewHolder) v.getTag(R.id.TAG_VIEW_HOLDER);


            // The tag holds a boxed Integer, so this cast unboxes it.
            int viewType = (int) v.getTag(R.id.TAG_VIEW_TYPE);
            // the competition header opens the rules screen
            if (viewType == 9) {
                Intent intent = new Intent(getContext(), CompetitionRulesActivity.class);
                getContext().startActivity(intent);
            }
            else if (viewHolder.getFooter() != null) {
                ((PostFooter) viewHolder.getFooter()).onCommentButtonClick();
            } else {
                viewHolder.onPostClick();
            }
        }
    };
    LayoutInflater inflater;
    /**
     * Text shown in the status row (type 10).
     */
    String tanlovStatus;

    public TanlovPostAdapter(Context context, List<TimelinePost> objects, String status) {
        super(context, 0, objects);
        inflater = LayoutInflater.from(context);
        tanlovStatus = status;
    }

    /**
     * Adds two slots to the TimelineItemTypes count, one each for the header and status types.
     * Every value returned by getItemViewType must be below this count, so types 9 and 10 fit only
     * if getCount() returns at least 9.
     */
    @Override
    public int getViewTypeCount() {
        return TimelineItemTypes.getCount() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The object type is checked before delegating. For example, "COMPETITION_HEADER" gives 9,
        // "COMPETITION_STATUS" gives 10, and any other type goes to TimelineItemTypes.getType.
        return "COMPETITION_HEADER".equals(getItem(position).objectType) ? 9 :
            "COMPETITION_STATUS".equals(getItem(position).objectType) ? 10 :
                TimelineItemTypes.getType(getItem(position));
    }

    /**
     * Uses the same footer-or-post dispatch as the shared listener, but without the header case.
     * It expects v to carry a PostViewHolder under TAG_VIEW_HOLDER.
     */
    public void onClick(View v) {
        TimelineItemTypes.PostViewHolder viewHolder =
                (TimelineItemTypes.PostViewHolder) v.getTag(R.id.TAG_VIEW_HOLDER);
        if (viewHolder.getFooter() != null) {
            ((PostFooter) viewHolder.getFooter()).onCommentButtonClick();
        } else {
            viewHolder.onPostClick();
        }
    }

    /**
     * Maps each view type to a layout. Type 8 and any unlisted type return 0.
     */
    private int getResourceId(int type) {
        int resource;
        switch (type) {
            case 0:
                resource = R.layout.feed_item_text;
                break;
            case 1:
                resource = R.layout.feed_item_link;
                break;
            case 2:
                resource = R.layout.feed_item_image;
                break;
            case 3:
                resource = R.layout.feed_item_shared_text;
                break;
            case 4:
                resource = R.layout.feed_item_shared_link;
                break;
            case 5:
                resource = R.layout.feed_item_shared_image;
                break;
            case 6:
                resource = R.layout.feed_item_avatar_update;
                break;
            case 7:
                resource = R.layout.feed_item_album_update;
                break;
            case 9:
                resource = R.layout.competition_header;
                break;
            case 10:
                resource = R.layout.competition_status;
                break;
            default:
                resource = 0;
        }
        return resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);

        TimelineItemTypes.ViewHolder viewHolder;
        // A recycled view is reused only when its stored type matches. For example, a row last
        // used for type 2 and now needed for type 9 is inflated again with a new holder.
        if (convertView == null || ((int) convertView.getTag(R.id.TAG_VIEW_TYPE) != viewType)) {
            convertView = inflater.inflate(getResourceId(viewType), parent, false);
            // The post-only overload: the header and status rows get no suggestion holder.
            viewHolder = TimelineItemTypes.getViewHolder(viewType, convertView, false);
            if (viewHolder instanceof TimelineItemTypes.PostViewHolder) {
                ((TimelineItemTypes.PostViewHolder)viewHolder).setEnableTanlovClick(false);
            }
            // Only layouts that contain a like button get a footer. The footer's constructor binds
            // its buttons and records the row position used later in intents.
            if (convertView.findViewById(R.id.like) != null) {
                ((TimelineItemTypes.PostViewHolder)viewHolder).setFooter(new PostFooter(getContext(), convertView, position));
            }
            // These tags are what the recycle check above and the shared click listener read back.
            convertView.setTag(R.id.TAG_VIEW_TYPE, viewType);
            convertView.setTag(R.id.TAG_VIEW_HOLDER, viewHolder);
        } else {
            viewHolder = (TimelineItemTypes.ViewHolder) convertView.getTag(R.id.TAG_VIEW_HOLDER);
            // On reuse, the footer's position is updated to the current row. Without this, comment
            // and share intents would carry the index of the row the view was first created for.
            if (convertView.findViewById(R.id.like) != null) {
                TimelineItemTypes.ViewHolder footer =
                        ((TimelineItemTypes.PostViewHolder) viewHolder).getFooter();
                ((PostFooter) footer).position = position;
            }
        }
        if (viewHolder instanceof TimelineItemTypes.PostViewHolder) {
            ((TimelineItemTypes.PostViewHolder)viewHolder).width = parent.getMeasuredWidth();
        }
        TimelinePost post = getItem(position);
        // Header and status rows are never filled with post data.
        if (post != null && viewType != 9 && viewType != 10) {
            viewHolder.fill(post);
        }
        if (viewType == 10) {
            ((TextView)convertView).setText(tanlovStatus);
        }
        if (viewType != 10) {
            convertView.setOnClickListener(onClickListener);
        }
        return convertView;
    }

    /**
     * Holds the like, comment and share buttons for one post row, plus the post last passed to
     * fill, which every click handler acts on.
     */
    public static class PostFooter implements TimelineItemTypes.ViewHolder {

        public static final String EXTRA_MODEL = "MODEL";
        public static final String EXTRA_DATA_INDEX = "DATA_INDEX";
        public static final String EXTRA_IS_REPOST = "IS_REPOST";
        /**
         * Request codes passed to startActivityForResult for the repost and comments screens.
         */
        private static final int NEW_POST = 3;
        private static final int COMMENTS = 4;
        @InjectView(R.id.like)
        Button btnLike;
        @InjectView(R.id.comment)
        Button btnComment;
        @InjectView(R.id.share) @Optional
        Button btnShare;

        public Context context;
        public int position;
        private TimelinePost post;
        private LikeService likeService;
        Gson gson;

        public PostFooter(Context context, View v, int position) {
            this.context = context;
            this.position = position;
            // LikeService and Gson come only from a CompetitionActivity host; for any other
            // context both fields stay null.
            if (context instanceof CompetitionActivity) {
                likeService = ((CompetitionActivity) context).getLikeService();
                gson = ((CompetitionActivity) context).getGson();
            }
            Views.inject(this, v);
        }

        @Override
        public void fill(TimelinePost post) {
            // Saved so that later clicks act on the post currently shown in this row.
            this.post = post;

            ViewHelper.setQuantityText(btnLike, post.stats.likes);
            ViewHelper.setLeftDrawable(btnLike,
                    post.stats.userLike ? R.drawable.ic_like_me : R.drawable.ic_like);

            ViewHelper.setQuantityText(btnComment, post.stats.comments);
            ViewHelper.setLeftDrawable(btnComment,
                    post.stats.userComments > 0 ? R.drawable.ic_comment_me : R.drawable.ic_comment);

            if (btnShare != null) {
                ViewHelper.setShares(btnShare, post);
            }
        }

        @OnClick(R.id.like)
        public void onLikeButtonClick() {
            // Disabled while the request is in flight, and re-enabled in complete(), so the button
            // cannot send a second request before the first returns.
            btnLike.setEnabled(false);

            ApiCallback<TimelinePost.Stats> callback = new ToastCallback<TimelinePost.Stats>(
                    context, R.string.request_error) {
                @Override
                protected void complete() {
                    btnLike.setEnabled(true);
                }

                @Override
                protected void success(TimelinePost.Stats stats) {
                    // The count is adjusted locally from the returned flag instead of being
                    // reloaded. For example, with likes at 5, a response with userLike true gives
                    // 6 and one with false gives 4.
                    post.stats.likes += stats.userLike ? 1 : -1;
                    post.stats.userLike = stats.userLike;
                    ViewHelper.setQuantityText(btnLike, post.stats.likes);
                    ViewHelper.setLeftDrawable(btnLike,
                            post.stats.userLike ? R.drawable.ic_like_me : R.drawable.ic_like);
                }
            };

            // The post's object type and id identify the target. The current userLike decides the
            // call: a liked post is disliked, and an unliked post is liked.
            Model model = new Model(post.objectType, post.objectId);
            if (likeService != null) {
                if (post.stats.userLike) {
                    likeService.dislike(model, callback);
                } else {
                    likeService.like(model, callback);
                }
            }
        }

        @OnClick(R.id.comment)
        public void onCommentButtonClick() {
            Intent intent = new Intent(context, CommentsActivity.class);
            // The post is passed as JSON under EXTRA_MODEL, with the row index under
            // EXTRA_DATA_INDEX. The screen starts with request code COMMENTS, and only when the
            // context is an Activity.
            intent.putExtra(EXTRA_MODEL, gson.toJson(post));
            intent.putExtra(EXTRA_DATA_INDEX, position);
            if ( context instanceof Activity ) {
                ((Activity) context).startActivityForResult(intent, COMMENTS);
            }
        }

        @OnClick(R.id.share)
        @Optional
        public void onShareButtonClick() {
            Intent intent = new Intent(context, NewPostActivity.class);
            intent.putExtra(EXTRA_MODEL, gson.toJson(post));
            intent.putExtra(EXTRA_DATA_INDEX, position);
            // Uses the same extras as the comments intent, plus EXTRA_IS_REPOST set to true. It
            // starts with request code NEW_POST, again only from an Activity context.
            intent.putExtra(EXTRA_IS_REPOST, true);
            if ( context instanceof Activity ) {
                ((Activity) context).startActivityForResult(intent, NEW_POST);
            }

        }
    }
}
