package com.valtavia.hangmusic.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.androidkun.xtablayout.XTabLayout;
import com.valtavia.hangmusic.AppTest;

import org.junit.Before;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Helpers of the home area's tests: a view inside a list item, a list's size, a tab, leaving a screen.
 * Every audio URL plays as a one-second track.
 */
public abstract class HomeBase extends AppTest {

    @Before
    public void audio() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Leaves the top screen (its back arrow). */
    protected void leave() {
        top().finish();
        follow();
    }

    /** Clicks the view {@code childId} inside item {@code n} of a RecyclerView. */
    protected void clickIn(String listId, int n, String childId) {
        RecyclerView rv = (RecyclerView) need(listId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(n);
        if (h == null) throw new AssertionError(listId + " has no item " + n);
        h.itemView.findViewById(id(childId)).performClick();
        follow();
    }

    protected int count(String listId) {
        return ((RecyclerView) need(listId)).getAdapter().getItemCount();
    }

    protected void tab(int n) {
        ((XTabLayout) need("xTabLayout")).getTabAt(n).select();
        follow();
    }

}
