/*
 * Shows a user's albums in a grid and, when that user is the signed-in one, lets them create,
 * rename and delete albums. The user id and album list come from saved state or the launch intent.
 * Without a saved list, the albums are fetched over the network, and the result arrives through
 * success or failure. The grid adapter shares the same albums list, so each edit mutates that list
 * and then notifies the adapter with the affected position. Renames and deletes change the list at
 * once and roll back if the request fails or errors.
 */
package uz.muloqot.app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import com.afollestad.materialdialogs.MaterialDialogCompat;
import com.commonsware.cwac.layouts.AspectLockedFrameLayout;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

import uz.muloqot.app.R;
import uz.muloqot.app.config.Settings;
import uz.muloqot.app.data.model.Album;
import uz.muloqot.app.data.model.JSend;
import uz.muloqot.app.data.model.NewAlbum;
import uz.muloqot.app.data.model.RequestProfile;
import uz.muloqot.app.data.service.Albums;
import uz.muloqot.app.data.service.support.ToastCallback;
import uz.muloqot.app.ui.fragment.TextInputDialog;

public class AlbumsActivity extends BaseActivity implements retrofit.Callback<JSend<List<Album>>>, View.OnClickListener, TextInputDialog.TextChangeListener {

    /**
     * Bundle key for the album list, stored as a JSON string.
     */
    private static final String ALBUMS = "BUNDLE_ALBUMS";
    public static final String USER_ID = "USER_ID";
    private static final String ALBUM_REQUEST_TAG = "ALBUM_REQUEST_TAG";
    /**
     * Captures the generic List<Album> type so Gson can write and read the list when saving and
     * restoring state.
     */
    private final Type type = new TypeToken<List<Album>>() {
    }.getType();
    private int userId;
    /**
     * True when the shown user is the signed-in user; it controls the add button and each album's
     * menu.
     */
    private boolean isItMe;
    /**
     * Stays null until it is restored, fetched or created by a first new album; once set, the
     * adapter holds this same list object.
     */
    private List<Album> albums;

