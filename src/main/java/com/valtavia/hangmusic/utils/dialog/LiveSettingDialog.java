/*
 * Centered dialog collecting the live stream's title, personal introduction and live introduction,
 * plus whether to record, held in isRecord. The two choice rows switch isRecord and swap the check
 * icons. Confirm checks the three texts in that order and shows a toast for the first empty one.
 * Otherwise it dismisses the dialog and passes all four values to OnClick.
 */
package com.valtavia.hangmusic.utils.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.valtavia.hangmusic.R;
import com.wt.weiutils.utils.ToastUtils;

/**
 * 直播设置
 */
public class LiveSettingDialog extends BaseDialog {
    private EditText etTitle;
    private EditText etPersonalIntroduction;
    private EditText etLiveIntroduction;
    private ImageView ivYes, ivNo;
    private Context mContext;
    private OnClick onClick;
    /**
     * 1 means yes and 0 means no; it starts at 1, matching the icons set in initView.
     */
    private int isRecord = 1;       //是否录播

    public LiveSettingDialog(Context context, OnClick onClick) {
        super(context);
        this.mContext = context;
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
        return R.layout.dialog_live_setting;
    }

    @Override
    protected void initView() {
        etTitle = getView(R.id.et_title);
        etPersonalIntroduction = getView(R.id.et_personal_introduction);
        etLiveIntroduction = getView(R.id.et_live_introduction);
        ivYes = getView(R.id.iv_yes);
        // Sets the starting icons to match isRecord = 1, since no click has run yet.
        ivYes.setImageResource(R.drawable.choose_yes);
        ivNo = getView(R.id.iv_no);
        ivNo.setImageResource(R.drawable.choose_not);

        setOnClickListener(R.id.yesLayout);
        setOnClickListener(R.id.noLayout);
        setOnClickListener(R.id.iv_close);
        setOnClickListener(R.id.tv_confirm);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.yesLayout:
                // Each row sets isRecord and repaints both icons, so exactly one shows as chosen.
                isRecord = 1;
                ivYes.setImageResource(R.drawable.choose_yes);
                ivNo.setImageResource(R.drawable.choose_not);
                break;

            case R.id.noLayout:
                isRecord = 0;
                ivYes.setImageResource(R.drawable.choose_not);
                ivNo.setImageResource(R.drawable.choose_yes);
                break;

            case R.id.iv_close:
                dismiss();
                break;

            case R.id.tv_confirm:
                // Each field is trimmed, so text made only of spaces counts as empty.
                if (getLiveTitle().isEmpty()) {
                    ToastUtils.showErrorToast(mContext, "请输入直播标题");
                    return;
                }
                if (getPersonalIntroduction().isEmpty()) {
                    ToastUtils.showErrorToast(mContext, "请输入个人介绍");
                    return;
                }
                if (getLiveIntroduction().isEmpty()) {
                    ToastUtils.showErrorToast(mContext, "请输入直播介绍");
                    return;
                }

                // With no callback set, confirm does nothing after validation and the dialog stays
                // open.
                if (onClick != null) {
                    // The dialog is dismissed before the callback, and the getters read the fields
                    // again after that.
                    dismiss();
                    onClick.click(getLiveTitle(), getPersonalIntroduction(), getLiveIntroduction(), isRecord);
                }
                break;
        }
    }

    /**
     * The three getters return trimmed text; confirm calls each one twice, once to validate and
     * once to pass the value on.
     */
    private String getLiveTitle() {
        return etTitle.getText().toString().trim();
    }

    private String getPersonalIntroduction() {
        return etPersonalIntroduction.getText().toString().trim();
    }

    private String getLiveIntroduction() {
        return etLiveIntroduction.getText().toString().trim();
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        super.setOnCancelListener(listener);
    }

    public interface OnClick {
        /**
         * 确认直播设置
         */
        void click(String liveTitle, String personalIntroduction, String liveIntroduction, int isRecord);
    }
}
