package uz.muloqot.app.ui.layout;

import android.content.Context;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import uz.muloqot.app.R;

/**
 * A convenience class to create {@link Checkable} item views.
 * <p/>
 * The checkable state is delegated to the child view marker.
 */
public abstract class SelectableItem extends LinearLayout implements Checkable {

    /**
     * Bound from a child view by the subclass's injection call and null until then, so no setter
     * below may run before injection.
     */
    @InjectView(R.id.label)
    TextView label;

    @InjectView(R.id.marker)
    CompoundButton marker;

    public SelectableItem(Context context) {
        super(context);
    }

    public void setLabel(String label) {
        this.label.setText(label);
    }

    /**
     * Checked state lives only in marker; this view keeps no copy, so it always matches the child.
     */
    public boolean isChecked() {
        return marker.isChecked();
    }

    public void setChecked(boolean checked) {
        marker.setChecked(checked);
    }

    public void toggle() {
        marker.toggle();
    }
}
