// Stand-in for the crash callback of the xCrash library (its internals are called here under the crash.* names).
package crash;

public interface CrashCallback extends xcrash.ICrashCallback {
    void onCrash(String logPath, String emergency) throws Exception;
}
