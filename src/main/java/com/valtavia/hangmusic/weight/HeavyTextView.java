/*
 * All three constructors hand over to AppCompatTextView and then call init, so every instance gets
 * the black family.
 */
package com.valtavia.hangmusic.weight;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text in the heaviest weight of the system sans-serif face.
 */
public class HeavyTextView extends AppCompatTextView {

    public HeavyTextView(Context context) {
        super(context);
        init();
    }

    public HeavyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HeavyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // BOLD is asked for on top of the black family. Because it is set after the layout
        // attributes are read, it overrides any textStyle or fontFamily given there.
        setTypeface(Typeface.create("sans-serif-black", Typeface.BOLD));
    }
}
