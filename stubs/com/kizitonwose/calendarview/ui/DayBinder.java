// Replacement for kizitonwose CalendarView's DayBinder (see com.kizitonwose.calendarview.CalendarView):
// create is called once per day view, bind each time the view shows a day.
package com.kizitonwose.calendarview.ui;

import android.view.View;

import com.kizitonwose.calendarview.model.CalendarDay;

public interface DayBinder<T extends ViewContainer> {
    T create(View view);

    void bind(T container, CalendarDay day);
}
