/*
 * Builds a JavaScript-enabled, no-cache MraidWebView for an ad descriptor's creative markup and
 * hands it to an anonymous ViewabilityState that loads it. Markup starting with "http" is loaded
 * as a URL; anything else is wrapped in a full-size HTML page and loaded as data. A failure while
 * wrapping resets the renderer and is reported to the renderer's listener, which loadCreative sets
 * to this view.
 */
package ui.vastplayer;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Formatter;
import java.util.IllegalFormatException;
import java.util.Locale;

import vendor.adsdk.core.common.ApiError;
import ad.bidder.AdDescriptor;
import sdk.ads.core.base.render.RenderListener;
import app.video.visibility.ExpandWebViewClientBase;
import app.video.visibility.MraidWebView;
import app.video.visibility.ViewabilityState;
import app.common.utils.core.CommonUtils;

/**
 * HtmlAdView displays an HTML creative in a WebView.
 *
 * <p>HtmlAdView is a FrameLayout with a transparent background.
 */
@MainThread
public abstract class HtmlAdView<T extends AdDescriptor> extends FrameLayout
        implements RenderListener {

    /** Loads the creative into the WebView and reports render errors. */
    @Nullable public ViewabilityState renderer;

    public HtmlAdView(@NonNull Context context) {
        super(context);
        // Fills the parent in both directions so the creative can use the whole ad area.
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * Returns false without loading when the web view cannot be created or the markup is null or
     * empty, and true once loading has started; the renderer field is replaced on every call that
     * gets a web view, even if the markup then turns out empty.
     */
    public boolean loadCreative(@NonNull AdDescriptor adDescriptor) {
        // Creating web View instance.
        MraidWebView webView = MraidWebView.create(getContext());
        if(webView != null) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        }
        if (webView == null) return false;

        ExpandWebViewClientBase clientConfig = new ExpandWebViewClientBase();
        clientConfig.enabled = true;
        renderer =
                new ViewabilityState(webView, clientConfig) {
                    @Override
                    public void loadContent(@Nullable String creativeHtml, @Nullable String url, boolean isRewarded) {
                        // The raw markup is passed as the format argument, not as part of the
                        // format string, so percent signs inside it are copied as they are; the
                        // doubled %% in the template yields the literal 100% widths and heights.
                        if (creativeHtml != null) {
                            try {
                                // Html structure for loading the creative.
                                @NonNull
                                Formatter formatter = new Formatter(Locale.getDefault());
                                formatter.format("<html><head><meta name=\"viewport\" content=\"user-scalable=0, width=device-width, initial-scale=1\"/><style>body{margin:0;padding:0;}div{display:block;width:100%%;height:100%%;}</style></head><body><div align=\"center\">%s</div></body></html>",
                                        creativeHtml);
                                String html = String.valueOf(formatter);
                                formatter.close();
                                // Loads the wrapped page from the formatted string with a null
                                // base URL, in UTF-8.
                                webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                            } catch (IllegalFormatException exception) {

                                ApiError apiError = new ApiError(
                                        1009, "Unable to render creative, due to " + exception.getMessage());
                                // On a format failure the renderer is reset before the error is
                                // passed on, and the report is skipped when no listener is set.
                                reset();

                                if (listener != null) {
                                    listener.onRenderError(apiError);
                                }
                            }
                        } else {
                            // Reached only with null markup; loadCreative passes the markup as
                            // this URL when it starts with http.
                            webView.loadUrl(url);
                        }
                    }
                };
        // Routes render errors from the renderer back to this view, which implements
        // RenderListener.
        renderer.listener = HtmlAdView.this;


        String creativeMarkup = adDescriptor.getCreativeMarkup();
        if (!CommonUtils.isNullOrEmpty(creativeMarkup)) {
            if (creativeMarkup.toLowerCase().startsWith("http")) {
                renderer.loadContent(null, creativeMarkup, adDescriptor.isRewarded());
            } else {
                renderer.loadContent(creativeMarkup, "", adDescriptor.isRewarded());
            }
            return true;
        } else {
            return false;
        }
    }

    /** Marker interface for click handlers of the ad view. */
    public interface ClickListener {}
}
