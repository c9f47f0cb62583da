/*
 * Checks the crash handling that MyApplication sets up before the tests run. It checks the
 * recorded app id, the tombstone directory, and how the native handler's ANR and crash callbacks
 * write the ad-crash time to Prefs. It also checks that an uncaught Java exception on a worker
 * thread is logged as an analytics crash event. The callbacks are called directly with trace files
 * written into the same log directory.
 */
package com.minovex.game.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.common.Prefs;

import com.minovex.common.analyze.AnalyzeTest;

import crash.CrashState;
import crash.LogFileManager;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xcrash.NativeHandler;

/** MyApplication's crash set-up in attachBaseContext and what its callbacks record. */
@RunWith(RobolectricTestRunner.class)
public class CrashCatcherTest {

    /**
     * Writes a minimal ANR trace in which only the main thread's top frame varies, so a test can
     * choose whether the main thread is in ad code. The nanoTime suffix keeps the two files of one
     * test apart.
     */
    static File trace(File dir, String mainThreadFrame) throws Exception {
        File file = new File(dir, "anr_" + System.nanoTime() + ".xcrash");
        try (FileWriter writer = new FileWriter(file)) {
            // The "main" block comes first and a second thread follows, so a parser has to stop at
            // the next thread header rather than read the whole dump as main.
            writer.write("other threads:\n"
                + "\"main\" prio=5 tid=1 Native\n"
                + "  at " + mainThreadFrame + "\n"
                + "\"Thread-2\" prio=5 tid=2 Waiting\n"
                + "  at java.lang.Object.wait(Native Method)\n");
        }
        return file;
    }

    @Test
    public void setUpAtStartAndAdCrashTime() throws Exception {
        // The crash state must hold the package name and the log directory must already exist as
        // files/tombstones, which shows the set-up ran during application start.
        assertEquals(MyApplication.instance.getPackageName(), CrashState.appId);
        File dir = LogFileManager.INSTANCE.logDir;
        assertEquals("tombstones", dir.getName());
        assertEquals("files", dir.getParentFile().getName());
        assertTrue(dir.isDirectory());

        // an ANR whose main thread is in ad code records the ad-crash time; one elsewhere does not
        NativeHandler handler = NativeHandler.getInstance();
        // Reset to 0 first so the assertions after each callback can tell whether that callback
        // wrote the time.
        Prefs.putLong("LAST_ADS_CRASH_TIME", 0);
        // The main frame is in com.game.board, not ad code, so the stored time must stay 0.
        handler.anrCallback.onCrash(trace(dir, "com.game.board.Board.draw(Board.java:10)").getPath(), null);
        assertEquals(0, Prefs.getLong("LAST_ADS_CRASH_TIME", 0));
        // Taken before the ad-frame callback, so any time that callback stores is at least this
        // value.
        long before = System.currentTimeMillis();
        handler.anrCallback.onCrash(trace(dir, "app.ads.AdHelper.showBanner(AdHelper.java:20)").getPath(), null);
        assertTrue(Prefs.getLong("LAST_ADS_CRASH_TIME", 0) >= before);

        // a native crash always records it
        Prefs.putLong("LAST_ADS_CRASH_TIME", 0);
        // The path only names a file that is never written, so the native callback records the
        // time without reading any trace.
        handler.crashCallback.onCrash(new File(dir, "tombstone.native.xcrash").getPath(), null);
        assertTrue(Prefs.getLong("LAST_ADS_CRASH_TIME", 0) >= before);
    }

    /**
     * The worker throws without a handler of its own, so the exception reaches the default
     * uncaught-exception handler that the application installed.
     */
    @Test
    public void javaCrashOnBackgroundThreadIsRecorded() throws Exception {
        // Analytics must be running before the crash, otherwise the crash event has nowhere to be
        // stored.
        AnalyzeTest.startAnalytics();
        long since = System.currentTimeMillis();
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("crash on a background thread");
        });
        worker.start();
        // join makes sure the thread has died, and so its uncaught handler has run, before the
        // stored events are checked.
        worker.join();
        // Only events stored at or after since count, so events left by earlier tests cannot
        // satisfy the check.
        AnalyzeTest.storedEvent("learnings_activity", "type", "crash", since);
    }
}
