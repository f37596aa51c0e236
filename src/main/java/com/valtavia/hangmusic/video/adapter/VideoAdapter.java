/*
 * Builds one ViewPager page per VideoInfo.ListBean. instantiateItem inflates the page and stores a
 * ViewHolder as its tag. bind then fills the cover, text, counts, like icon and goods from the
 * item and routes the five buttons to one IItemClickListener. The page view is also the page key,
 * and destroyItem removes it. TikTokView is the cover overlay: setCover shows it again, and
 * setProgress hides it once playback passes position 0.
 */
package com.valtavia.hangmusic.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.info.VideoInfo;
import com.wt.weiutils.utils.ImageUtil;
import com.yc.video.controller.ControlWrapper;
import com.yc.video.ui.view.InterControlView;

import java.util.List;

/**
 * The full-screen video pages: each page shows the video's cover until it plays, its author,
 * text, counts and tied goods, and the buttons (like, comment, reward, goods, share) that go to
 * the item click listener. The page view's tag is its ViewHolder; the player is put into
 * mPlayerContainer by the screen.
 */
public class VideoAdapter extends PagerAdapter {

    /**
     * The view passed is the button tapped, so the receiver tells the actions apart by its id.
     */
    public interface IItemClickListener {
        void onItemClick(View view, VideoInfo.ListBean item);
    }

    private final Context mContext;
    private final List<VideoInfo.ListBean> mList;
    private IItemClickListener mListener;

    public VideoAdapter(Context context, List<VideoInfo.ListBean> list) {
        mContext = context;
        // The list is kept as given, not copied; after the caller changes it, notifyDataSetChanged
        // is needed.
        mList = list;
    }

    public void setOnItemClickListener(IItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives no pages.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself, so that view is the key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated without attaching, then added by hand so the returned view is the one in the
        // container.
        View view = LayoutInflater.from(mContext).inflate(R.layout.own_item_video_page, container, false);
        ViewHolder holder = new ViewHolder(view);
        // The tag lets the screen find the holder, and its player container, from a page view.
        view.setTag(holder);
        bind(holder, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The holder goes with the view; a page shown again is inflated and bound anew.
        container.removeView((View) object);
    }

    private void bind(ViewHolder holder, int position) {
        VideoInfo.ListBean item = mList.get(position);
        holder.mPosition = position;
        holder.mTikTokView.setCover(item.getIcon_path());
        holder.tvAuthor.setText("@" + item.getUsername());
        holder.tvContent.setText(item.getContent());
        // Counts are joined to "" so setText gets a String; an int would be taken as a resource
        // id.
        holder.tvBrowseNum.setText(item.getBrowse_number() + "");
        holder.tvFabulousNum.setText(item.getFollow_number() + "");
        holder.tvCommentNum.setText(item.getComment_number() + "");
        // Only follow_status 1 shows the selected icon; every other value shows the normal one.
        holder.ivFabulous.setImageResource(item.getFollow_status() == 1 ? R.mipmap.pic_learn_select : R.mipmap.pic_video_fabulous);
        // Goods show only when both the product and its list object are present; the picture comes
        // from that list object.
        boolean hasProduct = item.getProduct() != null && item.getProduct().getList() != null;
        holder.relationLayout.setVisibility(hasProduct ? View.VISIBLE : View.GONE);
        holder.tvRelation.setVisibility(hasProduct ? View.VISIBLE : View.GONE);
        if (hasProduct) {
            ImageUtil.getInstance().loadCustRoundCircleImage(mContext, holder.ivProductImg, item.getProduct().getList().getIcon_path(), 0);
        }
        // One listener for all buttons; it captures this page's item.
        View.OnClickListener click = v -> {
            if (mListener != null) {
                mListener.onItemClick(v, item);
            }
        };
        // Each id is looked up in the page view, so every id must exist in the page layout.
        for (int id : new int[]{R.id.fabulous_layout, R.id.comment_layout, R.id.reward_layout,
                R.id.relation_layout, R.id.share_friend_layout}) {
            holder.itemView.findViewById(id).setOnClickListener(click);
        }
    }

    public static class ViewHolder {
        public final View itemView;
        /**
         * Set on every bind, so the holder knows which list index it shows.
         */
        public int mPosition;
        /**
         * Empty here; the screen puts the player into it.
         */
        public final FrameLayout mPlayerContainer;
        public final TikTokView mTikTokView;
        public final ImageView ivFabulous;
        public final TextView tvFabulousNum;
        public final TextView tvCommentNum;
        public final TextView tvRewardNum;
        public final TextView tvBrowseNum;
        public final TextView tvAuthor;
        public final TextView tvContent;
        public final TextView tvRelation;
        public final LinearLayout relationLayout;
        public final ImageView ivProductImg;

        ViewHolder(View view) {
            itemView = view;
            mPlayerContainer = view.findViewById(R.id.own_player_container);
            mTikTokView = view.findViewById(R.id.own_tiktok_view);
            ivFabulous = view.findViewById(R.id.own_iv_fabulous);
            tvFabulousNum = view.findViewById(R.id.own_tv_fabulous_num);
            tvCommentNum = view.findViewById(R.id.own_tv_comment_num);
            tvRewardNum = view.findViewById(R.id.own_tv_reward_num);
            tvBrowseNum = view.findViewById(R.id.own_tv_browse_num);
            tvAuthor = view.findViewById(R.id.own_tv_author);
            tvContent = view.findViewById(R.id.own_tv_content);
            tvRelation = view.findViewById(R.id.own_tv_relation);
            relationLayout = view.findViewById(R.id.relation_layout);
            ivProductImg = view.findViewById(R.id.own_iv_product_img);
        }
    }

    /** The page's player overlay: the cover, hidden once the video has played on. */
    public static class TikTokView extends FrameLayout implements InterControlView {
        private final ImageView mCover;

        public TikTokView(Context context) {
            this(context, null);
        }

        public TikTokView(Context context, android.util.AttributeSet attrs) {
            super(context, attrs);
            // The cover is built in code and fills the whole overlay, cropped to it.
            mCover = new ImageView(context);
            mCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(mCover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        void setCover(String url) {
            // Shown again each time, because the same overlay may already have been hidden by
            // playback.
            mCover.setVisibility(VISIBLE);
            ImageUtil.getInstance().loadImageNoTransformation(getContext(), mCover, 0, url);
        }

        @Override
        public void attach(ControlWrapper controlWrapper) {
        }

        @Override
        public View getView() {
            // The player adds the view this returns.
            return this;
        }

        @Override
        public void onVisibilityChanged(boolean isVisible, Animation anim) {
        }

        @Override
        public void onPlayStateChanged(int playState) {
        }

        @Override
        public void onPlayerStateChanged(int playerState) {
        }

        @Override
        public void setProgress(int duration, int position) {
            // The first progress past 0 hides the cover; it stays hidden until setCover runs
            // again.
            if (position > 0) {
                mCover.setVisibility(GONE);
            }
        }

        @Override
        public void onLockStateChanged(boolean isLocked) {
        }
    }
}
