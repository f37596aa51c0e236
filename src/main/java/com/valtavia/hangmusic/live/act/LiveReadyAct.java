/*
 * Hosts one fragment in a single container and sets the toolbar title from the "title" extra. The
 * integer "type" extra picks the fragment: 1 personal brief, 2 live apply, 4 live data, 6 course
 * record data. Type 0, which is also what a missing extra gives, shows a toast and closes the
 * screen after 500 ms. Types 3 and 5 and any other value leave the container empty.
 */
package com.valtavia.hangmusic.live.act;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base_java.BaseActivity;
import com.valtavia.hangmusic.course.fragment.CourseRecordDataFragment;
import com.valtavia.hangmusic.live.fragment.LiveApplyFragment;
import com.valtavia.hangmusic.live.fragment.LiveDataFragment;
import com.valtavia.hangmusic.live.fragment.PersonalBriefFragment;

public class LiveReadyAct extends BaseActivity {


    @BindView(R.id.container)
    FrameLayout container;

    @Override
    protected int getLayoutId() {
        return R.layout.act_live_lecturer;
    }

    @Override
    protected void init() {
        setTitle(getToolbarTitle());
    }


    /**
     * Falls back to an empty title both when there are no extras and when the "title" key is
     * absent.
     */
    private String getToolbarTitle() {
        Bundle extras = getIntent().getExtras();
        if (extras == null)
            return "";
        String title = extras.getString("title");
        if (title == null)
            return "";
        return title;
    }

    /**
     * Gives 0 when extras are missing, and Bundle.getInt also gives 0 for an absent key, so both
     * cases take the error path.
     */
    private int getShowType() {
        Bundle extras = getIntent().getExtras();
        if (extras == null)
            return 0;
        return extras.getInt("type");
    }

    private String getHeaderUrl() {
        Bundle extras = getIntent().getExtras();
        if (extras == null)
            return "";
        // Unlike getToolbarTitle, an absent key here yields null, not an empty string.
        return extras.getString("header_url");
    }

    private String getUserName() {
        Bundle extras = getIntent().getExtras();
        if (extras == null)
            return "";
        return extras.getString("user_name");
    }

    @Override
    protected void initData() {
        // No return follows this branch, but none of the branches below matches type 0, so no
        // fragment is added while the close is pending.
        if (getShowType() == 0) {
            showToast("type有误");
            //延迟关闭页面
            new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    finish();
                }
            }.sendEmptyMessageDelayed(0, 500L);
        }
        if (getShowType() == 1) {
            addContainerFragement(R.id.container, new PersonalBriefFragment());
        } else if (getShowType() == 2) {
            // Type 2 passes the header URL and user name from the extras to LiveApplyFragment;
            // either value may be null if its key was absent.
            addContainerFragement(R.id.container, new LiveApplyFragment(getHeaderUrl(), getUserName()));
        } else if (getShowType() == 3) {

        } else if (getShowType() == 4) {
            addContainerFragement(R.id.container, new LiveDataFragment());
        } else if (getShowType() == 5) {

        } else if (getShowType() == 6) {
            //课程回放历史
            addContainerFragement(R.id.container, new CourseRecordDataFragment());
        }
    }
}
