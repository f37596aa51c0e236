/*
 * Shows product comments, each row with the commenter's name, date, text and avatar, plus at most
 * the first attached picture. Rows are inflated in onCreateView and their views are looked up once
 * in VH. onBindViewHolder fills them from the list held by ProBaseAdapter and passes image URLs to
 * ImageUtil for loading.
 */
package com.valtavia.hangmusic.shop.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.ProBaseAdapter
import com.valtavia.hangmusic.info.GoodsDetail
import com.valtavia.hangmusic.weight.MediumTextView
import com.valtavia.hangmusic.weight.RegularTextView
import com.wt.weiutils.utils.ImageUtil

import java.util.ArrayList

/**
 * 评论适配器
 */

class GoodsCommentAdapter(context: Context, list: ArrayList<GoodsDetail.CommentBean.CommentListBean>):ProBaseAdapter<GoodsDetail.CommentBean.CommentListBean>(context, list) {
    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
       return VH(inflater.inflate(R.layout.item_goods_comment,parent,false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
       holder as VH
       val info=list[position]
       holder.text_comment_nickname.text=info.username
       holder.text_comment_time.text=info.create_date
       holder.text_comment_content.text=info.content
       // Only imgarr[0] is shown, even when a comment has several pictures; with none the view is
       // hidden. Setting visibility in both branches stops a recycled row from showing another
       // comment's picture.
       if (info.imgarr.size>0){
           holder.image_comment_icon.visibility=View.VISIBLE
           ImageUtil.getInstance().loadRoundCircleImage(context,holder.image_comment_icon, info.imgarr[0].imgurl,0)
       }else{
           holder.image_comment_icon.visibility=View.GONE
       }
       // The avatar is loaded on every bind, whatever the picture count, using head_img as given.
       ImageUtil.getInstance().loadCircleImage(context,holder.image_comment_head, info.head_img,0)
    }

    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<out Any>) {

    }

    inner class VH(view: View):RecyclerView.ViewHolder(view){
       val image_comment_icon=view.findViewById<ImageView>(R.id.image_comment_icon)
       val image_comment_head=view.findViewById<ImageView>(R.id.image_comment_head)
       val text_comment_nickname=view.findViewById<MediumTextView>(R.id.text_comment_nickname)
       val text_comment_time=view.findViewById<RegularTextView>(R.id.text_comment_time)
       val text_comment_content=view.findViewById<TextView>(R.id.text_comment_content)
    }
}
