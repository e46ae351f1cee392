/*
 * Shows a user's photo albums in a list and opens an album when it is tapped. onCreateView
 * inflates the list, wires item clicks to UserAlbumActivity, and requests the albums for the
 * USER_ID argument, installing an AlbumsAdapter when they arrive. The adapter finds each album's
 * cover in up to three steps: the album's own main photo, then the first url stored locally for
 * that album in the content provider, then the album's first photo from PhotoService. That photo
 * is also stored in the album, so later rows need no lookup.
 */
package uz.muloqot.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.Views;

import java.util.List;

import javax.inject.Inject;

import uz.muloqot.app.R;
import uz.muloqot.app.config.Settings;
import uz.muloqot.app.data.model.Album;
import uz.muloqot.app.data.model.AlbumPhoto;
import uz.muloqot.app.data.model.RequestProfile;
import uz.muloqot.app.data.service.Albums;
import uz.muloqot.app.data.service.PhotoService;
import uz.muloqot.app.data.service.SubscriptionService;
import uz.muloqot.app.data.service.support.ApiCallback;
import uz.muloqot.app.provider.MuloqotContract;
import uz.muloqot.app.ui.BaseFragment;
import uz.muloqot.app.ui.UserAlbumActivity;
import uz.muloqot.app.ui.layout.AlbumItem;

public class AlbumsFragment extends BaseFragment {
	private List<Album> albums;

	private ListView albumList;

	private View.OnClickListener onClickListener;

	@Inject SubscriptionService subscriptionService;

	@Inject Albums albumService;
	@Inject PhotoService photoService;
	@Inject Settings settings;

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.listview, container, false);

		albumList = Views.findById(view, R.id.list);
		albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), UserAlbumActivity.class);
				// With FLAG_ACTIVITY_SINGLE_TOP, a UserAlbumActivity already at the top of the
				// stack is reused instead of starting a second one.
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// id comes from AlbumsAdapter.getItemId, the album id. It is narrowed to int for
				// the extra, so ids above Integer.MAX_VALUE wrap.
				intent.putExtra("album_id", (int) id);
				startActivity(intent);
			}
		});


		Bundle args = getArguments();
		// 0 is sent when there are no arguments or no USER_ID entry.
		int userId = args != null ? args.getInt("USER_ID", 0) : 0;

		albumService.list(new RequestProfile(userId), new ApiCallback<List<Album>>() {
			@Override protected void success(List<Album> data) {
				albums = data;
				updateListOfAlbums(data);
			}

			// Failures and errors are ignored, so the list is left without an adapter.
			@Override protected void fail() {}

			@Override protected void error() {}
		});

		return view;
	}

	/**
	 * Returns null until the first successful load sets an adapter.
	 */
	private AlbumsAdapter getAdapter() {
		return (AlbumsAdapter) albumList.getAdapter();
	}


	private void updateListOfAlbums(List<Album> albums) {
		// A reply that arrives after the fragment has left its activity is dropped.
		if (getActivity() != null) {
			albumList.setAdapter(new AlbumsAdapter(getActivity(), R.layout.list_item_photo_album, photoService, albums, onClickListener));
		}
	}

	static class AlbumsAdapter extends ArrayAdapter<Album> {
		private final int resourceId;
		private final List<Album> albums;
		private final View.OnClickListener onClickListener;
		private final PhotoService photoService;
		private final Context context;

		public AlbumsAdapter(Context context, int resource, PhotoService photoService, List<Album> objects, View.OnClickListener onClickListener) {
			super(context, resource, objects);
			this.context = context;
			resourceId = resource;
			this.photoService = photoService;
			albums = objects;
			this.onClickListener = onClickListener;
		}

		@Override public boolean hasStableIds() {
			return true;
		}

		/**
		 * Returns the album id, which the click handler passes on as album_id.
		 */
		@Override public long getItemId(int position) {
			return albums.get(position).getId();
		}

		@Override public View getView(final int position, View convertView, final ViewGroup parent) {

			AlbumItem listItemView;
			if (convertView == null) {
				listItemView = new AlbumItem(context, resourceId);
			} else {
				// Recycled rows are taken to be AlbumItem views made by this adapter.
				listItemView = (AlbumItem) convertView;
			}

			final Album album = albums.get(position);

			if (album != null) {
				// The row is tagged with its album, so the asynchronous callbacks below can tell
				// whether it was recycled for another album.
				listItemView.setStableId(album.getId());
				listItemView.setPhotosCount(album.photoCount);
				listItemView.setAlbumTitle(album.getI18nTitle(context));

				if (album.mainPhoto != null && album.mainPhoto.url != null) {
					listItemView.setAlbumCover(album.mainPhoto.url, parent.getMeasuredWidth());
				} else {
					// Looks up stored cover urls for this album; only the first row is used.
					Cursor cursor = context.getContentResolver().query(MuloqotContract.AlbumsPictures.CONTENT_URI, new String[]{"url"}, "album_id=" + album.getId(), null, null);

					try {
						if (cursor.moveToFirst()) {
							listItemView.setAlbumCover(cursor.getString(0), parent.getMeasuredWidth());
						} else {
							PhotoService.AlbumRequest request = new PhotoService.AlbumRequest();
							request.albumId = (int) album.getId();

							final AlbumItem albumItem = listItemView;
							listItemView.setLoadingAlbumCover();
							photoService.list(request, new ApiCallback<List<AlbumPhoto>>() {
								@Override protected void success(List<AlbumPhoto> data) {
									// By the time the reply arrives, the row may show a different
									// album, so each callback draws only when the row's stable id
									// still matches.
									if (data.size() == 0) {
										if (albumItem.getStableId() == album.getId()) albumItem.setDefaultAlbumCover();
									} else {
										AlbumPhoto photo = data.get(0);

										// Storing the first photo as the main photo lets the next
										// getView for this album take the first branch.
										album.mainPhoto = new Album.MainPhoto();
										album.mainPhoto.id = (int) photo.id;
										album.mainPhoto.url = photo.url;

										if (albumItem.getStableId() == album.getId()) albumItem.setAlbumCover(photo.url, parent.getMeasuredWidth());
									}
								}

								@Override protected void fail() {
									if (albumItem.getStableId() == album.getId()) albumItem.setErrorAlbumCover();
								}

								@Override protected void error() {
									if (albumItem.getStableId() == album.getId()) albumItem.setErrorAlbumCover();
								}
							});
						}
					} finally {
						// The cursor is closed even when setting up the cover request throws.
						cursor.close();
					}
				}
			}

			return listItemView;
		}
	}
}
