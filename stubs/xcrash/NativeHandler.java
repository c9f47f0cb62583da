// Stand-in for xCrash's NativeHandler (com.iqiyi.xcrash:xcrash-android-lib 3.0.0), the one call
// MyApplication makes. Native crash capture needs libxcrash.so, so initialize only keeps the two
// callbacks, as xCrash does for its native side to call with a tombstone, and reports success (0).
package xcrash;

import android.content.Context;

public class NativeHandler {
    private static final NativeHandler INSTANCE = new NativeHandler();

    public ICrashCallback crashCallback;
    public ICrashCallback anrCallback;

    public static NativeHandler getInstance() {
        return INSTANCE;
    }

    public int initialize(Context ctx, ILibLoader libLoader, String appId, String appVersion, String logDir,
                          boolean crashEnable, boolean crashRethrow, int crashLogcatSystemLines,
                          int crashLogcatEventsLines, int crashLogcatMainLines, boolean crashDumpElfHash,
                          boolean crashDumpMap, boolean crashDumpFds, boolean crashDumpNetworkInfo,
                          boolean crashDumpAllThreads, int crashDumpAllThreadsCountMax,
                          String[] crashDumpAllThreadsWhiteList, ICrashCallback crashCallback,
                          boolean anrEnable, boolean anrRethrow, boolean anrCheckProcessState,
                          int anrLogcatSystemLines, int anrLogcatEventsLines, int anrLogcatMainLines,
                          boolean anrDumpFds, boolean anrDumpNetworkInfo, ICrashCallback anrCallback) {
        this.crashCallback = crashCallback;
        this.anrCallback = anrCallback;
        return 0;
    }
}
