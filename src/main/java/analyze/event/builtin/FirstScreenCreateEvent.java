/*
 * Built-in event sent once, when the first activity of the process is created, with no fields of
 * its own.
 */
package analyze.event.builtin;

import android.os.Bundle;

import analyze.event.TimedEvent;

public class FirstScreenCreateEvent extends TimedEvent {
    public FirstScreenCreateEvent(long now) {
        super(now, "learnings_first_scr_create", new Bundle());
    }

    //启动App
    @Override
    public void onAppStart() {
        send();
    }

}
