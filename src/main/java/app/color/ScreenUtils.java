/*
 * Static screen, context and file helpers for the app. init stores the Application that
 * getAppContext hands out, and getAppContext throws until init has run. The size helpers read the
 * real display size from the WindowManager, and switch to DisplayMetrics on devices that report
 * the pc hardware feature. saveHeadHeight uses the activity height to store the height above the
 * window in Prefs. appendSection adds a keyed text block to a log file, the theme helpers read
 * Prefs flags, and forceRedrawGradientText walks a view tree.
 */
package app.color;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.common.Prefs;
import app.log.Logger;

import com.minovex.common.analyze.Analyze;
import com.minovex.game.mobile.widget.GradientTextView;

import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.LinkedList;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class ScreenUtils {

    /**
     * Set back to 0 by trackPortal, together with portalOpened.
     */
    public static int portalCount;

    public static boolean portalOpened;

    /**
     * Set only through init and read by getAppContext.
     */
    @SuppressLint("StaticFieldLeak")
    public static Application application;

    /**
     * The head height is the real display height minus the decor view height. Example: a display
     * of 2400 and a window of 2300 give 100, which is stored because 5 < 100 < 300 (2400 / 8). A
     * value from 0 to 5, or one of at least an eighth of the screen, leaves the stored value
     * unchanged. Errors are swallowed.
     */
    public static void saveHeadHeight(Activity activity) {
        try {
            float screenHeight = getActivityHeight(activity);
            float windowHeight = activity.getWindow().getDecorView().getHeight();
            float headHeight = screenHeight - windowHeight;
            Logger.e(2, "screenshotDet",
                    "activity:" + screenHeight + " window:" + windowHeight + " wX:" + activity.getWindow().getDecorView().getWidth());
            if (headHeight > 5.0F && headHeight < screenHeight / 8.0F) {
                Prefs.putInt("SP_HEAD_HEIGHT", (int) headHeight);
            }
            // A window taller than the display reports no head.
            if (headHeight < 0.0F) {
                Prefs.putInt("SP_HEAD_HEIGHT", 0);
            }
            // On pc-type devices the head is always stored as 0. This check runs last, so it
            // overrides the steps above.
            if (activity.getPackageManager().hasSystemFeature("android.hardware.type.pc")) {
                activity.getWindow().getDecorView().getHeight();
                Prefs.putInt("SP_HEAD_HEIGHT", 0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns false without touching the file for an empty path or key or for null content. It
     * also returns false on any I/O error, which is logged.
     */
    public static boolean appendSection(String logPath, String key, String content) {
        if (TextUtils.isEmpty(logPath) || TextUtils.isEmpty(key) || content == null) {
            return false;
        }
        String text = "\n\n" + key + ":\n" + content + "\n\n";
        RandomAccessFile file = null;
        try {
            // rws mode writes content and metadata to the device synchronously with each write.
            file = new RandomAccessFile(logPath, "rws");
            long position = 0L;
            // Scans back from the end over zero bytes so the block lands right after the last
            // non-zero byte. Example: a file holding a, b, 0, 0 gives position 2, and the text
            // overwrites the zeros from there. An empty file starts at 0.
            if (file.length() > 0L) {
                MappedByteBuffer buffer = file.getChannel()
                        .map(FileChannel.MapMode.READ_ONLY, 0L, file.length());
                // write over trailing zero bytes
                for (position = file.length(); position > 0L && buffer.get((int) position - 1) == 0; position -= 1L) {
                }
            }
            file.seek(position);
            file.write(text.getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            Log.e("xcrash", "FileManager appendText failed", e);
            return false;
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Rounds to nearest by adding 0.5 before truncating: 10 dp at density 2.625 gives 26.25 + 0.5
     * = 26.75, so 26.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    @NonNull
    public static Context getAppContext() {
        Application app = application;
        if (app == null) {
            throw new RuntimeException("base library not init exception");
        }
        return app;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * The view height less the dp_162 dimension in pixels. A null view gives 0, and a view shorter
     * than that dimension gives a negative value.
     */
    public static int getBottomOffset(View view, Resources resources) {
        return view != null ? view.getHeight() - (int) resources.getDimension(R.dimen.dp_162) : 0;
    }

    /**
     * pc-type devices use getRealMetrics and others use getRealSize, so both paths measure the
     * full display including system bars.
     */
    public static int getActivityHeight(Activity activity) {
        if (activity.getPackageManager().hasSystemFeature("android.hardware.type.pc")) {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            return metrics.heightPixels;
        }
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        windowManager.getDefaultDisplay().getRealSize(point);
        return point.y;
    }

    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        windowManager.getDefaultDisplay().getRealSize(point);
        return point.y;
    }

    /**
     * Unlike the height, the pc path here uses getMetrics, not getRealMetrics, so its width may
     * leave out system decoration areas.
     */
    public static int getActivityWidth(Activity activity) {
        if (activity.getPackageManager().hasSystemFeature("android.hardware.type.pc")) {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            return metrics.widthPixels;
        }
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        windowManager.getDefaultDisplay().getRealSize(point);
        return point.x;
    }

    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        windowManager.getDefaultDisplay().getRealSize(point);
        return point.x;
    }

    /**
     * Must run before getAppContext. A null application is rejected with the same exception that
     * getAppContext throws.
     */
    public static void init(Application app) {
        if (app == null) {
            throw new RuntimeException("base library not init exception");
        }
        application = app;
    }

    public static boolean isEmpty(CharSequence sequence) {
        return sequence == null || sequence.length() == 0;
    }

    public static boolean isNightMode() {
        return Prefs.getBoolean("isNightMode", false);
    }

    public static boolean isWhiteWithStripe() {
        return Prefs.getBoolean("isWhiteWithStripe", false);
    }

    /**
     * Dark status-bar icons on the light themes, light icons in night mode.
     */
    public static void applyStatusBar(View view) {
        // Only the light-status-bar bit changes; all other visibility flags are kept.
        int flags = view.getSystemUiVisibility();
        if (isNightMode()) {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        view.setSystemUiVisibility(flags);
    }

    /**
     * Clears the portal counters before reporting process_portal with portal set to application.
     * Any exception is printed, not thrown.
     */
    public static void trackPortal() {
        try {
            portalCount = 0;
            portalOpened = false;
            Bundle bundle = new Bundle();
            bundle.putString("portal", "application");
            Analyze.trackUI("process_portal", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Walks nested ViewGroups breadth-first with a queue and forces layout and redraw on each
     * GradientTextView child. A root that is not a ViewGroup is left alone, even if it is a
     * GradientTextView.
     */
    public static void forceRedrawGradientText(View rootView) {
        if (rootView == null) {
            return;
        }
        if (rootView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) rootView;
            LinkedList<ViewGroup> queue = new LinkedList<>();
            queue.add(viewGroup);
            while (!queue.isEmpty()) {
                ViewGroup itemView = queue.removeFirst();
                for (int j = 0; j < itemView.getChildCount(); j++) {
                    if (itemView.getChildAt(j) instanceof ViewGroup) {
                        queue.addLast((ViewGroup) (itemView.getChildAt(j)));
                    } else if (itemView.getChildAt(j) instanceof GradientTextView) {
                        itemView.getChildAt(j).forceLayout();
                        ((GradientTextView) (itemView.getChildAt(j))).forceRedraw();
                    }
                }
            }
        }
    }

}
