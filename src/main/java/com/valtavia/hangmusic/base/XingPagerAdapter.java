/*
 * Supplies four pages to a ViewPager, asking FragmentFactory.createForStar for each position
 * whenever the state adapter builds one.
 */
package com.valtavia.hangmusic.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class XingPagerAdapter extends FragmentStatePagerAdapter {

    private String type;
    public XingPagerAdapter(FragmentManager fm, String type) {
        super(fm);
        this.type = type;
    }

    @Override
    public Fragment getItem(int position) {
        return FragmentFactory.createForStar(position);
    }

    @Override
    public int getCount() {
        // Must equal the four positions createForStar handles, or getItem returns null.
        return 4;
    }
}
