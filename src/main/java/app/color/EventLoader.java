/*
 * Seeds a built-in event with id 20000000, and its puzzle stages, into the local database from the
 * app's "event" assets. importEventAssets creates the event with createInnerEvent, copies its
 * images into a per-event files folder and imports the stage files in "event/900". It then turns
 * the image names into absolute paths and stores the event with downloadStates 1. load returns
 * without work until that event is stored. After that, while downloadStates is below 2, it imports
 * "event/901" and "event/902", sets downloadStates to 2 and posts ToggleEvent(true). Every stage
 * file goes through the same steps: decrypt, gunzip, re-encrypt, then parse the header.
 */
package app.color;

import com.alibaba.fastjson.JSON;
import app.log.Logger;

import app.ads.helper.AdUtils;

import android.content.res.AssetManager;

import app.database.DatabaseManager;
import app.download.DownloadKt;
import app.ui.main.event.ToggleEvent;
import com.badlogic.gdx.utils.Json;
import com.minovex.game.mobile.MyApplication;
import com.minovex.game.mobile.bean.PuzzleDbInfo;
import com.minovex.game.mobile.data.entity.EventEntity;
import com.minovex.game.mobile.data.entity.StageEntity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class EventLoader {
    /**
     * Imports the remaining event stages once. Any exception is printed and ends the whole run.
     */
    public static void load() {
        try {
            // The event is looked up by its fixed id. If nothing is stored yet (importEventAssets
            // has not succeeded), the method does nothing.
            EventEntity event = DatabaseManager.instance.getEventDao().getEventById(20000000L);
            if (event == null) {
                return;
            }
            if (event.eventId == 20000000L && event.downloadStates < 2) {
                // The stage counts 4, 9 and 16 are written back to the event before any stage is
                // imported.
                event.firstStageCount = 4;
                event.secondStageCount = 9;
                event.thirdStageCount = 16;
                DatabaseManager.instance.getEventDao().insertEvent(event);
                AssetManager assetManager = MyApplication.appContext.getAssets();
                String[] filelist = assetManager.list("event");
                for (int i = 0; i < filelist.length; i++) {
                    String filename = filelist[i];
                    // Only folders "901" and "902" are imported here. Folder "900" is imported by
                    // importEventAssets.
                    if ((filename.equals("901") || filename.equals("902"))) {
                        // Each file in the folder holds one stage.
                        String[] filelist1 = assetManager.list("event" + "/" + filename);
                        for (int j = 0; j < filelist1.length; j++) {
                            InputStream is = assetManager.open("event" + "/" + filename + "/" + filelist1[j]);
                            // ISO-8859-1 maps every byte to exactly one char, so no byte is
                            // altered before StageUtils.decrypt. readLine drops line terminators,
                            // so the lines are joined with no newlines.
                            InputStreamReader isReader = new InputStreamReader(is, "ISO-8859-1");
                            BufferedReader br = new BufferedReader(isReader);
                            String line;
                            StringBuilder sb = new StringBuilder();
                            while ((line = br.readLine()) != null) {
                                sb.append(line);
                            }
                            br.close();
                            isReader.close();
                            String content = sb.toString();
                            String encodeData = StageUtils.decrypt(content);    //解密
                            String jsonData = AdUtils.gunzip(encodeData);
                            // The stored gameContent is the decompressed JSON re-encoded with
                            // StageUtils.encrypt, not the raw asset bytes.
                            String levelString = StageUtils.encrypt(jsonData);  //加密
                            // The header is the JSON up to the first comma after "name", closed
                            // with "}". For example,
                            // {"id":5,"level":3,"stage":1,"name":"Cat","x":0} gives
                            // {"id":5,"level":3,"stage":1,"name":"Cat"}. Header fields must
                            // therefore appear before "name". If no comma is found, substring
                            // throws, and the outer catch abandons the remaining files.
                            String info = jsonData.substring(0, jsonData.indexOf(",", jsonData.indexOf("name"))) + "}";
                            PuzzleDbInfo json;
                            try {
                                // fastjson is tried first. If it throws, libGDX Json parses the
                                // same text and ignores unknown fields.
                                json = JSON.parseObject(info, PuzzleDbInfo.class);
                            } catch (Exception ep) {
                                ep.printStackTrace();
                                Json json1 = new Json();
                                json1.setIgnoreUnknownFields(true);
                                json = json1.fromJson(PuzzleDbInfo.class, info);
                            }
                            // Stages are keyed by StageUtils.computeScore(level, eventId), not by
                            // the raw level in the file.
                            int level = StageUtils.computeScore(json.getLevel(), event.eventId);
                            // A stage is inserted only when no stage exists for that (level,
                            // stage) pair. A rerun therefore neither duplicates nor overwrites
                            // stages.
                            if (DatabaseManager.instance.getStageDao().getStageByLevelAndStage(level, json.getStage()) == null) {
                                StageEntity stageEntity = new StageEntity(level, json.getStage(), false, levelString, json.getName(), json.getId());
                                stageEntity.difficulty = json.getDifficulty();
                                // For example, width 20 and height 30 give 600. If width or height
                                // comes after "name" in the file, it is left out of the header.
                                stageEntity.allBlockCount = (json.getWidth() * json.getHeight());
                                DatabaseManager.instance.getStageDao().insertStage(stageEntity);
                                Logger.e(2, "stageEntity2", stageEntity.level + " " + stageEntity.stage + " " + stageEntity.name);
                            }

                        }
                    }
                }

                // This runs only after every file has been processed. If an exception occurs
                // earlier, it skips both this update and the post, so the next load retries, and
                // stages already stored are skipped by the existence check.
                DatabaseManager.instance.getEventDao().updateDownloadStates(2, 20000000L);
                // Notifies subscribers of greenrobot EventBus's default bus.
                org.greenrobot.eventbus.EventBus.getDefault().post(new ToggleEvent(true));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Creates the built-in event, copies its images, imports the "900" stages, and stores the
     * event only if all of this completes.
     */
    public static void importEventAssets() {
        try {
            AssetManager assetManager = MyApplication.appContext.getAssets();
            String[] filelist = assetManager.list("event");
            // The event still holds plain file names here. They are matched against asset names
            // below, before resolveImagePaths turns them into paths.
            EventEntity event = createInnerEvent();
            // The target folder is <filesDir>/postcard_20000000, the same folder that
            // resolveImagePaths prefixes.
            String path = MyApplication.appContext.getFilesDir().getAbsolutePath() + "/postcard" + "_" + event.eventId;
            for (int i = 0; i < filelist.length; i++) {
                if (filelist[i].equals("image")) {
                    String[] filelist1 = assetManager.list("event" + "/" + "image");
                    for (int j = 0; j < filelist1.length; j++) {
                        Logger.e(2, "InnerEvent", "path = " + filelist1[j] + " bg " + event.backgroundImage);
                        // Files are matched by substring, and the first matching branch wins. The
                        // background asset is copied twice, under the backgroundImage name and
                        // under the smallBackgroundImage name.
                        if (filelist1[j].contains(event.backgroundImage)) {
                            DownloadKt.copyAssetFile(MyApplication.appContext, "event" + "/" + "image/" + filelist1[j], path, event.backgroundImage);
                            DownloadKt.copyAssetFile(MyApplication.appContext, "event" + "/" + "image/" + filelist1[j], path, event.smallBackgroundImage);
                        } else if (filelist1[j].contains(event.firstPostcard)) {
                            DownloadKt.copyAssetFile(MyApplication.appContext, "event" + "/" + "image/" + filelist1[j], path, event.firstPostcard);
                        } else if (filelist1[j].contains(event.noticeImage)) {
                            DownloadKt.copyAssetFile(MyApplication.appContext, "event" + "/" + "image/" + filelist1[j], path, event.noticeImage);
                        } else if (filelist1[j].contains(event.secondPostcard)) {
                            DownloadKt.copyAssetFile(MyApplication.appContext, "event" + "/" + "image/" + filelist1[j], path, event.secondPostcard);
                        } else if (filelist1[j].contains(event.thirdPostCard)) {
                            DownloadKt.copyAssetFile(MyApplication.appContext, "event" + "/" + "image/" + filelist1[j], path, event.thirdPostCard);
                        }
                    }
                } else if (filelist[i].equals("900")) {
                    String[] filelist1 = assetManager.list("event" + "/" + filelist[i]);
                    for (int j = 0; j < filelist1.length; j++) {
                        InputStream is = assetManager.open("event" + "/" + filelist[i] + "/" + filelist1[j]);
                        InputStreamReader isReader = new InputStreamReader(is, "ISO-8859-1");
                        BufferedReader br = new BufferedReader(isReader);
                        String line;
                        StringBuilder sb = new StringBuilder();
                        while ((line = br.readLine()) != null) {
                            sb.append(line);
                        }
                        br.close();
                        isReader.close();
                        String content = sb.toString();
                        String encodeData = StageUtils.decrypt(content);    //解密
                        String jsonData = AdUtils.gunzip(encodeData);
                        String levelString = StageUtils.encrypt(jsonData);  //加密
                        String info = jsonData.substring(0, jsonData.indexOf(",", jsonData.indexOf("name"))) + "}";
                        PuzzleDbInfo json;
                        try {
                            json = JSON.parseObject(info, PuzzleDbInfo.class);
                        } catch (Exception ep) {
                            ep.printStackTrace();
                            Json json1 = new Json();
                            json1.setIgnoreUnknownFields(true);
                            json = json1.fromJson(PuzzleDbInfo.class, info);
                        }
                        int level = StageUtils.computeScore(json.getLevel(), event.eventId);
                        if (DatabaseManager.instance.getStageDao().getStageByLevelAndStage(level, json.getStage()) == null) {
                            StageEntity stageEntity = new StageEntity(level, json.getStage(), false, levelString, json.getName(), json.getId());
                            stageEntity.difficulty = json.getDifficulty();
                            stageEntity.allBlockCount = (json.getWidth() * json.getHeight());
                            DatabaseManager.instance.getStageDao().insertStage(stageEntity);
                            Logger.e(2, "stageEntity1", stageEntity.level + " " + stageEntity.stage + " " + stageEntity.name);
                        }
                    }
                }
            }
            // This must follow the copying, because the copying compares asset names with the
            // plain names.
            resolveImagePaths(event);
            event.currentStatus = 1;
            DatabaseManager.instance.getEventDao().insertEvent(event);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.e(2, "InnerEvent", ex.toString());
        }

    }

    /**
     * Prefixes each image name with the event's folder and "/". Calling it twice on one event adds
     * the prefix twice.
     */
    public static void resolveImagePaths(EventEntity event) {
        String path = MyApplication.appContext.getFilesDir().getAbsolutePath() + "/postcard" + "_" + event.eventId + "/";
        event.backgroundImage = path + event.backgroundImage;
        event.noticeImage = path + event.noticeImage;
        event.themeImage = path + event.themeImage;
        event.smallBackgroundImage = path + event.smallBackgroundImage;
        event.firstPostcard = path + event.firstPostcard;
        event.secondPostcard = path + event.secondPostcard;
        event.thirdPostCard = path + event.thirdPostCard;
    }


    /**
     * Builds the built-in event from an embedded JSON literal. fastjson is tried first, with
     * libGDX Json as the fallback.
     */
    public static EventEntity createInnerEvent() {

        String jsonData = "{\n" +
                "\"eventId\": 20000000," +
                "\n\"eventState\":" + (0) + "," +
                "\n\"eventName\": \"Pets Event\",\n" +
                "\"noticeImage\": \"noticeImage.png\",\n" +
                "\"themeImage\": \"themeImage.png\",\n" +
                "\"backgroundImage\": \"background.png\",\n" +
                "\"smallBackgroundImage\": \"smallBackground.png\",\n" +
                "\"firstPostCard\": \"postcard1.png\",\n" +
                "\"secondPostCard\": \"postcard2.png\",\n" +
                "\"thirdPostCard\": \"postcard3.png\",\n" +
                "\"firstStageCount\": 4,\n" +
                "\"secondStageCount\": 9,\n" +
                "\"thirdStageCount\": 16,\n" +
                "\"firstAwardHints\": 5,\n" +
                "\"secondAwardHints\": 10,\n" +
                "\"thirdAwardHints\": 20,\n" +
                "}";

        EventEntity levels;
        try {
            levels = JSON.parseObject(jsonData, EventEntity.class);
        } catch (Exception ep) {
            ep.printStackTrace();
            Json json = new Json();
            json.setIgnoreUnknownFields(true);
            levels = json.fromJson(EventEntity.class, jsonData);
        }
        // eventId is set here whatever the parsed JSON produced.
        levels.eventId = 20000000;
        levels.startTime = System.currentTimeMillis();
        // The window is three days, 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms after startTime.
        levels.endTime = levels.startTime + 3 * 24 * 60 * 60 * 1000L;
        // A value below 2 means load will still act on this event.
        levels.downloadStates = 1;
        // isExpandDownloaded is set to true on the new event before it is returned.
        levels.isExpandDownloaded = true;
        return levels;
    }


}
