/*
 * A bottom-anchored dialog with a calendar view for picking a date range from 1 January 2000 up to
 * today. Range-select callbacks keep the start and end as unpadded "year-month-day" strings. The
 * confirm button needs both ends, hands them to the OnClick callback, then dismisses. Month-change
 * events keep the header label in step with the month on display.
 */
package com.valtavia.hangmusic.utils.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.video.tencent.utils.ToastUtil;

public class ChooseDateDialog extends BaseDialog implements
        CalendarView.OnCalendarInterceptListener,
        CalendarView.OnCalendarRangeSelectListener,
        CalendarView.OnMonthChangeListener{
    private String start_time = "";
    private String end_time = "";
    private OnClick onClick;

    private CalendarView mCalendarView;
    private TextView text_month;

    public ChooseDateDialog(Context context, OnClick onClick) {
        super(context);
        this.onClick = onClick;
    }



    @Override
    protected void initWindow() {
        // -1 and -2 are the values of LayoutParams.MATCH_PARENT and WRAP_CONTENT, so the dialog
        // spans the width and fits its content in height.
        windowDeploy(-1, -2, Gravity.BOTTOM);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }

    @Override
    protected void initView() {
        setOnClickListener(R.id.imageClose);
        setOnClickListener(R.id.tv_sure);
    }

    @Override
    protected void initData() {
        text_month = findViewById(R.id.text_month);
        mCalendarView = findViewById(R.id.mCalendarView);
        mCalendarView.setOnCalendarRangeSelectListener(this);
        mCalendarView.setOnMonthChangeListener(this);
        mCalendarView.setOnCalendarInterceptListener(this);
        // The upper bound is the current day, so future dates fall outside the range and can't be
        // picked.
        mCalendarView.setRange(2000, 1, 1, mCalendarView.getCurYear(),
                mCalendarView.getCurMonth(), mCalendarView.getCurDay());
        // The scroll is queued with post so it runs after the current UI pass rather than while
        // the view is still being set up.
        mCalendarView.post(new Runnable() {
            @Override
            public void run() {
                mCalendarView.scrollToCurrent();
            }
        });
        text_month.setText(mCalendarView.getCurYear()+"年"+mCalendarView.getCurMonth()+"月");
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()){
            case R.id.tv_sure:
                // Picking a new start clears end_time, so after a single tap confirm stays blocked
                // until an end date is chosen too.
                if(start_time.equals("") || end_time.equals("")){
                    ToastUtil.toastShortMessage("请选择起始时间");
                    return;
                }
                if (onClick != null) {
                    onClick.click(v, start_time, end_time);
                }
                dismiss();
                break;
            case R.id.imageClose:
            default:
                dismiss();
                break;
        }
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        super.setOnCancelListener(listener);
    }

    @Override
    public boolean onCalendarIntercept(Calendar calendar) {
        return false;
    }

    @Override
    public void onCalendarInterceptClick(Calendar calendar, boolean isClick) {

    }

    @Override
    protected int initLayoutId() {
        return R.layout.dialog_data;
    }

    @Override
    public void onMonthChange(int year, int month) {
        text_month.setText(year+"年"+month+"月");
    }

    @Override
    public void onCalendarSelectOutOfRange(Calendar calendar) {

    }

    @Override
    public void onSelectOutOfRange(Calendar calendar, boolean isOutOfMinRange) {

    }

    @Override
    public void onCalendarRangeSelect(Calendar calendar, boolean isEnd) {
        // Example: choosing 5 March 2024 as the start gives "2024-3-5", with no zero padding. A
        // new start discards any earlier end.
        if(!isEnd){
            start_time = calendar.getYear() + "-"
                    + calendar.getMonth() + "-"
                    + calendar.getDay();
            end_time = "";
        }else{
            end_time =  calendar.getYear() + "-"
                    + calendar.getMonth() + "-"
                    + calendar.getDay();
        }
    }

    public interface OnClick {
        void click(View v, String start_time, String end_time);
    }

}
