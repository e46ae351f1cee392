/*
 * Shows one timeline post with its comments and lets the user comment on, like, share or delete
 * it. onCreate reads the post as JSON from the launching intent and fetches it again when its
 * object type is missing or it is a profile change. It then calls init, which inflates the post as
 * list headers and starts the first comment load. Comments are paged backwards in blocks of
 * FETCH_SIZE, using the id of the oldest shown comment as the cursor, while updatePage refreshes
 * only the counters. The edited post goes back to the caller in onBackPressed, and shares come
 * back through onActivityResult.
 */
package uz.muloqot.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Views;

import com.google.common.collect.Lists;
import com.google.gson.Gson;

import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

import uz.muloqot.app.R;
import uz.muloqot.app.config.Settings;
import uz.muloqot.app.data.model.Id;
import uz.muloqot.app.data.model.Model;
import uz.muloqot.app.data.model.TimelinePost;
import uz.muloqot.app.data.model.User;
import uz.muloqot.app.data.service.CommentService;
import uz.muloqot.app.data.service.LikeService;
import uz.muloqot.app.data.service.NotificationService;
import uz.muloqot.app.data.service.PostService;
import uz.muloqot.app.data.service.support.ApiCallback;
import uz.muloqot.app.data.service.support.ToastCallback;
import uz.muloqot.app.data.service.support.VoidCallback;
import uz.muloqot.app.ui.dialog.CommonDialogFragment;
import uz.muloqot.app.ui.dialog.ConfirmationDialog;
import uz.muloqot.app.ui.fragment.ProgressFragment;
import uz.muloqot.app.util.AlertMessage;

public class CommentsActivity extends BaseActivity implements CommonDialogFragment.CommonDialogListener {
	/**
	 * Comments shown per page. Each request asks for one more (6), so a sixth item in the response
	 * shows that older comments remain.
	 */
	private static final int FETCH_SIZE = 5;
	/**
	 * Request code for the repost screen. It shares the value 1 with the dialog id below, but the
	 * two are compared in separate callbacks, so they never clash.
	 */
	private static final int SHARE_POST = 1;
    private static final int DELETE_CONFIRMATION_DIALOG_ID = 1;
    /**
     * Menu item id for the delete action, which addDeleteToActionBar adds at runtime.
     */
    private static final int DELETE_ITEM_ID = 1001;

