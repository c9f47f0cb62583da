/*
 * Chooses which reminder NoticeData to show next. pickNotice alternates between a normal notice,
 * which rotates through normalTypes with an index kept in Prefs, and an event or stage notice
 * chosen from the current event's progress in the database; the LAST_NOTICE_TYPE pref switches
 * between 1 and 2 to drive this. createNotice turns a type number into string resources looked up
 * by name at run time. isNormalType lets AlarmNotifier sort notices into notification slots.
 */
package app.notify;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.minovex.game.mobile.MyApplication;
import com.minovex.game.mobile.data.entity.EventEntity;

import app.color.StageUtils;
import app.color.TranslationUtil;
import app.common.Prefs;
import app.database.DatabaseManager;
import app.stage.dao.StageDaoImpl;
import app.util.AnimationUtils2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class NoticeScheduler {
    public List<NoticeData> notices;
    /**
     * Order of this array is the order of the normal rotation, and isNormalType tests membership
     * in it.
     */
    public int[] normalTypes = {1, 4, 17, 45, 101, 102, 103};
    /**
     * Types that pickRandomNotice draws from with equal chance.
     */
    public int[] stageTypes = {60, 61, 62};
    public int[] eventTypes = {50, 51, 52};

    /**
     * Fills notices with types 1 to 8; types 5 to 8 share one title resource.
     */
    private NoticeScheduler() {
        notices = new ArrayList<>();
        notices.add(new NoticeData(1, R.string.notification_title_1, R.string.notification_content_1));
        AnimationUtils2.addNotice(2, R.string.notification_title_2, R.string.notification_content_2, notices);
        AnimationUtils2.addNotice(3, R.string.notification_title_3, R.string.notification_content_3, notices);
        AnimationUtils2.addNotice(4, R.string.notification_title_4, R.string.notification_content_4, notices);

        AnimationUtils2.addNotice(5, R.string.notification_title_dc, R.string.notification_content_dc_1, notices);
        AnimationUtils2.addNotice(6, R.string.notification_title_dc, R.string.notification_content_dc_2, notices);
        AnimationUtils2.addNotice(7, R.string.notification_title_dc, R.string.notification_content_dc_3, notices);
        AnimationUtils2.addNotice(8, R.string.notification_title_dc, R.string.notification_content_dc_4, notices);
    }

    /**
     * Draws an index into stageTypes with equal chance; index 1 gives type 61.
     */
    public final NoticeData pickRandomNotice() {

        Random random = new Random();
        int rand = random.nextInt(stageTypes.length);
        int type = stageTypes[rand];
        return createNotice(type);
    }

    public NoticeData pickNotice() {
        NoticeData saved = null;
        int lastNoticeType = Prefs.getInt("LAST_NOTICE_TYPE", 0);

        // State 0 (nothing picked yet) or 2 gives a normal notice and stores 1; state 1 gives an
        // event or stage notice and stores 2. Any other stored value returns null and leaves the
        // state as it is.
        if (lastNoticeType == 0 || lastNoticeType == 2) {

            int lastNormalIndex = Prefs.getInt("LAST_NORMAL_INDEX", -1);
            int nextIndex;
            // The first normal pick starts at a random index; later picks advance by one and wrap,
            // so with 7 types index 6 is followed by 0.
            if (lastNormalIndex == -1) {
                Random random = new Random();
                nextIndex = random.nextInt(normalTypes.length);
                Prefs.putInt("LAST_NORMAL_INDEX", nextIndex);
            } else {
                nextIndex = lastNormalIndex + 1;
                if (nextIndex >= normalTypes.length) {
                    nextIndex = 0;
                }
                Prefs.putInt("LAST_NORMAL_INDEX", nextIndex);
            }
            saved = createNotice(normalTypes[nextIndex]);
            Prefs.putInt("LAST_NOTICE_TYPE", 1);
        } else if (lastNoticeType == 1) {
            EventEntity currentEvent = DatabaseManager.instance.getEventDao().getCurrentEvent();
            boolean ongoing = currentEvent != null && currentEvent.endTime > System.currentTimeMillis();
            if (ongoing) {
                // Completed counts for three tiers, each keyed by computeScore with 900, 901 or
                // 902 and the event id.
                int firstFinished = DatabaseManager.instance.getEventDao().countEverCompletedStages(StageUtils.computeScore(900, currentEvent.eventId));
                int secondFinished = DatabaseManager.instance.getEventDao().countEverCompletedStages(StageUtils.computeScore(901, currentEvent.eventId));
                int thirdFinished = DatabaseManager.instance.getEventDao().countEverCompletedStages(StageUtils.computeScore(902, currentEvent.eventId));

                int cur = 0;
                // Only the totals are compared, not each tier on its own.
                boolean allFinished = firstFinished + secondFinished + thirdFinished == currentEvent.firstStageCount + currentEvent.secondStageCount + currentEvent.thirdStageCount;

                // Branch order decides the notice. No progress in the first tier a day after the
                // start wins; then fewer than 72 hours left while unfinished; then the
                // remaining-count checks.
                if (System.currentTimeMillis() - currentEvent.startTime > 24 * 3600 * 1000L
                        && firstFinished == 0
                ) { // 活动开始超过一天仍未完成任何关卡
                    saved = createNotice(50);
                    saved.extra = TranslationUtil.translate(currentEvent.eventName);

                } else if (currentEvent.endTime - System.currentTimeMillis() < 72 * 3600 * 1000L
                        && !allFinished) { // event结束前 72 小时未完成
                    saved = createNotice(51);
                    saved.extra = TranslationUtil.translate(currentEvent.eventName);

                } else if (!allFinished) {

                    // cur is what remains in the first tier that is short, checked in order first,
                    // second, third. A first tier of 20 with 20 done and a second of 30 with 25
                    // done gives cur 5, so type 52 with extra 5. If no tier is short, cur stays 0
                    // and still takes the type 52 branch.
                    if (firstFinished < currentEvent.firstStageCount) {
                        cur = currentEvent.firstStageCount - firstFinished;
                    } else if (secondFinished < currentEvent.secondStageCount) {
                        cur = currentEvent.secondStageCount - secondFinished;
                    } else if (thirdFinished < currentEvent.thirdStageCount) {
                        cur = currentEvent.thirdStageCount - thirdFinished;
                    }
                    if (cur < 10) { // 在当前难度还有少量地图未完成，未完成数量
                        saved = createNotice(52);
                        saved.extra = cur;
                    } else {
                        // With 10 or more left, an event stage edited on today's calendar date
                        // gives a random stage notice, otherwise type 50. With no such stage the
                        // time is 0, which is never today.
                        long lastEditTime = getLastEditTime();
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(lastEditTime);
                        Calendar now = Calendar.getInstance();
                        boolean today = now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) &&
                                now.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) &&
                                now.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH);

                        if (today) {
                            saved = pickRandomNotice();
                        } else { // 今天还没玩过活动关卡
                            saved = createNotice(50);
                            saved.extra = TranslationUtil.translate(currentEvent.eventName);
                        }
                    }
                } else {
                    saved = pickRandomNotice();
                }
            } else { // 没有进行中的活动
                saved = pickRandomNotice();
            }
            // Every outcome of the state 1 branch stores state 2.
            Prefs.putInt("LAST_NOTICE_TYPE", 2);
        }
        return saved;
    }

    /**
     * Reads the newest last_edit_time among stages with level above 1000000 straight through the
     * Room database of StageDaoImpl, or 0 when there is none. The finally block closes the cursor
     * and returns the query object to Room's pool even if reading fails.
     */
    private long getLastEditTime() {
        StageDaoImpl stageDao = (StageDaoImpl) DatabaseManager.instance.getStageDao();
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select last_edit_time from stage where level > 1000000 order by last_edit_time desc limit 1", 0);
        stageDao.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(stageDao.database, acquire, false, null);
        try {
            return query.moveToFirst() ? query.getLong(0) : 0L;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Resource ids come from names built from a prefix and the type. getIdentifier returns 0 when
     * no such string exists, and getString on that id throws Resources.NotFoundException.
     */
    public final NoticeData createNotice(int type) {
        String titleRes = AnimationUtils2.concat("notification_title_", type);

        int res = MyApplication.appContext.getResources().getIdentifier(titleRes
                , "string", MyApplication.appContext.getPackageName());

        String contentRes = AnimationUtils2.concat("notification_content_", type);

        int contentId = MyApplication.appContext.getResources().getIdentifier(contentRes
                , "string", MyApplication.appContext.getPackageName());

        return new NoticeData(type, res, contentId);
    }

    /**
     * Linear scan; true only for values in normalTypes.
     */
    public boolean isNormalType(int type) {
        for (int normalType : normalTypes) {
            if (normalType == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Created when Holder is first loaded, which runs the constructor once.
     */
    public static class Holder {
        public static NoticeScheduler INSTANCE = new NoticeScheduler();
    }
}
