/*
 * Shows a full-width comment editor at the bottom of the screen. setInitContent preloads the
 * EditText, and a confirm tap passes its untrimmed text to the caller's OnClick, which is left to
 * dismiss the dialog.
 */
package com.valtavia.hangmusic.utils.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.valtavia.hangmusic.R;

public class VideoCommentEditDialog extends BaseDialog{

    private EditText etSendContent = null;
    private OnClick onClick ;

    public VideoCommentEditDialog(@NonNull Context context, OnClick onClick) {
        super(context);
        this.onClick = onClick;
    }

    @Override
    protected void initWindow() {
        Window window=getWindow();

        WindowManager.LayoutParams params = window.getAttributes();
        // Only the width is forced to match the parent; the height keeps the window's existing
        // value.
        params.width=WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);

        // The EditText is assigned here, so setInitContent works only after initWindow has run.
        etSendContent = getView(R.id.et_send_content);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int initLayoutId() {
        return R.layout.dialog_video_comment_edit;
    }

    @Override
    protected void initView() {
        setOnClickListener(R.id.tv_confirm);
    }

    public void setInitContent(String content){
        etSendContent.setText(content);
    }


    @Override
    protected void onViewClick(View v) {
        if (v.getId()==R.id.tv_confirm){
            // onClick is dereferenced without a null check, so a callback must be given; the text
            // is passed as typed, without trimming.
            onClick.click(etSendContent.getText().toString());
        }
    }

    public interface OnClick{
        void click(String inputContent);
    }
}
