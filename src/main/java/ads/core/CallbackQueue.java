/*
 * Runs callbacks grouped by key at most once per key. Runnables wait in pendingCallbacks; runOnce
 * marks a key completed and runs and drops its list, and a later runOnce for that key returns
 * without running anything. All work is synchronized on the queue object, and getInstance lazily
 * creates one shared queue.
 */
package ads.core;

import androidx.collection.ArrayMap;
import androidx.collection.ArraySet;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class CallbackQueue {
    public Map<String, List<Runnable>> pendingCallbacks;
    public Set<String> completedKeys;

    public CallbackQueue(){
        this.pendingCallbacks = new ArrayMap<>();
        this.completedKeys = new ArraySet<>();
    }

    public static CallbackQueue getInstance() {
        if (instance == null) {
            synchronized (CallbackQueue.class) {
                if (instance == null) {
                    instance = new CallbackQueue();
                }
            }
        }
        return instance;
    }

    /**
     * A key with no pending list is still marked completed, so runnables queued for it afterwards
     * are not run by runOnce.
     */
    public void runOnce(String key) {
        synchronized (this) {
            if (completedKeys.contains(key)) {
                return;
            }
            completedKeys.add(key);
            runPending(key);
        }
    }

    /**
     * Runs the list in order on the caller's thread while holding the queue's lock, then removes
     * the key's list.
     */
    public final void runPending(String key) {
        synchronized (this){
            List<Runnable> runnables = pendingCallbacks.get(key);
            if (runnables != null) {
                for (Runnable runnable : runnables) {
                    runnable.run();
                }
                pendingCallbacks.remove(key);
            }

        }
    }

    /**
     * volatile so the double-checked getInstance publishes a fully built queue to other threads.
     */
    public static volatile CallbackQueue instance;
}
