/*
 * Checks that the app's init content provider is created when the application starts and that it
 * leaves the main thread's handler alone on the Robolectric SDK. The provider is fetched by its
 * authority through the content resolver, so Android must already have made it from the manifest.
 * The handler's callback field is then read through reflection on the platform's ActivityThread.
 */
package com.minovex.fix;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProviderClient;
import android.os.Handler;

import app.game.fix.AnrCallback;

import com.minovex.game.mobile.MyApplication;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ANR-fix hook: made from the manifest at start; from Android O on it leaves the main handler alone. */
@RunWith(RobolectricTestRunner.class)
public class InitContentProviderTest {

    @Test
    public void madeAtStartAndHooksNothingFromO() throws Exception {
        // Acquiring a client by authority only works if the manifest declares a provider under
        // exactly this string, so renaming the authority breaks this line.
        ContentProviderClient client = MyApplication.instance.getContentResolver().acquireContentProviderClient(
            "pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.initcontentprovider");
        // getLocalContentProvider returns the in-process provider object, so the instanceof check
        // proves that this process built InitContentProvider itself.
        assertTrue(client.getLocalContentProvider() instanceof InitContentProvider);

        // ActivityThread and its mH handler are hidden platform members, reachable only by
        // reflection; currentActivityThread is static, hence the null receiver.
        Class<?> activityThread = Class.forName("android.app.ActivityThread");
        Object current = activityThread.getDeclaredMethod("currentActivityThread").invoke(null);
        Field mH = activityThread.getDeclaredField("mH");
        mH.setAccessible(true);
        // mCallback is the hook a Handler consults before handleMessage; an AnrCallback installed
        // there would mean the hook had run.
        Field callback = Handler.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        assertFalse(callback.get(mH.get(current)) instanceof AnrCallback);
    }
}
