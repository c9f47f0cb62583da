/*
 * Process-wide holder of two executors created with the static instance. The cached pool adds
 * threads on demand, and the single-thread executor runs tasks one at a time in submission order.
 */
package app.color;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutors {
    public static TaskExecutors instance = new TaskExecutors();
    public ExecutorService cachedPool;
    public ExecutorService singleThreadPool;

    public TaskExecutors() {
        cachedPool = Executors.newCachedThreadPool();
        singleThreadPool = Executors.newSingleThreadExecutor();
    }


    public static TaskExecutors getInstance() {
        return instance;
    }

    public ExecutorService getCachedPool() {
        return cachedPool;
    }

}
