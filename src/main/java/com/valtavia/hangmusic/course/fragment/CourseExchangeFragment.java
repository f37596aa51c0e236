/*
 * Shows a paged, searchable list of courses of one course type, in one of two modes: courses
 * already exchanged, or courses still open for exchange. All loading goes through a
 * CourseExchangePresenter, which reports back through the CourseExchangeDelegate methods this
 * fragment implements (setCourseList, setExchangeCount, isExchanged, getCourseType).
 * Pull-to-refresh, load-more, a search submission, a cleared search box and a confirmed exchange
 * dialog each become a presenter action. hideLoading and finishLoadMoreWithNoMoreData then close
 * the refresh layout's indicators. The listeners all call mPresenter, which only initData creates.
 */
package com.valtavia.hangmusic.course.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener;

import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base_java.BaseFragment;
import com.valtavia.hangmusic.course.act.CourseDetailsAct;
import com.valtavia.hangmusic.course.act.CourseExchangeAct;
import com.valtavia.hangmusic.course.adapter.CourseExchangeAdapter;
import com.valtavia.hangmusic.course.delegate.CourseExchangeDelegate;
import com.valtavia.hangmusic.course.presenter.CourseExchangePresenter;
import com.valtavia.hangmusic.course.resp.CourseExchangeResp;
import com.valtavia.hangmusic.utils.dialog.TipsDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wt.weiutils.HHLog;

import java.util.List;

public class CourseExchangeFragment extends BaseFragment implements CourseExchangeDelegate {

