/*
 * Fragment base that wraps each subclass's content layout in a shared frame holding a toolbar, an
 * empty-state view and a content container, and offers helpers to configure them. onCreateView
 * builds that frame only when none is cached; later calls detach the cached frame from its old
 * parent and return it, so initView, initData and processLogic run only on the first call for this
 * instance, in that order. setUserVisibleHint, onResume and onPause together drive a one-time
 * lazy-load hook and paired visible and invisible hooks. It also implements IBaseView with a
 * loading dialog, toasts and empty-layout switching, plus navigation, permission, keyboard and
 * stored-user helpers.
 */
package com.valtavia.hangmusic.base_java;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valtavia.hangmusic.Apps;
import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base.Share;
import com.valtavia.hangmusic.login.CodeActivity;
import com.valtavia.hangmusic.utils.loading.BaseLoadingDialog;
import com.wt.weiutils.utils.CustomToast;

/**
 * Fragment基类 配置toolbar
 */

public abstract class BaseFragment extends Fragment implements IBaseView {

    /**
     * Set by ButterKnife in the first onCreateView pass and released in onDestroy.
     */
    protected Unbinder unbinder;
    /**
     * Host activity cached in onAttach; the loading dialog, keyboard helper and onIntentForResult
     * use it.
     */
    protected Activity mActivity;
    /*Fragment*/
    private View base_layout;
    protected Toolbar toolbar;
    private FrameLayout content_container;
    /**
     * Subclass layout from getRootLayoutResID; showNullLayout and hideNullLayout swap its
     * visibility with the empty view.
     */
    protected View content_layout;
    /*toolbar相关*/
    protected LinearLayout toolbarBack;
    protected TextView tv_back;
    protected ImageView iv_back;
    //toolbar
    protected RelativeLayout toolbarRight;
    protected ImageView toolbarRightImg;
    protected TextView toolbarRightText;
    protected TextView toolbarTitle;
    //无数据布局
    private View base_empty_layout;
    private TextView empty_text;
    /*是否加载数据*/
    protected boolean mIsLoadedData = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Takes getActivity() rather than the context argument, so the field holds the hosting
        // Activity.
        this.mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The frame is cached per fragment instance, so a fragment whose view is destroyed and
        // recreated, as in a pager, gets the same view objects back instead of a fresh inflate.
        if (base_layout == null) {
            //inflate base_fragment_layout
            base_layout = inflater.inflate(R.layout.base_fragment_layout, container, false);
            //实例化Toolbar并隐藏,设置toolbar_back,toolbar_title
            toolbar = base_layout.findViewById(R.id.toolbar);
            // The toolbar starts hidden; a subclass shows it with setToolBarVisible(true).
            hideToolbar();

            toolbarBack = base_layout.findViewById(R.id.toolbar_back);
            iv_back = base_layout.findViewById(R.id.iv_back);
            tv_back = base_layout.findViewById(R.id.tv_back);
            // Optional toolbar parts start hidden; setBackText, setRightTextView and
            // setRightImagViewDrawable each make their part visible when they fill it.
            tv_back.setVisibility(View.GONE);
            toolbarRight = base_layout.findViewById(R.id.right_layout);
            toolbarRightImg = base_layout.findViewById(R.id.toolbar_right_img);
            toolbarRightImg.setVisibility(View.GONE);
            toolbarRightText = base_layout.findViewById(R.id.toolbar_right_text);
            toolbarRightText.setVisibility(View.GONE);
            toolbarTitle = base_layout.findViewById(R.id.toolbar_title);

            //设置空页面
            base_empty_layout = base_layout.findViewById(R.id.empty_layout);
            base_empty_layout.setVisibility(View.GONE);
            empty_text = base_layout.findViewById(R.id.base_empty_text);
            // Default empty-state message; setEmpty_text replaces it.
            empty_text.setText("暂无内容呢~");

            //设置存放fragment的container
            content_container = base_layout.findViewById(R.id.content_container);
            //inflate content_layout,设置可见,添加进content_container容器
            content_layout = inflater.inflate(getRootLayoutResID(), null);
            content_layout.setVisibility(View.VISIBLE);
            // The content is inflated with a null root, so its own root layout params are dropped;
            // these MATCH_PARENT params make it fill the container.
            content_container.addView(content_layout, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            //使用了ButterKnife
            unbinder = ButterKnife.bind(this, base_layout);

            // ButterKnife has already bound fields against the whole frame, so initView can use
            // them; the same saved-state bundle goes to initView and processLogic.
            initView(savedInstanceState);
            initData();
            processLogic(savedInstanceState);
        } else {
            // The cached frame may still be attached to the container it was returned into last
            // time; a view can have only one parent, so it is removed first or the framework would
            // throw when adding it again.
            ViewGroup parent = (ViewGroup) base_layout.getParent();
            if (null != parent) {
                parent.removeView(base_layout);
            }
        }
        return base_layout;
    }

