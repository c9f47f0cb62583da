package e.u.a.a.browser;

import android.view.View;

import com.pubmatic.sdk.common.browser.POBInternalBrowserActivity;
import com.pubmatic.sdk.common.log.POBLog;

import java.util.List;

public class BrowserOpenExternalListener implements View.OnClickListener {

    public final POBInternalBrowserActivity activity;

    public BrowserOpenExternalListener(POBInternalBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // b is static and shared by all instances; when it is null the click does nothing.
        List<POBInternalBrowserActivity.a> listeners = POBInternalBrowserActivity.b;
        if (listeners != null) {
            // Only the listener registered for this browser instance gets the current url
            for (POBInternalBrowserActivity.a listener : listeners) {
                if (this.activity.e_4 != null && listener.hashCode() == this.activity.g) {
                    String url = this.activity.e_4.getUrl();
                    // A null url is logged and not passed on. Every listener whose hash code
                    // matches g is called, not just the first.
                    if (url != null) {
                        listener.a(url);
                    } else {
                        POBLog.debug("POBInternalBrowserActivity", "Can't open external browser as url is not available.");
                    }
                }
            }
        }
    }
}
