/*
 * Undoes the most recent step of a puzzle and then saves the stage. Under a lock on
 * Progress.class, it pops the last history entry and rolls back progressList and pixProgressMap,
 * which maps each pix to the Progress it belongs to. A single-block step is replaced by the
 * previous step on the same hint pix, a step covering several one-pix blocks removes their latest
 * progress, and blocks the step marked as errors are put back. The stage is saved whether or not
 * anything was undone.
 */
package app.game.control;

import com.minovex.game.mobile.bean.Block;
import com.minovex.game.mobile.bean.Progress;
import com.minovex.game.mobile.bean.Puzzle;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.game.GameController;
import app.game2.GameBoard;
import app.game2.GameListener;
import app.render.RenderController;

public final class UndoTask implements Runnable {

    public final GameScreen owner;
    /**
     * Only 1 enables the rollback. With any other value, the task still clears pending blocks when
     * sync is off, refreshes the interaction time and saves.
     */
    public final int styleArg;

    @Override
    public final void run() {
        GameScreen owner = this.owner;
        int styleArg = this.styleArg;
        GameBoard gameState = owner.gameState;
        Objects.requireNonNull(gameState);
        gameState.lastInteractionTime = System.currentTimeMillis();
        undo:
        {
            // Locking on Progress.class keeps this rollback from interleaving with any other code
            // that locks the same class while changing these lists.
            synchronized (Progress.class) {
                if (!RenderController.instance.syncEnabled) {
                    gameState.clearPendingBlocks();
                }
                List<Progress> historyList = gameState.puzzle.getHistoryList();
                List progressList = gameState.puzzle.getProgressList();
                if (styleArg == 1 && historyList != null && !historyList.isEmpty()) {
                    // The undone step leaves the history for good, even when nothing below is
                    // rolled back.
                    Progress lastStep = historyList.remove(historyList.size() - 1);
                    if (lastStep.getOnePixBlockList().size() <= 1) {
                        // latest earlier step on the same hint pix
                        Progress previousStep = null;
                        for (int index = historyList.size() - 1; index >= 0; index--) {
                            Progress candidate = historyList.get(index);
                            if (candidate.hasSameHintPix(lastStep)) {
                                previousStep = candidate;
                                break;
                            }
                        }
                        // drop the current progress on that hint pix
                        for (int index = progressList.size() - 1; index >= 0; index--) {
                            Progress current = (Progress) progressList.get(index);
                            if (current.hasSameHintPix(lastStep)) {
                                // Every pix of the removed block is unmapped before its entry is
                                // dropped, so no pix still points at it.
                                for (int pixIndex = 0; pixIndex < current.getBlock().getPixList().size(); pixIndex++) {
                                    gameState.pixProgressMap.put(current.getBlock().getPixList().get(pixIndex), null);
                                }
                                progressList.remove(current);
                                if (RenderController.instance.syncEnabled) {
                                    gameState.scheduleHintRemoval(current.getBlock().getHintPix());
                                }
                                break;
                            }
                        }
                        // Stops here when there is no earlier step to restore and the undone step
                        // marked no errors, or when the earlier step is not an add; break undo
                        // also skips the error restoration below. Example: with no earlier step
                        // and no errors, undoing a non-add step whose block started with one pix
                        // puts a deepClone of that step back.
                        if (previousStep == null && lastStep.getErrorBlockList().isEmpty()
                                || previousStep != null && !previousStep.isAdd()) {
                            if (previousStep == null && lastStep.getBlock().getInitPixListSize() == 1 && !lastStep.isAdd()) {
                                Block block = lastStep.getBlock();
                                for (int pixIndex = 0; pixIndex < block.getPixList().size(); pixIndex++) {
                                    gameState.pixProgressMap.put(block.getPixList().get(pixIndex), null);
                                }
                                gameState.puzzle.getProgressList().add(lastStep.deepClone());
                            }
                            break undo;
                        }
                        // restore the earlier step
                        if (previousStep != null) {
                            // The earlier step becomes the live progress again and takes back its
                            // pixels in pixProgressMap.
                            Block block = previousStep.getBlock();
                            for (int pixIndex = 0; pixIndex < block.getPixList().size(); pixIndex++) {
                                gameState.pixProgressMap.put(block.getPixList().get(pixIndex), previousStep);
                            }
                            gameState.puzzle.getProgressList().add(previousStep);
                        }
                    } else if (lastStep.getOnePixBlockList().size() > 1) {
                        List<Block> onePixBlockList = lastStep.getOnePixBlockList();
                        List<Progress> removed = new ArrayList<>();
                        for (int blockIndex = 0; blockIndex < onePixBlockList.size(); blockIndex++) {
                            Block block = onePixBlockList.get(blockIndex);
                            gameState.pixProgressMap.put(block.getHintPix(), null);
                            for (int index = progressList.size() - 1; index >= 0; index--) {
                                Progress current = (Progress) progressList.get(index);
                                if (current.getBlock().getHintPix().equals(block.getHintPix())) {
                                    removed.add(current);
                                    break;
                                }
                            }
                        }
                        progressList.removeAll(removed);
                        Puzzle puzzle = gameState.puzzle;
                        GameListener board = gameState.host.board;
                        if (board != null) {
                            board.unloadPuzzle(puzzle);
                        }
                    }
                    // put back the blocks that were marked wrong by the undone step
                    if (lastStep.getErrorBlockList().size() > 0) {
                        List<Progress> restored = new ArrayList<>();
                        for (int blockIndex = 0; blockIndex < lastStep.getErrorBlockList().size(); blockIndex++) {
                            Block block = lastStep.getErrorBlockList().get(blockIndex);
                            // Error blocks that share the undone block's hint pix are skipped,
                            // since that hint was handled above. Each other error block gets a new
                            // Progress holding a cloned block, and that Progress takes over its
                            // pixels.
                            if (!block.getHintPix().equals(lastStep.getBlock().getHintPix())) {
                                Progress restoredStep = new Progress();
                                restoredStep.setBlock(block.deepClone());
                                for (int pixIndex = 0; pixIndex < block.getPixListSize(); pixIndex++) {
                                    gameState.pixProgressMap.put(block.getPixList().get(pixIndex), restoredStep);
                                }
                                restored.add(restoredStep);
                            }
                        }
                        progressList.addAll(restored);
                    }
                }
            }
        }
        GameController controller = owner.app;
        GameListener board = controller.board;
        int level = controller.currentLevel.getLevel();
        int stage = owner.app.currentLevel.getStage();
        Puzzle puzzle = owner.gameState.puzzle;
        // Saves even when nothing was undone; the level and stage come from the controller's
        // current level.
        board.saveStage(level, stage, puzzle, puzzle.isCompleted(), true, false);
    }

    public UndoTask(GameScreen owner, int styleArg) {
        this.owner = owner;
        this.styleArg = styleArg;
    }

}
