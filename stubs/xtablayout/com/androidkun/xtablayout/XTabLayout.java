// Stand-in for XTabLayout (com.androidkun.xtablayout.XTabLayout): a FrameLayout holding a material
// TabLayout that does the work. XTabLayout.Tab wraps the material tab, and the listener type is
// adapted to material's, with the members the app calls.
package com.androidkun.xtablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class XTabLayout extends FrameLayout {
    public static final int MODE_SCROLLABLE = TabLayout.MODE_SCROLLABLE;
    public static final int MODE_FIXED = TabLayout.MODE_FIXED;

    private final TabLayout tabs;

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabs = new TabLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The wrapper of a material tab, made once and kept in the tab's tag. */
    private static Tab wrap(TabLayout.Tab tab) {
        if (tab == null) return null;
        if (!(tab.getTag() instanceof Tab)) tab.setTag(new Tab(tab));
        return (Tab) tab.getTag();
    }

    public Tab newTab() {
        return wrap(tabs.newTab());
    }

    public void addTab(Tab tab) {
        tabs.addTab(tab.tab);
    }

    public void removeAllTabs() {
        tabs.removeAllTabs();
    }

    public Tab getTabAt(int index) {
        return wrap(tabs.getTabAt(index));
    }

    public int getTabCount() {
        return tabs.getTabCount();
    }

    public void setTabMode(int mode) {
        tabs.setTabMode(mode);
    }

    public int getTabMode() {
        return tabs.getTabMode();
    }

    public void setTabGravity(int gravity) {
        tabs.setTabGravity(gravity);
    }

    @SuppressWarnings("deprecation")
    public void setSelectedTabIndicatorHeight(int height) {
        tabs.setSelectedTabIndicatorHeight(height);
    }

    /** Tabs follow the pager's titles and pages; a tap on a tab turns the pager. */
    public void setupWithViewPager(ViewPager viewPager) {
        tabs.setupWithViewPager(viewPager);
    }

    public void addOnTabSelectedListener(final OnTabSelectedListener listener) {
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                listener.onTabSelected(wrap(tab));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                listener.onTabUnselected(wrap(tab));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                listener.onTabReselected(wrap(tab));
            }
        });
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static final class Tab {
        private final TabLayout.Tab tab;

        private Tab(TabLayout.Tab tab) {
            this.tab = tab;
        }

        public Tab setText(CharSequence text) {
            tab.setText(text);
            return this;
        }

        public int getPosition() {
            return tab.getPosition();
        }

        public void select() {
            tab.select();
        }
    }
}
