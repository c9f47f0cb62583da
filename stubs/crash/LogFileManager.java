// Stand-in for the xCrash library's log file manager: keeps the tombstone folder and its newest files.
package crash;

import java.io.File;
import java.util.Arrays;

public class LogFileManager {
    public static final LogFileManager INSTANCE = new LogFileManager();
    public File logDir;
    public int maxFiles;

    public void initialize(String logDir, int javaLimit, int nativeLimit, int anrLimit, int traceLimit,
                           int placeholderCount, int placeholderSize) {
        this.logDir = new File(logDir);
        this.logDir.mkdirs();
        this.maxFiles = javaLimit + nativeLimit + anrLimit + traceLimit;
    }

    /**
     * Deletes the oldest logs beyond the limits given to initialize.
     */
    public void cleanup() {
        File[] files = logDir == null ? null : logDir.listFiles();
        if (files == null || files.length <= maxFiles) {
            return;
        }
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (int i = maxFiles; i < files.length; i++) {
            files[i].delete();
        }
    }
}
