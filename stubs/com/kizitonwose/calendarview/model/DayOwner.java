// Replacement for kizitonwose CalendarView's DayOwner (see com.kizitonwose.calendarview.CalendarView).
package com.kizitonwose.calendarview.model;

public enum DayOwner {
    PREVIOUS_MONTH, THIS_MONTH, NEXT_MONTH
}
