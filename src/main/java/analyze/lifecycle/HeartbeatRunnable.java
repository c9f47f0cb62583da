/*
 * Calls the tracker listener's heartbeat and then posts a fresh copy of itself on the tracker's
 * handler, so heartbeats repeat until that handler's messages are removed.
 */
package analyze.lifecycle;

import analyze.event.builtin.ActivityEvent;

public final class HeartbeatRunnable implements Runnable {
    public final SessionTracker owner;

    @Override
    public final void run() {

        this.owner.listener.onHeartbeat();
        this.owner.handler.postDelayed(new HeartbeatRunnable(this.owner), ActivityEvent.HEARTBEAT_INTERVAL);
    }

    public HeartbeatRunnable(SessionTracker owner) {
        this.owner = owner;
    }
}
