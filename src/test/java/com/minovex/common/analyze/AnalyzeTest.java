package com.minovex.common.analyze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentProviderClient;

import analyze.EventManager2;
import analyze.core.AnalyticsManager;

import com.drarania.analyze.inner.provider.InnerAnalyzeProvider;
import com.drarania.learningsanalyze.repository.database.Database;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.minovex.game.mobile.MyApplication;
import com.minovex.game.mobile.StartTest;
import com.minovex.game.mobile.fun.setting.SettingActivity;

import entity.EventEntity2;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Events the program tracks reach the analyze events table. */
@RunWith(RobolectricTestRunner.class)
public class AnalyzeTest {

    /**
     * The stored event with this name (and param key=value when key is given) written at or after
     * since; waits for the database thread.
     */
    public static JSONObject storedEvent(String name, String key, String value, long since) throws Exception {
        for (int i = 0; i < 200; i++) {
            List<EventEntity2> events = CompletableFuture.supplyAsync(
                () -> EventManager2.eventDao.loadEvents(), Database.ioExecutor).get();
            for (EventEntity2 event : events) {
                JSONObject data = new JSONObject(event.data);
                if (event.timestamp >= since && name.equals(data.getString("name"))
                        && (key == null || value.equals(data.getJSONObject("params").optString(key)))) {
                    return data;
                }
            }
            Thread.sleep(50);
        }
        fail("no stored event " + name + " " + key + "=" + value);
        return null;
    }

    /**
     * Android makes the manifest's InnerAnalyzeProvider at process start; Robolectric makes a
     * manifest provider when its authority is first resolved, which this does.
     */
    public static InnerAnalyzeProvider startAnalytics() {
        ContentProviderClient client = MyApplication.instance.getContentResolver().acquireContentProviderClient(
            "pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.inneranalyzeprovider");
        return (InnerAnalyzeProvider) client.getLocalContentProvider();
    }

    @Test
    public void screenEventIsStoredFromTheProviderStart() throws Exception {
        assertTrue(startAnalytics() instanceof InnerAnalyzeProvider);
        assertTrue(AnalyticsManager.getInstance().initialized);
        StartTest.waitForDatabase();

        // a process restored into a screen other than the splash tracks process_portal=restore
        long since = System.currentTimeMillis();
        Robolectric.buildActivity(SettingActivity.class).setup();
        JSONObject event = storedEvent("process_portal", "portal", "restore", since);
        assertEquals("restore", event.getJSONObject("params").getString("portal"));

        // a key and value tracked by a screen are stored as its param
        Analyze.trackUI("scr_game", "level_stage", "0:1");
        storedEvent("scr_game", "level_stage", "0:1", since);
        // and handed to the analytics service the application's start set up
        assertEquals("scr_game", FirebaseAnalytics.getInstance(MyApplication.instance).lastEventName);

        // the built-in module names are reserved
        try {
            Analyze.trackUI("learnings_activity");
            fail("a built-in event name was accepted");
        } catch (RuntimeException expected) {
        }
    }
}
