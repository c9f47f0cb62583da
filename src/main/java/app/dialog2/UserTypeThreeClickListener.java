/*
 * Stores user type 3 in preferences when its view is tapped, then calls the guide dialog's
 * animateOut to end the dialog.
 */
package app.dialog2;

import android.view.View;

import app.common.Prefs;

public final class UserTypeThreeClickListener implements View.OnClickListener {
    public final UserGuideDialog dialog;

    public UserTypeThreeClickListener(UserGuideDialog userGuideDialog) {
        this.dialog = userGuideDialog;
    }

    @Override
    public final void onClick(View view) {
        Prefs.putInt("USER_TYPE", 3);
        dialog.animateOut();
    }
}
