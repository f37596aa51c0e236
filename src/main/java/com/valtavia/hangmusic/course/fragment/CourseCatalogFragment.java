/*
 * Shows a course's chapter catalog inside a course-details screen and lets the user mark one
 * chapter to buy. initData creates the presenter, and every onResume asks it to load again; the
 * list comes back through setCourseCatalogList. Each load and each chapter click writes static
 * fields on CourseDetailsAct (catelog_id, and reads courseBar_total and pay_type) and changes the
 * host's tv_buy_status label. The same list object is held by the fragment and the adapter, so
 * status changes made in the click handler show after notifyDataSetChanged.
 */
package com.valtavia.hangmusic.course.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener;

import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base_java.BaseFragment;
import com.valtavia.hangmusic.course.act.CourseDetailsAct;
import com.valtavia.hangmusic.course.adapter.CourseCatalogAdapter;
import com.valtavia.hangmusic.course.delegate.CourseCatalogDelegate;
import com.valtavia.hangmusic.course.presenter.CourseCatalogPresenter;
import com.valtavia.hangmusic.course.resp.CourseCatalogResp;
import com.valtavia.hangmusic.course.resp.CourseDetailsResp;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the catalog delegate, so the presenter it builds gets the course id from it and hands
 * the chapter list back to it.
 */
public class CourseCatalogFragment extends BaseFragment implements CourseCatalogDelegate {
    /**
     * This id comes from com.wt.weiutils.R, not the app's own R, and the binding class looks it up
     * there too.
     */
    @BindView(com.wt.weiutils.R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.base_empty_layout)
    LinearLayout mEnptyLayout;
    @BindView(R.id.text_course_counts)
    TextView text_course_counts;
    private CourseCatalogAdapter mAdapter;
    private CourseCatalogPresenter mPresenter;

    /**
     * Empty until setCourseId is called; getCourseId returns whatever is stored here.
     */
    private String mCourseId = "";

    public void setCourseId(String mCourseId) {
        this.mCourseId = mCourseId;
    }

    /**
     * Read only in setCourseCatalogList; when null, no section is marked.
     */
    private CourseDetailsResp mCourseDetails;

    public void setCourseDetails(CourseDetailsResp mCourseDetails) {
        this.mCourseDetails = mCourseDetails;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initRecyclerView();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        if (mPresenter == null) {
            mPresenter = new CourseCatalogPresenter(this);
        }
    }

    /**
     * Needs initData to have run first, since mPresenter is only created there.
     */
    public void onRefreshAction() {
        mPresenter.getCourseCatalogAction();
    }

    @Override
    public void onResume() {
        super.onResume();
        onRefreshAction();
    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
    }

    private void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        // Nested scrolling is off, so the list does not start its own nested scroll with an
        // enclosing scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setFocusableInTouchMode(false);
        LinearLayoutManager mlinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mlinearLayoutManager);
        mAdapter = new CourseCatalogAdapter(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Only taps on linear_buy_not are handled; other child views in a row are ignored.
        mAdapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup parent, View childView, int position) {


                if (childView.getId() == R.id.linear_buy_not) {


                    TextView buyStatus = mActivity.findViewById(R.id.tv_buy_status); // this host's label, not the static of the last details screen opened
                    // Toggles the tapped row and clears every other row, so at most one chapter
                    // has status 1. For statuses [0,1,0], tapping row 1 gives [0,0,0] and
                    // catelog_id 0; tapping row 2 instead gives [0,0,1], with catelog_id set to
                    // row 2's id and the label showing its new_price.
                    for (int i = 0; i < catalogList.size(); i++) {
                        if (i == position) {
                            if (catalogList.get(i).status == 1) {
                                catalogList.get(i).status = 0;
                                // A catelog_id of 0 means no chapter is chosen.
                                CourseDetailsAct.catelog_id = 0;
                                buyStatus.setText("加入学习");
                            } else {
                                catalogList.get(i).status = 1;
                                CourseDetailsAct.catelog_id = catalogList.get(i).getId();
                                buyStatus.setText("购买本章节" + catalogList.get(i).new_price + "元");
                            }
                        } else {
                            catalogList.get(i).status = 0;
                        }
                    }

                    // A full refresh is needed because the loop may have changed any row, not just
                    // the tapped one.
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        mAdapter.setOnLookClickListener(new onItemClickListener());
    }

    /**
     * Casts the host to CourseDetailsAct, so a tap on a section fails with ClassCastException if
     * the fragment sits in any other activity.
     */
    class onItemClickListener implements CourseCatalogAdapter.ILookListener {

        @Override
        public void onLookClick(CourseCatalogResp.SonBean sonBean) {
            ((CourseDetailsAct) mActivity).showVideoViews(sonBean);
        }
    }

    @Override
    protected int getRootLayoutResID() {
        return R.layout.fragment_course_catalog;
    }

    @Override
    public String getCourseId() {
        return mCourseId;
    }

    /**
     * setCourseCatalogList replaces this field with the list it receives and passes the same
     * object to the adapter.
     */
    private List<CourseCatalogResp> catalogList = new ArrayList<CourseCatalogResp>();

    @Override
    public void setCourseCatalogList(List<CourseCatalogResp> list) {
        catalogList = list;
        // The count shown is the static total on CourseDetailsAct, not the size of the list
        // received.
        text_course_counts.setText("共" + CourseDetailsAct.courseBar_total + "节课");
        CourseDetailsAct.catelog_id = 0; // the selection below starts anew: no chapter of an earlier course stays chosen
        // Only a chapter price (set by a pick above) is taken back; a bought course's review label stays.
        TextView buyStatus = mActivity == null ? null : (TextView) mActivity.findViewById(R.id.tv_buy_status);
        if (buyStatus != null && buyStatus.getText().toString().startsWith("购买本章节"))
            buyStatus.setText("加入学习");
        for (int i = 0; i < catalogList.size(); i++) {
            CourseCatalogResp catalogResp = catalogList.get(i);
            // Each chapter takes the activity's current pay_type, and its status is reset so
            // nothing starts selected.
            catalogResp.pay_type = CourseDetailsAct.pay_type;
            catalogResp.status = 0;

            // For type 2 course details, every section of every chapter gets is_study set to 3.
            if (mCourseDetails != null && mCourseDetails.getType() == 2) {
                for (CourseCatalogResp.SonBean bean : catalogResp.son_list) {
                    bean.setIs_study(3);
                }
            }

        }
        // On an empty list only visibility changes; the adapter keeps its earlier rows, hidden.
        if (catalogList.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            mEnptyLayout.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mEnptyLayout.setVisibility(View.GONE);
            mAdapter.setData(catalogList);
        }
    }

}
