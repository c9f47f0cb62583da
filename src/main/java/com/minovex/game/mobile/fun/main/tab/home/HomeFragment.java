/*
 * Drives the home tab. It shows the daily challenge card, an optional timed-event card with two
 * looping clock animations, and the buttons that start or continue puzzles in either fixed-level
 * or free mode. setupViews wires the listeners that need no stored state and registers with
 * EventBus. onResume then reads the event DAO, stage DAO, StageRepository and Prefs to decide
 * which buttons and labels appear, and installs the click handlers that depend on saved progress.
 * currentEvent and currentStage are shared fields: onResume and the EventBus handlers refresh
 * them, while clock-loop listeners, the timer tick and click handlers read them later. Event-end
 * handling passes through checkEventEnd, shouldShowEventEnded and markEventEnded, which gate the
 * end dialog per event and persist the ended status.
 */
package com.minovex.game.mobile.fun.main.tab.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.minovex.game.mobile.MyApplication;
import com.minovex.game.mobile.bean.CategoryBean;
import com.minovex.game.mobile.bean.PuzzleFileBean;
import com.minovex.game.mobile.bean.PuzzleThumbNoAnimation;
import com.minovex.game.mobile.bean.PuzzleThumbWithProgress;
import com.minovex.game.mobile.data.entity.EventEntity;
import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.fun.event.EventAchieveActivity;
import com.minovex.game.mobile.fun.event.EventActivity;
import com.minovex.game.mobile.fun.game.PuzzleActivity;
import com.minovex.game.mobile.fun.main.MainActivity;
import com.minovex.game.mobile.fun.main.tab.home.dialog.NewGameDialog;
import com.minovex.game.mobile.fun.setting.SettingActivity;
import com.minovex.game.mobile.widget.GradientTextView;
import com.minovex.game.mobile.widget.ProgressTextView;
import com.minovex.game.mobile.widget.PuzzleThumbViewNoAnimation;

import app.ads.helper.AdUtils;
import app.base.BaseFragment;
import app.widget.DebouncedClickListener;
import app.color.CountdownUtil;
import app.color.EventUpdater;
import app.color.LevelSelector;
import app.color.PuzzleJsonParser;
import app.color.PuzzleParser;
import app.color.ScreenUtils;
import app.color.StageUtils;
import app.color.TranslationUtil;
import app.color.VersionUtil;
import app.common.Prefs;
import app.database.DatabaseManager;
import app.stage.dao.StageDaoImpl;
import app.model.TextHolder;
import app.model.TimestampHolder;
import app.progress.GamePrefs;
import app.progress.StageRepository;
import app.progress.TrophyHelper;
import app.dialog2.CongratsDialog;
import app.dialog2.HintAwardDialog;
import app.event.dialog.EventEndDialog;
import app.event.dialog.EventNoticeDialog;
import app.ui.main.event.ChallengeRefreshEvent;
import app.ui.main.event.DateChangeEvent;
import app.ui.main.event.DcCompleteEvent;
import app.ui.main.event.ProgressChangeEvent;
import app.home.listener.HomeActionListener;
import app.home.listener.HomeNavListener;
import app.home.listener.HomeRemoveWarningListener;
import app.home.dialog.RemoveWarningDialog;
import app.setting.dialog.ModeChangeTipsDialog;

