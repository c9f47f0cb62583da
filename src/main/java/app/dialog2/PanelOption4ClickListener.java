/*
 * Click handler for a rating option that passes four stars to the rate dialog's rateWithStars and
 * nothing more.
 */
package app.dialog2;

import android.view.View;

public final class PanelOption4ClickListener implements View.OnClickListener {
    public final RateUsDialog panel;

    public PanelOption4ClickListener(RateUsDialog panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        panel.rateWithStars(4);
    }
}
