/*
 * Turns a banner's link type and link value into an Activity launch. The caller builds it with a
 * type, may store the value with setUrl, then calls onStartAction. That method picks the target
 * screen by type, checks the value where one is needed, and starts the Activity.
 */
package com.valtavia.hangmusic.utils.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valtavia.hangmusic.course.act.CourseDetailsAct;
import com.valtavia.hangmusic.main.activity.StartActivity;
import com.valtavia.hangmusic.main.activity.WebviewActivity;
import com.valtavia.hangmusic.shop.activity.GoodsDetailActivity;
import com.wt.weiutils.utils.ToastUtils;

/**
 * banner跳转
 */
public class BannerController {
    /**
     * Only 2, 3, 4 and 10 lead to a launch in onStartAction; any other value does nothing.
     */
    public int linktype;
    public String externalUrl;


    public BannerController(int linktype) {
        externalUrl = "";
        this.linktype = linktype;
    }

    public void onStartAction(Context mContext) {
        Intent intent = null;
        switch (linktype) {
            case 2:
                intent = new Intent(mContext, WebviewActivity.class);
                // Type 2 needs a non-empty value, which is passed on as the page URL; an empty
                // value shows an error toast and starts nothing.
                if (getExternalUrl().isEmpty()) {
                    ToastUtils.showErrorToast(mContext, "跳转链接有误！");
                    return;
                }
                intent.putExtra("url", getExternalUrl());
                break;
            case 3:
                intent = new Intent(mContext, GoodsDetailActivity.class);
                if (getExternalUrl().isEmpty()) {
                    ToastUtils.showErrorToast(mContext, "商品id有误！");
                    return;
                }
                intent.putExtra("product_id", getExternalUrl());
                //跳转商品详情页
                break;
            case 4:
                intent = new Intent(mContext, CourseDetailsAct.class);
                if (getExternalUrl().isEmpty()) {
                    ToastUtils.showErrorToast(mContext, "课程id有误！");
                    return;
                }
                Bundle bundle = new Bundle();
                // Type 4 parses the value as an integer course id, so "42" becomes cId 42;
                // Integer.valueOf throws NumberFormatException on non-numeric text.
                bundle.putInt("cId", Integer.valueOf(getExternalUrl()));
                intent.putExtras(bundle);
                break;
            // Type 10 ignores the stored value and needs none.
            case 10:
                intent = new Intent(mContext, StartActivity.class);
                break;
        }
        // Unknown types leave intent null, so no Activity is started.
        if (intent != null) {
            mContext.startActivity(intent);
        }
    }

    public void setUrl(String exlink) {
        this.externalUrl = exlink;
    }

    public String getExternalUrl() {
        return this.externalUrl;
    }
}
