/*
 * Lists the user's course orders under four tabs and supports refresh, paging, opening the course,
 * cancelling or deleting an order, and paying for it. Data work goes to CourseOrderPresenter,
 * which reports back through the CourseOrderDelegate methods implemented here, such as
 * setCourseOrderList, showWeChatAction, the Alipay result hooks and the loading and no-more-data
 * hooks. Each selected tab's position is set as the order type before a refresh, so tab indexes
 * and order types share the numbers 0 to 3. The presenter is created in initData, so the listeners
 * set up in init need it to exist when they fire.
 */
package com.valtavia.hangmusic.course.act;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener;

import com.androidkun.xtablayout.XTabLayout;
import com.valtavia.hangmusic.Apps;
import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base_java.BaseActivity;
import com.valtavia.hangmusic.course.adapter.CourseOrderAdapter;
import com.valtavia.hangmusic.course.delegate.CourseOrderDelegate;
import com.valtavia.hangmusic.course.presenter.CourseOrderPresenter;
import com.valtavia.hangmusic.course.resp.CourseOrderResp;
import com.valtavia.hangmusic.utils.dialog.CourseOrderPayDialog;
import com.valtavia.hangmusic.utils.dialog.TipsDialog;
import com.valtavia.hangmusic.wxapi.WXPayEntryActivity;
import com.valtavia.hangmusic.wxutil.WXPay;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 【课程订单界面】
 */
public class CourseOrderAct extends BaseActivity implements CourseOrderDelegate {

    @BindView(R.id.xTabLayout)
    XTabLayout xTabLayout;
    /**
     * This screen's own refresh view, which the loading and no-more-data overrides below also
     * finish or reset.
     */
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(com.wt.weiutils.R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.base_empty_layout)
    LinearLayout mEmptyLayout;

