package com.wt.weiutils.pickerview.listener;

import android.view.View;

/**
 * Called on confirm with the selected position of each wheel (0 for a wheel with no items) and
 * the confirm view.
 */
public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
