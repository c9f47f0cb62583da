/*
 * Full state of one puzzle: the solution blocks, board size, colour lists, the player's progress
 * and undo history, counters for lives, hints and error checks, and per-level action statistics.
 * isCompleted, isFullButHasError and getFilledBlockCount add up the pix counts of the progress
 * blocks and compare them with the solution or with width*height. updateFillProgressList and
 * removeCheckedRightProgressFromHistory look up each progress in a map by its block's hint cell,
 * so they depend on Pix equality. reset restores the starting counters but keeps the solution and
 * colours.
 */
package com.minovex.game.mobile.bean;

import app.game2.GameBoard;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Puzzle {
    private List<Block> resolveBlockList = new ArrayList<>();
    private int width;
    private int height;
    private String name;
    private int difficulty;
    private long id;
    // 记录关卡进度
    private List<Progress> progressList = new ArrayList<>();
    // progress每个block对应的色卡id合集
    private List<Integer> lastFillIndexList = new ArrayList<>();
    private Action action = new Action();
    private EmptyAction emptyAction = new EmptyAction();
    private List<Progress> historyList = new ArrayList<>();
    // 色卡合集
    private List<Long> colors = new ArrayList<>();
    private List<Long> numcolors = new ArrayList<>();

    private boolean autoFill = false;
    /**
     * Lives, error checks and hints all start at 3; reset sets lives and hint back to 3 but leaves
     * errorCheckHints untouched.
     */
    private int lives = 3;
    private int errorCheckHints = 3;
    private int hint = 3;
    //本关卡已用掉几条命
    private int livesConsumed = 0;
    //本关卡已用掉几个错填检测
    private int errorHintsConsumed = 0;
    /**
     * Cached sum of pix counts across progressList; 0 also means "not computed", see
     * getFilledBlockCount.
     */
    private int filledBlockCount = 0;

    private PuzzleActionData puzzleActionData = new PuzzleActionData();

    public Action getAction() {
        return action;
    }

    public List<Long> getColors() {
        return colors;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public EmptyAction getEmptyAction() {
        return emptyAction;
    }

    public int getErrorCheckHints() {
        return errorCheckHints;
    }

    public int getErrorHintsConsumed() {
        return errorHintsConsumed;
    }

    /**
     * With useCache set, the cached value is returned when there is no progress or the cache is
     * non-zero. Otherwise the sum is recounted. Since 0 means unset, blocks that hold no pix are
     * recounted on every call. An exception mid-count leaves the partial sum cached and returns
     * it.
     */
    public int getFilledBlockCount(boolean useCache) {
        if(useCache && (progressList == null || progressList.isEmpty() || filledBlockCount != 0)){
            return filledBlockCount;
        }

        try {
            filledBlockCount = 0;
            for (int i = 0; i < progressList.size(); i++) {
                filledBlockCount += progressList.get(i).getBlock().getPixListSize();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        return filledBlockCount;
    }

    public int getHeight() {
        return height;
    }

    public int getHint() {
        return hint;
    }

    public List<Progress> getHistoryList() {
        return historyList;
    }

    public long getId() {
        return id;
    }

    /**
     * Builds "<id>_<difficulty-1>"; e.g. id 42 with difficulty 2 gives "42_1".
     */
    public String getIdWithMode(int difficulty) {
        int mode = difficulty - 1;

        return getId() + "_" + mode;
    }

    public Pix getLastEditPix() {
        int size = historyList.size();
        if (size == 0) {
            // 可能命令已经被清空。
            return new Pix(-1, -1);
        }
        return historyList.get(size - 1).getBlock().getHintPix();
    }

    public List<Integer> getLastFillIndexList() {
        return lastFillIndexList;
    }

    /**
     * E.g. id 42, difficulty 1 and last cell (3,5) give "42_0,(3,5)".
     */
    public String getLastStepInfo(int difficulty) {
        Pix lastEditPix = getLastEditPix();
        return getIdWithMode(difficulty) + ",(" + lastEditPix.getX() + "," + lastEditPix.getY() + ")";
    }

    public int getLives() {
        return lives;
    }

    public int getLivesConsumed() {
        return livesConsumed;
    }

    public String getMoveInfo(int x,int y) {
        return getId()+",("+x+","+y+")";
    }

    public String getName() {
        return name;
    }

    /**
     * getNumColors and getNumcolors return the same list, and the two matching setters both assign
     * it.
     */
    public List<Long> getNumColors() {
        return numcolors;
    }

    public List<Long> getNumcolors() {
        return numcolors;
    }

    public List<Progress> getProgressList() {
        return progressList;
    }

    public PuzzleActionData getPuzzleActionData() {
        return puzzleActionData;
    }

    public List<Block> getResolveBlockList() {
        return resolveBlockList;
    }

    public int getWidth() {
        return width;
    }

    public boolean hasProgeress() {
        return progressList != null && !progressList.isEmpty() && progressList.size() > 0;
    }

    public boolean isAutoFill() {
        return autoFill;
    }

    /**
     * Empty progress, or fewer progress entries than solution blocks, is never complete. With more
     * entries than solution blocks, at least width*height - 5 filled cells counts as complete,
     * e.g. 95 on a 10x10 board. Below that it falls through to the per-block test. That test needs
     * every block to hold exactly its initial pix count, and any exception means not complete.
     */
    public boolean isCompleted() {
        if (progressList.isEmpty()) {
            return false;
        }

        //当错填时候，resolveBlockList与progressList的总size可能不一致，填满更按像素来判断
        if(progressList.size() < resolveBlockList.size()){
            return false;
        }

        // 处理错填，像素提前满足问题
        if(progressList.size() > resolveBlockList.size()) {
            int filledCount = 0;
            for (int i = 0; i < progressList.size(); i++) {
                filledCount += progressList.get(i).getBlock().getPixListSize();
            }

            if (filledCount >= this.width * this.height - 5) {
                return true;
            }
        }

        for (int i = 0; i < progressList.size(); i++) {
            try{
                Progress progress = progressList.get(i);
                Block block = progress.getBlock();
                if(block.getPixListSize() != block.getInitPixListSize()){
                    return false;
                }
            }catch (Exception e){
                return false;
            }
        }

        return true;
    }

    /**
     * True only with at least as many progress entries as solution blocks and a pix total of
     * exactly width*height; no block is compared with the solution here.
     */
    public boolean isFullButHasError() {
        if(progressList != null && progressList.size() >= resolveBlockList.size()){
            int filledCount = 0;
            for (int i = 0; i < progressList.size(); i++) {
                filledCount += progressList.get(i).getBlock().getPixListSize();
            }

            if(filledCount == width * height){
                return true;
            }
        }

        return false;
    }

    //把check后正确的progress从history中删除
    public void removeCheckedRightProgressFromHistory(GameBoard gameBoard) {
        // Drops history entries whose progress in gameBoard.pixProgressMap, found by hint cell, is
        // right after check. Removal waits until after the loop so the list is not changed while
        // it is iterated. An exception such as a missing map entry stops the scan, but entries
        // already collected are still removed.
        ArrayList<Progress> needRemove = new ArrayList<>();
        try {
            for (Progress p: historyList) {
                boolean isChecked = gameBoard.pixProgressMap.get(p.getBlock().getHintPix()).isRightAfterCheck();
                if(isChecked) {
                    needRemove.add(p);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        historyList.removeAll(needRemove);
    }

    /**
     * errorHintsConsumed returns to 0. filledBlockCount, errorCheckHints and lastFillIndexList
     * keep their values.
     */
    public void reset() {
        setAutoFill(false);
        this.getPuzzleActionData().reset();
        progressList.clear();
        historyList.clear();
        puzzleActionData.reset();
        setLivesConsumed(0);
        setLives(3);
        setErrorHintsConsumed(0);
        setHint(3);
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public void setAutoFill(boolean autoFill) {
        this.autoFill = autoFill;
    }

    public void setColors(List<Long> colors) {
        this.colors = colors;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public void setErrorHintsConsumed(int errorHintsConsumed) {
        this.errorHintsConsumed = errorHintsConsumed;
    }

    public void setFilledBlockCount(int filledBlockCount) {
        this.filledBlockCount = filledBlockCount;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setHint(int hint) {
        this.hint = hint;
    }

    public void setHistoryList(List<Progress> historyList) {
        this.historyList = historyList;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLives(int lives) {
        this.lives = lives;
    }

    public void setLivesConsumed(int livesConsumed) {
        this.livesConsumed = livesConsumed;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumColors(List<Long> numcolors) {
        this.numcolors = numcolors;
    }

    public void setNumcolors(List<Long> numcolors) {
        this.numcolors = numcolors;
    }

    public void setProgressList(List<Progress> progressList) {
        this.progressList = progressList;
    }

    public void setPuzzleActionData(PuzzleActionData puzzleActionData) {
        this.puzzleActionData = puzzleActionData;
    }

    public void setResolveBlockList(List<Block> resolveBlockList) {
        this.resolveBlockList = resolveBlockList;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Rebuilds lastFillIndexList with one map value per progress, in progressList order; a missing
     * hint cell adds null. The lock on Progress.class only excludes code that locks the same
     * class. Exceptions are swallowed and can leave the list partly filled.
     */
    public void updateFillProgressList(Map<Pix, Integer> pixProgressMap){
        try {
            lastFillIndexList.clear();
            synchronized (Progress.class) {
                for (Progress progress : progressList) {
                    lastFillIndexList.add(pixProgressMap.get(progress.getBlock().getHintPix()));
                }
            }
        }catch (Exception e){
        }
    }
}
