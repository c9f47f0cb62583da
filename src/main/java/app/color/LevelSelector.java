/*
 * Picks the puzzle stage shown for a daily challenge date, stores that choice, and builds the data
 * the screen needs to show it. When isBelowVersion13 is true, a date maps straight to a fixed
 * stage by month and day. Otherwise chooseStageEntity reads a DailyChallengeEntity row for the
 * date, or creates one. To create it, the code weights a random tier of 1000, 2000 or 3000 by how
 * many stages the player has completed, adds the month, and steps away from tiers already played.
 * The stage comes from the stage table, or else from the bundled "shikaku" assets, which are then
 * inserted. findChosenStage and findStageSafely only read stored choices, and
 * getCountPlayedFilesWithLevel runs the raw count queries on the stage table.
 */
package app.color;

import com.alibaba.fastjson.JSON;
import app.log.Logger;

import android.content.res.AssetManager;
import android.database.Cursor;
import android.util.Pair;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.badlogic.gdx.utils.Json;
import com.minovex.game.mobile.MyApplication;
import com.minovex.game.mobile.bean.CategoryBean;
import com.minovex.game.mobile.bean.PuzzleDbInfo;
import com.minovex.game.mobile.bean.PuzzleFileBean;
import com.minovex.game.mobile.data.entity.DailyChallengeEntity;
import com.minovex.game.mobile.data.entity.StageEntity;

import app.ads.helper.AdUtils;
import app.database.DatabaseManager;
import app.stage.dao.StageDaoImpl;
import app.progress.GamePrefs;
import app.progress.TrophyHelper;
import org.threeten.bp.LocalDate;
import org.threeten.bp.Period;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;

public class LevelSelector {
    // Weights for picking the 1000 / 2000 / 3000 level tier
    public static int[] weightsWithZeroLevel = {8, 2, 0};
    /**
     * The three entries are relative weights for tiers 1000, 2000 and 3000 out of their sum: here
     * 10% pick 1000, 60% pick 2000 and 30% pick 3000.
     */
    public static int[] weightsMidLevels = {1, 6, 3};
    public static int[] weightsLevelOneCompleted = {6, 3, 1};
    public static int[] weightsDefault = {6, 3, 1};
    /**
     * Only the first tier has weight, so every draw picks tier 1000.
     */
    public static int[] weightsNewPlayer = {3, 0, 0};
    public static Pair<Integer, Integer> noStagePair = new Pair<>(-10000, -10000);

    /**
     * Counts completed stages at levels 2 and 3 and in the numbered tiers. The newer query leaves
     * out tier 1000 and counts level 1000000 and above only when difficulty is above 1.
     */
    public static int countCompletedStages() {
        if (VersionUtil.isBelowVersion13()) {
            return getCountPlayedFilesWithLevel("SELECT count(*) FROM stage where (level=2 or level=3 or (level>=1000 and level<1000000)) and is_ever_completed=1 limit 1");
        } else {
            return getCountPlayedFilesWithLevel("SELECT count(*) FROM stage where (level=2 or level=3 or (level>=2000 and level<1000000) or (level>=1000000 and difficulty>1)) and is_ever_completed=1 limit 1");
        }
    }

    /**
     * Finds the date a stored stage was chosen for. The month comes from the tier level, so 2005
     * gives month 5, and the day comes from the stage number. The code then checks this year, last
     * year and the year before for a stored choice with the same level.
     */
    public static LocalDate findMatchingStageKey(StageEntity record) {
        int month = record.level % 1000;
        int day = record.stage;
        // findStageSafely returns null for dates that cannot exist in that year, such as February
        // 29 in a non-leap year, so the other years are still tried.
        StageEntity stageThisYear = findStageSafely(LocalDate.now().getYear(), month, day);
        if (stageThisYear != null && stageThisYear.level == record.level) {
            return LocalDate.of(LocalDate.now().getYear(), month, day);
        }
        StageEntity stageLastYear = findStageSafely(LocalDate.now().getYear() - 1, month, day);
        if (stageLastYear != null && stageLastYear.level == record.level) {
            return LocalDate.of(LocalDate.now().getYear() - 1, month, day);
        }
        StageEntity stageTwoYearsAgo = findStageSafely(LocalDate.now().getYear() - 2, month, day);
        if (stageTwoYearsAgo != null && stageTwoYearsAgo.level == record.level) {
            return LocalDate.of(LocalDate.now().getYear() - 2, month, day);
        }

        return null;
    }

