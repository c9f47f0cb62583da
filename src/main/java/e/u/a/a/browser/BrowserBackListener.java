/*
 * Click handler that makes the internal browser activity given at construction go back on every
 * click; the activity is its only state.
 */
package e.u.a.a.browser;

import android.view.View;

import com.pubmatic.sdk.common.browser.POBInternalBrowserActivity;

public class BrowserBackListener implements View.OnClickListener {

    public final POBInternalBrowserActivity activity;

    public BrowserBackListener(POBInternalBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.goBack();
    }
}
