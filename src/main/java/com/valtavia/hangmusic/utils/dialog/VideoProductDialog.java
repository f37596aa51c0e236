/*
 * Shows a bottom sheet that pages through the server's product list and lets the user pick one
 * product to link, handing its title and id back through OnClick on confirm. Loading starts when
 * setSelectProductId stores a preselected id and triggers the refresh layout's auto refresh. The
 * refresh, load-more and search paths all feed getProductListAction, which appends each page to
 * mProductList and redraws the adapter from it. mProductId, mSelectItem and mSelectPosition hold
 * the current choice; the response handler writes them to restore the preselection, and the row
 * click listener writes them on a pick. Confirm is refused until both an id and an item are set.
 */
package com.valtavia.hangmusic.utils.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.valtavia.hangmusic.Apps;
import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base_java.BaseCallback;
import com.valtavia.hangmusic.base_java.HttpUrls;
import com.valtavia.hangmusic.info.ShopInfo;
import com.valtavia.hangmusic.video.adapter.VideoProductAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wt.weiutils.HHLog;
import com.wt.weiutils.utils.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频关联商品弹框
 */

public class VideoProductDialog extends BaseDialog {
    /**
     * Receives the chosen title and id on confirm; may be null, in which case confirm only
     * dismisses.
     */
    private OnClick onClick;

    private EditText etSearch;
    private ImageView ivSearchIcon;

    protected RefreshLayout mRefreshLayout;
    /**
     * 1-based page number sent with each request; refresh and search reset it to 1, load-more
     * raises it, and a failed request lowers it again.
     */
    private int mPage = 1;

    private RecyclerView mRecyclerView;
    private VideoProductAdapter mAdapter;
    private LinearLayout emptyLayout;

    private ProgressBar mProgressBar;
    /**
     * Accumulates every page fetched since the last refresh or search; the adapter is always
     * handed this whole list, not just the newest page.
     */
    private List<ShopInfo.HotFlagBean.ProductListBean> mProductList;
    /**
     * Id of the product to show as selected, -1 meaning none; set by setSelectProductId or a row
     * click, and required by confirm.
     */
    private int mProductId = -1;
    /**
     * Adapter position of the selected row, -1 until one is chosen, so a later row click can
     * redraw the row being unselected.
     */
    private int mSelectPosition = -1;
    private ShopInfo.HotFlagBean.ProductListBean mSelectItem = null;

    public VideoProductDialog(Context context, OnClick onClick) {
        super(context);
        this.onClick = onClick;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.dialog_video_product;
    }

    @Override
    protected void initWindow() {
        // Height is two thirds of the phone height, with the integer division done first, e.g.
        // 1000 / 3 * 2 = 333 * 2 = 666, and the sheet is docked at the bottom.
        windowDeploy(-1.0F, Apps.getPhoneHeight() / 3 * 2, Gravity.BOTTOM);
        Window dialogWindow = this.getWindow();
        dialogWindow.getAttributes();
        // Pans the window when the keyboard opens instead of resizing it, so the focused search
        // field stays visible without the fixed-height sheet shrinking.
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }

    @Override
    protected void initView() {
        mProgressBar = (ProgressBar) getView(R.id.progressBar);
        etSearch = (EditText) getView(R.id.et_search);
        ivSearchIcon = (ImageView) getView(R.id.iv_search_icon);

        initRefreshLayout();
        initRecyclerView();

        setOnClickListener(R.id.tv_cancel);
        setOnClickListener(R.id.tv_confirm);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box reloads the unfiltered first page and restores the icon;
                // trimmed text is checked, so whitespace-only text counts as empty. Typing only
                // hides the icon, and the search itself waits for the keyboard's search action.
                if (getEditContent().isEmpty()) {
                    ivSearchIcon.setVisibility(View.VISIBLE);
                    onSearchAction();
                } else {
                    ivSearchIcon.setVisibility(View.GONE);
                }
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The done action is consumed without searching, and only the search action with
                // non-blank text starts a query. Returning false for other actions leaves them to
                // the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    HHLog.e("TAG", "onEditorAction: IME_ACTION_DONE");
                    return true;
                } else if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    HHLog.e("TAG", "开始搜索：" + getEditContent());
                    if (!getEditContent().isEmpty()) {
                        onSearchAction();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Uses mRefreshLayout, so call it only after initView has run. The auto refresh goes through
     * onRefresh, and the response handler then marks the row with this id once a loaded page
     * contains it.
     */
    public void setSelectProductId(int productId) {
        mProductId = productId;
        mRefreshLayout.autoRefresh();
    }

    /**
     * Starts over from page 1, sending the current trimmed text as keywords and discarding
     * previously loaded rows.
     */
    public void onSearchAction() {
        mPage = 1;
        mProductList.clear();
        getProductListAction();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Both checks are needed: an id set through setSelectProductId has no matching
                // item until a loaded page contains that id.
                if (mProductId == -1 || mSelectItem == null) {
                    showToast("请选择关联商品");
                    return;
                }
                if (onClick != null) {
                    onClick.click(mSelectItem.getTitle(), mProductId);
                }
                dismiss();
                break;
        }
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        super.setOnCancelListener(listener);
    }

    private void initRefreshLayout() {
        mRefreshLayout = (RefreshLayout) getView(R.id.refreshLayout);
        mRefreshLayout.setDisableContentWhenRefresh(true);    // 是否在刷新的时候禁止列表的操作
        mRefreshLayout.setEnableOverScrollBounce(true);      // 是否支持越界回弹
        mRefreshLayout.setEnableRefresh(true);               // 是否启用下拉刷新功能
        mRefreshLayout.setEnableLoadMore(true);               // 是否启用加载更多功能
        mRefreshLayout.setOnRefreshListener(new onRefreshListener());
        mRefreshLayout.setOnLoadMoreListener(new onLoadMoreListener());
    }

