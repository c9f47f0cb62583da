/*
 * Tracks which option index is chosen. Each checkable button gets its own listener holding its
 * index.
 */
package app.feedback2;

import android.widget.CompoundButton;

import com.minovex.game.mobile.fun.feedback.FeedbackActivity;

public final  class RatingCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int          typeIndex;
    public final FeedbackActivity activity;

    public RatingCheckListener(FeedbackActivity mainActivity, int i) {
        activity = mainActivity;
        typeIndex = i;
    }

    @Override
    public final  void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Unchecks are ignored, so only the newly checked button sets the index and refreshes the
        // submit button.
        if (z) {
            this.activity.selectedTypeIndex = this.typeIndex;
            this.activity.updateSubmitButton();
        }
    }
}
