// Stand-in for the lake banner (com.lake.banner.HBanner): a carousel of image and video pages on an
// androidx ViewPager. Images load through Glide; a video page shows the player's black surface, since no
// video can play here (a plain stand-in for the player). Each page stays for its ViewItemBean time, then the
// next follows; a tap calls OnBannerListener. Start with start(); onResume/onPause/onStop follow
// the screen.
package com.lake.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.lake.banner.listener.OnBannerListener;
import com.lake.banner.loader.ViewItemBean;

import java.util.ArrayList;
import java.util.List;

public class HBanner extends FrameLayout {
    private final Pager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ViewItemBean> items = new ArrayList<>();
    private OnBannerListener listener;
    private boolean playing;

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            if (items.size() > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % items.size(), true);
            schedule();
        }
    };

    public HBanner(Context context) {
        this(context, null);
    }

    public HBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new Pager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public HBanner setViews(List<ViewItemBean> views) {
        items.clear();
        if (views != null) items.addAll(views);
        return this;
    }

    /** The page indicator style; pages show no indicator here. */
    public HBanner setBannerStyle(int style) {
        return this;
    }

    /** Video caching; no video is fetched here. */
    public HBanner setCache(boolean cache) {
        return this;
    }

    public HBanner setCachePath(String path) {
        return this;
    }

    public HBanner setVideoGravity(int gravity) {
        return this;
    }

    /** Images are fitted centred in the page. */
    public HBanner setImageGravity(int gravity) {
        return this;
    }

    public HBanner setPageBackgroundColor(int color) {
        pager.setBackgroundColor(color);
        return this;
    }

    /** Titles are not shown here. */
    public HBanner setShowTitle(boolean show) {
        return this;
    }

    public HBanner setViewPagerIsScroll(boolean scroll) {
        pager.swipeable = scroll;
        return this;
    }

    public HBanner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /** Builds the pages from the views given and starts the timed paging. */
    public HBanner start() {
        pager.setAdapter(new Pages());
        playing = true;
        schedule();
        return this;
    }

    public void onResume() {
        if (pager.getAdapter() != null) {
            playing = true;
            schedule();
        }
    }

    public void onPause() {
        playing = false;
        handler.removeCallbacks(advance);
    }

    public void onStop() {
        onPause();
    }

    private void schedule() {
        handler.removeCallbacks(advance);
        int current = pager.getCurrentItem();
        if (playing && items.size() > 1 && current < items.size()) {
            handler.postDelayed(advance, Math.max(items.get(current).getTime(), 1000));
        }
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ViewItemBean item = items.get(position);
            if (item.getType() != 0 && item.getUrl() != null) {
                Glide.with(image).load(item.getUrl()).into(image);
            } else if (item.getType() == 0) {
                image.setBackgroundColor(0xFF000000); // the player's surface, with no frame to show
            }
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.OnBannerClick(position);
                }
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /** A ViewPager that can refuse swipes. */
    private static class Pager extends ViewPager {
        boolean swipeable = true;

        Pager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return swipeable && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return swipeable && super.onTouchEvent(ev);
        }
    }
}
