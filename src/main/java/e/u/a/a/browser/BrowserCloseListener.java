/*
 * Click handler that finishes the internal browser activity given at construction, closing that
 * browser screen on every click.
 */
package e.u.a.a.browser;

import android.view.View;

import com.pubmatic.sdk.common.browser.POBInternalBrowserActivity;

public class BrowserCloseListener implements View.OnClickListener {

    public final POBInternalBrowserActivity activity;

    public BrowserCloseListener(POBInternalBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
