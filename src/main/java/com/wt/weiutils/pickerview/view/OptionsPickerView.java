/*
 * Linked picker over three nested lists. setPicker stores them and fills wheel 0 from the first
 * list, wheel 1 from the sublist under wheel 0's value, and wheel 2 from the sublist under both
 * values. A change on wheel 0 or 1 refills the wheels below it at row 0, and confirm hands the
 * current positions to the listener. Only the first three wheels are used.
 */
package com.wt.weiutils.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.wt.weiutils.contrarywind.interfaces.IPickerViewData;
import com.wt.weiutils.pickerview.listener.OnOptionsSelectListener;

import java.util.Collections;
import java.util.List;

/**
 * Up to three linked wheels: the second shows the items under the first's selection, the third
 * those under the first two. Items show their IPickerViewData text (else toString()).
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private List<T> options1Items = Collections.emptyList();
    /**
     * Indexed by the first wheel's position; null hides the second wheel.
     */
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title,
                             int textColorCenter, int textSizeSp) {
        super(context, title, true, textColorCenter, textSizeSp);
        this.listener = listener;
        // Wheels 3 to 5 are never used by this picker.
        for (int i = 3; i < wheels.length; i++) {
            wheels[i].setVisibility(View.GONE);
        }
        NumberPicker.OnValueChangeListener relink = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // When wheel 0 changes, wheel 1 is refilled and set to row 0 before level3 reads
                // its value. The order matters: otherwise the third level would use a stale
                // position.
                if (picker == wheels[0]) {
                    setLabels(wheels[1], labels(level2()), 0);
                }
                // Runs for both wheels, because the third level depends on the first two.
                setLabels(wheels[2], labels(level3()), 0);
            }
        };
        wheels[0].setOnValueChangedListener(relink);
        wheels[1].setOnValueChangedListener(relink);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        // A null first list becomes an empty one, so labels and isEmpty can still be called on it.
        this.options1Items = options1Items == null ? Collections.<T>emptyList() : options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        // Visibility depends on whether a level was given at all, not on whether it has items for
        // the current selection.
        wheels[1].setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        wheels[2].setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        setLabels(wheels[0], labels(this.options1Items), 0);
        setLabels(wheels[1], labels(level2()), 0);
        setLabels(wheels[2], labels(level3()), 0);
    }

    private List<T> level2() {
        int i1 = wheels[0].getValue();
        // A shorter outer list or a null entry gives an empty list. For example, a first list [A,
        // B] with a second list [[a1, a2]] leaves B with no second-level rows.
        return options2Items != null && i1 < options2Items.size() && options2Items.get(i1) != null
                ? options2Items.get(i1) : Collections.<T>emptyList();
    }

    private List<T> level3() {
        int i1 = wheels[0].getValue();
        int i2 = wheels[1].getValue();
        if (options3Items == null || i1 >= options3Items.size() || options3Items.get(i1) == null
                || i2 >= options3Items.get(i1).size() || options3Items.get(i1).get(i2) == null) {
            return Collections.emptyList();
        }
        return options3Items.get(i1).get(i2);
    }

    private static String[] labels(List<?> items) {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            Object item = items.get(i);
            // IPickerViewData items give their own text; everything else goes through
            // String.valueOf, so a null item shows as "null".
            labels[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        return labels;
    }

    @Override
    protected void onSubmit(View v) {
        if (listener != null) {
            // A level with no items reports 0, which matches its placeholder row. With B above
            // selected, the listener gets (1, 0, 0).
            int o2 = level2().isEmpty() ? 0 : wheels[1].getValue();
            int o3 = level3().isEmpty() ? 0 : wheels[2].getValue();
            listener.onOptionsSelect(options1Items.isEmpty() ? 0 : wheels[0].getValue(), o2, o3, v);
        }
    }
}
