/*
 * Bottom dialog listing share targets plus a save-image row. Every target and the save row pass
 * the tapped view to OnClick, so the caller tells them apart by view id. Only cancel dismisses
 * here, so closing the dialog after a share is up to the caller. The save row can be removed with
 * setSavePicVisible.
 */
package com.valtavia.hangmusic.utils.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.valtavia.hangmusic.R;

/**
 * 分享的弹窗
 */
public class CourseShareDialog extends BaseDialog {
    /**
     * May be null; each forwarding case checks it before calling.
     */
    private final OnClick onClick;

    public CourseShareDialog(Context context, OnClick onClick) {
        super(context);
        this.onClick = onClick;
    }

    @Override
    protected void initWindow() {
        windowDeploy(-1f, -2f, Gravity.BOTTOM);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.dialog_course_share;
    }

    @Override
    protected void initView() {
        setOnClickListener(R.id.tv_cancel);
        setOnClickListener(R.id.shareWeChatFriend);
        setOnClickListener(R.id.share_timeline_layout);
        setOnClickListener(R.id.shareQQ);
        setOnClickListener(R.id.shareQQZoom);
        setOnClickListener(R.id.shareWeiBo);
        setOnClickListener(R.id.save_layout);
    }

    /**
     * Nothing to load; all click wiring happens in initView.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            // The six forwarding cases all run the same call and differ only by id, and none of
            // them dismisses the dialog.
            case R.id.save_layout://保存图片到本地
                if (onClick != null) {
                    onClick.click(v);
                }
                break;
            case R.id.shareWeChatFriend:
                if (onClick != null) {
                    onClick.click(v);
                }
                break;
            case R.id.share_timeline_layout:
                if (onClick != null) {
                    onClick.click(v);
                }
                break;
            case R.id.shareQQ:
                if (onClick != null) {
                    onClick.click(v);
                }
                break;
            case R.id.shareQQZoom:
                if (onClick != null) {
                    onClick.click(v);
                }
                break;
            case R.id.shareWeiBo:
                if (onClick != null) {
                    onClick.click(v);
                }
                break;
        }
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        super.setOnCancelListener(listener);
    }


    public interface OnClick {
        void click(View view);
    }

    /**
     * Hides the save row with GONE, which also frees its space in the layout. The null check skips
     * the change when getView finds no such view.
     */
    public void setSavePicVisible() {
        LinearLayout savePic = getView(R.id.save_layout);
        if (savePic != null) {
            savePic.setVisibility(View.GONE);
        }
    }
}
