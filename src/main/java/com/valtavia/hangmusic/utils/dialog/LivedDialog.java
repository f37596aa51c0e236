/*
 * Centered confirmation dialog warning that watching a replay costs points. Cancel only dismisses.
 * Confirm dismisses and then passes the tapped view to OnClick, if one was set.
 */
package com.valtavia.hangmusic.utils.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.valtavia.hangmusic.R;

/**
直播回放的弹窗
*/
public class LivedDialog extends BaseDialog {
    private OnClick onClick;
    private TextView tvScore;

    public LivedDialog(Context context, OnClick onClick) {
        super(context);
        this.onClick = onClick;
    }

    @Override
    protected void initWindow() {
        windowDeploy(-1f, -2f, Gravity.CENTER);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.dialog_lived;
    }

    @Override
    protected void initView() {
        tvScore = getView(R.id.tv_score);

        setOnClickListener(R.id.tv_cancel);
        setOnClickListener(R.id.tv_confirm);
    }

    /**
     * Writes the cost into tvScore, which initView assigns, so this must be called after initView.
     * For example, setScore(10) shows "观看回放会消耗10积分，是否继续？".
     */
    public void setScore(int score) {
        tvScore.setText("观看回放会消耗"+score+"积分，是否继续？");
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

            // Dismissing first means the callback runs with the dialog already closed.
            case R.id.tv_confirm://确认
                dismiss();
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
}
