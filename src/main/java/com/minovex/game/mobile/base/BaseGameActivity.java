/*
 * Base for libGDX-backed screens built on PatchedAndroidApplication. It enters immersive
 * full-screen, inflates the subclass layout, binds it with ButterKnife and calls initView, and
 * unbinds in onDestroy.
 */
package com.minovex.game.mobile.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseGameActivity extends PatchedAndroidApplication {

    public long startTime;
    public Unbinder unbinder;

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void initView(Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        startTime = System.currentTimeMillis();
        // Unlike BaseActivity there is no zero check, so getLayoutId must return a real layout;
        // onDestroy calls unbind on the unbinder set here with no null check.
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this, getWindow().getDecorView());
        initView(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        // startTime now holds the lifetime in milliseconds.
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
        // Don't bother to proceed if focus wasn't gained.
        if (!focus)
            return;

        // The flags are re-applied only on focus gain, restoring immersive mode after system UI or
        // another window took focus.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
