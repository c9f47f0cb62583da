/*
 * Holds the state of one drag of a block on the game board. That state covers the dragged block,
 * its bounding rect and pixel count at pick-up, which edges the touch began on, and the collision
 * flags. It also keeps the offsets from the touch start to the touched cell. setCurrentBlock
 * starts a drag: it records the rect, marks the touched edges and, when given a layout, computes
 * the offsets and runs calcNextCollide. calcNextCollide checks the strip of cells just outside
 * each side of the block's rect against the board's progress map and filled grid. Each side
 * collide setter latches the shared isCollide flag, and only resetCollide or resetAll clears it.
 */
package com.minovex.game.mobile.bean;

import com.badlogic.gdx.math.Vector2;

import app.color.ArgbColor;
import app.color.BoardLayout;
import app.game2.GameBoard;

import java.io.Serializable;

public class Action implements Serializable {
    //拖动的块
    private Block currentBlock;
    //拖动的块原来的四边坐标
    private ArgbColor initRect;

    private int currentIndex;

    /**
     * Becomes true as soon as any side setter receives true, and stays true if that side is later
     * set back to false.
     */
    private boolean isCollide = false;
    private boolean isCollideTop = false;
    private boolean isCollideBottom = false;
    private boolean isCollideLeft = false;
    private boolean isCollideRight = false;

    /**
     * Rewritten in full by each call to calcNextCollide.
     */
    public boolean isCollideUpNext = false;
    public boolean isCollideDownNext = false;
    public boolean isCollideRightNext = false;
    public boolean isCollideLeftNext = false;

    //拖动的块原来的像素数
    private int initPixCount = 0;
    /**
     * Set in setCurrentBlock from which edge of the block's rect the touched pixel lies on;
     * cleared at the start of every call.
     */
    public boolean canMoveLeft = false;
    public boolean canMoveRight = false;
    public boolean canMoveTop = false;
    public boolean canMoveBottom = false;
    /**
     * Updated only when setCurrentBlock gets a non-null layout; otherwise they keep their earlier
     * values.
     */
    public float rightOffset = 0;
    public float leftOffset = 0;
    public float upOffset = 0;
    public float downOffset = 0;

    //坐标
    public Vector2 touchPoint;
    public Vector2 startPoint;

    public int getInitPixCount() {
        return initPixCount;
    }

    public void setInitPixCount(int initPixCount) {
        this.initPixCount = initPixCount;
    }

    public ArgbColor getInitRect() {
        return initRect;
    }

    public boolean isCollide() {
        return isCollide;
    }

    private void setCollide(boolean collide) {
        isCollide = collide;
    }

    public boolean isCollideTop() {
        return isCollideTop;
    }

    public boolean isCollideBottom() {
        return isCollideBottom;
    }

    public boolean isCollideLeft() {
        return isCollideLeft;
    }

    public boolean isCollideRight() {
        return isCollideRight;
    }

    /**
     * Setting a side to true also sets isCollide. Setting it to false leaves isCollide unchanged,
     * and the same holds for the other three side setters.
     */
    public void setCollideTop(boolean collideTop) {
        isCollideTop = collideTop;
        if (isCollideTop) {
            isCollide = true;
        }
    }

    public void setCollideBottom(boolean collideBottom) {
        isCollideBottom = collideBottom;
        if (isCollideBottom) {
            isCollide = true;
        }
    }

    public void setCollideLeft(boolean collideLeft) {
        isCollideLeft = collideLeft;
        if (isCollideLeft) {
            isCollide = true;
        }
    }

    public void setCollideRight(boolean collideRight) {
        isCollideRight = collideRight;
        if (isCollideRight) {
            isCollide = true;
        }
    }

