/*
 * A bottom dialog that lists coupons under two tabs, usable and not usable. setCouponList tags
 * usable coupons with area_type 1 and the others with 2, adds them to the dialog's own lists, and
 * shows the usable list. Tab clicks swap the adapter's data, or hide the list when that tab is
 * empty. Tapping a usable coupon marks it selected and remembers it. Confirm passes the remembered
 * coupon to the callback, or null if none was tapped.
 */
package com.valtavia.hangmusic.utils.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener;

import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.course.adapter.CourseCouponAdapter;
import com.valtavia.hangmusic.course.resp.CourseCouponResp;
import com.wt.weiutils.HHLog;

import java.util.ArrayList;
import java.util.List;

public class CourseCouponDialog extends BaseDialog {
    private RecyclerView mRecyclerView;
    private CourseCouponAdapter mAdapter;
    private OnClick onClick;
    /**
     * Stays null until a usable coupon is tapped, and keeps its value when the user switches tabs.
     */
    private CourseCouponResp mSelectCoupon = null;
    private List<CourseCouponResp> mCouponList;
    private List<CourseCouponResp> mNoCouponList;
    private TextView textCanUse;
    private TextView textNoCanUse;

    public CourseCouponDialog(Context context, OnClick onClick) {
        super(context);
        this.onClick = onClick;
        mCouponList = new ArrayList<>();
        mNoCouponList = new ArrayList<>();
    }

    @Override
    protected void initWindow() {
        windowDeploy(-1, -2, Gravity.BOTTOM);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }

    @Override
    protected void initView() {
        HHLog.e("TAG","初始化了");
        textCanUse = (TextView) getView(R.id.text_use);
        textNoCanUse = (TextView) getView(R.id.text_no_use);
        // The "not usable" tab label starts hidden, though setCouponNum still fills in its text.
        textNoCanUse.setVisibility(View.GONE);


        mRecyclerView = (RecyclerView) getView(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new CourseCouponAdapter(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter.setOnItemChildClickListener(new onItemClickListener());
    }

    /**
     * The counts are shown exactly as passed in and are not taken from the list sizes.
     */
    public void setCouponNum(int num,int total){
        HHLog.e("TAG","设置数据");
        textCanUse.setText("可用优惠券（"+num+"）");
        textNoCanUse.setText("不可用优惠券（"+total+"）");
    }

    /**
     * Each call appends to the existing lists rather than replacing them; a null argument is
     * skipped.
     */
    public void setCouponList(List<CourseCouponResp> list,List<CourseCouponResp> list1) {
        if(list != null) {
            for (CourseCouponResp course : list) {
                // area_type 1 is the mark that the item-click handler and onCheckSelectStatus
                // require before a coupon can be selected.
                course.setArea_type(1);
                mCouponList.add(course);
            }
        }


        if(list1 != null) {
            for (CourseCouponResp course : list1) {
                course.setArea_type(2);
                mNoCouponList.add(course);
            }
        }


        // The usable list is shown after loading, whichever tab is highlighted.
        mAdapter.setData(mCouponList);
    }

    @Override
    protected void initData() {
        setOnClickListener(R.id.tv_sure);
        setOnClickListener(R.id.text_use);
        setOnClickListener(R.id.text_no_use);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                if (onClick != null) {
                    onClick.click(mSelectCoupon);
                }
                break;
            case R.id.text_no_use:
                textCanUse.setTextColor(Color.parseColor("#8d8d8d"));
                textNoCanUse.setTextColor(Color.parseColor("#353535"));
                // When the tab is empty, the list is hidden instead of cleared, so the adapter
                // still holds the other tab's data.
                if(mNoCouponList.size() == 0){
                    mRecyclerView.setVisibility(View.GONE);
                }else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mAdapter.setData(mNoCouponList);
                }
                break;
            case R.id.text_use:
                textCanUse.setTextColor(Color.parseColor("#353535"));
                textNoCanUse.setTextColor(Color.parseColor("#8d8d8d"));
                if(mCouponList.size() == 0){
                    mRecyclerView.setVisibility(View.GONE);
                }else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mAdapter.setData(mCouponList);
                }
                break;
        }
    }

    class onItemClickListener implements BGAOnItemChildClickListener {
        @Override
        public void onItemChildClick(ViewGroup parent, View view, int position) {
            // position indexes whichever list the adapter holds at the moment, usable or not.
            CourseCouponResp item = mAdapter.getData().get(position);
            switch (view.getId()) {
                case R.id.item_layout:
                    // Taps on coupons from the "not usable" list are ignored.
                    if(item.getArea_type() != 1){
                        return;
                    }
                    mSelectCoupon = item;
                    onCheckSelectStatus(item);
                    break;
            }

        }
    }

    private void onCheckSelectStatus(CourseCouponResp item) {
        if(item.getArea_type() != 1){
            return;
        }
        List<CourseCouponResp> list = mAdapter.getData();
        for (CourseCouponResp course:
                list) {
            course.setSelect(false);
            // Every item is cleared first, so only coupons whose id matches the tapped one end up
            // selected.
            if(item.getId() == course.getId()){
                course.setSelect(true);
            }
        }
        // The whole list is redrawn so that the selection mark moves from the old item to the new
        // one.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        super.setOnCancelListener(listener);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.dialog_coupon;
    }

    public interface OnClick {
        void click(CourseCouponResp coupon);
    }
}
