/*
 * Click handler that only closes the given rate dialog by calling its dismiss.
 */
package app.dialog2;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final RateUsDialog panel;

    public DismissClickListener(RateUsDialog panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        panel.dismiss();
    }
}
