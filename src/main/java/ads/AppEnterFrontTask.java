/*
 * Runs when the app comes to the front. It queues an InitTask under task_key_app_enter_front in
 * CallbackQueue, or runs it at once if that key is already completed, then initializes the
 * AppLovin MAX adapter from AdapterRepository.
 */
package ads;

import app.adsdk.adapter.AdapterRepository;
import ads.core.AdMarker;
import ads.core.AdNetwork;
import ads.core.CallbackQueue;
import ads.core.LoadCallback;

import java.util.ArrayList;

public final class AppEnterFrontTask implements Runnable {
    public final AdManager manager;
    public final AdMarker config;
    public final LoadCallback callback;


    @Override
    public final void run() {
        final AdManager manager = this.manager;
        final AdMarker config = this.config;
        final LoadCallback callback = this.callback;
        // 将初始化任务加入 task_key_app_enter_front 的待办队列；若该任务已完成则立即执行
        final Runnable task = new InitTask(manager, config, callback);
        final String key = "task_key_app_enter_front";
        final CallbackQueue queue = CallbackQueue.getInstance();
        // The queue's monitor covers both the check and the update. When the key is already
        // completed, InitTask runs on this thread while the lock is still held.
        synchronized (queue) {
            if (queue.completedKeys.contains(key)) {
                task.run();
            } else if (queue.pendingCallbacks.containsKey(key)) {
                queue.pendingCallbacks.get(key).add(task);
            } else {
                final ArrayList<Runnable> list = new ArrayList<>();
                list.add(task);
                queue.pendingCallbacks.put(key, list);
            }
        }
        // 初始化聚合管理对象
        final AdapterRepository repo = AdapterRepository.SingletonHolder.INSTANCE;
        final AdNetwork network = AdNetwork.APPLOVINMAX;
        // This runs whether the init task ran now or was only queued.
        repo.initAdapter(repo.adapterMap.get(network));
    }

    public AppEnterFrontTask(AdManager manager, AdMarker config, LoadCallback callback) {
        this.manager = manager;
        this.config = config;
        this.callback = callback;
    }
}
