/*
 * Date-time picker that opens at the given date (now, if null), pulled into the start–end range.
 * It fills the six wheels from that date and hides the ones type turns off. Changing the year or
 * month recomputes the day count. On confirm, all wheel values, hidden ones included, are written
 * into a copy of the opening date, which is clamped into the range again before going to the
 * listener.
 */
package com.wt.weiutils.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.wt.weiutils.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Wheels for year, month, day, hour, minute and second; type says which of the six are shown
 * (the hidden ones keep the start date's values). The result is kept inside the range.
 */
public class TimePickerView extends BasePickerView {

    /**
     * The Calendar field for each wheel, in wheel order: wheel i shows FIELDS[i].
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final Calendar date;
    private final Calendar start;
    private final Calendar end;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, boolean isDialog,
                          Calendar date, Calendar start, Calendar end) {
        super(context, "", isDialog, 0, 0);
        this.listener = listener;
        this.start = start;
        this.end = end;
        this.date = clamp(date == null ? Calendar.getInstance() : (Calendar) date.clone());
        // Only the year is limited by the range here (1900 to 2100 without one); the other wheels
        // allow any value, and onSubmit clamps the result.
        wheels[0].setMinValue(start != null ? start.get(Calendar.YEAR) : 1900);
        wheels[0].setMaxValue(end != null ? end.get(Calendar.YEAR) : 2100);
        wheels[1].setMinValue(1);
        wheels[1].setMaxValue(12);
        wheels[2].setMinValue(1);
        // The minimum of hours, minutes and seconds stays at NumberPicker's default of 0.
        wheels[3].setMaxValue(23);
        wheels[4].setMaxValue(59);
        wheels[5].setMaxValue(59);
        // The day count of the opening month, for example 29 for February 2024.
        wheels[2].setMaxValue(this.date.getActualMaximum(Calendar.DAY_OF_MONTH));
        for (int i = 0; i < wheels.length; i++) {
            // Calendar counts months from 0 to 11 and the wheel shows 1 to 12, so only wheel 1
            // gets +1.
            int value = this.date.get(FIELDS[i]) + (i == 1 ? 1 : 0);
            wheels[i].setValue(value);
            // The year does not wrap; the other wheels loop around.
            wheels[i].setWrapSelectorWheel(i > 0);
            // A null type, or one too short to cover a wheel, shows that wheel.
            wheels[i].setVisibility(type == null || i >= type.length || type[i] ? View.VISIBLE : View.GONE);
        }
        NumberPicker.OnValueChangeListener days = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar month = Calendar.getInstance();
                // clear drops the time fields, so the set below gives exactly the first of the
                // chosen month.
                month.clear();
                month.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1);
                // Moving from March to February 2023 cuts the days to 28, and NumberPicker lowers
                // a larger selected day to the new maximum.
                wheels[2].setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        wheels[0].setOnValueChangedListener(days);
        wheels[1].setOnValueChangedListener(days);
    }

    private Calendar clamp(Calendar c) {
        if (start != null && c.before(start)) {
            return (Calendar) start.clone();
        }
        if (end != null && c.after(end)) {
            return (Calendar) end.clone();
        }
        return c;
    }

    @Override
    protected void onSubmit(View v) {
        // The copy keeps the opening date's milliseconds and time zone, which set leaves
        // untouched.
        Calendar selected = (Calendar) date.clone();
        selected.set(wheels[0].getValue(), wheels[1].getValue() - 1, wheels[2].getValue(),
                wheels[3].getValue(), wheels[4].getValue(), wheels[5].getValue());
        if (listener != null) {
            // A pick before start becomes start, and a pick after end becomes end.
            listener.onTimeSelect(clamp(selected).getTime(), v);
        }
    }
}
