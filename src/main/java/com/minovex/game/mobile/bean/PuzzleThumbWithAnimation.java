/*
 * Adds a list of last fill indexes to PuzzleThumb; convertPuzzleToPuzzleThumb fills it from
 * Puzzle.getLastFillIndexList.
 */
package com.minovex.game.mobile.bean;

import java.util.ArrayList;
import java.util.List;

public class PuzzleThumbWithAnimation extends PuzzleThumb{
    private List<Integer> lastFillIndexList = new ArrayList<>();

    public List<Integer> getLastFillIndexList() {
        return lastFillIndexList;
    }

    public void setLastFillIndexList(List<Integer> lastFillIndexList) {
        this.lastFillIndexList = lastFillIndexList;
    }
}