	@Inject	Gson gson;
	@Inject	PostService postService;
	@Inject	CommentService commentService;
	@Inject	LikeService likeService;
	@Inject	Settings settings;
	@Inject NotificationService notificationService;
	@InjectView(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
	@InjectView(R.id.comments) ListView commentsList;
	@InjectView(R.id.new_comment) EditText newComment;
	/**
	 * Replaced as a whole by the fetches in onCreate; after that only its counters are updated in
	 * place.
	 */
	private TimelinePost post;
	private TimelineItemTypes.ViewHolder viewHolder;
	View xCommentsHeader;
	Button showMoreCommentsButton;
	ProgressBar progressBar;
	PostFooter footer;

	private boolean postShared = false;

	/**
	 * Size of the last comment response, -1 until one arrives. The show-more button only loads
	 * when this is -1 or exactly FETCH_SIZE + 1.
	 */
	private int lastLoadSize = -1;
	/**
	 * Id of the comment used as the cursor for the next older page. A value of -1 or 0 makes
	 * loadComments fetch the newest page instead.
	 */
	private long lastCommentId = -1;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String json = getIntent().getStringExtra("MODEL");
		// The caller passes the post serialized by Gson under MODEL; onBackPressed sends the
		// updated copy back under the same key.
		post = gson.fromJson(json, TimelinePost.class);

		setContentView(R.layout.comments);

		// Pull to refresh re-reads the counters and reloads the newest comments from scratch.
		// Resetting the cursor makes that reload start over.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				updatePage();
				lastCommentId = -1;
				loadComments(true);
			}
		});

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// A post without an object type is fetched in full and converted before any view is built.
		// If that load fails, the activity closes after the toast.
		if (post.objectType == null) {
			postService.get(new Id(post.objectId), new ToastCallback<TimelinePost.Post>(this, R.string.failed_to_load_page) {
				@Override
				protected void success(TimelinePost.Post updatedPost) {
					post = TimelinePost.postAsTimelinePost(updatedPost);
					init();
				}

				@Override
				protected void fail() {
					super.fail();
					finish();
                }
			});
		} else if ("PROFILE_CHANGE".equals(post.objectType)) {
			// Profile changes come from a separate call. objectType and objectId are set
			// afterwards because the later comment, like and refresh requests key on them.
			postService.getChange(new Id(post.objectId), new ToastCallback<TimelinePost>(this, R.string.failed_to_load_page) {
				@Override
				protected void success(TimelinePost updatedPost) {
					post = updatedPost;
					post.objectType = "PROFILE_CHANGE";
					post.objectId = post.id;
					init();
				}
			});
		} else {
			init();
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Runs each time the menu is prepared, so the delete item appears only for the signed-in
		// user's own post.
		if (isUserPost()) {
			addDeleteToActionBar(menu);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 0 is the default when no notification id was passed, so only positive ids are marked
		// read. The outcome of that call is ignored.
		final int notificationId = getIntent().getIntExtra("NOTIFICATION_ID", 0);
		if (notificationId > 0) {
			notificationService.setRead(new Id(notificationId), new VoidCallback());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case SHARE_POST:
				if (resultCode == RESULT_OK) {
					// Only the counters of the reposted post are copied; the rest of this post
					// stays as loaded.
					postShared = data.getBooleanExtra("POST_ADDED", false);
					TimelinePost updatedPost = gson.fromJson(data.getStringExtra("MODEL"), TimelinePost.class);
					post.stats = updatedPost.stats;
					post.data.originStats = updatedPost.data.originStats;
					footer.fill(post);
				}
				break;
			default:
				Timber.w("Received unrecognized request code " + requestCode);
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("MODEL", gson.toJson(post));
		// Echoes the caller's list position, -1 when none was given, so the caller can replace the
		// matching item.
		intent.putExtra("DATA_INDEX", getIntent().getIntExtra("DATA_INDEX", -1));
		intent.putExtra("POST_ADDED", postShared);
		setResult(Activity.RESULT_OK, intent);
		super.onBackPressed();
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == DELETE_ITEM_ID) {
            showDeleteConfirmation();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
    
    @Override
    public void onDialogPositiveClick(Bundle args) {
        if (args.getInt("dialogRequestId") == DELETE_CONFIRMATION_DIALOG_ID) {
            // Deletes by the id inside data, not by objectId. Success leaves through onPostDelete;
            // failure only shows a toast.
            postService.delete(new Id(post.data.id), new ToastCallback<Void>(this, R.string.failed_post_delete) {
                @Override
                protected void success(Void none) {
                    onPostDelete();
                }
            });
        }
    }

    @Override
    public void onDialogNegativeClick(Bundle args) {
        // do nothing
    }

	private void init() {
		// Each known type picks a layout without action buttons. For an unknown type the method
		// returns before adding headers, the adapter or the footer, so no comments are loaded.
		int layoutRes = -1;
		switch (TimelineItemTypes.getType(post)) {
			case TimelineItemTypes.LINK_POST:
				layoutRes = R.layout.feed_item_link_no_buttons;
				break;
			case TimelineItemTypes.IMAGE_POST:
			case TimelineItemTypes.ALBUM_UPDATE_POST:
				layoutRes = R.layout.feed_item_image_no_buttons;
				break;
			case TimelineItemTypes.TEXT_POST:
				layoutRes = R.layout.feed_item_text_no_buttons;
				break;
			case TimelineItemTypes.SHARED_LINK_POST:
				layoutRes = R.layout.feed_item_shared_link_no_buttons;
				break;
			case TimelineItemTypes.SHARED_IMAGE_POST:
			case TimelineItemTypes.SHARED_ALBUM_UPDATE_POST:
				layoutRes = R.layout.feed_item_shared_image_no_buttons;
				break;
			case TimelineItemTypes.SHARED_TEXT_POST:
				layoutRes = R.layout.feed_item_shared_text_no_buttons;
				break;
			case TimelineItemTypes.AVATAR_UPDATE:
				layoutRes = R.layout.feed_item_avatar_update_no_buttons;
				break;
			default:
				Timber.e("Unknown timeline item type " + post.objectType);
				return;
		}

        LayoutInflater inflater = LayoutInflater.from(this);
        View feedItem = inflater.inflate(layoutRes, commentsList, false);
        // Removes the line limit and tags each found view NO_TRUNCATE. Any of these ids that the
        // chosen layout lacks is skipped.
        for (int id : new int[]{R.id.content, R.id.content_shared, R.id.image_text}) {
            TextView textView = (TextView) feedItem.findViewById(id);
            if (textView != null) {
				textView.setMaxLines(Integer.MAX_VALUE);
				textView.setTag("NO_TRUNCATE");
            }
        }
        ImageView image = Views.findById(feedItem, R.id.image);
        if (image != null) {
			// The image takes its natural aspect ratio at full width instead of a fixed height.
			image.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setAdjustViewBounds(true);
			final TimelinePost.Image timelineImage;
            // A shared post shows the photos of its origin, so those replace the post's own.
            TimelinePost.Image[] images = post.data.photos;
            if (post.data.origin != null) {
				images = post.data.origin.photos;
            }
            // Zooming is offered only for exactly one photo; with none or several, the image gets
            // no click handler.
            if (images != null && images.length == 1) {
				timelineImage = images[0];
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), ZoomPictureActivity.class);
                        intent.putExtra(ZoomPictureActivity.EXTRA_PHOTO_ID, (long) timelineImage.id);
                        startActivity(intent);
                    }
                });
            }
        }
        // Headers are added in the order post, show-more, comment count, all before setAdapter,
        // which older Android versions require. The false flag makes them not selectable.
        commentsList.addHeaderView(feedItem, null, false);
        viewHolder = TimelineItemTypes.getViewHolder(TimelineItemTypes.getType(post), feedItem);

		footer = new PostFooter(this, likeService, gson, feedItem);
		// Throws ClassCastException if getViewHolder returns a holder that is not a
		// PostViewHolder.
		TimelineItemTypes.PostViewHolder postViewHolder = (TimelineItemTypes.PostViewHolder) viewHolder;
		postViewHolder.setFooter(footer);

		// Posted to the list so it runs after layout, when the measured width the holder needs is
		// known. The first counter refresh also starts from here.
		commentsList.post(new Runnable() {
			@Override
			public void run() {
                postViewHolder.width = commentsList.getMeasuredWidth();
				viewHolder.fill(post);
				updatePage();
			}
		});

		View showMoreComments = inflater.inflate(R.layout.show_more_comments, commentsList, false);
		commentsList.addHeaderView(showMoreComments, null, false);
		showMoreCommentsButton = Views.findById(showMoreComments, R.id.show_more_comments);
		progressBar = Views.findById(showMoreComments, R.id.progress);

		showMoreCommentsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Loads older comments only before the first response or after a full page of six.
				// A shorter page means the start of the thread was reached.
				if (lastLoadSize < 0 || lastLoadSize == FETCH_SIZE + 1) {
					loadComments(false);
				}
			}
		});

		xCommentsHeader = inflater.inflate(R.layout.x_comments, commentsList, false);
		commentsList.addHeaderView(xCommentsHeader, null, false);
		updateNumberOfComments();

		// An empty adapter lets the headers show while the first page loads.
		commentsList.setAdapter(new CommentsAdapter(this, Lists.<CommentService.Comment>newArrayList()));

		loadComments(true);
	}

	private void updatePage() {
		// Only stats are taken from the response. For a profile change the origin stats sit inside
		// data; for a normal post they sit at its top level. complete stops the pull-to-refresh
		// spinner in both cases.
		if ("PROFILE_CHANGE".equals(post.objectType)) {
			postService.getChange(new Id(post.objectId), new ToastCallback<TimelinePost>(this, R.string.failed_to_update_page) {
				@Override
				protected void complete() {
					swipeRefreshLayout.setRefreshing(false);
				}

				@Override
				protected void success(TimelinePost updatedPost) {
					post.stats = updatedPost.stats;
					post.data.originStats = updatedPost.data.originStats;
					viewHolder.fill(post);
					updateNumberOfComments();
				}
			});
		} else {
			postService.get(new Id(post.objectId), new ToastCallback<TimelinePost.Post>(this, R.string.failed_to_update_page) {
				@Override
				protected void complete() {
					swipeRefreshLayout.setRefreshing(false);
				}

				@Override
				protected void success(TimelinePost.Post updatedPost) {
					post.stats = updatedPost.stats;
					post.data.originStats = updatedPost.originStats;
					viewHolder.fill(post);
					updateNumberOfComments();
				}
			});
		}
	}

	private void updateNumberOfComments() {
		footer.fill(post);
		TextView xCommentsText = Views.findById(xCommentsHeader, R.id.x_comments);
		// Zero gets its own string. Otherwise the count picks the plural form and fills it in; for
		// example, 3 uses the x_comments form for three.
		if (post.stats.comments == 0) {
			xCommentsText.setText(R.string.no_comments);
		} else {
			xCommentsText.setText(getResources().getQuantityString(R.plurals.x_comments, post.stats.comments, post.stats.comments));
		}
	}

	private void loadComments(boolean reload) {
		// The button exists only after init, so calls that arrive earlier do nothing, such as a
		// refresh during the initial fetch.
		if (showMoreCommentsButton != null) {
			showMoreCommentsButton.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			CommentService.Data data;
			// A reload or a missing cursor asks for the newest six comments; otherwise the request
			// asks for the six before lastCommentId.
			if (reload || lastCommentId <= 0) {
				data = CommentService.Data.last(post.objectType, post.objectId, FETCH_SIZE + 1);
			} else {
				data = CommentService.Data.prev(post.objectType, post.objectId, FETCH_SIZE + 1, lastCommentId);
			}
			commentService.list(data, new ToastCallback<List<CommentService.Comment>>(this, R.string.failed_to_load_comments) {
				@Override
				protected void complete() {
					progressBar.setVisibility(View.GONE);
					showMoreCommentsButton.setVisibility(View.VISIBLE);
				}

				@Override
				protected void success(List<CommentService.Comment> result) {
					lastLoadSize = result.size();
					// Fewer than six back means there are no older comments, so the button hides.
					showMoreCommentsButton.setVisibility(lastLoadSize < FETCH_SIZE + 1 ? View.GONE : View.VISIBLE);

					if (lastLoadSize == FETCH_SIZE + 1) {
						// this is for positioning when loading more comments
						// to comply with "load 5 comments" policy the last item of the set is removed from list
						// so it's clear if we've reached the beginning of the list
						result.remove(lastLoadSize - 1);
					}

					// An empty page leaves the list and the cursor as they were.
					if (lastLoadSize == 0) {
						return;
					}

					// The reversed view puts the response's last remaining comment in the first
					// row, and that row's id becomes the cursor. For example, with six returned,
					// the sixth is dropped, five remain, and the fifth becomes row one.
					List<CommentService.Comment> comments = Lists.reverse(result);

					lastCommentId = comments.get(0).id;

					CommentsAdapter adapter = getAdapter();
					// A reload replaces all rows; a further page is inserted above the rows
					// already shown.
					if (adapter == null || reload) {
						commentsList.setAdapter(new CommentsAdapter(CommentsActivity.this, comments));
					} else {
						adapter.prepend(comments);
						adapter.notifyDataSetChanged();
					}
				}
			});
		}
	}

	@OnClick(R.id.submit_comment)
	public void submitComment() {
		final String msg = newComment.getText().toString();
		// Empty input sends nothing and gives no feedback.
		if (!msg.isEmpty()) {
			final DialogFragment dialog = new ProgressFragment();
			dialog.show(getSupportFragmentManager(), "progressDialog");
			CommentService.Comment.NewComment newCommentRequest = CommentService.Comment.create(post.objectType, post.objectId, msg);
			commentService.add(newCommentRequest, new ToastCallback<CommentService.Comment>(this, R.string.request_error) {
				@Override
				protected void complete() {
					super.complete();
					dialog.dismiss();
				}

				@Override
				protected void fail() {
					// For the comment_limit_reached code the default failure toast is skipped;
					// other codes still show it.
					if (!"comment_limit_reached".equals(jSend.code)) {
						super.fail();
					}
				}

				@Override
				protected void success(CommentService.Comment comment) {
					CommentsAdapter adapter = getAdapter();
					User user = settings.getUser();
					// The added comment gets the signed-in user from settings, so the row can show
					// its author.
					comment.user = user;
					if (adapter == null) {
						adapter = new CommentsAdapter(CommentsActivity.this, Lists.newArrayList(comment));
						commentsList.setAdapter(adapter);
					} else {
						adapter.append(comment);
					}
					adapter.notifyDataSetChanged();
					newComment.setText("");
					newComment.clearFocus();
					InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(newComment.getWindowToken(), 0);
					// Scrolls to the new last row. Positions include the headers, so with 3
					// headers and 4 comments the selection is 3 + 4 - 1 = 6.
					commentsList.setSelection(commentsList.getHeaderViewsCount() + adapter.getCount() - 1);
					// Counters are raised locally instead of being fetched again. Through the
					// footer, this also marks the comment button as selected.
					post.stats.comments += 1;
					post.stats.userComments += 1;
					updateNumberOfComments();
				}
			});
		}
	}

	private CommentsAdapter getAdapter() {
		CommentsAdapter adapter;
		// Once headers exist, ListView wraps the adapter in a HeaderViewListAdapter, so it is
		// unwrapped here; null means no adapter is set yet.
		ListAdapter la = commentsList.getAdapter();
		if (la == null) {
			adapter = null;
		} else if (la instanceof HeaderViewListAdapter) {
			adapter = (CommentsAdapter) ((HeaderViewListAdapter) la).getWrappedAdapter();
		} else {
			adapter = (CommentsAdapter) la;
		}
		return adapter;
	}



	/**
	 * Keeps its own reference to the list given to ArrayAdapter, so prepend and append change the
	 * same rows the adapter shows. Callers must call notifyDataSetChanged afterwards.
	 */
	static class CommentsAdapter extends ArrayAdapter<CommentService.Comment> {
		private final Context context;
		private final List<CommentService.Comment> comments;

		public CommentsAdapter(Context context, List<CommentService.Comment> items) {
			super(context, 0, items);
			this.context = context;
			this.comments = items;
		}

		public void prepend(List<CommentService.Comment> comments) {
			this.comments.addAll(0, comments);
		}

		public void append(CommentService.Comment comment) {
			comments.add(comment);
		}

		public void append(List<CommentService.Comment> comments) {
			this.comments.addAll(comments);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TimelineItemTypes.ViewHolder viewHolder;
			// Recycled rows carry their holder in the tag; new rows are inflated once and tagged.
			if (convertView != null) {
				viewHolder = (TimelineItemTypes.ViewHolder) convertView.getTag();
			} else {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.comment_item, parent, false);
				convertView.findViewById(R.id.content).setTag("NO_TRUNCATE");
				viewHolder = new TimelineItemTypes.TextPostViewHolder(convertView);
				convertView.setTag(viewHolder);
			}

			CommentService.Comment item = comments.get(position);
			if (item != null) {
				// Each comment is wrapped in a minimal TimelinePost holding only user, text and
				// date, so the text post holder can render it.
				TimelinePost post = new TimelinePost();
				post.user = item.user;
				post.data = new TimelinePost.Data();
				post.data.content = item.text;
				post.dateCreated = item.dateCreated;
				viewHolder.fill(post);
			}

			return convertView;
		}
	}

	/**
	 * Holds the stats line and action buttons under the post header. fill must run before any
	 * click, because the handlers read post.
	 */
	static class PostFooter implements TimelineItemTypes.ViewHolder {
		protected BaseActivity activity;
		protected LikeService likeService;
		protected Gson gson;
		@InjectView(R.id.stats) TextView stats;
		@InjectView(R.id.like) @Optional View btnLike;
		@InjectView(R.id.comment) @Optional View btnComment;
		@InjectView(R.id.share) @Optional View btnShare;
		TimelinePost post;

		public PostFooter(BaseActivity activity, LikeService likeService, Gson gson, View v) {
			this.activity = activity;
			this.likeService = likeService;
			this.gson = gson;
			Views.inject(this, v);
		}

		@Override
		public void fill(TimelinePost post) {
			this.post = post;
			// Buttons missing from the layout stay null and are skipped.
			if (btnLike != null) {
				btnLike.setSelected(post.stats.userLike);
			}
			if (btnComment != null) {
				btnComment.setSelected(post.stats.userComments > 0);
			}
			if (btnShare != null) {
				btnShare.setSelected(post.stats.userShares > 0);
			}

			Resources res = stats.getContext().getResources();
			// Joins the non-zero counts with commas. For example, 2 likes, 0 comments and 1 share
			// give the likes and shares strings joined by a comma; if all are zero, the line is
			// hidden.
			StringBuilder sb = new StringBuilder();
			int num = post.stats.likes;
			if (num > 0) {
				sb.append(res.getQuantityString(R.plurals.x_likes, num, num));
			}
			num = post.stats.comments;
			if (num > 0) {
				if (sb.length() > 0) {
					sb.append(", ");
				}
				sb.append(res.getQuantityString(R.plurals.x_comments, num, num));
			}
			num = post.stats.shares;
			if (num > 0) {
				if (sb.length() > 0) {
					sb.append(", ");
				}
				sb.append(res.getQuantityString(R.plurals.x_shares, num, num));
			}
			stats.setText(sb.toString());
			stats.setVisibility(sb.length() > 0 ? View.VISIBLE : View.GONE);
		}

		@OnClick(R.id.like)
		public void onLikeButtonClick(final View button) {
			// The button stays disabled until the request completes, so a second tap cannot send a
			// duplicate request.
			button.setEnabled(false);
			ApiCallback<TimelinePost.Stats> callback = new ToastCallback<TimelinePost.Stats>(activity, R.string.request_error) {
				@Override
				protected void complete() {
					button.setEnabled(true);
				}

				@Override
				protected void success(TimelinePost.Stats result) {
					// The count moves by one in the direction the server reports. For example, 4
					// likes and userLike true in the reply give 5.
					post.stats.likes += result.userLike ? 1 : -1;
					post.stats.userLike = result.userLike;
					fill(post);
				}
			};
			Model model = new Model(post.objectType, post.objectId);
			// The current userLike value decides whether this click sends a like or a dislike.
			if (post.stats.userLike) {
				likeService.dislike(model, callback);
			} else {
				likeService.like(model, callback);
			}
		}

		@OnClick(R.id.share)
		@Optional
		public void onShareButtonClick() {
			// Opens the post editor as a repost. Its result returns through onActivityResult under
			// SHARE_POST.
			Intent i = new Intent(activity, NewPostActivity.class);
			i.putExtra("MODEL", gson.toJson(post));
			i.putExtra("DATA_INDEX", activity.getIntent().getIntExtra("DATA_INDEX", -1));
			i.putExtra("IS_REPOST", true);
			activity.startActivityForResult(i, SHARE_POST);
		}
	}
    
    private void addDeleteToActionBar(Menu menu) {
		// Menu preparation can repeat, so the item is added only when absent. A show-as-action
		// value of 0 keeps it in the overflow menu.
		if (menu != null && menu.findItem(DELETE_ITEM_ID) == null) {
			MenuItem item = menu.add(Menu.NONE, DELETE_ITEM_ID, menu.size(), R.string.delete_post);
			MenuItemCompat.setShowAsAction(item, 0);
		}
    }

    private boolean isUserPost() {
        User user = settings.getUser();
        // False when the post, its author or the signed-in user is missing; otherwise the two user
        // ids are compared.
        return post != null
                && post.user != null
                && user != null
                && user.id == post.user.id;
	}

    private void showDeleteConfirmation() {
        new ConfirmationDialog(DELETE_CONFIRMATION_DIALOG_ID, R.string.delete_post_confirmation)
                .show(getSupportFragmentManager(), "deletePostDialog");
	}

    private void onPostDelete() {
        // If MainActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP closes the activities
        // above it, this one included.
        new AlertMessage(this).showShort(R.string.success_post_delete, Toast.LENGTH_LONG);
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
