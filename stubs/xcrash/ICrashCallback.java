// Stand-in for xCrash's ICrashCallback (see NativeHandler).
package xcrash;

public interface ICrashCallback {
    void onCrash(String logPath, String emergency) throws Exception;
}
