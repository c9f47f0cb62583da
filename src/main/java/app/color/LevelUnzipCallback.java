/*
 * Download callback that imports the unzipped level files of one difficulty into the stage table
 * and then records the downloaded version. The difficulty index selects entries in
 * DifficultyLevels' parallel arrays, so it must be between 0 and 3. Each file is read as
 * ISO-8859-1, encoded with StageUtils.encrypt, and its header is parsed from the JSON prefix that
 * ends at the first comma after "name". A failure in one file is logged and that file is skipped.
 * The version row is written only when the directory could be listed. onError does nothing.
 */
package app.color;

import com.alibaba.fastjson.JSON;
import android.util.Log;

import app.game.GameController;
import app.database.DatabaseManager;
import app.stage.dao.LevelVersionDaoImpl;
import app.download.DownloadCallback;
import com.badlogic.gdx.utils.Json;
import com.minovex.game.mobile.MyApplication;
import com.minovex.game.mobile.bean.PuzzleDbInfo;
import com.minovex.game.mobile.data.entity.LevelVersionEntity;
import com.minovex.game.mobile.data.entity.StageEntity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class LevelUnzipCallback implements DownloadCallback {
    /**
     * An index into DifficultyLevels.difficultyNames and difficultyCodes, not a code value itself.
     */
    public final int difficulty;

    public LevelUnzipCallback(int difficulty) {
        this.difficulty = difficulty;
    }

    @Override
    public void onSuccess(String version) {
    
        boolean isError = false;
        int newInsertCount = 0;
        try {
            // For example, difficulty 1 reads <filesDir>/unzipMedium/1.
            String path = MyApplication.appContext.getFilesDir().getAbsolutePath() + "/unzip" + DifficultyLevels.difficultyNames[difficulty] + "/" + DifficultyLevels.difficultyCodes[difficulty];
            File f = new File(path);
    
            // list() returns null when the path is not a directory. files.length then throws,
            // which marks isError, so no version is recorded.
            String[] files = f.list();
            Log.e("RXdownload1", "unzip_" + DifficultyLevels.difficultyNames[difficulty].toLowerCase() + "   " + files.length);
            DifficultyLevels.difficultyNames[difficulty].toLowerCase().toLowerCase();
    
            for (int i = 0; i < files.length; i++) {
                try {
                    FileInputStream fis = new FileInputStream(path + "/" + files[i]);
    
                    //创建一个InputStreamReader对象
                    InputStreamReader isReader = new InputStreamReader(
                            fis, "ISO-8859-1");
                    BufferedReader br = new BufferedReader(isReader);
                    String line;
                    StringBuilder sb = new StringBuilder();
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    br.close();
                    isReader.close();
                    String content = sb.toString();
    
                    // Unlike the event assets, this content is not passed through
                    // StageUtils.decrypt before encoding.
                    String gzipLevel = content;
                    String levelString = StageUtils.encrypt(gzipLevel);  //加密
                    String info = gzipLevel.substring(0, gzipLevel.indexOf(",", gzipLevel.indexOf("name"))) + "}";
                    PuzzleDbInfo json;
                    try {
                        json = JSON.parseObject(info, PuzzleDbInfo.class);
                    } catch (Exception ep) {
                        ep.printStackTrace();
                        Json json1 = new Json();
                        json1.setIgnoreUnknownFields(true);
                        json = json1.fromJson(PuzzleDbInfo.class, info);
                    }
                
                    StageEntity stageEntity = DatabaseManager.instance.getStageDao().getStageByLevelAndStage(json.getLevel(), json.getStage());
                    // A stage is replaced only when it has no saved progress and is either below
                    // level 1000 or not completed. For example, a completed level 500 with
                    // progressSize 0 is overwritten, while a completed level 1200 is kept.
                    if (stageEntity == null || (stageEntity.progressSize <= 0 && (stageEntity.level < 1000 || !stageEntity.isCompleted))) {
                        if (stageEntity == null) {
                            stageEntity = new StageEntity(json.getLevel(), json.getStage(), false, levelString, json.getName(), json.getId());
                        }else {
                            stageEntity.name=json.getName();
                            stageEntity.id=json.getId();
                            stageEntity.isEncode=true;
                            stageEntity.gameContent=levelString;
                        }
                        stageEntity.allBlockCount = (json.getWidth() * json.getHeight());
                        // The level being played is skipped for this run, before the insert, so it
                        // is not counted in newInsertCount.
                        if (GameController.getInstance().currentLevel != null && GameController.getInstance().currentLevel.getLevel() == json.getLevel() && GameController.getInstance().currentLevel.getStage() == json.getStage()) {
                            Log.e("RXdownload1", "current game playing " + GameController.getInstance().currentLevel.getLevel() + "  " + GameController.getInstance().currentLevel.getStage());
                            continue;
                        }
                        DatabaseManager.instance.getStageDao().insertStage(stageEntity);
                        newInsertCount++;
                    }
                } catch (Exception e2) {
                    Log.e("RXdownload1", difficulty + "    " + e2.toString());
                    e2.printStackTrace();
                }
            }
    
    
        } catch (Exception e) {
            e.printStackTrace();
            isError = true;
        }
        if (isError) {
            Log.e("RXdownload1", "replace_" + DifficultyLevels.difficultyNames[difficulty].toLowerCase() + "   " + "-1");
            DifficultyLevels.difficultyNames[difficulty].toLowerCase().toLowerCase();
        } else {
            try {
                // The version row is written even if single files failed, because those failures
                // are caught inside the loop.
                LevelVersionEntity levelVersionEntity = new LevelVersionEntity(DifficultyLevels.difficultyCodes[difficulty], version);
                LevelVersionDaoImpl levelVersionDao = (LevelVersionDaoImpl) DatabaseManager.instance.database.getLevelVersionDao();
                // Room's DAO internals are used directly. endTransaction sits in finally so the
                // transaction is always closed, and the insert is kept only if
                // setTransactionSuccessful ran.
                levelVersionDao.__db.assertNotSuspendingTransaction();
                levelVersionDao.__db.beginTransaction();
                try {
                    levelVersionDao.__insertionAdapterOfLevelVersionEntity.insertAndReturnId(levelVersionEntity);
                    levelVersionDao.__db.setTransactionSuccessful();
                } finally {
                    levelVersionDao.__db.endTransaction();
                }
            
                // Logs how many stages were inserted or refreshed in this run.
                Log.e("RXdownload1", "replace_" + DifficultyLevels.difficultyNames[difficulty].toLowerCase() + "   " + newInsertCount);
                DifficultyLevels.difficultyNames[difficulty].toLowerCase().toLowerCase();
            } catch (Exception e) {
                Log.e("RXdownload1", "replace_" + DifficultyLevels.difficultyNames[difficulty].toLowerCase() + "   " + "-1");
                DifficultyLevels.difficultyNames[difficulty].toLowerCase().toLowerCase();
            }
        
        }
    }

    @Override
    public void onError(Throwable throwable) {

    }
}
