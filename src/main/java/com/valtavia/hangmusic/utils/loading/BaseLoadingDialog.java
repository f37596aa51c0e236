/*
 * Keeps at most one loading dialog per Context through the static show and dismiss. show makes a
 * dialog the first time for a screen and later reuses it, changing its message and cancel rules.
 * dismiss removes the entry, so the next show builds a new dialog. The message is kept in a field
 * until onCreate has found the text view.
 */
package com.valtavia.hangmusic.utils.loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valtavia.hangmusic.R;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The "loading..." dialog: a spinner with a message. The static show/dismiss keep one dialog per
 * screen, so a second show on the same screen only changes the message.
 */
public class BaseLoadingDialog extends Dialog {

    /**
     * Keys are held weakly, so an entry goes away once its Context is no longer used. The value is
     * a WeakReference because the dialog holds its Context, and a strong value would keep the key
     * alive.
     */
    private static final Map<Context, WeakReference<BaseLoadingDialog>> DIALOGS = new WeakHashMap<>();

    private String message;
    private TextView textView;

    public BaseLoadingDialog(Context context, String message) {
        super(context);
        this.message = message;
        // The title feature has to be requested before onCreate sets the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_loading_dialog);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
        }
        textView = findViewById(R.id.base_loading_text);
        // Applies the message given to the constructor now that the text view exists; before
        // onCreate, setMessage only stores it.
        setMessage(message);
    }

    public void setMessage(String message) {
        this.message = message;
        if (textView != null) {
            textView.setText(message);
            // A null or empty message hides the text and leaves only the spinner.
            textView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        }
    }

    public static void show(Context context, String msg, boolean cancelable, boolean cancelOnTouchOutside) {
        // Nothing is shown for a null Context or for an Activity that is finishing.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        WeakReference<BaseLoadingDialog> ref = DIALOGS.get(context);
        // The reference may already be cleared; then a new dialog replaces the entry.
        BaseLoadingDialog dialog = ref != null ? ref.get() : null;
        if (dialog == null) {
            dialog = new BaseLoadingDialog(context, msg);
            DIALOGS.put(context, new WeakReference<>(dialog));
        }
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        // A dialog that is already showing only gets the new message and cancel rules.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismiss(Context context) {
        if (context == null) {
            return;
        }
        // Removing the entry first means a screen with no dialog does nothing.
        WeakReference<BaseLoadingDialog> ref = DIALOGS.remove(context);
        BaseLoadingDialog dialog = ref != null ? ref.get() : null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
