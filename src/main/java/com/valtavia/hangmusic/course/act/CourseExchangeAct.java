/*
 * Shows course-exchange screens in one container, for the course type passed in the intent. It
 * switches between an exchanged fragment and an exchange fragment. isShowExchanged records which
 * one is on screen. The back area therefore first returns from the exchange view to the exchanged
 * view, and only then closes the activity.
 */
package com.valtavia.hangmusic.course.act;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base_java.BaseActivity;
import com.valtavia.hangmusic.course.fragment.CourseExchangeFragment;

public class CourseExchangeAct extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.framelayout_container)
    FrameLayout framelayout_container;

    private boolean isShowExchanged = true;
    CourseExchangeFragment mExchangeFragment;
    CourseExchangeFragment mExchangedFragment;

    @Override
    protected void init() {
        hideToolbar();
        // courseType 1 picks the basic-course title; any other value picks the single-track title.
        if (getCourseType() == 1) {
            tv_title.setText("兑换基础课程");
        } else {
            tv_title.setText("兑换单曲讲解");
        }
        showExchangedFragment();
    }

    @Override
    protected void initData() {

    }

    public int getCourseType() {
        // Throws NullPointerException if the intent carries no extras. A missing key yields 0,
        // which takes the non-1 branches.
        return getIntent().getExtras().getInt("courseType");
    }

    public void showExchangedFragment() {
        isShowExchanged = true;
        // Each call builds a new fragment instead of reusing the field.
        mExchangedFragment = new CourseExchangeFragment(true, getCourseType());
        addContainerFragement(R.id.framelayout_container, mExchangedFragment);
    }

    public void showExchangeFragment() {
        isShowExchanged = false;
        mExchangeFragment = new CourseExchangeFragment(false, getCourseType());
        addContainerFragement(R.id.framelayout_container, mExchangeFragment);
    }

    @OnClick(R.id.back_layout)
    public void onBackLayoutClick(View view) {
        // On the exchange view, back rebuilds the exchanged view instead of finishing.
        if (isShowExchanged) {
            finish();
        } else {
            showExchangedFragment();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_course_exchange;
    }
}
