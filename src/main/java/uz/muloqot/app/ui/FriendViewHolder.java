/*
 * Holds the avatar, text and two buttons of one row for a RecyclerView, with the views found once
 * when the holder is built.
 */
package uz.muloqot.app.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import uz.muloqot.app.R;

public class FriendViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.avatar)  public ImageView avatar;
    @InjectView(R.id.name)    public TextView  name;
    @InjectView(R.id.info)    public TextView  info;
    @InjectView(R.id.content) public TextView  content;

    @InjectView(R.id.primary)   public Button primary;
    @InjectView(R.id.secondary) public Button secondary;

    public FriendViewHolder(View v) {
        super(v);
        // Fills the annotated fields from the row view right after construction, so they can be
        // used as soon as the holder exists.
        Views.inject(this, v);
    }
}
