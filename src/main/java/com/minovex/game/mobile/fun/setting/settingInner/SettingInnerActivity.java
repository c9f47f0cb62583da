/*
 * Shows the inner settings screen: on/off switches stored through Prefs and read back through
 * GamePrefs, a row that opens GameModeActivity, and a done button that closes the screen. initView
 * draws each switch from its current stored value, then gives each a click listener that flips the
 * value and redraws the icon. The game-mode label and image are set in onResume instead, so they
 * refresh after returning from GameModeActivity. The view fields are filled by
 * SettingInnerActivity_ViewBinding.
 */
package com.minovex.game.mobile.fun.setting.settingInner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.minovex.game.mobile.base.BaseActivity;
import com.minovex.game.mobile.fun.setting.GameModeActivity;

import app.common.Prefs;
import app.progress.GamePrefs;
import app.shared.game.core.ui.setting.event.GameModeClickEvent;
import app.color.EventUpdater;
import app.color.VersionUtil;
import app.widget.DebouncedClickListener;

import org.greenrobot.eventbus.EventBus;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

//setting page
public class SettingInnerActivity extends BaseActivity {

    /**
     * Each field below is assigned by SettingInnerActivity_ViewBinding from the id in its
     * annotation and set back to null by its unbind.
     */
    @BindView(R.id.doneTxt)
    public ImageView doneTxt;
    @BindView(R.id.rl_mode)
    public RelativeLayout rlMode;
    @BindView(R.id.tv_mode)
    public TextView tv_mode;
    @BindView(R.id.img_single_finger_drag)
    public ImageView imgSingleFingerDrag;
    @BindView(R.id.img_thumb_switch)
    public ImageView imgThumbSwitch;
    @BindView(R.id.game_mode_img)
    public ImageView gameModeImg;
    @BindView(R.id.img_notification)
    public ImageView notificationSwitch;
    @BindView(R.id.img_sound)
    public ImageView imgSound;
    @BindView(R.id.img_choose_difficulty)
    public ImageView imgChooseDiff;

    @Override
    public int getLayoutId() {
        return R.layout.activity_inner_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        doneTxt.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                EventUpdater.isEventActive();
                finish();
            }
        });

        rlMode.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Posts GameModeClickEvent to the default EventBus, then starts GameModeActivity
                // from the activityContext field inherited from BaseActivity; the chosen mode
                // shows up here again through onResume.
                EventBus.getDefault().post(new GameModeClickEvent());
                Context context = SettingInnerActivity.this.activityContext;
                context.startActivity(new Intent(context, GameModeActivity.class));
            }
        });


        // All switches share the same on/off drawables, and each icon is set from the stored value
        // before any listener can change it.
        imgSingleFingerDrag.setImageResource(GamePrefs.isSingleFingerOn() ? R.drawable.ic_single_finger_drag_on : R.drawable.ic_single_finger_drag_off);
        imgThumbSwitch.setImageResource(GamePrefs.isShowThumbnail() ? R.drawable.ic_single_finger_drag_on : R.drawable.ic_single_finger_drag_off);
        notificationSwitch.setImageResource(GamePrefs.isShowNotification() ? R.drawable.ic_single_finger_drag_on : R.drawable.ic_single_finger_drag_off);
        imgSound.setImageResource(GamePrefs.isSoundOn()? R.drawable.ic_single_finger_drag_on:R.drawable.ic_single_finger_drag_off);
        // Difficulty is inverted: when isFixedLevels returns true the off icon is shown, so this
        // switch reads as on only when fixed levels are disabled.
        imgChooseDiff.setImageResource(GamePrefs.isFixedLevels()? R.drawable.ic_single_finger_drag_off: R.drawable.ic_single_finger_drag_on);

        // Built with an explicit 100 argument, as is the thumbnail switch, while the other
        // switches use the default constructor. Each toggle writes the negation of the getter's
        // value, then calls the getter again to pick the icon, so the icon follows what GamePrefs
        // reports after the write.
        imgSingleFingerDrag.setOnClickListener(new DebouncedClickListener(100) {
            @Override
            public void onDebouncedClick(View v) {
                Prefs.putBoolean("SP_SINGLE_FINGER_ON", !GamePrefs.isSingleFingerOn());
                boolean isOpen = GamePrefs.isSingleFingerOn();
                imgSingleFingerDrag.setImageResource(isOpen ? R.drawable.ic_single_finger_drag_on : R.drawable.ic_single_finger_drag_off);
            }
        });

        imgThumbSwitch.setOnClickListener(new DebouncedClickListener(100) {
            @Override
            public void onDebouncedClick(View v) {
                // Same flip-and-reread pattern, under the key SP_SHOW_THUMBNAIL.
                Prefs.putBoolean("SP_SHOW_THUMBNAIL", !GamePrefs.isShowThumbnail());
                boolean isOpen = GamePrefs.isShowThumbnail();
                imgThumbSwitch.setImageResource(isOpen ? R.drawable.ic_single_finger_drag_on : R.drawable.ic_single_finger_drag_off);
            }
        });

        notificationSwitch.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Prefs.putBoolean("SP_SHOW_NOTIFICATION", !GamePrefs.isShowNotification());
                boolean isOpen = GamePrefs.isShowNotification();
                notificationSwitch.setImageResource(isOpen ? R.drawable.ic_single_finger_drag_on : R.drawable.ic_single_finger_drag_off);

            }
        });

        imgSound.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // SP_SOUND_VALID is written from isSoundOn: if it returned true before the click,
                // false is stored and the off icon follows.
                Prefs.putBoolean("SP_SOUND_VALID", !GamePrefs.isSoundOn());
                boolean isOpen = GamePrefs.isSoundOn();
                imgSound.setImageResource(isOpen ? R.drawable.ic_single_finger_drag_on : R.drawable.ic_single_finger_drag_off);

            }
        });

        imgChooseDiff.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Keeps the inverted mapping from initView: storing true shows the off icon,
                // storing false the on icon.
                Prefs.putBoolean("SP_IS_FIXED_LEVELS", !GamePrefs.isFixedLevels());
                boolean isFixed = GamePrefs.isFixedLevels();
                imgChooseDiff.setImageResource(isFixed? R.drawable.ic_single_finger_drag_off: R.drawable.ic_single_finger_drag_on)                ;
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from GameModeActivity, so the label and image
        // follow the latest stored mode.
        int mode = GamePrefs.getNextGameMode();
        // Only mode 2 gives the Classic_Mode text; mode 1 and any other value give Challenge_Mode.
        tv_mode.setText(mode == 1 ? (VersionUtil.isUpgradeFromOld() ? getResources().getString(R.string.Challenge_Mode) : getResources().getString(R.string.Challenge_Mode)) : (mode == 2 ? getResources().getString(R.string.Classic_Mode) : (VersionUtil.isUpgradeFromOld() ? getResources().getString(R.string.Challenge_Mode) : getResources().getString(R.string.Challenge_Mode))));
        // The image depends only on mode 1: 1 gives mode_challenge, while 2 or any other value
        // gives mode_relax.
        gameModeImg.setImageResource(GamePrefs.getNextGameMode() == 1 ? R.drawable.mode_challenge : R.drawable.mode_relax);
    }


}
