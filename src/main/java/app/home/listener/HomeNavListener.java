/*
 * Pairs a HomeFragment with a CongratsDialog as that dialog's callback; SwitchModeIconRunnable
 * reaches the fragment through it.
 */
package app.home.listener;

import com.minovex.game.mobile.fun.main.tab.home.HomeFragment;

import app.dialog2.CongratsDialog;

public class HomeNavListener implements CongratsDialog.CongratsCallback {

    public final HomeFragment fragment;
    public final CongratsDialog dialog;

    public HomeNavListener(HomeFragment fragment, CongratsDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

}
