/*
 * Hosts the new-user guide: initView either shows UserGuideDialog or adds NewUserGuideFragment2
 * straight into frag_container. The fragment is kept in secondFragment, a field that
 * DelayedFragmentLoader also checks and fills. While registered with EventBus, from onStart to
 * onDestroy, the activity reloads ads shortly after each PuzzleUpdateEvent, and it loads ads with
 * true on every resume. It implements libGDX's AndroidxFragmentApplication.Callbacks and leaves
 * exit empty.
 */
package com.minovex.game.mobile.fun.userguide;

import android.os.Bundle;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.badlogic.gdx.backends.android.AndroidxFragmentApplication;
import com.minovex.game.mobile.MyApplication;
import com.minovex.game.mobile.base.BaseActivity;
import com.minovex.game.mobile.fun.userguide.fragment.NewUserGuideFragment2;

import app.dialog2.UserGuideDialog;
import app.userguide.UserGuideShowListener;
import app.color.AdsUtil;
import app.common.Prefs;
import app.ui.main.event.PuzzleUpdateEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

//NewUserGuide page
public class NewUserGuideActivity extends BaseActivity implements AndroidxFragmentApplication.Callbacks {

    @BindView(R.id.main_layout)
    public RelativeLayout mPage;

    /**
     * Null until the guide fragment is added; DelayedFragmentLoader reads null here as permission
     * to add one.
     */
    public NewUserGuideFragment2 secondFragment;


    @Override
    public int getLayoutId() {
        return R.layout.activity_newuserguide;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        // The dialog path needs both a stored USER_TYPE of 0, which is also the default when
        // unset, and a FROM extra of exactly 1; USER_TYPE 0 with no FROM extra (-1) takes the else
        // branch.
        if (Prefs.getInt("USER_TYPE", 0) == 0 && this.getIntent().getIntExtra("FROM", -1) == 1) {
            final UserGuideDialog guideDialog = new UserGuideDialog(this);
            // The callback holds this activity. The owner activity and the show listener are both
            // set before show is called.
            guideDialog.callback = new GuideActivityCallback(this);
            guideDialog.setOwnerActivity(this);
            guideDialog.setOnShowListener(new UserGuideShowListener(this));
            guideDialog.show();
        } else {
            // The direct path adds the fragment at once, so a later DelayedFragmentLoader run
            // finds secondFragment set and does nothing.
            secondFragment = NewUserGuideFragment2.newInstance(this.getIntent().getIntExtra("FROM", -1));
            getSupportFragmentManager().beginTransaction().add(R.id.frag_container, secondFragment).commit();
        }


        MyApplication.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 1000);

    }


    /**
     * The user-type dialog's callback: after the dialog fades out it adds the guide to this
     * activity.
     */
    public static class GuideActivityCallback implements UserGuideDialog.GuideCallback {
        public final NewUserGuideActivity activity;

        public GuideActivityCallback(NewUserGuideActivity activity) {
            this.activity = activity;
        }
    }

    @Override
    public void exit() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only here, pairing with the registration in onStart.
        unregisterEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PuzzleUpdateEvent event) {
        // pendingFlag is read when the runnable fires, 100 after the event, not when the event
        // arrives.
        MyApplication.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AdsUtil.loadAds(MyApplication.instance.pendingFlag);
            }
        }, 100);
    }

    @Override
    public void onStart() {
        super.onStart();
        registerEventBus();
    }


    @Override
    public void onResume() {
        super.onResume();
        AdsUtil.loadAds(true);
    }
}
