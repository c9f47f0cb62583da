/*
 * Drives an MRAID ad's web views. It pushes screen, position, size, exposure, volume and state
 * values into the page as script calls on the mraidService object, registers the command handlers
 * the page may invoke, and moves the ad view between inline, resized and expanded layouts. It
 * tracks two bridges: defaultBridge, fixed at construction, and currentBridge, which points at
 * whichever bridge is showing and is set back to the default by resetToDefault. Expanding detaches
 * the web view, registers it with the view registry under the renderer id and starts the
 * full-screen activity; that activity's destroy callback reattaches the view and resets state.
 * Start, close and render notifications reach the renderer's ad event listener only when a host is
 * set.
 */
package mraid.command;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.log.POBLog;
import com.pubmatic.sdk.webrendering.ui.POBFullScreenActivity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.sdk.common.SdkServices;
import e.u.a.a.cache.ViewRegistry;
import ad.bidder.AdEventListener;
import e.u.a.a.info.LocationInfo;
import cylalix.adsession.api.AdSession;
import cylalix.adsession.api.FriendlyObstructions;
import app.net.request.MediaCache;
import app.ads.sdk.common.ui.ExpandListener;
import app.ads.sdk.common.util.SdkSettings;
import app.ads.sdk.web.ui.MraidViewListener;
import app.video.visibility.MraidWebView;
import app.video.visibility.ViewState;
import app.video.visibility.ViewabilityState;
import app.common.utils.core.CommonUtils;

/**
 * Controller to manage and execute MRAID commands. It also controls visibility and notifies bridges
 * of the {@link MraidState} changes.
 */
@MainThread
public class MraidController implements MraidCommandTarget, MraidViewListener {

    private static final String LOG_TAG = "POBMraidController";

    // Name of the JavaScript object every injected call is made on.
    private static final String MRAID_OBJECT = "mraidService";

    /**
     * Application context, used for system services, settings and starting or closing the
     * full-screen activity.
     */
    @NonNull public final Context appContext;
    /**
     * Compared with "inline" and "interstitial" in onClose, and sent to the page unchanged by
     * injectViewState.
     */
    @NonNull public final String placementType;
    /**
     * Used as the view registry key and sent as an extra in every full-screen open and close
     * intent.
     */
    public final int rendererId;

    /**
     * Resize state; while it is non-null, restoreInline resets it, puts the default view back into
     * the placeholder and then clears it.
     */
    @Nullable public ResizeView expandState;
    @NonNull public final MraidLayer defaultBridge;
    /**
     * Bridge currently shown. It equals defaultBridge except while ExpandWebViewClient has made an
     * expanded bridge current.
     */
    @NonNull public MraidLayer currentBridge;
    /**
     * Parent that the default view returns to in restoreInline; it is cleared once the view has
     * been re-added.
     */
    @Nullable public ViewGroup placeholder;

    @Nullable public PlacementHost listener;

    /**
     * Inline size saved for reattaching the view; zero means not yet captured, and restoreInline
     * zeroes both values after reattaching.
     */
    public int expandWidth;
    public int expandHeight;
    /**
     * Whether the default view was visible at construction; sendVolume reports a real volume only
     * when this is true.
     */
    public boolean visibleOnLoad;
    public boolean isLoaded;
    /**
     * Last exposure percentage sent to the page, used by updateExposure to decide whether a new
     * event is worth firing.
     */
    public float visiblePercent;
    @Nullable public SdkSettings settings;
    @Nullable public AudioVolumeObserver.VolumeListener volumeListener;
    @Nullable public ViewTreeObserver.OnScrollChangedListener scrollListener;
    @Nullable public TouchListener touchListener;
    /**
     * Orientation settings that expand reads under the keys forceOrientation and
     * allowOrientationChange; resetToDefault clears them.
     */
    @Nullable public Map<String, String> expandProperties;
    /**
     * When true, the next injectViewState from ExpandWebViewClient also sends the one-time
     * properties and the ready event.
     */
    public boolean pendingSizeUpdate;

    @Nullable public MediaCache mediaCache;
    @Nullable public MediaCache.BitmapCallback<String> bitmapCallback;