    /**
     * Both branches fill the bean the same way. The category title is the month name from
     * TrophyHelper, a space and the day, and its level is the stage's level.
     */
    public static PuzzleFileBean buildPuzzleFileBean(LocalDate key) {
        if (VersionUtil.isVersion10Or11()) {
            DatabaseManager dbManager = DatabaseManager.instance;
            StageEntity stage = dbManager.getStageDao()
                .getFixedStageByLevelAndStage(key.getMonthValue(), key.getDayOfMonth());
            if (stage == null) {
                // If no stage exists for the key's day, the first day of the month stored as the
                // challenge start is used instead. The title still shows the original key's date.
                LocalDate dateTime1 = LocalDate.of(GamePrefs.getChallengeStartYear(),
                    GamePrefs.getChallengeStartMonth(), 1);
                stage = dbManager.getStageDao()
                        .getFixedStageByLevelAndStage(dateTime1.getMonthValue(), dateTime1.getDayOfMonth());
            }

            PuzzleFileBean puzzleFileBean = new PuzzleFileBean();
            puzzleFileBean.setAssociateCat(new CategoryBean(stage.level, TrophyHelper
                .getMonthName(MyApplication.appContext, key.getMonth().getValue()) + " " + key.getDayOfMonth()));
            puzzleFileBean.setName(stage.name);
            puzzleFileBean.setLevel(stage.level);
            puzzleFileBean.setStage(stage.stage);
            puzzleFileBean.setMonth(key.getMonthValue());
            return puzzleFileBean;
        } else {
            // On newer versions this may create and store a new choice for the date, because
            // chooseStageEntity writes to the database.
            StageEntity stage = chooseStageEntity(key);
            if (stage == null) {
                LocalDate dateTime1 = LocalDate.of(GamePrefs.getChallengeStartYear(),
                    GamePrefs.getChallengeStartMonth(), 1);
                stage = chooseStageEntity(dateTime1);
            }

            PuzzleFileBean puzzleFileBean = new PuzzleFileBean();
            puzzleFileBean.setAssociateCat(new CategoryBean(stage.level, TrophyHelper
                    .getMonthName(MyApplication.appContext, key.getMonth().getValue()) + " " + key.getDayOfMonth()));
            puzzleFileBean.setName(stage.name);
            puzzleFileBean.setLevel(stage.level);
            puzzleFileBean.setStage(stage.stage);
            puzzleFileBean.setMonth(key.getMonthValue());
            return puzzleFileBean;
        }
    }

    public static StageEntity findStageEntity(int year, int month, int day) {
        LocalDate dateTime = LocalDate.of(year, month, day);
        final StageEntity stageEntity = chooseStageEntity(dateTime);
        return stageEntity;
    }

