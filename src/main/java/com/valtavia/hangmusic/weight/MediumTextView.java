/*
 * All three constructors hand over to AppCompatTextView and then call init, so every instance gets
 * the medium family.
 */
package com.valtavia.hangmusic.weight;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text in the medium weight of the system sans-serif face.
 */
public class MediumTextView extends AppCompatTextView {

    public MediumTextView(Context context) {
        super(context);
        init();
    }

    public MediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MediumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Called last in each constructor, after the layout attributes are applied, so any
        // textStyle or fontFamily given there is replaced.
        setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }
}
