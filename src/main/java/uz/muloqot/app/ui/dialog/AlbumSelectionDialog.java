/*
 * Dialog that lists albums as a single-choice list with the current album preselected, and reports
 * the choice to the host activity's Listener along with a state object it does not interpret. The
 * caller sets albums, album, state and stateType before showing it. onSaveInstanceState writes
 * each non-null one as JSON through the injected Gson and onCreate reads them back, so the dialog
 * survives recreation. Tapping a row only updates album; the positive button calls onAlbumSelected
 * and the neutral button calls onNewAlbumClick, and each then dismisses.
 */
package uz.muloqot.app.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.common.base.Function;
import com.google.common.collect.Iterables;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import javax.inject.Inject;

import uz.muloqot.app.R;
import uz.muloqot.app.data.model.Album;
import uz.muloqot.app.ui.fragment.BaseDialogFragment;

public class AlbumSelectionDialog extends BaseDialogFragment implements DialogInterface.OnClickListener {
    public interface Listener {
        /**
         * Called when an album has been selected.
         *
         * @param state the state that was originally passed to setState
         * @param album the album that was selected
         */
        public abstract void onAlbumSelected(Object state, Album album);

        public abstract void onNewAlbumClick();
    }

    /**
     * Saved-state keys for the JSON of state, album and albums.
     */
    private static final String STATE = "STATE";
    private static final String ALBUM = "ALBUM";
    private static final String ALBUMS = "ALBUMS";

    /**
     * Both restoreStateFromBundle and onSaveInstanceState use this field, so it has to be set by
     * then.
     */
    @Inject
    Gson gson;

    private Context context;
    private Listener listener;
    private Object state;
    /**
     * With the default Object type, a restored state comes back as Gson's generic maps, lists and
     * numbers rather than its own class; setStateType gives Gson the real type.
     */
    private Type stateType = Object.class;
    private Album album;
    private List<Album> albums;

    private final Type albumType = new TypeToken<Album>() {
    }.getType();
    /**
     * The anonymous TypeToken subclass keeps the generic List<Album> type for Gson, which erasure
     * would otherwise lose.
     */
    private final Type albumsType = new TypeToken<List<Album>>() {
    }.getType();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        context = activity;
        // The host activity must implement Listener, otherwise this cast throws
        // ClassCastException.
        listener = (Listener) activity;
    }

    @Override
    public void onDetach() {
        // Cleared so the detached fragment keeps no reference to the activity.
        context = null;
        listener = null;
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores only when a saved state exists; on first creation the values set through the
        // setters stay.
        restoreStateFromBundle(savedInstanceState);
    }

    private void restoreStateFromBundle(Bundle bundle) {
        if (bundle != null) {

            String stateJson = bundle.getString(STATE);
            // A missing or empty string is skipped, so the field keeps its current value.
            if (!TextUtils.isEmpty(stateJson)) {
                state = gson.fromJson(stateJson, stateType);
            }

            String albumJson = bundle.getString(ALBUM);
            if (!TextUtils.isEmpty(albumJson)) {
                album = gson.fromJson(albumJson, albumType);
            }

            String albumsJson = bundle.getString(ALBUMS);
            if (!TextUtils.isEmpty(albumsJson)) {
                albums = gson.fromJson(albumsJson, albumsType);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Null fields are not written, so on restore their keys are absent and those fields stay
        // null.
        if (state != null) {
            outState.putString(STATE, gson.toJson(state, stateType));

        }
        if (album != null) {
            outState.putString(ALBUM, gson.toJson(album, albumType));

        }
        if (albums != null) {
            outState.putString(ALBUMS, gson.toJson(albums, albumsType));
        }
    }

    public Object getState() {
        return state;
    }

    /**
     * Sets a state which is passed to the listener on album selection.
     *
     * @param state the state
     */
    public void setState(Object state) {
        this.state = state;
    }

    public Type getStateType() {
        return stateType;
    }

    /**
     * Sets a type for gson serialization.
     * Should match runtime type passed to setState
     *
     * @param stateType the state type
     */
    public void setStateType(Type stateType) {
        this.stateType = stateType;
    }

    public Album getAlbum() {
        return album;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }

    public List<Album> getAlbums() {
        return albums;
    }

    public void setAlbums(List<Album> albums) {
        this.albums = albums;
    }

    /**
     * Finds the row whose id matches the current album; with no match no row, index -1, is
     * checked.
     */
    private int getSelectedIndex() {
        // Linear scan by id; for albums with ids 7, 9 and 12 and a current album with id 9, it
        // returns 1.
        int albumsCount = albums.size();
        int idx;

        for (idx = 0; idx < albumsCount; idx++) {
            if (albums.get(idx).getId() == album.getId()) {
                return idx;
            }
        }

        return -1;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Titles follow the order of albums, so the row index from a click maps straight back
        // through albums.get.
        Iterable<String> titlesIterable = Iterables.transform(albums, new Function<Album, String>() {
            @Override
            public String apply(Album album) {
                return album.getI18nTitle(context);
            }
        });

        // Turns the lazy transformed view into the array that setSingleChoiceItems takes.
        String[] titlesArray = Iterables.toArray(titlesIterable, String.class);

        return new AlertDialog.Builder(context).setTitle(R.string.choose_album)
                .setSingleChoiceItems(titlesArray, getSelectedIndex(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only records the tapped album; nothing is reported until a button is
                        // pressed.
                        album = albums.get(which);
                    }
                }).setPositiveButton(R.string.choose, this)
                .setNeutralButton(R.string.new_album, this).create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // Passes back the state object from setState or from the restore, together with
                // the album last tapped or preselected.
                listener.onAlbumSelected(state, album);
                dismiss();

                break;

            case DialogInterface.BUTTON_NEUTRAL:
                listener.onNewAlbumClick();
                dismiss();

                break;

            // The builder sets no negative button, so only the positive and neutral cases do
            // anything.
            default:
                break;
        }
    }
}
