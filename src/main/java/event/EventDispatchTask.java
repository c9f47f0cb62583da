/*
 * Hands the event name to EventWorker's runner, which calls EventManager.b with it. This run only
 * passes the call on; EventWorker.get().run decides where and when it executes.
 */
package event;

import com.drarania.purchase.event.EventManager;
import com.drarania.purchase.event.EventWorker;

public final class EventDispatchTask implements Runnable {
    public final EventManager eventManager;
    public final String eventName;


    @Override
    public final void run() {
        final EventManager eventManager = this.eventManager;
        final String eventName = this.eventName;
        EventWorker.get().run(() -> eventManager.b(eventName));
    }

    public EventDispatchTask(EventManager eventManager, String eventName) {
        this.eventManager = eventManager;
        this.eventName = eventName;
    }
}
