/*
 * Keeps the locally stored puzzle event in step with a remotely published event config.
 * downloadEventConfig fetches and unpacks the config, and handleEventJson compares it with the
 * event row in the database to choose the next step: fetch the event's first zip, resume its
 * second zip, or pre-fetch a later event's files. downloadFirstZip and downloadSecondZip run in
 * that order, importing stage JSON files and postcard images into the database and a per-event
 * postcard folder, while downloadExpandFiles imports translation strings alongside them. The
 * static isUpdating flag allows one update run at a time and is cleared by onUpdateFinished, which
 * the config, first-zip and second-zip steps call when they end.
 */
package app.color;

import com.alibaba.fastjson.JSON;
import android.util.Log;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.badlogic.gdx.utils.Json;
import com.minovex.game.mobile.MyApplication;
import com.minovex.game.mobile.bean.PuzzleDbInfo;
import com.minovex.game.mobile.data.entity.EventEntity;
import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.data.entity.TranslationEntity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

import app.database.DatabaseManager;
import app.download.DownloadCallback;
import app.download.DownloadKt;
import app.log.Logger;
import app.stage.dao.EventDataAccessImpl;
import app.ui.main.event.ProgressChangeEvent;
import app.ui.main.event.ToggleEvent;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class EventUpdater {

    /**
     * Set by downloadEventConfig before its download starts and cleared only in onUpdateFinished,
     * so a call made while a chain of downloads is still running returns at once. It is volatile
     * so that a write from one thread is seen by readers on other threads.
     */
    public static volatile boolean isUpdating;

    /**
     * Where downloadEventConfig fetches the event config zip.
     */
    public static String configUrl = "https://assets.example/HappyPixel/Event/config-v2.zip";

    /**
     * Ends an update run. The posted ToggleEvent carries true only when the run succeeded and the
     * database was updated; any other pair, such as (false, true) from a failed second zip, posts
     * false. The asset check is queued on the main handler before isUpdating is cleared, so a new
     * run can begin only after that task has been scheduled.
     */
    public static void onUpdateFinished(boolean isSuccess, boolean updateDb) {
        Logger.e(2, "EventUpdate", "finish " + isSuccess + " " + updateDb);
        if (isSuccess && updateDb) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new ToggleEvent(true));
        } else {
            org.greenrobot.eventbus.EventBus.getDefault().post(new ToggleEvent(false));
        }
        MyApplication.mainHandler.post(new AssetCheckTask());
        isUpdating = false;
    }

    /**
     * Returns the string "true" when a current event exists and its end time is still in the
     * future, otherwise "false"; a database exception is swallowed and also gives "false".
     */
    public static String isEventActive() {
        String res = "false";
        try {
            final EventEntity currentEvent = DatabaseManager.instance.getEventDao().getCurrentEvent();
            if (currentEvent != null && System.currentTimeMillis() < currentEvent.endTime) {
                res = "true";
            }
        } catch (Exception e2) {

        }
        return res;
    }


    /**
     * Copies the contents of the event_tmp file over the current event's postcard file, rewrites
     * the four image paths from the temp prefix to the postcard prefix, stores the event and
     * deletes the temp file. It does nothing when there is no current event, when either file is
     * missing, or when the rewritten small background path already exists, so calls after a first
     * success stop early.
     */
    public static void start() {
        final EventEntity currentEvent = DatabaseManager.instance.getEventDao().getCurrentEvent();
        if (currentEvent == null) return;
        String tmpPath = MyApplication.appContext.getFilesDir().getAbsolutePath() + "/event_tmp";
        File tmpFile = new File(tmpPath);
        if (!tmpFile.exists()) return;
        String newPath = MyApplication.appContext.getFilesDir().getAbsolutePath() + "/postcard_" + currentEvent.eventId;
        File newFile = new File(newPath);
        if (!newFile.exists()) return;
        try {
            // String.replace is literal; if the stored path does not contain tmpPath, the result
            // equals the stored path, and that file existing is enough to stop here.
            String newSmallBgImg = currentEvent.smallBackgroundImage.replace(tmpPath, newPath);
            if (new File(newSmallBgImg).exists()) {
                return;
            }
            try (FileInputStream in = new FileInputStream(tmpFile);
                 FileOutputStream out = new FileOutputStream(newFile)) {
                // Buffered copy in 1 KB chunks; try-with-resources closes both streams even when a
                // read or write fails, and the exception then reaches the outer catch before any
                // path is rewritten.
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            // Paths are rewritten only after the copy has finished, so a failed copy leaves the
            // stored event unchanged.
            currentEvent.backgroundImage = currentEvent.backgroundImage.replace(tmpPath, newPath);
            currentEvent.noticeImage = currentEvent.noticeImage.replace(tmpPath, newPath);
            currentEvent.themeImage = currentEvent.themeImage.replace(tmpPath, newPath);
            currentEvent.smallBackgroundImage = currentEvent.smallBackgroundImage.replace(tmpPath, newPath);
            // insertEvent receives the event with its id unchanged; the temp file is deleted only
            // after that call returns.
            DatabaseManager.instance.getEventDao().insertEvent(currentEvent);
            tmpFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts an update run unless one is active. The download is tagged eventConfig, and onSuccess
     * reads config.json from the unzipeventConfig folder under the app files dir.
     */
    public static void downloadEventConfig() {
        if (isUpdating) return;
        isUpdating = true;
        String url = configUrl;
        Logger.e(2, "EventUpdate", "start download json " + url);
        DownloadKt.download(url, "eventConfig", MyApplication.appContext, new DownloadCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    String unzipPath = MyApplication.appContext.getFilesDir().getAbsolutePath() + "/unzipeventConfig/config.json";
                    FileInputStream fin = new FileInputStream(unzipPath);
                    // ISO-8859-1 turns each byte into exactly one char, so decoding never fails on
                    // any byte sequence; readLine drops line terminators, so the joined text has
                    // no newlines, which JSON parsing does not need.
                    InputStreamReader inputStreamReader = new InputStreamReader(fin, "ISO-8859-1");
                    BufferedReader reader = new BufferedReader(inputStreamReader);
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    reader.close();
                    inputStreamReader.close();
                    String s = sb.toString();
                    // handleEventJson returns true when it has started a download chain that calls
                    // onUpdateFinished itself; false means nothing more will run, so the run is
                    // closed here as a success with a database update.
                    boolean res = handleEventJson(s);
                    if (!res) {
                        onUpdateFinished(true, true);
                    }
                } catch (Exception e) {
                    onUpdateFinished(false, false);
                    Logger.e(2, "EventUpdate", e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                onUpdateFinished(false, false);
                Logger.e(2, "EventUpdate", e.toString());
            }
        });
    }

    /**
     * Parses the config into an EventEntity, shifts its times and picks the next step from the
     * stored current event. Examples of the result: no stored event starts the first zip and
     * returns true; a stored event with the same id and downloadStates 1 resumes the second zip
     * and returns true; the same id with any other downloadStates returns false.
     */
    public static boolean handleEventJson(String json) throws Exception {
        Logger.e(2, "EventUpdate", "handle event json " + json);
        EventEntity eventEntity;
        // fastjson is tried first; if it throws, libGDX Json parses the same text with unknown
        // fields ignored, and an exception from that second parser propagates to the caller.
        try {
            eventEntity = JSON.parseObject(json, EventEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
            Json netJson = new Json();
            netJson.setIgnoreUnknownFields(true);
            eventEntity = netJson.fromJson(EventEntity.class, json);
        }
        EventEntity current = DatabaseManager.instance.getEventDao().getCurrentEvent();
        long currentTs = System.currentTimeMillis();

        Calendar cal = Calendar.getInstance();
        int zoneOffset = cal.get(Calendar.ZONE_OFFSET);
        int dstOffset = cal.get(Calendar.DST_OFFSET);

        // 28800000 ms is 8 hours. Example: a device at UTC+1 without daylight saving gives
        // 28800000 - 3600000 = 25200000, so both times move 7 hours later; a device at UTC+8 gives
        // 0 and nothing moves.
        long offset = 28800000 - (zoneOffset + dstOffset); //修正与东八区的时间差
        Logger.e(2, "timezone1", "offset " + offset);
        eventEntity.startTime += offset;
        eventEntity.endTime += offset;
        // An event already past its shifted end is ignored before the stored event is even
        // examined; false lets the caller close the run.
        if (currentTs > eventEntity.endTime) return false;
        if (current != null) {
            // Expand files for the new config are fetched whenever the stored event has not marked
            // its own expand download done; this runs alongside the branches below and does not
            // end the run.
            if (!current.isExpandDownloaded)
                downloadExpandFiles(eventEntity.expandZipUrl, eventEntity.eventId);
            // A negative eventState skips any id comparison: only an unfinished second zip of the
            // stored event (downloadStates 1) is resumed.
            if (eventEntity.eventState < 0) {
                if (current.downloadStates == 1) {
                    downloadSecondZip(current);
                    return true;
                }
                return false;
            } else {
                // Same id: only a pending second zip is resumed. The stored entity is passed
                // rather than the parsed one because its image fields already hold full postcard
                // paths, which importSecondStages uses as copy destinations.
                if (eventEntity.eventId == current.eventId) {
                    if (current.downloadStates == 1) {
                        downloadSecondZip(current);
                        return true;
                    }
                    return false;
                } else {//如果活动id变换，并且current的结束时间还未到就继续拉取第二次数据
                    // A different id while the stored event is still running keeps the stored
                    // event in charge. Its pending second zip is resumed unless its id is
                    // 20000000; otherwise, when the new event ends later, its three zips are
                    // handed to startPreEvent under their own tags, any error there is ignored,
                    // and nothing is written to the database.
                    if (currentTs < current.endTime) {
                        if (current.downloadStates == 1 && current.eventId != 20000000L) {
                            downloadSecondZip(current);
                            return true;
                        } else {
                            if (eventEntity.endTime > current.endTime) { //预下载下一个活动的文件
                                try {
                                    DownloadKt.startPreEvent(eventEntity.firstZipUrl, eventEntity.eventId, "eventFirstNetImg", MyApplication.appContext);
                                    DownloadKt.startPreEvent(eventEntity.secondZipUrl, eventEntity.eventId, "eventSecondNetImg", MyApplication.appContext);
                                    DownloadKt.startPreEvent(eventEntity.expandZipUrl, eventEntity.eventId, "eventExpandFiles_" + eventEntity.eventId, MyApplication.appContext);
                                } catch (Exception e) {

                                }
                            }
                            return false;
                        }
                    } else {
                        // The stored event has ended, so the new event replaces it; control then
                        // falls through to return true because the downloadFirstZip chain closes
                        // the run.
                        downloadFirstZip(eventEntity);
                    }
                }
            }
        } else {
            downloadFirstZip(eventEntity);
            return true;
        }

        return true;
    }

    /**
     * Makes the given event the only active one, then downloads and imports its first zip. Order
     * matters: importFirstStages matches files against the bare image names from the config, so
     * the names become full postcard paths only after the import, and the row is written with
     * downloadStates 1 before downloadSecondZip starts, so handleEventJson can resume an
     * interrupted second step.
     */
    public static void downloadFirstZip(final EventEntity eventEntity) {
        Logger.e(2, "EventUpdate", "handleFirstZip");
        // The DAO is cast to its implementation to reach its prepared statement and database.
        // endOtherActiveEventsStatement runs with the new event id bound to its first parameter
        // inside a transaction, and release in finally returns the statement even when the update
        // throws.
        EventDataAccessImpl eventDao = (EventDataAccessImpl) DatabaseManager.instance.getEventDao();
        eventDao.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = eventDao.endOtherActiveEventsStatement.acquire();
        statement.bindLong(1, eventEntity.eventId);
        eventDao.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            eventDao.database.setTransactionSuccessful();
        } finally {
            eventDao.database.endTransaction();
            eventDao.endOtherActiveEventsStatement.release(statement);
        }
        //下载活动的第一个文件
        DownloadKt.downloadIfMissing(eventEntity.firstZipUrl, eventEntity.eventId, "eventFirstNetImg", MyApplication.appContext, new DownloadCallback() {
            @Override
            public void onSuccess(String fileDir) {
                Logger.e(2, "EventUpdate", "onDownLoadCompleteFirst");
                final String firstResPath = eventEntity.firstZipUrl;
                // A failed import ends the run with (false, false) and returns, so no event row is
                // written and the second zip is never fetched; stages inserted before the failure
                // remain.
                try {
                    importFirstStages(eventEntity);
                } catch (Exception e) {
                    Log.e("EventUpdateUtil", "update fail " + e.toString());
                    e.printStackTrace();
                    onUpdateFinished(false, false);
                    return;
                }
                // Example: a start 5 hours away (18000000 ms) is under the 20-hour limit of
                // 72000000 ms, so the event starts now; a start 30 hours away is kept.
                long curTs = System.currentTimeMillis();
                long startTimeOffset = eventEntity.startTime - curTs;
                //开始时间在20小时内则改为当前时间
                if (startTimeOffset > 0 && startTimeOffset < 20 * 60 * 60 * 1000) {
                    eventEntity.startTime = curTs;
                }
                long endTimeOffset = eventEntity.endTime - System.currentTimeMillis();
                //结束时间在三天内则按整天数延后，使剩余时间至少三天
                if (endTimeOffset > 0 && endTimeOffset < 3 * 24 * 60 * 60 * 1000) {
                    // Keeps endTime's time of day but pushes it to at least three days away: the
                    // whole days left are subtracted, then three days are added. Example: with 1.5
                    // days left, one whole day is removed and three added, so endTime moves 2 days
                    // later and 3.5 days remain; with 0.5 days left it moves 3 days later. Each
                    // product fits in an int.
                    eventEntity.endTime = 3 * 24 * 60 * 60 * 1000 + (eventEntity.endTime - endTimeOffset / (24 * 60 * 60 * 1000) * (24 * 60 * 60 * 1000));
                }
                // Each image field, the three postcards included, becomes an absolute path under
                // the per-event folder; dirRootPath ends with a slash, matching the form
                // importSecondStages strips off.
                String dirRootPath = MyApplication.appContext.getFilesDir().getAbsolutePath() + "/postcard_" + eventEntity.eventId + "/";
                eventEntity.backgroundImage = dirRootPath + eventEntity.backgroundImage;
                eventEntity.noticeImage = dirRootPath + eventEntity.noticeImage;
                eventEntity.themeImage = dirRootPath + eventEntity.themeImage;
                eventEntity.smallBackgroundImage = dirRootPath + eventEntity.smallBackgroundImage;
                eventEntity.firstPostcard = dirRootPath + eventEntity.firstPostcard;
                eventEntity.secondPostcard = dirRootPath + eventEntity.secondPostcard;
                eventEntity.thirdPostCard = dirRootPath + eventEntity.thirdPostCard;
                // downloadStates 1 marks the first zip as imported; downloadSecondZip raises it to
                // 2 once the second zip is imported.
                eventEntity.downloadStates = 1;
                eventEntity.currentStatus = 1;
                DatabaseManager.instance.getEventDao().insertEvent(eventEntity);
                org.greenrobot.eventbus.EventBus.getDefault().post(new ProgressChangeEvent());
                // Expand files and the second zip start back to back; only the second zip's
                // callbacks close the run.
                downloadExpandFiles(eventEntity.expandZipUrl, eventEntity.eventId);
                downloadSecondZip(eventEntity);
            }

            @Override
            public void onError(Throwable throwable) {
                // A failed first download ends the run with (false, false); the other events were
                // already ended before the download began.
                final String firstZipUrl = eventEntity.firstZipUrl;
                onUpdateFinished(false, false);
            }
        });
    }

    /**
     * Downloads and imports the second zip for an event whose image fields already hold full
     * paths. On success downloadStates becomes 2, which stops handleEventJson from resuming it,
     * the run closes as a success and the preEvent folder is removed. Both failure paths close
     * with (false, true), which still posts ToggleEvent(false).
     */
    public static void downloadSecondZip(final EventEntity eventEntity) {
        DownloadKt.downloadIfMissing(eventEntity.secondZipUrl, eventEntity.eventId, "eventSecondNetImg", MyApplication.appContext, new DownloadCallback() {
            @Override
            public void onSuccess(String fileDir) {
                final String secondResPath = eventEntity.secondPostcard;
                try {
                    importSecondStages(eventEntity);
                } catch (Exception e) {
                    Log.e("EventUpdateUtil", "update fail " + e.toString());
                    e.printStackTrace();
                    onUpdateFinished(false, true);
                    return;
                }
                Log.e("EventUpdateUtil", "update success");
                // Stored before onUpdateFinished clears isUpdating, so a run started afterwards
                // reads the new state.
                DatabaseManager.instance.getEventDao().updateDownloadStates(2, eventEntity.eventId);
                onUpdateFinished(true, true);
                DownloadKt.deleteRecursively(MyApplication.appContext.getFilesDir().getAbsolutePath()+"/preEvent");
            }

            @Override
            public void onError(Throwable throwable) {
                final String secondPostcardFile = eventEntity.secondPostcard;
                onUpdateFinished(false, true);
            }
        });
    }

    /**
     * Downloads the event's expand zip and loads translations from its language folder into the
     * database; when ScreenUtils.isEmpty reports the url empty it returns at once. The device's
     * own language file is loaded first, and only if that pass does not throw is the event's
     * expand flag set; every other language file follows in a second pass whose errors are only
     * printed. None of these callbacks calls onUpdateFinished, so this download never ends a run.
     */
    public static void downloadExpandFiles(final String expandUrl, long eventId) {
        if (ScreenUtils.isEmpty(expandUrl)) return;
        Logger.e(2, "eventUpdatecn", "url = " + expandUrl);
        DownloadKt.downloadIfMissing(expandUrl, eventId, "eventExpandFiles_" + eventId, MyApplication.appContext, new DownloadCallback() {
            @Override
            public void onSuccess(String fileDir) {
                String dirPath = MyApplication.appContext.getFilesDir().getAbsolutePath() + "/unzipeventExpandFiles_" + eventId;
                boolean error = false;
                try {
                    File tmpFile = new File(dirPath);
                    // list() returns null when the folder is missing; the exception from reading
                    // its length is caught below as a failed import, which leaves the expand flag
                    // unset.
                    String[] files = tmpFile.list();
                    for (int i = 0; i < files.length; i++) {
                        String file = files[i];
                        if (file.equals("language")) {
                            importTranslations(dirPath + "/" + file + "/");
                        }
                    }
                } catch (Exception e2) {
                    Logger.e(2, "eventUpdate", "expand update fail " + e2.toString());
                    e2.printStackTrace();
                    error = true;
                }
                if (!error) {
                    Logger.e(2, "eventUpdate", "expand update success");
                    // Same acquire, bind, transaction and release pattern as in downloadFirstZip:
                    // parameter 1 gets 1 and parameter 2 the event id, marking the stored event as
                    // having its expand files, which handleEventJson checks before fetching them
                    // again.
                    EventDataAccessImpl eventDao = (EventDataAccessImpl) DatabaseManager.instance.getEventDao();
                    eventDao.database.assertNotSuspendingTransaction();
                    SupportSQLiteStatement statement = eventDao.updateExpandDownloadedStatement.acquire();
                    statement.bindLong(1, 1);
                    statement.bindLong(2, eventId);
                    eventDao.database.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        eventDao.database.setTransactionSuccessful();
                    } finally {
                        eventDao.database.endTransaction();
                        eventDao.updateExpandDownloadedStatement.release(statement);
                    }
                    org.greenrobot.eventbus.EventBus.getDefault().post(new ProgressChangeEvent());
                }
                //导入其他语言的翻译
                String documentPath = dirPath + "/language" + "/";
                try {
                    File documentFile = new File(documentPath);
                    String[] tmpFiles = documentFile.list();
                    String countryCode = MyApplication.appContext.getString(R.string.country_code) + ".json";
                    for (int i = 0; i < tmpFiles.length; i++) {
                        String file = tmpFiles[i];
                        if (!file.equals(countryCode)) {
                            String path = documentPath + file;
                            FileInputStream fin = new FileInputStream(path);
                            InputStreamReader inputStreamReader = new InputStreamReader(fin, "utf-8");
                            BufferedReader reader = new BufferedReader(inputStreamReader);
                            StringBuilder sb = new StringBuilder();
                            String line = "";
                            while ((line = reader.readLine()) != null) {
                                sb.append(line);
                            }
                            reader.close();
                            inputStreamReader.close();
                            String s = sb.toString();
                            JSONArray array = new JSONArray(s);
                            for (int j = 0; j < array.length(); ++j) {
                                JSONObject object = array.getJSONObject(j);
                                String key = object.optString("key");
                                String value = object.optString("value");
                                TranslationEntity translationEntity = new TranslationEntity(file.replaceAll(".json", ""), key, value);
                                DatabaseManager.instance.getTranslationDao().insertTranslation(translationEntity);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Imports the first zip from unzipeventFirstNetImg/eventdata, where each subfolder holds stage
     * files and images. Each subfolder's file count must match checkStageCount, or the import
     * throws. Images named like the background, first postcard or notice image are copied to the
     * postcard folder, the background twice (also under the small background name); every other
     * file is read as a stage and inserted. Stages inserted before a throw stay in the database.
     */
    public static void importFirstStages(EventEntity eventEntity) throws Exception {
        String filesDir = MyApplication.appContext.getFilesDir().getAbsolutePath() + "/unzipeventFirstNetImg" + "/eventdata/";
        boolean haveEventCoverImage = false;
        boolean haveFirstPostcard = false;
        boolean haveNoticeImage = false;
        File dirFile = new File(filesDir);
        String[] list = dirFile.list();
        String dirRootPath = MyApplication.appContext.getFilesDir().getAbsolutePath() + "/postcard_" + eventEntity.eventId;
        for (int i = 0; i < list.length; i++) {
            String dir = list[i];
            String stagePath = filesDir + dir;
            File stageFile = new File(stagePath);
            String[] stages = stageFile.list();
            if (!checkStageCount(dir, eventEntity, stages.length)) {
                Log.e("EventUpdateUtil", "levels not all download or unzip");
                throw new Exception("levels not all download or unzip");
            }

            for (int j = 0; j < stages.length; j++) {
                String stage = stages[j];
                // Any name containing png or jpg anywhere counts as an image; an image matching
                // none of the three names is skipped without error.
                if (stage.contains("png") || stage.contains("jpg")) {
                    String path = filesDir + dir + "/" + stage;
                    Logger.e(2, "EventUpdateUtil", "path =" + path);
                    if (stage.equals(eventEntity.backgroundImage)) {
                        copyFile(new File(path), new File(dirRootPath + "/" + eventEntity.backgroundImage), dirRootPath);
                        copyFile(new File(path), new File(dirRootPath + "/" + eventEntity.smallBackgroundImage), dirRootPath);
                        haveEventCoverImage = true;
                    } else if (stage.equals(eventEntity.firstPostcard)) {
                        copyFile(new File(path), new File(dirRootPath + "/" + eventEntity.firstPostcard), dirRootPath);
                        haveFirstPostcard = true;
                    } else if (stage.equals(eventEntity.noticeImage)) {
                        copyFile(new File(path), new File(dirRootPath + "/" + eventEntity.noticeImage), dirRootPath);
                        haveNoticeImage = true;
                    }

                    continue;
                }
                String path = filesDir + dir + "/" + stage;
                FileInputStream fin = new FileInputStream(path);
                InputStreamReader inputStreamReader = new InputStreamReader(fin, "ISO-8859-1");
                BufferedReader reader = new BufferedReader(inputStreamReader);
                StringBuilder sb = new StringBuilder();

                String line = "";
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                inputStreamReader.close();
                String s = sb.toString();
                long eventId1 = eventEntity.eventId;
                // The full text goes through StageUtils.encrypt for storage, while only a header
                // cut from it is parsed below.
                String stageString = StageUtils.encrypt(s);
                // The header ends at the first comma after the first occurrence of name and is
                // closed with }. Example: {"id":5,"level":2,"name":"cat","data":[1]} becomes
                // {"id":5,"level":2,"name":"cat"}. If name is absent, indexOf gives -1 and the
                // comma search starts at 0; if no comma follows, substring throws and the whole
                // import fails.
                int index = s.indexOf("name");
                int startIndex = s.indexOf(",", index);
                String substring = s.substring(0, startIndex);
                substring = substring + "}";
                PuzzleDbInfo puzzleDbInfo;
                try {
                    puzzleDbInfo = JSON.parseObject(substring, PuzzleDbInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    Json json = new Json();
                    json.setIgnoreUnknownFields(true);
                    puzzleDbInfo = json.fromJson(PuzzleDbInfo.class, substring);
                }
                int level = StageUtils.computeScore(puzzleDbInfo.getLevel(), eventId1);
                StageEntity stageEntity = new StageEntity(level, puzzleDbInfo.getStage(), false, stageString, puzzleDbInfo.getName(), puzzleDbInfo.getId());
                Logger.e(2, "stageEntity", stageEntity.level + " " + stageEntity.stage + " " + stageEntity.name);
                stageEntity.difficulty = puzzleDbInfo.getDifficulty();
                // Example: a 20 by 30 puzzle gives allBlockCount 600.
                stageEntity.allBlockCount = puzzleDbInfo.getWidth() * puzzleDbInfo.getHeight();
                DatabaseManager.instance.getStageDao().insertStage(stageEntity);
            }


        }

        // Checked only after every folder, so a missing image is reported even when all stage
        // counts matched; deleting dirRootPath also removes images copied earlier in this call.
        if (!haveEventCoverImage || !haveFirstPostcard || !haveNoticeImage) {
            Log.e("EventUpdateUtil", "Image not all download or unzip");
            DownloadKt.deleteRecursively(dirRootPath);
            throw new Exception("image not all download or unzip");
        }
    }

    /**
     * Imports the second zip like the first, but here the second and third postcard fields already
     * hold full paths: stripping dirRootPath yields the bare name to match, and the full value is
     * the copy destination. Both postcards must be found or it throws; unlike the first import,
     * the postcard folder is kept on that failure.
     */
    public static void importSecondStages(EventEntity eventEntity) throws Exception {
        String filesDir = MyApplication.appContext.getFilesDir().getAbsolutePath() + "/unzipeventSecondNetImg" + "/eventdata/";
        boolean haveSecondPostcardFile = false;
        boolean haveThirdPostcardFile = false;
        File dirFile = new File(filesDir);
        String[] list = dirFile.list();
        String dirRootPath = MyApplication.appContext.getFilesDir().getAbsolutePath() + "/postcard_" + eventEntity.eventId + "/";
        for (int i = 0; i < list.length; i++) {
            String dir = list[i];
            String stagePath = filesDir + dir;
            File stageFile = new File(stagePath);
            String[] stages = stageFile.list();
            if (!checkStageCount(dir, eventEntity, stages.length)) {
                Log.e("EventUpdateUtil", "levels not all download or unzip");
                throw new Exception("levels not all download or unzip");
            }
            for (int j = 0; j < stages.length; j++) {
                String stage = stages[j];
                if (stage.contains("png") || stage.contains("jpg")) {
                    String path = filesDir + dir + "/" + stage;
                    Logger.e(2, "EventUpdateUtil", "path =" + stage + "  " + eventEntity.secondPostcard + "   " + eventEntity.thirdPostCard);
                    if (eventEntity.secondPostcard.replaceAll(dirRootPath, "").equals(stage)) {
                        copyFile(new File(path), new File(eventEntity.secondPostcard), dirRootPath);
                        haveSecondPostcardFile = true;
                    } else if (eventEntity.thirdPostCard.replaceAll(dirRootPath, "").equals(stage)) {
                        copyFile(new File(path), new File(eventEntity.thirdPostCard), dirRootPath);
                        haveThirdPostcardFile = true;
                    }
                } else {
                    String path = filesDir + dir + "/" + stage;
                    FileInputStream fin = new FileInputStream(path);
                    InputStreamReader inputStreamReader = new InputStreamReader(fin, "ISO-8859-1");
                    BufferedReader reader = new BufferedReader(inputStreamReader);
                    StringBuilder sb = new StringBuilder();

                    String line = "";
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    reader.close();
                    inputStreamReader.close();
                    String s = sb.toString();
                    String stageString = StageUtils.encrypt(s);
                    int index = s.indexOf("name");
                    int startIndex = s.indexOf(",", index);
                    String substring = s.substring(0, startIndex) + "}";
                    PuzzleDbInfo puzzleDbInfo;
                    try {
                        puzzleDbInfo = JSON.parseObject(substring, PuzzleDbInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Json json = new Json();
                        json.setIgnoreUnknownFields(true);
                        puzzleDbInfo = json.fromJson(PuzzleDbInfo.class, substring);
                    }
                    int level = StageUtils.computeScore(puzzleDbInfo.getLevel(), eventEntity.eventId);
                    StageEntity stageEntity = new StageEntity(level, puzzleDbInfo.getStage(), false, stageString, puzzleDbInfo.getName(), puzzleDbInfo.getId());
                    stageEntity.difficulty = puzzleDbInfo.getDifficulty();
                    stageEntity.allBlockCount = puzzleDbInfo.getWidth() * puzzleDbInfo.getHeight();
                    DatabaseManager.instance.getStageDao().insertStage(stageEntity);
                }
            }

        }

        if (!haveSecondPostcardFile || !haveThirdPostcardFile) {
            throw new Exception("image not all download or unzip");
        }
    }

    /**
     * Folders 900, 901 and 902 must hold exactly firstStageCount, secondStageCount and
     * thirdStageCount files, images included, since callers pass the full listing length; any
     * other folder name passes. Example: folder 901 with 12 files passes only when
     * secondStageCount is 12.
     */
    public static boolean checkStageCount(String dir, EventEntity eventEntity, int length) {
        switch (dir) {
            case "900":
                return length == eventEntity.firstStageCount;
            case "901":
                return length == eventEntity.secondStageCount;
            case "902":
                return length == eventEntity.thirdStageCount;
            default:
                return true;
        }
    }

    /**
     * Creates dirPath when it is absent and throws a bare IOException if mkdirs fails. It then
     * copies the whole source through file channels, overwriting the destination, and closes both
     * channels in finally even when the transfer throws.
     */
    public static void copyFile(File sourceFile, File destinationFile, String dirPath) throws IOException {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                throw new IOException();
            }
        }
        FileChannel source = null;
        FileChannel destination = null;
        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destinationFile).getChannel();
            destination.transferFrom(source, 0, source.size());
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }


    /**
     * Loads only the language file named after the country_code string resource plus .json, stores
     * each key/value entry under that name without .json, and stops after it. A folder without
     * that file imports nothing and does not throw; a folder that cannot be listed gives null, and
     * iterating it throws, which the caller treats as a failed import.
     */
    public static void importTranslations(String documentPath) throws Exception {
        File dirFile = new File(documentPath);
        String[] list = dirFile.list();
        String countryCode = MyApplication.appContext.getString(R.string.country_code) + ".json";
        for (String aList : list) {
            if (aList.equals(countryCode)) {
                String path = documentPath + aList;
                FileInputStream fin = new FileInputStream(path);
                InputStreamReader inputStreamReader = new InputStreamReader(fin, "utf-8");
                BufferedReader reader = new BufferedReader(inputStreamReader);
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                inputStreamReader.close();
                String s = sb.toString();
                JSONArray array = new JSONArray(s);
                for (int j = 0; j < array.length(); ++j) {
                    JSONObject object = array.getJSONObject(j);
                    String key = object.optString("key");
                    String value = object.optString("value");
                    TranslationEntity translationEntity = new TranslationEntity(aList.replaceAll(".json", ""), key, value);
                    DatabaseManager.instance.getTranslationDao().insertTranslation(translationEntity);
                }
                break;
            }
        }
    }
}
