/*
 * Shared base for AppCompat screens. onCreate ensures global singletons exist, starts ads once per
 * process and enters immersive full-screen, then inflates and ButterKnife-binds the subclass
 * layout and calls initView. Last, it may send one analytics event when the first SplashActivity
 * has not yet been created. onDestroy releases the binding under the same non-zero layout check
 * used to create it.
 */
package com.minovex.game.mobile.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.minovex.common.analyze.Analyze;
import com.minovex.game.mobile.MyApplication;
import com.minovex.game.mobile.fun.SplashActivity;

import app.common.startup.AppBootstrap;
import app.screen.AdsInitializer;
import app.color.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends AppCompatActivity {

    public long startTime;
    public Unbinder unbinder;
    public Context activityContext;

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void initView(Bundle savedInstanceState);

    public void registerEventBus(){
        // Guarded by isRegistered because EventBus rejects a second registration of the same
        // subscriber; both helpers are safe to call repeatedly.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterEventBus(){
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    @SuppressLint("ResourceType")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only while MyApplication.instance is null, setting it and initialising ScreenUtils
        // and AppBootstrap; if the application is of another class, the ClassCastException is
        // ignored and instance stays null.
        if (MyApplication.instance == null){
            try {
                MyApplication application = (MyApplication) this.getApplication();
                if (application != null){
                    MyApplication.instance = application;
                    ScreenUtils.init(application);
                    AppBootstrap.init(application);
                }
            } catch (ClassCastException ignored) {

            }
        }
        // initState is set to 1 even when init throws, so initialisation is attempted at most once
        // and later activities skip it.
        if(AdsInitializer.getInstance().initState == -1){
            try {
                AdsInitializer.getInstance().init(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            AdsInitializer.getInstance().initState = 1;
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        activityContext = this;
        startTime = System.currentTimeMillis();
        // A subclass returning 0 gets no content view, no binding and no initView call, and
        // unbinder stays null; onDestroy repeats this check for that reason.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            unbinder = ButterKnife.bind(this, getWindow().getDecorView());
            initView(savedInstanceState);
        }
        // Example: if the first activity created is not a SplashActivity, portalCount is 0 and
        // portalOpened false, so process_portal with portal=restore is sent once. After a splash
        // has been counted, nothing is sent.
        final boolean FA = this instanceof SplashActivity;
        try {
            if(FA)ScreenUtils.portalCount++;
            if (ScreenUtils.portalCount==0&&!ScreenUtils.portalOpened){
                Bundle b = new Bundle();
                b.putString("portal","restore");
                Analyze.trackUI("process_portal",b);
                ScreenUtils.portalOpened=true;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getLayoutId() != 0){
            unbinder.unbind();
        }
        // From here on, startTime holds the activity's lifetime in milliseconds rather than a
        // timestamp.
        startTime = System.currentTimeMillis() - startTime;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean focus) {
        super.onWindowFocusChanged(focus);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

}
