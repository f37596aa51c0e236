/*
 * Binds top-level comments into fragment_course_comment_item rows with avatar, name, time, text,
 * reply count and like count. The uid given at construction is compared with each comment's uid,
 * so only the viewer's own comments show a delete icon. Taps on the row, delete, like and comment
 * views all go to the one item-child click listener and are told apart by view id.
 */
package com.valtavia.hangmusic.course.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.course.resp.CommentResp;
import com.wt.weiutils.HHLog;
import com.wt.weiutils.utils.ImageUtil;

public class CourseCommentAdapter extends BGARecyclerViewAdapter<CommentResp> {
    /**
     * The viewer's user id. The constructor always replaces it, so -1 is only the field default.
     */
    private int uid = -1;

    /**
     * 构造方法
     *
     * @param recyclerview RecyclerView
     */
    public CourseCommentAdapter(RecyclerView recyclerview, int uid) {
        super(recyclerview, R.layout.fragment_course_comment_item);
        this.uid = uid;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        helper.setItemChildClickListener(R.id.ll_all);//点击整个
        helper.setItemChildClickListener(R.id.iv_del);//点击删除
        helper.setItemChildClickListener(R.id.evaluate_layout);//点击点赞
        helper.setItemChildClickListener(R.id.linear_comment);//点击评论
    }

    @Override
    protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, CommentResp model) {
        ImageView mIvImage = viewHolderHelper.getImageView(R.id.iv_head);
        ImageUtil.getInstance().loadCircleImage(mContext, mIvImage, model.getHead_img(), 0);

        viewHolderHelper.setText(R.id.tv_name, model.getUsername());//用户名
        viewHolderHelper.setText(R.id.tv_time, model.getCreate_date());//时间
        viewHolderHelper.setText(R.id.tv_content, model.getContent());//评论内容、

        // Concatenating an empty string turns the counts into text before they are passed to
        // setText.
        viewHolderHelper.setText(R.id.tv_comment_num, model.getComment_count() + "");//评论数量
        viewHolderHelper.setText(R.id.tv_collect_num, model.getClick_count() + "");//点赞数量
        ImageView mIvCollect = viewHolderHelper.getImageView(R.id.iv_collect);
        // A click_status of 0 means not liked. Any other value shows the selected icon.
        if (model.getClick_status() == 0) {
            mIvCollect.setImageResource(R.mipmap.pic_course_evaluate_collect_normal);
        } else {
            mIvCollect.setImageResource(R.mipmap.pic_course_evaluate_collect_select);
        }

        HHLog.e("TAG", model.getUid() + ">>>>>>>>>>>>" + uid);
        ImageView mIvDel = viewHolderHelper.getImageView(R.id.iv_del);//点击删除
        // Both visibilities are set because a recycled row may have shown the icon for another
        // user's comment.
        if (model.getUid() == uid) {
            mIvDel.setVisibility(View.VISIBLE);
        } else {
            mIvDel.setVisibility(View.GONE);
        }
    }
}
