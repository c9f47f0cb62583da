/*
 * Holds a block, an x and y offset and a text for a hint, and picks the side the hint enters from.
 * getHintDirectionFrom compares rect.right with rect.bottom to choose a horizontal or vertical
 * direction. It then compares the block's hint cell with one edge of that rect.
 */
package com.minovex.game.mobile.bean;

import app.color.ArgbColor;

public class HintTranslationInfo {
    public Block block;
    public float translateX = 0;
    public float translateY = 0;
    public String content;

    /**
     * The four direction codes run from 1 to 4 and are returned by getHintDirectionFrom.
     */
    public static final int FROM_LEFT = 1;
    public static final int FROM_RIGHT = 2;
    public static final int FROM_TOP = 3;
    public static final int FROM_BOTTOM = 4;

    /**
     * A null block gives FROM_LEFT. When rect.right >= rect.bottom, a hint x equal to rect.left +
     * rect.right gives FROM_RIGHT, e.g. left 2, right 3 and hint x 5; any other x gives FROM_LEFT.
     * Otherwise a hint y equal to rect.top gives FROM_BOTTOM, and any other y gives FROM_TOP.
     */
    public static int getHintDirectionFrom(Block block) {
        if (block == null) return FROM_LEFT;
        ArgbColor rect = block.getRect();
        //wide block: hint comes from the left or right
        if (rect.right >= rect.bottom) {
            final int hintPixX = block.getHintPix().getX();
            final int leftPixX = rect.left + rect.right;
            if (hintPixX == leftPixX) {
                return FROM_RIGHT;
            }

            return FROM_LEFT;
        }
        else { //tall block: hint comes from the top or bottom

            final int hintPixY = block.getHintPix().getY();
            final int topPixY = rect.top;
            if (hintPixY == topPixY) {
                return FROM_BOTTOM;
            }

            return FROM_TOP;
        }
    }
}
