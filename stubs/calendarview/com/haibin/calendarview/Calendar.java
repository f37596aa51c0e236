// Stand-in for the haibin CalendarView (com.haibin.calendarview.Calendar): one day; month 1-12.
package com.haibin.calendarview;

public class Calendar {
    /**
     * Final here with no setters; the library's Calendar has setYear and other setters.
     */
    private final int year;
    private final int month;
    private final int day;

    Calendar(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
