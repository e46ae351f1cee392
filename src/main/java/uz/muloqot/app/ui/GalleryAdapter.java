/*
 * Supplies the gallery grid's cells from its own copy of a GalleryImage list and loads each file
 * path as a square thumbnail through Picasso. getView reuses cells through ImageViewHolder, resets
 * them with clean and restores the check mark from checkedStates by position. Only after a
 * thumbnail loads does it show the checkbox and connect the checkbox and image taps to the
 * delegate. Checks are recorded by position and reported to GalleryAdapterDelegate as image ids;
 * add appends more images and refreshes the grid.
 */
package uz.muloqot.app.ui;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.InjectView;
import butterknife.Views;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import uz.muloqot.app.R;
import uz.muloqot.app.data.model.GalleryImage;

public class GalleryAdapter extends BaseAdapter {

    public static final String PATH_PREFIX_FILE = "file://";
    private final List<GalleryImage> images;
    /**
     * Keyed by position and storing only checked positions, so a missing key reads as unchecked.
     */
    private final SparseBooleanArray checkedStates;
    private LayoutInflater layoutInflater;
    private final int imgWidth;
    private final int imgHeight;
    private Picasso picassoInst;
    private GalleryAdapterDelegate adapterDelegate;

    public GalleryAdapter(Context context, List<GalleryImage> images,
                          Map<String, Integer> imgProps) {

        layoutInflater = LayoutInflater.from(context);
        checkedStates = new SparseBooleanArray();
        // Copying the list lets add append to it even when the caller passed a read-only list or a
        // sublist.
        this.images = new ArrayList<GalleryImage>();
        this.images.addAll(images);
        imgWidth = imgProps.get("uz.muloqot.app.util.ViewUtils.dimension.width");
        imgHeight = imgProps.get("uz.muloqot.app.util.ViewUtils.dimension.height");
        picassoInst = Picasso.with(context);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, and checkedStates uses the same positions.
        return position;
    }

    @Override
    public View getView(final int position, View rowView, ViewGroup parent) {

        final GalleryImage imgData = (GalleryImage) getItem(position);
        final ImageViewHolder holder;

        if (rowView == null) {

            // The cell size is set once, when a cell is inflated, and reused cells keep it.
            rowView = layoutInflater.inflate(R.layout.gallery_item, null);
            holder = new ImageViewHolder(rowView);
            holder.image.setLayoutParams(new FrameLayout.LayoutParams(imgWidth, imgHeight));
            rowView.setTag(holder);

        } else {
            holder = ((ImageViewHolder) rowView.getTag());
        }

        // A reused cell may still carry the previous position's check mark and listeners, so these
        // are cleared before binding.
        holder.clean();

        if (checkedStates.get(position)) {
            holder.checkBox.setChecked(true);
        }

        picassoInst.load(PATH_PREFIX_FILE + imgData.getImgPath())
                .resize(imgWidth, imgHeight).centerCrop()
                .into(holder.image, new Callback() {
                    @Override
                    public void onSuccess() {

                        // The checkbox and listeners are set only after the thumbnail loads, so a
                        // failed load leaves a cell with only the placeholder and no tap handling.
                        holder.checkBox.setVisibility(View.VISIBLE);
                        holder.image.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                // The delegate is null while the activity is paused, and taps are
                                // ignored then.
                                if (adapterDelegate != null) {
                                    adapterDelegate.showImage(imgData.getImgPath());
                                }
                            }
                        });
                        holder.checkBox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // With no delegate the tap still toggles the box but is not
                                // recorded in checkedStates.
                                if (adapterDelegate != null) {

                                    if (holder.checkBox.isChecked()) {
                                        checkedStates.put(position, true);
                                        adapterDelegate.onImageCheck(imgData.getId());
                                    } else {
                                        checkedStates.delete(position);
                                        adapterDelegate.onImageUncheck(imgData.getId());
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onError() {
                        holder.image.setBackgroundResource(R.drawable.image_error_placeholder);
                    }
                });
        return rowView;
    }

    public void add(GalleryImage image) {
        images.add(image);
        notifyDataSetChanged();
    }

    public void add(List<GalleryImage> images) {
        this.images.addAll(images);
        notifyDataSetChanged();
    }

    public void setDelegate(GalleryAdapterDelegate del) {
        adapterDelegate = del;
    }

    class ImageViewHolder {

        @InjectView(R.id.thumbImage)
        ImageView image;
        @InjectView(R.id.thumbCheckBox)
        CheckBox checkBox;

        ImageViewHolder(View view) {
            Views.inject(this, view);
        }

        public void clean() {

            checkBox.setChecked(false);
            checkBox.setVisibility(View.GONE);
            image.setOnClickListener(null);
            checkBox.setOnClickListener(null);
        }
    }

    public interface GalleryAdapterDelegate {

        void onImageCheck(long id);

        void onImageUncheck(long id);

        void showImage(String uri);
    }
}
