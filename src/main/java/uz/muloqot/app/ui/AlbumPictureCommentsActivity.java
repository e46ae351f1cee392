/*
 * Shows one album photo with its comments in a ListView and lets the user comment on, like, delete
 * or move it. onCreate fetches the photo by the id in the intent. Once it arrives, init adds three
 * header rows (the photo card, a show-more/progress row and a comment-count row), attaches the
 * comments adapter, loads the newest comments and reads the user's non-system albums from the
 * content provider. The photo field is null until that first fetch succeeds; loadComments pages
 * back through older comments using lastLoadSize and lastCommentId. Delete and Move are offered
 * only to the photo's owner and are confirmed through dialogs that report back via
 * onDialogPositiveClick.
 */
package uz.muloqot.app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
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

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Views;

import com.google.common.collect.Lists;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

import retrofit.RetrofitError;

import timber.log.Timber;

import uz.muloqot.app.R;
import uz.muloqot.app.config.Settings;
import uz.muloqot.app.data.AlbumContentValues;
import uz.muloqot.app.data.AlbumPictContentValues;
import uz.muloqot.app.data.model.Album;
import uz.muloqot.app.data.model.AlbumPhoto;
import uz.muloqot.app.data.model.AlbumPicture;
import uz.muloqot.app.data.model.AlbumPictureMeta;
import uz.muloqot.app.data.model.Id;
import uz.muloqot.app.data.model.JSend;
import uz.muloqot.app.data.model.Model;
import uz.muloqot.app.data.model.NewAlbum;
import uz.muloqot.app.data.model.TimelinePost;
import uz.muloqot.app.data.model.UpdatedImage;
import uz.muloqot.app.data.model.User;
import uz.muloqot.app.data.service.Albums;
import uz.muloqot.app.data.service.CommentService;
import uz.muloqot.app.data.service.LikeService;
import uz.muloqot.app.data.service.PhotoService;
import uz.muloqot.app.data.service.support.ApiCallback;
import uz.muloqot.app.data.service.support.BetterAsyncTask;
import uz.muloqot.app.data.service.support.ToastCallback;
import uz.muloqot.app.data.service.support.VoidCallback;
import uz.muloqot.app.provider.MuloqotContract;
import uz.muloqot.app.ui.dialog.AlbumsDialog;
import uz.muloqot.app.ui.dialog.CommonDialogFragment;
import uz.muloqot.app.ui.dialog.ConfirmationDialog;
import uz.muloqot.app.ui.dialog.NewTitleDialog;
import uz.muloqot.app.ui.fragment.ProgressFragment;
import uz.muloqot.app.util.AlertMessage;

/**
 * Acts as the listener for its own dialogs: CommonDialogFragment results come back through
 * onDialogPositiveClick, keyed by request id, and AlbumsDialog asks for a new album through
 * onAddAlbumClick.
 */