    /**
     * Layout resource inflated into the content container on the first onCreateView.
     */
    protected abstract int getRootLayoutResID();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract void processLogic(Bundle savedInstanceState);

    /**
     * set ToolBarView Visibility
     *
     * @param visibility true or false
     */
    public void setToolBarVisible(boolean visibility) {
        if (toolbar != null) {
            if (visibility) {
                toolbar.setVisibility(View.VISIBLE);
            } else {
                toolbar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * hide ToolBar
     */
    protected void hideToolbar() {
        // No null check, unlike setToolBarVisible: toolbar is set only in onCreateView, so calling
        // this earlier throws a NullPointerException.
        toolbar.setVisibility(View.GONE);
    }


    /**
     * 设置toolbar颜色
     *
     * @param color
     */
    public void setToolBarColor(int color) {
        if (toolbar != null) {
            toolbar.setBackgroundColor(color);
        }
    }

    /**
     * 设置toolbar背景资源
     *
     * @param resId
     */
    public void setToolBarRes(int resId) {
        if (toolbar != null) {
            toolbar.setBackgroundResource(resId);
        }
    }


    /**
     * 设置返回按钮的可见性
     *
     * @param visibility
     */
    public void setBackBtnVisible(boolean visibility) {
        if (toolbarBack != null) {
            if (visibility) {
                toolbarBack.setVisibility(View.VISIBLE);
            } else {
                toolbarBack.setVisibility(View.GONE);
            }
        }
    }

    public LinearLayout getToolbarBack() {
        return toolbarBack;
    }

    /**
     * 设置返回键文字
     */
    public void setBackText(String title) {
        if (tv_back != null) {
            tv_back.setText(title);
            // Giving text also reveals the label, which onCreateView hid.
            tv_back.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 切换返回键图标
     */
    public void setBackBtnDrawable(int backDrawable) {
        if (iv_back != null) {
            iv_back.setImageResource(backDrawable);
            iv_back.setVisibility(View.VISIBLE);
        }
    }

    //显示Toolbar右边子项
    public void showRightView() {
        // Like setRightTextView and setRightImagViewDrawable, this has no null check and needs
        // onCreateView to have run.
        toolbarRight.setVisibility(View.VISIBLE);
    }

    //隐藏右边子项
    public void hidRightView() {
        toolbarRight.setVisibility(View.GONE);
    }

    //设置右边toolbar的text
    public void setRightTextView(String text) {
        toolbarRightText.setVisibility(View.VISIBLE);
        toolbarRightText.setText(text);
    }

    //设置Toolbar的title
    public void setTitle(CharSequence title) {
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }
    }


    //设置toolbar右边图片icon
    public void setRightImagViewDrawable(int resId) {
        toolbarRightImg.setImageResource(resId);
        toolbarRightImg.setVisibility(View.VISIBLE);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager may set the hint before the fragment is resumed; acting only while resumed
        // leaves that case to onResume, so the hooks wait for it.
        if (isResumed()) {
            handleOnVisibilityChangedToUser(isVisibleToUser);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming counts as becoming visible only when the hint is true, so a page with a false
        // hint triggers nothing when it resumes.
        if (getUserVisibleHint()) {
            handleOnVisibilityChangedToUser(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing mirrors onResume: only a fragment marked visible reports becoming invisible.
        if (getUserVisibleHint()) {
            handleOnVisibilityChangedToUser(false);
        }
    }

    private void handleOnVisibilityChangedToUser(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // Nothing here resets the flag, so onLazyLoadOnce runs once per instance even when the
            // view is rebuilt. Example: a page shown while resumed gets onLazyLoadOnce then
            // onVisibleToUser; swiping away gives onInvisibleToUser; returning gives only
            // onVisibleToUser.
            if (!mIsLoadedData) {
                mIsLoadedData = true;
                //仅在首次对用户可见时执行一次
                onLazyLoadOnce();
            }
            //fragment对用户可见
            onVisibleToUser();
        } else {
            //fragment对用户不可见
            onInvisibleToUser();
        }
    }

    /**
     * Empty by default; override to load data the first time the fragment is seen.
     */
    protected void onLazyLoadOnce() {
    }

    /**
     * Runs on every change to visible, after onLazyLoadOnce on the first one.
     */
    protected void onVisibleToUser() {
    }

    protected void onInvisibleToUser() {
    }


    protected <VT extends View> VT getViewById(int idRes) {
        // Searches the whole frame, toolbar included; base_layout is null until onCreateView runs.
        return base_layout.findViewById(idRes);
    }

    public void onIntent(Class cla) {
        Intent intent = new Intent(getContext(), cla);
        // Started from the host Activity, so no result comes back to this fragment;
        // onIntentForResult covers that case.
        getContext().startActivity(intent);
    }

    public void onIntent(Class cla, Bundle bundle) {
        Intent intent = new Intent(getContext(), cla);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        getContext().startActivity(intent);
    }

    /**
     * fragment startActivityForResult
     */
    public void onIntentForResult(Class cla, Bundle bundle, int requestMode) {
        Intent intent = new Intent(mActivity, cla);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The fragment's own startActivityForResult routes the result to this fragment's
        // onActivityResult with requestMode as the request code.
        startActivityForResult(intent, requestMode);
    }

    public void scrollToTop(final NestedScrollView scrollView) {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                // fling(0) is issued before smoothScrollTo; posting runs both on the UI thread
                // after the view's queued work.
                scrollView.fling(0);
                scrollView.smoothScrollTo(0, 0);
            }
        });
    }


    @Override
    public Context getContext() {
        // Returns the host Activity instead of the attached context, and null while detached;
        // onIntent, showToast and the permission check depend on it.
        return getActivity();
    }

    //检查相机权限[返回通过]
    public boolean checkCameraPremission() {
        // True only when CAMERA is currently granted; it requests nothing.
        return (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void showLoading(String msg) {
        BaseLoadingDialog.show(mActivity, msg, true, true);
    }

    @Override
    public void hideLoading() {
        BaseLoadingDialog.dismiss(mActivity);
    }

    @Override
    public void showToast(CharSequence toastMsg) {
        CustomToast.showToast(getContext(), Gravity.CENTER, 0, toastMsg.toString());
    }

    @Override
    public void showNullLayout() {
        // Shows the empty view in place of the content; hideNullLayout reverses it. Both need
        // onCreateView to have run.
        base_empty_layout.setVisibility(View.VISIBLE);
        content_layout.setVisibility(View.GONE);
    }

    @Override
    public void showErrorLayout(View.OnClickListener onClickListener) {

    }

    public void setEmpty_text(String text) {
        empty_text.setText(text);
    }

    @Override
    public void hideNullLayout() {
        base_empty_layout.setVisibility(View.GONE);
        content_layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideErrorLayout() {

    }

    @Override
    public void finishLoadMoreWithNoMoreData() {

    }

    @Override
    public void onLoginOut() {
    }

    /*关闭点击屏幕的时候的软键盘*/
    public void onHideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view's window token selects the window whose keyboard is hidden; flag 0 sets no
        // extra options.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public String getUid() {
        int uid = Share.Companion.getUid(Apps.getApps());
        // Example: stored uid 42 gives "42", stored 0 gives ""; getMinUid returns the raw int, 0
        // included.
        if (uid == 0 ) {
            return "";
        }

        return uid+"";
    }

    public int getMinUid() {
        return Share.Companion.getUid(Apps.getApps());

    }

    public void goToLogin() {
        Intent intent = new Intent(getContext(), CodeActivity.class);
        // The result reaches this fragment's onActivityResult with request code 9999.
        startActivityForResult(intent,9999);
    }

    public String getToken() {
        // Concatenation turns any value into text, so a null comes back as the four-letter string
        // "null", not an empty one; getNickName and getUserAvatar behave the same.
        return Share.Companion.getToken(Apps.getApps()) + "";
    }

    public String getNickName() {
        return Share.Companion.getNickName(Apps.getApps()) + "";
    }

    public String getUserAvatar() {
        return Share.Companion.getUserAvatar(Apps.getApps()) + "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Bindings are released only here, not when the view is destroyed; since the frame is
        // reused across onCreateView calls, they stay valid until then.
        unbinder.unbind();
    }
}
