/*
 * Serializable thumbnail block: a list of cells and a short colour index, with a bounding box
 * worked out from the cells.
 */
package com.minovex.game.mobile.bean;

import app.color.ArgbColor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ThumbBlockNoAnimation implements Serializable {
    private List<Pix> pixList = new ArrayList<>();
    //对应色卡的位置
    private short colorIndex;

    public int getColorIndex() {
        return colorIndex;
    }

    public List<Pix> getPixList() {
        return pixList;
    }

    public int getPixListSize() {
        return pixList == null ? 0 : pixList.size();
    }

    /**
     * Tracks min and max x and y over all cells; top holds the largest y and bottom the smallest.
     * Returns ArgbColor(minX, minY, maxX-minX, maxY-minY), e.g. cells (2,1) and (4,3) give
     * (2,1,2,2). With no cells, left and bottom stay at Integer.MAX_VALUE.
     */
    public ArgbColor getRect() {
        int left = Integer.MAX_VALUE;
        int top = 0;
        int bottom = Integer.MAX_VALUE;
        int right = 0;
        int w ;
        int h;

        for (int i = 0; i < pixList.size(); i++) {
            Pix pix = pixList.get(i);
            right = Math.max(right, pix.getX());
            left = Math.min(left, pix.getX());
            top = Math.max(top, pix.getY());
            bottom = Math.min(bottom, pix.getY());
        }
        // Negative minimums are clamped to 0 before width and height are taken.
        if(left < 0) left = 0;
        if(bottom < 0) bottom = 0;
        w = right - left;
        h = top - bottom;

        return new ArgbColor(left, bottom, w, h);
    }

    public void setColorIndex(short colorIndex) {
        this.colorIndex = colorIndex;
    }

    public void setPixList(List<Pix> pixList) {
        this.pixList = pixList;
    }
}
