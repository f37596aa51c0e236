/*
 * Binds one CommentResp per comment row. setItemChildListener registers three child views whose
 * taps go to the adapter's item-child listener. fillData fills the row from the model. While the
 * model is open, it also rebuilds the reply lines into own_comment_replies, each with its own tap
 * to childListener. Opening and closing is the caller's work: it flips the model's open state and
 * then has the row bound again.
 */
package com.valtavia.hangmusic.video.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.course.resp.CommentResp;
import com.wt.weiutils.utils.ImageUtil;

/**
 * The comments of a video: author, time, text and likes; tv_time answers, layout_fabulous likes,
 * hide_layout opens or closes the replies (shown under the comment once opened, each a tap to
 * answer it through IChildCommentListener).
 */
public class VideoCommentAdapter extends BGARecyclerViewAdapter<CommentResp> {

    public interface IChildCommentListener {
        void onChildItemClick(CommentResp item);
    }

    /** The viewer's id (0 when signed out). */
    private final int uid;
    /**
     * May be null; reply taps are then ignored.
     */
    private final IChildCommentListener childListener;

    public VideoCommentAdapter(RecyclerView recyclerView, int uid, IChildCommentListener childListener) {
        super(recyclerView, R.layout.own_item_video_comment);
        this.uid = uid;
        this.childListener = childListener;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        // Taps on these views go through the adapter's item-child click listener, not through this
        // class.
        helper.setItemChildClickListener(R.id.tv_time);
        helper.setItemChildClickListener(R.id.hide_layout);
        helper.setItemChildClickListener(R.id.layout_fabulous);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, CommentResp model) {
        ImageView head = helper.getImageView(R.id.own_comment_head);
        ImageUtil.getInstance().loadCircleImage(mContext, head, model.getHead_img(), 0);
        helper.setText(R.id.own_comment_name, model.getUsername());
        helper.setText(R.id.own_comment_content, model.getContent());
        // The create date with a fixed suffix, since tv_time is the reply button.
        helper.setText(R.id.tv_time, model.getCreate_date() + " 回复");
        helper.setText(R.id.own_comment_fabulous_num, model.getClick_count() + "");
        // Only click_status 0 shows the normal icon; any other value shows the selected one.
        helper.getImageView(R.id.own_comment_fabulous).setImageResource(model.getClick_status() == 0
                ? R.mipmap.pic_course_evaluate_collect_normal : R.mipmap.pic_course_evaluate_collect_select);

        View hideLayout = helper.getView(R.id.hide_layout);
        // With no replies, the toggle is hidden.
        hideLayout.setVisibility(model.getComment_count() > 0 ? View.VISIBLE : View.GONE);
        // Only the closed label carries the count: with 3 replies the text is the fixed prefix,
        // then 3, then the suffix.
        helper.setText(R.id.own_comment_reply_toggle,
                model.isOpen() ? "收起" : "展开" + model.getComment_count() + "条回复");

        LinearLayout replies = helper.getView(R.id.own_comment_replies);
        // Rows are recycled, so old reply lines must be cleared or another comment's replies would
        // stay.
        replies.removeAllViews();
        if (model.isOpen() && model.getChidlList() != null) {
            for (CommentResp reply : model.getChidlList()) {
                TextView line = new TextView(mContext);
                // With an empty or null reply_name, the line has only the author and the text.
                String to = reply.getReply_name() == null || reply.getReply_name().isEmpty() ? "" : " 回复 " + reply.getReply_name();
                line.setText(reply.getUsername() + to + "：" + reply.getContent());
                // Each line's listener captures its own reply.
                line.setOnClickListener(v -> {
                    if (childListener != null) {
                        childListener.onChildItemClick(reply);
                    }
                });
                replies.addView(line);
            }
        }
        // Hidden when no line was added, for example when the row is open but the list is null.
        replies.setVisibility(replies.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }
}
