/*
 * Keeps completed-puzzle thumbnails in a concurrent map keyed by date. The map is filled by
 * queuing a ThumbnailTask on the cached pool for each month in a twelve-month window whose first
 * day has no entry.
 */
package app.progress;

import com.minovex.game.mobile.bean.PuzzleThumbNoAnimation;

import app.color.TaskExecutors;

import java.util.concurrent.ConcurrentHashMap;

import org.threeten.bp.YearMonth;

public class ThumbnailCache {
    public static ThumbnailCache INSTANCE =  new ThumbnailCache();

    /**
     * key(year,month,day) -->
     * value(thumbnail)
     */
    public ConcurrentHashMap<Long, PuzzleThumbNoAnimation> thumbnails = new ConcurrentHashMap();

    /**
     * Packs a date into one decimal number; for example, 2019, 12, 31 gives 20191231.
     */
    public static Long thumbnailKey(int year, int month, int day) {
        return 10000L * year + 100L * month + day;
    }


    public void preloadThumbnails(int year, int month) {
        YearMonth ctx = YearMonth.of(year, month);
        // Walks back from the given month inclusive, so March 2020 covers April 2019 through March
        // 2020. Only the day-1 key is checked, so a month whose first day has no thumbnail is
        // queued again on each call.
        for (int delta = 0; delta < 12; ++delta) {
            YearMonth shifted = ctx.minusMonths(delta);
            PuzzleThumbNoAnimation thumbnail = thumbnails.get(thumbnailKey(shifted.getYear(), shifted.getMonthValue(), 1));
            if (thumbnail == null) {
                TaskExecutors manager = TaskExecutors.instance;
                manager.cachedPool.execute(new ThumbnailTask(this,
                        shifted.getYear(), shifted.getMonthValue()));
            }
        }

    }
}
