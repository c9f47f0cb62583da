/*
 * Sends whatever text is typed in the debug activity as an event name with no bundle; a built-in
 * name such as learnings_app_start makes addEvent throw.
 */
package analyze.debug;

import android.view.View;

import analyze.EventManager2;
import analyze.event.Event;

import com.drarania.analyze.inner.debug.InnerEventDebugActivity;

public final class SendTestEventListener implements View.OnClickListener {
    public final InnerEventDebugActivity activity;
    @Override
    public final void onClick(View it) {
        String eventName = this.activity.eventEditText.getText().toString();
        Event event = new Event(eventName, null);
        EventManager2.addEvent(event);
    }

    public SendTestEventListener(InnerEventDebugActivity activity) {
        this.activity = activity;
    }
}
