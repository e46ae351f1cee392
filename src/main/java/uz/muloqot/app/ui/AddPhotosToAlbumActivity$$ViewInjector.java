/*
 * Binds the activity's views and click handlers from a source searched by a Butter Knife finder,
 * and unbinds them again. inject looks up each id in turn and casts the view to the field's type.
 * When a required view is absent, it stops with an IllegalStateException naming the field. For
 * most views it also installs a listener that forwards the click to the target's single onClick.
 * reset clears the view fields only.
 */
package uz.muloqot.app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Views;

public class AddPhotosToAlbumActivity$$ViewInjector {
    /**
     * target is final so the anonymous listeners can capture it; source is whatever object the
     * finder searches.
     */
    public static void inject(Views.Finder finder, final AddPhotosToAlbumActivity target, Object source) {
        // One local is reused for every lookup, so each setOnClickListener call applies to the
        // view found just before it.
        View view;
        view = finder.findById(source, 2131689892);
        // A missing view aborts the rest of the injection: fields bound earlier stay set and later
        // ones stay null.
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    "2131689892" + "' for field 'tags' was not found. If this field binding is optional add '@Optional'.");
        }
        // The cast throws ClassCastException if the view found under this id is not a TextView.
        target.tags = (TextView) view;
        // Every listener calls the same target.onClick, which tells the views apart by their id.
        view.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(
                    android.view.View clickedView
            ) {
                target.onClick(clickedView);
            }

        });
        view = finder.findById(source, 2131689837);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    "2131689837" + "' for field 'photosListWrpr' was not found. If this field binding is optional add '@Optional'.");
        }
        // This wrapper and the grid below get no listener; they are only held for the activity to
        // show, hide or fill.
        target.photosListWrpr = (LinearLayout) view;
        view = finder.findById(source, 2131689838);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    "2131689838" + "' for field 'addedPhotosList' was not found. If this field binding is optional add '@Optional'.");
        }
        target.addedPhotosList = (GridView) view;
        view = finder.findById(source, 2131689753);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    "2131689753" + "' for field 'albumTitlePicker' was not found. If this field binding is optional add '@Optional'.");
        }
        target.albumTitlePicker = (TextView) view;
        view.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(
                    android.view.View clickedView
            ) {
                target.onClick(clickedView);
            }

        });
        view = finder.findById(source, 2131689839);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    "2131689839" + "' for field 'noAlbumsView' was not found. If this field binding is optional add '@Optional'.");
        }
        target.noAlbumsView = (TextView) view;
        view.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(
                    android.view.View clickedView
            ) {
                target.onClick(clickedView);
            }

        });
        view = finder.findById(source, 2131689840);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    "2131689840" + "' for field 'addMorePhotos' was not found. If this field binding is optional add '@Optional'.");
        }
        target.addMorePhotos = (TextView) view;
        view.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(
                    android.view.View clickedView
            ) {
                target.onClick(clickedView);
            }

        });
        view = finder.findById(source, 2131689642);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    "2131689642" + "' for field 'confirmButton' was not found. If this field binding is optional add '@Optional'.");
        }
        target.confirmButton = (Button) view;
        view.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(
                    android.view.View clickedView
            ) {
                target.onClick(clickedView);
            }

        });
        // This lookup writes no field and only attaches a click handler, so reset has nothing to
        // clear for it.
        view = finder.findById(source, 2131689640);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    "2131689640" + "' for method 'onClick' was not found. If this method binding is optional add '@Optional'.");
        }
        view.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(
                    android.view.View clickedView
            ) {
                target.onClick(clickedView);
            }

        });
    }

    /**
     * Nulls exactly the seven fields inject assigned; the views keep their listeners, which still
     * hold the target.
     */
    public static void reset(
            AddPhotosToAlbumActivity target) {
        target.tags = null;
        target.photosListWrpr = null;
        target.addedPhotosList = null;
        target.albumTitlePicker = null;
        target.noAlbumsView = null;
        target.addMorePhotos = null;
        target.confirmButton = null;
    }

}
