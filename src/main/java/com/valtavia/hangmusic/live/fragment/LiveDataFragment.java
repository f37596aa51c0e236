/*
 * Shows live-stream statistics for one of three periods (week, month, year) picked by tabs: a
 * total duration line plus a list, or an empty layout when there is nothing to list. Tab clicks,
 * becoming visible and pull-to-refresh all go through onCheckSelectTab, which restyles the tabs
 * from mSelectIndex and posts a request whose type is that index plus one. The reply is parsed
 * with Gson into the nested LiveDataResultResp. Code 200 fills the duration text and the list or
 * empty state, and 501 shows the message and logs out. onFinish calls hideLoading, which also ends
 * the refresh layout's refresh and load-more states.
 */
package com.valtavia.hangmusic.live.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base_java.BaseCallback;
import com.valtavia.hangmusic.base_java.BaseFragment;
import com.valtavia.hangmusic.base_java.HttpUrls;
import com.valtavia.hangmusic.live.adapter.LiveDataAdapter;
import com.valtavia.hangmusic.live.resp.LiveDataResp;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wt.weiutils.HHLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ================================================
 * 直播数据
 * ================================================
 */
public class LiveDataFragment extends BaseFragment {

    @BindView(R.id.refreshLayout)
    RefreshLayout                     mRefreshLayout;
    @BindView(R.id.tv_week)
    TextView                          tvWeek;
    @BindView(R.id.v_week_coursor)
    View                              vWeekCoursor;
    @BindView(R.id.tv_month)
    TextView                          tvMonth;
    @BindView(R.id.v_month_coursor)
    View                              vMonthCoursor;
    @BindView(R.id.tv_year)
    TextView                          tvYear;
    @BindView(R.id.v_year_coursor)
    View                              vYearCoursor;
    @BindView(R.id.tv_duration)
    TextView                          tvDuration;
    @BindView(com.wt.weiutils.R.id.recyclerView)
    RecyclerView                      mRecyclerView;
    @BindView(R.id.baseEmpty)
    LinearLayout                      base_empty_layout;
    /**
     * Tab labels in the order week, month, year; a position here matches mSelectIndex and the same
     * position in mTabViewList.
     */
    private List<TextView> mTabList;
    /**
     * Underline views in the same order as mTabList; only the selected one is shown.
     */
    private List<View> mTabViewList;
    /**
     * 0 is week, 1 month, 2 year; must stay within the size of the two tab lists, since it indexes
     * both.
     */
    private int                       mSelectIndex = 0;
    private LiveDataAdapter mAdapter;

    @Override
    protected int getRootLayoutResID(){
        return R.layout.fragment_live_data;
    }


    @Override
    protected void processLogic(Bundle savedInstanceState){

    }

    @Override
    protected void initView(Bundle savedInstanceState){
        initRefreshLayout();
        initRecyclerView();
    }

    @Override
    protected void initData(){
        // The lists are created only when null, but the adds below run on every call of initData.
        if(mTabList == null){
            mTabList = new ArrayList<>();
        }
        if(mTabViewList == null){
            mTabViewList = new ArrayList<>();
        }
        mTabList.add(tvWeek);
        mTabList.add(tvMonth);
        mTabList.add(tvYear);
        mTabViewList.add(vWeekCoursor);
        mTabViewList.add(vMonthCoursor);
        mTabViewList.add(vYearCoursor);
    }

    @Override
    protected void onVisibleToUser(){
        super.onVisibleToUser();
        // Each time the fragment becomes visible, the week tab is selected again and reloaded,
        // whatever tab was chosen before.
        mSelectIndex = 0;
        onCheckSelectTab();
    }

    //region 初始化
    private void initRefreshLayout(){
        // 刷新的时候禁止操作内容视图
        mRefreshLayout.setDisableContentWhenRefresh(true);
        // 滑动的时候会有回弹的动画
        mRefreshLayout.setEnableOverScrollBounce(true);
        // 开启下拉刷新
        mRefreshLayout.setEnableRefresh(true);
        // 开启上拉加载
        mRefreshLayout.setEnableLoadMore(true);
        // Pull-to-refresh reloads the currently selected tab without changing mSelectIndex.
        mRefreshLayout.setOnRefreshListener(new onRefreshListener());
    }

    private class onRefreshListener implements OnRefreshListener{

