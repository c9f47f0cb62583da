/*
 * Drives the app's real start path under Robolectric: SplashActivity is built with setup(), the
 * background database import is awaited, and the intent the splash started is read back and
 * checked. startMainScreen chains these steps to a resumed MainActivity, and the debug tests reuse
 * waitForDatabase and the event-bus reset. Prefs flags choose the path: when privacy consent and
 * first play are already marked false the splash goes to the main screen, and otherwise it shows
 * the privacy dialog and then the tutorial.
 */
package com.minovex.game.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.common.Prefs;
import app.database.DatabaseManager;
import app.ui.main.event.DcCompleteEvent;

import com.minovex.game.mobile.base.widget.BottomTabItemView;
import com.minovex.game.mobile.fun.SplashActivity;
import com.minovex.game.mobile.fun.main.MainActivity;
import com.minovex.game.mobile.fun.userguide.NewUserGuideActivity;
import com.minovex.game.mobile.fun.userguide.dialog.PrivacyDialog;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The program's start as Android runs it: the application, then the launcher SplashActivity, followed to the
 * next screen. Run alone (see README) it prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Polls for at most 600 rounds of 50 ms, about 30 s of real time, because the import runs on
     * another thread. Each round idles the main looper so callbacks the import posts back can run.
     */
    public static void waitForDatabase() throws InterruptedException {
        for (int i = 0; i < 600 && !DatabaseManager.instance.initialized; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails with a message instead of letting later steps time out in a confusing way.
        assertTrue("database ready", DatabaseManager.instance.initialized);
        // Advances the paused main-looper clock by 3 s so delayed posts, such as the splash's
        // timed jump, fire.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    /** Starts the splash and follows it to the activity it starts next. */
    public static Intent followSplash(SplashActivity splash) throws InterruptedException {
        // The splash starts its next screen only after the database is ready and its delay has
        // passed, so this wait must come before reading the started intent.
        waitForDatabase();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("splash started the next screen", next);
        return next;
    }

    public static MainActivity startMainScreen() throws InterruptedException {
        // Must run before any activity is built, so the new screens subscribe to the new bus.
        freshEventBus();
        // Setting both flags to false skips the privacy dialog and the tutorial, which sends the
        // splash to MainActivity.
        Prefs.putBoolean("PRIVACY_SHOW", false);
        Prefs.putBoolean("SP_KEY_USER_FIRST_TIME_PLAY", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = followSplash(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The main screen is built from the splash's own intent, so extras the splash put there,
        // such as CONTAINER_HEIGHT, reach it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        // Lets the fragments' posted and delayed work settle before the test reads the screen.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return main.get();
    }

    /**
     * Earlier tests' screens are never destroyed, so their fragments stay on the static default bus and take
     * this test's posts (an old home page's countdown tick marks and shows its ended event's dialog): each main
     * screen starts on a new bus.
     */
    static void freshEventBus() {
        // Clearing the static defaultInstance field makes the next EventBus.getDefault() build a
        // new bus, and old subscribers stay on the discarded one.
        try {
            Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
            defaultBus.setAccessible(true);
            defaultBus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * No Prefs are set, so the defaults apply and the privacy dialog is shown. Its start button
     * must write PRIVACY_SHOW as false before the splash moves on to the tutorial with FROM set to
     * 1.
     */
    @Test
    public void freshInstallShowsPrivacyThenTutorial() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        PrivacyDialog dialog = (PrivacyDialog) splash.getSupportFragmentManager().findFragmentByTag("PrivacyDialog");
        assertNotNull(dialog);
        dialog.startBtn.performClick();
        assertFalse(Prefs.getBoolean("PRIVACY_SHOW", true));
        Intent next = followSplash(splash);
        assertEquals(NewUserGuideActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("FROM", -1));
    }

    @Test
    public void splashLeftBeforeItsJumpStartsNothing() throws Exception {
        // The same flags as startMainScreen, so without the early destroy the splash would go to
        // the main screen.
        Prefs.putBoolean("PRIVACY_SHOW", false);
        Prefs.putBoolean("SP_KEY_USER_FIRST_TIME_PLAY", false);
        // The database is ready before the splash exists, so the splash's jump depends only on its
        // own timer.
        waitForDatabase();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Leaves the splash before the looper runs its delayed jump. The idle afterwards lets any
        // pending post fire, and none may start an activity.
        splash.pause().stop().destroy();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void returningUserReachesMainScreenWithHomeSelected() throws Exception {
        MainActivity main = startMainScreen();
        // A positive CONTAINER_HEIGHT extra shows the splash measured its layout and passed the
        // size on.
        assertTrue("the splash measured the page", main.getIntent().getIntExtra("CONTAINER_HEIGHT", 0) > 0);
        assertEquals(3, main.bottomTabView.tabItems.size());
        assertTrue(main.bottomTabView.homeTab.selected);
        assertEquals(0, main.viewPager.getCurrentItem());
        // The printout lists each tab with [x] when selected, then every visible, non-empty text
        // on the home page.
        System.out.println("Main screen tabs:");
        for (BottomTabItemView item : main.bottomTabView.tabItems) {
            System.out.println("  [" + (item.selected ? "x" : " ") + "] " + item.labelView.getText());
        }
        System.out.println("Home tab shows:");
        printTexts(main.homeFragment.getView(), "  ");
    }

    @Test
    public void tabClickShowsThatPage() throws Exception {
        MainActivity main = startMainScreen();
        // The collection tab is the third tab, so the pager must move to index 2 and that page's
        // fragment must be resumed.
        main.bottomTabView.collectionTab.performClick();
        assertEquals(2, main.viewPager.getCurrentItem());
        assertTrue(main.bottomTabView.collectionTab.selected);
        assertTrue(main.collectionFragment.isResumed());
    }

    @Test
    public void finishedDailyChallengeSelectsChallengeTab() throws Exception {
        MainActivity main = startMainScreen();
        // The assertion follows post with no looper idle, so the subscriber must run during the
        // post itself. That moves the pager to index 1, the challenge tab.
        EventBus.getDefault().post(new DcCompleteEvent());
        assertEquals(1, main.viewPager.getCurrentItem());
        assertTrue(main.bottomTabView.challengeTab.selected);
    }

    /**
     * Walks the view tree depth first and prints each TextView with text whose own visibility is
     * VISIBLE. The indent stays the same at every depth, and a parent's visibility is not checked.
     */
    static void printTexts(View view, String indent) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
