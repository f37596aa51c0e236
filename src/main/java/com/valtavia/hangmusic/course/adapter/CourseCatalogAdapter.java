/*
 * Builds a two-level course catalog in which each chapter row shows its title and purchase state
 * and holds a nested RecyclerView of its lessons (son_list). Each chapter bind creates a fresh
 * nested adapter and click handler. A lesson tap is filtered by the user type from Share and the
 * lesson's is_study value before it reaches the ILookListener, and then the tapped row's playing
 * icon is switched on. The last tapped lesson row is kept in one field shared by every chapter, so
 * picking a lesson in another chapter also resets the row in the previous one.
 */
package com.valtavia.hangmusic.course.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base.Share;
import com.valtavia.hangmusic.course.resp.CourseCatalogResp;
import com.wt.weiutils.HHLog;

/**
 * 课程目录
 */
public class CourseCatalogAdapter extends BGARecyclerViewAdapter<CourseCatalogResp> {
    /**
     * Receives the lessons the user may open. When it is null, lesson taps do nothing at all, not
     * even the highlight change.
     */
    private ILookListener mListener;

    //记录上一次点击控件
    private ViewGroup mSelectGroup = null;

    /**
     * 构造方法
     *
     * @param recyclerview RecyclerView
     */
    public CourseCatalogAdapter(RecyclerView recyclerview) {
        super(recyclerview, R.layout.fragment_course_catalog_item_brand);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        helper.setItemChildClickListener(R.id.ll_all);//点击整个章节
        helper.setItemChildClickListener(R.id.linear_buy_not);//点击购买
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, CourseCatalogResp model) {
        helper.setText(R.id.tv_brand_title, model.getTitle());

        // A pay_type of 1 hides the whole purchase area. Any other value shows it, and is_lock
        // then chooses between the unbought controls (is_lock 2) and the bought label (any other
        // value).
        if (model.pay_type == 1) {//免费
            helper.getView(R.id.linear_buy).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.linear_buy).setVisibility(View.VISIBLE);
            if (model.is_lock == 2) {//未购买
                helper.getView(R.id.linear_buy_not).setVisibility(View.VISIBLE);
                helper.getTextView(R.id.text_buy_yes).setVisibility(View.GONE);

                // 0未选中  1选中
                if (model.status == 0) {
                    helper.getImageView(R.id.image_check).setImageResource(R.drawable.not_choose);
                } else {
                    helper.getImageView(R.id.image_check).setImageResource(R.drawable.choose);
                }
            } else {//已购买
                helper.getTextView(R.id.text_buy_yes).setVisibility(View.VISIBLE);
                helper.getView(R.id.linear_buy_not).setVisibility(View.GONE);
            }
        }


        RecyclerView mRvChild = helper.getView(R.id.rvBrandItem);
        mRvChild.setHasFixedSize(true);
        mRvChild.setNestedScrollingEnabled(false);
        mRvChild.setFocusableInTouchMode(false);


        mRvChild.setLayoutManager(new LinearLayoutManager(mContext));
        // This resolves to the nested ChildAdapter below, which is typed for SonBean and shadows
        // the top-level ChildAdapter of the same package.
        ChildAdapter mChildAdapter = new ChildAdapter(mRvChild);
        mRvChild.setAdapter(mChildAdapter);
        mRvChild.setItemAnimator(new DefaultItemAnimator());