public class AlbumPictureCommentsActivity extends BaseActivity
		implements CommonDialogFragment.CommonDialogListener, AlbumsDialog.AlbumsDialogDelegate {
	@InjectView(R.id.swipe_refresh_layout)
	SwipeRefreshLayout swipeRefreshLayout;
	@InjectView(R.id.comments)
	ListView commentsList;
	@InjectView(R.id.new_comment)
	EditText newComment;
	@Inject
	PhotoService photoService;
	@Inject
	CommentService commentService;
	@Inject
	LikeService likeService;
	@Inject
	Settings settings;
	@Inject
	Albums albumsService;
	/**
	 * Null until the first photoService.get in onCreate succeeds; onRefresh, onPrepareOptionsMenu,
	 * showPhoto and submitComment check for that.
	 */
	private AlbumPhoto photo;
	/**
	 * Header row holding the comment-count text; updateNumberOfComments reads it, so that method
	 * cannot run before init inflates it.
	 */
	View xCommentsHeader;
	/**
	 * Created in init after the first showPhoto call, so that first call skips footer.fill; later
	 * showPhoto calls refresh it.
	 */
	PhotoFooter footer;
	Button showMoreCommentsButton;
	ProgressBar progressBar;
	/**
	 * Number of comments shown per load; each request asks for one more, so a full response
	 * signals that older comments remain.
	 */
	private static final int FETCH_SIZE = 5;
	/**
	 * Size of the last successful comment response, or -1 before any has arrived; the show-more
	 * button only fetches when this is -1 or FETCH_SIZE + 1.
	 */
	private int lastLoadSize = -1;
	/**
	 * Id of the oldest comment shown, used as the cursor for the next older page; any value of 0
	 * or less makes loadComments fetch the newest page instead.
	 */
	private long lastCommentId = -1;
	public static final String EXTRA_PHOTO_ID = "id";
	/**
	 * Menu item ids for the owner-only Delete and Move actions added in onPrepareOptionsMenu.
	 */
	private static final int DELETE_ITEM_ID = 0x3E9;
	private static final int MOVE_ITEM_ID = 0x3EA;
	/**
	 * Request ids given to each dialog and read back from the result bundle's dialogRequestId in
	 * onDialogPositiveClick.
	 */
	private static final int DELETE_CONFIRMATION_DIALOG_ID = 0x1;
	private static final int MOVE_TO_ALBUM_DIALOG_ID = 0x2;
	private static final int NEW_ALBUM_TITLE_DIALOG_ID = 0x3;
	/**
	 * Non-system albums read in init, sorted by title. A newly created album is inserted at index
	 * 0, and the indexes used by AlbumsDialog refer to this list.
	 */
	private List<Album> albums;
	private AlertMessage alertMsg;

	class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent ev) {
			// Returning true from onDown lets the GestureDetector go on to report the double tap
			// for this gesture.
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent ev) {
			dispatchZoomActivity();
			return true;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comments);

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull before the first photo fetch finishes only stops the spinner, since there
				// is no id to refresh yet.
				if (photo == null) {
					// Still loading page
					swipeRefreshLayout.setRefreshing(false);
				} else {
					// Refresh the photo
					photoService.get(photo.id, new ToastCallback<AlbumPhoto>(AlbumPictureCommentsActivity.this, R.string.failed_to_load_page) {
						@Override
						protected void success(AlbumPhoto updatedPhoto) {
							// Only the stats are taken from the fresh copy; the rest of the shared
							// photo object is kept.
							photo.stats = updatedPhoto.stats;
							showPhoto();
							updateNumberOfComments();
						}

						@Override
						protected void complete() {
							swipeRefreshLayout.setRefreshing(false);
						}
					});

					// Load comments
					lastCommentId = -1;
					loadComments(true);
				}
			}
		});

		alertMsg = new AlertMessage(this);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// A missing extra gives id 0, which is passed to the service as is.
		long pictureId = getIntent().getLongExtra(EXTRA_PHOTO_ID, 0);
		photoService.get(pictureId, new ToastCallback<AlbumPhoto>(this, R.string.failed_to_load_page) {
			@Override
			protected void success(AlbumPhoto updatedPhoto) {
				photo = updatedPhoto;
				// init must follow the assignment because it reads photo.id and photo.stats.
				init();

				// Callback loads photo details: need it to show
				// Delete and Move operations
				supportInvalidateOptionsMenu();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The owner check needs the photo, so Delete and Move appear only after
		// supportInvalidateOptionsMenu runs in the load callback.
		if (photo != null) {
			if (isUserPhoto()) {
				addDeleteToActionBar(menu);
				addMoveToActionBar(menu);
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		if (item.getItemId() == DELETE_ITEM_ID) {
			showDeleteConfirmation();
		} else if (item.getItemId() == MOVE_ITEM_ID) {
			showAlbumsDialog();
		} else {
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	/**
	 * Linear search of albums for the photo's current album; returns -1 when it is not in the
	 * list, for example when the photo is in a system album, which init leaves out.
	 */
	private int getCurrentAlbumIndex() {
		int idx = -1;
		for (int i = 0; i < albums.size(); i++) {
			if (albums.get(i).getId() == photo.album.getId()) {
				idx = i;
				break;
			}
		}
		return idx;
	}

	private void showAlbumsDialog() {
		int selectIdx = getCurrentAlbumIndex();
		// Falls back to the first album so the dialog always opens with a selection.
		if (selectIdx < 0) {
			selectIdx = 0;
		}
		showAlbumsDialog(selectIdx);
	}

	private void showAlbumsDialog(int selectIdx) {
		new AlbumsDialog(MOVE_TO_ALBUM_DIALOG_ID, albums, selectIdx, R.string.save)
		.show(getSupportFragmentManager(), "albumsDialog");
	}

	@Override
	public void onDialogPositiveClick(Bundle bundle) {
		// The dialog that produced the click is identified by the request id it was created with.
		switch (bundle.getInt("dialogRequestId")) {
			case DELETE_CONFIRMATION_DIALOG_ID: {
				deletePhoto();
				break;
			}
			case NEW_ALBUM_TITLE_DIALOG_ID: {
				String enteredAlbumTitle = bundle.getString("dialogEnteredTitle");
				// Creates the album in the background; on success CreateAlbumTask reopens the
				// albums dialog with the new album selected.
				new CreateAlbumTask().execute(new NewAlbum(enteredAlbumTitle));
				break;
			}
			case MOVE_TO_ALBUM_DIALOG_ID: {
				int selectedListIndex = bundle.getInt("dialogListIndex");
				// Execute photo move only if currently a different list item is selected
				if (selectedListIndex != getCurrentAlbumIndex()) {
					Album targetAlbum = albums.get(selectedListIndex);
					new MovePhotoTask(targetAlbum).execute();
				}
				break;
			}
			default:
				// nothing
				break;
		}
	}

	@Override
	public void onDialogNegativeClick(Bundle data) {

	}

	private void addDeleteToActionBar(final Menu menu) {
		// The findItem check stops repeated onPrepareOptionsMenu calls from adding a second Delete
		// item; the item is appended at the end and kept in the overflow menu.
		if (menu != null && menu.findItem(DELETE_ITEM_ID) == null) {
			MenuItem item = menu.add(Menu.NONE, DELETE_ITEM_ID, menu.size(), R.string.delete_photo);
			MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_NEVER);
		}
	}

	private void addMoveToActionBar(final Menu menu) {
		// Same duplicate guard as for Delete, keyed by MOVE_ITEM_ID.
		if (menu != null && menu.findItem(MOVE_ITEM_ID) == null) {
			MenuItem item = menu.add(Menu.NONE, MOVE_ITEM_ID, menu.size(), R.string.move_photo);
			MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_NEVER);
		}
	}

	private void init() {
		LayoutInflater inflater = LayoutInflater.from(this);

		View feedItem = inflater.inflate(R.layout.feed_item_image_no_buttons, commentsList, false);
		// Each listed text view gets unlimited lines and the NO_TRUNCATE tag, so the photo
		// description is shown in full.
		int[] contentViewIds = {R.id.image_text};
		for (int id : contentViewIds) {
			TextView tv = (TextView) feedItem.findViewById(id);
			if (tv != null) {
				// Remove "See more" link
				tv.setMaxLines(Integer.MAX_VALUE);
				tv.setTag("NO_TRUNCATE");
			}
		}

		// Headers are added before the setAdapter call below; passing false makes the card
		// unselectable.
		commentsList.addHeaderView(feedItem, null, false);
		showPhoto();

		// The footer binds views inside the same feed item, so it must follow that item's
		// inflation.
		footer = new PhotoFooter(this, likeService, feedItem);

		// Fetches the same photo again and takes only its stats, then redraws the card and the
		// count; this call uses VoidCallback, unlike the ToastCallback used in onCreate.
		photoService.get(photo.id, new VoidCallback<AlbumPhoto>() {
			@Override
			protected void success(AlbumPhoto updatedPost) {
				photo.stats = updatedPost.stats;
				showPhoto();
				updateNumberOfComments();
			}
		});

		// Header for loading next comments and showing progress
		View showMoreComments = inflater.inflate(R.layout.show_more_comments, commentsList, false);
		commentsList.addHeaderView(showMoreComments, null, false);
		showMoreCommentsButton = Views.findById(showMoreComments, R.id.show_more_comments);
		progressBar = Views.findById(showMoreComments, R.id.progress);
		showMoreCommentsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Load next comments when
				// 1. Before the first load
				// 2. Full comment list page received
				if (lastLoadSize < 0 || lastLoadSize == FETCH_SIZE + 1) {
					loadComments(false);
				}
			}
		});

		// Header with number of comments
		xCommentsHeader = inflater.inflate(R.layout.x_comments, commentsList, false);
		commentsList.addHeaderView(xCommentsHeader, null, false);

		updateNumberOfComments();

		// Attach adapter to the list immediately, so that data can be added later
		commentsList.setAdapter(new CommentsAdapter(this, Lists.<CommentService.Comment>newArrayList()));
		// reload=true with lastCommentId still -1 fetches the newest page into the adapter just
		// attached.
		loadComments(true);

		// Read albums from local DB
		albums = Lists.newArrayList();
		Cursor cursor = getContentResolver().query(
				MuloqotContract.Albums.CONTENT_URI,
				AlbumsQuery.PROJECTION,
				AlbumsQuery.SELECTION,
				null,
				AlbumsQuery.SORT_ORDER);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				long albumId = cursor.getLong(AlbumsQuery.ALBUM_ID_IDX);
				String albumTitle = cursor.getString(AlbumsQuery.TITLE_IDX);
				// Each row becomes an Album with only its id and title set, in the title order
				// given by SORT_ORDER.
				albums.add(new Album(albumId, albumTitle, null));
			}
		}
		cursor.close();
	}

	protected void openProfilePage(int id) {
		// The avatar view is looked up only to get a Context for the intent; SINGLE_TOP reuses a
		// profile activity that is already at the top of the stack.
		ImageView userAvatar = (ImageView) findViewById(R.id.profile_image);
		Context context = userAvatar.getContext();
		Intent intent = new Intent(context, ProfileInfoActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("USER_ID", id);
		context.startActivity(intent);
	}

	public void onProfileClick() {
		openProfilePage(photo.user.id);
	}

	private void showPhoto() {
		if (photo != null) {
			// These lookups search the whole window, so they resolve to the header card that init
			// added to the list.
			final ImageView image = (ImageView) findViewById(R.id.image);
			final TextView imageText = (TextView) findViewById(R.id.image_text);

			if (image != null) {
				image.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				image.setAdjustViewBounds(true);
				// The image is requested at the list's measured width. The tap-to-zoom listener is
				// attached only after the image loads, so a failed load leaves the image without a
				// click action.
				Picasso.with(this)
						.load(TimelineItemTypes.PostViewHolder.getResizedImageUrl(photo.url, commentsList.getMeasuredWidth()))
						.into(image, new com.squareup.picasso.Callback() {
							@Override
							public void onSuccess() {
								image.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dispatchZoomActivity();
									}
								});
							}

							@Override
							public void onError() {
							}
						});
			}
			if (TextUtils.isEmpty(photo.description)) {
				imageText.setVisibility(View.GONE);
			} else {
				imageText.setText(photo.description);
				imageText.setVisibility(View.VISIBLE);
			}

			ImageView userAvatar = (ImageView) findViewById(R.id.profile_image);
			if (photo.user.avatar != null && photo.user.avatar.url != null) {
				Picasso.with(userAvatar.getContext())
						.load(photo.user.avatar.url)
						.into(userAvatar);
			}

			TextView userName = (TextView) findViewById(R.id.profile_title);
			userName.setText(photo.user.displayName);

			View.OnClickListener profileClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onProfileClick();
				}
			};

			userAvatar.setOnClickListener(profileClickListener);
			userName.setOnClickListener(profileClickListener);

			// footer is still null during the first call from init.
			if (footer != null) {
				footer.fill(photo);
			}
		}
	}

	private void updateNumberOfComments() {
		TextView xCommentsText = Views.findById(xCommentsHeader, R.id.x_comments);
		// Zero uses a dedicated string rather than the plural: 0 shows no_comments, while 3 shows
		// the x_comments plural for 3.
		if (photo.stats.comments == 0) {
			xCommentsText.setText(R.string.no_comments);
		} else {
			xCommentsText.setText(getResources().getQuantityString(R.plurals.x_comments, photo.stats.comments, photo.stats.comments));
		}
	}

	/**
	 * Fetches one page of comments. When reload is true or no adapter exists, it replaces the
	 * list; otherwise it prepends the older comments above those already shown. While the request
	 * runs, the show-more button is hidden and the progress bar shown.
	 */
	private void loadComments(final boolean reload) {
		showMoreCommentsButton.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);

		// Load one more comment than shown intentionally:
		// That way it is possible to find out if there's more
		CommentService.Data commentData = !reload && lastCommentId > 0 ?
				CommentService.Data.prev("PHOTO", (int) photo.id, FETCH_SIZE + 1, lastCommentId) :
				CommentService.Data.last("PHOTO", (int) photo.id, FETCH_SIZE + 1);

		commentService.list(commentData, new ApiCallback<List<CommentService.Comment>>() {
			@Override
			protected void complete() {
				progressBar.setVisibility(View.GONE);
				showMoreCommentsButton.setVisibility(View.VISIBLE);
			}

			@Override
			protected void success(List<CommentService.Comment> comments) {
				// Example with FETCH_SIZE 5: six comments received newest first is a full page, so
				// the sixth (oldest) is dropped, the other five are reversed to oldest first, and
				// the oldest of them becomes lastCommentId. Three received means no older page
				// exists, so the button is hidden and all three are shown.
				lastLoadSize = comments.size();

				// Hide "load more..." when full page not received
				showMoreCommentsButton.setVisibility(lastLoadSize < FETCH_SIZE + 1 ? View.GONE : View.VISIBLE);

				// Remove the comment which was fetched extra
				if (lastLoadSize == FETCH_SIZE + 1) {
					comments.remove(lastLoadSize - 1);
				}

				// An empty response changes nothing, so a reload that finds no comments keeps the
				// current adapter.
				if (lastLoadSize != 0) {
					// Reverse list because it is received in reverse order
					List<CommentService.Comment> commentsForAdapter = Lists.reverse(comments);
					// Save id of the topmost comment to load older ones later
					lastCommentId = commentsForAdapter.get(0).id;

					CommentsAdapter adapter = getAdapter();
					if (adapter != null && !reload) {
						// Add older comments on top of the existing ones
						adapter.prepend(commentsForAdapter);
						adapter.notifyDataSetChanged();
					} else {
						// Replace the adapter with the loaded comments
						commentsList.setAdapter(new CommentsAdapter(AlbumPictureCommentsActivity.this, commentsForAdapter));
					}
				}
			}

			@Override
			protected void fail() {
			}

			@Override
			protected void error() {
			}
		});
	}

	private void showDeleteConfirmation() {
		new ConfirmationDialog(DELETE_CONFIRMATION_DIALOG_ID, R.string.delete_photo_confirmation)
				.show(getSupportFragmentManager(), "deletePhotoDialog");
	}

	/**
	 * False when settings holds no user; otherwise only the user ids are compared.
	 */
	private boolean isUserPhoto() {
		User user = settings.getUser();
		return user != null && user.id == photo.user.id;
	}

	private void deletePhoto() {
		// After the server confirms, the local album-picture row is deleted too. The user is then
		// sent to MainActivity with CLEAR_TOP, which finishes the activities above an existing
		// MainActivity instance.
		photoService.delete(new Id(photo.id), new ToastCallback<Void>(this, R.string.failed_photo_delete) {
			@Override
			protected void success(Void data) {
				int rowsDeleted = getContentResolver().delete(
						MuloqotContract.AlbumsPictures.CONTENT_URI,
						"pict_id=?",
						new String[]{String.valueOf(photo.id)});
				Timber.d("%d rows deleted", rowsDeleted);
				// Success. Show notice
				new AlertMessage(AlbumPictureCommentsActivity.this).showShort(R.string.success_photo_delete, 1);
				// Go to the top level
				Intent intent = new Intent(AlbumPictureCommentsActivity.this, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
	}

	@OnClick(R.id.submit_comment)
	public void submitComment() {
		// Comments cannot be sent before the photo loads, because the request needs photo.id.
		if (photo == null) {
			return;
		}
		commentService.add(
				CommentService.Comment.create("PHOTO", (int) photo.id, newComment.getText().toString()),
				new ToastCallback<CommentService.Comment>(this, R.string.request_error) {
					@Override
					protected void success(CommentService.Comment comment) {
						CommentsAdapter adapter = getAdapter();

						// The returned comment's user is replaced with the stored current user
						// before it is shown.
						comment.user = settings.getUser();
						if (adapter == null) {
							// Previously no comments: attach new adapter to the list
							adapter = new CommentsAdapter(AlbumPictureCommentsActivity.this, Lists.newArrayList(comment));
							commentsList.setAdapter(adapter);
						} else {
							adapter.append(comment);
						}
						adapter.notifyDataSetChanged();
						newComment.setText("");
						newComment.clearFocus();
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(newComment.getWindowToken(), 0);

						//scroll to the new comment
						commentsList.setSelection(commentsList.getHeaderViewsCount() + adapter.getCount() - 1);
						// The counts are raised locally rather than fetched again, then the header
						// text is redrawn.
						photo.stats.comments++;
						photo.stats.userComments++;
						updateNumberOfComments();
					}
				});
	}

	/**
	 * Because headers were added, the list wraps the adapter in a HeaderViewListAdapter, which is
	 * unwrapped here. Returns null only when no adapter is set; any other adapter type fails the
	 * cast.
	 */
	private CommentsAdapter getAdapter() {
		ListAdapter adapter = commentsList.getAdapter();
		if (adapter == null) {
			adapter = null;
		} else if (adapter instanceof HeaderViewListAdapter) {
			adapter = (CommentsAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		} else {
			adapter = (CommentsAdapter) adapter;
		}
		return (CommentsAdapter) adapter;
	}

	private void dispatchZoomActivity() {
		Intent intent = new Intent(AlbumPictureCommentsActivity.this, ZoomPictureActivity.class);
		intent.putExtra(ZoomPictureActivity.EXTRA_PHOTO_ID, photo.id);
		startActivity(intent);
	}

	@Override
	public void onAddAlbumClick() {
		new NewTitleDialog(NEW_ALBUM_TITLE_DIALOG_ID, getString(R.string.create_album), getString(R.string.hint_album_title))
				.show(getSupportFragmentManager(), "newALbumTitleDialog");
	}

	/**
	 * Creates an album on the server off the main thread and stores it in the local albums table
	 * when the server reports success. Returns null on a non-success response or a RetrofitError;
	 * onPostExecute then shows a short message.
	 */
	private class CreateAlbumTask extends AsyncTask<NewAlbum, Album, Album> {
		private ProgressFragment progressFragment;

		@Override
		protected void onPreExecute() {
			progressFragment = new ProgressFragment();
			progressFragment.show(getSupportFragmentManager(), "progressDialog");
		}

		@Override
		protected Album doInBackground(NewAlbum... newAlbum) {
			try {
				JSend<Album> newAlbumSend = albumsService.createAlbum(newAlbum[0]);
				if (newAlbumSend.isSuccess()) {
					getContentResolver().insert(
							MuloqotContract.Albums.CONTENT_URI,
							AlbumContentValues.from(newAlbumSend.data));
					return newAlbumSend.data;
				}
			} catch (RetrofitError e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Album newAlbum) {
			progressFragment.dismiss();
			if (newAlbum != null) {
				// The new album goes first and the albums dialog reopens with it selected, so the
				// user can confirm moving the photo into it.
				albums.add(0, newAlbum);
				showAlbumsDialog(0);
			} else {
				alertMsg.showShort("Попробуйте позже", 1);
			}
		}
	}

	/**
	 * Moves the photo to album. The server update runs in the background, then the local
	 * album-picture row and the shared photo are given the new album. A non-success response is
	 * signalled by throwing, and onException then shows the error toast.
	 */
	private final class MovePhotoTask extends BetterAsyncTask<Void, Void, Void> {
		private final Album album;
		private ProgressFragment progressFragment;

		private MovePhotoTask(Album album) {
			this.album = album;
		}

		@Override
		protected void onPreExecute() {
			progressFragment = new ProgressFragment();
			progressFragment.show(getSupportFragmentManager(), "progressDialog");
		}

		@Override
		protected Void doWorkInBackground(Void... voids) throws Exception {
			JSend<AlbumPicture> sentPhoto = photoService.update(
					new UpdatedImage(photo.id, album.getId(), photo.description,
							photo.accessLevel, new String[0], photo.status));
			if (sentPhoto.isSuccess()) {
				Cursor cursor = getContentResolver().query(
						MuloqotContract.AlbumsPictures.CONTENT_URI,
						new String[] {"_id"},
						"pict_id=?",
						new String[]{String.valueOf(photo.id)},
						null);
				// Only the first matching local row is rewritten. If none exists, nothing is
				// written locally and photo.album is left unchanged, yet the task still ends in
				// onResult.
				if (cursor != null && cursor.moveToNext()) {
					long recordId = cursor.getLong(cursor.getColumnIndex("_id"));
					AlbumPictureMeta stats = new AlbumPictureMeta(photo.stats.likes, photo.stats.comments,
							photo.stats.userLike, photo.stats.userComments);
					AlbumPicture newAlbumPict = new AlbumPicture(photo.id, photo.width, photo.height,
							photo.url, photo.description, album, stats);
					getContentResolver().update(
							MuloqotContract.AlbumsPictures.buildAlbumPictureUri(recordId),
							AlbumPictContentValues.from(newAlbumPict),
							null,
							null);

					photo.album = album; // Update local photo data
				}
				if (cursor != null) {
					cursor.close();
				}
			} else {
				throw new RuntimeException("Failed to update the photo");
			}

			return null;
		}

		@Override
		protected void onComplete() {
			progressFragment.dismiss();
		}

		@Override
		protected void onResult(Void result) {
			displayLongToast(getString(R.string.photo_successfully_moved, album.getI18nTitle(
					AlbumPictureCommentsActivity.this)));
		}

		@Override
		protected void onException(Exception e) {
			displayLongToast(R.string.request_error);
		}
	}

	/**
	 * Holds the stats line and like button of the photo card; fill must run before the like button
	 * is used, because onLikeButtonClick reads photo.
	 */
	static class PhotoFooter {
		@InjectView(R.id.stats)
		TextView stats;
		@InjectView(R.id.like)
		View like;
		@InjectView(R.id.share)
		@Optional
		View share;
		protected LikeService likeService;
		protected BaseActivity activity;
		AlbumPhoto photo;

		public PhotoFooter(BaseActivity activity, LikeService likeService, View v) {
			this.activity = activity;
			this.likeService = likeService;
			Views.inject(this, v);
			// share is optional in the layout and is hidden whenever it is present.
			if (share != null) {
				share.setVisibility(View.GONE);
			}
		}

		public void fill(AlbumPhoto photo) {
			this.photo = photo;

			int numLikes = photo.stats.likes;
			int numComments = photo.stats.comments;
			Resources res = stats.getContext().getResources();
			StringBuilder postStats = new StringBuilder();
			// Example: 2 likes and 0 comments show only the likes plural; 2 likes and 3 comments
			// show both, joined by a comma; 0 and 0 leave an empty string and hide the view.
			if (numLikes > 0) {
				postStats.append(res.getQuantityString(R.plurals.x_likes, numLikes, numLikes));
			}
			if (numComments > 0) {
				if (postStats.length() > 0) {
					postStats.append(", ");
				}
				postStats.append(res.getQuantityString(R.plurals.x_comments, numComments, numComments));
			}
			stats.setText(postStats.toString());
			stats.setVisibility(postStats.length() > 0 ? View.VISIBLE : View.GONE);
		}

		@OnClick(R.id.like)
		public void onLikeButtonClick() {
			// The button stays disabled until the request completes, so repeated taps cannot send
			// overlapping like or dislike calls.
			like.setEnabled(false);

			ApiCallback<TimelinePost.Stats> callback = new ToastCallback<TimelinePost.Stats>(activity, R.string.request_error) {
				@Override
				protected void complete() {
					like.setEnabled(true);
				}

				@Override
				protected void success(TimelinePost.Stats stats) {
					// The server's userLike tells which way the toggle went: true adds one like
					// and false removes one; for example, 4 likes followed by a successful like
					// gives 5.
					photo.stats.likes += stats.userLike ? 1 : -1;
					photo.stats.userLike = stats.userLike;
					fill(photo);
				}
			};

			Model model = new Model("PHOTO", (int) photo.id);

			// A photo the user already likes is disliked; otherwise it is liked.
			if (photo.stats.userLike) {
				likeService.dislike(model, callback);
			} else {
				likeService.like(model, callback);
			}
		}
	}

	/**
	 * Keeps its own reference to the list passed in, which ArrayAdapter also uses as its backing
	 * list. prepend and append change that list directly, so callers call notifyDataSetChanged
	 * afterwards, as loadComments and submitComment do.
	 */
	static class CommentsAdapter extends ArrayAdapter<CommentService.Comment> {
		private final Context context;
		private final List<CommentService.Comment> comments;

		public CommentsAdapter(Context context, List<CommentService.Comment> comments) {
			super(context, 0, comments);
			this.context = context;
			this.comments = comments;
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
			// A recycled row reuses the holder stored in its tag; a new row gets a
			// TextPostViewHolder.
			if (convertView != null) {
				viewHolder = (TimelineItemTypes.ViewHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.comment_item, parent, false);
				viewHolder = new TimelineItemTypes.TextPostViewHolder(convertView);
				convertView.setTag(viewHolder);
			}

			CommentService.Comment comment = comments.get(position);
			if (comment != null) {
				// Each comment is wrapped in a TimelinePost so the timeline text-post holder can
				// render its user, text and date.
				TimelinePost post = new TimelinePost();
				post.user = comment.user;
				post.data = new TimelinePost.Data();
				post.data.content = comment.text;
				post.dateCreated = comment.dateCreated;
				viewHolder.fill(post);
			}

			return convertView;
		}
	}

	/**
	 * The _IDX constants are column positions in PROJECTION and must follow its order.
	 */
	private interface AlbumsQuery {
		String[] PROJECTION = {
			"album_id",
			"title",
		};

		/**
		 * Leaves out system albums, so the move dialog offers only the user's own albums.
		 */
		String SELECTION = "is_system!=1";
		String SORT_ORDER = "title ASC";

		int LOADER_ID = 2;

		int ALBUM_ID_IDX = 0;
		int TITLE_IDX = 1;
	}
}
