/*
 * Reduced view of a puzzle for drawing a thumbnail: the board width and height, the solution
 * blocks and the colour list.
 */
package com.minovex.game.mobile.bean;

import java.util.ArrayList;
import java.util.List;

public class PuzzleThumb {

    private int width;
    private int height;
    private List<Block> resolveBlockList = new ArrayList<>();
    private List<Long> colors = new ArrayList<>();

    /**
     * Returns null for null input. Otherwise it builds a PuzzleThumbWithAnimation that also
     * carries lastFillIndexList. The lists are the puzzle's own objects, assigned rather than
     * copied, so later changes to them show in the thumbnail.
     */
    public static PuzzleThumb convertPuzzleToPuzzleThumb(Puzzle puzzle) {
        if (puzzle == null) return null;
        PuzzleThumbWithAnimation thumb = new PuzzleThumbWithAnimation();
        //仅持有缩略图所需的参数
        thumb.setResolveBlockList(puzzle.getResolveBlockList());
        thumb.setColors(puzzle.getColors());
        thumb.setHeight(puzzle.getHeight());
        thumb.setWidth(puzzle.getWidth());
        thumb.setLastFillIndexList(puzzle.getLastFillIndexList());
        return thumb;
    }

    public List<Long> getColors() {
        return colors;
    }

    public int getHeight() {
        return height;
    }

    public List<Block> getResolveBlockList() {
        return resolveBlockList;
    }

    public int getWidth() {
        return width;
    }

    public void setColors(List<Long> colors) {
        this.colors = colors;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setResolveBlockList(List<Block> resolveBlockList) {
        this.resolveBlockList = resolveBlockList;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
