/*
 * Image view that takes the width its parent offers and derives its height from the drawable's
 * aspect ratio, rounding up. Without a drawable, or with a drawable that has no positive intrinsic
 * size, it measures like a normal ImageView.
 */
package com.valtavia.hangmusic.weight;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image as wide as it is allowed and as tall as its picture's aspect ratio makes it.
 */
public class ResizableImageView extends AppCompatImageView {

    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        // Drawables such as plain colours report -1 as their intrinsic size, which gives no usable
        // ratio, so those take the normal path.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Example: a width of 1080 and an 800×600 picture give ceil(1080 × 600 / 800) = 810;
            // the float cast keeps the fraction until ceil rounds it.
            int height = (int) Math.ceil((float) width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
