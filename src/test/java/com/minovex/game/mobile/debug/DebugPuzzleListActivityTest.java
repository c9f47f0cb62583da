/*
 * Drives the two debug list screens: the level list, and the daily-challenge list for a given
 * level. page() selects a pager page and returns the fragment now shown, and rowText reads a bound
 * row's text. The tests check page counts and titles, that rows match the stored stages, and that
 * the finish buttons write completion to the database. Tapping a row must start the detail screen
 * with the stage's level and stage.
 */
package com.minovex.game.mobile.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.common.Prefs;
import app.database.DatabaseManager;
import app.stage.dao.StageDaoImpl;

import com.minovex.game.mobile.data.entity.StageEntity;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The debug puzzle lists, started as the debug menu starts them. */
@RunWith(RobolectricTestRunner.class)
public class DebugPuzzleListActivityTest {

    @After
    public void forgetPreferences() {
        Prefs.preferences = null;
    }

    static StageDaoImpl stages() {
        return (StageDaoImpl) DatabaseManager.instance.getStageDao();
    }

    static void tap(android.view.View view) {
        view.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * Jumps to page i without animation, idles, then returns the first fragment with arguments
     * that is both resumed and marked visible. This skips off-screen pages the pager keeps alive,
     * and the method throws when there is none.
     */
    static Fragment page(androidx.fragment.app.FragmentActivity activity, androidx.viewpager.widget.ViewPager pager, int i) {
        pager.setCurrentItem(i, false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.isResumed() && f.getUserVisibleHint()) {
                return f;
            }
        }
        throw new AssertionError("no visible page " + i);
    }

    /** The rows' texts as the list shows them. */
    static String rowText(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for rows not laid out, so only on-screen
        // rows can be read.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is on screen", holder);
        return ((TextView) holder.itemView.findViewById(pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R.id.puzzleTxt)).getText().toString();
    }

    @Test
    public void levelListShowsItsStagesAndFinishAllMarksThemCompleted() throws Exception {
        DebugActivityTest.waitForContent();
        DebugPuzzleListActivity activity = Robolectric.buildActivity(DebugPuzzleListActivity.class).setup().get();
        // The level list has 8 pages: page 1 is titled easy and page 5 postcard1.
        assertEquals(8, activity.viewPager.getAdapter().getCount());
        assertEquals("easy", activity.viewPager.getAdapter().getPageTitle(1).toString());
        assertEquals("postcard1", activity.viewPager.getAdapter().getPageTitle(5).toString());

        DebugPuzzleListFragment easy = (DebugPuzzleListFragment) page(activity, activity.viewPager, 1);
        // Page 1 shows category 0, whose rows must match getStagesByLevel(0) in count and order.
        assertEquals(0, easy.category.getCategoryID());
        List<StageEntity> level0 = stages().getStagesByLevel(0);
        assertEquals(level0.size(), easy.mRecyclerView.getAdapter().getItemCount());
        assertTrue(rowText(easy.mRecyclerView, 0), rowText(easy.mRecyclerView, 0).startsWith("level:0 stage:" + level0.get(0).stage + " id:"));
        assertTrue(rowText(easy.mRecyclerView, 0).endsWith("complete:false"));

        // finishAll marks every level-0 stage completed and unfinish clears them all. finishPart
        // completes only stages 0 to 29, so stage 30 and later stay incomplete.
        tap(easy.finishAllBtn);
        for (StageEntity s : stages().getStagesByLevel(0)) {
            assertTrue(s.isCompleted);
        }
        assertTrue(rowText(easy.mRecyclerView, 0).endsWith("complete:true"));
        tap(easy.unfinishBtn);
        for (StageEntity s : stages().getStagesByLevel(0)) {
            assertFalse(s.isCompleted);
        }
        tap(easy.finishPartBtn);
        for (StageEntity s : stages().getStagesByLevel(0)) {
            assertEquals(s.stage <= 29, s.isCompleted);
        }

        // a row opens the stage's detail screen
        tap(easy.mRecyclerView.findViewHolderForAdapterPosition(1).itemView);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DebugPuzzleDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(0, detail.getIntExtra("LEVEL_LABLE", -1));
        assertEquals(level0.get(1).stage, detail.getIntExtra("STAGE_LABLE", -1));
    }

    @Test
    public void dailyChallengeListShowsAMonthAndFinishAllMarksIt() throws Exception {
        DebugActivityTest.waitForContent();
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DebugDcPuzzleListActivity.class)
                .putExtra("level", 1000);
        DebugDcPuzzleListActivity activity = Robolectric.buildActivity(DebugDcPuzzleListActivity.class, intent).setup().get();
        // Level 1000 gives 12 monthly pages. Page index 2, the third month, holds category 1003,
        // that is 1000 + 2 + 1.
        assertEquals(12, activity.viewPager.getAdapter().getCount());
        assertEquals("3月", activity.viewPager.getAdapter().getPageTitle(2).toString());

        DebugDcPuzzleListFragment march = (DebugDcPuzzleListFragment) page(activity, activity.viewPager, 2);
        assertEquals(1003, march.categoryBean.getCategoryID());
        int count = stages().getStagesByLevel(1003).size();
        assertTrue(count > 0);
        assertEquals(count, march.mRecyclerView.getAdapter().getItemCount());
        assertTrue(rowText(march.mRecyclerView, 0).startsWith("level:1003 stage:"));

        // finishAll on the 1003 page must leave the next month, 1004, untouched.
        tap(march.finishAllBtn);
        for (StageEntity s : stages().getStagesByLevel(1003)) {
            assertTrue(s.isCompleted);
        }
        for (StageEntity s : stages().getStagesByLevel(1004)) {
            assertFalse(s.isCompleted);
        }
        tap(march.mRecyclerView.findViewHolderForAdapterPosition(0).itemView);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DebugPuzzleDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1003, detail.getIntExtra("LEVEL_LABLE", -1));
    }
}
