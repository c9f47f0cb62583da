/*
 * Holds the state of the guide: the guide block, the pixels it occupies, whether it is animating,
 * its time and whether it auto-fills. Setting a guide block also switches libGDX to continuous
 * rendering so the guide can animate.
 */
package com.minovex.game.mobile.bean;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.List;

public class GuideInfo {
    private List<Pix> guideOccupyOnePixList = new ArrayList<>();
    private Block guideBlock;
    private boolean isAnimating = false;
    private long guideTime;
    private boolean isAutoFill = false;

    /**
     * Starts at 1 and is changed only through setFromDirection.
     */
    private int fromDirection = 1;

    public List<Pix> getGuideOccupyOnePixList() {
        return guideOccupyOnePixList;
    }

    public void setGuideOccupyOnePixList(List<Pix> guideOccupyOnePixList) {
        this.guideOccupyOnePixList = guideOccupyOnePixList;
    }

    public Block getGuideBlock() {
        return guideBlock;
    }

    /**
     * A non-null block sets animating and turns on continuous rendering with an immediate render
     * request. Null only clears animating and leaves the rendering mode as it is.
     */
    public void setGuideBlock(Block guideBlock) {
        this.guideBlock = guideBlock;
        if (guideBlock != null) {
            isAnimating = true;
            Gdx.graphics.setContinuousRendering(true);
            Gdx.graphics.requestRendering();
        } else {
            isAnimating = false;
        }

    }

    public boolean isAnimating() {
        return isAnimating;
    }

    public void setAnimating(boolean animating) {
        isAnimating = animating;
    }

    public void setGuideTime(long guideTime) {
        this.guideTime = guideTime;
    }

    public long getGuideTime() {
        return guideTime;
    }

    public void setAutoFill(boolean v) {
        isAutoFill = v;
    }

    public boolean isAutoFill() {
        return isAutoFill;
    }

    public void setFromDirection(int fromDirection) {
        this.fromDirection = fromDirection;
    }

    public int getFromDirection() {
        return fromDirection;
    }
}