    private void initRecyclerView() {
        mProductList = new ArrayList<>();
        mRecyclerView = (RecyclerView) getView(com.wt.weiutils.R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);                  //列表大小固定
        mRecyclerView.setNestedScrollingEnabled(false);       //禁用嵌套滚动
        mRecyclerView.setFocusableInTouchMode(false);         //禁止触摸获取焦点
        //线性ListView显示
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mAdapter = new VideoProductAdapter(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter.setOnItemChildClickListener(new onItemClickListener());

        emptyLayout = (LinearLayout) getView(R.id.base_empty_layout);
    }

    private String getEditContent() {
        return etSearch.getText().toString().trim();
    }
    ///////////////////////////////////////////////////////////////////////
    //////////////////////////// RefreshLayout ////////////////////////////
    ///////////////////////////////////////////////////////////////////////

    private class onRefreshListener implements OnRefreshListener {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // Clearing here makes the response append page 1 to an empty list instead of to
            // earlier rows.
            mPage = 1;
            mProductList.clear();
            getProductListAction();
        }
    }

    private class onLoadMoreListener implements OnLoadMoreListener {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // Requests the next page; if it fails, onError steps mPage back so the next load-more
            // asks for the same page again.
            mPage++;
            getProductListAction();
        }
    }

    private void setProductList(List<ShopInfo.HotFlagBean.ProductListBean> productListBeanList) {
        // An empty list shows the empty-state layout in place of the list. Because the whole
        // accumulated list is passed, this happens only when nothing has been loaded since the
        // last refresh or search.
        if (productListBeanList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        mAdapter.setData(productListBeanList);
    }

    private void getProductListAction() {
        showLoading();
        final Map<String, String> params = new HashMap<>();
        params.put("page", mPage + "");
        // The category, flag and sort filters are always sent blank; keywords is sent only when
        // the box holds non-blank text.
        params.put("type1", "");
        params.put("type2", "");
        params.put("flag", "");
        params.put("sort", "");
        if (!getEditContent().isEmpty()) {
            params.put("keywords", getEditContent() + "");
        }

        // The request is tagged with this dialog instance, and onFinish below hides the loading
        // state after either a success or an error.
        OkGo.<String>post(HttpUrls.PRODUCT_URL.PRODUCT_LIST_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(params))
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "商品列表：" + response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int code = jsonObject.getInt("code");
                            // A missing msg key throws here and lands in the catch, leaving the
                            // list unchanged; a code other than 200 also leaves it unchanged.
                            jsonObject.getString("msg");
                            if (code == 200) {
                                String data = jsonObject.getString("data");
                                ShopInfo.HotFlagBean hotFlagBean = new Gson().fromJson(data, ShopInfo.HotFlagBean.class);
                                // An empty page marks the footer as having no more data, which
                                // stops load-more; any non-empty page re-enables it, e.g. after a
                                // new search.
                                if (hotFlagBean.getProduct_list().size() == 0) {
                                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                                } else {
                                    mRefreshLayout.resetNoMoreData();
                                }
                                mProductList.addAll(hotFlagBean.getProduct_list());
                                // The scan covers every accumulated row and stops at the first
                                // matching id. A preselected product that only arrives on page 3
                                // is therefore still found once page 3 loads, and its select flag
                                // is set before the adapter gets the list.
                                if (mProductId != -1) {
                                    for (ShopInfo.HotFlagBean.ProductListBean item : mProductList) {
                                        if (item.getId() == mProductId) {
                                            item.setSelect(true);
                                            mSelectItem = item;
                                            mSelectPosition = mProductList.indexOf(item);
                                            break;
                                        }
                                    }
                                }
                                setProductList(mProductList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Page 1 is never decremented, so mPage stays at least 1.
                        if (mPage > 1) {
                            mPage--;
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hidLoading();
                    }
                });
    }

    private void showToast(String message){
        CustomToast.showToast(getContext(), Gravity.CENTER, 0, message);
    }

    private void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    private void hidLoading() {
        // Ending both the refresh and the load-more animations covers whichever one started the
        // request.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        mProgressBar.setVisibility(View.GONE);
    }

    ///////////////////////////////////////////////////////////////////////
    /////////////////////////// recyclerView //////////////////////////////
    ///////////////////////////////////////////////////////////////////////
    class onItemClickListener implements BGAOnItemChildClickListener {

        @Override
        public void onItemChildClick(ViewGroup parent, View childView, int position) {
            // Clears every row's flag first so that only one row is marked. The old row is redrawn
            // by its stored position, and the new row is redrawn after its flag is set.
            for (ShopInfo.HotFlagBean.ProductListBean item : mAdapter.getData()) {
                item.setSelect(false);
            }
            if (mSelectPosition != -1) {
                mAdapter.notifyItemChanged(mSelectPosition);
            }
            mSelectPosition = position;
            // The clicked row becomes the selection, and its id overwrites any id passed to
            // setSelectProductId.
            mSelectItem = mAdapter.getData().get(position);
            mSelectItem.setSelect(true);
            mProductId = mSelectItem.getId();
            mAdapter.notifyItemChanged(mSelectPosition);
        }
    }


    /**
     * Callback that receives the selected product's title and id when the user confirms.
     */
    public interface OnClick {
        void click(String title, int productId);
    }
}
