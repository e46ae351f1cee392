package uz.muloqot.app.ui.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.Views;

import uz.muloqot.app.R;

/**
 * A selectable list item that can be checked by toggling but never unchecked
 * by it, as in a single choice list.
 */
public class SingleChoiseItem extends SelectableItem {

    public SingleChoiseItem(Context context) {
        super(context);
        // Inflated into this view; inject must follow so label and marker are bound before any
        // use.
        final View view = LayoutInflater.from(context).inflate(R.layout.list_item_single_choise, this);
        Views.inject(this, view);

    }

    /**
     * Only ever checks: toggling an already checked item leaves it checked.
     */
    @Override
    public void toggle() {
        if (!isChecked()) {
            super.toggle();
        }
    }
}
