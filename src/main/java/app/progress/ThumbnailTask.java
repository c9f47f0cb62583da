/*
 * Fills a ThumbnailCache for one month on a pool thread. For each day not yet cached, it looks up
 * the stage for that date; if the stage is completed and has content, it parses a thumbnail from
 * it and stores it under the date key. Days that are already cached are left untouched.
 */
package app.progress;

import com.minovex.game.mobile.bean.PuzzleThumbNoAnimation;
import com.minovex.game.mobile.data.entity.StageEntity;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import app.color.LevelSelector;
import app.color.PuzzleParser;

public class ThumbnailTask implements Runnable {

    public final ThumbnailCache cache;
    public final int year;
    public final int month;

    public ThumbnailTask(ThumbnailCache cache, int year, int month) {
        this.cache = cache;
        this.year = year;
        this.month = month;
    }

    @Override
    public void run() {
        PuzzleThumbNoAnimation thumb;
        // One mapper serves every day of the run, and unknown JSON properties are ignored instead
        // of failing the parse.
        ObjectMapper mapper = new ObjectMapper();
        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        // Covers days 1 to 31; for example, 2020, 5, 1 gives key
        // 20200501.
        for (int day = 1; day <= 31; day++) {
            Object trick = cache.thumbnails.get(ThumbnailCache.thumbnailKey(year, month, day));
            if (trick != null) {
                continue;
            }
            thumb = cache.thumbnails.get(ThumbnailCache.thumbnailKey(year, month, day));
            if (thumb == null) {
                StageEntity stage = LevelSelector.findStageSafely(year, month, day);
                thumb = null;
                // An uncompleted stage, or one without content, leaves the day uncached, so a
                // later run tries that day again.
                if (stage != null && stage.isCompleted && stage.gameContent != null) {
                    thumb = PuzzleParser.parseThumbNoAnimationUsing(stage.gameContent, mapper);
                    if (thumb != null) {
                        cache.thumbnails.put(ThumbnailCache.thumbnailKey(year, month, day), thumb);
                    }
                }
            }
            if (thumb != null) {
                cache.thumbnails.put(ThumbnailCache.thumbnailKey(year, month, day), thumb);
            }
        }
    }
}
