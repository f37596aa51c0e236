// Stand-in for the haibin CalendarView (com.haibin.calendarview.CalendarView) in range mode: a week
// bar over an androidx ViewPager of months, one page a month (6 rows of 7 days, Sunday first),
// within setRange. Paging to a month calls OnMonthChangeListener. A tap on a day picks the range:
// the first tap (or one before the start, or one after a finished range) is the start
// (isEnd false), the next the end (isEnd true); the days between are marked. A day the intercept
// listener refuses, or one outside the range, is not picked.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class CalendarView extends FrameLayout {
    /**
     * The week always starts on Sunday here; the library can also start it on Monday or Saturday.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int SELECTED = 0xFF0A7FFA;
    private static final int BETWEEN = 0x330A7FFA;

    private final ViewPager pager;
    private final SparseArray<ViewGroup> pages = new SparseArray<>();
    private int minYear = 1971, minMonth = 1, minDay = 1;
    private int maxYear = 2055, maxMonth = 12, maxDay = 31;
    private Calendar rangeStart;
    private Calendar rangeEnd;
    private OnCalendarRangeSelectListener rangeListener;
    private OnMonthChangeListener monthListener;
    private OnCalendarInterceptListener interceptListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        LinearLayout week = new LinearLayout(context);
        for (String name : WEEK) week.addView(cell(name), cellParams());
        column.addView(week, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, rowHeight()));
        pager = new ViewPager(context);
        column.addView(pager, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 6 * rowHeight()));
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int months = firstMonth() + position;
                if (monthListener != null) monthListener.onMonthChange(months / 12, months % 12 + 1);
            }
        });
        pager.setAdapter(new Months());
        scrollToCurrent();
    }

    private int rowHeight() {
        return (int) (40 * getResources().getDisplayMetrics().density + 0.5f);
    }

    private TextView cell(String text) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }

    private static LinearLayout.LayoutParams cellParams() {
        return new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
    }

    private int firstMonth() {
        return minYear * 12 + minMonth - 1;
    }

    private static int key(int year, int month, int day) {
        return year * 10000 + month * 100 + day;
    }

    private static int key(Calendar c) {
        return key(c.getYear(), c.getMonth(), c.getDay());
    }

    public void setOnCalendarRangeSelectListener(OnCalendarRangeSelectListener listener) {
        rangeListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthListener = listener;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        interceptListener = listener;
    }

    /** Only days from the min date to the max date (months 1-12) can be shown and picked. */
    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        this.minYear = minYear;
        this.minMonth = minMonth;
        this.minDay = minDay;
        this.maxYear = maxYear;
        this.maxMonth = maxMonth;
        this.maxDay = maxDay;
        pages.clear();
        pager.setAdapter(new Months());
    }

    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
    }

    /** Shows the current month (or the nearest month in range). */
    public void scrollToCurrent() {
        int page = getCurYear() * 12 + getCurMonth() - 1 - firstMonth();
        int count = pager.getAdapter().getCount();
        pager.setCurrentItem(Math.max(0, Math.min(page, count - 1)), false);
    }

    private boolean inRange(int dayKey) {
        return dayKey >= key(minYear, minMonth, minDay) && dayKey <= key(maxYear, maxMonth, maxDay);
    }

    private void onDayClick(Calendar day) {
        if (!inRange(key(day))) {
            if (rangeListener != null) rangeListener.onCalendarSelectOutOfRange(day);
            return;
        }
        if (interceptListener != null && interceptListener.onCalendarIntercept(day)) {
            interceptListener.onCalendarInterceptClick(day, true);
            return;
        }
        boolean isEnd = rangeStart != null && rangeEnd == null && key(day) >= key(rangeStart);
        if (isEnd) {
            rangeEnd = day;
        } else {
            rangeStart = day;
            rangeEnd = null;
        }
        for (int i = 0; i < pages.size(); i++) mark(pages.valueAt(i));
        if (rangeListener != null) rangeListener.onCalendarRangeSelect(day, isEnd);
    }

    /** Colours the days of one month page by the range picked. */
    private void mark(ViewGroup page) {
        int start = rangeStart == null ? -1 : key(rangeStart);
        int end = rangeEnd == null ? start : key(rangeEnd);
        for (int r = 0; r < page.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) page.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                TextView cell = (TextView) row.getChildAt(c);
                if (!(cell.getTag() instanceof Integer)) continue;
                int dayKey = (Integer) cell.getTag();
                boolean edge = dayKey == start || dayKey == end;
                cell.setBackgroundColor(edge ? SELECTED : dayKey > start && dayKey < end ? BETWEEN : 0);
                cell.setTextColor(edge ? 0xFFFFFFFF : inRange(dayKey) ? 0xFF333333 : 0xFFCCCCCC);
            }
        }
    }

    private class Months extends PagerAdapter {
        @Override
        public int getCount() {
            return Math.max(1, maxYear * 12 + maxMonth - 1 - firstMonth() + 1);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int months = firstMonth() + position;
            final int year = months / 12;
            final int month = months % 12 + 1;
            java.util.Calendar first = java.util.Calendar.getInstance();
            first.clear();
            first.set(year, month - 1, 1);
            int offset = first.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
            int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
            LinearLayout page = new LinearLayout(getContext());
            page.setOrientation(LinearLayout.VERTICAL);
            for (int r = 0; r < 6; r++) {
                LinearLayout row = new LinearLayout(getContext());
                for (int c = 0; c < 7; c++) {
                    final int day = r * 7 + c - offset + 1;
                    // Cells before the 1st and after the last day stay blank here, while by
                    // default the library fills them with days of the months on either side.
                    TextView cell = cell(day >= 1 && day <= days ? String.valueOf(day) : "");
                    if (day >= 1 && day <= days) {
                        cell.setTag(key(year, month, day));
                        cell.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onDayClick(new Calendar(year, month, day));
                            }
                        });
                    }
                    row.addView(cell, cellParams());
                }
                page.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
            }
            mark(page);
            pages.put(position, page);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            pages.remove(position);
            container.removeView((View) object);
        }
    }

    public interface OnCalendarRangeSelectListener {
        /** A tap on a day outside the range. */
        void onCalendarSelectOutOfRange(Calendar calendar);

        /**
         * This stub never calls it; the library does when a picked range is shorter or longer than
         * the sizes set with setSelectRange.
         */
        void onSelectOutOfRange(Calendar calendar, boolean isOutOfMinRange);

        void onCalendarRangeSelect(Calendar calendar, boolean isEnd);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }
}
