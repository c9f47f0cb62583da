// Replacement for kizitonwose CalendarView's ViewContainer (see com.kizitonwose.calendarview.CalendarView):
// holds the views of one day cell.
package com.kizitonwose.calendarview.ui;

import android.view.View;

public class ViewContainer {
    private final View view;

    public ViewContainer(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
