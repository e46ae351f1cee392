/*
 * Displays a local image file in a dialog sized to the screen. onCreateDialog reads the screen
 * size from DisplayUtils and creates a bare ImageView that dismisses the dialog when tapped.
 * onStart then reads the bitmap size through ViewUtils, computes a target size with
 * getViewportDimens, sizes the window to it and has Picasso load the file at that size. The screen
 * size fields are set in onCreateDialog and read in onStart, so that order is required.
 */
package uz.muloqot.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import uz.muloqot.app.R;
import uz.muloqot.app.util.DisplayUtils;
import uz.muloqot.app.util.ViewUtils;

/**
 * Simple image dialog that shows an image scaled to fit the screen
 * and closes when the image is clicked.
 */
public class ImageDialog extends DialogFragment {

    /**
     * Screen size read in onCreateDialog; getViewportDimens depends on these being set before it
     * runs.
     */
    private int screenWidth;
    private int screenHeight;

    private ImageView image;

    /**
     * Empty constructor lets the system re-create the fragment; the path then comes from the
     * restored arguments.
     */
    public ImageDialog() {
    }

    public ImageDialog(Context context, String imagePath) {
        Bundle args = new Bundle();
        // The path goes into the fragment arguments rather than a field, so onStart can still read
        // it after re-creation.
        args.putString("path", imagePath);
        setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Map<String, Integer> screenDimens = DisplayUtils.getDisplayDimensions(getActivity());
        // Values are looked up by these fully qualified key strings; a key absent from the map
        // would give null and unboxing it to int would throw.
        screenWidth = screenDimens.get("uz.muloqot.app.util.DisplayUtils.dimension.width");
        screenHeight = screenDimens.get("uz.muloqot.app.util.DisplayUtils.dimension.height");

        image = new ImageView(getActivity());
        image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ImageDialog.this.dismiss();
            }
        });

        final Dialog dialog = new Dialog(getActivity(), R.style.SimpleDialog);
        dialog.setCancelable(true);
        dialog.setContentView(image);

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        String path = getArguments().getString("path");
        Map<String, Integer> imgDimens = getViewportDimens(path);
        int imgWidth = imgDimens.get("uz.muloqot.app.util.ViewUtils.dimension.width");
        int imgHeight = imgDimens.get("uz.muloqot.app.util.ViewUtils.dimension.height");

        // The window gets exactly the computed image size, so the image fills the dialog.
        dialog.getWindow().setLayout(imgWidth, imgHeight);

        // The path is turned into a file URI. skipMemoryCache makes Picasso decode the file again
        // instead of reusing a cached bitmap, and resize scales it to the window size.
        Picasso.with(getActivity())
                .load("file://" + path)
                .skipMemoryCache()
                .resize(imgWidth, imgHeight)
                .into(image);
    }

    /**
     * Picks the size to show the image at. It first fits the width to the screen and, if that
     * makes the image too tall, fits the height instead. For example, with a 1080x1920 screen, a
     * 540x960 image gives 1080 by 960*1080/540 = 1920, which fits, so the image is scaled up to
     * 1080x1920. An image larger than the screen in either dimension uses the larger ratio
     * instead: 2160x1920 gives max(2.0, 1.0) = 2.0 and so 1080x960.
     */
    private Map<String, Integer> getViewportDimens(String path) {
        Map<String, Integer> trgtDimens = new HashMap<String, Integer>();

        Map<String, Integer> imageDimens = ViewUtils.getBitmapDimensions(path);
        int srcWidth = imageDimens.get("uz.muloqot.app.util.ViewUtils.dimension.width");
        int srcHeight = imageDimens.get("uz.muloqot.app.util.ViewUtils.dimension.height");

        int newWidth = screenWidth;
        // Multiplying before dividing keeps the integer result close to the true ratio.
        int newHeight = ((srcHeight * newWidth) / srcWidth);

        if (newHeight > screenHeight) {
            newHeight = screenHeight;
            newWidth = ((srcWidth * newHeight) / srcHeight);
        }

        if (srcWidth > screenWidth || srcHeight > screenHeight) {
            float scale = Math.max(satisfy(srcWidth, screenWidth), satisfy(srcHeight, screenHeight));
            trgtDimens.put("uz.muloqot.app.util.ViewUtils.dimension.width", (int) (srcWidth / scale));
            trgtDimens.put("uz.muloqot.app.util.ViewUtils.dimension.height", (int) (srcHeight / scale));

        } else {
            trgtDimens.put("uz.muloqot.app.util.ViewUtils.dimension.width", newWidth);
            trgtDimens.put("uz.muloqot.app.util.ViewUtils.dimension.height", newHeight);
        }

        return trgtDimens;
    }

    /**
     * Ratio of a source dimension to its limit; a value above 1 means the source is larger, for
     * example 2160 over 1080 gives 2.0.
     */
    private float satisfy(int sourceDimen, int constraint) {
        return (float) sourceDimen / (float) constraint;
    }
}
