/*
 * Lists the courses under a brand, optionally filtered by keywords, and shows an empty-state view
 * when nothing matches. The intent extras supply the title, child id, brand id and starting
 * keywords. initData passes the child id to CourseListPresenter and starts a search. Results
 * arrive through setCourseList, the CourseListDelegate callback. The search box runs a new search
 * on the keyboard's search key and reloads the unfiltered list when it is cleared. Tapping a row
 * opens CourseDetailsAct for logged-in users; tapping the discount label opens the upgrade screen.
 */
package com.valtavia.hangmusic.course.act;

import android.graphics.Color;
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

import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener;

import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base_java.BaseActivity;
import com.valtavia.hangmusic.course.adapter.CourseAdapter;
import com.valtavia.hangmusic.course.delegate.CourseListDelegate;
import com.valtavia.hangmusic.course.presenter.CourseListPresenter;
import com.valtavia.hangmusic.course.resp.CourseBrandItem;
import com.valtavia.hangmusic.course.resp.CourseResp;
import com.valtavia.hangmusic.user.activity.UpGradeActivity;
import com.wt.weiutils.HHLog;

import java.util.List;

public class CourseListAct extends BaseActivity implements CourseListDelegate {
    @BindView(R.id.base_empty_layout)
    LinearLayout mEmptyLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.etKeywords)
    EditText etKeywords;
    @BindView(R.id.searchLayout)
    LinearLayout searchLayout;

    private CourseListPresenter mPresenter;
    private CourseAdapter mAdapter;


    @Override
    protected void init() {
        setToolBarColor(Color.parseColor("#ffffff"));
        setTitle(getBrandTitle());
        setBackBtnDrawable(R.drawable.back);
        initBrandRecyclerView();
        initSearchListener();
    }

    @Override
    protected void initData() {
        // The null check keeps a single presenter if initData runs more than once.
        if (mPresenter == null) {
            mPresenter = new CourseListPresenter(this);
        }
        // The child id is set before searching. A missing childId extra gives -1.
        mPresenter.setChildId(getChildId());
        mPresenter.onSearchAction(getSearchMsg());
    }

    private void initBrandRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new CourseAdapter(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter.setOnItemChildClickListener(new onItemClickListener());
    }

    //初始化软键盘的搜索enter事件
    private void initSearchListener() {
        // Prefills the box with the keywords passed in; searchLayout is visible only while the box
        // is empty. setText runs before the TextWatcher is added below, so this prefill does not
        // fire the empty-box reload.
        etKeywords.setText(getSearchMsg());
        if (getKeywords().isEmpty()) {
            etKeywords.setCursorVisible(false);
            searchLayout.setVisibility(View.VISIBLE);
        } else {
            searchLayout.setVisibility(View.GONE);
        }
        // The cursor stays hidden until the box is tapped, whether or not text was prefilled.
        etKeywords.setCursorVisible(false);
        etKeywords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 输入框点击事件
                etKeywords.setCursorVisible(true); // 再次点击显示光标
            }
        });

        etKeywords.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the box, or leaving only spaces since getKeywords trims, reloads with
                // an empty query. Typing text only hides searchLayout and does not search.
                if (getKeywords().isEmpty()) {
                    etKeywords.setCursorVisible(false);
                    searchLayout.setVisibility(View.VISIBLE);
                    mPresenter.onSearchAction("");
                } else {
                    searchLayout.setVisibility(View.GONE);
                }
            }
        });
        etKeywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            //重写软键盘的监听回调事件
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the done and search actions are consumed by returning true. Only search
                // with non-blank text queries the presenter and hides the keyboard. Example: "
                // piano " searches for "piano", while "   " does nothing.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    HHLog.e("TAG", "onEditorAction: IME_ACTION_DONE");
                    return true;
                }
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    HHLog.e("TAG", "开始搜索：" + getKeywords());
                    if (!getKeywords().isEmpty()) {
                        mPresenter.onSearchAction(getKeywords());
                        onHideSoftInput(v);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private String getKeywords() {
        // Trimming makes whitespace-only input count as empty in every check that uses this.
        return etKeywords.getText().toString().trim();
    }

    @Override
    public String getParentId() {
        // A missing brandId gives 0, returned as the string "0". An intent with no extras at all
        // throws NullPointerException here and in the getters below.
        return getIntent().getExtras().getInt("brandId") + "";
    }

    private int getChildId() {
        return getIntent().getExtras().getInt("childId", -1);
    }

    private String getBrandTitle() {
        return getIntent().getExtras().getString("title");
    }

    private String getSearchMsg() {
        // A null keywords extra becomes an empty string, so callers never get null for isEmpty or
        // setText.
        String keywords = getIntent().getExtras().getString("keywords");
        if (keywords == null) {
            keywords = "";
        }
        return keywords;
    }


    @Override
    public void setCourseBrandList(List<CourseBrandItem> list) {

    }

    @Override
    public void setCourseList(List<CourseResp.CourseItem> list) {
        // An empty list shows mEmptyLayout and leaves the adapter's old rows in place. A non-empty
        // list replaces the adapter data.
        if (list.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.GONE);
            mAdapter.setData(list);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_course_list;
    }

    class onItemClickListener implements BGAOnItemChildClickListener {
        @Override
        public void onItemChildClick(ViewGroup viewGroup, View childView, int position) {
            // position indexes the adapter's current data, which is the last non-empty list given
            // to setCourseList.
            CourseResp.CourseItem itemInfo = mAdapter.getData().get(position);
            if (childView.getId() == R.id.ll_all) {
                //详情
                if (getMinUid() == 0) {
                    goToLogin();
                    return;
                }
                Bundle bundle = new Bundle();
                // CourseDetailsAct receives the course id under the cId key.
                bundle.putInt("cId", itemInfo.getId());
                onIntent(CourseDetailsAct.class, bundle);
            } else if (childView.getId() == R.id.tv_discount) {
                //升级会员
                onIntent(UpGradeActivity.class);
            }
        }
    }
}
