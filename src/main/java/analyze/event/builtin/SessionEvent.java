/*
 * Built-in session-start event, sent on app start with type normal and on each new session with
 * type background. It also defines the background timeout after which a new session begins.
 */
package analyze.event.builtin;

import android.os.Bundle;

import analyze.event.TimedEvent;

import counter.CounterHolder;

public class SessionEvent extends TimedEvent {

    public static final int SESSION_TIMEOUT;
    static {
        // A zero counter falls back to 1,800,000 ms, which is 30 minutes; any other value is used
        // as given.
        int timeout = CounterHolder.count;
        if (timeout == 0) {
            timeout = 1800000;
        }
        SESSION_TIMEOUT = timeout;
    }


    public SessionEvent(long now) {
        super(now, "learnings_ses_start", new Bundle());
    }

    //启动App
    @Override
    public void onAppStart() {
        this.bundle.putString("type", "normal");
        send();
    }

    //新会话开始
    @Override
    public void onNewSession() {
        this.bundle.putString("type", "background");
        send();
    }

}
