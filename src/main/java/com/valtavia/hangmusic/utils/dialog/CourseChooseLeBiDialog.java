/*
 * A bottom dialog that asks whether to spend 乐币 to reduce a course price. setLeBiInfo fills in the
 * balance and the deductible amount once initView has bound the text views. Two rows behave like
 * radio buttons and set isUse to 1 or 0. The confirm button passes isUse and the deduction amount
 * to the callback without dismissing the dialog.
 */
package com.valtavia.hangmusic.utils.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtavia.hangmusic.R;

import java.text.DecimalFormat;

public class CourseChooseLeBiDialog extends BaseDialog {
    /**
     * -1 until a row is tapped, so the callback can receive -1 when the user made no choice; the
     * first row sets 1 and the second row sets 0.
     */
    private int          isUse   = -1;//是否使用乐币
    private TextView     textLebiTotal;
    private TextView    textLebiTitle;
    private ImageView    image_dialog_choose;
    private ImageView    image_dialog_choose1;
    private OnClick      onClick;
    /**
     * Reported on confirm whatever isUse holds, so the receiver must check isUse before applying
     * it.
     */
    private float        mDesPrice      = 0;//抵扣的金额

    public CourseChooseLeBiDialog(Context context, OnClick onClick) {
        super(context);
        this.onClick = onClick;
    }

    /**
     * Must run after initView, because it writes to views bound there. usable and deductPrice show
     * two decimals, while lebi uses float's default text, e.g. 12.0.
     */
    public void setLeBiInfo(float lebi,double usable, double deductPrice) {
        mDesPrice = (float)deductPrice;
        textLebiTotal.setText("当前乐币："+lebi);
        textLebiTitle.setText("可使用"+formatDecimal(usable)+"乐币抵扣"+formatDecimal(deductPrice)+"元");
    }

    private String formatDecimal(double number) {
        // "0.00" always gives two decimals: 3.5 becomes "3.50" and 2 becomes "2.00".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(number);
    }

    @Override
    protected void initWindow() {
        windowDeploy(-1, -2, Gravity.BOTTOM);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }

    @Override
    protected void initView() {
        textLebiTotal = (TextView) getView(R.id.text_lebi_total);
        textLebiTotal.setText("当前乐币：0");
        textLebiTitle = (TextView) getView(R.id.text_lebi_title);
        textLebiTitle.setText("可使用0乐币抵扣0元");
        image_dialog_choose = (ImageView) getView(R.id.image_dialog_choose);
        image_dialog_choose.setImageResource(R.drawable.choose_not);
        image_dialog_choose1 = (ImageView) getView(R.id.image_dialog_choose1);
        image_dialog_choose1.setImageResource(R.drawable.choose_not);
    }

    @Override
    protected void initData() {
        setOnClickListener(R.id.tv_sure);
        setOnClickListener(R.id.constraint_layout_choose);
        setOnClickListener(R.id.constraint_layout_choose1);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            // Confirm only reports the choice; closing the dialog is left to the caller.
            case R.id.tv_sure:
                if (onClick != null) {
                    onClick.onSelectUseItem(isUse, mDesPrice);
                }
                break;
            case R.id.constraint_layout_choose:
                // Each row resets the other row's image, so at most one shows choose_yes.
                isUse = 1;
                image_dialog_choose.setImageResource(R.drawable.choose_yes);
                image_dialog_choose1.setImageResource(R.drawable.choose_not);
                break;
            case R.id.constraint_layout_choose1:
                isUse = 0;
                image_dialog_choose.setImageResource(R.drawable.choose_not);
                image_dialog_choose1.setImageResource(R.drawable.choose_yes);
                break;
        }
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        super.setOnCancelListener(listener);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.dialog_lebi;
    }

    public interface OnClick {
        void onSelectUseItem(int isUse,float mDesPrice);
    }
}
