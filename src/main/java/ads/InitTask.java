/*
 * Completes core init of the ad SDK. It stores the AB test tag as a user property when a listener
 * is given, reports an adsdk_core_init event, marks the manager initialized and runs its pending
 * tasks in order, signals success, then starts the remote ad config fetch and the UAC config
 * fetch. RemoteConfigListener receives the first result and UacListener the second.
 */
package ads;

import android.os.Bundle;
import android.text.TextUtils;

import app.ads.helper.AdUtils;
import analyze.EventManager2;
import analyze.EventNames;
import ads.core.ActivityTracker;
import ads.core.AdMarker;
import ads.core.LoadCallback;
import app.ads.core.AdConfigRepository;
import app.ads.core.AdSessionStore;
import app.ad.config.AdConfigManager;
import ad.config.remote.AdConfigFetcher;
import ad.config.remote.UacConfigFetcher;

import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public final class InitTask implements Runnable {
    public final AdMarker listener;

    /** 初始化回调 */
    public final LoadCallback initCallback;

    public final AdManager manager;

    @Override
    public final void run() {
        final AdManager manager = this.manager;
        final AdMarker listener = this.listener;
        final LoadCallback initCallback = this.initCallback;
        // The adAbTestTag property is recorded only when a listener was passed; a null or empty
        // tag is stored as an empty string.
        if (listener != null) {
            String value = AdConfigRepository.InstanceHolder.INSTANCE.adAbTestTag;
            value = TextUtils.isEmpty(value) ? "" : value;
            // 读取静态字段，触发 EventNames 类初始化
            final Pattern namePattern = EventNames.NAME_PATTERN;
            // 记录 adAbTestTag 属性
            if (!TextUtils.isEmpty("adAbTestTag")) {
                final String propertyValue = value != null ? value : "";
                // The user-property map is created on first use.
                if (EventManager2.stringCache == null) {
                    EventManager2.stringCache = new ConcurrentHashMap<>();
                }
                EventManager2.stringCache.put("adAbTestTag", propertyValue);
            }
        }
        // 上报sdk核心初始化
        try {
            // Any failure while building or sending the event is printed and swallowed, so init
            // still goes on.
            Bundle params = new Bundle();
            params.putString("config_id", AdConfigRepository.InstanceHolder.INSTANCE.configId);
            params.putString("sdk_version", "4.5.1.8");
            params.putString("ad_session_id", AdSessionStore.InstanceHolder.INSTANCE.getSessionId());
            final ActivityTracker tracker = ActivityTracker.Holder.INSTANCE;
            params.putString("country", AdUtils.getCountryCode(tracker.application));
            params.putInt("sample_number", AdUtils.getSampleNumber());
            params.putDouble("RAM", AdUtils.getTotalMemory(tracker.application));
            AdUtils.sendEvent("adsdk_core_init", params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // 标记已初始化并执行待办任务
        manager.initialized = true;
        // Each task is removed from the head before it runs, so work a task queues while running
        // is handled in the same loop; a null list is skipped.
        while (manager.pendingTasks != null && !manager.pendingTasks.isEmpty()) {
            manager.pendingTasks.remove(0).run();
        }
        if (initCallback != null) {
            // Success is signalled before either config fetch starts, so the caller does not wait
            // for remote data.
            initCallback.onSuccess();
        }
        // 获取广告配置信息
        final AdConfigManager configManager = AdConfigManager.getInstance();
        final RemoteConfigListener remoteConfigListener = new RemoteConfigListener(manager);
        final AdConfig config = configManager.config;
        // RemoteConfigListener completes task_key_get_remote_config whether this fetch succeeds or
        // fails.
        new AdConfigFetcher(config).fetch(remoteConfigListener);
        // 获取广告排流配置信息
        final AdConfigManager uacConfigManager = AdConfigManager.getInstance();
        final UacListener uacListener = new UacListener(manager);
        final AdConfig uacConfig = uacConfigManager.config;
        // UacListener gets this result; unlike the remote config, it completes no queue key.
        new UacConfigFetcher(uacConfig).fetch(uacListener);
    }

    public InitTask(AdManager manager, AdMarker listener, LoadCallback initCallback) {
        this.manager = manager;
        this.listener = listener;
        this.initCallback = initCallback;
    }
}
