/*
 * Supplies the five main tabs to a ViewPager, asking FragmentFactory.createForMain for each
 * position whenever the state adapter needs a page built.
 */
package com.valtavia.hangmusic.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class MainPagerAdapter extends FragmentStatePagerAdapter {

    private String type;
    public MainPagerAdapter(FragmentManager fm, String type) {
        super(fm);
        this.type = type;
    }

    @Override
    public Fragment getItem(int position) {
        return FragmentFactory.createForMain(position, type);
    }

    @Override
    public int getCount() {
        // Must equal the positions createForMain handles, or getItem returns null.
        return 5;
    }
}
