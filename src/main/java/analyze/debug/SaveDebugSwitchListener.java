/*
 * On click, saves the debug activity's time switch as "1" or "0" under a preference key, then asks
 * the activity to refresh its time text.
 */
package analyze.debug;

import android.view.View;

import app.ads.helper.AdUtils;

import com.drarania.analyze.inner.debug.InnerEventDebugActivity;

public final class SaveDebugSwitchListener implements View.OnClickListener {
    public final InnerEventDebugActivity activity;
    @Override
    public final void onClick(View it) {
        InnerEventDebugActivity timeText = this.activity;
        String switchStatus = "0";
        if (timeText.timeSwitch.isChecked()) {
            switchStatus = "1";
        }
        // The preferences object is held in a static field and opened in private mode only if
        // nothing has set it yet.
        if (AdUtils.sharedPrefs == null) {
            AdUtils.sharedPrefs = timeText.getSharedPreferences("minovex_analyze", 0);
        }
        AdUtils.sharedPrefs.edit().putString("key_analyze_debug_time", switchStatus).apply();
        timeText.refreshTimeSettingText();
    }

    public SaveDebugSwitchListener(InnerEventDebugActivity activity) {
        this.activity = activity;
    }
}
