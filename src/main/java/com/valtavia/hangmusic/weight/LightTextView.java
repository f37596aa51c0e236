/*
 * All three constructors hand over to AppCompatTextView and then call init, so every instance gets
 * the light family.
 */
package com.valtavia.hangmusic.weight;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text in the light weight of the system sans-serif face.
 */
public class LightTextView extends AppCompatTextView {

    public LightTextView(Context context) {
        super(context);
        init();
    }

    public LightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The NORMAL style keeps the light weight unbolded. Because it is set after the layout
        // attributes are read, it overrides any textStyle or fontFamily given there.
        setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
    }
}