    public MraidController(
            @NonNull final Context context, @NonNull MraidLayer bridge, @NonNull String type, int rendererId) {
        // The same bridge starts as both default and current, and its controller is pointed back
        // here so that commands from the page reach this object.
        defaultBridge = currentBridge = bridge;
        this.rendererId = rendererId;
        placementType = type;
        currentBridge.controller = this;
        visibleOnLoad = currentBridge.view.getVisibility() == View.VISIBLE;
        appContext = context.getApplicationContext();
        settings = SdkServices.getSettings(appContext);
        expandProperties = new HashMap<>();
    }

    /**
     * For inline placements, a resized ad returns to default, and an expanded ad is closed by a
     * close intent carrying the renderer id; other states are ignored. Interstitials only report
     * closing to the ad event listener.
     */
    @Override
    public void onClose() {
        POBLog.debug(LOG_TAG, "Received MRAID close event");
        if (placementType.equals("inline")) {
            switch (currentBridge.state) {
                case RESIZED:
                    resetToDefault();
                    break;
                case EXPANDED:
                    Intent intent = new Intent("POB_CLOSE");
                    intent.putExtra("RendererIdentifier", rendererId);
                    POBFullScreenActivity.closeFullScreenActivity(appContext, intent);
                    break;
            }
        } else if (placementType.equals("interstitial")) {
            pauseTimer();
        }
    }

