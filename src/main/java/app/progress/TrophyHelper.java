/*
 * Answers monthly trophy questions from the daily challenge and trophy tables, and maps months to
 * names and trophy pictures. A month counts as complete when its trophy row has the ever-completed
 * flag, or when every day of that month has a completed daily challenge. awardTrophy applies that
 * rule and, when the rule newly holds, inserts a trophy row. Months are numbered 1 to 12
 * throughout.
 */
package app.progress;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.DrawableRes;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.minovex.game.mobile.data.entity.DailyChallengeEntity;
import com.minovex.game.mobile.data.entity.TrophyEntity;

import app.database.DatabaseManager;
import app.stage.dao.TrophyDaoImpl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class TrophyHelper {

    /**
     * Filled once in the static block in month order, so index 0 holds January's trophy.
     */
    public static List<Integer> trophyDrawables = new ArrayList();

    public static String getMonthName(Context context, int month) {
        // A month outside 1 to 12 gives an empty string rather than throwing.
        switch(month) {
            case 1:
                return context.getResources().getString(R.string.January);
            case 2:
                return context.getResources().getString(R.string.February);
            case 3:
                return context.getResources().getString(R.string.March);
            case 4:
                return context.getResources().getString(R.string.April);
            case 5:
                return context.getResources().getString(R.string.May);
            case 6:
                return context.getResources().getString(R.string.June);
            case 7:
                return context.getResources().getString(R.string.July);
            case 8:
                return context.getResources().getString(R.string.August);
            case 9:
                return context.getResources().getString(R.string.September);
            case 10:
                return context.getResources().getString(R.string.October);
            case 11:
                return context.getResources().getString(R.string.November);
            case 12:
                return context.getResources().getString(R.string.December);
            default:
                return "";
        }
    }

    @DrawableRes
    public static int getTrophyDrawable(int month) {
        // A month outside 1 to 12 throws IndexOutOfBoundsException.
        return trophyDrawables.get(month - 1);
    }

    public static boolean isDayCompleted(int year, int month, int day) {
        DailyChallengeEntity daily = DatabaseManager.instance.getDailyChallengeDao().findByDate(year, month, day);
        // A date with no daily challenge row counts as not completed.
        return daily == null ? false : daily.isCompleted;
    }

    public static boolean isMonthEverCompleted(int year, int month) {
        TrophyDaoImpl dao = (TrophyDaoImpl) DatabaseManager.instance.getTrophyDao();
        // The query is built and read by hand on the DAO's database. Only the first matching row
        // is used, and no row means false.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from trophy where year=? and month=?", 2);
        query.bindLong(1, year);
        query.bindLong(2, month);
        dao.__db.assertNotSuspendingTransaction();
        TrophyEntity trophy = null;
        Cursor cursor = DBUtil.query(dao.__db, query, false, null);
        try {
            int yearIndex = CursorUtil.getColumnIndexOrThrow(cursor, "year");
            int monthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "month");
            int completedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_completed");
            int everCompletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_ever_completed");
            if (cursor.moveToFirst()) {
                int trophyYear = cursor.getInt(yearIndex);
                int trophyMonth = cursor.getInt(monthIndex);
                boolean isCompleted = cursor.getInt(completedIndex) != 0;
                boolean isEverCompleted = cursor.getInt(everCompletedIndex) != 0;
                trophy = new TrophyEntity(trophyYear, trophyMonth, isCompleted, isEverCompleted);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return trophy != null ? trophy.isEverCompleted : false;
    }

    public static boolean isMonthCompleted(int year, int month) {
        if(isMonthEverCompleted(year,month)) {
            return true;
        } else  {
            Calendar cal = Calendar.getInstance();
            // Calendar months count from 0, so passing the 1-based month with day 0 rolls back to
            // the last day of that month. For example, 2020 and 2 set February 29, 2020, giving 29
            // days.
            cal.set(year, month, 0);
            int maxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

            // Stops at the first day without a completed challenge.
            for(int day = 1; day <= maxDay; ++day) {
                if (!isDayCompleted(year, month, day)) {
                    return false;
                }
            }

            return true;
        }
    }

    public static boolean awardTrophy(int year, int month) {
        if (isMonthEverCompleted(year, month)) {
            return true;
        }
        Calendar cal = Calendar.getInstance();
        // The same day-0 step gives the length of the month.
        cal.set(year, month, 0);
        int maxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

        for(int day = 1; day <= maxDay; ++day) {
            if (!isDayCompleted(year, month, day)) {
                return false;
            }
        }

        // Reached only when every day is done, so both flags are set true.
        TrophyEntity trophy = new TrophyEntity(year, month, true, true);
        DatabaseManager.instance.getTrophyDao().insertTrophy(trophy);
        return true;
    }

    public static void recordMonthTrophy(int year, int month) {
        boolean isMonthEverCompleted = isMonthEverCompleted(year, month);
        // Marks the month as not currently completed while carrying over the ever-completed flag
        // read just before.
        TrophyEntity trophy = new TrophyEntity(year, month, false, isMonthEverCompleted);
        DatabaseManager.instance.getTrophyDao().insertTrophy(trophy);
    }

    static {
        new ArrayList<>();
        new ArrayList<>();
        trophyDrawables.add(R.drawable.trophy_finish1);
        trophyDrawables.add(R.drawable.trophy_finish2);
        trophyDrawables.add(R.drawable.trophy_finish3);
        trophyDrawables.add(R.drawable.trophy_finish4);
        trophyDrawables.add(R.drawable.trophy_finish5);
        trophyDrawables.add(R.drawable.trophy_finish6);
        trophyDrawables.add(R.drawable.trophy_finish7);
        trophyDrawables.add(R.drawable.trophy_finish8);
        trophyDrawables.add(R.drawable.trophy_finish9);
        trophyDrawables.add(R.drawable.trophy_finish10);
        trophyDrawables.add(R.drawable.trophy_finish11);
        trophyDrawables.add(R.drawable.trophy_finish12);
    }
}
