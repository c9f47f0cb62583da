/*
 * Click handler for a rating option that passes three stars to the rate dialog's rateWithStars and
 * nothing more.
 */
package app.dialog2;

import android.view.View;

public final class PanelOption3ClickListener implements View.OnClickListener {
    public final RateUsDialog panel;

    public PanelOption3ClickListener(RateUsDialog panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        panel.rateWithStars(3);
    }
}
