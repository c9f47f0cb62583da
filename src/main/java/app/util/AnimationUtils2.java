package app.util;

import android.animation.Animator;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import app.notify.NoticeData;

/**
 * Small shared helpers: string building, maps, animator set-up and layout arithmetic.
 */
public class AnimationUtils2 {

    public static StringBuilder startBuilder(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder;
    }

    public static String appendAll(StringBuilder builder, Object... parts) {
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    public static String concat(Object... parts) {
        return startBuilder(parts).toString();
    }

    public static void logWithTag(Object prefix, Object message, String tag) {
        Log.d(tag, String.valueOf(prefix) + message);
    }

    public static <K, V> HashMap<K, V> createMap() {
        return new HashMap<>();
    }

    public static HashMap hashMapOf(Object... keysAndValues) {
        HashMap map = new HashMap();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /**
     * Puts a table column into its column map and returns a new foreign-key set of the given size.
     */
    public static HashSet putAndCreateSet(Map map, String name, Object column, int size) {
        map.put(name, column);
        return new HashSet(size);
    }

    /**
     * The item at row and col of a list laid out row by row, cols items to a row.
     */
    public static Object getItemAt(int row, int cols, int col, List list) {
        return list.get(row * cols + col);
    }

    public static void addNotice(int type, int titleRes, int contentRes, List<NoticeData> notices) {
        notices.add(new NoticeData(type, titleRes, contentRes));
    }

    public static void startWithDuration(ViewPropertyAnimator animator, long duration) {
        animator.setDuration(duration).start();
    }

    public static void startWithDelay(ViewPropertyAnimator animator, long delay) {
        animator.setStartDelay(delay).start();
    }

    /**
     * Constant speed, as for the count-down icon's turns.
     */
    public static void configure(Animator animator) {
        animator.setInterpolator(new LinearInterpolator());
    }

    public static void applyTint(View view, int colorRes, TextView textView) {
        textView.setTextColor(view.getResources().getColor(colorRes));
    }

    /**
     * value * factor / divisor + offset.
     */
    public static float scaledOffset(float value, float factor, float divisor, float offset) {
        return value * factor / divisor + offset;
    }

    /**
     * The start offset that centres count units of unit length in size.
     */
    public static float centerOffset(float unit, int count, float size, float divisor) {
        return (size - unit * count) / divisor;
    }

    public static int multiplyAdd(int value, int factor, int sum, int offset) {
        return value * factor + sum + offset;
    }
}
