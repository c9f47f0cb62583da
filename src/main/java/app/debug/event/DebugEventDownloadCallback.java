/*
 * Loads downloaded event puzzles into the stage database once a download reports success.
 * onSuccess reads every file in unziptestEventNet/eventdata under the app's files directory. For
 * each file it encrypts the full text with StageUtils.encrypt, parses a header prefix into
 * PuzzleDbInfo, assigns a debug level and stage number by difficulty, and inserts a StageEntity. A
 * preference flag records whether the whole import finished, and only then does the activity
 * reload its puzzles. On a failure, and on a download error, the activity's progress dialog is
 * dismissed on the main thread.
 */
package app.debug.event;

import com.badlogic.gdx.utils.Json;
import com.minovex.game.mobile.MyApplication;
import com.minovex.game.mobile.bean.PuzzleDbInfo;
import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.debug.event.DebugEventActivity;

import app.color.StageUtils;
import app.common.Prefs;
import app.database.DatabaseManager;
import app.stage.dao.EmptyDao;
import app.download.DownloadCallback;

import com.alibaba.fastjson.JSON;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class DebugEventDownloadCallback implements DownloadCallback {
    public final DebugEventActivity activity;

    public DebugEventDownloadCallback(DebugEventActivity activity, String fileSavePath) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        // Posted to the main handler because the dialog has to be dismissed on the UI thread, and
        // the callback may arrive on another thread.
        MyApplication.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DebugEventDownloadCallback.this.activity.progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onSuccess(String fileSavePath) {
        try {
            String path = MyApplication.appContext.getFilesDir().getAbsolutePath() + "/unziptestEventNet/eventdata/";
            File file = new File(path);
            // If the folder is missing, file.list() returns null, so reading its length throws and
            // control goes to the catch below.
            String[] listOfJsons = file.list();
            // Separate counters for difficulties 1, 2 and 3 number the stages 0, 1, 2 and so on,
            // in the order the files are listed.
            int f1 = 0;
            int f2 = 0;
            int f3 = 0;
            for (int i = 0; i < listOfJsons.length; i++) {
                String tmpPath = path + listOfJsons[i];
                FileInputStream puzzleData = new FileInputStream(tmpPath);
                // ISO-8859-1 maps every byte to one char, so reading cannot fail on decoding; the
                // line breaks are dropped as lines are appended.
                InputStreamReader inputStreamReader = new InputStreamReader(puzzleData, "ISO-8859-1");
                BufferedReader reader = new BufferedReader(inputStreamReader);
                StringBuilder sb = new StringBuilder();
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    sb.append(line);
                }
                reader.close();
                inputStreamReader.close();
                String puzzleJsonString = sb.toString();
                String encrypted = StageUtils.encrypt(puzzleJsonString);
                // Keeps the text up to the first comma after the first occurrence of name and
                // closes it with a brace. For example
                // {"id":5,"difficulty":2,"width":10,"height":8,"name":"Cat","data":[...]} becomes
                // {"id":5,"difficulty":2,"width":10,"height":8,"name":"Cat"}, so only the leading
                // fields are parsed.
                String infoString = puzzleJsonString.substring(0, puzzleJsonString.indexOf(",", puzzleJsonString.indexOf("name"))) + "}";
                PuzzleDbInfo puzzleDbInfo = null;
                try{
                    puzzleDbInfo = JSON.parseObject(infoString, PuzzleDbInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Fall back to libGDX Json, skipping unknown fields
                    Json json = new Json();
                    json.setIgnoreUnknownFields(true);
                    puzzleDbInfo = json.fromJson(PuzzleDbInfo.class, infoString);
                }

                // Each difficulty gets its own debug level, stages numbered in file order
                if (puzzleDbInfo.getDifficulty() == 1) {
                    // Difficulties 1, 2 and 3 go to levels 800, 801 and 802; any other difficulty
                    // keeps the level and stage that the header gave.
                    puzzleDbInfo.setLevel(800);
                    puzzleDbInfo.setStage(f1);
                    f1++;
                } else if (puzzleDbInfo.getDifficulty() == 2) {
                    puzzleDbInfo.setLevel(801);
                    puzzleDbInfo.setStage(f2);
                    f2++;
                } else if (puzzleDbInfo.getDifficulty() == 3) {
                    puzzleDbInfo.setLevel(802);
                    puzzleDbInfo.setStage(f3);
                    f3++;
                }


                // The entity stores the encrypted full text, not the parsed prefix. allBlockCount
                // is width times height, so a 10 by 8 puzzle gives 80.
                StageEntity stageEntity = new StageEntity(puzzleDbInfo.getLevel(), puzzleDbInfo.getStage(), false, encrypted, puzzleDbInfo.getName(), puzzleDbInfo.getId());
                stageEntity.difficulty = puzzleDbInfo.getDifficulty();
                stageEntity.allBlockCount = puzzleDbInfo.getWidth() * puzzleDbInfo.getHeight();
                EmptyDao stageDao = DatabaseManager.instance.getStageDao();
                stageDao.insertStage(stageEntity);
            }

            // Set only after every file has been inserted. An exception in any file sets the flag
            // to false instead, but entities inserted before the failure stay in the database.
            Prefs.putBoolean("DEUBG_EVENT_DOWNLOAD", true);

            activity.loadPuzzles();

        } catch (Exception e) {
            Prefs.putBoolean("DEUBG_EVENT_DOWNLOAD", false);
            MyApplication.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    DebugEventDownloadCallback.this.activity.progressDialog.dismiss();
                }
            });
            e.printStackTrace();
        }
    }
}