    @InjectView(R.id.albums_grid) RecyclerView albumsGrid;
    @InjectView(R.id.loading) View loading;
    @InjectView(R.id.fab) View fab;
    @Inject Settings settings;
    @Inject Albums albumApi;
    @Inject Gson gson;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.albums);
        loading.setVisibility(View.VISIBLE);
        int columns = getResources().getInteger(R.integer.album_grid_columns);
        albumsGrid.setLayoutManager(new GridLayoutManager(this, columns));
        // Saved state takes precedence over intent extras. If the saved bundle lacks a valid list,
        // the intent is read instead, which also reassigns userId from it. Example: on a first
        // launch there is no saved state, so the intent supplies USER_ID. With no ALBUMS in the
        // intent, albums stays null and a network load starts.
        if (!restoreFromBundle(savedInstanceState)) restoreFromBundle(getIntent().getExtras());
        // A zero id means neither source named a user, so the screen closes at once.
        if (userId == 0) {
            displayShortToast(R.string.user_not_found);
            finish();
        } else {
            isItMe = userId == settings.getUser().id;
            fab.setVisibility(isItMe ? View.VISIBLE : View.GONE);
            if (albums != null)
                populate(albums);
            else
                startLoadingFromNetwork();
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(USER_ID, userId);
        // If no list has loaded yet, Gson writes the null list as JSON null, which restores to a
        // null list, so onCreate falls through to a network load.
        outState.putString(ALBUMS, gson.toJson(albums, type));
    }

    /**
     * Returns true only when the bundle yields both a non-zero user id and a parseable album list;
     * userId is assigned even when the method then returns false.
     */
    private boolean restoreFromBundle(final Bundle b) {
        if (b == null) return false;
        userId = b.getInt(USER_ID, 0);
        if (userId == 0) return false;
        String albumsJson = b.getString(ALBUMS);
        if (TextUtils.isEmpty(albumsJson)) return false;
        try {
            albums = gson.<List<Album>>fromJson(albumsJson, type);
            return true;
        } catch (JsonSyntaxException e) {
            Timber.e(e, "Failed to load albums from bundle");
            return false;
        }
    }

    private void startLoadingFromNetwork() {
        loading.setVisibility(View.VISIBLE);
        // The activity is its own callback, so the result lands in success or failure.
        albumApi.list(new RequestProfile(userId), this);
    }

    @Override
    public void success(final JSend<List<Album>> albumListJSend, final Response response) {
        // The fetched list replaces the field so that later edits and saved state use it.
        albums = albumListJSend.data;
        populate(albums);
        loading.setVisibility(View.GONE);
    }

    private void populate(final List<Album> albums) {
        // A new adapter is built on each call, with this activity as the click handler for both
        // the item root and its menu button.
        albumsGrid.setAdapter(new AlbumsAdapter(this, albums, R.layout.album_item, this, isItMe));
        loading.setVisibility(View.GONE);
    }

    @Override
    public void failure(final RetrofitError error) {
        Timber.e(error, "Failed to load albums from network");
        displayLongToast(R.string.request_error);
        loading.setVisibility(View.GONE);
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.root:
                // The clicked view is an item root, so its child position indexes albums directly.
                int position = albumsGrid.getChildPosition(view);
                AlbumPhotosActivity.launch(this, userId, albums.get(position), gson);
                break;
            case R.id.album_menu:
                // Posting defers the popup to the view's message queue, so it opens after the
                // current click dispatch finishes.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        showPopupMenu(view);
                    }
                });
                break;
        }
    }

    /**
     * Finds the album position from the menu button's grid item, then offers edit and delete
     * actions bound to that position. The position is captured when the menu opens and refers to
     * the list as it stood then.
     */
    private void showPopupMenu(final View view) {
        // the menu button sits two levels below the grid item's root view
        final int position = albumsGrid.getChildPosition((View) view.getParent().getParent());
        PopupMenu popup = new PopupMenu(view.getContext(), view);
        popup.getMenuInflater().inflate(R.menu.album_actions, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_edit:
                        onAlbumEditClick(position);
                        return true;
                    case R.id.action_delete:
                        onAlbumDeleteClick(position);
                        return true;
                    default:
                        return false;
                }
            }
        });
        popup.show();
    }

    /**
     * The position is passed as the ID string, and onTextChanged treats any non-null id as an
     * index into albums.
     */
    private void onAlbumEditClick(final int position) {
        TextInputDialog dialog = new TextInputDialog();
        Bundle args = new Bundle();
        args.putString("TITLE", getString(R.string.edit_album));
        args.putString("TEXT", albums.get(position).getTitle());
        args.putString("ID", String.valueOf(position));
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "ALBUM_TITLE_EDIT_DIALOG");
    }

    /**
     * Deletes optimistically: the item leaves the grid before the request, and fail or error
     * reinserts it at the same position. An album with no photos is deleted with photos straight
     * away. Otherwise a dialog chooses between deleteWithPhotos and deleteWithoutPhotos, the
     * latter receiving the album id with "SYSTEM_GENERAL".
     */
    private void onAlbumDeleteClick(final int position) {
        final Album album = albums.get(position);
        // One callback serves all three delete paths; success needs no work because the list
        // already reflects the removal.
        final ToastCallback<Album> callback = new ToastCallback<Album>(this, R.string.request_error) {
            @Override
            protected void success(final Album data) {

            }

            @Override
            protected void fail() {
                super.fail();
                albums.add(position, album);
                albumsGrid.getAdapter().notifyItemInserted(position);
            }

            @Override
            protected void error() {
                super.error();
                albums.add(position, album);
                albumsGrid.getAdapter().notifyItemInserted(position);
            }
        };
        // An empty album has no photos to keep, so no prompt is shown.
        if (album.photoCount == 0) {
            albums.remove(position);
            albumsGrid.getAdapter().notifyItemRemoved(position);
            Albums.AlbumRequest request = new Albums.AlbumRequest((int) album.getId());
            albumApi.deleteWithPhotos(request, callback);
            return;
        }
        // Cancel leaves the list untouched; "nope" calls deleteWithoutPhotos and "yep" calls
        // deleteWithPhotos, and both remove the item first.
        new MaterialDialogCompat.Builder(this)
                .setTitle(R.string.want_to_delete_album)
                .setMessage(getString(R.string.ctx_delete_album_x_with_photos_or_not, album.getI18nTitle(this),
                        getString(R.string.ctx_system_general_album_name)))
                .setNeutralButton(R.string.cancel, null)
                .setNegativeButton(R.string.nope, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        albums.remove(position);
                        albumsGrid.getAdapter().notifyItemRemoved(position);
                        Albums.AlbumDeleteRequest request = new Albums.AlbumDeleteRequest(album.getId(), "SYSTEM_GENERAL");
                        albumApi.deleteWithoutPhotos(request, callback);
                    }
                })
                .setPositiveButton(R.string.yep, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        albums.remove(position);
                        albumsGrid.getAdapter().notifyItemRemoved(position);
                        Albums.AlbumRequest request = new Albums.AlbumRequest((int) album.getId());
                        albumApi.deleteWithPhotos(request, callback);
                    }
                }).create().show();
    }

    /**
     * Opens the title dialog without an ID argument, which onTextChanged reads as a request to
     * create an album.
     */
    @OnClick(R.id.fab)
    public void onAddAlbumClick() {
        TextInputDialog dialog = new TextInputDialog();
        Bundle args = new Bundle();
        args.putString("TITLE", getString(R.string.create_album));
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "NEW_ALBUM_TITLE_DIALOG");
    }

    @Override
    public void onTextChanged(final String id, final String txtBefore, final String txtAfter) {
        // A null id marks a new album. Creation is not optimistic: the item appears only after the
        // server returns the created album.
        if (id == null) {
            albumApi.createAlbum(new NewAlbum(txtAfter), new ToastCallback<Album>(this, R.string.request_error) {
                @Override
                protected void success(final Album newAlbum) {
                    // If this is the first album for a user with no list yet, the list and its
                    // adapter are created before the album is added.
                    if (albums == null) {
                        albums = new ArrayList<Album>();
                        populate(albums);
                    }
                    albums.add(newAlbum);
                    int position = albums.indexOf(newAlbum);
                    albumsGrid.getAdapter().notifyItemInserted(position);
                }
            });
        } else {
            // Rename path: the id is the list position set in onAlbumEditClick. The title changes
            // in place and the grid refreshes before the request. oldTitle is kept so fail or
            // error can restore it.
            final int position = Integer.parseInt(id);
            final Album album = albums.get(position);
            final String oldTitle = album.getTitle();
            album.setTitle(txtAfter);
            albumsGrid.getAdapter().notifyItemChanged(position);
            albumApi.update(album, new ToastCallback<Album>(this, R.string.request_error) {
                @Override
                protected void success(final Album data) {

                }

                @Override
                protected void fail() {
                    super.fail();
                    album.setTitle(oldTitle);
                    albumsGrid.getAdapter().notifyItemChanged(position);
                }

                @Override
                protected void error() {
                    super.error();
                    album.setTitle(oldTitle);
                    albumsGrid.getAdapter().notifyItemChanged(position);
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Tagged image loads are cancelled only when the activity is finishing, not on an ordinary
        // pause.
        if (isFinishing())
            Picasso.with(this).cancelTag(ALBUM_REQUEST_TAG);
    }

    /**
     * The adapter reads the activity's own album list, so it sees each mutation the activity makes
     * before notifying it.
     */
    private static class AlbumsAdapter extends RecyclerView.Adapter<AlbumViewHolder> {

        private final Context context;
        private final List<Album> albums;
        private final int resource;
        private final View.OnClickListener clickListener;
        private final boolean editingAllowed;

        private AlbumsAdapter(final Context context, final List<Album> albums, final int resource, final View.OnClickListener clickListener, final boolean editingAllowed) {
            this.context = context;
            this.albums = albums;
            this.resource = resource;
            this.clickListener = clickListener;
            this.editingAllowed = editingAllowed;
        }

        @Override
        public AlbumViewHolder onCreateViewHolder(final ViewGroup vg, final int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View v = inflater.inflate(resource, vg, false);
            AlbumViewHolder holder = new AlbumViewHolder(v);
            // Both the whole item and its menu button send clicks to one listener, which tells
            // them apart by view id.
            v.setOnClickListener(clickListener);
            holder.albumMenu.setOnClickListener(clickListener);
            return holder;
        }

        @Override
        public void onBindViewHolder(final AlbumViewHolder holder, final int position) {
            Album a = albums.get(position);
            // Locks each cell to a 1:1 aspect ratio, so grid items are square.
            holder.aspectRatioController.setAspectRatio(1.0d);
            // Covers are resized to the grid item width with height 0, so Picasso keeps their
            // aspect ratio; the tag lets onPause cancel every cover load.
            if (a.mainPhoto != null) {
                int maxW = (int) context.getResources().getDimension(R.dimen.album_grid_item_width);
                String photoUrl = TimelineItemTypes.PostViewHolder.getResizedImageUrl(a.mainPhoto.url, maxW);
                Picasso.with(context).load(photoUrl).tag(ALBUM_REQUEST_TAG)
                        .placeholder(R.drawable.album_placeholder).resize(maxW, 0).into(holder.cover, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        holder.cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }

                    @Override
                    public void onError() {
                        holder.cover.setImageDrawable(context.getResources().getDrawable(R.drawable.album_placeholder));
                        holder.cover.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    }
                });
            } else {
                // Cancelling stops a load still pending from a recycled holder's previous album,
                // which would otherwise replace the placeholder.
                Picasso.with(context).cancelRequest(holder.cover);
                holder.cover.setImageDrawable(context.getResources().getDrawable(R.drawable.album_placeholder));
                holder.cover.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
            holder.title.setText(a.getI18nTitle(context));
            holder.photosCount.setText(String.valueOf(a.photoCount));
            // The menu is hidden for other users' albums and for system albums.
            if (!editingAllowed || albums.get(position).isSystem())
                holder.albumMenu.setVisibility(View.GONE);
            else
                holder.albumMenu.setVisibility(View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            return albums.size();
        }
    }

    /**
     * Holder whose view fields are filled from the item view by Views.inject in the constructor.
     */
    static class AlbumViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.aspect_ratio_controller) AspectLockedFrameLayout aspectRatioController;
        @InjectView(R.id.cover) ImageView cover;
        @InjectView(R.id.title) TextView title;
        @InjectView(R.id.photos_count) TextView photosCount;
        @InjectView(R.id.album_menu) View albumMenu;

        public AlbumViewHolder(final View itemView) {
            super(itemView);
            Views.inject(this, itemView);
        }

    }
}
