/*
 * Click handler bound to one internal browser activity that reloads its web view's page. The
 * activity reference is fixed at construction, but webView is read fresh on each click.
 */
package e.u.a.a.browser;

import android.view.View;

import com.pubmatic.sdk.common.browser.POBInternalBrowserActivity;

public class BrowserReloadListener implements View.OnClickListener {

    public final POBInternalBrowserActivity activity;

    public BrowserReloadListener(POBInternalBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Ignored while webView is null; otherwise calls reload on webView.
        if (this.activity.webView != null) {
            this.activity.webView.reload();
        }
    }
}
