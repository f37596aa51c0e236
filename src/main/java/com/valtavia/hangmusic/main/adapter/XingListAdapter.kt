/*
 * Binds XingInfo posts into item_xing rows showing title, @username, browse and comment counts, a
 * delete icon and a pinned badge. Images take one of two layouts: a count of one or two shows only
 * the first as a single sized icon, while any other count feeds up to three entries into a nested
 * three-column grid run by ImageAdapter. Grid taps open XingDetailActivity with the post id, and
 * delete taps go to the click listener given to the constructor.
 */
package com.valtavia.hangmusic.main.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bagua.forum.ui.listener.ItemClickListener
import com.valtavia.hangmusic.Apps
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.BaseAdapter
import com.valtavia.hangmusic.base.ProBaseAdapter
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.CommentInfo
import com.valtavia.hangmusic.info.XingInfo
import com.valtavia.hangmusic.main.activity.XingDetailActivity
import com.valtavia.hangmusic.weight.MediumTextView
import com.wt.weiutils.image.ImagePagerActivity
import com.wt.weiutils.utils.ImageUtil

import java.util.ArrayList

/**
 * description: 遛星列表
 */
class XingListAdapter(context: Context, list: ArrayList<XingInfo>, click: View.OnClickListener) :
    BaseAdapter<XingInfo>(context, list, click) {
    /**
     * Defaults to true; when false the pinned badge stays hidden even for top == 1, but pinned
     * posts still hide their images below.
     */
    var isShowTop = true

    /**
     * Only updates the flag; rows already bound keep their badge until they are bound again.
     */
    fun isShowTop(show: Boolean) {
        isShowTop = show
    }

    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
    }

    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return VH(inflater.inflate(R.layout.item_xing, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as VH).apply {
            val info = list[position]
            text_xing_title.text = info.title
            text_xing_username.text = "@${info.username}"
            text_xing_liu.text = "${info.browse}浏览"
            text_xing_ping.text = "${info.comment_number}评论"

            // The delete icon shows only when the post's uid equals the value from Share.getUid;
            // both branches set visibility because a recycled holder keeps the state of the row it
            // showed last.
            if (info.uid == Share.getUid(Apps.getApps())) {
                iv_delete.visibility = View.VISIBLE
            } else {
                iv_delete.visibility = View.GONE
            }

            // The tag carries this row's position and every row's delete icon gets the same
            // listener from the constructor, so the tag is what tells rows apart.
            iv_delete.tag = position
            iv_delete.setOnClickListener(click)

            // Needs both top == 1 and isShowTop; any other top value always hides the badge.
            if (info.top == 1 && isShowTop) {
                //这是置顶的帖子
                text_xing_zhi.visibility = View.VISIBLE
            } else {
                text_xing_zhi.visibility = View.GONE
            }


            // Exactly one or two images: only index 0 is shown, in cv_img, and the grid gets an
            // adapter over an empty list. Pinned posts (top == 1) hide the image view in either
            // branch.
            if (1 <= info.icon_path_array.size && 2 >= info.icon_path_array.size) {
                if (info.top == 1) {
                    cv_img.visibility = View.GONE
                } else {
                    cv_img.visibility = View.VISIBLE
                }
                val layoutParams = image_icon.layoutParams as FrameLayout.LayoutParams
                // Sizing follows the screen width: for a width of 1080 this gives 1080/3 - 50 =
                // 310 by 1080/5 = 216, the same size ImageAdapter gives each thumbnail.
                layoutParams.width = (Apps.getPhoneWidth() / 3) - 50
                layoutParams.height = (Apps.getPhoneWidth() / 5)
                image_icon.layoutParams = layoutParams

                recycler_image.layoutManager = GridLayoutManager(context, 3)
                val imageeList = ArrayList<CommentInfo.ListBean.ImgarrBean>()
                val adapter = ImageAdapter(context, imageeList)
                recycler_image.adapter = adapter

                ImageUtil.getInstance().loadRoundCircleImage(
                    context,
                    image_icon,
                    info.icon_path_array[0].icon_path,
                    0
                )
            } else {
                // Reached for zero images or three or more; zero leaves the grid with an empty
                // list, so nothing is drawn.
                if (info.top == 1) {
                    recycler_image.visibility = View.GONE
                } else {
                    recycler_image.visibility = View.VISIBLE
                }
                cv_img.visibility = View.GONE
                recycler_image.layoutManager = GridLayoutManager(context, 3)

                val imageeList = ArrayList<CommentInfo.ListBean.ImgarrBean>()
                val urls = ArrayList<String>()
                var imgLength: Int
                // Caps the grid at three thumbnails, one row of the three-column layout: five
                // images give imgLength 3.
                if (info.icon_path_array.size > 3) {
                    imgLength = 3
                } else {
                    imgLength = info.icon_path_array.size
                }
                // Copies each path into an ImgarrBean, the item type ImageAdapter binds; urls
                // collects the same paths.
                for (i in 0 until imgLength) {
                    val imgInfo = CommentInfo.ListBean.ImgarrBean()
                    imgInfo.imgurl = info.icon_path_array[i].icon_path
                    urls.add(info.icon_path_array[i].icon_path)
                    imageeList.add(imgInfo)
                }

                val adapter = ImageAdapter(context, imageeList)
                recycler_image.adapter = adapter
                // Any thumbnail tap opens the detail screen for the whole post; the tapped
                // position is not passed on, and the id goes as a String extra named id.
                adapter.getListener(object : ItemClickListener {
                    override fun onItemClick(position: Int) {
                        val intent = Intent(context, XingDetailActivity::class.java)
                        intent.putExtra("id", info.id.toString())
                        context.startActivity(intent)
                    }

                    override fun onLongClick(position: Int) {

                    }
                })
            }
        }
    }

    /**
     * Starts ImagePagerActivity with the url list under image_urls and the start index under
     * image_index.
     */
    protected fun imageBrower(position: Int, urls2: ArrayList<String>) {
        val intent = Intent(context, ImagePagerActivity::class.java)
        //图片地址
        intent.putExtra("image_urls", urls2)
        //位置
        intent.putExtra("image_index", position)
        context.startActivity(intent)
    }

    /**
     * Nested, not inner, so it takes its own context and list and cannot reach the outer adapter's
     * fields; its rows use item_image_2.
     */
    class ImageAdapter(
        context: Context,
        list: ArrayList<CommentInfo.ListBean.ImgarrBean>
    ) :
        ProBaseAdapter<CommentInfo.ListBean.ImgarrBean>(context, list) {
        override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return VH(inflater.inflate(R.layout.item_image_2, parent, false))
        }

        override fun onUpdateHolder(
            holder: RecyclerView.ViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
        }

        inner class VH(v: View) : RecyclerView.ViewHolder(v) {
            val text_count = v.findViewById<TextView>(R.id.text_count)
            val cv_img = v.findViewById<CardView>(R.id.cv_img)
            val image_comment_image = v.findViewById<ImageView>(R.id.image_comment_image)
            val image_video = v.findViewById<ImageView>(R.id.image_video)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as VH).apply {
                val info = list[position]
                // Each thumbnail gets the same screen-width size as the single icon in the outer
                // row, so both image layouts line up.
                val layoutParams = image_comment_image.layoutParams as FrameLayout.LayoutParams
                layoutParams.width = (Apps.getPhoneWidth() / 3) - 50
                layoutParams.height = (Apps.getPhoneWidth() / 5)
                image_comment_image.layoutParams = layoutParams

                ImageUtil.getInstance().loadRoundCircleImage(
                    context,
                    image_comment_image,
                    info.imgurl, 0
                )
            }
        }
    }

    inner class VH(v: View) : RecyclerView.ViewHolder(v) {
        val text_xing_title = v.findViewById<MediumTextView>(R.id.text_xing_title)
        val recycler_image = v.findViewById<RecyclerView>(R.id.recycler_image)
        val text_xing_zhi = v.findViewById<TextView>(R.id.text_xing_zhi)
        val text_xing_username = v.findViewById<MediumTextView>(R.id.text_xing_username)
        val text_xing_liu = v.findViewById<MediumTextView>(R.id.text_xing_liu)
        val text_xing_ping = v.findViewById<MediumTextView>(R.id.text_xing_ping)
        val cv_img = v.findViewById<CardView>(R.id.cv_img)
        val image_icon = v.findViewById<ImageView>(R.id.image_icon)
        val iv_delete = v.findViewById<ImageView>(R.id.iv_delete)
    }
}
