/*
 * Lets the user pick who a post is shared with from the post_access_levels string array, shown as
 * a single-choice list. Each list position maps to a numeric level through INDEX_TO_LEVEL_MAPPING.
 * The chosen label and level go to the hosting activity, which has to implement
 * AccessLevelChanged. A level stored in the arguments under ACCESS_LEVEL preselects its row.
 */
package uz.muloqot.app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.SparseIntArray;

import com.afollestad.materialdialogs.MaterialDialogCompat;

import uz.muloqot.app.R;

public class PostAccessLevelDialog extends DialogFragment implements DialogInterface.OnClickListener {
    public static final String ACCESS_LEVEL = "ACCESS_LEVEL";
    /**
     * Post access levels are mapped internally to program friendly number values
     */
    private static final SparseIntArray INDEX_TO_LEVEL_MAPPING = new SparseIntArray();

    static {
        // Keys are list positions in post_access_levels and values are the levels sent out: 0 to
        // 0, 1 to 1, 2 to 255.
        INDEX_TO_LEVEL_MAPPING.put(0, 0);
        INDEX_TO_LEVEL_MAPPING.put(1, 1);
        INDEX_TO_LEVEL_MAPPING.put(2, 255);
    }

    private AccessLevelChanged listener;

    /**
     * The level at position 0, which getDefaultLabel pairs with the first label.
     */
    public static int getDefault() {
        return INDEX_TO_LEVEL_MAPPING.get(0);
    }

    public static String getDefaultLabel(Context context) {
        return context.getResources()
                .getStringArray(R.array.post_access_levels)[0];
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the activity does not implement
        // AccessLevelChanged.
        listener = (AccessLevelChanged) activity;
    }

    @Override
    public void onDetach() {
        // Cleared on detach so the dialog no longer holds the activity.
        listener = null;

        super.onDetach();
    }

    /**
     * Turns the level in the arguments back into a list position. Without arguments or without
     * ACCESS_LEVEL it is position 0. indexOfValue gives -1 for an unknown level, which is clamped
     * to 0; for example 255 gives position 2, while 7 gives 0.
     */
    public int getSelectedIndex() {
        Bundle arguments = getArguments();
        int index = 0;

        if (arguments != null) {
            int accessLevel  = arguments.getInt(ACCESS_LEVEL, getDefault());
            index = INDEX_TO_LEVEL_MAPPING.indexOfValue(accessLevel);

            if (index <= 0) {
                index = 0;
            }
        }

        return index;
    }

    @Override
    public
    @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {

        Context context = getActivity();
        String[] levels = context.getResources()
                .getStringArray(R.array.post_access_levels);

        // The current position is preselected, and each tap goes to onClick.
        return new MaterialDialogCompat.Builder(context)
                .setTitle(R.string.share_with_who)
                .setSingleChoiceItems(levels, getSelectedIndex(), this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String[] accessLevels = getResources()
                .getStringArray(R.array.post_access_levels);
        // The tapped position is used for the label and, through the mapping, for the level; for
        // example, position 2 sends the third label with 255.
        String text = accessLevels[which];

        listener.onAccessLevelChange(text, INDEX_TO_LEVEL_MAPPING.get(which));
        this.dismiss();
    }

    public static interface AccessLevelChanged {

        void onAccessLevelChange(String text, int level);
    }
}
