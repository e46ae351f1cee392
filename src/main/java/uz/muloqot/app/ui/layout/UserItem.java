/*
 * A list row with an avatar, a title and a subscription button that turns every click on the
 * avatar, title or button into an item click on the enclosing ListView, carrying the row's stable
 * id. Its subscription state moves between subscribed, not subscribed and in progress, and each
 * mark method swaps the button image and its clickability to match.
 */
package uz.muloqot.app.ui.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import uz.muloqot.app.R;

public class UserItem extends LinearLayout implements View.OnClickListener {

    @InjectView(R.id.icon)
    public ImageView avatar;

    @InjectView(R.id.text)
    TextView title;

    @InjectView(R.id.button)
    public ImageButton button;

    private long stableId;

    private boolean isSubscribed;

    private boolean isInProgress;

    public UserItem(Context context, int layoutId) {
        super(context);
        LayoutInflater.from(context).inflate(layoutId, this, true);
        // Injection must follow inflation, since the fields are looked up among the children just
        // added, and the button listener can only be set once button is bound.
        Views.inject(this);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The parent is cast to ListView, so the row must sit directly inside one or this throws
        // ClassCastException; the id sent is stableId, 0 until it is set.
        final ListView parentLView = (ListView) getParent();
        parentLView.performItemClick(this, parentLView.getPositionForView(this), stableId);
    }

    @OnClick({R.id.icon, R.id.text})
    public void onProfileClick() {
        final ListView parentLView = (ListView) getParent();
        parentLView.performItemClick(this, parentLView.getPositionForView(this), stableId);
    }

    public long getStableId() {
        return stableId;
    }

    public void setStableId(long stableId) {
        this.stableId = stableId;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    public void markAsSubscribed() {
        isSubscribed = true;
        isInProgress = false;
        button.setImageResource(R.drawable.subscribe_list_item_button_checked);
        button.setClickable(true);
    }

    public void markAsNotSubscribed() {
        isSubscribed = false;
        isInProgress = false;
        button.setImageResource(R.drawable.subscribe_list_item_button_unchecked);
        button.setClickable(true);
    }

    public boolean isInProgress() {
        return isInProgress;
    }

    /**
     * isSubscribed is left as it was, so the state before the request can still be read while the
     * button cannot be clicked.
     */
    public void markAsInProgress() {
        isInProgress = true;
        button.setImageResource(R.drawable.subscribe_list_item_button_progress);
        button.setClickable(false);
    }

    public String getTitle() {
        return title.getText().toString();
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }
}
