/*
 * Shows one tab of course credit records, chosen by an index given at construction, as a
 * refreshable list with an empty-state view. When the tab becomes visible with no rows, or the
 * user pulls to refresh, CourseCreditPresenter loads the list and returns it through
 * setCourseCreditList, and hideLoading closes the refresh indicators. Tapping a row opens course
 * details, which needs a login. Tapping its details button either fetches credit details into a
 * reused dialog (index 1) or opens the certificate screen with the record's image URL.
 */
package com.valtavia.hangmusic.course.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base_java.BaseCallback;
import com.valtavia.hangmusic.base_java.BaseFragment;
import com.valtavia.hangmusic.base_java.HttpUrls;
import com.valtavia.hangmusic.course.act.CourseCertificateAct;
import com.valtavia.hangmusic.course.act.CourseDetailsAct;
import com.valtavia.hangmusic.course.adapter.CourseCreditAdapter;
import com.valtavia.hangmusic.course.delegate.CourseCreditDelegate;
import com.valtavia.hangmusic.course.presenter.CourseCreditPresenter;
import com.valtavia.hangmusic.course.resp.CourseCreditResp;
import com.valtavia.hangmusic.utils.dialog.CourseCreditDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wt.weiutils.HHLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学习中、已学习的课程列表
 */

public class CourseStudyFragment extends BaseFragment implements
        CourseCreditDelegate {

    /**
     * Picks which list this fragment shows. It is sent to the presenter on each load and to the
     * adapter, and it decides what the details button does.
     */
    private int mIndexType = 0;

    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.base_empty_layout)
    LinearLayout mEmptyLayout;
    @BindView(com.wt.weiutils.R.id.recyclerView)
    RecyclerView mRecyclerView;

    private CourseCreditAdapter mAdapter;
    private CourseCreditPresenter mPresenter;

    /**
     * The framework uses this constructor when it recreates the fragment, and onCreate still needs
     * an "index" argument, since requireArguments throws when no arguments are set.
     */
    public CourseStudyFragment() {
    }

    /**
     * The index is kept as given, in the arguments too, and is used for every load and refresh of
     * this fragment.
     */
    public CourseStudyFragment(int index) {
        mIndexType = index;
        Bundle args = new Bundle();
        args.putInt("index", index);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the index back from the arguments restores it after recreation, where the field
        // would otherwise start at 0.
        mIndexType = requireArguments().getInt("index");
    }

    @Override
    protected int getRootLayoutResID() {
        return R.layout.fragment_course_credit;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initRefreshLayout();
        initRecyclerView();
    }

    @Override
    protected void initData() {
        if (mPresenter == null) {
            mPresenter = new CourseCreditPresenter(this);
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        // Only an empty adapter triggers a load, so returning to this tab keeps the rows already
        // shown. A load that came back empty leaves the adapter empty, so the next visit requests
        // again.
        if (mAdapter.getData().size() == 0) {
            mPresenter.onCreditAction(mIndexType);
        }
    }

    private void initRefreshLayout() {
        mRefreshLayout.setDisableContentWhenRefresh(true);
        mRefreshLayout.setEnableOverScrollBounce(true);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshListener(new onRefreshListener());
    }

    private void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets the same index so it can tell which tab it renders.
        mAdapter = new CourseCreditAdapter(mRecyclerView, mIndexType);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter.setOnItemChildClickListener(new onItemClickListener());
    }

    private class onRefreshListener implements OnRefreshListener {

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            mPresenter.onCreditAction(mIndexType);
        }
    }

    class onItemClickListener implements BGAOnItemChildClickListener {

        @Override
        public void onItemChildClick(ViewGroup parent, View childView, int position) {
            CourseCreditResp item = mAdapter.getData().get(position);
            if (childView.getId() == R.id.ll_all) {
                // A value of 0 sends the user to login, and the details screen is not opened.
                if (getMinUid() == 0) {
                    goToLogin();
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("cId", item.getId());
                onIntent(CourseDetailsAct.class, bundle);
            } else if (childView.getId() == R.id.tv_details) {
                // On tab 1 the button loads credit details into a dialog. On any other index it
                // opens the certificate screen with the record's zbook_img URL.
                if (mIndexType == 1) {
                    getCreditDetailsAction(item.getId());
                } else {
                    Bundle map = new Bundle();
                    map.putString("bookUrl", item.getZbook_img());
                    onIntent(CourseCertificateAct.class, map);
                }
            }
        }
    }

    @Override
    public void setCourseCreditList(List<CourseCreditResp> list) {
        // An empty result only swaps in the empty view and returns before setData, so the adapter
        // keeps any earlier rows hidden behind it. The list must not be null.
        if (list.size() == 0) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            return;
        } else {
            mEmptyLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        mAdapter.setData(list);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Runs after the credit list loads and after the details request too. Both indicators
        // close, and the footer goes to its no-more-data state.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * Created on first use and reused for every later details request.
     */
    private CourseCreditDialog dialog = null;

    private void showDetailsDialog(String all, String has, List<CourseCreditResp> list) {
        if (dialog == null) {
            dialog = new CourseCreditDialog(getContext(), this);
            dialog.setCanceledOnTouchOutside(true);
        }
        dialog.show();
        dialog.onLoadDetails(all, has, list);
    }

    /**
     * Posts uid, token and course id. Code 200 opens the dialog with the total score, the score
     * obtained and the items. Code 501 shows the message and logs out, and any other code only
     * shows the message. hideLoading runs when the request finishes, whatever the outcome.
     */
    public void getCreditDetailsAction(int id) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", getUid());
        params.put("token", getToken());
        params.put("course_id", id + "");
        OkGo.<String>post(HttpUrls.COURSE_URL.COURSE_CREDIT_DETAILS_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(params))
                .execute(new BaseCallback(getContext(), "") {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "学分详情：" + response.body());
                        DetailsResp cResp = new Gson().fromJson(response.body(), DetailsResp.class);
                        if (cResp.code == 200) {
                            showDetailsDialog(cResp.data.total_score, cResp.data.total_get_score, cResp.data.getList());
                        } else if (cResp.code == 501) {
                            showToast(cResp.msg);
                            onLoginOut();
                        } else {
                            showToast(cResp.msg);
                        }
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }
                });
    }

    /**
     * Gson fills these fields by name from the credit details JSON, so the names must match the
     * response keys.
     */
    static class DetailsResp {
        public int code;
        public String msg;
        public DataResp data;

        static class DataResp {
            public String total_score;
            public String total_get_score;
            public List<CourseCreditResp> list;

            /**
             * A missing list is replaced by an empty one stored in the field, so the dialog never
             * receives null.
             */
            public List<CourseCreditResp> getList() {
                if (list == null) {
                    list = new ArrayList<>();
                }
                return list;
            }
        }
    }

}