    public Block getCurrentBlock() {
        return currentBlock;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /**
     * touchPixPoint is read whenever the block or the layout is non-null, so it must be non-null
     * in those cases.
     */
    public void setCurrentBlock(Block currentBlock, boolean reset, Pix touchPixPoint, BoardLayout layout, GameBoard gameBoard) {
        this.currentBlock = currentBlock;
        canMoveBottom = false;
        canMoveLeft = false;
        canMoveRight = false;
        canMoveTop = false;
        if (currentBlock != null) {
            initRect = currentBlock.getRect();
            initPixCount = currentBlock.getPixListSize();
            // The rect's right field holds the width, so left + right is the largest x. For pixels
            // with x from 3 to 5, left is 3 and right is 2, and touching x = 5 sets canMoveRight.
            // A one-pixel block gets all four flags.
            if (touchPixPoint.getX() == initRect.left) {//点击的是最左边
                canMoveLeft = true;
            }
            if (touchPixPoint.getX() == initRect.left + initRect.right) {//点击的是最右边
                canMoveRight = true;
            }
            // The smallest y maps to canMoveBottom and the largest y to canMoveTop.
            if (touchPixPoint.getY() == initRect.top) {//点击的是最下边
                canMoveBottom = true;
            }
            if (touchPixPoint.getY() == initRect.top + initRect.bottom) {//点击的是最上边
                canMoveTop = true;
            }
        }

        // The pixel count was already captured above, so reset zeroes it after the rect has been
        // taken.
        if (reset) {
            initPixCount = 0;
        }
        // This path reads startPoint.x and y and hands the block to calcNextCollide, which
        // dereferences it, so both startPoint and the block must be non-null here.
        if (layout != null) {
            BoardLayout.CellRect pixRect = layout.pixRectOf(touchPixPoint);
            // Each offset is an edge of the touched cell minus the touch start. For a cell
            // spanning x 100 to 140 and startPoint.x = 110, rightOffset is 30 and leftOffset is
            // -10; the y pairing is bottom to upOffset and top to downOffset.
            rightOffset = pixRect.right - startPoint.x;
            upOffset = pixRect.bottom - startPoint.y;
            leftOffset = pixRect.left - startPoint.x;
            downOffset = pixRect.top - startPoint.y;
            calcNextCollide(currentBlock,gameBoard);
        }
    }

    /**
     * Leaves the canMove flags, the next-collide flags and the offsets untouched.
     */
    public void resetCollide() {
        isCollide = false;
        isCollideLeft = false;
        isCollideRight = false;
        isCollideBottom = false;
        isCollideTop = false;
    }

    /**
     * Keeps initRect, the touch points, the offsets, and the canMove and next-collide flags, so
     * they stay stale until the next setCurrentBlock.
     */
    public void resetAll() {
        resetCollide();
        currentBlock = null;
        initPixCount = 0;
    }

    /**
     * A side is flagged in three cases: the block touches that board edge, a neighbouring cell has
     * a progress entry or is filled, or the distance from the hint pixel to the next cell reaches
     * initPixListSize.
     */
    public void calcNextCollide(Block curBlock,GameBoard gameBoard) {
        isCollideUpNext = false;
        isCollideDownNext = false;
        isCollideRightNext = false;
        isCollideLeftNext = false;
        Pix hintPix = curBlock.getHintPix();
        ArgbColor blockRect = curBlock.getRect();
        // Scans column left - 1 over every row from top to top + height, stopping at the first
        // occupied cell.
        if (blockRect.left != 0) {//向左
            for (int y = blockRect.top; y <= blockRect.top + blockRect.bottom; y++) {
                Pix tempPix = new Pix(blockRect.left - 1, y);
                if(gameBoard.pixProgressMap.get(tempPix)!=null||gameBoard.filledGrid[tempPix.getX()][tempPix.getY()]) {
                    isCollideLeftNext = true;
                    break;
                }
            }
            // For example, with hint x = 5, left = 3 and initPixListSize = 3, the check is 5 - 2 =
            // 3 >= 3, so a move left is flagged.
            if (hintPix.getX() - (blockRect.left - 1) >= curBlock.getInitPixListSize()) {
                isCollideLeftNext = true;
            }
        } else {
            isCollideLeftNext = true;
        }

        if (blockRect.top != 0){//向下
            for (int x = blockRect.left; x <= blockRect.left + blockRect.right; x++) {
                Pix tempPix = new Pix(x, blockRect.top - 1);
                if(gameBoard.pixProgressMap.get(tempPix)!=null||gameBoard.filledGrid[tempPix.getX()][tempPix.getY()]) {
                    isCollideDownNext = true;
                    break;
                }
            }
            if (hintPix.getY() - (blockRect.top - 1) >= curBlock.getInitPixListSize()) {
                isCollideDownNext = true;
            }

        }else {
            isCollideDownNext = true;
        }

        // The right edge compares the largest x with the puzzle width - 1; otherwise column
        // largest x + 1 is scanned.
        if (blockRect.left + blockRect.right != gameBoard.puzzle.getWidth() - 1){//向右
            for (int y = blockRect.top; y <= blockRect.top + blockRect.bottom; y++) {
                Pix tempPix = new Pix(blockRect.left + blockRect.right + 1, y);
                if(gameBoard.pixProgressMap.get(tempPix)!=null||gameBoard.filledGrid[tempPix.getX()][tempPix.getY()]) {
                    isCollideRightNext = true;
                    break;
                }
            }
            if ((blockRect.left + blockRect.right + 1) - hintPix.getX() >= curBlock.getInitPixListSize()) {
                isCollideRightNext = true;
            }
        }else {
            isCollideRightNext = true;
        }

        // Mirrors the right-hand check with rows, using the puzzle height - 1 and row largest y +
        // 1.
        if (blockRect.top + blockRect.bottom != gameBoard.puzzle.getHeight() - 1) {//向上
            for (int x = blockRect.left; x <= blockRect.left + blockRect.right; x++) {
                Pix tempPix = new Pix(x, blockRect.top + blockRect.bottom + 1);
                if(gameBoard.pixProgressMap.get(tempPix)!=null||gameBoard.filledGrid[tempPix.getX()][tempPix.getY()]) {
                    isCollideUpNext = true;
                    break;
                }
            }
            if ((blockRect.top + blockRect.bottom + 1) - hintPix.getY() >= curBlock.getInitPixListSize()) {
                isCollideUpNext = true;
            }
        } else {
            isCollideUpNext = true;
        }
    }
}
