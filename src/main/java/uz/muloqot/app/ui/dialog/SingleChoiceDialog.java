/*
 * Shows a list of strings as a single-choice dialog and passes the tapped position, together with
 * a caller-supplied state object, to an ItemSelectedListener. The caller sets items and state
 * before showing. They are saved as JSON with Gson in onSaveInstanceState and read back in
 * onCreate, so they survive re-creation of the fragment. The listener is not saved, so it has to
 * be set again after re-creation.
 */
package uz.muloqot.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialogCompat;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

import uz.muloqot.app.R;

public class SingleChoiceDialog extends DialogFragment implements DialogInterface.OnClickListener {
    private static final String STATE = "STATE";
    private static final String ITEMS = "ITEMS";

    private final Gson gson = new Gson();
    private ItemSelectedListener listener;
    /**
     * Returned as is to the listener with each selection.
     */
    private Object state;
    private List<String> items = Collections.emptyList();

    /**
     * With Object as the type, state read back after re-creation arrives in Gson's generic forms,
     * such as a map for an object or a Double for a number, not as the class it was set with.
     */
    private final Type stateType = Object.class;

    /**
     * The TypeToken keeps the List<String> element type so Gson can rebuild the list of strings.
     */
    private final Type itemsType = new TypeToken<List<String>>() {}.getType();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            String stateJson = savedInstanceState.getString(STATE);
            // A missing or empty string is skipped, leaving state null and items as the empty
            // list.
            if (!TextUtils.isEmpty(stateJson)) {
                state = gson.fromJson(stateJson, stateType);
            }

            String itemsJson = savedInstanceState.getString(ITEMS);
            if (!TextUtils.isEmpty(itemsJson)) {
                items = gson.fromJson(itemsJson, itemsType);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // A null state is written as the JSON text "null", which fromJson turns back into null.
        outState.putString(STATE, gson.toJson(state, stateType));
        outState.putString(ITEMS, gson.toJson(items, itemsType));
    }

    public void setListener(ItemSelectedListener listener) {
        this.listener = listener;
    }

    public Object getState() {
        return state;
    }

    public void setState(Object state) {
        this.state = state;
    }

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    @Override
    public
    @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = getActivity();
        final String[] itemsArray = items.toArray(new String[items.size()]);

        // -1 leaves no row preselected; each tap goes to onClick.
        MaterialDialogCompat.Builder builder = new MaterialDialogCompat.Builder(context)
                .setTitle(getString(R.string.choose_phone_number_for_invitation))
                .setSingleChoiceItems(itemsArray, -1, this);

        return builder.create();
    }

    public void onClick(DialogInterface dialog, int which) {
        // Without a listener the tap is ignored and the dialog stays open.
        if (listener != null) {
            listener.onItemSelected(state, which);
            this.dismiss();
        }
    }

    public static interface ItemSelectedListener {
        void onItemSelected(Object state, int index);
    }
}
