/*
 * Callbacks a screen implements so request code can show or hide a loading dialog, toasts, and
 * empty and error layouts, and get a Context; BaseFragment implements it.
 */
package com.valtavia.hangmusic.base_java;

import android.content.Context;
import android.view.View;

/**
 * Http请求结果的加载视图接口
 */

public interface IBaseView {

    void showLoading(String msg);

    void hideLoading();

    void showToast(CharSequence toastMsg);

    void showNullLayout();

    void showErrorLayout(View.OnClickListener onClickListener);

    void hideNullLayout();

    void hideErrorLayout();

    void finishLoadMoreWithNoMoreData();

    void onLoginOut();

    Context getContext();

}
