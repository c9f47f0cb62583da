/*
 * Thumbnail data made of ThumbBlockNoAnimation blocks instead of Block, with width, height and a
 * colour list. It has no link to Puzzle and serves as the base of PuzzleThumbWithProgress. Both
 * lists start empty and can be replaced through their setters.
 */
package com.minovex.game.mobile.bean;

import java.util.ArrayList;
import java.util.List;

public class PuzzleThumbNoAnimation {
    private int width;
    private int height;
    private List<ThumbBlockNoAnimation> resolveBlockList = new ArrayList<>();
    private List<Long> colors = new ArrayList<>();

    public List<Long> getColors() {
        return colors;
    }

    public int getHeight() {
        return height;
    }

    public List<ThumbBlockNoAnimation> getResolveBlockList() {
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

    public void setResolveBlockList(List<ThumbBlockNoAnimation> resolveBlockList) {
        this.resolveBlockList = resolveBlockList;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
