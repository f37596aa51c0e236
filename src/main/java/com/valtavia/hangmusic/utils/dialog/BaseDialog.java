package com.valtavia.hangmusic.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.valtavia.hangmusic.R;

/**
 * Base of the app's dialogs. When first shown it sets the layout (initLayoutId), places the window
 * (initWindow, usually through windowDeploy), then runs initView and initData. Views registered
 * with setOnClickListener(id) report to onViewClick.
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    public BaseDialog(Context context) {
        super(context, R.style.base_dialog);
    }

    protected abstract int initLayoutId();

    protected abstract void initWindow();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void onViewClick(View v);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initLayoutId());
        initWindow();
        initView();
        initData();
    }

    /**
     * Sizes and places the window: width and height are -1 (match parent), -2 (wrap content) or
     * pixels; gravity is e.g. Gravity.BOTTOM or Gravity.CENTER.
     */
    protected void windowDeploy(float width, float height, int gravity) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) width;
        lp.height = (int) height;
        lp.gravity = gravity;
        window.setAttributes(lp);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    protected void setOnClickListener(int id) {
        View view = findViewById(id);
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }
}
