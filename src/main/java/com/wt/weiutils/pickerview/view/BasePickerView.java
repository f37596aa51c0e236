/*
 * Builds the shared picker dialog once, in the constructor. It inflates a layout holding a title,
 * cancel and confirm buttons and six NumberPicker wheels, styles the wheels, and puts the content
 * in a full-width dialog with a transparent background, pinned to the bottom. Subclasses decide
 * which wheels show and what they hold, and supply onSubmit, which confirm calls before the dialog
 * closes. Cancel, or a touch outside, only closes it. setLabels is the helper subclasses use to
 * fill a wheel with text rows.
 */
package com.wt.weiutils.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.wt.weiutils.R;

/**
 * A picker shown in a dialog at the bottom of the screen: a title bar with cancel and confirm,
 * and up to six wheels (NumberPicker).
 */
public abstract class BasePickerView {

    protected final Context context;
    private final Dialog dialog;
    private final boolean isDialog;
    private final ViewGroup container;
    /**
     * Always six entries in layout order; subclasses hide the ones they don't use.
     */
    protected final NumberPicker[] wheels;

    protected BasePickerView(Context context, String title, boolean isDialog, int textColorCenter, int textSizeSp) {
        this.context = context;
        this.isDialog = isDialog;
        // Inflated without a parent, because the dialog becomes its parent through setContentView.
        View root = LayoutInflater.from(context).inflate(R.layout.weiutils_picker, null);
        container = root.findViewById(R.id.weiutils_picker_container);
        ((TextView) root.findViewById(R.id.weiutils_picker_title)).setText(title);
        wheels = new NumberPicker[]{
                root.findViewById(R.id.weiutils_picker_wheel1), root.findViewById(R.id.weiutils_picker_wheel2),
                root.findViewById(R.id.weiutils_picker_wheel3), root.findViewById(R.id.weiutils_picker_wheel4),
                root.findViewById(R.id.weiutils_picker_wheel5), root.findViewById(R.id.weiutils_picker_wheel6)};
        for (NumberPicker wheel : wheels) {
            // Stops the wheel's inner text field from taking focus, so a tap does not open the
            // soft keyboard for typing a value.
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // NumberPicker has setTextColor and setTextSize only from API 29; older devices keep
            // the default look.
            if (Build.VERSION.SDK_INT >= 29) {
                // 0 means no colour was given, so the wheel keeps its theme colour.
                if (textColorCenter != 0) {
                    wheel.setTextColor(textColorCenter);
                }
                if (textSizeSp > 0) {
                    // NumberPicker takes the size in pixels, so the sp value is converted: 18 sp
                    // at a scaled density of 3 gives 54 px.
                    wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                            context.getResources().getDisplayMetrics()));
                }
            }
        }
        root.findViewById(R.id.weiutils_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.findViewById(R.id.weiutils_picker_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subclass hands over the selection first; dismiss then closes the dialog, in
                // that order.
                onSubmit(v);
                dismiss();
            }
        });

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent background lets the layout's own background show instead of the
            // dialog's default frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Hands the selection to the listener; the picker closes afterwards. */
    protected abstract void onSubmit(View v);

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        // The guard makes dismiss on a closed picker a no-op, so cancel, confirm and the callers
        // can all call it.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /** The dialog, when the picker was built as a dialog (isDialog(true)); null otherwise. */
    public Dialog getDialog() {
        return isDialog ? dialog : null;
    }

    /** The picker's content (title bar and wheels), a child of a FrameLayout. */
    public ViewGroup getDialogContainerLayout() {
        return container;
    }

    /** Shows labels on the wheel (one blank row, disabled, when there are none) and selects index. */
    protected static void setLabels(NumberPicker wheel, String[] labels, int index) {
        // An empty list still gets one blank row, so the maximum never drops below the minimum;
        // the wheel is then disabled so that row can't be picked as an item.
        boolean empty = labels.length == 0;
        if (empty) {
            labels = new String[]{""};
        }
        // Clearing the labels first stops NumberPicker from checking the new range against the
        // previous label array, which may be shorter.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        // Wrapping is off, so the last row does not loop back to the first.
        wheel.setWrapSelectorWheel(false);
        // The index is clamped to the rows: 5 on three labels selects row 2, and -1 selects row 0.
        wheel.setValue(Math.max(0, Math.min(index, labels.length - 1)));
        wheel.setEnabled(!empty);
    }
}
