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
        // Ignored while e_4 is null; otherwise calls reload on e_4.
        if (this.activity.e_4 != null) {
            this.activity.e_4.reload();
        }
    }
}