    /**
     * @param bridge for which variables has to be injected.
     * @param sendSizeUpdate true to also inject the one-time properties and fire the ready event.
     */
    public void injectViewState(@NonNull MraidLayer bridge, boolean sendSizeUpdate) {
        // Pushes size, position and state into the page. Each property with a shouldSet check is
        // evaluated only when the bridge accepts its new JSON string.
        View view = bridge.view;
        boolean sizeChanged = false;
        // x and y are used as getLocationOnScreen returns them, without the dp conversion applied
        // to width, height and screen size.
        int[] variables = CommonUtils.getLocationOnScreen(view);
        final int x = (variables[0]);
        final int y = (variables[1]);
        final int width = CommonUtils.pxToDp(view.getWidth());
        final int height = CommonUtils.pxToDp(view.getHeight());
        final DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
        // Screen size comes from the application's display metrics and is reused below as the max
        // size.
        final int screenWidth = CommonUtils.pxToDp(metrics.widthPixels);
        final int screenHeight = CommonUtils.pxToDp(metrics.heightPixels);
        Locale locale = Locale.getDefault();

        // This block runs only when sendSizeUpdate is true. It sends screen size, default
        // position, placement type, supported features and location, then fires the state and
        // ready events and marks the bridge ready.
        if (sendSizeUpdate) {
            // Update screen size
            final JSONObject screenSizeObject = JsonUtils.getSizeJson(screenWidth, screenHeight);
            if (bridge.shouldSet(MraidLayer.PropertyType.SCREEN_SIZE, screenSizeObject.toString())) {
                bridge.evaluateScript(
                        MRAID_OBJECT + String.format(locale, ".setScreenSize(%s);", screenSizeObject));
            }

            // Update default position
            final JSONObject defaultPositionObject =
                    JsonUtils.getRectJson(x, y, width, height);
            if (bridge.shouldSet(
                    MraidLayer.PropertyType.DEFAULT_POSITION, defaultPositionObject.toString())) {
                bridge.evaluateScript(
                        MRAID_OBJECT + String.format(locale, ".setDefaultPosition(%s);", defaultPositionObject));
            }

            // Update placement type
            bridge.evaluateScript(
                    MRAID_OBJECT + String.format(locale, ".setPlacementType('%s');", placementType));

            // Update supported features
            final TelephonyManager manager =
                    (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            // sms and tel are advertised only when a telephony service exists and a SIM is
            // present; the other features are fixed values.
            boolean canTelephone =
                    manager != null && manager.getSimState() != TelephonyManager.SIM_STATE_ABSENT;
            JSONObject supportedObject = new JSONObject();
            try {
                supportedObject.put("sms", canTelephone);
                supportedObject.put("tel", canTelephone);
                supportedObject.put("calendar", true);
                supportedObject.put("storePicture", true);
                supportedObject.put("inlineVideo", true);
                supportedObject.put("location", true);
                supportedObject.put("vpaid", false);
                bridge.evaluateScript(
                        MRAID_OBJECT + String.format(locale, ".setSupports(%s);",
                                supportedObject));
            } catch (JSONException exception) {
                // On failure, setSupports is not sent at all and only an error is logged.
                POBLog.error("PMMraidBridge", "Not able to inject setSupports property!");
            }

            // Update location
            final LocationInfo mraidLocation = CommonUtils.getLocation(settings);
            // Location is sent only when settings yield one, and type is added only when the
            // location's source is known.
            if (mraidLocation != null) {
                String jsonStr = null;
                try {
                    JSONObject jo = new JSONObject();
                    jo.put("lat", mraidLocation.latitude);
                    jo.put("lon", mraidLocation.longitude);
                    if (mraidLocation.source != null) {
                        jo.put("type", String.valueOf(mraidLocation.source.value));
                    }
                    jsonStr = String.format(locale, ".setLocation(%s);", jo);
                } catch (Exception e) {
                    POBLog.error("PMMraidBridge", "Not able to inject setLocation property!");
                }

                bridge.evaluateScript(MRAID_OBJECT + jsonStr);
            }

            // Fire current state event.
            bridge.setState(bridge.state);

            // Fire ready event
            bridge.evaluateScript(
                    MRAID_OBJECT + String.format(locale, ".fireEvent('%s');", "ready"));

            bridge.setReady(true);
        }

        // Update max size
        final JSONObject jsonObject = JsonUtils.getSizeJson(screenWidth, screenHeight);
        // Max size uses the same screen dimensions as screen size. A change here or in current
        // position sets sizeChanged.
        if (bridge.shouldSet(MraidLayer.PropertyType.MAX_SIZE, jsonObject.toString())) {
            sizeChanged = true;
            bridge.evaluateScript(
                    MRAID_OBJECT + String.format(locale, ".setMaxSize(%s);", jsonObject));
        }

        // Update current position
        JSONObject currentPositionObject = JsonUtils.getRectJson(x, y, width, height);
        if (bridge.shouldSet(
                MraidLayer.PropertyType.CURRENT_POSITION, currentPositionObject.toString())) {
            sizeChanged = true;
            bridge.evaluateScript(
                    MRAID_OBJECT + String.format(locale, ".setCurrentPosition(%s);", currentPositionObject));
        }

        // A single sizeChange event carries the dp width and height when either max size or
        // current position changed. For example, a view growing from 320x50 to 320x250 dp changes
        // current position and fires sizeChange(320, 250).
        if (sizeChanged) {
            // Size changed, fire size change event.
            bridge.evaluateScript(
                    MRAID_OBJECT + String.format(locale, ".fireEvent('sizeChange', %d, %d);", width, height));
        }

        // It can be a duplicate entry
        bridge.setState(bridge.state);
    }

    /**
     * Function to register bridge handlers to native layer to communicate with webview.
     *
     * @param layer for which handler is registered.
     * @param isInterstitial true when current handler is for interstitial type.
     * @param forInterstitialInSecondImpl true only when handler is registered for interstitial in
     *     second impression.
     */
    public void registerBridgeHandlers(
            @NonNull final MraidLayer layer, boolean isInterstitial, boolean forInterstitialInSecondImpl) {
        // open, storePicture, createCalendarEvent, playVideo and listenersChanged are registered
        // on every call, whatever the flags.
        layer.commands.put("open", new OpenCommand());

        // close commands should not reach on second impression
        if (!forInterstitialInSecondImpl) {
            // close, setOrientationProperties and unload are left out only on an interstitial's
            // second impression.
            layer.commands.put("close", new CloseCommand());
            layer.commands.put(
                    "setOrientationProperties", new OrientationCommand());
            layer.commands.put("unload", new UnloadCommand());
        }

        layer.commands.put("storePicture", new StorePictureCommand());
        layer.commands.put(
                "createCalendarEvent", new CreateCalendarEventCommand());
        layer.commands.put("playVideo", new PlayVideoCommand());
        layer.commands.put("listenersChanged", new ListenersChangedCommand());

        if (!isInterstitial) {
            // expand and resize are available only to non-interstitial layers.
            layer.commands.put("expand", new ExpandCommand());
            layer.commands.put("resize", new ResizeCommand());
        }
    }

    /**
     * Expands the ad web view into a full screen activity.
     */
    public final void expand(@NonNull final MraidWebView mraidView, @NonNull final MraidLayer layer) {
        // Captures the inline size before the view is detached. A non-zero value already stored is
        // kept, and both values become the layout params when the view is reattached.
        if (expandWidth == 0) {
            expandWidth = mraidView.getWidth();
        }

        if (expandHeight == 0) {
            expandHeight = mraidView.getHeight();
        }

        // The original parent is kept for onDestroy to reinsert the view into; a view that had no
        // parent is not reattached there.
        final ViewGroup container = (ViewGroup) mraidView.getParent();
        if (container != null) {
            container.removeView(mraidView);
        }

        ExpandListener expandListener =
                new ExpandListener() {
                    @Override
                    public void onDestroy() {
                        POBLog.debug(LOG_TAG, "expand close");
                        // Switches the base context back to the application context, replacing the
                        // activity set by onActivityAvailable.
                        mraidView.setBaseContext(appContext);
                        if (container != null) {
                            FrameLayout.LayoutParams layoutParams =
                                    new FrameLayout.LayoutParams(expandWidth, expandHeight);
                            // The view may still sit in the activity's layout, so it is detached
                            // from whatever parent holds it before being added back.
                            ViewGroup frameLayout = (ViewGroup) mraidView.getParent();
                            if (frameLayout != null) {
                                frameLayout.removeView(mraidView);
                            }
                            container.addView(mraidView, layoutParams);
                            mraidView.requestFocus();
                        }

                        resetToDefault();
                    }


                    @Override
                    public void onActivityAvailable(@NonNull Activity activity) {
                        mraidView.setBaseContext(activity);
                    }
                };

        // The view state and this expand listener are registered under rendererId before the
        // activity is started with that id.
        ViewState viewState = new ViewState(appContext, mraidView, rendererId);
        ViewRegistry.Entry entry = new ViewRegistry.Entry(viewState, expandListener);
        ViewRegistry viewRegistry = SdkServices.getViewRegistry();
        viewRegistry.views.put(rendererId, entry);

        Intent intent = new Intent();
        intent.putExtra("RendererIdentifier", rendererId);

        // forceOrientation "landscape" maps to 2 and any other value to 1. allowOrientationChange
        // goes through Boolean.parseBoolean, so anything other than "true" (ignoring case) is
        // false.
        if (expandProperties != null && !expandProperties.isEmpty()) {
            String orientation = expandProperties.get("forceOrientation");
            if (orientation != null) {
                intent.putExtra(
                        "RequestedOrientation",
                        orientation.equals("landscape")
                                ? 2
                                : 1);
            }

            String allowOrientation = expandProperties.get("allowOrientationChange");
            if (allowOrientation != null) {
                intent.putExtra(
                        "AllowOrientation", Boolean.parseBoolean(allowOrientation));
            }
        }

        POBFullScreenActivity.startFullScreenActivity(appContext, intent);

        // If resize happening first then handle reset.
        if (expandState != null) {
            if (expandState.webView != null) {
                expandState.webView.setWebViewBackPress(null);
            }
            expandState.listeningForOrientation = false;
        }

        // The start event is sent only when expanding from the default state, not when the default
        // bridge is already resized or expanded.
        if (defaultBridge.state == MraidState.DEFAULT) {
            startTimer();
        }

        layer.state = MraidState.EXPANDED;

        // With a host set, viewability tracking moves to the expanded view and the activity's
        // close button becomes a friendly obstruction. The host is cast to MraidRenderer for both.
        if (listener != null) {
            AdSession adSession = ((MraidRenderer) listener).adSessionListener;
            if (adSession != null) {
                adSession.setTrackView(mraidView);
            }
            ImageView closeButton = viewState.getCloseBtn();
            ((MraidRenderer) listener).addFriendlyObstructions(closeButton, FriendlyObstructions.ObstructionType.CLOSE_AD);
        }
    }

    /**
     * Fires a system event for when the declared exposed change occurs with the new volume level.
     *
     * @param volume The new volume level (null represents no access)
     */
    public final void fireVolumeChange(@Nullable final Double volume) {
        // Locale.US keeps a decimal point in the number, so 46.666 is sent as 46.67. With no
        // volume, the literal null is sent instead.
        String js;
        if (volume != null) {
            js = String.format(Locale.US, ".fireEvent('audioVolumeChange', %.2f);", volume);
        } else {
            js = String.format(Locale.getDefault(), ".fireEvent('audioVolumeChange', %s);", "null");
        }
        currentBridge.evaluateScript(MRAID_OBJECT + js);
    }

    /**
     * Sends exposureChange with the visible percentage and the visible rectangle in dp, but only
     * when the percentage differs from the last sent value by more than one point. Example: a
     * 100x100 px view with a 100x50 px visible rect gives 5000 / 10000 * 100 = 50, so after a
     * previous 0 the event fires with 50.0; a later 50.5 does not fire.
     */
    public final void updateExposure(boolean visible) {

        final float visiblePercentage;
        final JSONObject visibleJson;

        if (!visible) {
            visiblePercentage = 0;
            visibleJson = JsonUtils.getRectJson(0, 0, 0, 0);
        } else {
            final Rect visibleRect = new Rect();
            currentBridge.view.getGlobalVisibleRect(visibleRect);
            final int visibleHeight = visibleRect.height();
            final int visibleWidth = visibleRect.width();
            final float visibleArea = visibleWidth * visibleHeight;
            final int height = currentBridge.view.getHeight();
            final int width = currentBridge.view.getWidth();
            float totalArea = width * height;
            visiblePercentage = visibleArea / totalArea * 100;
            visibleJson =
                    JsonUtils.getRectJson(
                            CommonUtils.pxToDp(visibleRect.left),
                            CommonUtils.pxToDp(visibleRect.top),
                            CommonUtils.pxToDp(visibleRect.width()),
                            CommonUtils.pxToDp(visibleRect.height()));
        }

        if (Math.abs(visiblePercent - visiblePercentage) > 1) {
            // Only a value that was sent is stored, so small drifts add up against the last
            // reported value. For example, 50 then 50.8 is skipped, but 51.6 is compared with 50
            // and fires.
            visiblePercent = visiblePercentage;
            POBLog.debug(LOG_TAG, "visible percentage :" + visiblePercentage);
            currentBridge.evaluateScript(
                    MRAID_OBJECT + String.format(Locale.US, ".fireEvent('exposureChange', %.1f, %s, null);",
                            visiblePercent, visibleJson.toString()));
        }
    }

    /**
     * Returns whether a touch or click came before the current action, consuming the flag it
     * reads. While a non-default bridge is current and a touch listener exists, the touch flag is
     * read and always reset. Otherwise the renderer's clicked flag is read and reset only when
     * isEvent is true. With no host in that case it returns false.
     */
    public boolean isTouchConsumed(boolean isEvent) {
        // Order of events can be a problem here. Sometimes the click event comes first followed by
        // touch event.
        // For now give touch priority over click event.

        // first check whether touch is already there
        if (currentBridge != defaultBridge && touchListener != null) {
            boolean touched = touchListener.touched;
            touchListener.touched = false;
            return touched;
        }

        // second check whether click is already there
        if (listener != null) {
            ViewabilityState viewabilityState = ((MraidRenderer) listener).viewabilityState;
            boolean touched = viewabilityState.clicked;
            if (isEvent) {
                viewabilityState.clicked = false;
            }
            return touched;
        }

        return false;
    }

    /**
     * Undoes a resize. It resets the resize state and, when a placeholder was saved, re-adds the
     * default view there at the saved inline size, clears friendly obstructions and points
     * tracking back at that view. Because expandState is cleared afterwards, a second call does
     * nothing.
     */
    public final void restoreInline() {
        if (expandState != null) {
            expandState.reset();
            if (placeholder != null) {
                FrameLayout.LayoutParams layoutParams =
                        new FrameLayout.LayoutParams(expandWidth, expandHeight);
                placeholder.addView(defaultBridge.view, layoutParams);
                placeholder = null;
                defaultBridge.view.requestFocus();
                // Zeroing the saved size lets the next expand capture a fresh inline size.
                expandWidth = expandHeight = 0;

                if (listener != null) {
                    FriendlyObstructions obstructions = ((MraidRenderer) listener).adSessionListener;
                    if (obstructions != null) {
                        obstructions.removeFriendlyObstructions(null);
                    }
                    AdSession adSession = ((MraidRenderer) listener).adSessionListener;
                    if (adSession != null) {
                        adSession.setTrackView(defaultBridge.view);
                    }
                }
            }
            expandState = null;
        }
    }

    /**
     * Returns to the default state from resize or expand. When another bridge was current, the
     * default bridge gets its view state re-pushed without one-time properties and its full
     * non-interstitial command set registered again before it becomes current. It ends by
     * reporting closing to the ad event listener.
     */
    public final void resetToDefault() {
        restoreInline();

        if (expandProperties != null) {
            expandProperties.clear();
        }

        defaultBridge.state = MraidState.DEFAULT;
        if (currentBridge != defaultBridge) {
            injectViewState(defaultBridge, false);
            defaultBridge.controller = this;
            registerBridgeHandlers(defaultBridge, false, false);
        }

        currentBridge = defaultBridge;
        pauseTimer();
    }

    /**
     * Forwards to onAdRendered. This method, pauseTimer and startTimer each do nothing without a
     * host or an ad event listener.
     */
    public final void resumeTimer() {
        if (listener != null) {
            AdEventListener renderListener = ((MraidRenderer) listener).adEventListener;

            if (renderListener != null) {
                renderListener.onAdRendered();
            }
        }
    }

    public final void pauseTimer() {
        if (listener != null) {
            AdEventListener renderListener = ((MraidRenderer) listener).adEventListener;

            if (renderListener != null) {
                renderListener.onAdClosed();
            }
        }
    }

    public final void startTimer() {
        if (listener != null) {
            AdEventListener renderListener = ((MraidRenderer) listener).adEventListener;

            if (renderListener != null) {
                renderListener.onAdStarted();
            }
        }
    }

    /**
     * Detaches this controller's volume listener from the shared observer. When no listeners
     * remain, the content observer is unregistered and the shared instance is dropped.
     */
    public final void unregisterVolumeObserver() {
        if (volumeListener != null) {
            AudioVolumeObserver audioVolumeContentObserver = AudioVolumeObserver.getInstance();
            audioVolumeContentObserver.listeners.remove(volumeListener);
            if (audioVolumeContentObserver.listeners.isEmpty()) {
                if (audioVolumeContentObserver.contentObserver != null) {
                    appContext.getContentResolver()
                            .unregisterContentObserver(audioVolumeContentObserver.contentObserver);
                    audioVolumeContentObserver.contentObserver = null;
                }
                AudioVolumeObserver.instance = null;
            }
        }
        volumeListener = null;
    }

    /**
     * Removes the scroll listener from the current bridge's view tree observer and clears the
     * field, so a second call does nothing.
     */
    public final void removeScrollListener() {
        if (scrollListener != null) {
            ViewTreeObserver observer = currentBridge.view.getViewTreeObserver();
            observer.removeOnScrollChangedListener(scrollListener);
            scrollListener = null;
        }
    }

    /**
     * Reports the music stream volume as a percentage of its maximum, so 7 of 15 gives 46.67. null
     * is sent when the view was not visible at construction or no audio service is available.
     */
    public final void sendVolume() {
        Double volumePercentage = null;
        if (visibleOnLoad) {
            AudioManager manager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
            if (manager != null) {
                int streamVolume = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int streamMaxVolume = manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

                volumePercentage = streamVolume * 100D / streamMaxVolume;
            }
        }

        fireVolumeChange(volumePercentage);
    }

    /**
     * Installs the console-logging chrome client and lets media start without a user gesture. If
     * the platform lacks that setting, the NoSuchMethodError is caught and logged so setup carries
     * on.
     */
    public void configureWebView(@NonNull WebView webView) {
        webView.setWebChromeClient(new ConsoleChromeClient());

        // Set whether the WebView requires a user gesture to play any media. In case of android
        // default it will be true for that disable it to start video without user gesture.
        try {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        } catch (NoSuchMethodError noSuchMethodError) {
            POBLog.error(
                    LOG_TAG,
                    "Not able to add inline video support to WebView, %s",
                    noSuchMethodError.getLocalizedMessage());
        }
    }

    /**
     * Logs each page console message with its line number and source, then returns the default
     * handling's result.
     */
    public static class ConsoleChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            POBLog.debug(
                    LOG_TAG,
                    String.format(
                            Locale.getDefault(),
                            "%s @ %d: %s",
                            consoleMessage.message(),
                            consoleMessage.lineNumber(),
                            consoleMessage.sourceId()));

            return super.onConsoleMessage(consoleMessage);
        }
    }

    /**
     * Sets touched on a down or up event only while the view has focus. It never consumes the
     * event, so the web view still receives it; isTouchConsumed reads and clears the flag.
     */
    public static class TouchListener implements View.OnTouchListener {

        public boolean touched;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_UP:
                    POBLog.debug(LOG_TAG, "WebView onTouch : Focus=" + view.hasFocus());
                    if (view.hasFocus()) {
                        touched = true;
                    }
                    break;
            }
            return false;
        }
    }
}