import org.threeten.bp.LocalDate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class HomeFragment extends BaseFragment {
    @BindView(R.id.lottie_top_clock)
    public LottieAnimationView lottieTopClock;
    @BindView(R.id.lottie_bottom_clock)
    public LottieAnimationView lottieBottomClock;
    @BindView(R.id.tv_top_clock)
    public TextView tvTopClock;
    @BindView(R.id.img_event_complete)
    public ImageView imgEventCompleted;
    @BindView(R.id.img_event)
    public ImageView imgEventNotice;
    @BindView(R.id.ll_switch_mode)
    public LinearLayout llSwitchMode;
    @BindView(R.id.img_switch_mode)
    public ImageView imgSwitchMode;
    @BindView(R.id.ll_event)
    public LinearLayout llEvent;
    @BindView(R.id.tv_event_name)
    public TextView tvEventName;
    @BindView(R.id.tv_event_date)
    public TextView tvEventDate;
    @BindView(R.id.tv_event_play)
    public GradientTextView tvEventPlay;
    @BindView(R.id.ll_top_clock)
    public LinearLayout llTopClock;
    /**
     * Fallback stage for the continue and fixed-play buttons when they find no last played stage.
     * onResume sets it from the last played stage, or from a DAO lookup when there is none, and
     * the click handlers check it for null before use.
     */
    public StageEntity currentStage = null;
    /**
     * Event shown on the event card, or null when the event DAO reports no current event. It is
     * reloaded in onResume and in the TimestampHolder and ProgressChangeEvent handlers. The
     * clock-loop listeners, the flEvent click and the TextHolder tick read it.
     */
    public EventEntity currentEvent = null;
    @BindView(R.id.fl_bg_shadow)
    public FrameLayout flBgShadow;
    @BindView(R.id.fl_event_bg_shadow)
    public FrameLayout flEventBgShadow;
    @BindView(R.id.dc_date)
    public TextView dcDateTv;
    @BindView(R.id.fl_indicator)
    public FrameLayout flIndicator;
    @BindView(R.id.fl_event)
    public FrameLayout flEvent;
    @BindView(R.id.fl_dc_btn)
    public FrameLayout flDcBtn;
    @BindView(R.id.dc_indicator)
    public GradientTextView dcIndicatorTv;
    @BindView(R.id.view_progress)
    public ProgressTextView view_progress;
    @BindView(R.id.view_trophy)
    public ImageView view_trophy;
    @BindView(R.id.view_thumb)
    public PuzzleThumbViewNoAnimation view_thumb;
    /**
     * Pixel width of both shadow frames. setupViews overwrites the default of 180, and half of the
     * final width is how far playEventHideAnimation slides the daily challenge button.
     */
    public int shadowWidth = 180;

    @BindView(R.id.img_set)
    public ImageView imgSet;
    @BindView(R.id.ll_day_completed)
    public LinearLayout ll_day_completed;
    @BindView(R.id.root)
    public RelativeLayout rootLayout;
    @BindView(R.id.img_achieve)
    public ImageView imgAchieve;
    @BindView(R.id.imgThumbBgNormal)
    public ImageView imgThumbBgNormal;
    @BindView(R.id.continueTxt)
    public TextView continueTxt;
    @BindView(R.id.continueBtnContainer)
    public RelativeLayout continueBtnContainer;
    @BindView(R.id.continuePracticeTxt)
    public TextView continuePracticeTxt;
    @BindView(R.id.continuePracticeBtnContainer)
    public RelativeLayout continuePracticeBtnContainer;
    @BindView(R.id.stagebtnContainer)
    public RelativeLayout stagebtnContainer;
    @BindView(R.id.fixedPlayRl)
    public RelativeLayout fixedPlayRl;
    @BindView(R.id.challengeBtn)
    public LinearLayout challengeBtn;
    @BindView(R.id.continueBtn)
    public TextView continueBtnTv;
    @BindView(R.id.selectStageBtn)
    public TextView newGameBtn;
    @BindView(R.id.restartLevelTv)
    public TextView restartLevelTv;
    @BindView(R.id.selectStageBtnGradient)
    public TextView newGameBtnGradient;
    @BindView(R.id.restartLevelRl)
    public RelativeLayout restartLevelRl;
    @BindView(R.id.continuePracticeBtn)
    public RelativeLayout continuePracticeBtn;
    @BindView(R.id.continuePracticeClose)
    public ImageView continuePracticeClose;
    @BindView(R.id.fixedPlayTvBottom)
    public TextView fixedPlayTvBottom;
    @BindView(R.id.fixedPlayTvTop)
    public TextView fixedPlayTvTop;


    public static final int placeholder = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Sets up everything that does not depend on stored progress: the settings and mode buttons,
     * shadow sizes, clock animations and their loop callbacks, the event and achievement clicks,
     * and the EventBus registration. The buttons whose behavior depends on saved stages are wired
     * later in onResume.
     */
    @Override
    public void setupViews() {
        // The read guards the write, so the first-open flag is written false only while it still
        // reads true.
        if (Prefs.getBoolean("SP_NEVER_OPEN_HOME_FRAGMENT", true)) {
            Prefs.putBoolean("SP_NEVER_OPEN_HOME_FRAGMENT", false);
        }
        imgSet.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Opens the settings screen. DebouncedClickListener built with no argument uses
                // its own default interval, unlike the variants below that pass 800 or 2000.
                SettingActivity.start(context, 11);
            }

        });

        // Each shadow dimension is a dimension resource plus 30 dp converted to pixels by the
        // screen density, so both frames grow by the same margin. At density 3.0 the extra is 90
        // px, making the width 90 px more than dp_140 resolves to.
        shadowWidth = getResources().getDimensionPixelSize(R.dimen.dp_140) + (int) (30 * ScreenUtils.getDensity(getContext()));
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(shadowWidth,
                        getResources().getDimensionPixelSize(R.dimen.dp_180) + (int) (30 * ScreenUtils.getDensity(getContext())));
        // The same LayoutParams instance goes to both shadow frames, so the daily challenge shadow
        // and the event shadow share one size.
        flBgShadow.setLayoutParams(layoutParams);
        flEventBgShadow.setLayoutParams(layoutParams);

        // Toggles the mode stored for the next game between 2 and 1. Going from 2 to 1 shows the
        // "on" icon and a tips dialog; any other value switches to 2 with the "off" icon.
        // Challenge use is recorded on every tap, whichever way the mode flips.
        imgSwitchMode.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                GamePrefs.markChallengeEverUsed();
                if (GamePrefs.getNextGameMode() == 2) {
                    GamePrefs.setNextGameMode(1);
                    imgSwitchMode.setImageResource(R.drawable.ic_single_finger_drag_on);
                    new ModeChangeTipsDialog(context).show();
                } else {
                    GamePrefs.setNextGameMode(2);
                    imgSwitchMode.setImageResource(R.drawable.ic_single_finger_drag_off);
                }

            }

        });

        // The top clock uses the white animation and the bottom clock the blue one. Both loop
        // forever, and their repeat callbacks act as periodic checks that run once per loop while
        // that clock is playing.
        lottieTopClock.setAnimation("animi/clock/datawhite.json");
        // Each bottom-clock loop checks whether the current event has started. Once startTime is
        // in the past, the card switches to the running layout, which stops and hides this clock.
        lottieBottomClock.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                if (currentEvent != null && currentEvent.startTime < System.currentTimeMillis()) {
                    showEventClock(currentEvent);
                }
            }
        });
        lottieTopClock.setRepeatCount(ObjectAnimator.INFINITE);
        lottieBottomClock.setAnimation("animi/clock/datablue.json");
        // Each top-clock loop re-checks whether the current event has ended, so the end dialog and
        // the stored status update can happen between TextHolder ticks. checkEventEnd accepts
        // null.
        lottieTopClock.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                checkEventEnd(currentEvent);
            }
        });
        lottieBottomClock.setRepeatCount(ObjectAnimator.INFINITE);
        // Before the event starts, a tap opens the notice dialog with the event passed as a
        // serialized argument. From the start on, including after the end, a tap opens
        // EventActivity for the event id.
        flEvent.setOnClickListener(new DebouncedClickListener(2000) {
            @Override
            public void onDebouncedClick(View v) {
                if (currentEvent == null) return;
                if (currentEvent.startTime > System.currentTimeMillis()) {
                    EventEntity eventEntity = currentEvent;
                    if (eventEntity == null) return;
                    EventNoticeDialog eventNoticeDialog = new EventNoticeDialog();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("entity", eventEntity);
                    eventNoticeDialog.setArguments(bundle);
                    eventNoticeDialog.show(getChildFragmentManager(), "EventNoticeDialog");
                    long eventId = currentEvent.eventId;
                } else {
                    EventActivity.start(getActivity(), currentEvent.eventId, false);
                    if (currentEvent.isCompleted) {
                        long eventId = currentEvent.eventId;
                    } else {
                        long eventId = currentEvent.eventId;
                    }
                }
            }
        });
        imgAchieve.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Clearing the flag makes onResume show the plain achievement icon instead of the
                // "new" badge.
                Prefs.putBoolean("SP_HAS_NEW_EVENT_ACHIEVE", false);
                getActivity().startActivity(new Intent(getActivity(), EventAchieveActivity.class));
            }
        });

        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        // onDestroyView does the matching unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A page built while night is stored looks as the theme refresh leaves it.
        if (ScreenUtils.isNightMode()) {
            onMessageEvent(new ChallengeRefreshEvent());
        }

    }
    /*
     * The method check unfinished event and show the EventEnded dialog
     */

    public final void checkEventEnd(EventEntity entity) {
        // The end dialog is considered only for an event that is past its end and not completed,
        // and is shown only when shouldShowEventEnded grants it. That call records the dialog as
        // shown before returning true.
        if (entity != null && System.currentTimeMillis() > entity.endTime && !entity.isCompleted) {
            if (shouldShowEventEnded(entity.eventId)) {
                EventEndDialog eventEndDialog = new EventEndDialog();
                Bundle bundle = new Bundle();
                bundle.putSerializable("entity", entity);
                eventEndDialog.setArguments(bundle);
                eventEndDialog.show(getChildFragmentManager(), "EventEndDialog");
            }
        }
        // Runs whatever the dialog decision was. markEventEnded does its own null, status and time
        // checks, so a null or still-running event is left untouched.
        markEventEnded(entity);
    }

    /**
     * Hides the event card in two chained steps. First the card scales and fades to zero over 300
     * ms, then the daily challenge button slides right by half the shadow width over another 300
     * ms. With a shadowWidth of 340 px the slide is 170 px.
     */
    public final void playEventHideAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(flEvent, "scaleX", 1, 0);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(flEvent, "scaleY", 1, 0);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(flEvent, "alpha", 1, 0);
        ObjectAnimator objectAnimator =
                ObjectAnimator.ofFloat(flDcBtn, "translationX", 0, shadowWidth / 2);
        scaleX.setInterpolator(new DecelerateInterpolator());
        scaleY.setInterpolator(new DecelerateInterpolator());
        animatorSet.playTogether(scaleX, scaleY, alpha);
        animatorSet.setDuration(300);
        objectAnimator.setDuration(300);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // At the end the card is reset to full scale and alpha before it is set GONE, so a
                // later updateEventView that makes it VISIBLE shows it at normal size. The
                // button's translation is moved back to 0. The null check skips all of this if the
                // bound field is null by then.
                if (flDcBtn != null) {
                    flEvent.setAlpha(1);
                    flEvent.setScaleX(1);
                    flEvent.setScaleY(1);
                    flEvent.setVisibility(View.GONE);
                    flDcBtn.setVisibility(View.VISIBLE);
                    flDcBtn.setTranslationX(0);
                }
            }
        });
        animatorSet.removeAllListeners();
        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (flDcBtn != null) {
                    // The slide starts from the scale set's end callback, which makes the two
                    // steps run one after the other rather than together.
                    objectAnimator.setInterpolator(new DecelerateInterpolator());
                    objectAnimator.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /*
     * The method hide event views
     */

    public final void hideEventViews() {
        flEvent.setVisibility(View.GONE);
        // Cancelling both clocks stops their loops, so the repeat callbacks that poll event start
        // and end stop firing while the card is hidden.
        if (lottieTopClock != null) {
            lottieTopClock.cancelAnimation();
        }
        if (lottieBottomClock != null) {
            lottieBottomClock.cancelAnimation();
        }
    }

    /*
     * The method updates event views and shows or hides the views depending on the current time
     */

    public final void updateEventView(EventEntity entity) {
        if (entity == null) {
            hideEventViews();
            return;
        }

        // Turns the event's stored images into drawables. When a source yields no bitmap,
        // getBitmap returns null, so each image is applied only when present. Any exception here
        // is swallowed, leaving the previous images while the texts and visibility below still
        // update.
        try {
            BitmapDrawable smallBgBitmapDrawable =
                    new BitmapDrawable(MyApplication.appContext.getResources(),
                            entity.smallBackgroundImage);
            if (smallBgBitmapDrawable.getBitmap() != null) {
                llEvent.setBackground(null);
                llEvent.setBackground(smallBgBitmapDrawable);
            }
            BitmapDrawable noticeBgBitmapDrawable =
                    new BitmapDrawable(MyApplication.appContext.getResources(),
                            entity.noticeImage);
            if (noticeBgBitmapDrawable.getBitmap() != null) {
                imgEventNotice.setImageDrawable(noticeBgBitmapDrawable);
            }
        } catch (Exception e) {
        }
        tvEventName.setText(TranslationUtil.translate(currentEvent.eventName));
        long now = System.currentTimeMillis();
        // Picks one of three windows from the current time. For example, with startTime 1000 and
        // endTime 5000, now 500 is pending, now 3000 is running and now 6000 is ended. A pending
        // event already marked completed is hidden. Otherwise the pending layout shows the bottom
        // clock, the date range and the time until start.
        if (now < entity.startTime) {
            if (entity.isCompleted) {
                hideEventViews();
            } else {
                flEvent.setVisibility(View.VISIBLE);
                if (lottieTopClock != null) {
                    lottieTopClock.cancelAnimation();
                }
                if (lottieBottomClock != null) {
                    lottieBottomClock.playAnimation();
                    lottieBottomClock.setVisibility(View.VISIBLE);
                }
                tvEventDate.setVisibility(View.VISIBLE);
                llTopClock.setVisibility(View.GONE);
                imgEventCompleted.setVisibility(View.GONE);
                // The date range is the start and end each formatted by
                // CountdownUtil.formatDayProgress and joined by a hyphen. The play label counts
                // down to the start until the event begins.
                tvEventDate.setText(CountdownUtil.formatDayProgress(entity.startTime) + "-"
                        + CountdownUtil.formatDayProgress(entity.endTime));
                tvEventPlay.setText(CountdownUtil.formatDuration(entity.startTime));
                CountdownUtil.startCountdown();
            }
        } else {
            if (now < entity.endTime) {
                // A running event starts the countdown and shows the top clock with the time left
                // until endTime.
                CountdownUtil.startCountdown();
                showEventClock(entity);
            } else {
                // After the end, fresh event config is requested. The card stays in the running
                // layout while the event is not completed and its end dialog has not been recorded
                // as shown; otherwise it is hidden.
                EventUpdater.downloadEventConfig();
                if (!entity.isCompleted && !GamePrefs.isEventEndedShown(entity.eventId)) {
                    showEventClock(entity);
                } else {
                    hideEventViews();
                }
            }
        }
    }

    /**
     * Returns false while the daily challenge button is GONE. Otherwise, for an event that
     * isEventEndedShown reports unseen, it first writes SP_EVENT_ENDED_SHOW followed by the id, so
     * event 42 uses SP_EVENT_ENDED_SHOW42, then returns true. Because of that write, callers check
     * it last, right before showing the dialog, as checkEventEnd and the TextHolder handler do.
     * synchronized makes the read and write atomic on this fragment.
     */
    public synchronized boolean shouldShowEventEnded(long eventId) {
        if (flDcBtn != null && flDcBtn.getVisibility() == View.GONE) {
            return false;
        }
        if (!GamePrefs.isEventEndedShown(eventId)) {
            Prefs.putBoolean("SP_EVENT_ENDED_SHOW" + eventId, true);
            return true;
        }
        return false;
    }

    /**
     * Switches the card to the running layout: top clock playing, bottom clock stopped and hidden,
     * date range hidden. The layout change happens even for a null entity; only the texts and the
     * completed badge need the entity.
     */
    public final void showEventClock(EventEntity entity) {
        flEvent.setVisibility(View.VISIBLE);
        if (lottieTopClock != null) {
            lottieTopClock.playAnimation();
            lottieTopClock.setVisibility(View.VISIBLE);
        }
        if (lottieBottomClock != null) {
            lottieBottomClock.cancelAnimation();
            lottieBottomClock.setVisibility(View.GONE);
        }
        tvEventDate.setVisibility(View.GONE);
        llTopClock.setVisibility(View.VISIBLE);

        if (entity == null) return;
        // The play label reads Completed or Play, and the completed badge follows the same flag.
        tvEventPlay.setText(getString(entity.isCompleted ? R.string.Completed : R.string.Play));
        imgEventCompleted.setVisibility(entity.isCompleted ? View.VISIBLE : View.GONE);
        // The top clock shows the time remaining until endTime as formatted by CountdownUtil, and
        // the TextHolder tick overwrites it afterwards.
        tvTopClock.setText(CountdownUtil.formatDuration(entity.endTime));
    }


    /*
     * The method start new game
     */

    public final void startStage(StageEntity stage) {
        // Stores the current time under SP_START_COMPUTE_AUTO_CHECK_TIME, then picks a path by
        // comparing levels with the last played stage. Example: a last played stage on level 2 and
        // a level 3 stage take restartPuzzle without a reset. With no last played stage, or the
        // same level, the stage is reset and started, and the next game mode is stored as the
        // current normal mode. stage must not be null, and the host activity must be a
        // MainActivity for the cast.
        Prefs.putLong("SP_START_COMPUTE_AUTO_CHECK_TIME", System.currentTimeMillis());
        StageEntity lastPlayedStageEntity =
                StageRepository.getInstance().getLastPlayedStage();
        if (lastPlayedStageEntity != null && lastPlayedStageEntity.level != stage.level) {
            PuzzleFileBean puzzleFileBean = new PuzzleFileBean();
            puzzleFileBean.setAssociateCat(new CategoryBean(stage.level, AdUtils.getDifficultyName(stage.level)));
            puzzleFileBean.setName(stage.name);
            puzzleFileBean.setLevel(stage.level);
            puzzleFileBean.setStage(stage.stage);
            PuzzleActivity.restartPuzzle(getActivity(), puzzleFileBean, false, "main", ((MainActivity) getActivity()).computeContainerHeight());
        } else {
            StageUtils.resetStage(stage);
            PuzzleFileBean puzzleFileBean = new PuzzleFileBean();
            puzzleFileBean.setAssociateCat(new CategoryBean(stage.level, AdUtils.getDifficultyName(stage.level)));
            puzzleFileBean.setName(stage.name);
            puzzleFileBean.setLevel(stage.level);
            puzzleFileBean.setStage(stage.stage);
            PuzzleActivity.startPuzzle(getActivity(), puzzleFileBean, false, "main", ((MainActivity) getActivity()).computeContainerHeight());
            Prefs.putInt("SP_KEY_CURRENT_GAME_MODE_NORMAL", GamePrefs.getNextGameMode());
        }
    }

    /*
     * The method marks the event as finished
     */

    public final void markEventEnded(EventEntity entity) {
        // Moves an event from status 1 to 2 once its end time has passed, and writes it back
        // through the event DAO. The entity object itself is changed, so when callers pass
        // currentEvent the field sees status 2 at once. Later calls do nothing because the status
        // is no longer 1.
        if (entity != null && entity.currentStatus == 1
                && entity.endTime < System.currentTimeMillis()) {
            entity.currentStatus = 2;
            DatabaseManager.instance.getEventDao().insertEvent(entity);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TextHolder textHolder) {
        tvTopClock.setText(textHolder.text);
        if (currentEvent != null
                && System.currentTimeMillis() >= currentEvent.endTime - 1000
                && !currentEvent.isCompleted
                && shouldShowEventEnded(currentEvent.eventId)) {
            EventEndDialog eventEndDialog = new EventEndDialog();
            Bundle bundle = new Bundle();
            bundle.putSerializable("entity", currentEvent);
            eventEndDialog.setArguments(bundle);
            eventEndDialog.show(getChildFragmentManager(), "EventEndDialog");
        }
        if (currentEvent != null && System.currentTimeMillis() < currentEvent.startTime) {
            tvEventPlay.setText(CountdownUtil.formatDuration(currentEvent.startTime));
        }
        // The status changes only once the end has truly passed, so in the last second the dialog
        // can appear before markEventEnded changes anything.
        markEventEnded(currentEvent);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (lottieBottomClock != null) {
            lottieBottomClock.pauseAnimation();
        }
        if (lottieTopClock != null) {
            lottieTopClock.pauseAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The event is reloaded and drawn before the end check runs, so the card matches the
        // current time before any end dialog appears.
        currentEvent = DatabaseManager.instance.getEventDao().getCurrentEvent();
        updateEventView(currentEvent);
        checkEventEnd(currentEvent);

        /*
         * To show event achieve hint dialog
         * */
        if (Prefs.getBoolean("SP_HAS_NEW_EVENT_ACHIEVE", false)) {
            // The first time a new achievement exists, the hint dialog is shown and the plain icon
            // is used. On later resumes the "new" badge icon stays until the achievement tap
            // clears SP_HAS_NEW_EVENT_ACHIEVE.
            if (!Prefs.getBoolean("SP_FIRST_HINT_EVENT_ACHIEVE_DIALOG", false)) {
                HintAwardDialog hintAwardDialog = new HintAwardDialog(getContext());
                hintAwardDialog.listener = new HomeActionListener(this, hintAwardDialog);
                hintAwardDialog.show();
                Prefs.putBoolean("SP_FIRST_HINT_EVENT_ACHIEVE_DIALOG", true);
                imgAchieve.setImageResource(R.drawable.ic_achieve);
            } else {
                imgAchieve.setImageResource(R.drawable.ic_achieve_new);
            }
        } else {
            imgAchieve.setImageResource(R.drawable.ic_achieve);
        }

        view_thumb.setVisibility(View.GONE);
        view_thumb.setVisibility(View.VISIBLE);

        /*
         * Show switch mode
         * */
        if (Prefs.getBoolean("SP_SHOW_HOME_MODE", true) && (Prefs.getBoolean("SP_CHALLENGE_EVER_USED", false) || LevelSelector.countCompletedStages() >= 3)) {
            // The switch appears when SP_SHOW_HOME_MODE is on and either SP_CHALLENGE_EVER_USED is
            // set or at least 3 stages are completed. Its icon follows the same mapping as the
            // toggle in setupViews, with mode 2 showing the "off" icon.
            llSwitchMode.setVisibility(View.VISIBLE);
            if (GamePrefs.getNextGameMode() == 2) {
                imgSwitchMode.setImageResource(R.drawable.ic_single_finger_drag_off);
            } else {
                imgSwitchMode.setImageResource(R.drawable.ic_single_finger_drag_on);
            }
        } else {
            llSwitchMode.setVisibility(View.GONE);
        }

        /*
         * Show the triple challenge mode dialog at most twice: after 3 and after 6 completed levels,
         * each time at least 3 levels after the last hint
         * */
        if (!Prefs.getBoolean("SP_CHALLENGE_EVER_USED", false) && Prefs.getBoolean("SP_SHOW_HOME_MODE", true)) {
            int hintCount = Prefs.getInt("SP_TRI_CHALLENGE_MODE_HINT_COUNT", 0);
            if (hintCount < 2) {
                int completedCount = LevelSelector.countCompletedStages();
                int lastCount = Prefs.getInt("SP_LAST_TRI_CHALLENGE_MODE_HINT_COMPLETE_COUNT", 0);
                // Example: with no hints yet and a last count of 0, reaching 4 completed stages
                // shows the dialog, stores 4 and sets the hint count to 1. At 6 completed the gap
                // is 2, so nothing shows. At 7 the gap is 3 and the count is at least 6, so the
                // second dialog shows and the hint count reaches 2, after which the hintCount
                // check stops further dialogs.
                if (completedCount - lastCount >= 3) {
                    if (hintCount == 0 && completedCount >= 3
                            || hintCount == 1 && completedCount >= 6) {
                        Prefs.putInt("SP_LAST_TRI_CHALLENGE_MODE_HINT_COMPLETE_COUNT", completedCount);
                        Prefs.putInt("SP_TRI_CHALLENGE_MODE_HINT_COUNT", Prefs.getInt("SP_TRI_CHALLENGE_MODE_HINT_COUNT", 0) + 1);
                        CongratsDialog congratsDialog = new CongratsDialog(getActivity());
                        congratsDialog.callback = new HomeNavListener(this, congratsDialog);
                        congratsDialog.show();
                    }
                }
            }
        }

        // Daily challenge date label: the month name followed by the day, such as the name for
        // month 3 then " 15" on the 15th.
        dcDateTv.setText(TrophyHelper.getMonthName(context, LocalDate.now().getMonth().getValue()) + " " + LocalDate.now().getDayOfMonth());
        // An unfinished day shows the indicator with Continue when some progress exists and Play
        // otherwise. Both taps post DateChangeEvent and then start today's challenge; they differ
        // in the source tag and an extra trace for Play.
        if (!AdUtils.isDayCompleted(LocalDate.now())) {
            flIndicator.setVisibility(View.VISIBLE);
            ll_day_completed.setVisibility(View.GONE);
            int progress = AdUtils.getStageProgress(LocalDate.now());
            if (progress > 0) {
                dcIndicatorTv.setText(getResources().getString(R.string.Continue));
                view_progress.setText("" + LocalDate.now().getDayOfMonth());
                view_progress.setProgress(progress);
                view_trophy.setVisibility(View.GONE);
                view_progress.setVisibility(View.GONE);
                view_thumb.setVisibility(View.VISIBLE);
                imgThumbBgNormal.setVisibility(View.VISIBLE);

                flDcBtn.setOnClickListener(new DebouncedClickListener(2000) {
                    @Override
                    public void onDebouncedClick(View v) {
                        EventBus.getDefault().post(new DateChangeEvent());
                        PuzzleActivity.startChallenge(getActivity(),
                                LevelSelector.buildPuzzleFileBean(LocalDate.now()), LocalDate.now().getYear(), false, "click_dc_continue", ((MainActivity) getActivity()).computeContainerHeight());
                    }
                });
            } else {
                dcIndicatorTv.setText(getResources().getString(R.string.Play));
                view_trophy.setVisibility(View.GONE);
                view_progress.setVisibility(View.GONE);
                flDcBtn.setOnClickListener(new DebouncedClickListener(2000) {
                    @Override
                    public void onDebouncedClick(View v) {
                        AdUtils.traceCount("grt_3r_main_dc2", 2);
                        EventBus.getDefault().post(new DateChangeEvent());
                        PuzzleActivity.startChallenge(getActivity(),
                                LevelSelector.buildPuzzleFileBean(LocalDate.now()), LocalDate.now().getYear(), false, "click_dc_play", ((MainActivity) getActivity()).computeContainerHeight());
                    }
                });

            }
            // Today's thumbnail stage comes from a fixed row keyed by month and day when
            // VersionUtil.isBelowVersion13 is true, for example level 3 stage 15 on 15 March.
            // Otherwise it comes from LevelSelector.chooseStageEntity. With no stage, the
            // thumbnail keeps whatever it showed before.
            LocalDate dc = LocalDate.now();

            StageEntity entity;
            if (VersionUtil.isBelowVersion13()) {
                entity = DatabaseManager.instance.getStageDao().getFixedStageByLevelAndStage(dc.getMonthValue(), dc.getDayOfMonth());
            } else {
                entity = LevelSelector.chooseStageEntity(dc);
            }
            if (entity != null) {
                PuzzleThumbWithProgress puzzle =
                        PuzzleParser.parseThumbWithProgressUsing(entity.gameContent, null);
                view_thumb.setPuzzle(puzzle);
            }
        } else {
            // A completed day shows a still thumbnail and the completed row, and a tap only posts
            // DcCompleteEvent. chooseStageEntity must return a stage here because its content is
            // read without a null check.
            view_trophy.setVisibility(View.GONE);
            view_progress.setVisibility(View.GONE);

            view_thumb.setVisibility(View.VISIBLE);
            imgThumbBgNormal.setVisibility(View.VISIBLE);
            StageEntity dc = LevelSelector.chooseStageEntity(LocalDate.now());
            PuzzleThumbNoAnimation puzzle =
                    PuzzleParser.parseThumbNoAnimation(dc.gameContent);
            view_thumb.setPuzzle(puzzle);
            flIndicator.setVisibility(View.GONE);
            ll_day_completed.setVisibility(View.VISIBLE);
            flDcBtn.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    EventBus.getDefault().post(new DcCompleteEvent());
                }
            });
        }


        // Fixed-level mode shows one play button, and currentStage falls back to the next
        // uncompleted fixed stage. The level number shown is the DAO's completed sum plus one. For
        // example, a sum of 9 shows the play_level text with 10 when the last progress stage is
        // completed or missing. When it is unfinished, the button shows continue with level 10 and
        // the restart button appears.
        if (GamePrefs.isFixedLevels()) {
            continuePracticeBtnContainer.setVisibility(View.GONE);
            stagebtnContainer.setVisibility(View.GONE);
            continueBtnContainer.setVisibility(View.GONE);
            fixedPlayRl.setVisibility(View.VISIBLE);
            StageEntity lastProgressStageEntity =
                    StageRepository.getInstance().getLastPlayedStage();
            currentStage =
                    lastProgressStageEntity == null ? DatabaseManager.instance
                            .getStageDao()
                            .getNextUncompletedFixedStage() : lastProgressStageEntity;
            int completedCount = DatabaseManager.instance.getStageDao().sumCompleteCountLowLevels() + 1;
            StageEntity tempStageEntity = StageRepository.getInstance().getLastProgressStage();
            boolean lastLevCompleted = tempStageEntity != null ? tempStageEntity.isCompleted : true;
            if (lastLevCompleted) {
                restartLevelRl.setVisibility(View.GONE);
                fixedPlayTvBottom.setVisibility(View.GONE);
                fixedPlayTvTop.setText(getResources().getString(R.string.play_level) + " " + completedCount);
            } else {
                restartLevelRl.setVisibility(View.VISIBLE);
                fixedPlayTvTop.setText(getResources().getString(R.string.continue_play));
                fixedPlayTvBottom.setVisibility(View.VISIBLE);
                fixedPlayTvBottom.setText(getResources().getString(R.string.str_level) + " " + completedCount);
            }

        } else {
            // In free mode the practice card follows SP_KEY_SHOW_PRACTISE, which defaults to
            // shown. The new game and continue containers start visible and the fixed-level
            // buttons are hidden, before the checks below adjust them.
            if (Prefs.getBoolean("SP_KEY_SHOW_PRACTISE", true)) {
                continuePracticeBtnContainer.setVisibility(View.VISIBLE);
                continuePracticeTxt.setText(getResources().getString(R.string.Basic_10x10));
            } else {
                continuePracticeBtnContainer.setVisibility(View.GONE);
            }
            stagebtnContainer.setVisibility(View.VISIBLE);
            continueBtnContainer.setVisibility(View.VISIBLE);
            fixedPlayRl.setVisibility(View.GONE);
            restartLevelRl.setVisibility(View.GONE);
            StageEntity lastProgressStageEntity =
                    StageRepository.getInstance().getLastPlayedStage();
            // With nothing played yet, currentStage is the level 0 stage 0 row.
            currentStage =
                    lastProgressStageEntity == null ? DatabaseManager.instance
                            .getStageDao()
                            .getStageByLevelAndStage(0, 0) : lastProgressStageEntity;
            StageEntity tempStageEntity = StageRepository.getInstance().getLastPlayedStage();
            boolean lastLevCompleted = tempStageEntity == null ? true : tempStageEntity.isCompleted;
            // With no unfinished stage, continue is hidden and the new game container takes the
            // gradient background with its label hidden. With an unfinished stage, continue shows
            // the difficulty name of currentStage, and new game gets the plain background and its
            // label.
            if (lastLevCompleted) {
                continueBtnContainer.setVisibility(View.GONE);
                stagebtnContainer.setBackground(getResources().getDrawable(R.drawable.bg_btn_200_36_234_67_gradient));
                newGameBtn.setVisibility(View.GONE);
                stagebtnContainer.setVisibility(View.VISIBLE);
            } else {
                continueBtnContainer.setVisibility(View.VISIBLE);
                continueTxt.setText(AdUtils.getDifficultyName(currentStage.level));
                stagebtnContainer.setBackground(getResources().getDrawable(R.drawable.bg_btn_200_36_234_67));
                newGameBtn.setVisibility(View.VISIBLE);
                // While the tutorial stage is still needed, new game is hidden when the last
                // played stage is on level 0. A last played stage on another level, such as level
                // 2, keeps new game visible.
                if (StageUtils.needsTutorialStage()) {
                    StageEntity checkEntity =
                            StageRepository.getInstance().getLastPlayedStage();
                    boolean thisLevel = true;
                    if (checkEntity != null && checkEntity.level != 0) {
                        thisLevel = false;
                    }
                    if (thisLevel) {
                        stagebtnContainer.setVisibility(View.GONE);
                    } else {
                        stagebtnContainer.setVisibility(View.VISIBLE);
                    }
                } else {
                    stagebtnContainer.setVisibility(View.VISIBLE);
                }
            }
        }

        // The last played stage is read at tap time, so a stage played since onResume is used.
        continueBtnContainer.setOnClickListener(new DebouncedClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                Prefs.putLong("SP_START_COMPUTE_AUTO_CHECK_TIME", System.currentTimeMillis());
                StageEntity lastProgressStageEntity =
                        StageRepository.getInstance().getLastPlayedStage();
                if (lastProgressStageEntity == null) {
                    lastProgressStageEntity = StageRepository.getInstance().getLastPlayedStage();
                }

                // With no last played stage, the row for currentStage is reloaded and its
                // decrypted content parsed. If that puzzle is already completed, the row is saved
                // as completed with progress size 0, and the next uncompleted stage of the same
                // level is looked up in its place.
                if (lastProgressStageEntity == null && currentStage != null) {
                    lastProgressStageEntity =
                            DatabaseManager.instance.getStageDao()
                                    .getStageByLevelAndStage(currentStage.level,
                                            currentStage.stage);
                    if (PuzzleJsonParser.parsePuzzle(StageUtils.decrypt(lastProgressStageEntity.gameContent)).isCompleted()) {
                        lastProgressStageEntity.isCompleted = true;
                        lastProgressStageEntity.progressSize = 0;
                        DatabaseManager.instance.getStageDao().insertStage(lastProgressStageEntity);
                        // Move on to the next uncompleted stage of the same level, if any
                        StageDaoImpl stageDao = (StageDaoImpl) DatabaseManager.instance.getStageDao();
                        // Parameter 1 is the level and 2 the stage. For level 1 stage 4, the query
                        // returns the first row with level 1, stage above 4 and is_completed 0, or
                        // no row.
                        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM stage where level=? and stage>? and is_completed=0 limit 1",
                                2);
                        query.bindLong(1, lastProgressStageEntity.level);
                        query.bindLong(2, lastProgressStageEntity.stage);
                        // Room's check that this blocking query does not run inside a suspending
                        // transaction.
                        stageDao.database.assertNotSuspendingTransaction();
                        Cursor cursor = DBUtil.query(stageDao.database, query, false, null);
                        try {
                            // Column indexes are resolved by name before any row is read.
                            // getColumnIndexOrThrow throws if a column is missing from the result,
                            // so the stage table must keep all of these columns.
                            int isCompletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_completed");
                            int isEverCompletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_ever_completed");
                            int lastEditTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_edit_time");
                            int completeCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "complete_count");
                            int levelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "level");
                            int stageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stage");
                            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                            int isEncodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_encode");
                            int gameContentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "game_content");
                            int progressSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress_size");
                            int filledBlockCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filled_block_count");
                            int allBlockCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "all_block_count");
                            int modeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mode");
                            int difficultyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "difficulty");
                            if (cursor.moveToFirst()) {
                                boolean isCompleted = cursor.getInt(isCompletedIndex) != 0;
                                int level = cursor.getInt(levelIndex);
                                int stage = cursor.getInt(stageIndex);
                                String name = cursor.getString(nameIndex);
                                long id = cursor.getLong(idIndex);
                                String gameContent = cursor.getString(gameContentIndex);
                                // The constructor takes the core fields and the rest are set one
                                // by one. Integer flag columns become booleans by comparing with
                                // zero.
                                lastProgressStageEntity = new StageEntity(level, stage, isCompleted, gameContent, name, id);
                                lastProgressStageEntity.isEverCompleted = cursor.getInt(isEverCompletedIndex) != 0;
                                lastProgressStageEntity.lastEditTime = cursor.getLong(lastEditTimeIndex);
                                lastProgressStageEntity.completeCount = cursor.getInt(completeCountIndex);
                                lastProgressStageEntity.isEncode = cursor.getInt(isEncodeIndex) != 0;
                                lastProgressStageEntity.progressSize = cursor.getInt(progressSizeIndex);
                                lastProgressStageEntity.filledBlockCount = cursor.getInt(filledBlockCountIndex);
                                lastProgressStageEntity.allBlockCount = cursor.getInt(allBlockCountIndex);
                                lastProgressStageEntity.mode = cursor.getInt(modeIndex);
                                lastProgressStageEntity.difficulty = cursor.getInt(difficultyIndex);
                            } else {
                                lastProgressStageEntity = null;
                            }
                        } finally {
                            // Closing the cursor and releasing the query back to Room's pool
                            // happen in finally, so they run even when reading throws.
                            cursor.close();
                            query.release();
                        }
                    }
                }
                long id = lastProgressStageEntity.id;

                // The launch bean carries level, stage, name and a category built from the level
                // and its difficulty name. startStage and the other launch paths build the same
                // shape.
                PuzzleFileBean puzzleFileBean = new PuzzleFileBean();
                puzzleFileBean.setAssociateCat(new CategoryBean(lastProgressStageEntity.level, AdUtils.getDifficultyName(lastProgressStageEntity.level)));
                puzzleFileBean.setName(lastProgressStageEntity.name);
                puzzleFileBean.setLevel(lastProgressStageEntity.level);
                puzzleFileBean.setStage(lastProgressStageEntity.stage);
                PuzzleActivity.startPuzzle(getActivity(), puzzleFileBean, false, "main", ((MainActivity) getActivity()).computeContainerHeight());

            }

        });
        stagebtnContainer.setOnClickListener(new DebouncedClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                AdUtils.traceCountEvent("grt_1r_main_new_game2", 2);
                // Without a pending tutorial, the new game dialog opens. Otherwise the first
                // uncompleted level 0 stage is started. If level 0 has none, deleteStage(0) is
                // called and the lookup is repeated before startStage, which then restarts or
                // resets depending on the last played level.
                if (!StageUtils.needsTutorialStage()) {
                    new NewGameDialog().show(getChildFragmentManager(), "newGameDialog");
                } else {
                    StageEntity entity =
                            StageRepository.getInstance().getFirstUncompletedStageByLevel(0);
                    if (entity == null) {
                        StageRepository.getInstance().deleteStage(0);
                        entity =
                                StageRepository.getInstance().getFirstUncompletedStageByLevel(0);
                    }
                    startStage(entity);
                }
            }
        });
        fixedPlayRl.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // A completed or missing last progress stage counts as completed.
                // AdUtils.getOrCreateStage then supplies the stage, its sequence is looked up, and
                // startStage chooses between restart and reset.
                StageEntity tempStageEntity = StageRepository.getInstance().getLastProgressStage();
                boolean lastLevCompleted = tempStageEntity == null ? true : tempStageEntity.isCompleted;
                Integer sequence = null;
                if (lastLevCompleted) {
                    StageEntity lastProgressStageEntity = AdUtils.getOrCreateStage();
                    // Position of the stage in the fixed level order
                    StageDaoImpl stageDao = (StageDaoImpl) DatabaseManager.instance.getStageDao();
                    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select sequence From fixedLevelsMapping where level = ? and stage = ?",
                            2);
                    query.bindLong(1, lastProgressStageEntity.level);
                    query.bindLong(2, lastProgressStageEntity.stage);
                    stageDao.database.assertNotSuspendingTransaction();
                    Cursor cursor = DBUtil.query(stageDao.database, query, false, null);
                    try {
                        // sequence stays null when there is no mapping row or the column is null.
                        // The isNull check keeps a null column from being read as a number.
                        if (cursor.moveToFirst() && !cursor.isNull(0)) {
                            sequence = cursor.getInt(0);
                        }
                    } finally {
                        cursor.close();
                        query.release();
                    }
                    if (sequence != null) {
                        sequence.intValue();
                    }
                    startStage(lastProgressStageEntity);
                } else {
                    // An unfinished level is continued by trying the last progress stage, then the
                    // last played stage, then the currentStage row. That row is swapped for
                    // getOrCreateStage when its content is already completed. The stage is
                    // launched with startPuzzle directly, so unlike startStage no reset or restart
                    // happens.
                    Prefs.putLong("SP_START_COMPUTE_AUTO_CHECK_TIME", System.currentTimeMillis());
                    StageEntity lastProgressStageEntity = StageRepository.getInstance().getLastProgressStage();
                    if (lastProgressStageEntity == null) {
                        lastProgressStageEntity = StageRepository.getInstance().getLastPlayedStage();
                    }

                    if (lastProgressStageEntity == null && currentStage != null) {
                        lastProgressStageEntity =
                                DatabaseManager.instance.getStageDao().getStageByLevelAndStage(currentStage.level, currentStage.stage);
                        if (PuzzleJsonParser.parsePuzzle(StageUtils.decrypt(lastProgressStageEntity.gameContent)).isCompleted()) {
                            lastProgressStageEntity.isCompleted = true;
                            lastProgressStageEntity.progressSize = 0;
                            DatabaseManager.instance.getStageDao().insertStage(lastProgressStageEntity);
                            lastProgressStageEntity = AdUtils.getOrCreateStage();
                        }
                    }
                    // Any exception from the sequence lookup is swallowed so the launch below
                    // still runs.
                    try {
                        long id = lastProgressStageEntity.id;
                        // Position of the stage in the fixed level order
                        StageDaoImpl stageDao = (StageDaoImpl) DatabaseManager.instance.getStageDao();
                        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select sequence From fixedLevelsMapping where level = ? and stage = ?",
                                2);
                        query.bindLong(1, lastProgressStageEntity.level);
                        query.bindLong(2, lastProgressStageEntity.stage);
                        stageDao.database.assertNotSuspendingTransaction();
                        Cursor cursor = DBUtil.query(stageDao.database, query, false, null);
                        try {
                            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                                sequence = cursor.getInt(0);
                            }
                        } finally {
                            cursor.close();
                            query.release();
                        }
                        if (sequence != null) {
                            sequence.intValue();
                        }

                    } catch (Exception e) {
                    }

                    PuzzleFileBean puzzleFileBean = new PuzzleFileBean();
                    puzzleFileBean.setAssociateCat(new CategoryBean(lastProgressStageEntity.level, AdUtils.getDifficultyName(lastProgressStageEntity.level)));
                    puzzleFileBean.setName(lastProgressStageEntity.name);
                    puzzleFileBean.setLevel(lastProgressStageEntity.level);
                    puzzleFileBean.setStage(lastProgressStageEntity.stage);
                    PuzzleActivity.startPuzzle(getActivity(), puzzleFileBean, false, "main", ((MainActivity) getActivity()).computeContainerHeight());
                }
            }
        });

        restartLevelRl.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Restart takes its stage from AdUtils.getOrCreateStage and goes through
                // startStage. startStage resets the stage when there is no last played stage or it
                // is on the same level, and restarts it otherwise.
                StageEntity lastProgressStageEntity = AdUtils.getOrCreateStage();
                // Position of the stage in the fixed level order
                StageDaoImpl stageDao = (StageDaoImpl) DatabaseManager.instance.getStageDao();
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select sequence From fixedLevelsMapping where level = ? and stage = ?",
                        2);
                query.bindLong(1, lastProgressStageEntity.level);
                query.bindLong(2, lastProgressStageEntity.stage);
                stageDao.database.assertNotSuspendingTransaction();
                RoomDatabase database = stageDao.database;
                Integer sequence = null;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        sequence = cursor.getInt(0);
                    }
                } finally {
                    cursor.close();
                    query.release();
                }
                if (sequence != null) {
                    sequence.intValue();
                }
                startStage(lastProgressStageEntity);
            }
        });
        continuePracticeClose.setOnClickListener(new DebouncedClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                // Closing the practice card opens a confirmation dialog whose listener is given
                // this fragment.
                RemoveWarningDialog removeWarningDialog =
                        new RemoveWarningDialog(getActivity());
                removeWarningDialog.listener = new HomeRemoveWarningListener(HomeFragment.this);
                removeWarningDialog.show();

            }
        });
        continuePracticeBtnContainer.setOnClickListener(new DebouncedClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {

                // Practice replays the first uncompleted special stage through
                // startCompletedPuzzle with the main_practice tag; when there is none, the tap
                // does nothing.
                StageEntity entity = StageRepository.getInstance().getFirstUncompletedSpecialStage();
                if (null != entity) {
                    PuzzleFileBean puzzleFileBean = new PuzzleFileBean();
                    puzzleFileBean.setAssociateCat(new CategoryBean(entity.level, AdUtils.getDifficultyName(entity.level)));
                    puzzleFileBean.setName(entity.name);
                    puzzleFileBean.setLevel(entity.level);
                    puzzleFileBean.setStage(entity.stage);
                    PuzzleActivity.startCompletedPuzzle(getActivity(), puzzleFileBean, false, "main_practice", ((MainActivity) getActivity()).computeContainerHeight());
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TimestampHolder holder) {
        // Reloads the current event, settles its status and requests fresh config. If the holder's
        // timestamp equals the current event's id, the card is animated away when visible.
        // Otherwise the card is redrawn for an existing event, or animated away when there is no
        // event but the card is still showing.
        currentEvent = DatabaseManager.instance.getEventDao().getCurrentEvent();
        markEventEnded(currentEvent);
        EventUpdater.downloadEventConfig();
        if (currentEvent != null && holder.timestamp == (currentEvent.eventId)) {
            if (flEvent != null && flEvent.getVisibility() == View.VISIBLE) {
                playEventHideAnimation();
            }
        } else {
            if (currentEvent != null) {
                updateEventView(currentEvent);
            } else {
                if (flEvent != null && flEvent.getVisibility() == View.VISIBLE) {
                    playEventHideAnimation();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ProgressChangeEvent event) {
        // Reloads the current event and redraws its card, so a change such as a newly completed
        // event shows its badge and Completed label.
        currentEvent = DatabaseManager.instance.getEventDao().getCurrentEvent();
        updateEventView(currentEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChallengeRefreshEvent event) {
        // Re-applies colors and drawables to the root and several views from resources, so they
        // take the values those resources resolve to at this moment; setupViews calls this in
        // night mode. Views fetched by id are cast, so the layout must keep these view types or
        // the cast throws.
        rootLayout.setBackgroundColor(getResources().getColor(R.color.bg_page));
        // Gradient texts under the root are redrawn so they match the colors set here.
        ScreenUtils.forceRedrawGradientText(rootLayout);
        ((TextView) rootLayout.findViewById(R.id.challenge_mode_tv)).setTextColor(getResources().getColor(R.color.font979FAD));
        ((TextView) rootLayout.findViewById(R.id.challenge_top_tv)).setTextColor(
                getResources().getColor(R.color.font4B4B4B));
        dcDateTv.setTextColor(getResources().getColor(R.color.font979FAD));
        flBgShadow.setBackground(getResources().getDrawable(R.drawable.bg_home_dc));
        ((LinearLayout) rootLayout.findViewById(R.id.challenge_top_ll)).setBackground(getResources().getDrawable(R.drawable.bg_white_conner_up_dp7));
        flIndicator.setBackground(getResources().getDrawable(R.drawable.bg_gray_conner_down_dp7));
        ll_day_completed.setBackground(getResources().getDrawable(R.drawable.bg_gray_conner_down_dp7));

        flEventBgShadow.setBackground(getResources().getDrawable(R.drawable.bg_home_dc));
        ((LinearLayout) rootLayout.findViewById(R.id.fl_indicator_event)).setBackground(getResources().getDrawable(R.drawable.bg_gray_conner_down_dp7));
        ((TextView) rootLayout.findViewById(R.id.home_app_name)).setTextColor(getResources().getColor(R.color.font979FAD));
        rootLayout.findViewById(R.id.home_diveder_1).setBackgroundColor(getResources().getColor(R.color.EBEDF0));
        rootLayout.findViewById(R.id.home_diveder_2).setBackgroundColor(getResources().getColor(R.color.EBEDF0));

        fixedPlayRl.setBackground(getResources().getDrawable(R.drawable.bg_btn_200_36_234_67_gradient));
        restartLevelRl.setBackground(getResources().getDrawable(R.drawable.bg_btn_200_36_234_67));
        continueBtnContainer.setBackground(getResources().getDrawable(R.drawable.bg_btn_200_36_234_67_gradient));
        continuePracticeBtnContainer.setBackground(getResources().getDrawable(R.drawable.bg_btn_200_36_234_67));
        restartLevelTv.setTextColor(getResources().getColor(R.color.font4B4B4B));
        newGameBtn.setTextColor(getResources().getColor(R.color.font4B4B4B));
        ((TextView) rootLayout.findViewById(R.id.continuePracticeTitle)).setTextColor(getResources().getColor(R.color.font4B4B4B));
        continuePracticeTxt.setTextColor(getResources().getColor(R.color.font979FAD));
        // The two icon backgrounds are applied only on API 21 and above; on older devices the
        // icons keep their existing backgrounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imgAchieve.setBackground(getResources().getDrawable(R.drawable.bg_press_no_padding));
            imgSet.setBackground(getResources().getDrawable(R.drawable.bg_settings_2));
        }
        imgSet.setImageResource(R.drawable.ic_setting);
        imgThumbBgNormal.setImageResource(R.drawable.bg_dc_corner);
        rootLayout.findViewById(R.id.challenge_outer_fl).setBackground(getResources().getDrawable(R.drawable.bg_home_dc_progress));

    }
}
