/*
 * When run, sets the switch-mode image of the HomeFragment reached through a HomeNavListener to
 * the single-finger drag "on" drawable.
 */
package app.home.listener;

import android.widget.ImageView;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class SwitchModeIconRunnable implements Runnable {

    public final HomeNavListener holder;

    public SwitchModeIconRunnable(HomeNavListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        ImageView imgSwitchMode = holder.fragment.imgSwitchMode;
        // The fragment's view may not exist when this runs, so a null image view is skipped.
        if (imgSwitchMode != null) {
            imgSwitchMode.setImageResource(R.drawable.ic_single_finger_drag_on);
        }
    }
}
