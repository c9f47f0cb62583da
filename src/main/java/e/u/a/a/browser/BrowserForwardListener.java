package e.u.a.a.browser;

import android.view.View;

import com.pubmatic.sdk.common.browser.POBInternalBrowserActivity;

public class BrowserForwardListener implements View.OnClickListener {

    public final POBInternalBrowserActivity activity;

    public BrowserForwardListener(POBInternalBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Does nothing while webView is null, so a click before it is set is ignored.
        if (this.activity.webView != null) {
            this.activity.webView.goForward();
        }
    }
}
