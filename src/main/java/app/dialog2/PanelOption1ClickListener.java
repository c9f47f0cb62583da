/*
 * Click handler for a rating option that passes one star to the rate dialog's rateWithStars and
 * does nothing else.
 */
package app.dialog2;

import android.view.View;

public final class PanelOption1ClickListener implements View.OnClickListener {
    public final RateUsDialog panel;

    public PanelOption1ClickListener(RateUsDialog panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        panel.rateWithStars(1);
    }
}
