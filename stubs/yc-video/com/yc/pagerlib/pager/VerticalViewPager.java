// Stand-in for the yc pager library's com.yc.pagerlib.pager.VerticalViewPager (not served; plain
// stand-in): a pager swiped up and down; here androidx's ViewPager does the paging (horizontally).
package com.yc.pagerlib.pager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class VerticalViewPager extends ViewPager {
    public VerticalViewPager(Context context) {
        super(context);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
