/*
 * Clickable text span that hands taps on a "#tanlov" tag to its post holder, which starts
 * CompetitionActivity.
 */
package uz.muloqot.app.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class TanlovHashTagSpan extends ClickableSpan {
    final TimelineItemTypes.PostViewHolder holder;

    TanlovHashTagSpan(TimelineItemTypes.PostViewHolder holder)
    {
        super();
        this.holder = holder;
    }
    @Override
    public void onClick(View view)
    {
        holder.onTanlovHashTagClick(view);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // There is no super call, so the default link colour and underline are both skipped and
        // the tag keeps the surrounding text's look.
        ds.setUnderlineText(false);
    }
}
