/*
 * Stores two postcard achievements for the built-in event, opens the achievements screen through
 * the home tab's trophy button, and checks the list and the enlarged postcard. Setup comes from
 * EventActivityTest.mainWithBuiltInEvent, which waits for the event import, and preferences are
 * dropped after the test.
 */
package com.minovex.game.mobile.fun.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.common.Prefs;
import app.database.DatabaseManager;
import app.event.dialog.EventAchieveDialog;
import app.stage.dao.EventAchieveDaoImpl;

import com.minovex.game.mobile.data.entity.EventAchieveEntity;
import com.minovex.game.mobile.data.entity.EventEntity;
import com.minovex.game.mobile.fun.main.MainActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

/** The achievements screen as the home tab's trophy button opens it: the postcards won, one opened large. */
@RunWith(RobolectricTestRunner.class)
public class EventAchieveActivityTest {

    @After
    public void forgetPreferences() {
        // Dropping the cached preferences object makes the next test read preferences afresh.
        Prefs.preferences = null;
    }

    @Test
    public void postcardsWonAreListedAndOneOpensLargeWithSaveAndShare() throws Exception {
        MainActivity main = EventActivityTest.mainWithBuiltInEvent();
        EventEntity event = DatabaseManager.instance.getEventDao().getEventById(EventActivityTest.EVENT);
        // the postcards the game stores when a page is finished (PuzzleFragment.saveEventAchieve)
        EventAchieveDaoImpl achieves = (EventAchieveDaoImpl) DatabaseManager.instance.getEventAchieveDao();
        // Index 0 pairs with card 1 and the event's first postcard, index 1 with card 2 and the
        // second.
        String[] cards = {event.firstPostcard, event.secondPostcard};
        for (int i = 0; i < 2; i++) {
            EventAchieveEntity won = new EventAchieveEntity();
            won.eventId = event.eventId;
            won.eventName = event.eventName;
            won.cardIndex = i + 1;
            // The finish times lie in the past: card 1 at now minus 120000 ms, card 2 at now minus
            // 60000 ms.
            won.finishTime = System.currentTimeMillis() - (2 - i) * 60000L;
            won.postcardImg = cards[i];
            achieves.insert(won);
        }
        // Three seconds of idling let the inserts and home tab work finish before the trophy
        // button is tapped.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        main.homeFragment.imgAchieve.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(EventAchieveActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the started intent, so the achievements screen is built and set
        // up from it here.
        EventAchieveActivity activity = Robolectric.buildActivity(EventAchieveActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // The activity's binding field is cast to its generated binding class to reach the list.
        RecyclerView list = ((app.ui.binding.EventAchieveActivityBinding) activity.binding).recyclerView;
        assertEquals(2, list.getAdapter().getItemCount());
        // The second row is expected to hold card 2, so tapping it should enlarge the second
        // postcard.
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        assertNotNull(second);
        second.itemView.performClick();
        // Two seconds of idling cover the dialog's opening and the postcard's zoom.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        EventAchieveDialog big = (EventAchieveDialog) activity.getSupportFragmentManager().findFragmentByTag("AchieveBigDialog");
        assertNotNull(big);
        EventAchieveEntity shown = big.achieveViewModel.achieveLiveData.getValue();
        assertEquals(2, shown.cardIndex);
        assertEquals(event.secondPostcard, shown.postcardImg);
        // once the postcard has zoomed in, its save and share buttons show
        FrameLayout buttons = big.achieveBinding.shareFl;
        // The buttons frame holds a single child view, and both save and share buttons are found
        // inside it.
        assertEquals(1, buttons.getChildCount());
        assertEquals(View.VISIBLE, buttons.findViewById(R.id.download_btn).getVisibility());
        assertEquals(View.VISIBLE, buttons.findViewById(R.id.share_btn).getVisibility());
    }
}
