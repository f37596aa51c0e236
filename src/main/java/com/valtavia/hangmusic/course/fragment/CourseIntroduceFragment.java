/*
 * Shows a course introduction: title, level, learner and buyer counts, price, a VIP discount
 * label, a rich-text body, and a teacher card whose bio can be expanded or collapsed. The host
 * pushes data in through setCourseDetails and setCourseTeacher, and both return without doing
 * anything while the fragment has no activity. initData shows the bio collapsed, and each tap on
 * tv_show flips isShow and applies the new state.
 */
package com.valtavia.hangmusic.course.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base.Share;
import com.valtavia.hangmusic.base_java.BaseFragment;
import com.valtavia.hangmusic.course.resp.CourseDetailsResp;
import com.valtavia.hangmusic.course.resp.CourseTeacherResp;
import com.valtavia.hangmusic.user.activity.UpGradeActivity;
import com.valtavia.hangmusic.utils.RichTextUtils;
import com.wt.weiutils.utils.ImageUtil;

public class CourseIntroduceFragment extends BaseFragment {

    @BindView(R.id.tv_course_title)
    TextView tvCourseTitle;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_discount)
    TextView tvDiscount;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_buy_num)
    TextView tvBuyNum;
    @BindView(R.id.tv_suitable)
    TextView tvSuitable;
    @BindView(R.id.tv_target)
    TextView tvTarget;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.iv_icon)
    ImageView ivTeacherIcon;
    @BindView(R.id.tv_teacher_name)
    TextView tvTeacherName;
    @BindView(R.id.tv_teacher_introduce)
    TextView tvTeacherIntroduce;
    @BindView(R.id.tv_show)
    TextView tvShow;

    /**
     * false means the teacher bio is hidden and the toggle offers to expand it.
     */
    private boolean isShow = false;

    @Override
    protected int getRootLayoutResID() {
        return R.layout.fragment_course_introduce;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        setIntroduceIsShow();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    public void setCourseDetails(CourseDetailsResp resp) {
        if (mActivity == null) {
            return;
        }
        tvLevel.setText(resp.getTab_title());
        tvNumber.setText(resp.getStudy_usernum() + "人学过");
        tvCourseTitle.setText(resp.getTitle());
        // The rebate value is placed between fixed text; a vip_rebate of 8 gives "VIP8折起".
        tvDiscount.setText("VIP" + resp.getVip_rebate() + "折起");
        tvPrice.setText("¥" + resp.getPrice());
        tvBuyNum.setText(resp.getSale_num() + "人购买");
        tvSuitable.setText(resp.getShihe_person());
        tvTarget.setText(resp.getTarget());

        // The course body is HTML that may include images, so it goes through RichTextUtils
        // instead of a plain setText.
        RichTextUtils.showRichHtmlWithImageContent(tvContent, resp.getContent());

        // The discount label is shown only for user type 1; tapping it opens the upgrade screen
        // through onVIPClick.
        if (Share.Companion.getUserType(mActivity) == 1) {
            tvDiscount.setVisibility(View.VISIBLE);
        } else {
            tvDiscount.setVisibility(View.GONE);
        }
    }

    public void setCourseTeacher(CourseTeacherResp resp) {
        if (mActivity == null) {
            return;
        }
        ImageUtil.getInstance().loadCircleImage(mActivity, ivTeacherIcon, resp.getHead_img(), 0);
        tvTeacherName.setText(resp.getUsername());
        // The bio arrives as HTML and is rendered as formatted text.
        tvTeacherIntroduce.setText(Html.fromHtml(resp.getBref()));
    }

    @OnClick(R.id.tv_show)
    public void onShowClick(View view) {
        isShow = !isShow;
        setIntroduceIsShow();
    }

    @OnClick(R.id.tv_discount)
    public void onVIPClick(View view) {
        onIntent(UpGradeActivity.class);
    }

    /**
     * The label names the action the next tap will perform, the opposite of the current state.
     */
    private void setIntroduceIsShow() {
        if (!isShow) {
            tvShow.setText("展开简介");
            tvTeacherIntroduce.setVisibility(View.GONE);
        } else {
            tvShow.setText("收起简介");
            tvTeacherIntroduce.setVisibility(View.VISIBLE);
        }
    }

}
