/*
 * Binds course credit entries into fragment_course_credit_item rows with an image, the current
 * lesson, the title and the credit earned. The type given at construction sets the action label on
 * every row. Taps on the row and on that label go to the item-child click listener. Each bind also
 * logs the whole item as JSON through Gson.
 */
package com.valtavia.hangmusic.course.adapter;

import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.google.gson.Gson;
import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.course.resp.CourseCreditResp;
import com.wt.weiutils.utils.ImageUtil;

/**
 * 课程学分列表
 */
public class CourseCreditAdapter extends BGARecyclerViewAdapter<CourseCreditResp> {
    //1 我的课程学分   0 首页学分
    private int mIndexType = 0;

    /**
     * 构造方法
     *
     * @param recyclerview RecyclerView
     */
    public CourseCreditAdapter(RecyclerView recyclerview, int type) {
        super(recyclerview, R.layout.fragment_course_credit_item);
        this.mIndexType = type;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        helper.setItemChildClickListener(R.id.ll_all);
        helper.setItemChildClickListener(R.id.tv_details);
    }

    @Override
    protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, CourseCreditResp model) {
        ImageView mIvIcon = viewHolderHelper.getImageView(R.id.iv_image);
        Log.i("yang", "----" + new Gson().toJson(model));
        ImageUtil.getInstance().loadImageNoTransformation(mContext, mIvIcon,0, model.getImgurl());
        String studyNow = model.getStudyNow();
        // A missing section can arrive as null, as an empty string or as the literal text "null".
        // All three leave only the label, so "null" never appears on screen.
        if (studyNow == null || studyNow.isEmpty() || studyNow.equals("null")) {
            viewHolderHelper.setText(R.id.tvSection, "当前学习小节：");
        } else {
            viewHolderHelper.setText(R.id.tvSection, "当前学习小节：" + studyNow);
        }
        viewHolderHelper.setText(com.wt.weiutils.R.id.tv_title, model.getTitle());
        viewHolderHelper.setText(R.id.tv_credit_num, "已获得的学分：" + model.getTotal_study_score());
        TextView mTvDetails = viewHolderHelper.getTextView(R.id.tv_details);

        // An mIndexType of 1 shows the details label. 0 or any other value shows the certificate
        // label.
        if (mIndexType == 1) {//课程学分
            mTvDetails.setText("查看详情");
        } else {//获得的学分
            mTvDetails.setText("查看证书");
        }

    }
}
