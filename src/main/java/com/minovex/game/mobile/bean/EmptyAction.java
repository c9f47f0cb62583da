/*
 * Drag state for a touch that starts on an empty cell. setCurrentBlock wraps the touched pixel in
 * a new one-pixel block marked with the empty hint. getStartBlockInfo maps startPoint back to the
 * rect of the cell it falls in.
 */
package com.minovex.game.mobile.bean;

import com.badlogic.gdx.math.Vector2;

import app.color.ArgbColor;
import app.color.BoardLayout;
import app.game2.GameBoard;

import java.io.Serializable;

public class EmptyAction implements Serializable {
    //拖动的块
    private Block currentBlock;
    //拖动的块原来的四边坐标
    private ArgbColor blockRect;

    private int currentIndex;

    //拖动的块原来的像素数
    private int initPixCount = 0;

    //坐标
    public Vector2 touchPoint;
    public Vector2 startPoint;

    public int getInitPixCount() {
        return initPixCount;
    }

    public ArgbColor getInitRect() {
        return blockRect;
    }

    public Block getCurrentBlock() {
        return currentBlock;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }


    /**
     * A single pixel gives a bounding rect with width and height 0, with left and top equal to
     * that pixel.
     */
    public void setCurrentBlock(Pix touchPixPoint, BoardLayout layout, GameBoard gameBoard) {
        currentBlock = new Block();
        currentBlock.getPixList().add(touchPixPoint);
        currentBlock.setEmptyHint();
        blockRect = currentBlock.getRect();
    }


    public void resetAll() {
        currentBlock = null;
        initPixCount = 0;
    }
    /**
     * startPoint must be set first; it is turned into a cell through layout.toCell and then into
     * that cell's rect.
     */
    public BoardLayout.CellRect getStartBlockInfo(BoardLayout layout) {
        BoardLayout.CellHit pixHitPoint = layout.toCell(startPoint.x, startPoint.y);
        Pix startPix = new Pix(pixHitPoint);
        BoardLayout.CellRect startRect = layout.pixRectOf(startPix);
        return startRect;
    }

}
