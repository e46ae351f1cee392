/*
 * A SelectableItem that inflates the multi-choice list item layout into itself and binds its views
 * on construction.
 */
package uz.muloqot.app.ui.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.Views;

import uz.muloqot.app.R;

public class MultiChoiseItem extends SelectableItem {

    public MultiChoiseItem(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_multi_choise, this);
        Views.inject(this, view);
    }
}
