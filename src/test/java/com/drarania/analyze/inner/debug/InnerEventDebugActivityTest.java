/*
 * Drives the analytics debug screen through its widgets and checks each effect. Analytics is
 * started first through its provider, because the screen and the stored events depend on it. The
 * test sends an event, expects the crash button to throw out of performClick, and switches the
 * session time to one minute. Setting up the provider again then reads that stored value into
 * CounterHolder.count. tearDown removes the stored time and zeroes the count so later tests start
 * from the default.
 */
package com.drarania.analyze.inner.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.ads.helper.AdUtils;

import com.drarania.analyze.inner.provider.InnerAnalyzeProvider;
import com.minovex.common.analyze.AnalyzeTest;

import counter.CounterHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The analytics debug screen: a test event, the crash test and the one-minute session switch. */
@RunWith(RobolectricTestRunner.class)
public class InnerEventDebugActivityTest {

    @After
    public void tearDown() {
        // sharedPrefs is null when analytics never started, and then there is nothing to remove.
        if (AdUtils.sharedPrefs != null) {
            AdUtils.sharedPrefs.edit().remove("key_analyze_debug_time").commit();
        }
        CounterHolder.count = 0;
    }

    @Test
    public void sendEventCrashTestAndOneMinuteSwitch() throws Exception {
        AnalyzeTest.startAnalytics();
        InnerEventDebugActivity screen = Robolectric.buildActivity(InnerEventDebugActivity.class).setup().get();
        // Taken before the click, so storedEvent ignores events written by earlier setup.
        long since = System.currentTimeMillis();

        screen.eventEditText.setText("debug_test_event");
        screen.sendButton.performClick();
        AnalyzeTest.storedEvent("debug_test_event", null, null, since);

        // the crash test throws on the main thread (recording is CrashCatcherTest's)
        try {
            // The exception escapes performClick on the test thread, so catching it here is what
            // proves the button ran.
            screen.crashButton.performClick();
            fail("the crash test did not throw");
        } catch (ArithmeticException expected) {
        }

        assertEquals("当前未设置，默认时间为30min", screen.timeSettingText.getText().toString());
        screen.timeSwitch.performClick();
        assertTrue(screen.timeSwitch.isChecked());
        // The switch stores "1" under key_analyze_debug_time, which the provider reads at its next
        // start.
        assertEquals("1", AdUtils.getAnalyzeString(screen, "key_analyze_debug_time", ""));
        assertEquals("时间已重置为1min", screen.timeSettingText.getText().toString());

        // at the next start the provider shortens the session timeout to one minute
        Robolectric.setupContentProvider(InnerAnalyzeProvider.class);
        // One minute in milliseconds: 60 * 1000 = 60000.
        assertEquals(60 * 1000, CounterHolder.count);
    }
}
