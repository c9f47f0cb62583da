/*
 * Gives static read and write access to game settings and progress flags kept in Prefs, to two
 * counters stored on the user row, to a count query on the stage table and to the billing state.
 * Each Prefs getter carries its own default, so a key that was never written still yields a
 * defined value. The counter getters clamp negative values to zero. setNextGameMode is the one
 * writer that reads stage progress before deciding which keys to update.
 */
package app.progress;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.minovex.game.mobile.bean.LevelInfo;
import com.minovex.game.mobile.data.entity.StageEntity;

import app.common.Prefs;
import app.billing.BillingManager;
import app.database.DatabaseManager;
import app.stage.dao.StageDaoImpl;

public class GamePrefs {
    public static boolean isEventEndedShown(long challengeId) {
        return Prefs.getBoolean("SP_EVENT_ENDED_SHOW" + challengeId, false);
    }

    public static boolean isEverCompleteChallengeGame() {
        return Prefs.getBoolean("SP_EVER_COMPLETE_CHALLENGE_GAME", false);
    }

    public static void markChallengeEverUsed() {
        Prefs.putBoolean("SP_CHALLENGE_EVER_USED", true);
    }

    public static boolean isFixedLevels() {
        return Prefs.getBoolean("SP_IS_FIXED_LEVELS", false);
    }

    public static void setNewUser(boolean firstTime) {
        Prefs.putBoolean("SP_KEY_NEW_USER_FIRST_TIME_OPEN_SESSION", firstTime);
    }

    public static boolean isOldUserForCheckError() {
        return Prefs.getBoolean("SP_IS_OLD_USER_FOR_CHECK_ERROR", true);
    }

    public static boolean isNewUserForAutofill() {
        return Prefs.getBoolean("SP_NEW_USER_FOR_AUTOFILL", false);
    }


    public static void clearFirstTimePlay() {
        Prefs.putBoolean("SP_KEY_USER_FIRST_TIME_PLAY", false);
    }

    /**
     * Always stores the next mode. Mode 2 also overwrites both current-mode keys. Mode 1 writes
     * the normal key only when there is no last played stage or that stage is completed, and
     * writes the practise key only when there is no uncompleted special stage or that stage has no
     * progress. Any other mode touches only the next-mode key.
     */
    public static void setNextGameMode(int mode) {
        Prefs.putInt("SP_KEY_NEXT_GAME_MODE", mode);
        if (mode == 2) {
            Prefs.putInt("SP_KEY_CURRENT_GAME_MODE_NORMAL", mode);
            Prefs.putInt("SP_KEY_CURRENT_GAME_MODE_PRACTISE", mode);
        }

        if (mode == 1) {
            StageEntity firstUncompletedStage = StageRepository.getInstance().getLastPlayedStage();
            if (firstUncompletedStage == null || firstUncompletedStage.isCompleted) {
                Prefs.putInt("SP_KEY_CURRENT_GAME_MODE_NORMAL", mode);
            }
        }

        if (mode == 1) {
            StageEntity firstUncompletedSpStage = StageRepository.getInstance().getFirstUncompletedSpecialStage();

            if ((firstUncompletedSpStage == null || firstUncompletedSpStage.progressSize == 0)) {
                Prefs.putInt("SP_KEY_CURRENT_GAME_MODE_PRACTISE", mode);
            }
        }
    }

