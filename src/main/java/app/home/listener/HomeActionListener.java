/*
 * Holds a HomeFragment and a HintAwardDialog in final fields so they can serve as the dialog's
 * HintAwardListener.
 */
package app.home.listener;

import com.minovex.game.mobile.fun.main.tab.home.HomeFragment;

import app.dialog2.HintAwardDialog;

public class HomeActionListener implements HintAwardDialog.HintAwardListener {
    public final HomeFragment fragment;
    public final HintAwardDialog dialog;

    public HomeActionListener(HomeFragment fragment, HintAwardDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

}
