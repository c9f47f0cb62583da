/*
 * Wraps a mutable list of progress steps, starting empty.
 */
package com.minovex.game.mobile.bean;

import java.util.ArrayList;
import java.util.List;

public class PuzzleHistoryList {
    public List<Progress> historyList = new ArrayList<>();

}
