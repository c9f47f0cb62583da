// Stand-in for PubMatic OpenWrap's POBInternalBrowserActivity (com.pubmatic.sdk:openwrap), with
// readable names for the members the browser-button listeners in e.u.a.a.browser use. The game
// never opens it.
package com.pubmatic.sdk.common.browser;

import android.app.Activity;
import android.webkit.WebView;

import java.util.List;

public class POBInternalBrowserActivity extends Activity {
    public interface OnExternalBrowserListener {
        void onOpenExternalBrowser(String url);
    }

    /** Listeners registered by the ads that opened a browser; listenerHashCode picks this one's. */
    public static List<OnExternalBrowserListener> listeners;

    public WebView webView;
    public int listenerHashCode;

    public void goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        }
    }
}
