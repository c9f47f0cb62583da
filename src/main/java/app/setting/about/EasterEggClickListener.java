/*
 * Click handler that toggles the AboutActivity's lastClickTime counter between 0 and 1: a click
 * from 0 leaves 1, and the next click reaches 2 and resets it to 0.
 */
package app.setting.about;

import android.view.View;

import com.minovex.game.mobile.fun.setting.AboutActivity;

public final class EasterEggClickListener implements View.OnClickListener {
    public final AboutActivity activity;

    @Override
    public final void onClick(View view) {
        AboutActivity aboutActivity = this.activity;
        System.currentTimeMillis();
        aboutActivity.lastClickTime++;
        if (aboutActivity.lastClickTime == 2) {
            aboutActivity.lastClickTime = 0;
        }
    }

    public EasterEggClickListener(AboutActivity aboutActivity) {
        this.activity = aboutActivity;
    }
}
