/*
 * Builds every Java screen on one frame: onCreate sets the shared layout, finds the toolbar parts,
 * hides the optional ones, and turns pull-to-refresh and load-more off. It then inflates the
 * subclass layout into the content container, binds ButterKnife, and calls init and initData. The
 * toolbar back button and the back key both go through onBackAction, so one flag controls both. A
 * static list holds the live instances, added in onCreate and removed in onDestroy, and
 * getAppointActivity searches it. User data is read from Share through the application, so it does
 * not depend on this screen.
 */
package com.valtavia.hangmusic.base_java;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valtavia.hangmusic.Apps;
import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base.Share;
import com.valtavia.hangmusic.login.CodeActivity;
import com.valtavia.hangmusic.utils.loading.BaseLoadingDialog;
import com.wt.weiutils.utils.AppManager;
import com.wt.weiutils.utils.CustomToast;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the Java screens: a toolbar above a pull-to-refresh area holding the screen's layout
 * (getLayoutId), ButterKnife binding, loading dialog, toasts and the signed-in user's data.
 * Pull-to-refresh and load-more stay off until a screen turns them on.
 */
public abstract class BaseActivity extends AppCompatActivity implements IBaseView {

    /** The live BaseActivity screens, oldest first (for getAppointActivity). */
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    /**
     * Set in onCreate before init runs. Subclasses may use them from init onward.
     */
    protected Context mContext;
    protected Unbinder unbinder;
    protected Toolbar toolbar;
    protected LinearLayout toolbarBack;
    protected ImageView iv_back;
    protected TextView tv_back;
    protected TextView toolbarTitle;
    protected RelativeLayout toolbarRight;
    protected TextView toolbarRightText;
    protected ImageView toolbarRightImg;
    protected SmartRefreshLayout baseRefreshLayout;
    protected FrameLayout contentContainer;
    /** Whether the back button and back key close the screen (after onBackAction). */
    private boolean backFinish = true;

    /**
     * The subclass layout, inflated into content_container.
     */
    protected abstract int getLayoutId();

