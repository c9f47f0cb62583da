/*
 * Lets the player choose between two modes for the next game, stores the choice in GamePrefs and
 * mirrors it with two check icons. The mode stored when the screen opens is kept in currentMode.
 * Each tap updates the icons first, then selectMode stores the new value. Switching to mode 1 from
 * another mode shows a tips dialog and records the challenge flag, at most once per activity
 * instance. onResume redraws the icons from the stored value, so they match the preferences
 * whenever the screen comes back.
 */
package com.minovex.game.mobile.fun.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.minovex.game.mobile.base.BaseActivity;

import app.progress.GamePrefs;
import app.setting.dialog.ModeChangeTipsDialog;
import app.widget.DebouncedClickListener;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class GameModeActivity extends BaseActivity {
    @BindView(R.id.backBtn)
    public ImageView backBtn;
    @BindView(R.id.rl_standard_mode)
    public RelativeLayout rl_standard_mode;
    @BindView(R.id.rl_classic_mode)
    public RelativeLayout rl_classic_mode;
    @BindView(R.id.standard_checked)
    public ImageView standard_checked;
    @BindView(R.id.tv_classic_mode)
    public TextView tvClassicMode;
    @BindView(R.id.tv_standard_mode)
    public TextView tvStandardMode;
    @BindView(R.id.tv_standard_mode_title)
    public TextView tvStandardModeTitle;
    @BindView(R.id.classic_checked)
    public ImageView classic_checked;
    @BindView(R.id.ll_classic_mode)
    public LinearLayout ll_classic_mode;
    @BindView(R.id.ll_standard_mode)
    public LinearLayout ll_standard_mode;

    /**
     * Read once in initView and never updated by selectMode, so it holds the mode from when the
     * screen opened, not the latest tap.
     */
    public int currentMode;
    /**
     * Plain field, so a recreated activity starts with it false and can show the dialog again.
     */
    public boolean modeDialogShown;

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_mode;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        currentMode = GamePrefs.getNextGameMode();
        backBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                GameModeActivity.this.finish();
            }
        });

        ll_classic_mode.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                standard_checked.setVisibility(View.INVISIBLE);
                classic_checked.setVisibility(View.VISIBLE);
                selectMode(2);
            }
        });
        ll_standard_mode.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                standard_checked.setVisibility(View.VISIBLE);
                classic_checked.setVisibility(View.INVISIBLE);
                selectMode(1);
            }
        });
    }

    // 1 = standard mode, 2 = classic mode
    public final void selectMode(int mode) {
        // Example: opened with mode 2, tapping standard shows the dialog, and tapping classic then
        // standard again shows nothing because the flag is now set. Opened with mode 1, tapping
        // classic then standard shows nothing because currentMode is still 1.
        if (mode == 1 && currentMode != 1 && !modeDialogShown) {
            new ModeChangeTipsDialog(activityContext).show();
            modeDialogShown = true;
            GamePrefs.markChallengeEverUsed();
        }
        GamePrefs.setNextGameMode(mode);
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
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        int nextGameMode = GamePrefs.getNextGameMode();
        // Any stored value other than 1 or 2 leaves both icons as they are.
        if (nextGameMode == 1) {
            standard_checked.setVisibility(View.VISIBLE);
            classic_checked.setVisibility(View.INVISIBLE);
        } else if (nextGameMode == 2) {
            standard_checked.setVisibility(View.INVISIBLE);
            classic_checked.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
