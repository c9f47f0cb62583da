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
        // listeners is static and shared by all instances; when it is null the click does nothing.
        List<POBInternalBrowserActivity.OnExternalBrowserListener> listeners = POBInternalBrowserActivity.listeners;
        if (listeners != null) {
            // Only the listener registered for this browser instance gets the current url
            for (POBInternalBrowserActivity.OnExternalBrowserListener listener : listeners) {
                if (this.activity.webView != null && listener.hashCode() == this.activity.listenerHashCode) {
                    String url = this.activity.webView.getUrl();
                    // A null url is logged and not passed on. Every listener whose hash code
                    // matches listenerHashCode is called, not just the first.
                    if (url != null) {
                        listener.onOpenExternalBrowser(url);
                    } else {
                        POBLog.debug("POBInternalBrowserActivity", "Can't open external browser as url is not available.");
                    }
                }
            }
        }
    }
}
