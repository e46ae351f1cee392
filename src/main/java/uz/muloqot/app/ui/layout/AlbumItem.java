/*
 * A list row for an album that inflates the given layout into itself and shows a cover image, a
 * title and a photo count. The cover is loaded through MyPicasso after its URL is resized. The
 * placeholder setters cancel any pending load first, so a late result cannot replace them. A click
 * is passed to the parent ListView as an item click that carries stableId.
 */
package uz.muloqot.app.ui.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import uz.muloqot.app.R;
import uz.muloqot.app.ui.TimelineItemTypes;
import uz.muloqot.app.util.MyPicasso;

public class AlbumItem extends RelativeLayout implements View.OnClickListener {
    @InjectView(R.id.albumCover) public ImageView albumCover;
    @InjectView(R.id.albumTitle) TextView albumTitle;
    @InjectView(R.id.photosCount) TextView photosCount;
    private long stableId;
    private boolean isSubscribed;
    private boolean isInProgress;
    private Context context;

    public AlbumItem(Context context, int resId) {
        super(context);
        // attachToRoot is true, so the layout's views become children of this RelativeLayout and
        // can be found from it.
        LayoutInflater.from(context).inflate(resId, this, true);
        // Views.inject must run after inflation, because it looks up the child views by id.
        Views.inject(this);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The cast requires the direct parent to be a ListView, otherwise a ClassCastException is
        // thrown.
        ListView parentListView = (ListView) getParent();
        // stableId is passed as the item id, so listeners get it instead of the adapter's own id.
        parentListView.performItemClick(this, parentListView.getPositionForView(this), stableId);
    }

    public long getStableId() {
        return stableId;
    }

    public void setStableId(long stableId) {
        this.stableId = stableId;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    public void setAlbumTitle(String title) {
        albumTitle.setText(title);
    }

    public void setAlbumCover(String imageUrl, int imageSize) {
        // The URL is rewritten for the requested size before loading.
        imageUrl = TimelineItemTypes.PostViewHolder.getResizedImageUrl(imageUrl, imageSize);
        MyPicasso.with(context).load(imageUrl)
                .placeholder(R.drawable.ic_album_placeholder_loading).fit().centerCrop()
                .into(albumCover);
    }

    public void setDefaultAlbumCover() {
        MyPicasso.with(context).cancelRequest(albumCover);
        albumCover.setImageResource(R.drawable.ic_album_placeholder_nophoto);
    }

    public void setLoadingAlbumCover() {
        MyPicasso.with(context).cancelRequest(albumCover);
        albumCover.setImageResource(R.drawable.ic_album_placeholder_loading);
    }

    public void setErrorAlbumCover() {
        MyPicasso.with(context).cancelRequest(albumCover);
        albumCover.setImageResource(R.drawable.image_error_placeholder);
    }

    public void setPhotosCount(int photosCount) {
        // Prepending "" turns the count into text; setText(int) would treat the number as a string
        // resource id.
        this.photosCount.setText("" + photosCount);
    }
}
