/*
 * Reaches the about screen the way a user does: it clicks the about row of the settings hub and
 * builds the activity from the intent that row started. It then checks the shown version. With no
 * browser installed, a policy link click must end in the no-browser toast and start nothing. Once
 * a fake browser for https links is registered, the terms link must start an ACTION_VIEW intent
 * for the terms page address.
 */
package com.minovex.game.mobile.fun.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import app.common.Prefs;

import com.minovex.game.mobile.StartTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

/** The about screen: version and the two policy links. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Before
    public void setUp() throws Exception {
        StartTest.waitForDatabase();
    }

    @After
    public void tearDown() {
        // The preferences are cached in a static field: the next test's application starts with its own.
        Prefs.preferences = null;
    }

    @Test
    public void linksOpenTheBrowserOrTellThereIsNone() {
        Application app = RuntimeEnvironment.getApplication();
        // With activity checking on, a startActivity whose intent no installed activity resolves
        // throws ActivityNotFoundException, as on a device, instead of being recorded. Without it,
        // the first link click would be recorded as started and no toast would appear.
        shadowOf(app).checkActivities(true);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.rlAbout.performClick();
        // Built from the intent the about row started, so the screen gets whatever extras that row
        // puts in.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("v4.0.2", about.versionTxt.getText().toString());

        about.privacyTv.performClick();
        assertEquals(app.getString(R.string.no_browser_error), ShadowToast.getTextOfLatestToast());
        // The failed link start leaves nothing recorded as started.
        assertNull(shadowOf(about).getNextStartedActivity());

        // The package and class are made up; all that matters is that the package manager can
        // resolve a VIEW intent for an https address to some activity.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // An implicit startActivity adds the DEFAULT category to the intent, so a filter without
        // it would not match and the link would still find no browser.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);

        // The browser is now registered, so this link resolves and is recorded instead of ending
        // in a toast.
        about.termsTv.performClick();
        Intent opened = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://policies.example/tos.html"), opened.getData());
    }
}
