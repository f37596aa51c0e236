/*
 * Turns a tab position into a newly built Fragment for the pager adapters in this package.
 * createForMain handles positions 0–4 and createForStar handles 0–3. Any other position falls
 * through the switch and returns null. Each call creates a fresh instance, so pages rebuilt by an
 * adapter never share fragment state.
 */
package com.valtavia.hangmusic.base;

import androidx.fragment.app.Fragment;

import com.valtavia.hangmusic.course.fragment.CourseFragment;
import com.valtavia.hangmusic.find.fragment.FindFragment;
import com.valtavia.hangmusic.main.fragment.CollectionFragment;
import com.valtavia.hangmusic.main.fragment.MainFragment;
import com.valtavia.hangmusic.main.fragment.PersonFragment;
import com.valtavia.hangmusic.main.fragment.VideoFragment;
import com.valtavia.hangmusic.main.fragment.XingFragment;
import com.valtavia.hangmusic.shop.fragment.ShopFragment;
import com.valtavia.hangmusic.user.fragment.UserFragment;

/**
 * Fragment生成工厂
 */
public class FragmentFactory {

    //主页显示的五个
    public static Fragment createForMain(int position, String type) {
        Fragment fragment = null;
        // Position 2, for example, yields a new CourseFragment. The five cases must stay in step
        // with MainPagerAdapter.getCount, which returns 5.
        switch (position) {
            case 0:
                fragment = new MainFragment();
                break;
            case 1:
                fragment = new ShopFragment();
                break;
            case 2:
                fragment = new CourseFragment();
                break;
            case 3:
                fragment = new FindFragment();
                break;
            case 4:
                fragment = new UserFragment();
                break;
        }
        return fragment;
    }

    /**
     * 星球主页面
     */
    public static Fragment createForStar(int position) {
        Fragment fragment = null;
        // The four cases match XingPagerAdapter.getCount, which returns 4. Position 3 yields a
        // PersonFragment.
        switch (position) {
            case 0:
                fragment = new VideoFragment();
                break;
            case 1:
                fragment = new XingFragment();
                break;
            case 2:
                fragment = new CollectionFragment();
                break;
            case 3:
                fragment = new PersonFragment();
                break;
        }
        return fragment;
    }

    public static Fragment createByLogin(int position, String type, int id, String token) {
        Fragment fragment = null;
        return fragment;
    }

}
