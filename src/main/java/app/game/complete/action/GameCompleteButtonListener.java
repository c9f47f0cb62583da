/*
 * Handles a debounced tap on the game-complete view and either starts the next dated stage in
 * place or returns to the calling screen. It builds the current date from the view's level info,
 * or from today when the fragment's isDailyChallenge flag is set. It then asks
 * AdUtils.findNextLevel for the following date. A count query on the stage table picks the branch:
 * exactly one matching row and a different next date start the next stage here, and anything else
 * finishes the activity with the current date as its result. Both branches first rebind the view
 * to the current date's stage and record the same trace.
 */
package app.game.complete.action;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.ads.helper.AdUtils;
import app.color.LevelSelector;
import app.color.ViewGeometry;
import app.common.Prefs;
import app.database.DatabaseManager;
import app.stage.dao.StageDaoImpl;
import app.ui.main.event.DcCompleteEvent;
import app.widget.DebouncedClickListener;

import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;
import com.minovex.game.mobile.fun.game.gameComplete.GameCompleteView;

public class GameCompleteButtonListener extends DebouncedClickListener
{
    public final GameCompleteView completeView;

    public GameCompleteButtonListener(GameCompleteView completeView)
    {
        super();
        this.completeView = completeView;
    }

    @Override
    public void onDebouncedClick(View v)
    {
        // Without level info there is no date to work from, so the tap is ignored.
        if (completeView.levelInfo == null)
        {
            return;
        }

        // getStage supplies the day of month, and with challengeYear and the month it must form a
        // real date, or LocalDate.of below throws DateTimeException.
        int month = completeView.levelInfo.getMonth();
        int day = completeView.levelInfo.getStage();
        // With a pending continue, the year, month and day come from org.threeten.bp.LocalDate.now() instead of the
        // completed stage.
        if (completeView.puzzleFragment.isDailyChallenge)
        {
            // This writes challengeYear on the fragment itself, so the year stays changed for
            // later reads, not just for this tap.
            completeView.puzzleFragment.challengeYear = org.threeten.bp.LocalDate.now().getYear();
            month = org.threeten.bp.LocalDate.now().getMonthValue();
            day = org.threeten.bp.LocalDate.now().getDayOfMonth();
        }
        org.threeten.bp.LocalDate current = org.threeten.bp.LocalDate.of(completeView.puzzleFragment.challengeYear, month, day);
        org.threeten.bp.LocalDate next = AdUtils.findNextLevel(current);
        StageDaoImpl stageDao = (StageDaoImpl) DatabaseManager.instance.getStageDao();
        // Number of daily challenge stages that were ever completed
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                "select count(*) from stage where is_ever_completed=1 and level>1000 and level<1000000", 0);
        // Room throws IllegalStateException if this runs inside a suspending transaction, because
        // the query below runs synchronously on the calling thread.
        stageDao.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(stageDao.database, query, false, null);
        int count;
        try
        {
            // An empty cursor counts as 0. The finally block closes the cursor and returns the
            // pooled query even when reading fails.
            count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
        finally
        {
            cursor.close();
            query.release();
        }
        // Example: a count of 1 with a next date that differs from the current one takes the
        // in-place branch, while a count of 0 or 2, or a next date equal to the current one,
        // finishes the activity.
        if (count == 1 && !current.equals(next))
        {
            StageEntity entity = LevelSelector.findStageEntity(completeView.puzzleFragment.challengeYear, month, day);
            current.toString();
            completeView.bindStage(entity);
            AdUtils.traceCount("grt_3r_dc_continue3", 3);
            PuzzleFragment fragment1 = completeView.puzzleFragment;
            // Stores the current epoch time in milliseconds under this preference key before the
            // next stage is chosen.
            Prefs.putLong("SP_START_COMPUTE_AUTO_CHECK_TIME", System.currentTimeMillis());
            StageEntity nextStage = LevelSelector.chooseStageEntity(next);
            // With no stage for the next date nothing starts and no DcCompleteEvent is posted, but
            // the flag and glow below are still reset.
            if (nextStage != null)
            {
                fragment1.startDaily(nextStage, false, next);
                org.greenrobot.eventbus.EventBus.getDefault().post(new DcCompleteEvent());
            }
            // Clearing the flag makes a later tap use the level info's month and day instead of
            // today's.
            completeView.puzzleFragment.isDailyChallenge = false;
            if (completeView.binding.glowFrame != null)
            {
                completeView.binding.glowFrame.setAlpha(0.000001f);
            }
        }
        else
        {
            // getChildAt(0) gives null when the dim frame has no children, and that null is passed
            // on to updateGeometry.
            View centerBlock = completeView.binding.dimFrame.getChildAt(0);
            ViewGeometry.Shared.instance.updateGeometry(centerBlock,
                    completeView.binding.bottomText);
            StageEntity entity = LevelSelector.findStageEntity(completeView.puzzleFragment.challengeYear, month, day);
            current.toString();
            completeView.bindStage(entity);
            AdUtils.traceCount("grt_3r_dc_continue3", 3);
            Intent intent = new Intent();
            // LocalDate is Serializable, so it is stored as a serializable extra under the key
            // DATE for the caller to read back.
            intent.putExtra("DATE", current);
            completeView.puzzleFragment.getActivity().setResult(android.app.Activity.RESULT_OK, intent);
            completeView.puzzleFragment.getActivity().finish();
            // Called right after finish, so the screen closes with no transition animation.
            completeView.puzzleFragment.getActivity().overridePendingTransition(0, 0);
        }
    }
}
