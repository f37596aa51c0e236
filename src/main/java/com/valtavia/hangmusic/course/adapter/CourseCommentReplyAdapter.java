/*
 * Binds the replies under a comment into fragment_course_comment_reply_item rows, adding the name
 * of the person replied to and a divider between rows. As in CourseCommentAdapter, the uid from
 * the constructor decides whether the delete icon shows. Taps on the row, delete, like and comment
 * views share the item-child click listener. The avatar loads through ImageUtil.loadImage rather
 * than the circle loader used for top-level comments.
 */
package com.valtavia.hangmusic.course.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.course.resp.CommentResp;
import com.wt.weiutils.utils.ImageUtil;

/**
 * 评论回复列表
 */
public class CourseCommentReplyAdapter extends BGARecyclerViewAdapter<CommentResp> {
    /**
     * The viewer's user id. The constructor always overwrites the -1 default.
     */
    private int uid = -1;

    /**
     * 构造方法
     *
     * @param recyclerview RecyclerView
     */
    public CourseCommentReplyAdapter(RecyclerView recyclerview, int uid) {
        super(recyclerview, R.layout.fragment_course_comment_reply_item);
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
        ImageView mIvHead = viewHolderHelper.getImageView(R.id.iv_head);//头像
        ImageUtil.getInstance().loadImage(mContext, mIvHead, model.getHead_img());
        TextView mTvName = viewHolderHelper.getTextView(R.id.tv_name);//名字

        viewHolderHelper.setText(R.id.tv_time, model.getCreate_date());//时间
        viewHolderHelper.setText(R.id.tv_content, model.getContent());//评论内容、

        viewHolderHelper.setText(R.id.tv_comment_num, model.getComment_count() + "");//评论数
        viewHolderHelper.setText(R.id.tv_collect_num, model.getClick_count() + "");//点赞数量
        // The target name is prefixed with "回复了", so a reply_name of X gives "回复了X".
        viewHolderHelper.setText(R.id.tv_reply_name, "回复了" + model.getReply_name());//回复对象

        ImageView mIvCollect = viewHolderHelper.getImageView(R.id.iv_collect);
        if (model.getClick_status() == 0) {
            mIvCollect.setImageResource(R.mipmap.pic_course_evaluate_collect_normal);
        } else {
            mIvCollect.setImageResource(R.mipmap.pic_course_evaluate_collect_select);
        }

        // Both branches below show the same username. Only the delete icon differs between the
        // viewer's own reply and anyone else's.
        ImageView mIvDel = viewHolderHelper.getImageView(R.id.iv_del);//点击删除
        //是我的回复
        if (model.getUid() == uid) {
            mTvName.setText(model.getUsername());

            mIvDel.setVisibility(View.VISIBLE);
        } else {//不是我的回复
            mTvName.setText(model.getUsername());

            mIvDel.setVisibility(View.GONE);
        }

        // mData is the adapter's item list. With three replies, position 2 is last and hides its
        // divider, while positions 0 and 1 show theirs.
        View view = viewHolderHelper.getView(R.id.v_line);
        //底部自己不显示线
        if (position == mData.size() - 1) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }
}
