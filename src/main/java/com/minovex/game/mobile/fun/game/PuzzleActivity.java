/*
 * Hosts one puzzle screen. Static launchers pack a PuzzleFileBean and launch flags into an Intent
 * and start this activity through a shared one-second throttle, some for a result with request
 * code 1000 and some without. On first creation initView builds a LevelInfo from that bean, or
 * from the last played stage when no bean was passed, and hands it with the other extras to a new
 * PuzzleFragment added to frag_container. After recreation it reuses the fragment already in the
 * container. Back presses go to that fragment, and backToCollection and backToMain end the screen,
 * the first with an OK result.
 */
package com.minovex.game.mobile.fun.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.common.Prefs;
import app.ui.event.viewmodel.EventStateViewModel;
import app.progress.StageRepository;
import app.render.RenderController;
import app.color.AdsUtil;
import app.color.ScreenUtils;

import app.ads.helper.AdUtils;

import com.badlogic.gdx.backends.android.AndroidxFragmentApplication;
import com.minovex.game.mobile.MyApplication;
import com.minovex.game.mobile.base.BaseActivity;
import com.minovex.game.mobile.bean.LevelInfo;
import com.minovex.game.mobile.bean.PuzzleFileBean;
import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class PuzzleActivity extends BaseActivity implements AndroidxFragmentApplication.Callbacks {
    /**
     * Time in milliseconds of the last launch the throttle accepted, shared by every launcher in
     * the process. It starts at 0, so the first launch always passes.
     */
    public static long lastClickTime;
    public static final int INITIAL_VALUE;
    /**
     * Set in initView, either to the newly added fragment or to the one found in the container
     * after recreation. When it is null, onBackPressed just finishes.
     */
    public PuzzleFragment fragment;
    /**
     * Read from the CONTAINER_HEIGHT extra, with 0 if absent, but only on first creation; after
     * recreation it stays 0.
     */
    public int containerHeight = 0;
    /**
     * Filled in initView and passed to the fragment under the FILE_BEAN argument key.
     */
    public LevelInfo levelInfo = new LevelInfo();
    public FragmentHolder fragmentHolder;

    static {
        INITIAL_VALUE = 0;
    }

    /**
     * Challenge launch: entrance type 2 plus the challenge year, started for a result.
     */
    public static void startChallenge(
            Activity activity,
            PuzzleFileBean puzzleFileBean,
            int challengeYear,
            boolean isCompleted,
            String from,
            int containerHeight) {
        Intent intent = new Intent(activity, PuzzleActivity.class);
        intent.putExtra("FILE_BEAN", puzzleFileBean);
        intent.putExtra("IS_COMPLETED", isCompleted);
        intent.putExtra("FROM", from);
        intent.putExtra("GAME_ENTRANCE_TYPE", 2);
        intent.putExtra("CHALLENGE_YEAR", challengeYear);
        intent.putExtra("CONTAINER_HEIGHT", containerHeight);
        startActivityForResultThrottled(activity, intent, 1000);
    }

    /**
     * Event launch: the event id is read from EventStateViewModel.currentEventId at call time, not
     * passed in.
     */
    public static void startEvent(
            Activity activity,
            PuzzleFileBean puzzleFileBean,
            boolean isFinalEventStage,
            String from,
            int gameEntranceType,
            int containerHeight) {
        Intent intent = new Intent(activity, PuzzleActivity.class);
        intent.putExtra("FILE_BEAN", puzzleFileBean);
        intent.putExtra("IS_FINAL_EVENT_STAGE", isFinalEventStage);
        intent.putExtra("FROM", from);
        intent.putExtra("GAME_ENTRANCE_TYPE", gameEntranceType);
        intent.putExtra("EVENT_ID", EventStateViewModel.currentEventId);
        intent.putExtra("CONTAINER_HEIGHT", containerHeight);
        // Entrance type 8 starts without a result, so the caller's onActivityResult is not called
        // for it. Every other type uses request code 1000.
        if (gameEntranceType != 8) {
            startActivityForResultThrottled(activity, intent, 1000);
        } else {
            startActivityThrottled(activity, intent);
        }
    }

    /**
     * Entrance type 1, started for a result.
     */
    public static void startCompletedPuzzle(
            Activity activity, PuzzleFileBean puzzleFileBean, boolean isCompleted, String from, int containerHeight) {
        Intent intent = new Intent(activity, PuzzleActivity.class);
        intent.putExtra("FILE_BEAN", puzzleFileBean);
        intent.putExtra("IS_COMPLETED", isCompleted);
        intent.putExtra("FROM", from);
        intent.putExtra("GAME_ENTRANCE_TYPE", 1);
        intent.putExtra("CONTAINER_HEIGHT", containerHeight);
        startActivityForResultThrottled(activity, intent, 1000);
    }

    /**
     * Sets no GAME_ENTRANCE_TYPE, so initView reads the default 0.
     */
    public static void startPuzzle(
            Activity activity, PuzzleFileBean puzzleFileBean, boolean isCompleted, String from, int containerHeight) {
        Intent intent = new Intent(activity, PuzzleActivity.class);
        intent.putExtra("FILE_BEAN", puzzleFileBean);
        intent.putExtra("IS_COMPLETED", isCompleted);
        intent.putExtra("FROM", from);
        intent.putExtra("CONTAINER_HEIGHT", containerHeight);
        startActivityForResultThrottled(activity, intent, 1000);
    }

    public static void startWithEntrance(
            Activity activity, PuzzleFileBean puzzleFileBean, boolean isCompleted, String from, boolean isNewer, int containerHeight) {
        Intent intent = new Intent(activity, PuzzleActivity.class);
        intent.putExtra("FILE_BEAN", puzzleFileBean);
        intent.putExtra("IS_COMPLETED", isCompleted);
        intent.putExtra("FROM", from);
        // isNewer selects entrance type 3, otherwise 4. This launcher starts without a result.
        intent.putExtra("GAME_ENTRANCE_TYPE", isNewer ? 3 : 4);
        intent.putExtra("CONTAINER_HEIGHT", containerHeight);
        startActivityThrottled(activity, intent);
    }

    public static void restartPuzzle(Activity activity, PuzzleFileBean puzzleFileBean, boolean isCompelted, String from, int containerHeight) {
        Intent intent = new Intent(activity, PuzzleActivity.class);
        intent.putExtra("FILE_BEAN", puzzleFileBean);
        intent.putExtra("IS_COMPLETED", isCompelted);
        intent.putExtra("FROM", from);
        // Only this launcher sets CLEAR_HISTORY; initView forwards it to the fragment, and every
        // other launcher gets false. The entrance type is left at 0.
        intent.putExtra("CLEAR_HISTORY", true);
        intent.putExtra("CONTAINER_HEIGHT", containerHeight);
        startActivityForResultThrottled(activity, intent, 1000);
    }

    // Returns false when called again within one second of the last accepted call
    public static boolean isNotRapidClick() {
        long time = System.currentTimeMillis();
        // A call is rejected only when the clock moved forward by less than 1000 ms. If the clock
        // reads the same as lastClickTime or earlier, the call is accepted and the window
        // restarts. Example: after an accepted call at 10000, a call at 10800 returns false, and
        // one at 11000 (a gap of exactly 1000) returns true.
        if (time > lastClickTime && time - lastClickTime < 1000) {
            return false;
        }
        // Only accepted calls move the window, so a burst of rejected taps does not extend it.
        lastClickTime = time;
        return true;
    }

    /**
     * A throttled launch is dropped silently; the caller is not told whether the activity started.
     */
    public static void startActivityThrottled(Activity activity, Intent intent) {
        if (isNotRapidClick()) {
            activity.startActivity(intent);
        }
    }

    public static void startActivityForResultThrottled(Activity activity, Intent intent, int requestCode) {
        if (isNotRapidClick()) {
            activity.startActivityForResult(intent, requestCode);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_puzzle;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.frag_container);
        // On recreation the fragment manager restores the fragment it already has, so nothing is
        // added and this.fragment is looked up from the container instead.
        if (savedInstanceState == null) {
            // Launched with a bean: its category title, name, level, stage and month go into
            // levelInfo, and getAssociateCat() must not return null here or this throws. The
            // finished flag comes from IS_COMPLETED, which defaults to false.
            if (getIntent().hasExtra("FILE_BEAN")) {
                PuzzleFileBean puzzleFileBean = (PuzzleFileBean) getIntent().getSerializableExtra("FILE_BEAN");
                levelInfo.setTitle(puzzleFileBean.getAssociateCat().getCategoryTitle());
                levelInfo.setName(puzzleFileBean.getName());
                levelInfo.setLevel(puzzleFileBean.getLevel());
                levelInfo.setStage(puzzleFileBean.getStage());
                levelInfo.setMonth(puzzleFileBean.getMonth());
                levelInfo.setFinished(getIntent().getBooleanExtra("IS_COMPLETED", false));
            } else {
                // No bean: resume the last played stage from StageRepository. If none is stored,
                // use level 0, stage 0, unfinished, with no name set.
                StageEntity entity = StageRepository.getInstance().getLastPlayedStage();
                if (entity == null) {
                    levelInfo.setTitle(AdUtils.getDifficultyName(0));
                    levelInfo.setLevel(0);
                    levelInfo.setStage(0);
                    levelInfo.setFinished(false);
                } else {
                    levelInfo.setTitle(AdUtils.getDifficultyName(entity.level));
                    levelInfo.setLevel(entity.level);
                    levelInfo.setStage(entity.stage);
                    levelInfo.setFinished(entity.isCompleted);
                    levelInfo.setName(entity.name);
                }
            }
            containerHeight = getIntent().getIntExtra("CONTAINER_HEIGHT", 0);
            LevelInfo levelInfo = this.levelInfo;
            boolean clearHistory = getIntent().getBooleanExtra("CLEAR_HISTORY", false);
            int gameEntranceType = getIntent().getIntExtra("GAME_ENTRANCE_TYPE", 0);
            int challengeEntranceYear = getIntent().getIntExtra("CHALLENGE_YEAR", 0);
            String from = getIntent().getStringExtra("FROM");
            // -1 means no event; only startEvent sets EVENT_ID.
            long eventId = getIntent().getLongExtra("EVENT_ID", -1);
            int containerHeight = this.containerHeight;
            PuzzleFragment fragment = new PuzzleFragment();
            Bundle args = new Bundle();
            // The FILE_BEAN argument holds the LevelInfo built above, not the PuzzleFileBean from
            // the Intent, so the fragment must read it as a LevelInfo.
            args.putSerializable("FILE_BEAN", levelInfo);
            args.putBoolean("CLEAR_HISTORY", clearHistory);
            args.putInt("GAME_ENTRANCE_TYPE", gameEntranceType);
            args.putInt("CHALLENGE_YEAR", challengeEntranceYear);
            args.putString("FROM", from);
            args.putLong("EVENT_ID", eventId);
            args.putInt("CONTAINER_HEIGHT", containerHeight);
            fragment.setArguments(args);
            this.fragment = fragment;
            // commit() schedules the add, so this.fragment is assigned before the fragment is
            // actually attached.
            getSupportFragmentManager().beginTransaction().add(R.id.frag_container, this.fragment).commit();
        } else {
            // Returns null if the container holds no fragment, which leaves onBackPressed to call
            // finish().
            this.fragment = (PuzzleFragment) getSupportFragmentManager().findFragmentById(R.id.frag_container);
        }

        // Runs on both creation paths. The render debugMode flag follows the
        // SP_USE_LIGHT_IN_RELAX_MODE preference, which is false when unset.
        ScreenUtils.init(MyApplication.instance);
        RenderController.instance.debugMode = Prefs.getBoolean("SP_USE_LIGHT_IN_RELAX_MODE", false);
        // The head height is saved 500 ms after initView, on the main handler, using this
        // activity.
        MyApplication.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PuzzleActivity activity = PuzzleActivity.this;
                if (activity != null) {
                    ScreenUtils.saveHeadHeight(activity);
                }

            }
        }, 500L);
    }

    @Override
    public void onBackPressed() {
        // Any exception from goBack is printed and the activity finishes anyway, so a failing
        // goBack still closes the screen.
        try {
            if (fragment != null)
                fragment.goBack();
            else
                finish();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ads are requested on every resume, including the first.
        AdsUtil.loadAds(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Override this callback to be notified when there was user interaction with the Activity. This
     * is also called for keys, trackball events, etc.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // fragmentHolder must be a PuzzleFragment, because the cast fails for any other
        // FragmentHolder. Every touch or key restarts the fragment's hint timer and calls
        // onGameResume.
        if (fragmentHolder != null) {
            PuzzleFragment puzzleFragment = (PuzzleFragment) fragmentHolder;
            puzzleFragment.restartHintTimer();
            puzzleFragment.onGameResume();
        }
    }

    /**
     * Exit hook from the libGDX fragment callbacks. It does nothing here, so such a request leaves
     * the activity open.
     */
    @Override
    public void exit() {

    }

    /**
     * Returns to the collection screen: the result carries the stage and IS_COLLECTION.
     */
    public void backToCollection(int level, int stage) {
        // Reaches the caller's onActivityResult only when the screen was started for a result
        // (request code 1000). LEVEL and STAGE are the values passed in.
        Intent intent = new Intent();
        intent.putExtra("LEVEL", level);
        intent.putExtra("STAGE", stage);
        intent.putExtra("IS_COLLECTION", true);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Returns to the main screen without a result.
     */
    public void backToMain() {
        // No result is set, so a caller that started this screen for a result gets
        // RESULT_CANCELED.
        finish();
    }

    /**
     * Holders are cast straight to PuzzleFragment.
     */
    public interface FragmentHolder {
        /**
         * Called on every user interaction with the activity.
         */
        void onGameResume();
    }
}
