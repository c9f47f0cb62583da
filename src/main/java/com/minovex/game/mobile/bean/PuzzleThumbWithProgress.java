/*
 * Extends the no-animation thumbnail with a list of ThumbProgressNoAnimation entries, starting
 * empty and replaceable through the setter.
 */
package com.minovex.game.mobile.bean;

import java.util.ArrayList;
import java.util.List;

public class PuzzleThumbWithProgress extends PuzzleThumbNoAnimation {
    private List<ThumbProgressNoAnimation> progressList = new ArrayList<>();

    public List<ThumbProgressNoAnimation> getProgressList() {
        return progressList;
    }

    public void setProgressList(List<ThumbProgressNoAnimation> progressList) {
        this.progressList = progressList;
    }
}
