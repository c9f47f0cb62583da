package com.minovex.game.mobile.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The blocks of one tutorial step (newbie/validstepN, newbie/preprogress), read with libGDX Json
 * from {"progressList":[...]}.
 */
public class NewbieProgressList {
    private List<Progress> progressList = new ArrayList<>();

    public List<Progress> getProgressList() {
        return progressList;
    }

    public void setProgressList(List<Progress> progressList) {
        this.progressList = progressList;
    }
}