        @Override
        public void onRefresh(RefreshLayout refreshLayout){
            onCheckSelectTab();
        }
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView(){
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter's data is replaced as a whole by setData after each successful reply that
        // has items.
        mAdapter = new LiveDataAdapter(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        // 设置item动画
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter.setOnItemChildClickListener(new onItemClickListener());
    }
    //endregion

    @OnClick(R.id.tv_week)
    public void onWeekClick(View view){
        mSelectIndex = 0;
        onCheckSelectTab();
    }

    @OnClick(R.id.tv_month)
    public void onMonthClick(View view){
        mSelectIndex = 1;
        onCheckSelectTab();
    }

    @OnClick(R.id.tv_year)
    public void onYearClick(View view){
        mSelectIndex = 2;
        onCheckSelectTab();
    }

    private void onCheckSelectTab(){
        //重置所有tab样式，再高亮选中项
        for(int i = 0; i < mTabList.size(); i++){
            mTabList.get(i).setTextColor(Color.parseColor("#999999"));
            mTabViewList.get(i).setVisibility(View.GONE);
        }
        // The highlighted label and the visible underline come from the same index, so they always
        // agree.
        mTabList.get(mSelectIndex).setTextColor(Color.parseColor("#0a7ffa"));
        mTabViewList.get(mSelectIndex).setVisibility(View.VISIBLE);
        // The server's type is one-based: week sends "1", month "2", year "3".
        loadLiveDataAction(mSelectIndex + 1);
    }

    //region 点击事件
    class onItemClickListener implements BGAOnItemChildClickListener{

        @Override
        public void onItemChildClick(ViewGroup parent, View childView, int position){
            LiveDataResp model = mAdapter.getData().get(position);
            childView.getId();
        }
    }
    //endregion

    //region 网络请求
    private void loadLiveDataAction(int type){
        // The body carries uid, token and type, all as strings, turned into a request body by
        // HttpUrls.getRequestBody.
        Map<String, String> map = new HashMap<>();
        map.put("uid", getUid());
        map.put("token", getToken());
        map.put("type", "" + type);
        // tag(this) marks the request with this fragment, so OkGo can cancel it by tag.
        OkGo.<String>post(HttpUrls.LIVE_URL.LIVE_DATA_URL)
            .tag(this)
            .upRequestBody(HttpUrls.getRequestBody(map))
            .execute(new BaseCallback(getContext(), "") {
                @Override
                public void onSuccess(Response<String> response) {
                    HHLog.e("TAG", "查看直播数据："+response.body());
                    LiveDataResultResp resultResp = new Gson().fromJson(response.body(), LiveDataResultResp.class);
                    // 200 means success and 501 means login again; any other code shows nothing,
                    // and only onFinish runs.
                    if (resultResp.code == 200) {
                        if(resultResp.data==null){
                            showToast("直播数据有误");
                            return;
                        }
                        // getAll_time turns a missing or empty value into "0", so the text then
                        // reads "直播总时长：0".
                        tvDuration.setText("直播总时长："+resultResp.data.getAll_time());
                        List<LiveDataResp> dataList = resultResp.data.getList();
                        // getList turns a missing list into an empty one, so a null list also ends
                        // in the empty state.
                        if(dataList.size()==0){
                            base_empty_layout.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        }else{
                            base_empty_layout.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            // The adapter is updated only for a non-empty list.
                            mAdapter.setData(dataList);
                        }
                    } else if (resultResp.code == 501) {
                        showToast(resultResp.msg);
                        onLoginOut();
                    }
                }

                @Override
                public void onFinish(){
                    // onFinish follows success or failure, so the refresh indicator is stopped in
                    // both cases.
                    hideLoading();
                }
            });
    }

    @Override
    public void hideLoading(){
        super.hideLoading();
        // Ends the pull-to-refresh animation and marks load-more as having no more data, so
        // pulling up loads nothing further.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * Mirrors the reply JSON: code, msg, and data holding all_time and list.
     */
    class LiveDataResultResp {
        public int code;        //响应码：200：成功；501：需重新登录
        public String msg;      //响应消息
        public DataResp data;

        class DataResp {
            public String all_time;
            public List<LiveDataResp> list;

            /**
             * Writes "0" back into the field when it is null or empty, so later reads see "0" too.
             */
            public String getAll_time(){
                if(all_time==null){
                    all_time = "0";
                }
                if(all_time.isEmpty()){
                    all_time= "0";
                }
                return all_time;
            }

            /**
             * Returns a new empty list when the field is null and leaves the field itself null.
             */
            public List<LiveDataResp> getList(){
                return list==null?new ArrayList<>():list;
            }
        }

    }
    //endregion
}
