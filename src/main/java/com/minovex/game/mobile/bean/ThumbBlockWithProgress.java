/*
 * Holds one block of pixels that share a color, and works out the box that bounds those pixels.
 * getRect walks the whole pixList once and packs the smallest and largest x and y values into an
 * ArgbColor as left, top, width and height.
 */
package com.minovex.game.mobile.bean;

import app.color.ArgbColor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ThumbBlockWithProgress implements Serializable {

    private long color;
    /**
     * Starts as an empty list, but setPixList may replace it with any list, including null.
     */
    private List<Pix> pixList = new ArrayList<>();

    public long getColor() {
        return color;
    }

    public List<Pix> getPixList() {
        return pixList;
    }

    /**
     * Returns 0 for a null list. getRect does not make this check.
     */
    public int getPixListSize() {
        return pixList == null ? 0 : pixList.size();
    }

    public void setColor(long color) {
        this.color = color;
    }

    public void setPixList(List<Pix> pixList) {
        this.pixList = pixList;
    }

    /**
     * 根据 pixList 获取 ArgbColor 矩形位置及宽高
     */
    public ArgbColor getRect() {
        // For pixels at (2,7) and (5,4), this gives left 2, top 4, width 5-2=3 and height 7-4=3. A
        // single pixel at (3,5) gives (3,5,0,0), because the width and height are differences and
        // not counts. A negative minimum is raised to 0 before the width and height are worked
        // out.
        int maxRight = 0;
        int minLeft = Integer.MAX_VALUE;
        int maxBottom = 0;
        int minTop = Integer.MAX_VALUE;
        for (int i = 0; i < pixList.size(); i++) {
            Pix pix = pixList.get(i);
            int right = pix.getX();
            maxRight = Math.max(maxRight, right);
            minLeft = Math.min(minLeft, right);
            int bottom = pix.getY();
            maxBottom = Math.max(maxBottom, bottom);
            minTop = Math.min(minTop, bottom);
        }
        if (minLeft < 0) {
            minLeft = 0;
        }

        if (minTop < 0) {
            minTop = 0;
        }

        int w = maxRight - minLeft;
        int h = maxBottom - minTop;
        return new ArgbColor(minLeft, minTop, w, h);
    }
}
