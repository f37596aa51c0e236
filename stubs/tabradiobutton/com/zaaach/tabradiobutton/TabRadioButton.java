// Stand-in for TabRadioButton (com.zaaach.tabradiobutton.TabRadioButton): a bottom-bar tab, here a
// plain AppCompat RadioButton inside the app's RadioGroup (checked state, text, drawables).
package com.zaaach.tabradiobutton;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

public class TabRadioButton extends AppCompatRadioButton {
    public TabRadioButton(Context context) {
        super(context);
    }

    public TabRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
