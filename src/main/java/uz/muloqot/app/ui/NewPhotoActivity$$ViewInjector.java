/*
 * Binds the new-photo screen's views and click handlers through a view finder. Each lookup by
 * resource id either stores the found view in a field of the target, cast to that field's type, or
 * throws IllegalStateException naming the id and the field or method that needed it. Every binding
 * here is required, so inject must run once the layout with all these ids is in place. The click
 * listeners each forward a tap to one no-argument method of the activity. reset clears the four
 * view fields but leaves the listeners attached to their views.
 */
package uz.muloqot.app.ui;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Views;

import uz.muloqot.app.R;

public class NewPhotoActivity$$ViewInjector {
    /**
     * One local view is reused for each lookup in turn; how an id is resolved against source is
     * left to the finder.
     */
    public static void inject(Views.Finder finder, final NewPhotoActivity target, Object source) {
        View view;
        view = (View) finder.findById(source, R.id.toolbar);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.toolbar + "' for field 'toolbar' was not found. If this field binding is optional add '@Optional'.");
        }
        target.toolbar = (Toolbar) view;

        view = (View) finder.findById(source, R.id.images);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.images + "' for field 'images' was not found. If this field binding is optional add '@Optional'.");
        }
        target.images = (RecyclerView) view;

        view = (View) finder.findById(source, R.id.album_info);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.album_info + "' for field 'albumInfo' was not found. If this field binding is optional add '@Optional'.");
        }
        target.albumInfo = (View) view;

        view = (View) finder.findById(source, R.id.album);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.album + "' for field 'albumTitle' was not found. If this field binding is optional add '@Optional'.");
        }
        target.albumTitle = (TextView) view;

        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.album + "' for method 'onAlbumSelectionClick' was not found. If this method binding is optional add '@Optional'.");
        }
        // The view found for albumTitle is reused here without a second lookup, so a tap on the
        // album title text opens album selection.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onAlbumSelectionClick();
                    }
                }
        );
        // From here on, the found views only receive listeners and are not stored on the target.
        view = finder.findById(source, R.id.access_level);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.access_level + "' for method 'accessLevelClick' was not found. If this method binding is optional add '@Optional'.");
        }
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.accessLevelClick();
                    }
                }
        );
        view = finder.findById(source, R.id.from_gallery);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.from_gallery + "' for method 'onAddFromGalleryClick' was not found. If this method binding is optional add '@Optional'.");
        }
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onAddFromGalleryClick();
                    }
                }
        );
        view = finder.findById(source, R.id.from_camera);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.from_camera + "' for method 'onAddFromCameraClick' was not found. If this method binding is optional add '@Optional'.");
        }
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onAddFromCameraClick();
                    }
                }
        );
    }

    /**
     * Only the view fields are nulled; listeners set by inject stay on their views.
     */
    public static void reset(NewPhotoActivity target) {
        target.toolbar = null;
        target.images = null;
        target.albumInfo = null;
        target.albumTitle = null;
    }
}
