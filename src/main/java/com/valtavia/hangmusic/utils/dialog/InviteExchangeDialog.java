/*
 * Centered dialog where the user picks how many exchanges to make, each worth two half-year cards.
 * The count lives as text in etNum. The minus and plus buttons and setMaxNum write it through
 * setExchangeNum, which clamps it to 1..maxNum. A TextWatcher clamps typed text the same way and
 * refreshes the card total. setMaxNum needs initView to have run, since it writes both views, and
 * confirm passes the trimmed text to IOnClick without dismissing.
 */
package com.valtavia.hangmusic.utils.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.valtavia.hangmusic.R;
import com.wt.weiutils.utils.ToastUtils;

/**
 邀请弹窗-兑换时输入兑换的个数
 */
public class InviteExchangeDialog extends BaseDialog {
    private EditText etNum;                 //兑换次数
    private TextView tvUseNum;              //可兑换的半年卡数量
    private IOnClick onClick;
    /**
     * Upper bound for the count; it is 0 until setMaxNum is called, and while it is 0
     * setExchangeNum always writes 0.
     */
    private int maxNum;                     //最大兑换次数
    private Context mContext;

    public InviteExchangeDialog(Context context, IOnClick onClick) {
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
        return R.layout.dialog_invite_exchange;
    }

    @Override
    protected void initView() {
        etNum = getView(R.id.et_num);
        etNum.addTextChangedListener(new onEditChangeListener());
        tvUseNum = getView(R.id.tv_user_num);

        setOnClickListener(R.id.tv_jian);
        setOnClickListener(R.id.tv_jia);
        setOnClickListener(R.id.iv_close);
        setOnClickListener(R.id.tv_cancel);
        setOnClickListener(R.id.tv_confirm);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_jian:
                // Empty text counts as 0 and shows the toast. From 1, the decrement gives 0, which
                // setExchangeNum lifts back to 1.
                int num = getExchangeNum().isEmpty() ? 0 : Integer.valueOf(getExchangeNum());
                if (num < 1) {
                    ToastUtils.showErrorToast(mContext,"兑换数量不能小于1");
                    return;
                }
                num--;
                setExchangeNum(num);
                break;

            case R.id.tv_jia:
                num = getExchangeNum().isEmpty() ? 0 : Integer.valueOf(getExchangeNum());
                // The clamp in setExchangeNum stops the increment at maxNum, so at the top a tap
                // leaves the value unchanged.
                num++;
                setExchangeNum(num);
                break;

            case R.id.iv_close:
            case R.id.tv_cancel:
                // Hides the soft keyboard using the tapped view's window token before closing the
                // dialog.
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                dismiss();
                break;

            case R.id.tv_confirm:
                // Only emptiness is checked here, because the range is kept by the clamps; the
                // value goes out as a string.
                if (getExchangeNum().isEmpty()) {
                    ToastUtils.showErrorToast(mContext,"请输入兑换数量");
                    return;
                }
                if (onClick != null) {
                    onClick.click(getExchangeNum());
                }
                break;
        }
    }

    private String getExchangeNum() {
        return etNum.getText().toString().trim();
    }

    /**
     * Stores the bound and starts the field at it: setMaxNum(3) shows "3" and 6 cards.
     */
    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
        setExchangeNum(maxNum);
    }

    private void setExchangeNum(int num) {
        // The lower bound is applied first and the upper bound second, so the upper bound wins;
        // with maxNum 0, any input becomes 0.
        if (num < 1) num = 1;
        if (num > maxNum) num = maxNum;
        etNum.setText(num + "");

        num = num * 2;
        setUseNum(num);             //每个兑换数量对应2张半年卡
    }

    private void setUseNum(int num) {
        tvUseNum.setText("可兑换半年卡" + num);
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        super.setOnCancelListener(listener);
    }

    public interface IOnClick {
        void click(String num);
    }

    private class onEditChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Keeps the cursor at the end of the trimmed text.
            etNum.setSelection(getExchangeNum().length());
            if (getExchangeNum().isEmpty()) {
                setUseNum(0);
                return;
            }

            // Integer.valueOf throws NumberFormatException for text that is not an int, such as
            // digits beyond Integer.MAX_VALUE.
            int num = Integer.valueOf(getExchangeNum());
            if (num < 1 && maxNum >= 1) {
                // setExchangeNum calls setText, which fires this watcher again. The second pass
                // finds the value in range and only updates the card count, so the recursion ends.
                // For example, with maxNum 5, typing 8 rewrites the field to 5 and shows 10 cards.
                setExchangeNum(1);
            } else if (num > maxNum) {
                setExchangeNum(maxNum);
            } else {
                setUseNum(num * 2);             //每个兑换数量对应2张半年卡
            }
        }
    }
}
