/*
 * Single-choice album picker built on AbsSingleSelectionDialog, with an extra button that asks the
 * host activity to add a new album. The constructors keep the album list and also store it as JSON
 * in the arguments, which onCreateDialog decodes when the fragment was recreated and the list is
 * gone. Rows are drawn as SingleChoiseItem views showing each album's getI18nTitle text, and add
 * appends an album to the live adapter.
 */
package uz.muloqot.app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import butterknife.InjectView;
import butterknife.Views;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.util.List;

import uz.muloqot.app.R;
import uz.muloqot.app.data.model.Album;
import uz.muloqot.app.ui.layout.SingleChoiseItem;

public class AlbumsDialog extends AbsSingleSelectionDialog<ArrayAdapter<Album>>
        implements View.OnClickListener {
    /**
     * Backs the adapter; after recreation it stays null until it is decoded from args.
     */
    private List<Album> albumsList;
    @InjectView(R.id.button) LinearLayout addAlbumButton;
    private AlbumsDialogDelegate delegateListener;

    public AlbumsDialog() {
    }

    public AlbumsDialog(int requestId, List<Album> albums, int idx) {
        super(requestId, idx);

        albumsList = albums;
        // Stored in the arguments so the list can be rebuilt after recreation.
        args.putString("albums", new Gson().toJson(albums));
    }

    public AlbumsDialog(int requestId, List<Album> albums) {
        this(requestId, albums, 0);
    }

    public AlbumsDialog(int requestId, List<Album> albums, int idx, int posBtnTextRes) {
        super(requestId, idx, posBtnTextRes);

        albumsList = albums;
        args.putString("albums", new Gson().toJson(albums));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context ctx = getActivity();
        final View form = LayoutInflater.from(ctx).inflate(R.layout.albums_list_dialog, null);

        // Binds both entriesList and addAlbumButton from the form, so the albums_list_dialog
        // layout must contain both views.
        Views.inject(this, form);
        addAlbumButton.setOnClickListener(this);

        // A dialog made anew by the system has its albums only in the arguments.
        if (albumsList == null) {
            albumsList = new Gson().fromJson(args.getString("albums"), new TypeToken<List<Album>>() {}.getType());
        }
        initListView(ctx);

        return getDialogBuilder(ctx)
            .setTitle(R.string.add_to_album)
            .setView(form)
            .create();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button:
                // Closes the dialog and then tells the delegate; no CommonDialogListener callback
                // is sent for this button.
                dismiss();
                delegateListener.onAddAlbumClick();
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // Besides the CommonDialogListener the superclass requires, the activity must also
            // implement AlbumsDialogDelegate.
            delegateListener = (AlbumsDialogDelegate) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement AlbumsDialogDelegate");
        }
    }

    public void add(Album album) {
        // Works only after onCreateDialog has installed the adapter; the album goes at the end of
        // the list.
        final ArrayAdapter<Album> adapter = getAdapter();
        adapter.add(album);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected ArrayAdapter<Album> createAdapter() {
        return new AlbumsAdapter(getActivity(), albumsList);
    }

    private class AlbumsAdapter extends ArrayAdapter<Album> {
        private Context context;

        private AlbumsAdapter(Context context, List<Album> albums) {
            // Passes resource id 0 because getView builds every row itself.
            super(context, 0, albums);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Album album = getItem(position);
            SingleChoiseItem item;

            if (convertView == null) {
                item = new SingleChoiseItem(context);
            } else {
                // Reuses a recycled row, which is a SingleChoiseItem because this adapter creates
                // only those.
                item = (SingleChoiseItem) convertView;
            }

            // Starts each row unchecked, recycled rows included.
            item.setChecked(false);
            item.setLabel(album.getI18nTitle(context));

            return item;
        }
    }

    public static interface AlbumsDialogDelegate {
        void onAddAlbumClick();
    }
}
