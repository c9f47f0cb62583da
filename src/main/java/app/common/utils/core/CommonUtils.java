/*
 * Small shared helpers: argument checks, dp and pixel conversion by the system display density,
 * handing work to the main thread or one background thread, reading asset text and building a
 * borderless image button. The handler and the executor are static and created on first use, so
 * all callers share one main-thread queue and one background thread.
 */
package app.common.utils.core;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared helpers: null checks, dp/px conversion, threads, assets and small view helpers.
 */
public class CommonUtils {
    public static Handler mainHandler;
    public static ExecutorService backgroundExecutor;

    public static <T> T requireNonNull(T object, String name) {
        if (object == null) {
            throw new NullPointerException(name + " must not be null");
        }
        return object;
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isInvalidUrl(String url) {
        return isNullOrEmpty(url) || !URLUtil.isValidUrl(url);
    }

    public static int dpToPx(int dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.625 gives 26.25 + 0.5 = 26.75, cast to
        // 26 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(int px) {
        // Truncates instead of rounding: 26 px at density 2.625 gives about 9.9 and returns 9, so
        // a dp to px to dp round trip can lose one.
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * The view's position on screen in dp.
     */
    public static int[] getLocationOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        location[0] = pxToDp(location[0]);
        location[1] = pxToDp(location[1]);
        return location;
    }

    /**
     * Configuration.ORIENTATION_PORTRAIT (1) or ORIENTATION_LANDSCAPE (2).
     */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public static ImageView createCloseButton(Context context, int id, int drawableRes) {
        ImageButton button = new ImageButton(context);
        button.setId(id);
        button.setImageResource(drawableRes);
        // A transparent background removes the default button frame, so only the drawable shows.
        button.setBackgroundColor(0);
        button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return button;
    }

    public static void runOnMainThread(Runnable runnable) {
        // On the main thread already, the runnable runs synchronously before this method returns
        // instead of being queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        if (backgroundExecutor == null) {
            // A single thread serves all callers, so background tasks run one at a time in
            // submission order.
            backgroundExecutor = Executors.newSingleThreadExecutor();
        }
        backgroundExecutor.execute(runnable);
    }

    /**
     * The UTF-8 text of an asset file, or null when it cannot be read.
     */
    public static String readAssetText(Context context, String fileName) {
        // Try-with-resources closes the asset stream on success and on failure; any error, a
        // missing file included, is printed and becomes a null result.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
