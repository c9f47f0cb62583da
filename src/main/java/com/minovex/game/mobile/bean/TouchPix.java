/*
 * Holds the data for one touch on the board: the cell that was hit, its pixel, a distance and the
 * touch coordinates.
 */
package com.minovex.game.mobile.bean;

import app.color.BoardLayout;

public class TouchPix {
    public BoardLayout.CellHit cellInfo;
    public Pix pix;
    public float distance;
    /**
     * Starts at -1 until a touch type is assigned.
     */
    public int touchDownType = -1;

    public float touchX, touchY;

    public TouchPix() {
    }

    public TouchPix(BoardLayout.CellHit cellInfo, Pix pix) {
        this.cellInfo = cellInfo;
        this.pix = pix;
        this.touchX = touchX;
        this.touchY = touchY;
    }

}
