package com.wt.weiutils.weight;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.wt.weiutils.R;

/**
 * The bottom pop-up that offers "take a photo" / "choose from the album" / "cancel". Camera and
 * album are handed to the listener (which closes the pop-up when it is done); cancel, back and a
 * touch outside close it, and every close is reported through onClose.
 */
public class CustomPop {

    /** Request code for the camera permissions asked before taking a photo. */
    public static final int CAMERA_PERMISSION_CODE = 1001;
    /** Request code for the storage permissions asked before opening the album. */
    public static final int PHOTO_PERMISSION_CODE = 1002;

    public interface OnCheckListener {
        void onCamera();

        void onPhoto();

        void onClose();
    }

    private final Activity activity;
    private final PopupWindow popupWindow;
    private OnCheckListener listener;

    public CustomPop(Activity activity) {
        this.activity = activity;
        View content = LayoutInflater.from(activity).inflate(R.layout.weiutils_pop_photo, null);
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        content.findViewById(R.id.weiutils_pop_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCamera();
                }
            }
        });
        content.findViewById(R.id.weiutils_pop_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPhoto();
                }
            }
        });
        content.findViewById(R.id.weiutils_pop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** Shows the pop-up at the bottom of the activity's window. */
    public void show(OnCheckListener listener) {
        this.listener = listener;
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
