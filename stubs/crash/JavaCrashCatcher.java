// Stand-in for the xCrash library's Java crash handler: writes an uncaught exception to the log folder,
// tells the callback, then hands the exception on to the handler that was there before.
package crash;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

public class JavaCrashCatcher implements Thread.UncaughtExceptionHandler {
    public static final JavaCrashCatcher INSTANCE = new JavaCrashCatcher();
    public String logDir;
    public CrashCallback callback;
    public Thread.UncaughtExceptionHandler previous;

    public void initialize(Context context, int pid, String processName, String appId, String appVersion, String logDir,
                           boolean rethrow, int logcatSystemLines, int logcatEventsLines, int logcatMainLines,
                           boolean dumpFds, boolean dumpNetwork, CrashCallback callback) {
        this.logDir = logDir;
        this.callback = callback;
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        File log = new File(logDir, "tombstone_" + System.currentTimeMillis() + ".java.xcrash");
        try (PrintWriter writer = new PrintWriter(new FileWriter(log))) {
            throwable.printStackTrace(writer);
            writer.flush();
            callback.onCrash(log.getAbsolutePath(), null);
        } catch (Exception ignored) {
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