    public static boolean hasCompletedChallengeStages() {
        // Runs the count by hand on the DAO's database. The cursor is closed and the query
        // released in finally even if reading throws, and an empty cursor counts as zero.
        StageDaoImpl dao = (StageDaoImpl) DatabaseManager.instance.getStageDao();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT count(*) FROM stage WHERE level>=1000000 and is_ever_completed = 1",
                0);
        dao.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(dao.database, query, false, null);
        int count;
        try {
            count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            query.release();
        }
        // True only when at least two matching stages exist.
        return count >= 2;
    }

    public static int getChallengeStartMonth() {
        return Prefs.getInt("SP_CHALLENGE_START_MONTH", 10);
    }

    public static void setChallengeStartMonth(int month) {
        Prefs.putInt("SP_CHALLENGE_START_MONTH", month);
    }

    public static int getChallengeStartYear() {
        return Prefs.getInt("SP_CHALLENGE_START_YEAR", 2019);
    }

    public static void setChallengeStartYear(int year) {
        Prefs.putInt("SP_CHALLENGE_START_YEAR", year);
    }


    public static int getCheckNum() {
        int checkNum = DatabaseManager.instance.getUserDao().getUser().checkNum;
        // Negative stored values read as zero; the setter writes whatever value it is given.
        return checkNum < 0 ? 0 : checkNum;
    }

    public static void setCheckNum(int checkNum) {
        DatabaseManager.instance.getUserDao().updateCheckNum(checkNum);
    }

    public static int getHintExtraNum() {
        int hintExtraNum = DatabaseManager.instance.getUserDao().getUser().hintExtraNum;
        return hintExtraNum < 0 ? 0 : hintExtraNum;
    }

    public static void setHintExtraNum(int hintExtraNum) {
        DatabaseManager.instance.getUserDao().updateHintExtraNum(hintExtraNum);
    }

    public static int getNextGameMode() {
        // Defaults to 2 when no mode was ever stored, the same default the two current-mode
        // getters use.
        return Prefs.getInt("SP_KEY_NEXT_GAME_MODE", 2);
    }

    public static int getCurrentGameModeNormal() {
        return Prefs.getInt("SP_KEY_CURRENT_GAME_MODE_NORMAL", 2);
    }

    public static int getCurrentGameModePractise() {
        return Prefs.getInt("SP_KEY_CURRENT_GAME_MODE_PRACTISE", 2);
    }

    public static boolean isSoundOn() {
        return Prefs.getBoolean("SP_SOUND_VALID", true);
    }


    public static void saveFirstChallengeLevelStage(LevelInfo levelInfo) {
        // Packs level and stage into one number; for example, level 3 and stage 25 store 3025. A
        // level of -1 or lower writes nothing and leaves any earlier value in place.
        if (levelInfo.getLevel() > -1) {
            int levelStage = levelInfo.getLevel() * 1000;
            Prefs.putLong("SP_FIRST_CHALLENGE_GAME_LEVEL_STAGE", levelInfo.getStage() + levelStage);
        }
    }

    public static long getFirstChallengeGameLevelStage() {
        return Prefs.getLong("SP_FIRST_CHALLENGE_GAME_LEVEL_STAGE", -1L);
    }

    public static boolean isInfiniteLivesValid() {
        return Prefs.getBoolean("SP_INFINITE_LIVES_VALID", false);
    }

    /**
     * 获取headerview显示的高度
     */
    public static int getHeadHeight() {
        return Prefs.getInt("SP_HEAD_HEIGHT", 0);
    }

    /**
     * 保存上次插页广告展示的时间
     */
    public static void saveLastInterAdsShowTime() {
        long currentTime = System.currentTimeMillis();
        Prefs.putLong("SP_KEY_LAST_INTER_ADS_SHOW_TIME", currentTime);
    }


    public static boolean isShowNotification() {
        return Prefs.getBoolean("SP_SHOW_NOTIFICATION", true);
    }

    public static boolean isAlarmEnabled() {
        return Prefs.getBoolean("SP_KEY_ALARM_ENABLED", true);
    }

    public static boolean isAutoCorrect() {
        return Prefs.getBoolean("SP_AUTO_CORRECT", true);
    }

    public static boolean isAutoFillAtBegin() {
        return Prefs.getBoolean("SP_AUTO_FILL_AT_BEGIN", false);
    }

    public static boolean isSingleFingerOn() {
        return Prefs.getBoolean("SP_SINGLE_FINGER_ON", false);
    }

    public static boolean isShowThumbnail() {
        return Prefs.getBoolean("SP_SHOW_THUMBNAIL", true);
    }

    public static int getRatingDialogLevel() {
        return Prefs.getInt("SP_KEY_SHOW_RATING_DIALOG_ON_LEVEL", 6);
    }

    public static String getCampaignId() {
        // Read straight from the preference object; CampaignLinkParser splits this value.
        return Prefs.getPreferences().getString("SP_CAMPAIGN_ID", "");
    }

    public static boolean isFeatureEnabled() {
        // Reflects whether the remove-ads purchase is recorded, rather than a stored preference.
        return BillingManager.Holder.INSTANCE.isRemoveAdsBought();
    }
}
