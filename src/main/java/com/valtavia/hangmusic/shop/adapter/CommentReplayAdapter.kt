/*
 * Lists the replies of a comment, inflating item_replay into VH and filling each row from a
 * CommentDetail.ListBean. onBindViewHolder sets the name, reply target, time, text, avatar and
 * like state. It shows the delete icon only on rows whose uid matches the signed-in user's. It
 * also tags the reply, like and delete views with the row position before giving them the shared
 * click listener, which tells them apart by view and tag.
 */
package com.valtavia.hangmusic.shop.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.BaseAdapter
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.CommentDetail
import com.valtavia.hangmusic.weight.LightTextView
import com.valtavia.hangmusic.weight.MediumTextView
import com.valtavia.hangmusic.weight.RegularTextView
import com.wt.weiutils.utils.ImageUtil

class CommentReplayAdapter(context: Context, list: ArrayList<CommentDetail.ListBean>, click: View.OnClickListener) :
    BaseAdapter<CommentDetail.ListBean>(context, list, click) {
    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_replay, parent, false)
        return VH(view)
    }

    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
    }

    /**
     * Views are looked up once when the holder is built, and each type argument must match the
     * widget class used in item_replay or the cast fails.
     */
    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val image_comment_head = view.findViewById<ImageView>(R.id.image_comment_head)
        val text_comment_nickname = view.findViewById<MediumTextView>(R.id.text_comment_nickname)
        val text_comment_time = view.findViewById<RegularTextView>(R.id.text_comment_time)
        val text_comment_content = view.findViewById<LightTextView>(R.id.text_comment_content)
        val text_comment_replay = view.findViewById<RegularTextView>(R.id.text_comment_replay)
        val text_comment_count = view.findViewById<RegularTextView>(R.id.text_comment_count)
        val text_status = view.findViewById<MediumTextView>(R.id.text_status)
        val text_replay_name = view.findViewById<MediumTextView>(R.id.text_replay_name)
        val linear_comment_count = view.findViewById<LinearLayout>(R.id.linear_comment_count)
        val image_comment_count = view.findViewById<ImageView>(R.id.image_comment_count)
        val image_user_delete = view.findViewById<ImageView>(R.id.image_user_delete)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as VH).apply {
            val bean = list[position]
            // lev 1 hides text_status and clears text_replay_name, while any other lev shows
            // text_status with reply_name. Both branches set every field, so recycled rows lose
            // their old values.
            if (bean.lev == 1) {
                text_comment_nickname.text = bean.username
                text_status.visibility = View.GONE
                text_replay_name.text = ""
            } else {
                text_comment_nickname.text = bean.username
                text_status.visibility = View.VISIBLE
                text_replay_name.text = bean.reply_name
            }
            text_comment_time.text = bean.create_date
            text_comment_content.text = bean.content
            ImageUtil.getInstance().loadCircleImage(context, image_comment_head, bean.head_img, 0)
            text_comment_count.text = bean.click_count.toString()

            // click_status 0 shows grey text and the zan_not icon; any other value, for example 1,
            // shows blue text and zan_yes.
            if (bean.click_status == 0) {
                text_comment_count.setTextColor(Color.parseColor("#5d5d5d"))
                image_comment_count.setImageResource(R.drawable.zan_not)
            } else {
                text_comment_count.setTextColor(Color.parseColor("#0a7ffa"))
                image_comment_count.setImageResource(R.drawable.zan_yes)
            }

            // Compares the reply's uid with the uid Share returns for this context, so only
            // matching rows show the delete icon.
            if (bean.uid == Share.getUid(context))
                image_user_delete.visibility = View.VISIBLE
            else
                image_user_delete.visibility = View.GONE

            // Each view gets its position tag before the listener is set, so the click handler can
            // read getTag() to find the row.
            text_comment_replay.tag = position
            text_comment_replay.setOnClickListener(click)
            linear_comment_count.setTag(position)
            linear_comment_count.setOnClickListener(click)

            image_user_delete.tag = position
            image_user_delete.setOnClickListener(click)
        }
    }

}
