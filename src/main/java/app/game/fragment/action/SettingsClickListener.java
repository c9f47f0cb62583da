/*
 * Opens the settings screen from the game, with a debounce interval chosen by the caller. Clicks
 * are ignored while loading or while the game screen's gesture handler reports an active pinch.
 * Otherwise it calls getLastStepInfo for the current mode and starts the settings activity,
 * passing 22.
 */
package app.game.fragment.action;

import android.view.View;

import app.game.GameController;
import app.game.control.GameScreen;
import app.widget.DebouncedClickListener;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;
import com.minovex.game.mobile.fun.setting.SettingActivity;

public class SettingsClickListener extends DebouncedClickListener {
    public final PuzzleFragment fragment;

    public SettingsClickListener(PuzzleFragment fragment, int debounceMillis) {
        super(debounceMillis);
        this.fragment = fragment;
    }

    @Override
    public void onDebouncedClick(View v) {
        if (fragment.gameController.isLoading()) {
            return;
        }

        try {
            // If the cast or the handler lookup throws, the error is only logged and the settings
            // screen still opens.
            GameScreen screen = (GameScreen) fragment.gameController.screen;
            // Only a negative pinchState lets the click through; zero or above counts as active
            // touch.
            if (screen.gestureHandler.pinchState >= 0) {
                // 有触摸交互时不弹出设置界面
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        GameController gameController = fragment.gameController;
        int gameMode = fragment.mode;
        try {
            gameController.getGameBoard().puzzle.getLastStepInfo(gameMode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        SettingActivity.start(fragment.getContext(), 22);
    }
}
