/*
 * Stand-in for cwac-layouts' AspectLockedFrameLayout, which no registry serves here: a FrameLayout
 * whose height follows its measured width by the given aspect ratio (width / height).
 */
package com.commonsware.cwac.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class AspectLockedFrameLayout extends FrameLayout {
    private double aspectRatio = 0.0;

    public AspectLockedFrameLayout(Context context) {
        super(context);
    }

    public AspectLockedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(double aspectRatio) {
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio <= 0.0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The height here comes from the width alone, and the height spec and padding are not
        // counted; the library fits the ratio inside both given sizes and leaves padding out.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (width / aspectRatio);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
