// Replacement for kizitonwose CalendarView's CalendarMonth (see com.kizitonwose.calendarview.CalendarView):
// a month as rows of seven days.
package com.kizitonwose.calendarview.model;

import org.threeten.bp.YearMonth;

import java.util.List;

/**
 * Unlike the library's data class, equals and hashCode here compare identity, not yearMonth and
 * weekDays.
 */
public final class CalendarMonth {
    private final YearMonth yearMonth;
    private final List<List<CalendarDay>> weekDays;

    public CalendarMonth(YearMonth yearMonth, List<List<CalendarDay>> weekDays) {
        this.yearMonth = yearMonth;
        this.weekDays = weekDays;
    }

    public YearMonth getYearMonth() {
        return yearMonth;
    }

    public List<List<CalendarDay>> getWeekDays() {
        return weekDays;
    }

    public int getYear() {
        return yearMonth.getYear();
    }

    public int getMonth() {
        return yearMonth.getMonthValue();
    }
}
