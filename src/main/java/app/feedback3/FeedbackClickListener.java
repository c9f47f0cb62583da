/*
 * Click handler for the About screen that records an analytics event, then probes whether a real
 * email app can handle a mailto link. If one can, it opens a chooser for a support email whose
 * subject carries the app name, version and device details; if nothing resolves, or only Android's
 * fallback activity does, it just writes a debug log line.
 */
package app.feedback3;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app.ads.helper.AdUtils;
import app.util.AnimationUtils2;
import com.minovex.common.analyze.Analyze;
import com.minovex.settings.R;
import com.minovex.settings.about.AboutActivity;

import java.util.Locale;

public final class FeedbackClickListener implements View.OnClickListener {
    public final AboutActivity activity;

    public FeedbackClickListener(AboutActivity aboutActivity) {
        this.activity = aboutActivity;
    }

    @Override
    public final void onClick(View view) {
        boolean hasEmailClient;
        AboutActivity aboutActivity = this.activity;
        Analyze.trackUI("help_button_feedback");
        // Probe whether any app can handle a mailto: link
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("mailto:probe@mail.example"));
        ResolveInfo resolveActivity = aboutActivity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveActivity != null) {
            // Only results with negative priority are inspected further; a resolved activity with
            // priority zero or above counts as an email client straight away.
            if (resolveActivity.priority < 0) {
                ActivityInfo activityInfo = resolveActivity.activityInfo;
                if (activityInfo != null) {
                    // Only the system fallback activity answered: no real email client
                    String name = activityInfo.name;
                    // A null activity name also counts as a client; only the exact fallback class
                    // name yields false.
                    hasEmailClient = name == null || !name.equals("com.android.fallback.Fallback");
                } else {
                    hasEmailClient = true;
                }
            } else {
                hasEmailClient = true;
            }
        } else {
            // Nothing resolves the probe intent, so there is no app to send mail with.
            hasEmailClient = false;
        }
        if (hasEmailClient) {
            // The subject is the app name, the version with no separator before it, then
            // comma-separated brand, device, SDK level, language tag and display, e.g.
            // MyApp1.2,google,foo,30,en-US,bar.
            StringBuilder sb = AnimationUtils2.startBuilder("mailto:", "cs@app.example", "?subject=");
            sb.append(aboutActivity.getString(R.string.settings_lib_app_name));
            sb.append(AdUtils.getVersionName());
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(",");
            stringBuffer.append(Build.BRAND);
            stringBuffer.append(",");
            stringBuffer.append(Build.DEVICE);
            stringBuffer.append(",");
            stringBuffer.append(Build.VERSION.SDK_INT);
            stringBuffer.append(",");
            // Uses the configuration's primary locale; the country is only appended when
            // non-empty, giving en rather than en-.
            Locale locale = aboutActivity.getResources().getConfiguration().locale;
            StringBuilder sb2 = new StringBuilder(locale.getLanguage());
            if (!TextUtils.isEmpty(locale.getCountry())) {
                sb2.append('-');
                sb2.append(locale.getCountry());
            }
            stringBuffer.append(sb2.toString());
            stringBuffer.append(",");
            stringBuffer.append(Build.DISPLAY);
            sb.append(stringBuffer.toString());
            Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse(sb.toString()));
            try {
                // Any exception from starting the chooser is printed and swallowed, so the click
                // then has no visible effect.
                aboutActivity.startActivity(Intent.createChooser(intent2, aboutActivity.getString(R.string.settings_lib_suggest)));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } else {
            Log.d("feedback", "No email client is installed");
        }
    }
}
