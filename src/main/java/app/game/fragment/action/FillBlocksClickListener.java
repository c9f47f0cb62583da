/*
 * Auto-completes the current puzzle. Each resolvable block whose hint pixel has no progress gets a
 * new progress entry. That entry is mapped to every pixel of the block and appended to the
 * puzzle's progress list, and the block's list index is recorded as a last fill. The board then
 * saves once, rebinds to the host's board if one is set, switches to continuous rendering and
 * hides the auto-complete bar.
 */
package app.game.fragment.action;

import android.view.View;

import app.game2.GameBoard;
import app.widget.DebouncedClickListener;

import com.minovex.game.mobile.bean.Block;
import com.minovex.game.mobile.bean.Progress;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

public class FillBlocksClickListener extends DebouncedClickListener {

    public final PuzzleFragment fragment;

    public FillBlocksClickListener(PuzzleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDebouncedClick(View v) {
        // The result is not kept, and any exception here is ignored so that filling still goes
        // ahead.
        try {
            fragment.gameController.getGameBoard().puzzle.getIdWithMode(fragment.mode);
        } catch (Exception e) {
        }
        GameBoard state = fragment.gameController.getGameBoard();
        // Fill every resolvable block that has no progress yet
        for (int i = 0; i < state.puzzle.getResolveBlockList().size(); i++) {
            Progress progress = new Progress();
            Block block = state.puzzle.getResolveBlockList().get(i);
            // Only the hint pixel is checked, so a block counts as started if that one pixel has
            // progress.
            if (state.pixProgressMap.get(block.getHintPix()) == null) {
                progress.setBlock(block);
                // One clone is shared by all of the block's pixels, so a change made through any
                // pixel's map entry shows for every pixel of that block.
                Progress progress2 = progress.deepClone();
                for (int n = 0; n < block.getPixList().size(); n++) {
                    state.pixProgressMap.put(block.getPixList().get(n), progress2);
                }
                state.puzzle.getProgressList().add(progress2);
                // The stored value is the block's position in the resolve list; for example,
                // filling blocks 0 and 3 appends 0 and then 3.
                state.puzzle.getLastFillIndexList().add(i);
            }
        }
        int cacheLevel = state.host.currentLevel.getLevel();
        int cacheStage = state.host.currentLevel.getStage();
        // saveStage runs once, after all blocks are added, with the host's level and stage. The
        // host callback then rebinds if one is set.
        state.saveStage(cacheLevel, cacheStage, state.puzzle, true, false, false);
        if (state.host.board != null) {
            state.host.board.bindGame(state);
        }

        state.ensureContinuousRendering();
        fragment.autoCompleteLL.setVisibility(View.GONE);
    }
}
