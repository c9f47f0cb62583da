/*
 * Forwards a picked puzzle to the event page now on screen. It asks the activity's pager adapter
 * for the fragment at the view pager's current item, then adds the stage and its thumbnail to that
 * fragment's adapter.
 */
package app.debug.event;

import com.minovex.game.mobile.bean.PuzzleThumb;
import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.debug.event.DebugEventActivity;
import com.minovex.game.mobile.debug.event.DebugEventFragment;

public class ForwardPuzzleChooseListener implements EventChooseAdapter.OnPuzzlePickListener {
    public final DebugEventActivity activity;

    public ForwardPuzzleChooseListener(DebugEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPuzzlePicked(StageEntity stage, PuzzleThumb thumb) {
        DebugEventFragment fragment = (DebugEventFragment) activity.pagerAdapter.getItem(activity.mViewPager.getCurrentItem());
        fragment.adapter.addPuzzle(stage, thumb);
    }
}