    /**
     * init runs before initData, and both run after ButterKnife binding.
     */
    protected abstract void init();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Added first so the screen is listed for getAppointActivity. onDestroy removes it again.
        ACTIVITIES.add(this);
        AppManager.getInstance().addActivity(this);
        setContentView(R.layout.base_java_activity_layout);
        toolbar = findViewById(R.id.toolbar);
        toolbarBack = findViewById(R.id.toolbar_back);
        iv_back = findViewById(R.id.iv_back);
        tv_back = findViewById(R.id.tv_back);
        tv_back.setVisibility(View.GONE);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarRight = findViewById(R.id.right_layout);
        toolbarRightText = findViewById(R.id.toolbar_right_text);
        toolbarRightText.setVisibility(View.GONE);
        toolbarRightImg = findViewById(R.id.toolbar_right_img);
        toolbarRightImg.setVisibility(View.GONE);
        // Routing through onBackAction lets onBackFinish or an override change what the toolbar
        // back button does.
        toolbarBack.setOnClickListener(v -> onBackAction());
        baseRefreshLayout = findViewById(R.id.base_refresh_layout);
        baseRefreshLayout.setEnableRefresh(false);
        baseRefreshLayout.setEnableLoadMore(false);
        contentContainer = findViewById(R.id.content_container);
        getLayoutInflater().inflate(getLayoutId(), contentContainer, true);
        // Binding must follow the inflate above, or views from getLayoutId would not be found. It
        // comes before init so init can use the bound fields.
        unbinder = ButterKnife.bind(this);
        init();
        initData();
    }

    /** Back button and back key: closes the screen unless onBackFinish(false) was set. */
    public void onBackAction() {
        // With backFinish false, neither the back button nor the back key closes the screen.
        if (backFinish) {
            finish();
        }
    }

    public void onBackFinish(boolean finish) {
        backFinish = finish;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so system back only closes the screen through finish in
        // onBackAction.
        onBackAction();
    }

    /* ---------- toolbar ---------- */

    public void hideToolbar() {
        toolbar.setVisibility(View.GONE);
    }

    public void setToolBarVisible(boolean visible) {
        toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setToolBarColor(int color) {
        toolbar.setBackgroundColor(color);
    }

    public void setBackBtnDrawable(int resId) {
        iv_back.setImageResource(resId);
        iv_back.setVisibility(View.VISIBLE);
    }

    public void setBackText(String text) {
        tv_back.setText(text);
        tv_back.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // The check covers a title change that arrives before onCreate has found the title view.
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }
    }

    public void setRightTextView(String text) {
        toolbarRightText.setVisibility(View.VISIBLE);
        toolbarRightText.setText(text);
    }

    public void setRightTextColor(int color) {
        toolbarRightText.setTextColor(color);
    }

    public void setRightImagViewDrawable(int resId) {
        toolbarRightImg.setImageResource(resId);
        toolbarRightImg.setVisibility(View.VISIBLE);
    }

    public void setContentBackgroundColor(int color) {
        contentContainer.setBackgroundColor(color);
    }

    /* ---------- pull to refresh ---------- */

    public void setEnableRefresh(boolean enable) {
        // Refresh starts off in onCreate. A screen that wants pull-to-refresh turns it on and sets
        // a listener.
        baseRefreshLayout.setEnableRefresh(enable);
    }

    public void setEnableLoadMore(boolean enable) {
        baseRefreshLayout.setEnableLoadMore(enable);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        baseRefreshLayout.setOnRefreshListener(listener);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        baseRefreshLayout.setOnLoadMoreListener(listener);
    }

    /**
     * Ends the refresh indicator; a refresh listener calls this once its data is in.
     */
    public void finishRefresh() {
        baseRefreshLayout.finishRefresh();
    }

    public void finishLoadMore() {
        baseRefreshLayout.finishLoadMore();
    }

    @Override
    public void finishLoadMoreWithNoMoreData() {
        // The footer shows that no more data remains and load-more stops until resetNoMoreData.
        baseRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * Typically called after a refresh, so load-more works again after a no-more-data finish.
     */
    public void resetNoMoreData() {
        baseRefreshLayout.resetNoMoreData();
    }

    /* ---------- navigation ---------- */

    public void onIntent(Class<?> cla) {
        onIntent(cla, null);
    }

    public void onIntent(Class<?> cla, Bundle bundle) {
        Intent intent = new Intent(this, cla);
        // A null bundle starts the screen with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void onIntentForResult(Class<?> cla, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cla);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The result comes back to onActivityResult with requestCode.
        startActivityForResult(intent, requestCode);
    }

    /** Shows fragment in the container with id containerId, replacing what was there. */
    public void addContainerFragement(int containerId, Fragment fragment) {
        // commitAllowingStateLoss does not throw when called after state is saved, but that change
        // may be lost if the screen is restored.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    /** The newest live screen of class cla, or null. */
    public Activity getAppointActivity(Class<?> cla) {
        // Walking from the end returns the newest match. With [A1, B, A2] and A.class it returns
        // A2. equals needs the exact class, so a subclass of cla does not match.
        for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
            if (ACTIVITIES.get(i).getClass().equals(cla)) {
                return ACTIVITIES.get(i);
            }
        }
        return null;
    }

    /** Sign-in screen; its result comes back with request code 9999. */
    public void goToLogin() {
        startActivityForResult(new Intent(this, CodeActivity.class), 9999);
    }

    /* ---------- the signed-in user ---------- */

    /** The uid as text, "" when nobody is signed in. */
    public String getUid() {
        int uid = Share.Companion.getUid(Apps.getApps());
        // A stored 42 gives "42"; 0, meaning no uid, gives "".
        return uid == 0 ? "" : uid + "";
    }

    public int getMinUid() {
        return Share.Companion.getUid(Apps.getApps());
    }

    public String getToken() {
        return Share.Companion.getToken(Apps.getApps());
    }

    public String getNickName() {
        return Share.Companion.getNickName(Apps.getApps());
    }

    public String getUserAvatar() {
        return Share.Companion.getUserAvatar(Apps.getApps());
    }

    /** The session ran out (server code 501): forget it and sign in again. */
    @Override
    public void onLoginOut() {
        // The stored session is cleared before the sign-in screen opens, so nothing reads the old
        // token while it is up.
        Share.Companion.clearUidOrToken(this);
        goToLogin();
    }

    /* ---------- IBaseView ---------- */

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoading(String msg) {
        // The one-argument form makes the dialog closable by back and by touching outside.
        showLoading(msg, true, true);
    }

    public void showLoading(String msg, boolean cancelable, boolean cancelOnTouchOutside) {
        BaseLoadingDialog.show(this, msg, cancelable, cancelOnTouchOutside);
    }

    @Override
    public void hideLoading() {
        BaseLoadingDialog.dismiss(this);
    }

    @Override
    public void showToast(CharSequence toastMsg) {
        // Null or empty text shows no toast.
        if (toastMsg == null || toastMsg.length() == 0) {
            return;
        }
        CustomToast.showToast(this, Gravity.CENTER, 0, toastMsg.toString());
    }

    @Override
    public void showNullLayout() {
        // The lookup covers the whole window; when no empty view exists, nothing changes.
        View empty = findViewById(R.id.base_empty_layout);
        if (empty != null) {
            empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideNullLayout() {
        View empty = findViewById(R.id.base_empty_layout);
        if (empty != null) {
            empty.setVisibility(View.GONE);
        }
    }

    @Override
    public void showErrorLayout(View.OnClickListener onClickListener) {
    }

    @Override
    public void hideErrorLayout() {
    }

    /* ---------- permissions and keyboard ---------- */

    public boolean checkCameraPremission() {
        // True only when camera, storage read and storage write are all granted.
        return granted(Manifest.permission.CAMERA) && granted(Manifest.permission.READ_EXTERNAL_STORAGE)
                && granted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private boolean granted(String permission) {
        return ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void onHideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void onShowSoftInput(View view) {
        // The view takes focus first so the keyboard opens for it. SHOW_IMPLICIT asks for the
        // keyboard without forcing it.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    protected void onDestroy() {
        // A dialog left showing on a destroyed screen leaks its window, so it is dismissed first.
        BaseLoadingDialog.dismiss(this);
        ACTIVITIES.remove(this);
        AppManager.getInstance().removeActivity(this);
        if (unbinder != null) {
            // Unbinding clears the ButterKnife view references made in onCreate.
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
