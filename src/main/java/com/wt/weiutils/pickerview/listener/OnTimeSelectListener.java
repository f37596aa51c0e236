package com.wt.weiutils.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Called on confirm with the selected date and time and the confirm view.
 */
public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
