/*
 * Keeps the play state of one puzzle and turns board input into placed, moved and removed blocks.
 * pixBlockMap gives each cell's answer block, filledGrid marks hint cells and pixProgressMap holds
 * the placed progress on each cell. The drag and commit methods read and change these together
 * with the puzzle's progress and history lists. A press goes through onPixelPressed, and drags
 * resize the action's block with extendBlock or, in empty mode, the extendEmpty and extendBlockTo
 * methods. A release goes through commitAction or commitEmptyAction, which place the block, record
 * history and, in game mode 1, check it and charge lives. Most listener callbacks are forwarded to
 * the host board.
 */
package app.game2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.minovex.game.mobile.bean.Action;
import com.minovex.game.mobile.bean.Block;
import com.minovex.game.mobile.bean.GuideInfo;
import com.minovex.game.mobile.bean.HintTranslationInfo;
import com.minovex.game.mobile.bean.MistakesTranslationInfo;
import com.minovex.game.mobile.bean.Pix;
import com.minovex.game.mobile.bean.Progress;
import com.minovex.game.mobile.bean.Puzzle;

import app.board.effect.GuideActor;
import app.color.ArgbColor;
import app.color.BoardLayout;
import app.color.CameraOffset;
import app.game.GameController;
import app.game.control.GameGestureListener;
import app.game.control.GameScreen;
import app.render.RenderController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GameBoard implements GameListener {
    public Puzzle puzzle;
    public int mistakeLimit = 3;
    public long startTime = System.currentTimeMillis();
    public long sessionStart = System.currentTimeMillis();

    /**
     * Maps every cell of every answer block to that block. It is filled once in the constructor
     * and serves as the answer key whenever a placed block is checked by its hint cell.
     */
    public Map<Pix, Block> pixBlockMap = new HashMap<>();
    /**
     * Maps a cell to the placed progress covering it. Cells are freed by putting null rather than
     * removing the key, so get returns null for a free cell either way. Every collision test in
     * this class treats a null value as free.
     */
    public Map<Pix, Progress> pixProgressMap = new HashMap<>();
    /**
     * Keyed only by each answer block's hint cell, not by every cell. The value is that block's
     * position in the resolve block list.
     */
    public Map<Pix, Integer> pixIndexMap = new HashMap<>();
    /**
     * Read through getLightColor and getDarkColor, which return -10 for a colour that has no entry
     * in the map.
     */
    public Map<Long, Long> lightColorMap = new HashMap<>();
    public Map<Long, Long> darkColorMap = new HashMap<>();
    public GameController host;
    /**
     * Indexed [x][y] with the puzzle's width and height. In this class it is set true only for
     * hint cells, so a true entry marks a hint. Plain growth stops at such a cell, and empty-mode
     * growth counts them.
     */
    public boolean[][] filledGrid;

    public MistakesTranslationInfo mistakesTranslation;
    public HintTranslationInfo hintTranslation;

    public Vector2 touchStart;
    public Vector2 touchEnd;

    public List<Block> onePixBlocks = new ArrayList<>(); // (自动填充)一笔画的块

    /**
     * Cleared under the Progress.class lock. While it is non-empty, maybeStopRendering keeps
     * continuous rendering on and scheduleHintRemoval is allowed to post work.
     */
    public List<Block> pendingBlocks = new ArrayList<>();
    /**
     * On each match in a game mode 1 commit, this list is cleared and then given a single deep
     * copy of the matched block.
     */
    public List<Block> recentBlocks = new ArrayList<>();

    public GuideInfo guideInfo = new GuideInfo();

    /**
     * Set by restoreProgress to the progress it was asked to restore. While this or
     * lastMatchedProgress is non-null, maybeStopRendering leaves continuous rendering on.
     */
    public Progress selectedProgress = null;
    /**
     * Holds the progress that restoreProgress places for the whole answer block after it clears
     * the overlapping entries.
     */
    public Progress mergedProgress = null;

    // 近期匹配数据
    public Progress lastMatchedProgress = null; // 最近一次匹配成功的进度
    public long lastMatchTime = 0; // 最近一次匹配的时间戳

    // 最后一次自动填充一笔画
    public long lastAutoFillTime = 0;

    // 是否触发过自动填充
    public boolean autoFilled = false;

    public boolean lockedFlag = false;

    public boolean guideActive = false; // 是否处于引导模式
    public boolean checking = false; // 是否正在检查完成的块
    public long lastCheckTime = 0;

    public long lastInteractionTime = System.currentTimeMillis(); // 上次交互时间

    public long lastErrorTime = -1;

    public boolean pendingCheck;


    /**
     * Chooses the commit path. When true, commitEmptyAction works on the puzzle's empty action;
     * when false, it hands the call straight to commitAction.
     */
    public boolean emptyMode;
    public boolean finished = false;


    /**
     * Builds every lookup table from the puzzle before other code can read them. The first pass
     * over the answer blocks fills pixBlockMap, pixIndexMap and filledGrid and prepares colours.
     * The second pass over saved progress rebuilds pixProgressMap, so a resumed puzzle shows its
     * placed blocks. The colour thread starts only after both passes are done.
     */
    public GameBoard(Puzzle puzzle, GameController host) {
        this.puzzle = puzzle;
        this.host = host;
        this.filledGrid = new boolean[puzzle.getWidth()][puzzle.getHeight()];
        pixBlockMap.clear();
        pixProgressMap.clear();

        for (int index = 0; index < puzzle.getResolveBlockList().size(); index++) {
            Block block = puzzle.getResolveBlockList().get(index);
            // Remembers the answer block's full cell count. Later code compares a placed block's
            // size with this number to tell a complete block from a partial one.
            block.setInitPixListSize(block.getPixListSize());

            // 颜色预处理
            block.setColor(puzzle.getColors().get(block.getColorIndex()) * 256 + 255);

            // The palette value is shifted left by one byte and its low byte set to 255, so
            // 0x336699 becomes 0x336699FF. When the puzzle has a number colour list, the number
            // colour is built the same way from the same colour index.
            if (puzzle.getNumColors() != null && !puzzle.getNumColors().isEmpty()) {
                long numColor = puzzle.getNumColors().get(block.getColorIndex());
                block.setNumColor(numColor * 256 + 255);
            }

            // The hint cell is the block's cell at hintIndex. Marking it in filledGrid is what
            // later lets a press on a free cell start a new block there.
            Pix hintPix = block.getPixList().get(block.getHintIndex());
            block.setHintPix(hintPix);
            filledGrid[hintPix.getX()][hintPix.getY()] = true;

            List<Pix> pixList = block.getPixList();
            for (int i2 = 0; i2 < pixList.size(); i2++) {
                pixBlockMap.put(pixList.get(i2), block);
            }
            pixIndexMap.put(hintPix, index);
        }

        // Rebuilds cell ownership from saved progress. Keys are the progress block's own cells,
        // and when two saved entries share a cell, the later one in the list wins.
        for (int index = 0; index < puzzle.getProgressList().size(); index++) {
            Progress progress = puzzle.getProgressList().get(index);
            Block block = progress.getBlock();
            for (int i2 = 0; i2 < block.getPixList().size(); i2++) {
                pixProgressMap.put(block.getPixList().get(i2), progress);
            }

        }
        // Runs on its own thread with this board, started only once both tables are complete.
        new ColorResolveThread(this).start();

        // Building a board marks the first game as played.
        if ((host.board != null && host.board.isFirstGame())) {
            if (host.board != null){
                host.board.markFirstGamePlayed();
            }
        }
    }

    /**
     * Each GameListener override in this class forwards to host.board when it is set and otherwise
     * does nothing; the boolean queries answer false when there is no board. onZoomStarted is the
     * one override that does not forward.
     */
    @Override
    public void bindGame(GameBoard gameBoard) {
        if (host.board != null) {
            host.board.bindGame(gameBoard);
        }
    }

    @Override
    public void showPuzzle(boolean active, Puzzle puzzle) {
        if (host.board != null) {
            host.board.showPuzzle(active, puzzle);
        }
    }

    @Override
    public void attachCamera(GameBoard gameBoard, OrthographicCamera orthographicCamera) {
        if (host.board != null) {
            host.board.attachCamera(gameBoard, orthographicCamera);
        }
    }

    // 裁剪空白块，只保留两个格子所围矩形内的像素
    public final void cropEmptyBlock(BoardLayout.CellHit startCell, BoardLayout.CellHit endCell) {
        // Keeps only the empty-action block's cells that lie inside the inclusive rectangle
        // spanned by the two cells, whichever way the drag went. For example, cells (5,2) and
        // (3,4) keep columns 3..5 and rows 2..4. Removed cells are not touched in pixProgressMap.
        Block currentBlock = puzzle.getEmptyAction().getCurrentBlock();
        int minColumn = Math.min(startCell.column, endCell.column);
        int maxColumn = Math.max(startCell.column, endCell.column);
        int minRow = Math.min(startCell.row, endCell.row);
        int maxRow = Math.max(startCell.row, endCell.row);
        ArrayList<Pix> outsidePixList = new ArrayList<>();
        for (Pix pix : currentBlock.getPixList()) {
            if (pix.getX() <= maxColumn && pix.getX() >= minColumn && pix.getY() <= maxRow && pix.getY() >= minRow) {
                continue;
            }
            outsidePixList.add(pix);
        }
        currentBlock.getPixList().removeAll(outsidePixList);
    }

    @Override
    public void saveStage(int level, int stage, Puzzle puzzle, boolean completed, boolean silent, boolean outsideTaskBefore) {
        if (host.board != null) {
            host.board.saveStage(level, stage, puzzle, completed, silent, outsideTaskBefore);
        }
    }

    @Override
    public void showResult(Puzzle puzzle, boolean force) {
        if (host.board != null) {
            host.board.showResult(puzzle, force);
        }
    }

    @Override
    public void attachGame(GameBoard gameBoard, GameScreen screen) {
        if (host.board != null) {
            host.board.attachGame(gameBoard, screen);
        }
    }

    @Override
    public void onTwoFingerPan(Puzzle puzzle) {
        if (host.board != null) {
            host.board.onTwoFingerPan(puzzle);
        }
    }

    @Override
    public void showPanel(CameraOffset offset) {
        if (host.board != null) {
            host.board.showPanel(offset);
        }
    }

    /**
     * revertProgress runs its hint-line edge check only while this returns true; with no host
     * board it is false and that check is skipped.
     */
    @Override
    public boolean isPaused() {
        if (host.board != null) {
            return host.board.isPaused();
        }
        return false;
    }

    @Override
    public boolean isFirstGame() {
        if (host.board != null) {
            return host.board.isFirstGame();
        }
        return false;
    }

    @Override
    public void showGuideBackground(Puzzle puzzle) {
        if (host.board != null) {
            host.board.showGuideBackground(puzzle);
        }
    }

    @Override
    public void hidePixNumber() {
        if (host.board != null) {
            host.board.hidePixNumber();
        }
    }

    @Override
    public void setListener(GameScreen.StartMode event) {
        if (host.board != null) {
            host.board.setListener(event);
        }
    }

    // 恢复进度
    public final boolean revertProgress(Block currentBlock, Progress placedProgress, Pix touchPix, int type) {
        // Lifts placedProgress off the board so its block becomes the action's block again, and
        // returns whether it did. The edge check below runs only while isPaused() is true;
        // otherwise the block is always lifted.
        if (this.isPaused()) {

            boolean onHintLine;
            Pix hintPix = currentBlock.getHintPix();

            // type comes from onPixelPressed: 1 for a corner, 2 for a left or right edge, 3 for a
            // top or bottom edge. The touched cell counts as on the hint line when it is the hint
            // itself (1), shares its column (2) or shares its row (3); any other type always
            // counts as on the line.
            if (type == 1) {
                onHintLine = touchPix.getX() == hintPix.getX() && touchPix.getY() == hintPix.getY();
            } else if (type == 2) {
                onHintLine = touchPix.getX() == hintPix.getX();
            } else {
                onHintLine = type != 3 || touchPix.getY() == hintPix.getY();
            }

            // 不在提示线上可直接恢复；否则需要某一条边外侧完全空闲
            boolean allowed = !onHintLine;
            if (onHintLine) {
                // The rectangle stores left and top plus spans in right and bottom, so the far
                // edge is left + right. A block covering columns 3..5 has left 3 and right 2.
                ArgbColor rect = currentBlock.getRect();

                boolean sx = touchPix.getX() == rect.left;
                boolean sx2 = touchPix.getX() == rect.left + rect.right;
                boolean sy = touchPix.getY() == rect.top;
                boolean sy2 = touchPix.getY() == rect.top + rect.bottom;

                // A side qualifies only if the touch lies on that edge, the edge is not the board
                // border, and the strip just outside it, across the block's rows or columns, has
                // neither progress nor a hint cell. Example: a block at columns 3..5 and rows
                // 1..2, touched at column 3, is allowed if cells (2,1) and (2,2) are both free.
                if (sx && touchPix.getX() != 0) {
                    boolean sideFree = true;
                    for (int y2 = rect.top; y2 <= rect.top + rect.bottom; y2++) {
                        Pix pix = new Pix(touchPix.getX() - 1, y2);
                        if (pixProgressMap.get(pix) != null || filledGrid[pix.getX()][y2]) {
                            sideFree = false;
                            break;
                        }
                    }
                    if (sideFree) {
                        allowed = true;
                    }
                }
                // Each later side is tried only while no earlier side has qualified, so at most
                // one strip passes.
                if (!allowed && sx2 && touchPix.getX() != puzzle.getWidth() - 1) {
                    boolean sideFree = true;
                    for (int y2 = rect.top; y2 <= rect.top + rect.bottom; y2++) {
                        Pix pix = new Pix(touchPix.getX() + 1, y2);
                        if (pixProgressMap.get(pix) != null || filledGrid[pix.getX()][y2]) {
                            sideFree = false;
                            break;
                        }
                    }
                    if (sideFree) {
                        allowed = true;
                    }
                }
                if (!allowed && sy && touchPix.getY() != 0) {
                    boolean sideFree = true;
                    for (int x2 = rect.left; x2 <= rect.left + rect.right; x2++) {
                        Pix pix = new Pix(x2, touchPix.getY() - 1);
                        if (pixProgressMap.get(pix) != null || filledGrid[x2][pix.getY()]) {
                            sideFree = false;
                            break;
                        }
                    }
                    if (sideFree) {
                        allowed = true;
                    }
                }
                if (!allowed && sy2 && touchPix.getY() != puzzle.getHeight() - 1) {
                    boolean sideFree = true;
                    for (int x2 = rect.left; x2 <= rect.left + rect.right; x2++) {
                        Pix pix = new Pix(x2, touchPix.getY() + 1);
                        if (pixProgressMap.get(pix) != null || filledGrid[x2][pix.getY()]) {
                            sideFree = false;
                            break;
                        }
                    }
                    if (sideFree) {
                        allowed = true;
                    }
                }
            }
            if (!allowed) {
                return false;
            }
        }

        // From here on the block is lifted. Its cells are freed in the map, and its list position
        // is found by identity and saved as the action's current index before removal.
        // commitAction reinserts at that index when the block is dropped back with the same size
        // and rectangle. If no entry matches, index 0 is kept.
        Block block = placedProgress.getBlock();
        for (int idx = 0; idx < block.getPixList().size(); idx++) {
            pixProgressMap.put(block.getPixList().get(idx), null);
        }
        int index3 = 0;
        for (int i = 0; i < puzzle.getProgressList().size(); i++) {
            Progress item = puzzle.getProgressList().get(i);
            if (item == placedProgress) {
                index3 = i;
                break;
            }
        }
        puzzle.getProgressList().remove(placedProgress);
        puzzle.getAction().setCurrentIndex(index3);
        BoardLayout board = null;
        // board stays null when the host has no screen, and setCurrentBlock receives it as given.
        if (host.screen != null){
            board = // 将活跃块设为输入的块
                    ((GameScreen) host.screen).board;
        }
        puzzle.getAction().setCurrentBlock(currentBlock, false, touchPix, board, this);
        return true;
    }

    // 添加块进度
    public void addBlockProgress(Pix hintPix) {
        // Places a deep copy of the answer block for hintPix as a complete progress, records an
        // add in history and saves. An unknown hintPix makes pixBlockMap return null; the
        // resulting exception is printed and swallowed before anything changes.
        synchronized (Progress.class) {
            try {
                Block deepClone = pixBlockMap.get(hintPix).deepClone();
                Progress progress = new Progress();
                progress.setBlock(deepClone);
                // Listeners are told before the progress joins the list.
                onBlockFilled(puzzle, false);
                puzzle.getProgressList().add(progress);
                for (int i = 0; i < deepClone.getPixList().size(); i++) {
                    pixProgressMap.put(deepClone.getPixList().get(i), progress);
                }

                // 记录到历史列表
                Progress p = progress.deepClone();
                if (p != null) {
                    p.setIsAdd(true);
                    puzzle.getHistoryList().add(p);
                }
                // Saves with the completion state computed after the new progress is already in
                // the list.
                saveStage(host.currentLevel.getLevel(), host.currentLevel.getStage(), puzzle, puzzle.isCompleted(), false, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 自动填充一笔画
    public void autoFillOnePixBlocks() {
        // Fills every one-cell answer block whose cell has no progress yet. The map and history
        // are updated first and the progress list last. A block whose clone fails still gets its
        // progress and map entry, but it is missing from history and from onePixBlocks.
        this.puzzle.setAutoFill(true);
        this.autoFilled = true;
        List<Block> tempBlockList = new ArrayList<>();
        List<Progress> progressList = new ArrayList<>();
        Progress history = new Progress();
        for (int i = 0; i < puzzle.getResolveBlockList().size(); i++) {
            Block block = puzzle.getResolveBlockList().get(i);
            // A one-cell block's only cell is its hint, so checking the hint cell is enough to
            // tell whether it is already covered.
            if (block.getPixListSize() == 1 && this.pixProgressMap.get(block.getHintPix()) == null) {

                Progress progress6 = new Progress();
                // The progress wraps the answer block itself, and its deep copy is what gets
                // mapped and added.
                progress6.setBlock(block);

                Progress deepClone = progress6.deepClone();

                for (int m = 0; m < block.getPixList().size(); m++) {
                    pixProgressMap.put(block.getPixList().get(m), deepClone);
                }
                progressList.add(deepClone);
                try {
                    tempBlockList.add((Block) block.clone());
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }
        // One history entry covers the whole batch: its block is the last cloned block and it
        // carries the full list of clones. Nothing is recorded when nothing was filled or when
        // auto-fill history is disabled.
        if (!tempBlockList.isEmpty() && !RenderController.AutoFillSettingsHolder.disableAutoFillHistory) {
            history.setBlock(tempBlockList.get(tempBlockList.size() - 1));
            history.setOnePixBlockList(tempBlockList);
            history.setIsAdd(true); // 标记为添加操作
            puzzle.getHistoryList().add(history); // 记录一笔画块填充到历史列表
        }

        // onePixBlocks is replaced by the list sorted in Block's natural order, and the fill time
        // is stamped, only when something was filled; otherwise the previous list stays.
        if (tempBlockList.size() >= 1) {
            onePixBlocks.clear();
            Collections.sort(tempBlockList);
            onePixBlocks.addAll(tempBlockList);
            lastAutoFillTime = System.currentTimeMillis();
        }

        // The progress list is extended after the history entry, so saveStage sees the final state.
        puzzle.getProgressList().addAll(progressList);

        saveStage(host.currentLevel.getLevel(), host.currentLevel.getStage(), puzzle, puzzle.isCompleted(), false, false);

        // Asks for one frame, so the filled cells show even when continuous rendering is off.
        Gdx.graphics.requestRendering();
    }


    // 移除历史记录中对应block的重复项
    public final void removeHistoryDuplicate(Puzzle puzzle, Progress progress) {
        // Compares only the last history entry, by hint cell. For example, when the last entry has
        // hint (4,7) and the new progress also has hint (4,7), the old entry is dropped, so
        // repeated edits of one block leave a single add record.
        List<Progress> historyList = puzzle.getHistoryList();
        if (historyList == null || historyList.isEmpty()) {
            return;
        }
        // 仅检查最后一条记录
        int i = historyList.size();
        if (i > 0) {
            Progress last = historyList.get(i - 1);
            if (last.getBlock().getHintPix().equals(progress.getBlock().getHintPix())) {
                historyList.remove(last);
            }
        }
    }

    /**
     * Takes every placed progress whose block differs from the answer block at its hint off the
     * board. Each one is recorded in history as a removal (isAdd false), and then the puzzle is
     * saved. Removals are collected first and applied after the loop, so the list is not changed
     * while it is being indexed. checking is set here and not cleared in this method.
     */
    public void removeWrongBlocks(boolean b) {
        synchronized (Progress.class) {
            lastInteractionTime = System.currentTimeMillis();
            checking = true;
            ensureContinuousRendering();
            List<Progress> removeList = new ArrayList();
            for (int i = 0; i < puzzle.getProgressList().size(); i++) {
                Progress progress7 = puzzle.getProgressList().get(i);
                Block block = progress7.getBlock();
                Block block2 = pixBlockMap.get(block.getHintPix());
                if (isDifferentBlock(block, block2)) {
                    removeList.add(progress7);

                    for (Pix pixItem : block.getPixList()) {
                        pixProgressMap.put(pixItem, null);
                    }

                    Progress p = progress7.deepClone();
                    if (p != null) {
                        p.setIsAdd(false);
                        puzzle.getHistoryList().add(p);
                    }
                }
            }
            puzzle.getProgressList().removeAll(removeList);
            saveStage(host.currentLevel.getLevel(), host.currentLevel.getStage(), puzzle, puzzle.isCompleted(), false, false);
        }
    }

    public void clearPendingBlocks() {
        // The emptiness test runs outside the lock; only the clear takes Progress.class.
        if (!this.pendingBlocks.isEmpty()) {
            synchronized (Progress.class) {
                this.pendingBlocks.clear();
            }
        }
    }

    // 恢复进度
    public void restoreProgress(Progress progress) {
        // Does nothing unless the progress's hint cell is marked in filledGrid. Otherwise it
        // gathers every distinct progress covering any cell of the answer block for that hint.
        // With clearOverlapOnRestore on, all of them are removed, including their cells outside
        // the answer block, and the full answer block is placed instead as mergedProgress with an
        // add in history. The action is reset either way.
        Pix pix = progress.getBlock().getHintPix();
        if (!filledGrid[pix.getX()][pix.getY()]) {
            return;
        }
        this.selectedProgress = progress;
        Block block = pixBlockMap.get(pix);
        List<Pix> activePixList = block.getPixList();
        HashSet<Progress> progressList = new HashSet<>();
        for (int idx = 0; idx < activePixList.size(); idx++) {
            // A partial or wrong progress can cover cells of this answer block, and the set
            // collects each such entry only once.
            Progress item = pixProgressMap.get(activePixList.get(idx));
            if (item != null && !progressList.contains(item)) {
                progressList.add(item);
            }
        }
        if (RenderController.AutoFillSettingsHolder.clearOverlapOnRestore) {
            List<Progress> tempItemList = new ArrayList<>();
            Iterator<Progress> it = progressList.iterator();
            while (it.hasNext()) {
                Progress item2 = it.next();
                for (int idx2 = 0; idx2 < item2.getBlock().getPixList().size(); idx2++) {
                    pixProgressMap.put(item2.getBlock().getPixList().get(idx2), null);
                }
                tempItemList.add(item2);
            }
            puzzle.getProgressList().removeAll(tempItemList);

            Progress item3 = new Progress();
            item3.setBlock(block);
            this.mergedProgress = item3.deepClone();
            for (int idx3 = 0; idx3 < block.getPixList().size(); idx3++) {
                pixProgressMap.put(block.getPixList().get(idx3), this.mergedProgress);
            }
            Progress fillOnePixProgress = this.mergedProgress.deepClone();
            if (fillOnePixProgress != null) {
                fillOnePixProgress.setIsAdd(true);
                puzzle.getHistoryList().add(fillOnePixProgress);
            }
        }
        // resetAll runs whether or not any progress was cleared.
        puzzle.getAction().resetAll();
    }

    /**
     * Return codes: 4 means the pressed progress is flagged right after a check outside game mode
     * 1; 1, 2 and 3 mean a corner, left/right-edge or top/bottom-edge pick-up; 0 means a new
     * one-cell block was started on a hint cell. -1 means nothing happened: an interior cell, a
     * refused pick-up or a free non-hint cell. Corners are tried before edges, so a refused corner
     * can still be lifted as an edge.
     */
    public int onPixelPressed(Pix pixelPos) {
        // 获取当前位置的进度
        Progress progress = pixProgressMap.get(pixelPos);
        if (progress != null) {
            if (host.gameMode != 1 && progress.isRightAfterCheck()) {
                return 4;
            }
            Block block = progress.getBlock();
            ArgbColor rect = block.getRect();
            int x1 = rect.left;
            int x2 = rect.left + rect.right;
            int y1 = rect.top;
            int y2 = rect.top + rect.bottom;
            // The corners are, by (x, y), top-left, bottom-left, top-right and bottom-right. On a
            // one-column or one-row block some of them are the same cell.
            Pix[] rectPos = new Pix[]{new Pix(x1, y1), new Pix(x1, y2), new Pix(x2, y1), new Pix(x2, y2)};
            for (int i = 0; i < 4; i++) {
                if (pixelPos.equals(rectPos[i])) {
                    if (revertProgress(block, progress, pixelPos, 1)) {
                        return 1;
                    }
                }
            }

            if (pixelPos.getX() == x1 || pixelPos.getX() == x2) {
                if (revertProgress(block, progress, pixelPos, 2)) {
                    return 2;
                }
            }

            if (pixelPos.getY() == y1 || pixelPos.getY() == y2) {
                if (revertProgress(block, progress, pixelPos, 3)) {
                    return 3;
                }
            }
            return -1;
        } else {
            // A free cell can start a block only if it is a hint cell.
            if (!filledGrid[pixelPos.getX()][pixelPos.getY()]) {
                return -1;
            }

            // The new block copies the answer block's colour, hint and full size but starts with
            // only the pressed cell. extendBlock then grows it, and isOutOfRangeX and
            // isOutOfRangeY use the copied size as the reach limit.
            Block block = new Block();
            Block hintBlock = pixBlockMap.get(pixelPos);
            block.setColor(hintBlock.getColor());
            block.setHintIndex(hintBlock.getHintIndex());
            block.setHintPix(hintBlock.getPixList().get(hintBlock.getHintIndex()));
            block.setInitPixListSize(hintBlock.getInitPixListSize());

            block.getPixList().add(pixelPos);

            BoardLayout board = null;
            if (host.screen != null){
                board = // 将活跃块设为输入的块
                        ((GameScreen) host.screen).board;
            }
            puzzle.getAction().setCurrentBlock(block, true, pixelPos, board, this);
            return 0;
        }
    }

    /**
     * Resizes the active block toward the cell under the pointer. edgeType selects the axis: 3 vertical,
     * 2 horizontal, 0 and 1 both; any other value changes nothing. Removed cells have their map
     * entries cleared, while added cells are not mapped here; commitAction maps them.
     * calcNextCollide runs at the end whenever there is an active block, even if the size did not
     * change.
     */
    public void extendBlock(BoardLayout.CellHit startCell, BoardLayout.CellHit endCell, int edgeType) {
        Block currentBlock = this.puzzle.getAction().getCurrentBlock();
        if (currentBlock == null) {
            return;
        }
        ArgbColor rect = currentBlock.getRect();
        ArgbColor initRect = this.puzzle.getAction().getInitRect();
        Pix hintPix = currentBlock.getHintPix();
        int col = endCell.column;
        int row = endCell.row;
        int hintX = hintPix.getX();
        int hintY = hintPix.getY();
        ArgbColor rect2 = null;
        int rectX = rect.left;
        int rectX2 = rect.left + rect.right;
        int rectY = rect.top;
        int rectY2 = rect.top + rect.bottom;
        switch (edgeType) {
            case 3:
                // The drag began on the initial top row. If the hint lies above the initial
                // bottom, only the top moves: initial rows 2..5, hint row 3 and pointer row 0 give
                // rows 0..current bottom. Otherwise the span runs from pointer to hint in either
                // order. A drag from any other row moves the bottom to max(hint, pointer) when the
                // hint is below the initial top; otherwise it spans pointer to hint.
                if (startCell.row == initRect.top) {
                    if (hintY < initRect.top + initRect.bottom) {
                        rectY = Math.min(row, hintY);
                    } else {
                        rectY = Math.min(row, hintY);
                        rectY2 = Math.max(row, hintY);
                    }
                } else {
                    if (hintY > initRect.top) {
                        rectY2 = Math.max(hintY, row);
                    } else {
                        rectY = Math.min(row, hintY);
                        rectY2 = Math.max(row, hintY);
                    }
                }
                rect2 = new ArgbColor(rectX, rectY, rectX2 - rectX, rectY2 - rectY);
                break;
            case 2:
                // Same rule on columns: a drag from the initial left column moves the left side,
                // and a drag from elsewhere moves the right side. Each falls back to the
                // pointer-to-hint span when the hint sits on the far side.
                if (startCell.column == initRect.left) {
                    if (hintX < initRect.left + initRect.right) {
                        rectX = Math.min(col, hintX);
                    } else {
                        rectX = Math.min(col, hintX);
                        rectX2 = Math.max(col, hintX);
                    }
                } else {
                    if (hintX > initRect.left) {
                        rectX2 = Math.max(hintX, col);
                    } else {
                        rectX = Math.min(col, hintX);
                        rectX2 = Math.max(col, hintX);
                    }
                }
                rect2 = new ArgbColor(rectX, rectY, rectX2 - rectX, rectY2 - rectY);
                break;
            case 0:
            case 1:
                // Both axes are computed with the column and row rules above, from the same start
                // cell.
                if (startCell.column == initRect.left) {
                    if (hintX < initRect.left + initRect.right) {
                        rectX = Math.min(col, hintX);
                    } else {
                        rectX = Math.min(col, hintX);
                        rectX2 = Math.max(col, hintX);
                    }
                } else {
                    if (hintX > initRect.left) {
                        rectX2 = Math.max(hintX, col);
                    } else {
                        rectX = Math.min(col, hintX);
                        rectX2 = Math.max(col, hintX);
                    }
                }
                if (startCell.row == initRect.top) {
                    if (hintY < initRect.top + initRect.bottom) {
                        rectY = Math.min(row, hintY);
                    } else {
                        rectY = Math.min(row, hintY);
                        rectY2 = Math.max(row, hintY);
                    }
                } else {
                    if (hintY > initRect.top) {
                        rectY2 = Math.max(hintY, row);
                    } else {
                        rectY = Math.min(row, hintY);
                        rectY2 = Math.max(row, hintY);
                    }
                }
                rect2 = new ArgbColor(rectX, rectY, rectX2 - rectX, rectY2 - rectY);
                break;
        }
        if (rect2 != null) {
            // The resize runs under this board's lock, on the action's block as read again inside
            // the lock. Collision flags are cleared first and set only for the side where growth
            // stops.
            synchronized (this) {
                Action action = puzzle.getAction();
                Block currentBlock2 = action.getCurrentBlock();
                if (currentBlock2 != null) {
                    ArgbColor rect3 = currentBlock2.getRect();
                    action.resetCollide();
                    int rect2x = rect2.left;
                    int rect2x2 = rect2.left + rect2.right;
                    int rect2y = rect2.top;
                    int rect2y2 = rect2.top + rect2.bottom;
                    // Spans are compared, not edges: rect2.right and rect2.bottom are the target
                    // extents, rect3.right and rect3.bottom the current ones. A wider target grows
                    // columns and a narrower or equal one trims them; the same holds for rows.
                    int rectWidth = Math.abs(rect2x2 - rect2x);
                    int rectHeight = Math.abs(rect2y2 - rect2y);
                    int rect3w = rect3.right;
                    int rect3h = rect3.bottom;
                    // noCollide is set to true when a cell blocks growth. That ends growth in the
                    // current direction and sets the matching collide flag.
                    boolean noCollide = false;
                    ArrayList<Pix> tempPixList = new ArrayList<>();
                    // Wider but not taller: rows outside the target are trimmed first and their
                    // map entries cleared. Columns are then added using the trimmed rectangle's
                    // rows.
                    if (rectWidth > rect3w) {
                        if (rectHeight <= rect3h) {
                            for (int i2 = 0; i2 < currentBlock2.getPixList().size(); i2++) {
                                Pix pix = currentBlock2.getPixList().get(i2);
                                if (pix.getY() < rect2y || pix.getY() > rect2y2) {
                                    tempPixList.add(pix);
                                    this.pixProgressMap.put(pix, null);
                                }
                            }
                            currentBlock2.getPixList().removeAll(tempPixList);
                            tempPixList.clear();
                            ArgbColor rect4 = currentBlock2.getRect();
                            if (rect2x < rect4.left) {
                                // Columns are added one at a time outward. A column joins only if
                                // each of its cells is not a hint, has no progress and lies within
                                // the block's full size from the hint; the first failing column is
                                // dropped whole. With the hint at x=4 and a full size of 3,
                                // columns 2..6 are allowed and column 1 blocks. Rows at or past
                                // the board height end a column scan early without counting as a
                                // collision.
                                for (int x1 = rect4.left - 1; x1 >= rect2x; x1--) {
                                    ArrayList<Pix> tempPixList2 = new ArrayList<>();
                                    int pixY2 = rect4.top;
                                    while (true) {
                                        if (pixY2 <= rect4.top + rect4.bottom) {
                                            if (pixY2 >= this.puzzle.getHeight()) {
                                                break;
                                            }
                                            Pix newPix = new Pix(x1, pixY2);
                                            if (!filledGrid[x1][pixY2]) {
                                                if (pixProgressMap.get(newPix) == null) {
                                                    if (isOutOfRangeX(newPix, currentBlock2)) {
                                                        noCollide = true;
                                                        break;
                                                    } else {
                                                        tempPixList2.add(newPix);
                                                        pixY2++;
                                                    }
                                                } else {
                                                    noCollide = true;
                                                    break;
                                                }
                                            } else {
                                                noCollide = true;
                                                break;
                                            }
                                        } else {
                                            break;
                                        }
                                    }
                                    if (noCollide) {
                                        action.setCollideLeft(true);
                                        break;
                                    } else {
                                        currentBlock2.getPixList().addAll(tempPixList2);
                                    }
                                }
                            } else {
                                // Rightward growth also stops at the board's last column without
                                // setting a collision.
                                for (int x1 = rect4.left + rect4.right + 1; x1 <= rect2x2 && x1 < this.puzzle.getWidth(); x1++) {
                                    ArrayList<Pix> tempPixList3 = new ArrayList<>();
                                    int pixY3 = rect4.top;
                                    while (true) {
                                        if (pixY3 <= rect4.top + rect4.bottom) {
                                            if (pixY3 >= this.puzzle.getHeight()) {
                                                break;
                                            }
                                            Pix newPix2 = new Pix(x1, pixY3);
                                            if (!filledGrid[x1][pixY3]) {
                                                if (pixProgressMap.get(newPix2) == null) {
                                                    if (isOutOfRangeX(newPix2, currentBlock2)) {
                                                        noCollide = true;
                                                        break;
                                                    } else {
                                                        tempPixList3.add(newPix2);
                                                        pixY3++;
                                                    }
                                                } else {
                                                    noCollide = true;
                                                    break;
                                                }
                                            } else {
                                                noCollide = true;
                                                break;
                                            }
                                        } else {
                                            break;
                                        }
                                    }
                                    if (noCollide) {
                                        action.setCollideRight(true);
                                        break;
                                    } else {
                                        currentBlock2.getPixList().addAll(tempPixList3);
                                    }
                                }
                            }
                        } else {
                            // 横向扩展使用独立的碰撞标记，不影响之后的纵向扩展
                            boolean horizontalCollide = false;
                            // Wider and taller: nothing is trimmed. Columns are grown across the
                            // current rows first, then rows across the widened rectangle.
                            int rect4x3 = rect3.left;
                            if (rect2x < rect4x3) {
                                int x12 = rect4x3 - 1;
                                while (true) {
                                    if (x12 >= rect2x) {
                                        ArrayList<Pix> tempPixList6 = new ArrayList<>();
                                        int pixY4 = rect3.top;
                                        while (true) {
                                            if (pixY4 <= rect3.top + rect3.bottom) {
                                                if (pixY4 >= this.puzzle.getHeight()) {
                                                    break;
                                                }
                                                Pix newPix5 = new Pix(x12, pixY4);
                                                if (!filledGrid[x12][pixY4]) {
                                                    if (pixProgressMap.get(newPix5) == null) {
                                                        if (isOutOfRangeX(newPix5, currentBlock2)) {
                                                            horizontalCollide = true;
                                                            break;
                                                        } else {
                                                            tempPixList6.add(newPix5);
                                                            pixY4++;
                                                        }
                                                    } else {
                                                        horizontalCollide = true;
                                                        break;
                                                    }
                                                } else {
                                                    horizontalCollide = true;
                                                    break;
                                                }
                                            } else {
                                                break;
                                            }
                                        }
                                        if (horizontalCollide) {
                                            action.setCollideLeft(true);
                                            break;
                                        } else {
                                            currentBlock2.getPixList().addAll(tempPixList6);
                                            x12--;
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            } else {
                                int x13 = rect4x3 + rect3.right + 1;
                                while (true) {
                                    if (x13 <= rect2x2 && x13 < this.puzzle.getWidth()) {
                                        ArrayList<Pix> tempPixList7 = new ArrayList<>();
                                        int pixY5 = rect3.top;
                                        while (true) {
                                            if (pixY5 <= rect3.top + rect3.bottom) {
                                                if (pixY5 >= this.puzzle.getHeight()) {
                                                    break;
                                                }
                                                Pix newPix6 = new Pix(x13, pixY5);
                                                if (!filledGrid[x13][pixY5]) {
                                                    if (pixProgressMap.get(newPix6) == null) {
                                                        if (isOutOfRangeX(newPix6, currentBlock2)) {
                                                            horizontalCollide = true;
                                                            break;
                                                        } else {
                                                            tempPixList7.add(newPix6);
                                                            pixY5++;
                                                        }
                                                    } else {
                                                        horizontalCollide = true;
                                                        break;
                                                    }
                                                } else {
                                                    horizontalCollide = true;
                                                    break;
                                                }
                                            } else {
                                                break;
                                            }
                                        }
                                        if (horizontalCollide) {
                                            action.setCollideRight(true);
                                            break;
                                        } else {
                                            currentBlock2.getPixList().addAll(tempPixList7);
                                            x13++;
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            }
                            // The rectangle is read again, so new rows span the columns just
                            // added.
                            ArgbColor rect5x = currentBlock2.getRect();
                            int rect4x4 = rect5x.top;
                            if (rect2y < rect4x4) {
                                // Growth toward smaller row numbers sets collideBottom, and growth
                                // toward larger ones sets collideTop. isOutOfRangeY is the reach
                                // limit here.
                                for (int y12 = rect4x4 - 1; y12 >= rect2y; y12--) {
                                    ArrayList<Pix> tempPixList8 = new ArrayList<>();
                                    int pixX3 = rect5x.left;
                                    while (true) {
                                        if (pixX3 <= rect5x.left + rect5x.right) {
                                            if (pixX3 >= this.puzzle.getWidth()) {
                                                break;
                                            }
                                            Pix newPix7 = new Pix(pixX3, y12);
                                            if (!filledGrid[pixX3][y12]) {
                                                if (pixProgressMap.get(newPix7) == null) {
                                                    if (isOutOfRangeY(newPix7, currentBlock2)) {
                                                        noCollide = true;
                                                        break;
                                                    } else {
                                                        tempPixList8.add(newPix7);
                                                        pixX3++;
                                                    }
                                                } else {
                                                    noCollide = true;
                                                    break;
                                                }
                                            } else {
                                                noCollide = true;
                                                break;
                                            }
                                        } else {
                                            break;
                                        }
                                    }
                                    if (noCollide) {
                                        action.setCollideBottom(true);
                                        break;
                                    } else {
                                        currentBlock2.getPixList().addAll(tempPixList8);
                                    }
                                }
                            } else {
                                // The start row comes from the re-read rectangle's top and bottom.
                                // Rows past the board height end growth without a collision.
                                for (int y12 = rect5x.top + currentBlock2.getRect().bottom + 1; y12 <= rect2y2; y12++) {
                                    if (y12 < this.puzzle.getHeight()) {
                                        ArrayList<Pix> tempPixList9 = new ArrayList<>();
                                        int pixX4 = rect5x.left;
                                        while (true) {
                                            if (pixX4 <= rect5x.left + rect5x.right) {
                                                if (pixX4 >= this.puzzle.getWidth()) {
                                                    break;
                                                }
                                                Pix newPix8 = new Pix(pixX4, y12);
                                                if (!filledGrid[pixX4][y12]) {
                                                    if (pixProgressMap.get(newPix8) == null) {
                                                        if (isOutOfRangeY(newPix8, currentBlock2)) {
                                                            noCollide = true;
                                                            break;
                                                        } else {
                                                            tempPixList9.add(newPix8);
                                                            pixX4++;
                                                        }
                                                    } else {
                                                        noCollide = true;
                                                        break;
                                                    }
                                                } else {
                                                    noCollide = true;
                                                    break;
                                                }
                                            } else {
                                                break;
                                            }
                                        }
                                        if (noCollide) {
                                            action.setCollideTop(true);
                                            break;
                                        } else {
                                            currentBlock2.getPixList().addAll(tempPixList9);
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        // Not wider: columns outside the target span are trimmed first. Rows are
                        // then trimmed when the target is not taller, or grown by the same rules
                        // when it is.
                        for (int i3 = 0; i3 < currentBlock2.getPixList().size(); i3++) {
                            Pix pix2 = currentBlock2.getPixList().get(i3);
                            if (pix2.getX() < rect2x || pix2.getX() > rect2x2) {
                                tempPixList.add(pix2);
                                this.pixProgressMap.put(pix2, null);
                            }
                        }
                        currentBlock2.getPixList().removeAll(tempPixList);
                        tempPixList.clear();
                        // rect6 is read after the column trim, so any grown rows span only the
                        // kept columns.
                        ArgbColor rect6 = currentBlock2.getRect();
                        if (rectHeight <= rect3h) {
                            for (int i4 = 0; i4 < currentBlock2.getPixList().size(); i4++) {
                                Pix pix3 = currentBlock2.getPixList().get(i4);
                                if (pix3.getY() < rect2y || pix3.getY() > rect2y2) {
                                    tempPixList.add(pix3);
                                    this.pixProgressMap.put(pix3, null);
                                }
                            }
                            currentBlock2.getPixList().removeAll(tempPixList);
                            tempPixList.clear();
                        } else if (rectHeight > rect3h) {
                            int rect6y = rect6.top;
                            if (rect2y < rect6y) {
                                for (int y13 = rect6y - 1; y13 >= rect2y; y13--) {
                                    ArrayList<Pix> tempPixList10 = new ArrayList<>();
                                    int pixX5 = rect6.left;
                                    while (true) {
                                        if (pixX5 <= rect6.left + rect6.right) {
                                            if (pixX5 >= this.puzzle.getWidth()) {
                                                break;
                                            }
                                            Pix newPix9 = new Pix(pixX5, y13);
                                            if (!filledGrid[pixX5][y13]) {
                                                if (pixProgressMap.get(newPix9) == null) {
                                                    if (isOutOfRangeY(newPix9, currentBlock2)) {
                                                        noCollide = true;
                                                        break;
                                                    } else {
                                                        tempPixList10.add(newPix9);
                                                        pixX5++;
                                                    }
                                                } else {
                                                    noCollide = true;
                                                    break;
                                                }
                                            } else {
                                                noCollide = true;
                                                break;
                                            }
                                        } else {
                                            break;
                                        }
                                    }
                                    if (noCollide) {
                                        action.setCollideBottom(true);
                                        break;
                                    } else {
                                        currentBlock2.getPixList().addAll(tempPixList10);
                                    }
                                }
                            } else {
                                int pixY6 = rect6.top + currentBlock2.getRect().bottom + 1;
                                for (int y14 = pixY6; y14 <= rect2y2; y14++) {
                                    if (y14 < this.puzzle.getHeight()) {
                                        ArrayList<Pix> tempPixList11 = new ArrayList<>();
                                        int pixX6 = rect6.left;
                                        while (true) {
                                            if (pixX6 <= rect6.left + rect6.right) {
                                                if (pixX6 >= this.puzzle.getWidth()) {
                                                    break;
                                                }
                                                Pix newPix10 = new Pix(pixX6, y14);
                                                if (!filledGrid[pixX6][y14]) {
                                                    if (pixProgressMap.get(newPix10) == null) {
                                                        if (isOutOfRangeY(newPix10, currentBlock2)) {
                                                            noCollide = true;
                                                            break;
                                                        } else {
                                                            tempPixList11.add(newPix10);
                                                            pixX6++;
                                                        }
                                                    } else {
                                                        noCollide = true;
                                                        break;
                                                    }
                                                } else {
                                                    noCollide = true;
                                                    break;
                                                }
                                            } else {
                                                break;
                                            }
                                        }
                                        if (noCollide) {
                                            action.setCollideTop(true);
                                            break;
                                        } else {
                                            currentBlock2.getPixList().addAll(tempPixList11);
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        this.puzzle.getAction().calcNextCollide(currentBlock, this);
    }

    public final void extendEmptyBlockToColumn(BoardLayout.CellHit startCell, BoardLayout.CellHit currentCell, BoardLayout.CellHit queueCell) {
        // Grows the empty-action block column by column toward queueCell, across its current rows.
        // Any cell with progress ends growth, and a column holding two or more hint cells is not
        // added. The first column with one hint is added and that cell becomes the block's hint
        // through copyHintInfo. If the hint's column is short of the target, extendBlockToColumn
        // continues and refuses any further hint cell.
        Block currentBlock = puzzle.getEmptyAction().getCurrentBlock();
        if (currentBlock == null) {
            return;
        }
        ArgbColor rect = currentBlock.getRect();
        int rectX = rect.left;
        int rectX2 = rect.left + rect.right;
        int rectY = rect.top;
        int rectY2 = rect.top + rect.bottom;
        // Example: the block spans columns 2..3 and queueCell is column 6. Column 4, with no
        // hints, is added; column 5, with one hint, is added and supplies the hint; then
        // extendBlockToColumn tries column 6 and stops there if it has a hint or progress.
        if (queueCell.column > rectX2) {
            int i = rectX2 + 1;
            while (true) {
                if (i <= queueCell.column) {
                    int cnt = 0;
                    Pix temp = null;
                    ArrayList<Pix> tempPixList = new ArrayList<>();
                    int pixY = rectY;
                    while (pixY <= rectY2) {
                        Pix newPix = new Pix(i, pixY);
                        if (pixProgressMap.get(newPix) != null) {
                            return;
                        }
                        if (filledGrid[newPix.getX()][newPix.getY()]) {
                            cnt += 1;
                            temp = newPix;
                        }
                        tempPixList.add(newPix);
                        pixY++;
                        // The count is checked after each cell, so a second hint ends the method
                        // before any cell of that column is added.
                        if (cnt > 1) {
                            return;
                        }
                    }
                    currentBlock.getPixList().addAll(tempPixList);
                    if (temp != null) {
                        copyHintInfo(currentBlock, temp);
                        // temp lies in the column just added, so this compares that column with
                        // the target column.
                        if (temp.getX() != queueCell.column) {
                            extendBlockToColumn(queueCell);
                            break;
                        }
                        return;
                    }
                    i++;
                } else {
                    return;
                }
            }
        } else if (queueCell.column < rectX) {
            for (int i2 = rectX - 1; i2 >= queueCell.column; i2--) {
                int cnt = 0;
                Pix temp = null;
                ArrayList<Pix> tempPixList = new ArrayList<>();
                int pixY2 = rectY;
                while (pixY2 <= rectY2) {
                    Pix newPix2 = new Pix(i2, pixY2);
                    if (pixProgressMap.get(newPix2) != null) {
                        return;
                    }
                    if (filledGrid[newPix2.getX()][newPix2.getY()]) {
                        cnt += 1;
                        temp = newPix2;
                    }
                    tempPixList.add(newPix2);
                    pixY2++;
                    if (cnt > 1) {
                        return;
                    }
                }
                currentBlock.getPixList().addAll(tempPixList);
                if (temp != null) {
                    copyHintInfo(currentBlock, temp);
                    if (temp.getX() != queueCell.column) {
                        extendBlockToColumn(queueCell);
                        return;
                    }
                    return;
                }
            }
        }
    }

    public final void extendEmptyBlockToRow(BoardLayout.CellHit startCell, BoardLayout.CellHit currentCell, BoardLayout.CellHit queueCell) {
        // Row counterpart of extendEmptyBlockToColumn: rows are grown across the current columns
        // with the same one-hint rule, and extendBlockToRow takes over after the hint row.
        Block currentBlock = puzzle.getEmptyAction().getCurrentBlock();
        if (currentBlock == null) {
            return;
        }
        ArgbColor rect = currentBlock.getRect();
        int rectX = rect.left;
        int rectX2 = rect.left + rect.right;
        int rectY = rect.top;
        int rectY2 = rect.top + rect.bottom;
        if (queueCell.row > rectY2) {
            for (int i = rectY2 + 1; i <= queueCell.row; i++) {
                int cnt = 0;
                Pix temp = null;
                ArrayList<Pix> tempPixList = new ArrayList<>();
                int pixX = rectX;
                while (pixX <= rectX2) {
                    Pix newPix = new Pix(pixX, i);
                    if (pixProgressMap.get(newPix) != null) {
                        return;
                    }
                    if (filledGrid[newPix.getX()][newPix.getY()]) {
                        cnt++;
                        temp = newPix;
                    }
                    tempPixList.add(newPix);
                    pixX++;
                    if (cnt > 1) {
                        return;
                    }
                }
                currentBlock.getPixList().addAll(tempPixList);
                if (temp != null) {
                    copyHintInfo(currentBlock, temp);
                    if (temp.getY() != queueCell.row) {
                        extendBlockToRow(queueCell);
                        return;
                    }
                    return;
                }
            }
        } else if (queueCell.row < rectY) {
            for (int i2 = rectY - 1; i2 >= queueCell.row; i2--) {
                int cnt = 0;
                Pix temp = null;
                ArrayList<Pix> tempPixList = new ArrayList<>();
                int pixX2 = rectX;
                while (pixX2 <= rectX2) {
                    Pix newPix2 = new Pix(pixX2, i2);
                    if (pixProgressMap.get(newPix2) != null) {
                        return;
                    }
                    if (filledGrid[newPix2.getX()][newPix2.getY()]) {
                        cnt++;
                        temp = newPix2;
                    }
                    tempPixList.add(newPix2);
                    pixX2++;
                    if (cnt > 1) {
                        return;
                    }
                }
                currentBlock.getPixList().addAll(tempPixList);
                if (temp != null) {
                    copyHintInfo(currentBlock, temp);
                    if (temp.getY() != queueCell.row) {
                        extendBlockToRow(queueCell);
                        return;
                    }
                    return;
                }
            }
        }
    }

    public final void extendBlockToColumn(BoardLayout.CellHit cell) {
        // Adds whole columns across the current rows toward cell. It stops before the first column
        // that contains a hint or any placed progress, and a blocked column adds nothing.
        Block currentBlock = puzzle.getEmptyAction().getCurrentBlock();
        if (currentBlock == null) {
            return;
        }
        ArgbColor rect = currentBlock.getRect();
        int rectX = rect.left;
        int rectX2 = rect.left + rect.right;
        int rectY = rect.top;
        int rectY2 = rect.top + rect.bottom;
        if (cell.column > rectX2) {
            int i = rectX2 + 1;
            while (i <= cell.column) {
                ArrayList<Pix> tempPixList = new ArrayList<>();
                for (int pixY = rectY; pixY <= rectY2; pixY++) {
                    Pix newPix = new Pix(i, pixY);
                    if (pixProgressMap.get(newPix) != null) {
                        return;
                    }
                    if (filledGrid[newPix.getX()][newPix.getY()]) {
                        return;
                    }
                    tempPixList.add(newPix);
                }
                currentBlock.getPixList().addAll(tempPixList);
                i++;
            }
        } else if (cell.column < rectX) {
            for (int i2 = rectX - 1; i2 >= cell.column; i2--) {
                ArrayList<Pix> tempPixList = new ArrayList<>();
                for (int pixY2 = rectY; pixY2 <= rectY2; pixY2++) {
                    Pix newPix2 = new Pix(i2, pixY2);
                    if (pixProgressMap.get(newPix2) != null) {
                        return;
                    }
                    if (filledGrid[newPix2.getX()][newPix2.getY()]) {
                        return;
                    }
                    tempPixList.add(newPix2);
                }
                currentBlock.getPixList().addAll(tempPixList);
            }
        }
    }

    public final void extendBlockToRow(BoardLayout.CellHit cell) {
        // Same as extendBlockToColumn but on rows, across the block's current columns.
        Block currentBlock = puzzle.getEmptyAction().getCurrentBlock();
        if (currentBlock == null) {
            return;
        }
        ArgbColor rect = currentBlock.getRect();
        int rectX = rect.left;
        int rectX2 = rect.left + rect.right;
        int rectY = rect.top;
        int rectY2 = rect.top + rect.bottom;
        if (cell.row > rectY2) {
            int i = rectY2 + 1;
            while (i <= cell.row) {
                ArrayList<Pix> tempPixList = new ArrayList<>();
                for (int pixX = rectX; pixX <= rectX2; pixX++) {
                    Pix newPix = new Pix(pixX, i);
                    if (pixProgressMap.get(newPix) != null) {
                        return;
                    }
                    if (filledGrid[newPix.getX()][newPix.getY()]) {
                        return;
                    }
                    tempPixList.add(newPix);
                }
                currentBlock.getPixList().addAll(tempPixList);
                i++;
            }
        } else if (cell.row < rectY) {
            for (int i2 = rectY - 1; i2 >= cell.row; i2--) {
                ArrayList<Pix> tempPixList = new ArrayList<>();
                for (int pixX2 = rectX; pixX2 <= rectX2; pixX2++) {
                    Pix newPix2 = new Pix(pixX2, i2);
                    if (pixProgressMap.get(newPix2) != null) {
                        return;
                    }
                    if (filledGrid[newPix2.getX()][newPix2.getY()]) {
                        return;
                    }
                    tempPixList.add(newPix2);
                }
                currentBlock.getPixList().addAll(tempPixList);
            }
        }
    }

    /**
     * Commits the empty-action block in empty mode; outside that mode it hands the call to
     * commitAction. It locks this board first and Progress.class second, the same order
     * commitAction uses.
     */
    public boolean commitEmptyAction(int action) {
        if (!this.emptyMode) {
            return commitAction(action);
        }
        synchronized (this) {
            synchronized (Progress.class) {
                Block currentBlock = puzzle.getEmptyAction().getCurrentBlock();
                if (currentBlock == null) {
                    return false;
                }
                // A block is refused and the empty action reset when hasEmptyHint() is true, when
                // it has one cell or fewer, or when its bounding rectangle does not hold exactly
                // one hint cell. Refusals return false, and every other path returns true.
                if (currentBlock.hasEmptyHint()) {
                    puzzle.getEmptyAction().resetAll();
                    return false;
                }
                if (currentBlock.getPixList().size() <= 1) {
                    puzzle.getEmptyAction().resetAll();
                    return false;
                }
                ArgbColor rect = puzzle.getEmptyAction().getCurrentBlock().getRect();
                int rectX = rect.left;
                int rectX2 = rect.left + rect.right;
                int rectY = rect.top;
                int rectY2 = rect.top + rect.bottom;
                int fillCount = 0;
                // The count runs over the whole bounding rectangle, not just the block's cell
                // list. A 3x2 rectangle with hint cells at (4,1) and (5,2) counts 2 and is
                // refused.
                int x = rectX;
                while (x <= rectX2) {
                    int y = rectY;
                    while (y <= rectY2) {
                        if (filledGrid[x][y]) {
                            fillCount++;
                        }
                        y++;
                    }
                    x++;
                }
                if (fillCount != 1) {
                    puzzle.getEmptyAction().resetAll();
                    return false;
                }
                if (host.gameMode == 1) {
                    Progress emptyProgress = new Progress();
                    emptyProgress.setBlock(currentBlock);

                    Progress p = emptyProgress.deepClone();
                    onBlockFilled(puzzle, true);
                    // Match and error are both evaluated. A match records timers and recentBlocks
                    // and calls hidePixNumber() before the error branch runs.
                    boolean wrong = p.isMatchError(pixBlockMap.get(p.getBlock().getHintPix()));
                    boolean matched = p.isMatch(pixBlockMap.get(p.getBlock().getHintPix()));
                    if (matched) {
                        lastMatchedProgress = p.deepClone();
                        lastMatchTime = System.currentTimeMillis();
                        recentBlocks.clear();
                        recentBlocks.add(lastMatchedProgress.getBlock().deepClone());
                        lastCheckTime = lastMatchTime;
                        hidePixNumber();
                    }
                    if (wrong) {
                        // The life is charged before the limit test. With 3 lives and 2 used, this
                        // mistake makes 3, which is not over 3, so the block is restored. The next
                        // mistake makes 4, which resets the action and returns at once, skipping
                        // the restore and the full-board check.
                        int consumed = puzzle.getLivesConsumed() + 1;
                        puzzle.setLivesConsumed(puzzle.getLivesConsumed() + 1);
                        onLiveConsumed(puzzle);
                        if (consumed > puzzle.getLives()) {
                            puzzle.getEmptyAction().resetAll();
                            return true;
                        }
                        restoreProgress(p);
                    } else {
                        // A block whose answer is one cell is discarded rather than placed when
                        // the commit comes from operation 2 or while pinchState is non-negative.
                        boolean allAdded = p.getBlock().getInitPixListSize() == 1 && (action == 2 || ((GameScreen) host.screen).gestureHandler.pinchState >= 0);
                        int i;
                        if (allAdded) {
                            puzzle.getEmptyAction().resetAll();
                            return true;
                        } else {
                            // An added block has each of its cells mapped to the same progress. It
                            // is recorded as an add after any last history entry with the same
                            // hint is dropped.
                            puzzle.getProgressList().add(p);
                            for (i = 0; i < currentBlock.getPixList().size(); i += 1) {
                                Pix pix = currentBlock.getPixList().get(i);
                                pixProgressMap.put(pix, p);
                            }

                            Progress p2 = p.deepClone();
                            // record add
                            if (p2 != null) {
                                p2.setIsAdd(true);
                                removeHistoryDuplicate(puzzle, p2);
                                puzzle.getHistoryList().add(p2);
                            }
                        }
                    }
                    // When the board is full but wrong, the list is scanned from the end. The
                    // first progress whose size differs from its full size is charged a life and
                    // restored. If the scan throws, the exception is printed and nothing is
                    // restored.
                    if (puzzle.isFullButHasError()) {
                        Progress wrongProgress = null;
                        try {
                            for (int i = puzzle.getProgressList().size() - 1; i >= 0; i--) {
                                Progress p2 = puzzle.getProgressList().get(i);
                                if (p2.getBlock().getPixListSize() != p2.getBlock().getInitPixListSize()) {
                                    wrongProgress = p2.deepClone();
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (wrongProgress != null) {
                            int consumed = puzzle.getLivesConsumed() + 1;
                            puzzle.setLivesConsumed(puzzle.getLivesConsumed() + 1);
                            onLiveConsumed(puzzle);
                            if (consumed > puzzle.getLives()) {
                                puzzle.getEmptyAction().resetAll();
                                return true;
                            }
                            restoreProgress(wrongProgress);
                        }
                    }
                } else {
                    // Outside game mode 1 nothing is checked for errors. A block dropped with the
                    // same cell count and rectangle as when the action began goes back to the list
                    // index saved by revertProgress, and is appended if that index is out of
                    // range. Only a changed block is recorded in history.
                    ArgbColor originRect = puzzle.getEmptyAction().getInitRect();
                    int originPixCount = puzzle.getEmptyAction().getInitPixCount();

                    Progress item3 = new Progress();
                    item3.setBlock(currentBlock);
                    Progress item4 = item3.deepClone();

                    onBlockFilled(puzzle, true);

                    boolean isSameSize = item4.getBlock().getPixListSize() == originPixCount && item4.getBlock().getRect().equals(originRect);
                    if (!isSameSize) {
                        this.puzzle.getProgressList().add(item4);
                    } else {
                        try {
                            this.puzzle.getProgressList().add(this.puzzle.getEmptyAction().getCurrentIndex(), item4);
                        } catch (Exception e) {
                            this.puzzle.getProgressList().add(item4);
                        }
                    }
                    // 即刻填充
                    if (!isSameSize && RenderController.AutoFillSettingsHolder.instantFillCheck) {
                        // With instantFillCheck on, a changed block whose size equals its answer's
                        // full size is noted as the latest match and the hint number is hidden.
                        // Its shape is not compared.
                        Block progressBlock = pixBlockMap.get(item4.getBlock().getHintPix());
                        boolean merged = item4.getBlock().getPixListSize() == progressBlock.getInitPixListSize();
                        boolean matched = merged;
                        if (matched) {
                            lastMatchedProgress = item4.deepClone();
                            lastMatchTime = System.currentTimeMillis();
                            hidePixNumber();
                        }
                    }
                    // Cells are mapped to the new entry in both cases, so an unchanged drop
                    // re-occupies the cells that revertProgress freed.
                    for (int i2 = 0; i2 < currentBlock.getPixList().size(); i2++) {
                        Pix item6 = currentBlock.getPixList().get(i2);
                        pixProgressMap.put(item6, item4);
                    }

                    if (!isSameSize) {
                        Progress item7 = item4.deepClone();
                        // record add
                        if (item7 != null) {
                            item7.setIsAdd(true);
                            removeHistoryDuplicate(puzzle, item7);
                            puzzle.getHistoryList().add(item7);
                        }
                    }
                }
                // 重置
                puzzle.getEmptyAction().resetAll();
            }
        }
        return true;
    }

    @Override
    public void setTitleBarHidden(boolean hidden) {
        if (host.board != null) {
            host.board.setTitleBarHidden(hidden);
        }
    }

    // 执行事件，重点
    public final synchronized boolean commitAction(int operation) {
        // Ends a normal drag on the puzzle's action. It holds this board's monitor, from the
        // synchronized modifier, and then Progress.class. It returns false only when there is no
        // active block, and the action is reset on every other path.
        synchronized (Progress.class) {
            Block currentBlock;
            Progress item;
            if (host.gameMode == 1) {
                currentBlock = puzzle.getAction().getCurrentBlock();
                if (currentBlock == null) {
                    return false;
                }
                // A multi-cell block released without being extended is not placed; it is
                // reported as unfilled by drag with the starting cell count.
                if (currentBlock.getInitPixListSize() > 1) {
                    if (currentBlock.getPixList().size() == 1) {
                        // 未延长
                        int originPixCount = puzzle.getAction().getInitPixCount();
                        Progress item2 = new Progress();
                        item2.setBlock(currentBlock);

                        Progress item3 = item2.deepClone();
                        // The duplicate check only drops a last history entry with the same hint.
                        // The block itself is neither placed nor recorded.
                        if (item3 != null && originPixCount > 0) {
                            removeHistoryDuplicate(puzzle, item3);
                        }
                        puzzle.getAction().resetAll();
                        onBlocksUnfilledByDrag(puzzle, originPixCount);
                        return true;
                    }
                }
                item = new Progress();
                item.setBlock(currentBlock);

                Progress deepClone = item.deepClone();

                onBlockFilled(puzzle, false);

                // Error and match are both read from the same deep copy, against the answer block
                // at its hint. A match is booked before any error handling runs.
                boolean wrong = deepClone.isMatchError(pixBlockMap.get(deepClone.getBlock().getHintPix()));
                boolean matched = deepClone.isMatch(pixBlockMap.get(deepClone.getBlock().getHintPix()));
                if (matched) {
                    lastMatchedProgress = deepClone.deepClone();
                    lastMatchTime = System.currentTimeMillis();
                    recentBlocks.clear();
                    recentBlocks.add(lastMatchedProgress.getBlock().deepClone());
                    lastCheckTime = lastMatchTime;
                    hidePixNumber();
                }
                if (wrong){
                    // 手残
                    int consumed = puzzle.getLivesConsumed()+1;
                    puzzle.setLivesConsumed(puzzle.getLivesConsumed()+1);
                    onLiveConsumed(puzzle);
                    // Same limit rule as the empty-mode commit: going over the puzzle's lives
                    // resets the action and returns without restoring the wrong block.
                    if (consumed > puzzle.getLives()) {
                        puzzle.getAction().resetAll();
                        return true;
                    }
                    restoreProgress(deepClone);
                } else {
                    // A one-cell answer released by operation 2 or during a pinch is dropped
                    // rather than placed.
                    boolean allAdded =  deepClone.getBlock().getInitPixListSize() == 1 && (operation == 2 || ((GameScreen) host.screen).gestureHandler.pinchState >= 0);
                    if (allAdded) {
                        puzzle.getAction().resetAll();
                        return true;
                    } else {
                        puzzle.getProgressList().add(deepClone);
                        for (int i = 0; i < currentBlock.getPixList().size(); i++) {
                            Pix item6 = currentBlock.getPixList().get(i);
                            pixProgressMap.put(item6, deepClone);
                        }

                        Progress item7 = deepClone.deepClone();
                        // record add
                        if (item7 != null) {
                            item7.setIsAdd(true);
                            removeHistoryDuplicate(puzzle, item7);
                            puzzle.getHistoryList().add(item7);
                        }
                    }
                }
                // 生命检测
                if (puzzle.isFullButHasError()) {
                    Progress wrongProgress = null;
                    try {
                        // The scan runs from the newest entry, so the most recently added
                        // incomplete block is the one charged and restored.
                        for (int i = puzzle.getProgressList().size() - 1; i >= 0; i--) {
                            Progress p2 = puzzle.getProgressList().get(i);
                            if (p2.getBlock().getPixListSize() != p2.getBlock().getInitPixListSize()) {
                                wrongProgress = p2.deepClone();
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (wrongProgress != null) {
                        int consumed = puzzle.getLivesConsumed()+1;
                        puzzle.setLivesConsumed(puzzle.getLivesConsumed()+1);
                        onLiveConsumed(puzzle);
                        if (consumed > puzzle.getLives()) {
                            puzzle.getAction().resetAll();
                            return true;
                        }
                        restoreProgress(wrongProgress);
                    }
                }
                puzzle.getAction().resetAll();
            } else {
                currentBlock = puzzle.getAction().getCurrentBlock();
                if (currentBlock == null) {
                    return false;
                }
                ArgbColor originRect = puzzle.getAction().getInitRect();
                int originPixCount = puzzle.getAction().getInitPixCount();
                // Same rule as in game mode 1: a multi-cell block released at one cell is reported
                // as unfilled by drag and not placed.
                if (currentBlock.getInitPixListSize() > 1 && currentBlock.getPixList().size() == 1) {
                    // 未延长
                    Progress item3 = new Progress();
                    item3.setBlock(currentBlock);

                    Progress item4 = item3.deepClone();
                    if (item4 != null && originPixCount > 0) {
                        removeHistoryDuplicate(puzzle, item4);
                    }
                    puzzle.getAction().resetAll();
                    onBlocksUnfilledByDrag(puzzle, originPixCount);
                    return true;
                }
                item = new Progress();
                item.setBlock(currentBlock);

                Progress deepClone2 = item.deepClone();

                onBlockFilled(puzzle, false);

                // Here the discard test also needs the block to be a single cell now. Such a block
                // is placed only when the action started from one cell, and is discarded
                // otherwise. A missing screen counts as no pinch.
                boolean allAdded = (deepClone2.getBlock().getInitPixListSize() == 1 && deepClone2.getBlock().getPixListSize() == 1) &&
                        (operation == 2 || (host.screen != null && ((GameScreen) host.screen).gestureHandler.pinchState >= 0));
                if (allAdded) {
                    if (puzzle.getAction().getInitPixCount() == 1) {
                        puzzle.getProgressList().add(deepClone2);
                        for (int i2 = 0; i2 < currentBlock.getPixList().size(); i2++) {
                            Pix item9 = currentBlock.getPixList().get(i2);
                            pixProgressMap.put(item9, deepClone2);
                        }
                    }
                    puzzle.getAction().resetAll();
                    return true;
                }
                // merged is true when the block has the same cell count and rectangle as when the
                // action began; such a block returns to the index saved by revertProgress.
                boolean merged = deepClone2.getBlock().getPixListSize() == originPixCount && deepClone2.getBlock().getRect().equals(originRect);
                if (!merged) {
                    puzzle.getProgressList().add(deepClone2);
                } else {
                    try {
                        puzzle.getProgressList().add(puzzle.getAction().getCurrentIndex(), deepClone2);
                    } catch (Exception e) {
                        puzzle.getProgressList().add(deepClone2);
                    }
                }
                if (!merged && RenderController.AutoFillSettingsHolder.instantFillCheck){
                    boolean fullyMatched = deepClone2.getBlock().getPixListSize() == deepClone2.getBlock().getInitPixListSize();
                    if (fullyMatched) {
                        lastMatchedProgress = deepClone2.deepClone();
                        lastMatchTime = System.currentTimeMillis();
                        hidePixNumber();
                    }
                }
                // Mapping runs after insertion for both new and unchanged blocks.
                for (int i3 = 0; i3 < currentBlock.getPixList().size(); i3++) {
                    Pix item11 = currentBlock.getPixList().get(i3);
                    pixProgressMap.put(item11, deepClone2);
                }
                if (!merged) {
                    Progress item12 = deepClone2.deepClone();
                    // record add
                    if (item12 != null) {
                        item12.setIsAdd(true);
                        removeHistoryDuplicate(puzzle, item12);
                        puzzle.getHistoryList().add(item12);
                    }
                }

                puzzle.getAction().resetAll();
            }
        }
        return true;
    }

    @Override
    public boolean canUndo() {
        if (host.board != null) {
            return host.board.canUndo();
        }
        return false;
    }

    /**
     * -10 marks a colour that has no entry in darkColorMap.
     */
    public long getDarkColor(long color) {
        Long value = darkColorMap.get(color);
        return value == null ? -10 : value;
    }

    @Override
    public void scheduleTick(long delay) {
        if (host.board != null){
            host.board.scheduleTick(delay);
        }
    }

    public long getAnimDuration() {
        try {
            // Duration in ms is 500 * (1 + rate). rate is the camera offset length over 1080,
            // raised to at least half of (1/zoom - 1) and capped at 1, so the result lies in
            // 500..1000. An offset of (648, 864) is 1080 long, giving rate 1 and 1000 ms. No
            // offset at zoom 0.5 gives rate 0.5 and 750 ms. Any exception, such as no GameScreen,
            // gives 500.
            GameGestureListener controller = ((GameScreen) host.screen).gestureHandler;
            float scale = controller.camera.zoom;
            float deltaX = controller.offsetX;
            float deltaY = controller.offsetY;
            float dis = (float) Math.sqrt(deltaY * deltaY + deltaX * deltaX);
            float rate = dis / 1080.0f;
            rate = Math.max(rate, (1 / scale - 1) * 0.5f);
            rate = Math.min(rate, 1.0f);
            return (long) (500 * (1 + rate));
        } catch (Exception e) {
            return 500;
        }
    }

    @Override
    public void animateBlock(Puzzle puzzle, boolean extra) {
        if (host.board != null) {
            host.board.animateBlock(puzzle, extra);
        }
    }

    /**
     * Same -10 result for a missing key as getDarkColor.
     */
    public long getLightColor(long color) {
        Long value = lightColorMap.get(color);
        return value == null ? -10 : value;
    }

    @Override
    public void unloadPuzzle(Puzzle puzzle) {
        if (host.board != null){
            host.board.unloadPuzzle(puzzle);
        }
    }

    public int countWrongProgress() {
        // Counts placed progress that isMatch rejects against the answer at its hint. Any
        // exception during the scan makes the result 0, not a partial count.
        int wrongCount = 0;
        synchronized (Progress.class) {
            try {
                for (int i = 0; i < puzzle.getProgressList().size(); i++) {
                    Progress item2 = puzzle.getProgressList().get(i);
                    boolean isMatch = item2.isMatch(pixBlockMap.get(item2.getBlock().getHintPix()));
                    if (!isMatch) {
                        wrongCount++;
                    }
                }
            } catch (Exception e) {
                return 0;
            }
        }
        return wrongCount;
    }

    @Override
    public void reportSaveFailure(int level, int stage, int reason) {
        if (host.board != null){
            host.board.reportSaveFailure(level, stage, reason);
        }
    }

    public GameController getHost() {
        return host;
    }

    @Override
    public void onZoomedIn(Puzzle puzzle) {
        if (host.board != null){
            host.board.onZoomedIn(puzzle);
        }
    }

    /**
     * Returns the live map itself, so changes made through it affect every collision check in this
     * class.
     */
    public Map<Pix, Progress> getPixProgressMap() {
        return pixProgressMap;
    }

    @Override
    public void onRemainedRemind(Puzzle puzzle) {
        if (host.board != null){
            host.board.onRemainedRemind(puzzle);
        }
    }

    public String describeGuide(int level) {
        // Builds the puzzle id for the level followed by the guide hint as "(x,y)". Without a
        // guide block the hint reads (-1,-1), giving "<id>,(-1,-1)".
        Pix hint = new Pix(-1, -1);
        if (guideInfo.getGuideBlock() != null) {
            hint = guideInfo.getGuideBlock().getHintPix();
        }
        return puzzle.getIdWithMode(level) + "," + "(" + hint.getX() + "," + hint.getY() + ")";
    }

    @Override
    public void showMistakePopup(Vector2 cellStart, Vector2 cellEnd, Vector2 anchor, int mistakeCount, int parentWidth, float halfCell) {
        if (host.board != null){
            host.board.showMistakePopup(cellStart, cellEnd, anchor, mistakeCount, parentWidth, halfCell);
        }
    }

    /**
     * Returns the live array, indexed [x][y].
     */
    public boolean[][] getFilledGrid() {
        return filledGrid;
    }

    @Override
    public void hideGuideBackground() {
        if (host.board != null){
            host.board.hideGuideBackground();
        }
    }

    public Puzzle getPuzzle() {
        return puzzle;
    }

    @Override
    public boolean isStageCompleted(int level, int stage) {
        if (host.board != null){
            return host.board.isStageCompleted(level, stage);
        }
        return false;
    }

    public int getPixHintType(Pix item3) {
        // Classifies a cell the way onPixelPressed does, but without side effects. It returns -1
        // for a free non-hint cell or a block's interior, 0 for a free hint cell, 1 for a corner
        // of the covering block, 2 for its left or right column and 3 for its top or bottom row.
        Progress item2 = pixProgressMap.get(item3);
        if (item2 == null) {
            if (this.filledGrid[item3.getX()][item3.getY()]) {
                return 0;
            }
            return -1;
        }
        Block temp = item2.getBlock();
        ArgbColor rect = temp.getRect();
        int x1 = rect.left;
        int x2 = rect.left + rect.right;
        int y1 = rect.top;
        int y2 = rect.top + rect.bottom;
        Pix[] points = new Pix[]{new Pix(x1, y1), new Pix(x1, y2), new Pix(x2, y1), new Pix(x2, y2)};
        for (int idx = 0; idx < 4; idx++) {
            if (item3.equals(points[idx])) {
                return 1;
            }
        }

        if (item3.getX() == x1 || item3.getX() == x2) {
            return 2;
        }

        if (item3.getY() == y1 || item3.getY() == y2) {
            return 3;
        }

        return -1;
    }

    /**
     * Reached after livesConsumed has been incremented and before the limit test.
     */
    @Override
    public void onLiveConsumed(Puzzle puzzle) {
        if (host.board != null){
            host.board.onLiveConsumed(puzzle);
        }
    }

    public void applyGuide() {
        // Places the guide block as finished progress and records it in history with its error
        // list emptied. It then clears the guide, hides the tutorial layer, empties the
        // occupied-cell list and saves. If the puzzle is complete, host.applyGameMode() is called.
        // Without a guide block nothing happens.
        if (guideInfo.getGuideBlock() == null) {
            return;
        }
        Block guideBlock = guideInfo.getGuideBlock();
        // 引导块直接作为进度填充
        Progress item5 = new Progress();
        item5.setBlock(guideBlock);
        Progress deepClone2 = item5.deepClone();
        for (int i = 0; i < guideBlock.getPixList().size(); i++) {
            Pix item6 = guideBlock.getPixList().get(i);
            pixProgressMap.put(item6, deepClone2);
        }
        puzzle.getProgressList().add(deepClone2);

        Progress fillOnePixProgress = deepClone2.deepClone();
        if (fillOnePixProgress != null) {
            fillOnePixProgress.setIsAdd(true);
            fillOnePixProgress.getErrorBlockList().clear();
            puzzle.getHistoryList().add(fillOnePixProgress);
        }
        guideInfo.setGuideBlock(null);
        ensureContinuousRendering();

        // A missing or different screen type is printed and ignored, so the guide is still
        // applied.
        try {
            GuideActor layer = ((GameScreen) this.host.screen).tutorialLayer;
            if (layer != null) {
                layer.visible = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        guideInfo.getGuideOccupyOnePixList().clear();

        saveStage(host.currentLevel.getLevel(), host.currentLevel.getStage(), puzzle, puzzle.isCompleted(), false, false);

        if (isPuzzleCompleted()) {
            host.applyGameMode();
        }
    }

    @Override
    public void onLongPress(boolean insideCheck) {
        if (host.board != null){
            host.board.onLongPress(insideCheck);
        }
    }

    public boolean isBlockMatched(Progress progress) {
        // A size check runs first, then Block.equals against the answer block at the hint cell.
        if (progress.getBlock().getPixListSize() != progress.getBlock().getInitPixListSize()) {
            return false;
        }
        Pix hint = progress.getBlock().getHintPix();
        Block answer = pixBlockMap.get(hint);
        return progress.getBlock().equals(answer);
    }

    @Override
    public void finishLevel() {
        if (host.board != null){
            host.board.finishLevel();
        }
    }

    public final boolean isDifferentBlock(Block userBlock, Block answerBlock) {
        return !userBlock.equals(answerBlock);
    }

    @Override
    public void showPixNumber(int pixNum, float pixViewHeight, float colOffsetOfPixView, int positionX, int positionY) {
        if (host.board != null){
            host.board.showPixNumber(pixNum, pixViewHeight, colOffsetOfPixView, positionX, positionY);
        }
    }

    public boolean isPuzzleCompleted() {
        return puzzle.isCompleted();
    }

    /**
     * Both commits and addBlockProgress call this before the new progress joins the list; only the
     * empty-mode commit passes true.
     */
    @Override
    public void onBlockFilled(Puzzle puzzle, boolean autoFill) {
        if (host.board != null){
            host.board.onBlockFilled(puzzle, autoFill);
        }
    }

    public boolean isFullBlock(Progress item) {
        return item.getBlock().getPixList().size() == item.getBlock().getInitPixListSize();
    }

    /**
     * commitAction calls this with the action's starting cell count when a multi-cell block is
     * released without growing.
     */
    @Override
    public void onBlocksUnfilledByDrag(Puzzle puzzle, int count) {
        if (host.board != null){
            host.board.onBlocksUnfilledByDrag(puzzle, count);
        }
    }

    public final boolean isOutOfRangeX(Pix pix, Block currentBlock) {
        // The reach from the hint counts the hint itself. With the hint at x=4 and a full size of
        // 3, x=6 gives 3 and stays in range, while x=7 gives 4 and is out.
        int offset = Math.abs(pix.getX() - currentBlock.getHintPix().getX()) + 1;
        return offset > currentBlock.getInitPixListSize();
    }

    @Override
    public void markFirstGamePlayed() {
        if (host.board != null){
            host.board.markFirstGamePlayed();
        }
    }

    public final boolean isOutOfRangeY(Pix pix, Block currentBlock) {
        // Row version of isOutOfRangeX, with the same full-size limit.
        int offset = Math.abs(pix.getY() - currentBlock.getHintPix().getY()) + 1;
        return offset > currentBlock.getInitPixListSize();
    }

    @Override
    public void showLoading(Puzzle puzzle) {
        if (host.board != null){
            host.board.showLoading(puzzle);
        }
    }

    public boolean isLocked() {
        return lockedFlag;
    }

    @Override
    public void hidePopups(Puzzle puzzle) {
        if (host.board != null){
            host.board.hidePopups(puzzle);
        }
    }

    public boolean isNearlyFinished() {
        // Scans the grid only when at most two answer blocks remain unplaced by count, such as 38
        // progress entries against 40 answers. It returns true when 1 to 5 cells have no progress.
        // A full board gives false, and so does a board with more entries missing, because it is
        // not scanned.
        List<Pix> remainUnsolved = new ArrayList<>();
        if (puzzle.getProgressList().size() >= puzzle.getResolveBlockList().size() - 2) {
            for (int x = 0; x < puzzle.getWidth(); x++) {
                for (int y = 0; y < puzzle.getHeight(); y++) {
                    Pix temp2 = new Pix(x, y);
                    Progress temp = pixProgressMap.get(temp2);
                    if (temp == null) {
                        remainUnsolved.add(temp2);
                    }
                }
            }
        }
        return remainUnsolved.size() > 0 && remainUnsolved.size() <= 5;
    }

    /**
     * Unlike the other callbacks, this one does not forward to the host board.
     */
    @Override
    public void onZoomStarted() {
    }

    public void maybeStopRendering() {
        // Continuous rendering stays on while a guide block is shown, the puzzle is nearly
        // finished, a match or selection is pending, or pending blocks remain. Otherwise it is
        // switched off and scheduleTick(100) is forwarded to the host board.
        if (this.guideInfo != null && this.guideInfo.getGuideBlock() != null) {
            return;
        }
        if (this.puzzle != null && isNearlyFinished()) {
            return;
        }
        if (this.lastMatchedProgress != null || this.selectedProgress != null) {
            return;
        }
        if (this.pendingBlocks != null && this.pendingBlocks.size() > 0) {
            return;
        }
        Gdx.graphics.setContinuousRendering(false);
        scheduleTick(100L);
    }

    @Override
    public void onZoomedOut(Puzzle puzzle) {
        if (host.board != null){
            host.board.onZoomedOut(puzzle);
        }
    }

    public void scheduleHintRemoval(Pix cell) {
        // HintRemover is posted with Gdx.app.postRunnable, so it runs later on the render thread.
        // Nothing is posted when there are no pending blocks.
        if (this.pendingBlocks == null || this.pendingBlocks.isEmpty()) {
            return;
        }

        Gdx.app.postRunnable(new HintRemover(this, cell));
    }

    @Override
    public void resumeGame() {
        if (host.board != null){
            host.board.resumeGame();
        }
    }

    public void ensureContinuousRendering() {
        // requestRendering wakes the loop at once after the switch. When rendering is already
        // continuous, nothing is done.
        if (!Gdx.graphics.isContinuousRendering()) {
            Gdx.graphics.setContinuousRendering(true);
            Gdx.graphics.requestRendering();
        }
    }

    @Override
    public void setPreviewHidden(boolean hidden) {
        if (host.board != null){
            host.board.setPreviewHidden(hidden);
        }
    }

    /**
     * 设置当前显示的提示方块
     *
     * @param guideBlock       要提示的方块对象
     * @param guideOccupyCells 该提示块占用的单个方块位置列表
     */
    public void setGuide(Block guideBlock, List<Pix> guideOccupyCells) {
        // Guide mode is only switched on here, never off, and rendering is always forced. The
        // occupied-cell list is replaced by guideOccupyCells. It is emptied again if it contains
        // the hint cell of the answer block that owns its first cell.
        guideInfo.setGuideTime(System.currentTimeMillis());
        guideInfo.setGuideBlock(guideBlock);
        if (guideBlock != null) {
            guideActive = true; // 激活引导模式
        }
        guideInfo.setAutoFill(false);
        guideInfo.getGuideOccupyOnePixList().clear();

        guideInfo.getGuideOccupyOnePixList().addAll(guideOccupyCells);
        if (!guideInfo.getGuideOccupyOnePixList().isEmpty()) {
            Pix temp3 = guideInfo.getGuideOccupyOnePixList().get(0);
            Block block3 = pixBlockMap.get(temp3);

            if (guideInfo.getGuideOccupyOnePixList().contains(block3.getHintPix())) {
                guideInfo.getGuideOccupyOnePixList().clear();
            }
        }
        if (!Gdx.graphics.isContinuousRendering()) {
            Gdx.graphics.setContinuousRendering(true);
        }
        Gdx.graphics.requestRendering();
    }

    @Override
    public void onUnfillDoubleClick(Puzzle puzzle) {
        if (host.board != null){
            host.board.onUnfillDoubleClick(puzzle);
        }
    }

    // 复制提示信息
    public final void copyHintInfo(Block emptyBlock, Pix pixelPos) {
        // Makes pixelPos the empty block's hint and copies the full size and colour of the answer
        // block that owns that cell. The empty-mode commit later reads that full size.
        emptyBlock.setHintPix(pixelPos);
        Block tempBlock = pixBlockMap.get(pixelPos);
        emptyBlock.setInitPixListSize(tempBlock.getInitPixListSize());
        emptyBlock.setColor(tempBlock.getColor());
    }

    @Override
    public void showHintPopup(Vector2 cellStart, Vector2 cellEnd, Vector2 anchor, String text, int parentWidth, float halfCell) {
        if (host.board != null){
            host.board.showHintPopup(cellStart, cellEnd, anchor, text, parentWidth, halfCell);
        }
    }

    public void setGuideActive(boolean active) {
        // Turning guide mode off leaves rendering as it is; only turning it on forces continuous
        // rendering.
        this.guideActive = active;
        if (this.guideActive) {
            ensureContinuousRendering();
        }
    }

    public static long scaleColorComponent(long input) {
        // Doubles the input and returns 255 when the result reaches 4294967295, and 4294967295
        // otherwise. An input of 10 doubles to 20 and yields 4294967295, while 2147483648 doubles
        // to 4294967296 and yields 255.
        long shifted = input * 2;
        if (shifted >= 4294967295L) {
            return 255L;
        }
        return 4294967295L;
    }
}
