/*
 * Backs a list of deletable image thumbnails keyed by media image ids. getView loads each
 * thumbnail from the device's image store through the ContentResolver and wires the row's delete
 * button. A click first removes the id from the shared list and refreshes the list. It then tells
 * the optional ThumbsListDelegate, so the owner can drop it too. update appends further ids.
 */
package uz.muloqot.app.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.InjectView;
import butterknife.Views;

import java.util.Collection;
import java.util.List;

import uz.muloqot.app.R;

class ThumbsListAdapter extends BaseAdapter {

    /*delegate for list actions*/
    public static interface ThumbsListDelegate {
    	void removeThumb(Long imgId);
    }

	private LayoutInflater layoutInflater;
	
	private List<Long> imageIds;
	
	private final ContentResolver resolver;
	
	private ThumbsListDelegate adapterDelegate;
	
	/**
	 * The caller's list object is stored itself, so remove and update change that same list.
	 */
	ThumbsListAdapter(Context ctx, List<Long> imgsId) {
		imageIds = imgsId;
		layoutInflater = LayoutInflater.from(ctx);
		resolver = ctx.getContentResolver();
	}

	@Override
	public int getCount() {
		return imageIds.size();
	}

	@Override
	public Object getItem(int i) {
		return imageIds.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The id is just the position, so it shifts whenever an earlier image is removed.
		return i;
	}

	static class ThumbViewHolder {
        @InjectView(R.id.thumbImage)
        ImageView thumb;
        @InjectView(R.id.thumbDelete)
        ImageView delete;
        
        ThumbViewHolder(View row) {
            Views.inject(this, row);
        }
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		final Long imgId = (Long)getItem(i);
		ThumbViewHolder holder;
		
		// New rows are inflated once and keep their holder in the tag; recycled rows reuse it and
		// skip the view lookups.
		if (null == view) {
            view = layoutInflater.inflate(R.layout.list_item_image_deletadle, null);
			holder = new ThumbViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ThumbViewHolder) view.getTag();
		}
		
	    // Queries the smallest thumbnail kind for this id on every bind, with no caching.
	    Bitmap thumb = MediaStore.Images.Thumbnails.getThumbnail(resolver, imgId, MediaStore.Images.Thumbnails.MICRO_KIND, null);
	    
	    holder.thumb.setImageBitmap(thumb);
	    
	    // A fresh listener per bind captures this position's imgId, so a recycled row deletes the
	    // image it now shows.
	    holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				remove(imgId);
				if (null != adapterDelegate) {
					adapterDelegate.removeThumb(imgId);
				}
			}
		});

		return view;
	}

	/**
	 * Because the argument is a Long, List.remove(Object) is chosen: only the first equal id is
	 * removed, not an index.
	 */
	public void remove(Long imgId) {
		imageIds.remove(imgId);
		notifyDataSetChanged();
	}

	/**
	 * Appends without checking, so an id added twice shows twice.
	 */
	public void update(Collection<Long> imgIds) {
		imageIds.addAll(imgIds);
		notifyDataSetChanged();
	}

	public void setDelegate(ThumbsListDelegate delegate) {
		adapterDelegate = delegate;
	}
}
