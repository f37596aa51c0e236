/*
 * All three constructors hand over to AppCompatEditText and then call init, so every input gets
 * the medium family.
 */
package com.valtavia.hangmusic.weight;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An input in the medium weight of the system sans-serif face.
 */
public class MediumEditView extends AppCompatEditText {

    public MediumEditView(Context context) {
        super(context);
        init();
    }

    public MediumEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MediumEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Called last in each constructor, after the layout attributes are applied, so any
        // textStyle or fontFamily given there is replaced.
        setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }
}
