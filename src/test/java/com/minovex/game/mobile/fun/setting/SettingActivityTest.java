/*
 * Opens the settings hub the way the home tab's settings button does, with FROM=11. It checks that
 * the about, help, feedback and inner-settings rows each start their own screen and leave the hub
 * open. The how-to-play row starts the guide with FROM=2 and finishes the hub. The remove-ads row
 * goes through BillingManager: an unpaid answer changes nothing, while a paid one shows
 * RemoveAdsSuccessDialog, hides the row and its divider, and stores IS_REMOVE_ADS. Each test
 * starts and ends with the preferences cache cleared, and tearDown puts the billing flag back to
 * unpaid.
 */
package com.minovex.game.mobile.fun.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.billing.BillingManager;
import app.common.Prefs;
import app.progress.GamePrefs;
import app.setting.dialog.RemoveAdsSuccessDialog;

import com.android.billingclient.api.BillingClient;
import com.drarania.purchase.PurchaseDispatcher;
import com.minovex.game.mobile.StartTest;
import com.minovex.game.mobile.fun.feedback.FeedbackActivity;
import com.minovex.game.mobile.fun.main.MainActivity;
import com.minovex.game.mobile.fun.setting.settingInner.SettingInnerActivity;
import com.minovex.game.mobile.fun.userguide.NewUserGuideActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The settings hub as the home tab's settings button opens it: its rows and the remove-ads purchase. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() throws Exception {
        // A fresh process: the purchase library's dispatcher is a process-wide singleton whose sku
        // cache would otherwise keep the product details of an earlier test's billing client.
        PurchaseDispatcher.get().getSkuDetailsMap().clear();
        // Cleared here as well as in tearDown, so this class does not rely on the previous test
        // having cleared the cached preferences.
        Prefs.preferences = null;
        StartTest.waitForDatabase();
    }

    @After
    public void tearDown() {
        // Puts back the unpaid answer that removeAdsPaidShowsSuccessHidesRowAndTurnsAdsOff
        // switched on, then asks the manager's shared instance for purchases again under that
        // answer.
        BillingClient.paid = false;
        BillingManager.Holder.INSTANCE.refreshPurchases();
        // Runs what the refresh posted to the main thread while this test's preferences are still
        // cached, before they are dropped below.
        shadowOf(Looper.getMainLooper()).idle();
        // The preferences are cached in a static field: the next test's application starts with its own.
        Prefs.preferences = null;
    }

    /**
     * Opens the hub with the same FROM=11 extra that the home tab's button sends, as the first
     * test checks.
     */
    private static SettingActivity open() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SettingActivity.class);
        intent.putExtra("FROM", 11);
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    /**
     * Returns the intent the row's click recorded as started, or null if the click started
     * nothing.
     */
    private static Intent clicked(SettingActivity settings, View row) {
        row.performClick();
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void homeSettingsButtonOpensSettingsWhoseRowsOpenTheirScreens() throws Exception {
        MainActivity main = StartTest.startMainScreen();
        main.homeFragment.imgSet.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        // 11 marks an opening from the home tab; open() reuses the same value.
        assertEquals(11, intent.getIntExtra("FROM", -1));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();

        assertEquals(AboutActivity.class.getName(), clicked(settings, settings.rlAbout).getComponent().getClassName());
        assertEquals(HelpActivity.class.getName(), clicked(settings, settings.rlHelp).getComponent().getClassName());
        assertEquals(FeedbackActivity.class.getName(), clicked(settings, settings.rlFeedback).getComponent().getClassName());
        assertEquals(SettingInnerActivity.class.getName(), clicked(settings, settings.rlSettings).getComponent().getClassName());
        // None of the four plain rows above finishes the hub.
        assertFalse(settings.isFinishing());
        Intent guide = clicked(settings, settings.rlGuidePlay);
        assertEquals(NewUserGuideActivity.class.getName(), guide.getComponent().getClassName());
        // The guide reads FROM=2 as "How to play" from settings, as opposed to 1 for the first
        // play.
        assertEquals(2, guide.getIntExtra("FROM", -1));
        assertTrue("settings close behind the guide", settings.isFinishing());

        SettingActivity again = open();
        // A separately opened hub, since the first one is already finishing after the guide row.
        again.doneTxt.performClick();
        assertTrue(again.isFinishing());

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        help.imgBack.performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void removeAdsAnsweredUnpaidChangesNothing() {
        SettingActivity settings = open();
        assertEquals(View.VISIBLE, settings.rlRemoveAds.getVisibility());
        settings.rlRemoveAds.performClick();
        // Runs the billing answers posted to the main thread before the results are checked.
        shadowOf(Looper.getMainLooper()).idle();

        // With the unpaid answer, the row stays, no dialog is created, and neither the feature
        // flag nor IS_REMOVE_ADS is set.
        assertEquals(View.VISIBLE, settings.rlRemoveAds.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(GamePrefs.isFeatureEnabled());
        assertFalse(Prefs.getBoolean("IS_REMOVE_ADS", false));
    }

    @Test
    public void removeAdsPaidShowsSuccessHidesRowAndTurnsAdsOff() {
        SettingActivity settings = open();
        assertEquals(View.VISIBLE, settings.rlRemoveAds.getVisibility());
        // Set before the click so the purchase started by it is answered as paid.
        BillingClient.paid = true;
        settings.rlRemoveAds.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowDialog.getLatestDialog() instanceof RemoveAdsSuccessDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, settings.rlRemoveAds.getVisibility());
        assertEquals(View.GONE, settings.removeAdsDividerView.getVisibility());
        // The purchase is stored in the preferences, which is what the fresh hub below reads.
        assertTrue(Prefs.getBoolean("IS_REMOVE_ADS", false));
        assertTrue("ads off, hints unlimited", GamePrefs.isFeatureEnabled());
        // A newly opened hub hides the row from the start, because it reads the stored purchase
        // rather than any state of the first screen.
        assertEquals(View.GONE, open().rlRemoveAds.getVisibility());
    }
}
