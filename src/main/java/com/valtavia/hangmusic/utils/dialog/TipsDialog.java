/*
 * Shows a centered confirm dialog with a title, a message and cancel and confirm labels that
 * callers can replace through public setters. The close icon, cancel and confirm all pass the
 * tapped view to the caller's OnClick and then dismiss the dialog, so the caller tells the outcome
 * apart by view id.
 */
package com.valtavia.hangmusic.utils.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valtavia.hangmusic.R;

public class TipsDialog extends BaseDialog {
    private OnClick onClick;
    private TextView tvCancel;
    private TextView textTipsTitle,tvTips,tvConfirm;

    public TipsDialog(@NonNull Context context, OnClick onClick) {
        super(context);
        this.onClick = onClick;
    }

    @Override
    protected void initWindow() {
        windowDeploy(-1f,-2,Gravity.CENTER);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int initLayoutId() {
        return R.layout.dialog_tips;
    }

    @Override
    protected void initView() {
        // The setters below dereference these fields, so they must be called only after initView
        // has run; until then the fields are null.
        textTipsTitle = getView(R.id.text_tips_title);
        tvTips = getView(R.id.tv_tips);
        setOnClickListener(R.id.iv_close);
        setOnClickListener(R.id.tv_cancel);
        setOnClickListener(R.id.tv_confirm);
        tvCancel = getView(R.id.tv_cancel);
        // These default labels are applied during view setup, so any call to setCancelText or
        // setConfirmText must come after initView to take effect.
        setCancelText("取消");
        tvConfirm = getView(R.id.tv_confirm);
        setConfirmText("确定");
    }

    public void setTipsTitle(String text){
        textTipsTitle.setText(text);
    }

    public void setTips(String text){
        tvTips.setText(text);
    }

    @Override
    protected void onViewClick(View v) {
        // All three ids fall through to one branch: the callback gets the tapped view, and the
        // dialog is dismissed afterwards whether or not a callback was given.
        switch (v.getId()){
            case R.id.iv_close:
            case R.id.tv_cancel:
            case R.id.tv_confirm:
                if (onClick!=null){
                    onClick.click(v);
                }
                dismiss();
                break;
        }
    }

    public void setCancelText(String text){
        tvCancel.setText(text);
    }
    public void setConfirmText(String text){
        tvConfirm.setText(text);
    }

    public interface OnClick{
        void click(View view);
    }


    @Override
    public void setOnCancelListener(@Nullable DialogInterface.OnCancelListener listener) {
        super.setOnCancelListener(listener);
    }
}
