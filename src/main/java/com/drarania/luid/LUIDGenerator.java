package com.drarania.luid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import network.LuidThreadFactory;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Makes the user ids: a local UUID made once on the device, and the LUID that the user-id server
 * gives for this device. Both are kept in the "luid" preferences.
 */
public class LUIDGenerator {

    private static final String PREFS_NAME = "luid";
    private static final String KEY_UUID = "local_uuid";
    private static final String KEY_LUID = "luid";
    private static final String CHANNEL = "google_play";

    // One worker thread, named "luid generator", runs the server requests in turn.
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(LuidThreadFactory.INSTANCE);

    public interface ICallback {
        /**
         * Called on the generator thread with the new LUID, or with the one kept from before
         * (null if there is none) when the server gave none.
         */
        void onLUIDGenerated(String luid);
    }

    public final Context context;
    public final boolean debug;
    public final String packageName;
    public final int versionCode;
    public final String versionName;

    private LUIDGenerator(Builder builder) {
        this.context = builder.context.getApplicationContext() != null ? builder.context.getApplicationContext() : builder.context;
        this.debug = builder.debug;
        this.packageName = builder.packageName;
        this.versionCode = builder.versionCode;
        this.versionName = builder.versionName;
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The UUID is made on the first call and kept, so every later call returns the same one.
     */
    public synchronized String getLocalUUID() {
        SharedPreferences prefs = getPrefs();
        String uuid = prefs.getString(KEY_UUID, null);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UUID, uuid).commit();
        }
        return uuid;
    }

    public String getLUID() {
        return getPrefs().getString(KEY_LUID, null);
    }

    public void asynGenerator(ICallback callback) {
        executor.execute(new GenerateTask(this, callback));
    }

    /**
     * Asks the server for the LUID, sending the one kept from before. A failed request leaves the
     * kept LUID and the local UUID as they are.
     */
    public static final class GenerateTask implements Runnable {
        public final LUIDGenerator generator;
        public final ICallback callback;

        public GenerateTask(LUIDGenerator generator, ICallback callback) {
            this.generator = generator;
            this.callback = callback;
        }

        @Override
        public void run() {
            String savedLuid = generator.getLUID();
            String luid = null;
            try {
                RemoteLUIDCache remoteCache = new RemoteLUIDCache(generator.context, null, CHANNEL,
                        generator.packageName, generator.versionCode, generator.getLocalUUID(), generator.debug);
                remoteCache.setCurrentLuid(savedLuid);
                luid = remoteCache.getUID();
                LUIDLog.log("server luid:" + luid);
                if (!TextUtils.isEmpty(luid)) {
                    remoteCache.saveUID(luid);
                    generator.getPrefs().edit().putString(KEY_LUID, luid).commit();
                }
            } catch (Exception e) {
                LUIDLog.log("luid request failed: " + e);
            }
            if (TextUtils.isEmpty(luid)) {
                luid = savedLuid;
            }
            if (callback != null) {
                callback.onLUIDGenerated(luid);
            }
        }
    }

    public static class Builder {
        private Context context;
        private boolean debug;
        private String packageName;
        private int versionCode;
        private String versionName;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * In debug the requests go to the test host with the test key.
         */
        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setVersionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder setVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public LUIDGenerator build() {
            if (context == null) {
                throw new IllegalArgumentException("context is necessary");
            }
            if (packageName == null) {
                packageName = context.getPackageName();
            }
            return new LUIDGenerator(this);
        }
    }
}