    @BindView(R.id.smartRefreshLayout)
    RefreshLayout smartRefreshLayout;
    @BindView(R.id.et_keywords)
    EditText etKeywords;
    @BindView(R.id.search_layout)
    LinearLayout searchLayout;
    @BindView(R.id.tv_use_num)
    TextView tvUseNum;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.base_empty_layout)
    LinearLayout mEmptyLayout;
    @BindView(R.id.tv_exchange)
    TextView tvExchange;

    private CourseExchangeAdapter mAdapter;
    private CourseExchangePresenter mPresenter;
    /**
     * Mode flag, defaulting to true. It decides whether tv_exchange is shown, how the adapter
     * renders rows and which count sentence setExchangeCount writes.
     */
    private boolean isExchanged = true;
    private int mCourseType;

    public CourseExchangeFragment() {
    }

    /**
     * Both values also go into the arguments bundle, because onCreate reads them back from there.
     * A fragment recreated through the no-argument constructor gets its mode only from those
     * arguments.
     */
    public CourseExchangeFragment(boolean isExchanged,int courseType) {
        this.isExchanged = isExchanged;
        this.mCourseType = courseType;
        Bundle args = new Bundle();
        args.putBoolean("isExchanged", isExchanged);
        args.putInt("courseType", courseType);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws IllegalStateException when no arguments were set, so the
        // no-argument constructor only works if arguments are supplied separately.
        isExchanged = requireArguments().getBoolean("isExchanged");
        mCourseType = requireArguments().getInt("courseType");
    }

    @Override
    protected int getRootLayoutResID() {
        return R.layout.fragment_course_exchange;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Course type 1 gets the basic-course title and any other value gets the single-song
        // explanation title. setExchangeCount makes the same test.
        if (getCourseType() == 1){
            setTitle("兑换基础课程");
        }else {
            setTitle("兑换单曲讲解");
        }
        if (isExchanged()){
            tvExchange.setVisibility(View.VISIBLE);
        }else {
            tvExchange.setVisibility(View.GONE);
        }
        initRefreshLayout();
        initRecyclerView();
        initSearchListener();
    }

    @Override
    protected void initData() {
        // The guard makes repeated initData calls reuse one presenter, while each call still
        // starts a fresh refresh.
        if (mPresenter == null) {
            mPresenter = new CourseExchangePresenter(this);
        }
        mPresenter.onRefreshAction();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void finishLoadMoreWithNoMoreData() {
        super.finishLoadMoreWithNoMoreData();
        // Also tells the refresh layout that no more pages exist, so its load-more footer stops
        // offering further pages.
        smartRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Both finish calls run because the loading that just ended may have come from either a
        // pull-to-refresh or a load-more.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }

    /**
     * 初始化刷新
     */
    private void initRefreshLayout() {
        smartRefreshLayout.setDisableContentWhenRefresh(true);
        smartRefreshLayout.setEnableOverScrollBounce(true);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);
        // With auto load-more off, the next page loads only on an explicit pull-up, not when the
        // list is merely scrolled to the end.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new onRefreshListener());
        smartRefreshLayout.setOnLoadMoreListener(new onLoadMoreListener());
    }

    private class onRefreshListener implements OnRefreshListener {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            mPresenter.onRefreshAction();
        }
    }

    private class onLoadMoreListener implements OnLoadMoreListener {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            mPresenter.onLoadMoreAction();
        }
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter receives the same mode flag so rows match the current mode.
        mAdapter = new CourseExchangeAdapter(mRecyclerView,isExchanged());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter.setOnItemChildClickListener(new onItemClickListener());
    }

    class onItemClickListener implements BGAOnItemChildClickListener {
        @Override
        public void onItemChildClick(ViewGroup parent, View childView, int position) {
            // position indexes the adapter's current data, and the row is looked up before
            // checking which child was clicked.
            CourseExchangeResp.CourseExchangeItem model = mAdapter.getData().get(position);
            if (childView.getId() == R.id.ll_root) {
                // When getMinUid returns 0, goToLogin runs and the details screen is not opened.
                if (getMinUid() == 0){
                    goToLogin();
                    return;
                }
                Bundle bundle = new Bundle();
                // The course id travels to CourseDetailsAct under the key "cId".
                bundle.putInt("cId",model.getId());
                onIntent(CourseDetailsAct.class,bundle);
            } else if (childView.getId() == R.id.tv_exchange) {
                TipsDialog dialog = new TipsDialog(getContext(), new TipsDialog.OnClick() {
                    @Override
                    public void click(View view) {
                        // Only the confirm button triggers the exchange; clicks on any other
                        // dialog view do nothing.
                        if (view.getId() == R.id.tv_confirm){
                            mPresenter.onCourseExchangeAction(model.getId());
                        }
                    }
                });
                dialog.show();
                dialog.setTips("确认兑换此课程吗？");
            }
        }
    }

    /**
     * 初始化搜索
     */
    private void initSearchListener() {
        // The search hint layout is visible only while the trimmed text is empty.
        etKeywords.setText(getKeywords());
        if (getKeywords().isEmpty()){
            etKeywords.setCursorVisible(false);
            searchLayout.setVisibility(View.VISIBLE);
        }else {
            searchLayout.setVisibility(View.GONE);
        }
        // The cursor stays hidden in both branches until the user taps the field.
        etKeywords.setCursorVisible(false);
        etKeywords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etKeywords.setCursorVisible(true);
            }
        });
        etKeywords.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box, including leaving only spaces, resets the list by searching
                // with an empty string. Non-empty text only hides the hint and waits for the
                // search key. For example, typing "a" sends nothing, and deleting it back to empty
                // calls onSearchAction("").
                if (getKeywords().isEmpty()){
                    etKeywords.setCursorVisible(false);
                    searchLayout.setVisibility(View.VISIBLE);
                    mPresenter.onSearchAction("");
                }else {
                    searchLayout.setVisibility(View.GONE);
                }
            }
        });
        etKeywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The DONE action is consumed without searching.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    HHLog.e("TAG", "onEditorAction: IME_ACTION_DONE");
                    return true;
                } else if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    HHLog.e("TAG", "开始搜索：" + getKeywords());
                    // An empty keyword is ignored, but the event is still consumed by returning
                    // true.
                    if (!getKeywords().isEmpty()) {
                        mPresenter.onSearchAction(getKeywords());
                        onHideSoftInput(v);
                    }
                    return true;
                }
                // Any other action returns false so the default editor handling still runs.
                return false;
            }
        });
    }

    private String getKeywords() {
        // Trimming makes a box holding only whitespace count as empty everywhere this is used.
        return etKeywords.getText().toString().trim();
    }

    @Override
    public boolean isExchanged() {
        return isExchanged;
    }

    @Override
    public void setExchangeCount(int count) {
        if (isExchanged()){
            // In exchanged mode the text reads "you have exchanged N courses". Otherwise it reads
            // "you may choose N of this type to exchange", so count 3 with type 1 names 3 basic
            // courses.
            tvUseNum.setText("您已兑换"+count+"门课程");
        }else {
            tvUseNum.setText("您可选择"+count+"门"+(getCourseType() == 1?"基础课程":"单曲讲解")+"兑换");
        }
        tvUseNum.setVisibility(View.VISIBLE);
    }

    @Override
    public int getCourseType() {
        return mCourseType;
    }

    @Override
    public void setCourseList(List<CourseExchangeResp.CourseExchangeItem> list) {
        // An empty list swaps in the empty layout but leaves the adapter's previous data
        // untouched.
        if (list.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.GONE);
            mAdapter.setData(list);
        }
    }

    @OnClick(R.id.tv_exchange)
    public void onExchangeClick(View view){
        // INVISIBLE hides the count but keeps its space. The host activity must be a
        // CourseExchangeAct, or this cast throws ClassCastException.
        tvUseNum.setVisibility(View.INVISIBLE);
        ((CourseExchangeAct)mActivity).showExchangeFragment();
    }

}
