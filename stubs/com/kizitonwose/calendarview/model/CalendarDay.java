// Replacement for kizitonwose CalendarView's CalendarDay (see com.kizitonwose.calendarview.CalendarView):
// one cell of a month grid; days of the neighbouring months that fill the first and last week have
// another owner.
package com.kizitonwose.calendarview.model;

import org.threeten.bp.LocalDate;

public final class CalendarDay {
    private final LocalDate date;
    private final DayOwner owner;

    public CalendarDay(LocalDate date, DayOwner owner) {
        this.date = date;
        this.owner = owner;
    }

    public LocalDate getDate() {
        return date;
    }

    public DayOwner getOwner() {
        return owner;
    }

    public int getDay() {
        return date.getDayOfMonth();
    }
}
