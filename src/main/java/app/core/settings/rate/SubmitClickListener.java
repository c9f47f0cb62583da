package app.core.settings.rate;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.minovex.common.analyze.Analyze;
import com.minovex.settings.R;
import com.minovex.settings.rate.RateUsActivity;

import app.common.Prefs;

/**
 * Submit on the rating screen: the chosen stars and the comment are sent as one event, the
 * rating is kept, and the screen closes with a thank-you.
 */
public final class SubmitClickListener implements View.OnClickListener {
    public final RateUsActivity activity;

    public SubmitClickListener(RateUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        RateUsActivity rateUsActivity = this.activity;
        String comment = rateUsActivity.feedbackInput.getText().toString().trim();
        Prefs.putBoolean("rate_us", true);
        Prefs.putInt("rate_us_star", rateUsActivity.rating);
        Bundle bundle = new Bundle();
        bundle.putString("star", String.valueOf(rateUsActivity.rating));
        bundle.putString("comment", comment);
        Analyze.trackUI("rate_us_submit", bundle);
        Toast.makeText(rateUsActivity.getApplicationContext(), R.string.settings_lib_rate_thanks, Toast.LENGTH_SHORT).show();
        rateUsActivity.finish();
    }
}
