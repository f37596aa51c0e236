/*
 * onCreate inflates the chat input layout and sends both the confirm button and the keyboard send
 * action into one private send(). Both paths therefore check, clear and close the same way.
 */
package com.valtavia.hangmusic.live.tencent.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valtavia.hangmusic.R;

/**
 * The live chat input: one line of text and a send button. Send (or the keyboard's send key)
 * hands the text to the listener, clears the field and closes the dialog; an empty text is not
 * sent.
 */
public class InputTextMsgDialog extends Dialog {

    public interface OnTextSendListener {
        void onTextSend(String msg);
    }

    private OnTextSendListener mOnTextSendListener;
    private EditText mMessageText;

    public InputTextMsgDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Can be called before or after the dialog is shown, because send() reads the field only when
     * sending. With a null listener the text is dropped, but the field still clears and the dialog
     * closes.
     */
    public void setmOnTextSendListener(OnTextSendListener onTextSendListener) {
        this.mOnTextSendListener = onTextSendListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.own_dialog_input_text_msg);
        mMessageText = findViewById(R.id.et_input_message);
        findViewById(R.id.confirm_btn).setOnClickListener(v -> send());
        mMessageText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action is consumed. Returning false for other actions leaves them
                // to the field's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    send();
                    return true;
                }
                return false;
            }
        });
    }

    private void send() {
        // Trimmed, so text of only spaces counts as empty. It shows the prompt toast and keeps the
        // dialog open with the field unchanged.
        String msg = mMessageText.getText().toString().trim();
        if (TextUtils.isEmpty(msg)) {
            Toast.makeText(getContext(), "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mOnTextSendListener != null) {
            mOnTextSendListener.onTextSend(msg);
        }
        mMessageText.setText("");
        dismiss();
    }
}
