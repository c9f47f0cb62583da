/*
 * Gives RemoveWarningDialog access to the HomeFragment, whose continue-practice container it hides
 * after casting to this class.
 */
package app.home.listener;

import com.minovex.game.mobile.fun.main.tab.home.HomeFragment;

import app.home.dialog.RemoveWarningDialog;

public class HomeRemoveWarningListener implements RemoveWarningDialog.RemoveWarningListener {

    public final HomeFragment fragment;

    public HomeRemoveWarningListener(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