    private CourseOrderAdapter mAdapter;
    /**
     * Created once in initData and then reused; it holds the order type and the price.
     */
    private CourseOrderPresenter mPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.act_course_order;
    }

    @Override
    protected void init() {
        setTitle("我的订单");

        initTabLayout();
        initRefreshLayout();
        initRecyclerView();
    }

    @Override
    protected void initData() {
        // The null check keeps one presenter if initData runs more than once.
        if (mPresenter == null) {
            mPresenter = new CourseOrderPresenter(this);
        }
        // Type 0 matches the first tab, "all orders", which is selected when the screen opens.
        mPresenter.setOrderType(0);
        mPresenter.onRefreshAction();
    }

    private void initTabLayout() {
        xTabLayout.setTabMode(1);
        xTabLayout.addTab(xTabLayout.newTab().setText("全部订单"));
        xTabLayout.addTab(xTabLayout.newTab().setText("待支付"));
        xTabLayout.addTab(xTabLayout.newTab().setText("已支付"));
        xTabLayout.addTab(xTabLayout.newTab().setText("交易关闭"));
        xTabLayout.setSelectedTabIndicatorHeight(0); // 去掉底部线条
        xTabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // The tab index goes to the presenter unchanged as the order type. Reselecting the
                // current tab does nothing, so it does not reload.
                mPresenter.setOrderType(tab.getPosition());
                mPresenter.onRefreshAction();
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    private void initRefreshLayout() {
        // Content is blocked while refreshing, and with auto load-more off the next page loads
        // only on an explicit pull.
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setEnableOverScrollBounce(true);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new onRefreshListener());
        refreshLayout.setOnLoadMoreListener(new onLoadMoreListener());
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new CourseOrderAdapter(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter.setOnItemChildClickListener(new onItemClickListener());
    }

    /**
     * 课程订单列表
     */
    @Override
    public void setCourseOrderList(List<CourseOrderResp.OrderData> courseList) {
        // An empty result shows the empty layout and leaves the adapter as it was; otherwise the
        // list replaces the adapter's data.
        if (courseList.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.GONE);
            mAdapter.setData(courseList);
        }
    }

    /**
     * 微信支付
     */
    @Override
    public void showWeChatAction(String payInfo) {
        // The presenter's payInfo string is passed unchanged to WXPay.payByNet.
        WXPay wxPay = new WXPay(getContext());
        wxPay.payByNet(payInfo);
    }

    /**
     * 支付宝支付成功
     */
    @Override
    public void showAliPaySuccess() {
        Bundle bundle = new Bundle();
        // The result screen gets payStatus 4, payType 1 and the price stored in Apps.pay_price;
        // finish() then closes this screen.
        bundle.putInt("payStatus", 4);
        bundle.putInt("payType", 1);
        bundle.putString("payPrice", Apps.pay_price);
        onIntent(WXPayEntryActivity.class, bundle);

        finish();
    }

    /**
     * 支付宝支付失败
     */
    @Override
    public void showAliPayFail() {
        // Shows a "user cancelled" toast, then opens the same result screen with payStatus -1 and
        // closes this one.
        showToast("用户取消");

        Bundle bundle = new Bundle();
        bundle.putInt("payStatus", -1);
        bundle.putInt("payType", 1);
        bundle.putString("payPrice", Apps.pay_price);
        onIntent(WXPayEntryActivity.class, bundle);

        finish();
    }


    private class onRefreshListener implements OnRefreshListener {

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // The presenter handles the reload with the order type it currently holds.
            mPresenter.onRefreshAction();
        }
    }

    private class onLoadMoreListener implements OnLoadMoreListener {

        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            mPresenter.onLoadMoreAction();
        }
    }

    class onItemClickListener implements BGAOnItemChildClickListener {

        @Override
        public void onItemChildClick(ViewGroup parent, View childView, int position) {
            // The row body opens the course, the delete button confirms a cancel or delete, and
            // any other child view opens the pay dialog.
            final CourseOrderResp.OrderData model = mAdapter.getData().get(position);
            if (childView.getId() == R.id.ll_root) {
                if (getMinUid() == 0) {
                    goToLogin();
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("cId", model.getCourse_id());
                onIntent(CourseDetailsAct.class, bundle);
            } else if (childView.getId() == R.id.tv_delete) {
                int status = model.getStatus_info().getOrderStatus();
                // Orders with status 2 or 3 get a delete prompt and action 2; all other statuses
                // get a cancel prompt and action 1. Either runs only when the dialog's confirm
                // button is tapped.
                if (status == 2 || status == 3) {
                    TipsDialog dialog = new TipsDialog(getContext(), new TipsDialog.OnClick() {
                        @Override
                        public void click(View v) {
                            if (v.getId() == R.id.tv_confirm) {
                                mPresenter.onCancelOrderAction(2, "" + model.getId());
                            }
                        }
                    });
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setTips("确定要删除该订单吗？");
                } else {
                    TipsDialog dialog = new TipsDialog(getContext(), new TipsDialog.OnClick() {
                        @Override
                        public void click(View v) {
                            if (v.getId() == R.id.tv_confirm) {
                                mPresenter.onCancelOrderAction(1, "" + model.getId());
                            }
                        }
                    });
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setTips("确定要取消该订单吗？");
                }
            } else {
                CourseOrderPayDialog dialog = new CourseOrderPayDialog(getContext(), new CourseOrderPayDialog.OnClick() {
                    @Override
                    public void click(int type) {
                        // Saves the payment end time in the shared Apps field and the price in the
                        // presenter, then pays with the chosen type and the order number.
                        Apps.pay_endTime = model.getZfend_time();
                        mPresenter.setOrderPrice("" + model.getPay_price());
                        mPresenter.onCourseOrderPayAction(type, model.getOrder_number());
                    }
                });
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        }
    }

    @Override
    public void finishLoadMoreWithNoMoreData() {
        // Forwards to the base class and to this screen's own refreshLayout, so both stop offering
        // load-more.
        super.finishLoadMoreWithNoMoreData();
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void resetNoMoreData() {
        super.resetNoMoreData();
        refreshLayout.resetNoMoreData();
    }

    @Override
    public void hideLoading() {
        // Ends both the refresh and load-more animations, whichever one is running.
        super.hideLoading();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public BaseActivity getCurrentActivity() {
        // Gives the presenter this activity as its BaseActivity.
        return this;
    }
}