    /**
     * Unlike findChosenStage, this method creates a choice when none is stored. It writes a
     * DailyChallengeEntity with chosen_level, so later calls for the same date take the first
     * branch and return the same stage instead of drawing again.
     */
    public static StageEntity chooseStageEntity(LocalDate dateTime) {
        if (VersionUtil.isBelowVersion13()) {
            return DatabaseManager.instance.getStageDao()
                .getFixedStageByLevelAndStage(dateTime.getMonthValue(), dateTime.getDayOfMonth());
        } else {
            DatabaseManager dbManager = DatabaseManager.instance;
            StageEntity stageEntity = null;

            DailyChallengeEntity challengeEntity = dbManager.getDailyChallengeDao()
                .findByDate(dateTime.getYear(), dateTime.getMonthValue(), dateTime.getDayOfMonth());
            // A stored chosen_level above 0 means a pick already exists, and the stage is looked
            // up by that level and the day of the month.
            if (challengeEntity != null && challengeEntity.chosen_level > 0) {
                stageEntity = dbManager.getStageDao()
                    .getStageByLevelAndStage(challengeEntity.chosen_level, dateTime.getDayOfMonth());
            } else {
                int totalChallenges = dbManager.getDailyChallengeDao().countChallenges();
                // The challenge table is empty. The first pick always uses tier 1000, with no
                // random draw, and both paths inside this block return.
                if (totalChallenges < 1) {
                    totalChallenges = dbManager.getDailyChallengeDao().countChallenges();
                    // event just started. NO ANY CHALLENGES
                    StageEntity stage1000 = dbManager.getStageDao()
                        .getStageByLevelAndStage(1000, 1000);
                    // The tier level carries the month in its last digits: tier 1000 in May gives
                    // 1005.
                    int enchanceLevel = 1000 + dateTime.getMonthValue();
                    if (stage1000 != null) {
                        // The template row fetched as level 1000, stage 1000 is relabelled to this
                        // date's level and day before it is inserted as the day's stage.
                        stage1000.level = enchanceLevel;
                        stage1000.stage = dateTime.getDayOfMonth();
                        GamePrefs.getCampaignId();
                    }
                    if (stage1000 != null) {
                        dbManager.getStageDao().insertStage(stage1000);
                        DailyChallengeEntity dailyChallengeEntity = new DailyChallengeEntity(
                                dateTime.getYear(), dateTime.getMonthValue(), dateTime.getDayOfMonth(), false, 0);
                        dailyChallengeEntity.chosen_level = enchanceLevel;
                        dbManager.getDailyChallengeDao().insert(dailyChallengeEntity);
                    }
                    if (stage1000 != null) {
                        return stage1000;
                    } else {
                        totalChallenges = dbManager.getDailyChallengeDao().countChallenges();
                        int stageNum = 1;
                        // Nothing has been inserted on this path, so with the table still empty
                        // stageNum becomes 3 and the template comes from stage 3 of level 1000.
                        if (totalChallenges == 0) {
                            stageNum = 3;
                        }
                        stage1000 = dbManager.getStageDao()
                                .getStageByLevelAndStage(1000, stageNum);
                        enchanceLevel = 1000 + dateTime.getMonthValue();
                        if (stage1000 != null) {
                            stage1000.level = enchanceLevel;
                            stage1000.stage = dateTime.getDayOfMonth();
                        } else {
                            // Without a template, the code looks for a row that already exists for
                            // this month's tier 1000 and this day.
                            stage1000 = dbManager.getStageDao()
                                    .getStageByLevelAndStage(enchanceLevel, dateTime.getDayOfMonth());
                        }
                        dbManager.getStageDao().insertStage(stage1000);
                        DailyChallengeEntity dailyChallengeEntity = new DailyChallengeEntity(
                                dateTime.getYear(), dateTime.getMonthValue(), dateTime.getDayOfMonth(), false, 0);
                        dailyChallengeEntity.chosen_level = enchanceLevel;
                        dbManager.getDailyChallengeDao().insert(dailyChallengeEntity);
                        return stage1000;
                    }
                }

                totalChallenges = dbManager.getDailyChallengeDao().countChallenges();
                int[] weights;
                if (totalChallenges < 1) {
                    weights = weightsNewPlayer;
                } else {
                    // Weights are chosen from most advanced to least. Any tier-3 completion, or
                    // three or more tier-2 completions, gives weightsMidLevels. A tier-1
                    // completion gives weightsLevelOneCompleted. Otherwise weightsWithZeroLevel is
                    // used only when level 0 is the sole completed kind, and weightsDefault in
                    // every other case.
                    int count3Completed = getCountPlayedFilesWithLevel("SELECT count(*) FROM stage where ( level=3 or (level>=3000 and level<1000000) or (level>=1000000 and difficulty=3)) and is_ever_completed=1 limit 1");
                    if (count3Completed < 1) {
                        int count2Completed = getCountPlayedFilesWithLevel("SELECT count(*) FROM stage where ( level=2 or (level>2000 and level<=3000) or (level>=1000000 and difficulty=2)) and is_ever_completed=1 limit 1");
                        if (count2Completed < 3) {
                            int count1Completed = getCountPlayedFilesWithLevel("SELECT count(*) FROM stage where (level=1 or (level>1000 and level<=2000) or (level>=1000000 and difficulty=1)) and is_ever_completed=1 limit 1");
                            if (count1Completed < 1) {
                                int countAnyCompleted = getCountPlayedFilesWithLevel("SELECT count(*) FROM stage where (level =1 or level=2 or level=3 or level>=1000 ) and is_ever_completed=1 limit 1");
                                if (countAnyCompleted < 1) {
                                    int countZeroCompleted = getCountPlayedFilesWithLevel("SELECT count(*) FROM stage where (level=0 ) and is_ever_completed=1 limit 1");
                                    if (countZeroCompleted > 0) {
                                        weights = weightsWithZeroLevel;
                                    } else {
                                        weights = weightsDefault;
                                    }
                                } else {
                                    weights = weightsDefault;
                                }
                            } else {
                                weights = weightsLevelOneCompleted;
                            }
                        } else {
                            weights = weightsMidLevels;
                        }
                    } else {
                        weights = weightsMidLevels;
                    }
                }

                int level = 1000;
                if (weights.length >= 3) {
                    Random random = new Random();
                    int arg = weights[0] + weights[1] + weights[2];
                    // random1 falls in 1..sum. With {6,3,1}, values 1–6 give 1000, 7–9 give 2000
                    // and 10 gives 3000.
                    int random1 = random.nextInt(arg) + 1;
                    if (random1 <= weights[0]) {
                        level = 1000;
                    } else if (random1 <= weights[0] + weights[1]) {
                        level = 2000;
                    } else {
                        level = 3000;
                    }
                }
                level += dateTime.getMonthValue();
                LocalDate dateTime1 = dateTime.minus(Period.ofDays(1));
                LocalDate dateTime2 = dateTime.minus(Period.ofDays(2));
                LocalDate dateTime3 = dateTime.minus(Period.ofDays(3));
                // findChosenStage only reads stored picks, so checking the past days never creates
                // choices for them.
                StageEntity stage1 = findChosenStage(dateTime1);
                StageEntity stage2 = findChosenStage(dateTime2);
                StageEntity stage3 = findChosenStage(dateTime3);

                // the same tier on the three previous days forces another tier
                boolean mustSkipRandom = (stage1 != null && stage1.level == level)
                        && (stage2 != null && stage2.level == level)
                        && (stage3 != null && stage3.level == level);

                if (mustSkipRandom) {
                    // The code moves up one tier, wrapping past the top: 1005 becomes 2005, 2005
                    // becomes 3005, and 3005 becomes 4005, which is above 4000 and so becomes
                    // 2005.
                    level = 1000 + level;
                    if (level > 4000) {
                        level -= 2000;
                    }
                }

                StageEntity stageEntity2 = dbManager.getStageDao()
                        .getStageByLevelAndStage(level, dateTime.getDayOfMonth());
                // A stage that has been completed or has saved progress counts as played, and the
                // code then tries other tiers for the same day. From 3005 it tries 2005 and then
                // 1005, from 2005 it tries 3005 and then 1005, and from 1005 it tries 2005 and
                // then 3005.
                if (stageEntity2 != null && (stageEntity2.isEverCompleted || stageEntity2.progressSize > 0)) {
                    if (level > 3000) {
                        level -= 1000;
                        stageEntity2 = dbManager.getStageDao()
                                .getStageByLevelAndStage(level, dateTime.getDayOfMonth());
                        if (stageEntity2 != null && (stageEntity2.isEverCompleted || stageEntity2.progressSize > 0)) {
                            level -= 1000;
                            stageEntity2 = dbManager.getStageDao()
                                    .getStageByLevelAndStage(level, dateTime.getDayOfMonth());
                        }
                    } else if (level > 2000) {
                        level += 1000;
                        stageEntity2 = dbManager.getStageDao()
                                .getStageByLevelAndStage(level, dateTime.getDayOfMonth());
                        if (stageEntity2 != null && (stageEntity2.isEverCompleted || stageEntity2.progressSize > 0)) {
                            level -= 2000;
                            stageEntity2 = dbManager.getStageDao()
                                    .getStageByLevelAndStage(level, dateTime.getDayOfMonth());
                        }
                    } else if (level > 1000) {
                        level += 1000;
                        stageEntity2 = dbManager.getStageDao()
                                .getStageByLevelAndStage(level, dateTime.getDayOfMonth());
                        if (stageEntity2 != null && (stageEntity2.isEverCompleted || stageEntity2.progressSize > 0)) {
                            level += 1000;
                            stageEntity2 = dbManager.getStageDao()
                                    .getStageByLevelAndStage(level, dateTime.getDayOfMonth());
                        }
                    }
                }

                // The final level is stored even when no stage row exists for it, so the asset
                // loader below and any later call use the same tier.
                if (challengeEntity != null) {
                    challengeEntity.chosen_level = level;
                    dbManager.getDailyChallengeDao().insert(challengeEntity);
                } else {
                        DailyChallengeEntity dailyChallengeEntity = new DailyChallengeEntity(
                                dateTime.getYear(), dateTime.getMonthValue(), dateTime.getDayOfMonth(), false, 0);
                        dailyChallengeEntity.chosen_level = level;
                        dbManager.getDailyChallengeDao().insert(dailyChallengeEntity);
                }
                if (stageEntity2 != null) {
                    stageEntity = stageEntity2;
                } else {
                    // load the stage for this day from the bundled assets
                    try {
                        // Asset folders under "shikaku" are named by the full level, such as 2005.
                        // The file at position day-1 in the folder listing is taken as that day's
                        // puzzle, so the result depends on the listing order.
                        AssetManager assets = MyApplication.appContext.getAssets();
                        String[] list = assets.list("shikaku");
                        for (int i = 0; i < list.length; i++) {
                            String s = list[i];
                            if (s.equals("" + level)) {
                                String[] list2 = assets
                                        .list("shikaku" + "/" + list[i]);
                                for (int i2 = 0; i2 < list2.length; i2++) {
                                    if (i2 + 1 == dateTime.getDayOfMonth()) {
                                        String str = list2[i2];
                                        String str2 = "shikaku" + "/" + list[i] + "/" + str;
                                        InputStream open = assets.open(str2);
                                        InputStreamReader inputStreamReader = new
                                                InputStreamReader(open, "ISO-8859-1");
                                        BufferedReader bufferedReader = new BufferedReader(
                                                inputStreamReader);
                                        StringBuilder sb = new StringBuilder();
                                        while (true) {
                                            String readLine = bufferedReader.readLine();
                                            if (readLine != null) {
                                                // Lines are joined with no separator, so the encoded
                                                // text is read as one continuous string.
                                                sb.append(readLine);
                                            } else {
                                                bufferedReader.close();
                                                inputStreamReader.close();
                                                String gunzip = AdUtils.gunzip(
                                                        StageUtils.decrypt(sb.toString()));
                                                // The decompressed JSON is encrypted again with
                                                // StageUtils, and that form is what the StageEntity
                                                // stores.
                                                String encrypt = StageUtils.encrypt(gunzip);
                                                // Only the part of the JSON up to the first comma
                                                // after "name" is parsed, closed with "}". That part
                                                // must hold every field used below, ahead of the
                                                // remaining content.
                                                String substring = gunzip.substring(0, gunzip
                                                        .indexOf(",", gunzip.indexOf("name"))) + "}";
                                                PuzzleDbInfo puzzleDbInfo = null;
                                                try {
                                                    // If fastjson fails, the libGDX Json parser is tried
                                                    // on the same text, ignoring fields PuzzleDbInfo
                                                    // does not declare.
                                                    puzzleDbInfo = JSON.parseObject(
                                                            substring, PuzzleDbInfo.class);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    Json json = new Json();
                                                    json.setIgnoreUnknownFields(true);
                                                    puzzleDbInfo = json.fromJson(PuzzleDbInfo.class,
                                                            substring);
                                                }
                                                stageEntity = new StageEntity(puzzleDbInfo.getLevel(),
                                                        puzzleDbInfo.getStage(), false, encrypt,
                                                        puzzleDbInfo.getName(), puzzleDbInfo.getId());
                                                // The grid's block count is width times height, so a
                                                // 10 by 12 puzzle gives 120.
                                                stageEntity.allBlockCount = puzzleDbInfo.getWidth()
                                                        * puzzleDbInfo.getHeight();
                                                DatabaseManager.instance.getStageDao()
                                                        .insertStage(stageEntity);
                                                // This exits only the line-reading loop. The outer
                                                // loops keep scanning, but only the one index that
                                                // matches the day ever opens a file.
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (IOException e) {
                        // On a listing or read failure stageEntity stays null, and null is
                        // returned even though the chosen level was already stored.
                        e.printStackTrace();
                    }
                }
            }
            if (stageEntity != null) {
                Logger.e(2, "DCLevelParseUtils", "parseDateToStageEntity date=" + dateTime.getMonthValue() + " " + dateTime.getDayOfMonth() + " level=" + stageEntity.level);
            }
            return stageEntity;
        }
    }

    /**
     * Any exception, including the one LocalDate.of throws for an invalid date, becomes null, so
     * callers can probe dates without checking they exist.
     */
    public static StageEntity findStageSafely(int year, int month, int day) {
        try {
            return findChosenStage(LocalDate.of(year, month, day));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns a stored pick only, or null when the date has no challenge row or chosen_level is
     * not above 0. It never inserts.
     */
    public static StageEntity findChosenStage(LocalDate dateTime) {
        if (VersionUtil.isBelowVersion13()) {
            return DatabaseManager.instance.getStageDao()
                .getFixedStageByLevelAndStage(dateTime.getMonthValue(), dateTime.getDayOfMonth());
        } else {
            DatabaseManager dbManager = DatabaseManager.instance;
            StageEntity stageEntity = null;
            DailyChallengeEntity challengeEntity = dbManager.getDailyChallengeDao()
                    .findByDate(dateTime.getYear(), dateTime.getMonthValue(), dateTime.getDayOfMonth());
            if (challengeEntity != null && challengeEntity.chosen_level > 0) {
                stageEntity = dbManager.getStageDao()
                        .getStageByLevelAndStage(challengeEntity.chosen_level, dateTime.getDayOfMonth());
            }
            return stageEntity;
        }
    }

    // Runs a single-value count query on the stage table, 0 when it yields no row
    private static int getCountPlayedFilesWithLevel(String sql) {
        // The cast to StageDaoImpl gives access to its Room database, so raw SQL can be run
        // without a DAO method for each query.
        final StageDaoImpl stageDao = (StageDaoImpl) DatabaseManager.instance.getStageDao();
        // The query has no bind arguments, so it is acquired with a count of 0.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 0);
        stageDao.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(stageDao.database, query, false, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            // The cursor is closed and the pooled RoomSQLiteQuery released on every path,
            // including when reading the cursor throws.
            cursor.close();
            query.release();
        }
    }
}
