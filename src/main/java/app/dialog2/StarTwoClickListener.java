/*
 * Forwards a tap on the second star to the rating dialog as two stars, which opens the in-app
 * rating screen.
 */
package app.dialog2;

import android.view.View;

public final class StarTwoClickListener implements View.OnClickListener {
    public final RateUsDialog dialog;

    public StarTwoClickListener(RateUsDialog rateUsDialog) {
        this.dialog = rateUsDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.rateWithStars(2);
    }
}
