/*
 * Text input that always uses the regular (not bold, not italic) system sans-serif face. Each
 * constructor calls init after super, so the face replaces any typeface the XML attributes
 * applied, however the view is built.
 */
package com.valtavia.hangmusic.weight;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An input in the regular weight of the system sans-serif face.
 */
public class RegularEditView extends AppCompatEditText {

    public RegularEditView(Context context) {
        super(context);
        init();
    }

    public RegularEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RegularEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
    }
}
