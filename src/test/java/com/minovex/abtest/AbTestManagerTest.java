package com.minovex.abtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.ads.helper.AdUtils;

import com.google.gson.Gson;
import com.minovex.abtest.model.AbFinalData;
import com.minovex.abtest.model.AbInitParams;
import com.minovex.game.mobile.MyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The A/B test values: each experiment's group for this user, from the experiments config. */
@RunWith(RobolectricTestRunner.class)
public class AbTestManagerTest {

    final Gson gson = new Gson();

    static String experiment(String key, String version, String country, String event, String layer) {
        return "{\"key\":\"" + key + "\",\"version\":\"" + version + "\",\"event\":\"" + event
            + "\",\"layer_id\":\"" + layer + "\",\"boundary\":{\"countries\":[" + country + "]},"
            + "\"value\":[{\"tag\":\"A\",\"value\":\"" + key + "-a\"},{\"tag\":\"B\",\"value\":\"" + key + "-b\"}]}";
    }

    static String config() {
        List<String> buckets = new ArrayList<>(Collections.nCopies(100, "\"B\""));
        String country = "\"" + AdUtils.getCountryCode(MyApplication.appContext) + "\"";
        return "{\"layers\":[{\"id\":\"L1\",\"buckets\":" + buckets + "}],\"params\":["
            + experiment("color", "1.0.0", "", "exp_published", "L1") + ","
            + experiment("newer", "99.0.0", "", "exp_published", "L1") + ","
            + experiment("local", "", country, "exp_published", "L1") + ","
            + experiment("elsewhere", "", "\"zz\"", "exp_published", "L1") + ","
            + experiment("draft", "", "", "exp_draft", "L1") + "]}";
    }

    @Test
    public void experimentsPickTheUsersGroupAndFilterByVersionAndCountry() {
        AbFinalData first = AbFinalData.createFromAssetsData(MyApplication.appContext, gson, "user-1", config());
        // every bucket of the layer is group B
        assertEquals("color-b", first.getData().get("color"));
        assertEquals("local-b", first.getData().get("local"));
        // above this app's version, or limited to another country: left out
        assertFalse(first.getData().containsKey("newer"));
        assertFalse(first.getData().containsKey("elsewhere"));
        // not published: its first group's value, untagged
        assertEquals("draft-a", first.getData().get("draft"));
        assertEquals("BB", first.getAbTestTag());

        AbFinalData again = AbFinalData.createFromAssetsData(MyApplication.appContext, gson, "user-1", config());
        assertEquals(first.getData(), again.getData());

        // a server default is merged under the config's values
        AbFinalData merged = AbFinalData.createFrom(gson,
            "{\"data\":{\"color\":\"server\",\"size\":\"server\"}}", gson.toJson(first));
        assertEquals("color-b", merged.getData().get("color"));
        assertEquals("server", merged.getData().get("size"));
    }

    @Test
    public void managerWithoutItsConfigHandsOnNothing() {
        AbFinalData[] handed = {new AbFinalData()};
        AbTestManager.getInstance().init(new AbInitParams()
            .setContext(MyApplication.appContext)
            .setProductionId("puzzle")
            .setGroupId("user-1")
            .setDefaultConfigFileName("abtest/none.json")
            .setRequestCallback(data -> handed[0] = data));
        assertNull(handed[0]);
        assertNull(AbTestManager.getInstance().getFinalData());

        try {
            AbTestManager.getInstance().init(new AbInitParams().setContext(MyApplication.appContext));
            fail("init without a config name and production id");
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("necessary"));
        }
    }
}
