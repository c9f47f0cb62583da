/*
 * Click handler for a rating option that passes five stars to the rate dialog's rateWithStars and
 * nothing more.
 */
package app.dialog2;

import android.view.View;

public final class PanelOption5ClickListener implements View.OnClickListener {
    public final RateUsDialog panel;

    public PanelOption5ClickListener(RateUsDialog panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        panel.rateWithStars(5);
    }
}