        // The click handler captures the adapter from this bind, so position1 indexes this
        // chapter's lesson list, not the outer chapter position.
        mChildAdapter.setData(model.getSon_list());
        mChildAdapter.setOnItemChildClickListener((parent, view, position1) -> {

            CourseCatalogResp.SonBean sonBean = mChildAdapter.getData().get(position1);
            if (mListener != null) {
                // User type 3 or above opens any lesson. Below that, is_study 1 returns before the
                // highlight moves, values above 1 open the lesson, and values below 1 move the
                // highlight without calling the listener.
                if (Share.Companion.getUserType(mContext) >= 3) {
                    mListener.onLookClick(sonBean);
                } else {
                    if (sonBean.getIs_study() == 1) {
                        return;
                    } else if (sonBean.getIs_study() > 1) {
                        mListener.onLookClick(sonBean);
                    }
                }

                //改变选中的ui
                if (mSelectGroup != null) {
                    // Only direct children of the previous row are checked, so iv_playing and
                    // tv_look must sit directly inside the tapped view. The previous row goes back
                    // to showing its look text.
                    for (int index = 0; index < mSelectGroup.getChildCount(); index++) {
                        HHLog.e("TAG", ">>多少个子View>>>>>>>>>>>>>" + index);
                        View childAt = mSelectGroup.getChildAt(index);

                        if (childAt.getId() == R.id.iv_playing) {
                            childAt.setVisibility(View.INVISIBLE);
                        }

                        if (childAt.getId() == R.id.tv_look) {
                            childAt.setVisibility(View.VISIBLE);
                        }
                    }
                }

                //更新到本次选中的
                mSelectGroup = (ViewGroup) view;
                // The tapped view is the look_layout registered in the nested adapter, and it must
                // be a ViewGroup for the cast above. Its playing icon is shown and its look text
                // hidden, which is the reverse of the reset loop.
                for (int index = 0; index < mSelectGroup.getChildCount(); index++) {
                    HHLog.e("TAG", ">>多少个子View>>>>>>>>>>>>>" + index);
                    View childAt = mSelectGroup.getChildAt(index);

                    if (childAt.getId() == R.id.iv_playing) {
                        HHLog.e("TAG", ">>得到了点击的ImageView>>>>>>>>>>>>>" + index);
                        childAt.setVisibility(View.VISIBLE);
                    }

                    if (childAt.getId() == R.id.tv_look) {
                        HHLog.e("TAG", ">>得到了点击的TextView>>>>>>>>>>>>>" + index);
                        childAt.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    public void setOnLookClickListener(ILookListener listener) {
        mListener = listener;
    }

    /**
     * Callback for a lesson the user is allowed to open. It receives the SonBean from the nested
     * list.
     */
    public interface ILookListener {
        void onLookClick(CourseCatalogResp.SonBean sonBean);
    }

    static class ChildAdapter extends BGARecyclerViewAdapter<CourseCatalogResp.SonBean> {
        /**
         * 构造方法
         *
         * @param recyclerview RecyclerView
         */
        public ChildAdapter(RecyclerView recyclerview) {
            super(recyclerview, R.layout.fragment_course_catalog_item_child);
        }

        @Override
        protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
            helper.setItemChildClickListener(R.id.look_layout);
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, CourseCatalogResp.SonBean model) {
            // Numbers lessons from 1 within their chapter, so position 0 with title "Intro" shows
            // "1.Intro".
            viewHolderHelper.setText(R.id.tv_item_title, (position + 1) + "." + model.getTitle());

            TextView mTvLook = viewHolderHelper.getTextView(R.id.tv_look);
            ImageView mImageLock = viewHolderHelper.getImageView(R.id.iv_lock);

            // For user type 3 or above the lock is always hidden. is_study only switches between
            // "go study" (3 or less) and "studied" (above 3).
            if (Share.Companion.getUserType(mContext) >= 3) {
                mImageLock.setVisibility(View.GONE);
                mTvLook.setTextColor(Color.parseColor("#0a7ffa"));
                if (model.getIs_study() <= 3) {
                    mTvLook.setText(model.getVideo_time() + "  去学习");
                } else {
                    mTvLook.setText(model.getVideo_time() + "  已学习");
                }
            } else {
                // Below user type 3, is_study 1 shows only the duration in grey with the lock
                // visible. A value of 2 is a trial and 3 is not yet studied. Every other value,
                // including 0, falls through to "studied".
                if (model.getIs_study() == 1) {
                    mTvLook.setText(model.getVideo_time());
                    mTvLook.setTextColor(Color.parseColor("#999999"));
                    mImageLock.setVisibility(View.VISIBLE);
                } else if (model.getIs_study() == 2) { //游客可以试看的
                    mTvLook.setText(model.getVideo_time() + "  可试看");
                    mTvLook.setTextColor(Color.parseColor("#0a7ffa"));
                    mImageLock.setVisibility(View.GONE);
                } else if (model.getIs_study() == 3) { //未学习、
                    mTvLook.setText(model.getVideo_time() + "  去学习");
                    mTvLook.setTextColor(Color.parseColor("#0a7ffa"));
                    mImageLock.setVisibility(View.GONE);
                } else { //已学习、
                    mTvLook.setText(model.getVideo_time() + "  已学习");
                    mTvLook.setTextColor(Color.parseColor("#0a7ffa"));
                    mImageLock.setVisibility(View.GONE);
                }
            }
        }
    }
}
