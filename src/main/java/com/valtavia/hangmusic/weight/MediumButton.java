/*
 * All three constructors hand over to AppCompatButton and then call init, so every button gets the
 * medium family.
 */
package com.valtavia.hangmusic.weight;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button in the medium weight of the system sans-serif face.
 */
public class MediumButton extends AppCompatButton {

    public MediumButton(Context context) {
        super(context);
        init();
    }

    public MediumButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MediumButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Called last in each constructor, so it overrides any textStyle or fontFamily given in
        // the layout or button style.
        setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }
}
