/*
 * Full-screen image browser. onCreate copies the URL list from the intent, then picks the start
 * page: the saved page after recreation, otherwise the extra, clamped to the list. It then wires
 * up a ViewPager whose adapter builds one ImageView per page on demand. The page-change listener,
 * together with one direct call, keeps the indicator in step with the pager. onSaveInstanceState
 * stores the current page under the same key as the extra.
 */
package com.wt.weiutils.image;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.wt.weiutils.R;
import com.wt.weiutils.utils.ImageUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows images full screen, one a page. Extras: "image_urls" (ArrayList of image URLs) and
 * "image_index" (the page to open at). The indicator shows "page/count"; a tap on an image
 * closes the screen.
 */
public class ImagePagerActivity extends Activity {

    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";

    /**
     * Filled once in onCreate and read by the adapter and the indicator; its size is the page
     * count.
     */
    private final List<String> urls = new ArrayList<>();
    private TextView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weiutils_image_pager);
        Serializable extra = getIntent().getSerializableExtra(EXTRA_IMAGE_URLS);
        // Any List is accepted and each element becomes a string, so items that are not Strings
        // still work. A missing extra, or one that is not a list, leaves zero pages.
        if (extra instanceof List) {
            for (Object url : (List<?>) extra) {
                urls.add(url == null ? null : url.toString());
            }
        }
        int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        if (savedInstanceState != null) {
            index = savedInstanceState.getInt(EXTRA_IMAGE_INDEX, index);
        }
        // Clamps to the valid pages: index 7 with 3 URLs becomes 2. With no URLs, min gives -1 and
        // max lifts it to 0.
        index = Math.max(0, Math.min(index, urls.size() - 1));

        indicator = findViewById(R.id.weiutils_image_indicator);
        ViewPager pager = findViewById(R.id.weiutils_image_pager);
        pager.setAdapter(new ImageAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // false jumps without animation. The direct showIndicator call covers index 0, where the
        // pager's item does not change, so no selection event fires.
        pager.setCurrentItem(index, false);
        showIndicator(index);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ViewPager pager = findViewById(R.id.weiutils_image_pager);
        outState.putInt(EXTRA_IMAGE_INDEX, pager.getCurrentItem());
    }

    private void showIndicator(int position) {
        // Positions are 0-based, so the first of three pages shows 1/3.
        indicator.setText(urls.isEmpty() ? "0/0" : (position + 1) + "/" + urls.size());
    }

    private class ImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page's view itself as its key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The image loads into the view after it is attached; a tap on any page finishes the
            // activity.
            ImageUtil.getInstance().loadImage(ImagePagerActivity.this, image, urls.get(position));
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view of a page the pager has let go; without this, old pages would pile
            // up in the container.
            container.removeView((View) object);
        }
    }
}
