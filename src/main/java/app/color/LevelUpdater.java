/*
 * Checks four difficulty levels in turn. For each level whose ever-completed stage count reaches
 * its threshold, it reads that level's stored eTag and starts a download-and-unzip of its config
 * archive, passing a LevelUnzipCallback for the same index. The eTag query runs synchronously
 * through Room's DBUtil on whichever thread calls run.
 */
package app.color;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.minovex.game.mobile.MyApplication;

import app.common.Prefs;
import app.database.DatabaseManager;
import app.download.DownloadKt;
import app.stage.dao.LevelVersionDaoImpl;

import app.log.Logger;

public final class LevelUpdater implements Runnable {
    public static final LevelUpdater instance = new LevelUpdater();
    @Override
    public final void run() {
        for (int all = 0; all < 4; all++) {
            Logger.e(2, "LevelUpdateUtil", "updateLevels level=" + all);
            // 检查当前等级是否达到最低完成要求；
            // 若达到，则触发该等级的更新；否则跳过
            boolean check =
                    (all == 0 && DatabaseManager.instance.getStageDao().countEverCompletedByLevel(0) >= 30) ||
                            (all == 1 && DatabaseManager.instance.getStageDao().countEverCompletedByLevel(1) >= 40) ||
                            (all == 2 && DatabaseManager.instance.getStageDao().countEverCompletedByLevel(2) >= 50) ||
                            (all == 3 && DatabaseManager.instance.getStageDao().countEverCompletedByLevel(3) >= 60);
            // Thresholds rise with the index: 30, 40, 50 and 60 completions for levels 0 to 3.
            // Each clause tests its index first, so only one count query runs per pass.
            if (check) {
                Logger.e(2, "LevelUpdateUtil", "updateLevels after level=" + all);
                // 查询当前等级已保存的 eTag
                LevelVersionDaoImpl levelVersionDao =
                        (LevelVersionDaoImpl) DatabaseManager.instance.database.getLevelVersionDao();
                // The pooled Room query is released, and the cursor closed, in the finally block
                // even when reading fails.
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT eTag FROM level_version WHERE level = ?", 1);
                query.bindLong(1, DifficultyLevels.difficultyCodes[all]);
                levelVersionDao.__db.assertNotSuspendingTransaction();
                RoomDatabase db = levelVersionDao.__db;
                String eTag = null;
                Cursor cursor = DBUtil.query(db, query, false, null);
                try {
                    if (cursor.moveToFirst()) {
                        eTag = cursor.getString(0);
                    }
                } finally {
                    cursor.close();
                    query.release();
                }
                // A missing row or null eTag is sent as an empty string. The download path below
                // is picked by the NOMRAL_URL_TEST pref first, then by whether FROM_VERSION is 10
                // or 11. Each path ends in the level's name and config.zip.
                if (eTag == null) {
                    eTag = "";
                }
                // 根据版本和测试开关确定下载地址，下载并解压配置文件，传递回调处理后续逻辑
                DownloadKt.downloadAndUnzip(
                        Prefs.getBoolean("NOMRAL_URL_TEST",false)? "https://cdn.example/levels/1.7.0/" + DifficultyLevels.difficultyNames[all] + "/config.zip":
                VersionUtil.isVersion10Or11() ?
                                "https://cdn.example/levels/2.6.0/" + DifficultyLevels.difficultyNames[all] + "/config.zip" :
                                "https://cdn.example/levels/2.7.0/" + DifficultyLevels.difficultyNames[all] + "/config.zip",
                        DifficultyLevels.difficultyNames[all],
                        eTag,
                        MyApplication.appContext,
                        new LevelUnzipCallback(all)
                );
            }
        }
    }
}
