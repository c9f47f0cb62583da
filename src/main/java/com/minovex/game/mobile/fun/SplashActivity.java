/*
 * Shows the splash screen, checks that the device offers an EGL config for OpenGL ES 2, and then
 * moves on to the new-user guide or the main screen. initView either opens the privacy dialog,
 * whose accept listener takes over, or calls jumpToNext at once when the database is already
 * initialized. Otherwise a later StateHolder event on EventBus calls jumpToNext. jumpToNext posts
 * the navigation on the app's main handler with this activity as token, so onDestroy can cancel
 * it. Sticky CounterHolder events show and hide a data-updating dialog in the meantime.
 */
package com.minovex.game.mobile.fun;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import app.ads.helper.AdUtils;
import app.common.Prefs;
import app.screen.AdsInitializer;
import app.database.DatabaseManager;
import app.model.CounterHolder;
import app.model.StateHolder;
import app.splash.SplashPrivacyListener;
import app.dialog2.DataUpdatingDialog;
import app.color.EventUpdater;
import app.color.ScreenUtils;

import com.minovex.game.mobile.MyApplication;
import com.minovex.game.mobile.base.BaseActivity;
import com.minovex.game.mobile.fun.main.MainActivity;
import com.minovex.game.mobile.fun.userguide.NewUserGuideActivity;
import com.minovex.game.mobile.fun.userguide.dialog.PrivacyDialog;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class SplashActivity extends BaseActivity {

    /**
     * Read from the launching intent; a positive value stretches the minimum splash time from 1500
     * to 2000 ms and is passed on to MainActivity.
     */
    public int notificationId = 0;
    /**
     * Set when the privacy dialog opens; while it is true, StateHolder events do not start
     * navigation.
     */
    public boolean privacyShowing = false;
    public long startTime2 = System.currentTimeMillis();
    /**
     * Created when a CounterHolder count is 0, and dismissed on count 1 or in onDestroy.
     */
    public DataUpdatingDialog loadingDialog;
    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        startTime2 = System.currentTimeMillis();
        AdsInitializer.getInstance().initState = 1;
        //有些应用的第一个界面可能不是splash页，不需要特殊处理，直接关闭当前splash页
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            // Only a launcher MAIN intent on a non-root splash is finished; any other entry goes
            // on with the normal start-up.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        AdUtils.traceCount("grt_3r_enter_app7", 7);
        registerEventBus();
        // Asks EGL for configs with at least 4 bits each of red, green and blue and renderable
        // type 4, the OpenGL ES 2 bit, then terminates the display; only the match count in
        // numConfig is used.
        EGL10 egl10 = (EGL10) EGLContext.getEGL();
        Context context = getApplicationContext();
        EGLDisplay eglDisplay = egl10.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl10.eglInitialize(eglDisplay, new int[2]);
        int[] attrList = new int[]{EGL10.EGL_RED_SIZE, 4, EGL10.EGL_GREEN_SIZE, 4, EGL10.EGL_BLUE_SIZE, 4, EGL10.EGL_RENDERABLE_TYPE, 4, EGL10.EGL_NONE};
        EGLConfig[] eglConfigs = new EGLConfig[10];
        int[] numConfig = new int[1];
        egl10.eglChooseConfig(eglDisplay, attrList, eglConfigs, 10, numConfig);
        egl10.eglTerminate(eglDisplay);

        // With no matching config the device is treated as unsupported, so a message is shown and
        // the splash closes.
        if (!(numConfig[0] > 0)) {
            Toast.makeText(ScreenUtils.getAppContext(), R.string.device_not_support, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        notificationManagerCompat.areNotificationsEnabled();
        String from = getIntent().getStringExtra("from");
        notificationId = getIntent().getIntExtra("notificationId", 0);
        TextUtils.isEmpty(from);
        // PRIVACY_SHOW defaults to true, so a first launch shows the dialog and leaves navigation
        // to its accept listener; if neither branch runs, navigation waits for a StateHolder
        // event.
        if (MyApplication.instance != null && Prefs.getBoolean("PRIVACY_SHOW", true)) {
            ScreenUtils.init(MyApplication.instance);
            privacyShowing = true;
            PrivacyDialog dialog = new PrivacyDialog();
            dialog.acceptListener = new SplashPrivacyListener(this);
            dialog.show(getSupportFragmentManager(), "PrivacyDialog");
        } else if (DatabaseManager.instance.initialized) {
            jumpToNext();
        }
    }

    /**
     * Waits out the rest of the minimum splash time, clamped to 10..3000 ms: with notificationId 0
     * and 400 ms already elapsed the delay is 1500 - 400 = 1100 ms, and with 1600 ms elapsed the
     * -100 becomes 10. The delay goes above 3000 only if the clock moved back.
     */
    public final void jumpToNext() {
        long delta = (notificationId > 0 ? 2000 : 1500) - (System.currentTimeMillis() - startTime2);
        delta = delta < 10 ? 10 : delta;
        delta = delta > 3000 ? 3000 : delta;
        MyApplication.mainHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                ScreenUtils.saveHeadHeight(SplashActivity.this);
                // The first-play flag defaults to true, so new users go to the guide with FROM 1;
                // others go to MainActivity with the notification id and a height measured from
                // llPage.
                if (Prefs.getBoolean("SP_KEY_USER_FIRST_TIME_PLAY", true)) {
                    Intent intent = new Intent(SplashActivity.this, NewUserGuideActivity.class);
                    intent.putExtra("FROM", 1);
                    SplashActivity.this.startActivity(intent);
                } else {
                    EventUpdater.isEventActive();
                    int containerHeight = ScreenUtils.getBottomOffset(findViewById(R.id.llPage), getResources());
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    intent.putExtra("notificationId", notificationId);
                    intent.putExtra("CONTAINER_HEIGHT", containerHeight);
                    SplashActivity.this.startActivity(intent);
                }
                finish();
                overridePendingTransition(0, 0);
            }
        }, SplashActivity.this, SystemClock.uptimeMillis() + delta);
    }

    @Override
    public void onDestroy() {
        // Drops the pending navigation runnable, posted with this activity as token, so a
        // destroyed splash does not start the next screen later.
        MyApplication.mainHandler.removeCallbacksAndMessages(SplashActivity.this);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        unregisterEventBus();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StateHolder stateHolder) {
        if (!privacyShowing) {
            jumpToNext();
        }
    }

    /**
     * Sticky, so the last CounterHolder posted before registerEventBus is still delivered; count 0
     * opens the loading dialog, 1 dismisses it, and other counts are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(CounterHolder counterHolder) {
        if (counterHolder.count == 0) {
            loadingDialog = new DataUpdatingDialog(SplashActivity.this);
            loadingDialog.show();
        }else if (counterHolder.count == 1){
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }
}
