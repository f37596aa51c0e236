/*
 * Renders comment rows from CommentInfo.ListBean into item_xing_comment: author and date on one
 * line, content, avatar, reply and like counts, and a like icon. For each entry, onBindViewHolder
 * fills a VH and compares the uid stored by Share with the entry's uid to decide whether the
 * delete icon appears. The delete icon, the like area and the reply area all share the one click
 * listener given to the constructor, and each carries its position as a tag. Telling the three
 * targets apart is left to the view handed to that listener, while the tag leads back to
 * list[position].
 */
package com.valtavia.hangmusic.main.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.BaseAdapter
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.CommentInfo
import com.wt.weiutils.utils.ImageUtil

import java.util.ArrayList

class XingCommentAdapter(context: Context, list: ArrayList<CommentInfo.ListBean>, click: View.OnClickListener) : BaseAdapter<CommentInfo.ListBean>(context, list, click) {
    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return VH(inflater.inflate(R.layout.item_xing_comment, parent, false))
    }

    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as VH
        // A null entry at this position makes the !! throw a NullPointerException.
        val info = list[position]!!

        // Three spaces separate name and date, so username A with create_date D reads "A   D" on a
        // single line.
        vh.text_comment_nickname.text = info.username + "   "+info.create_date
        vh.text_comment_content.text = info.content

        //头像
        ImageUtil.getInstance().loadCircleImage(context, vh.image_comment_head, info.head_img, 0)
        //评论数量
        vh.text_comment_replay.text = info.comment_count.toString()
        //点赞数量
        vh.text_comment_count.text = info.click_count.toString()
        //点赞状态
        if (info.click_status==0){
            // A click_status of 0 shows the grey icon and any other value shows the red one;
            // setting an icon in both branches keeps recycled rows from showing a stale state.
            vh.image_comment_count.setImageResource(R.drawable.xing_grey_start)
        }else{
            vh.image_comment_count.setImageResource(R.drawable.xing_red_start)
        }
        // Kotlin's == calls equals, so the delete icon is visible only when the stored uid matches
        // this comment's uid. The GONE branch hides it again on a row reused from one of the
        // user's own comments.
        if (Share.getUid(context)==info.uid){
            vh.image_comment_delete.visibility=View.VISIBLE
        }else{
            vh.image_comment_delete.visibility=View.GONE
        }
        //点击删除
        vh.image_comment_delete.tag=position
        // Tapping delete passes the icon to the shared listener, and its tag holds the position of
        // the comment to remove.
        vh.image_comment_delete.setOnClickListener(click)

        //点赞取消
        vh.linear_comment_count.tag=position
        vh.linear_comment_count.setOnClickListener(click)

        vh.linear_comment_replay.tag=position
        vh.linear_comment_replay.setOnClickListener(click)//回复
    }

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val image_comment_head = view.findViewById<ImageView>(R.id.image_comment_head)
        val text_comment_nickname = view.findViewById<TextView>(R.id.text_comment_nickname)
        val text_comment_content = view.findViewById<TextView>(R.id.text_comment_content)
        val image_comment_delete=view.findViewById<ImageView>(R.id.image_comment_delete)
        val text_comment_replay = view.findViewById<TextView>(R.id.text_comment_replay)
        val image_comment_count = view.findViewById<ImageView>(R.id.image_comment_count)
        var linear_comment_count = view.findViewById<LinearLayout>(R.id.linear_comment_count)
        val linear_comment_replay=view.findViewById<LinearLayout>(R.id.linear_comment_replay)
        val text_comment_count = view.findViewById<TextView>(R.id.text_comment_count)

    }
}
