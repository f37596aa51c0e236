/*
 * Renders comments with avatar, author, time, text, comment and like counts, and a like icon for
 * the viewer's state. A delete icon appears only on comments whose uid matches the viewer's. The
 * row, delete icon, evaluate area and comment icon all report clicks to the child click listener.
 */
package com.valtavia.hangmusic.live.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.course.resp.CommentResp;
import com.wt.weiutils.utils.ImageUtil;

/**
 * 直播 百科评论
 */
public class LivedCommentAdapter extends BGARecyclerViewAdapter<CommentResp> {

    /**
     * Id of the current viewer, compared with each comment's uid. The -1 default is always
     * replaced by the constructor argument.
     */
    private int uid = -1;

    public LivedCommentAdapter(RecyclerView recyclerView,int uid) {
        super(recyclerView, R.layout.fragment_lived_comment_item);
        this.uid = uid;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        helper.setItemChildClickListener(R.id.rel_item);
        helper.setItemChildClickListener(R.id.iv_del);
        helper.setItemChildClickListener(R.id.evaluate_layout);
        helper.setItemChildClickListener(R.id.iv_comment);
    }


    @Override
    protected void fillData(BGAViewHolderHelper holder, int position, CommentResp model) {
        ImageView iv_head  = holder.getImageView(R.id.iv_head);
        ImageUtil.getInstance().loadCircleImage(mContext, iv_head,model.getHead_img(),0);
        holder.setText(R.id.tv_name, model.getUsername());
        holder.setText(R.id.tv_time, model.getCreate_date());
        holder.setText(R.id.tv_content,model.getContent());
        // Both counts are turned into strings before they are set as text.
        holder.setText(R.id.tv_comment_num,model.getComment_count()+"");
        holder.setText(R.id.tv_collect_num,model.getClick_count()+"");
        ImageView iv_collect = holder.getImageView(R.id.iv_collect);
        // A click_status of 0 shows the unliked icon; any other value shows the liked one. Both
        // branches set an image, so a recycled row never keeps a stale state.
        if(model.getClick_status()==0){
            //未点赞
            iv_collect.setImageResource(R.mipmap.pic_course_evaluate_collect_normal);
        }else {
            //已点赞
            iv_collect.setImageResource(R.mipmap.pic_course_evaluate_collect_select);
        }
        ImageView iv_del = holder.getImageView(R.id.iv_del);
        // Visibility is set in both branches since rows are recycled. GONE also frees the icon's
        // layout space.
        if(model.getUid()==uid){
            iv_del.setVisibility(View.VISIBLE);
        }else {
            iv_del.setVisibility(View.GONE);
        }
    }

}
