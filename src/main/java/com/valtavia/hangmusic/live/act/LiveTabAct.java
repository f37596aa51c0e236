/*
 * Live home screen that hosts a LiveListFragment and a scrollable tab strip of brands above it.
 * The brand list from LiveBrandPresenter arrives in setLiveBrandList, which puts two fixed tabs
 * first (id 0 "全部" and id -1 "精选"), builds one tab per entry and hands the list to the fragment.
 * Selecting a tab refreshes the fragment with the brand id at the same index in mTabList, so tab
 * order must match list order. Submitting the search box opens LiveSearchAct with the keyword.
 */
package com.valtavia.hangmusic.live.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.androidkun.xtablayout.XTabLayout;
import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base_java.BaseActivity;
import com.valtavia.hangmusic.live.delegate.LiveBrandDelegate;
import com.valtavia.hangmusic.live.fragment.LiveListFragment;
import com.valtavia.hangmusic.live.presenter.LiveBrandPresenter;
import com.valtavia.hangmusic.live.resp.LiveBrandResp;
import com.wt.weiutils.HHLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播首页
 */
public class LiveTabAct extends BaseActivity implements LiveBrandDelegate {
    @BindView(R.id.xTabLayout)
    XTabLayout xTabLayout;

    @BindView(R.id.etKeywords)
    EditText etKeywords;
    @BindView(R.id.searchLayout)
    LinearLayout searchLayout;

    private LiveBrandPresenter mBrandPresenter;
    /**
     * Parallel to the tabs: entry i holds the brand for tab position i.
     */
    private List<LiveBrandResp> mTabList = null;
    private LiveListFragment mLiveFragment = null;
    @Override
    protected int getLayoutId() {
        return R.layout.act_live_tab;
    }

    @Override
    protected void init() {
        setBackText("直播");
        initTabLayout();
        initSearchListener();
        // The fragment is created in init, before the brand request, so setLiveBrandList and the
        // tab listener find it set.
        mLiveFragment = new LiveListFragment();
        addContainerFragement(R.id.container,mLiveFragment);
    }

    @Override
    protected void initData() {
        if (mBrandPresenter == null) mBrandPresenter = new LiveBrandPresenter(this);
        mBrandPresenter.getLiveBrandAction();
    }

    private void initTabLayout() {
        xTabLayout.setTabMode(XTabLayout.MODE_SCROLLABLE);
        xTabLayout.setSelectedTabIndicatorHeight(0);
        // Created before the listener is registered, because the listener indexes into it.
        mTabList = new ArrayList<>();

        xTabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                int position = tab.getPosition();
                // The position maps straight to the list. For example, position 1 gives the fixed
                // entry with id -1, and position 2 gives the first brand from the server.
                LiveBrandResp model =  mTabList.get(position);
                //刷新fragment
                if (mLiveFragment != null) mLiveFragment.onRefreshAction(model.getId());
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void setLiveBrandList(List<LiveBrandResp> list) {
        // The list is emptied and rebuilt with the two fixed entries at the front.
        if (mTabList != null) mTabList.clear();
        LiveBrandResp model1 = new LiveBrandResp();
        model1.setId(0);
        model1.setTitle("全部");
        mTabList.add(model1);

        LiveBrandResp model2 = new LiveBrandResp();
        model2.setId(-1);
        model2.setTitle("精选");
        mTabList.add(model2);

        // The server's brands come after the two fixed entries, so each one's tab position is its
        // index in the server list plus 2.
        mTabList.addAll(list);

        for (LiveBrandResp model : mTabList) {
            xTabLayout.addTab(xTabLayout.newTab().setText(model.getTitle()));
        }

        // The fragment starts on brand 0, the "全部" entry at tab position 0.
        mLiveFragment.setSelectBrandId(0);
        mLiveFragment.setBrandList(mTabList);
    }




    private void initSearchListener() {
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
            public void afterTextChanged(Editable editable) {
                if (getKeywords().isEmpty()) {
                    etKeywords.setCursorVisible(false);
                    searchLayout.setVisibility(View.VISIBLE);
                } else {
                    searchLayout.setVisibility(View.GONE);
                }
            }
        });

        etKeywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    HHLog.e("TAG", "onEditorAction: IME_ACTION_DONE");
                    return true;
                } else if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    HHLog.e("TAG", "开始搜索：" + getKeywords());
                    // A keyword that is empty after trimming does nothing, but the Search action
                    // is still consumed.
                    if (!getKeywords().isEmpty()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("keywords", getKeywords());
                        onIntent(LiveSearchAct.class, bundle);
                        onHideSoftInput(v);
                        // Clearing the box after opening the search screen makes afterTextChanged
                        // show searchLayout again and hide the cursor.
                        etKeywords.setText("");
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private String getKeywords() {
        return etKeywords.getText().toString().trim();
    }

}
