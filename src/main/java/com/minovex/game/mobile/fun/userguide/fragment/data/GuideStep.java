package com.minovex.game.mobile.fun.userguide.fragment.data;

import com.minovex.game.mobile.bean.Pix;

import java.util.List;

/**
 * One drag the user must perform. Paths of one or two cells are drawn; other sizes get no outline
 * and cannot be completed.
 */
public class GuideStep {
    public List<Pix> path;
    public int stepType; // 1: each path cell is filled, otherwise the rectangle spanned by the path
    /**
     * colorIndex, hintNumPix and hintNum come from the first block holding path[0]. They stay at
     * their defaults if no block holds it.
     */
    public int colorIndex;
    public Pix hintNumPix;
    public int hintNum;
    /**
     * Degrees in the range [-90, 90], plus the cell distance between the two path ends. Both are 0
     * for a one-cell path.
     */
    public float angle;
    public float guideWidth;
}
