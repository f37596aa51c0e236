/*
 * A centred dialog, full width and half the screen height, that shows a title and rule text
 * rendered from HTML. Callers set the title and content after initView has bound the two text
 * views. Only the close icon dismisses it through onViewClick.
 */
package com.valtavia.hangmusic.utils.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.valtavia.hangmusic.Apps;
import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base_java.IBaseView;

public class CourseCreditRuleDialog extends BaseDialog {
    private TextView textTitle;
    private TextView textContent;

    private IBaseView    delegate;

    public CourseCreditRuleDialog(Context context, IBaseView delegate) {
        super(context);
        this.delegate = delegate;
    }

    @Override
    protected void initWindow() {
        // The height is half of Apps.getPhoneHeight(), as in CourseCreditDialog.
        windowDeploy(LayoutParams.MATCH_PARENT, Apps.getPhoneHeight() / 2, Gravity.CENTER);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }

    @Override
    protected void initView() {
        textTitle = (TextView) getView(R.id.title);
        textContent = (TextView) getView(R.id.tv_content);
    }


    /**
     * Must run after initView; before that, textTitle is still null.
     */
    public void setTextTitle(String a) {
        textTitle.setText(a);
    }

    public void setTextContent(String a) {
        // Content is parsed as HTML, so tags render as formatting and entities such as &amp; are
        // decoded.
        textContent.setText(Html.fromHtml(a));
    }

    @Override
    protected void initData() {
        setOnClickListener(R.id.iv_close);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
        }
    }


    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        super.setOnCancelListener(listener);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.dialog_course_credit_rule;
    }

    public interface OnClick extends IBaseView {
        void click(View v);
    }
}
