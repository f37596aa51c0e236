/*
 * Shows a two-level course picker with a brand list and a child list. init sets up both lists, and
 * initData asks the presenter for brands. The lists arrive in setCourseBrandList and
 * setCourseChildList. Tapping a brand hands the full brand list and the tapped item to
 * onCheckBrandStatus. Tapping a child's ll_all opens CourseListAct with the presenter's selected
 * brand id, the child's id and its title.
 */
package com.valtavia.hangmusic.course.act;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener;

import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base_java.BaseActivity;
import com.valtavia.hangmusic.course.adapter.BrandAdapter;
import com.valtavia.hangmusic.course.adapter.ChildAdapter;
import com.valtavia.hangmusic.course.delegate.BrandDelegate;
import com.valtavia.hangmusic.course.presenter.BrandPresenter;
import com.valtavia.hangmusic.course.resp.CourseBrandItem;

import java.util.List;

public class CourseBrandAct extends BaseActivity implements BrandDelegate {

    private BrandPresenter mPresenter;

    private BrandAdapter mBrandAdapter;

    private ChildAdapter mChildAdapter;

    @BindView(R.id.rv_brand)
    RecyclerView rvBrand;
    @BindView(R.id.rv_child)
    RecyclerView rvChild;

    @Override
    protected void init() {
        setToolBarColor(Color.parseColor("#ffffff"));

        setTitle("课程列表");
        setBackBtnDrawable(R.drawable.back);
        initBrandRecyclerView();
        initChildRecyclerView();
    }

    @Override
    protected void initData() {

        // Created lazily, so a repeated initData reuses the existing presenter.
        if (mPresenter == null) {
            mPresenter = new BrandPresenter(this);
        }
        mPresenter.getCourseBrandAction();

    }

    private void initBrandRecyclerView() {

        rvBrand.setLayoutManager(new LinearLayoutManager(getContext()));
        mBrandAdapter = new BrandAdapter(rvBrand);
        rvBrand.setAdapter(mBrandAdapter);
        rvBrand.setItemAnimator(new DefaultItemAnimator());
        mBrandAdapter.setOnItemChildClickListener(new onBrandItemClickListener());// 设置列表中子item点击监听

    }

    private void initChildRecyclerView() {

        rvChild.setLayoutManager(new LinearLayoutManager(getContext()));
        mChildAdapter = new ChildAdapter(rvChild);
        rvChild.setAdapter(mChildAdapter);
        rvChild.setItemAnimator(new DefaultItemAnimator());
        mChildAdapter.setOnItemChildClickListener(new onChildItemClickListener());// 设置列表中item点击监听

    }

    @Override
    public void setCourseBrandList(List<CourseBrandItem> data) {
        // Each call replaces the whole brand list.
        mBrandAdapter.setData(data);
    }

    @Override
    public void setCourseChildList(List<CourseBrandItem> data) {
        // Each call replaces the whole child list; there is no appending.
        mChildAdapter.setData(data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_course_brand;
    }

    /**
     * recyclerView 的item点击监听
     */
    class onChildItemClickListener implements BGAOnItemChildClickListener {

        @Override
        public void onItemChildClick(ViewGroup parent, View childView, int position) {

            // 获取点击位子的品牌对象
            CourseBrandItem item = mChildAdapter.getData().get(position);
            // Only taps on ll_all open a course list. Taps on other child views of the row do
            // nothing.
            if (childView.getId() == R.id.ll_all){
                // The brand id comes from the presenter's selection state, not from the child
                // item.
                int brandid = mPresenter.getSelectBrandId();
                Bundle bundle = new Bundle();
                // CourseListAct receives the keys brandId, childId and title.
                bundle.putInt("brandId", brandid);
                bundle.putInt("childId", item.getId());
                bundle.putString("title",item.getTitle());
                onIntent(CourseListAct.class, bundle);
            }

        }
    }

    /**
     * recyclerView 的item点击监听
     */
    class onBrandItemClickListener implements BGAOnItemChildClickListener {

        @Override
        public void onItemChildClick(ViewGroup parent, View childView, int position) {

            // 获取点击位子的品牌对象
            CourseBrandItem item = mBrandAdapter.getData().get(position);
            if (childView.getId() == R.id.tv_item_layout) {
                // Passes the full brand list along with the tapped item.
                mPresenter.onCheckBrandStatus(mBrandAdapter.getData(), item);
            }

        }
    }

}
