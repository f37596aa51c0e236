/*
 * Shows a bottom-anchored sheet for choosing a photo source, using BaseDialog's hooks for the
 * layout id, window setup, view setup and click dispatch. Taps on the camera and depository
 * entries go to the caller's OnClick along with the tapped view. The cancel icon only closes the
 * sheet.
 */
package com.valtavia.hangmusic.utils.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valtavia.hangmusic.R;

public class PhotoDialog extends BaseDialog {

    private OnClick onClick;

    public PhotoDialog(@NonNull Context context, OnClick onClick) {
        super(context);
        this.onClick = onClick;
    }

    @Override
    protected void initWindow() {
        windowDeploy(-1f,-2,Gravity.BOTTOM);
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
        return R.layout.dialog_choose_photo;
    }

    @Override
    protected void initView() {
        setOnClickListener(R.id.iv_cancel);
        setOnClickListener(R.id.tv_to_depository);
        setOnClickListener(R.id.tv_camera);
    }

    @Override
    protected void onViewClick(View v) {
        // The sheet stays open after a camera or depository tap, so the caller must tell the two
        // apart by view id and call dismiss itself.
        switch (v.getId()){
            case R.id.iv_cancel:
                dismiss();
                break;
            case R.id.tv_camera:
                // A null callback is allowed, and the tap is then ignored.
                if (onClick!=null){
                    onClick.click(v);
                }
                break;
            case R.id.tv_to_depository:
                if (onClick!=null){
                    onClick.click(v);
                }
                break;
        }
    }

    public interface OnClick{
        void click(View view);
    }


    @Override
    public void setOnCancelListener(@Nullable DialogInterface.OnCancelListener listener) {
        super.setOnCancelListener(listener);
    }
}
