/*
 * Converts between puzzle grid positions and pixel positions inside a view. The constructor works
 * out all the geometry once: a square cell size that fits the view height minus
 * GameActivity.ICON_SIZE, a grid centred in that area, the line width and the icon sizes.
 * cellRectOf, pixRectOf, cellOrigin and cellCenter turn grid positions into pixels. findCell,
 * findNearestCell and toCell turn a pixel point back into a row and column. The fields are public
 * and not final, and every method reads them on each call.
 */
package app.color;

import app.util.AnimationUtils2;

import app.game.GameActivity;
import com.badlogic.gdx.math.Vector3;
import com.minovex.game.mobile.bean.Block;
import com.minovex.game.mobile.bean.Pix;

// Geometry helper for the puzzle board. Encapsulates the maths that
// converts board coordinates (rows / columns) into screen space.
public class BoardLayout {
    // Column / row count of the puzzle grid.
    public int columns;
    public int rows;
    public int viewHeight;
    public int viewWidth;
    /**
     * These defaults are replaced in the constructor by the view width and by the view height
     * minus GameActivity.ICON_SIZE.
     */
    public int widthLimit = 1080;
    public int heightLimit = 1920;
    /**
     * These values are only defaults. The constructor caps cellPadding at 40, then sets boardLeft
     * and boardTop again so that the grid is centred inside widthLimit and heightLimit.
     */
    public int boardLeft = 40;
    public int boardTop = 40;
    public int cellPadding = 40;
    public int cellHeight;
    public int cellWidth;
    /**
     * While originX or originY is at most 0.001, toLocalX or toLocalY returns its input unchanged,
     * and the matching scale is not applied.
     */
    public float originX = .0f;
    public float scaleX = 1;
    public float originY = .0f;
    public float scaleY = 1;
    public float iconScaleX = 1;
    public float iconScaleY = 1;
    public int gridWidth;
    public int gridHeight;
    public int iconWidth;
    public int iconHeight;
    public float lineWidth = 4f;
    public float cellMargin = cellPadding;

    /**
     * Cells are square. Fewer than 7 rows or 6 columns are treated as 7 and 6, which caps the cell
     * size for small puzzles. Example: heightLimit 1800 and width 1080 give padding min(90, 54,
     * 40) = 40 and cell min(1720/7, 1000/6) = min(245, 166) = 166.
     */
    public BoardLayout(int columns, int rows, int viewHeight, int viewWidth) {
        this.columns = columns;
        this.rows = rows;
        this.viewHeight = viewHeight;
        this.viewWidth = viewWidth;
        widthLimit = viewWidth;
        heightLimit = viewHeight - GameActivity.ICON_SIZE;
        int min = Math.min((heightLimit /20), (viewWidth /20));
        cellPadding = Math.min(min, cellPadding);
        boardLeft = cellPadding;
        boardTop = cellPadding;
        cellMargin = cellPadding;
        int rs = rows < 7 ? 7 : rows;
        int cs = columns < 6 ? 6 : columns;
        cellWidth = cellHeight = Math.min((heightLimit - cellPadding * 2) / (rs), (widthLimit - cellPadding * 2) / cs);
        int left = (heightLimit - columns * cellWidth) / 2;
        // The division is on integers before the result becomes a float, so a cellHeight of 166
        // gives 11.
        lineWidth = cellHeight / 15;

        // The factor is raised to at least 1, so icons never shrink on screens shorter than 1080
        // px. For example, a screenHeight of 1920 gives about 1.78, and iconWidth becomes
        // (int)(140 * 1.78 / 1.5) = 165.
        float layoutScaleFactor = (GameActivity.screenHeight / (float) 1080);
        if (layoutScaleFactor < 1) {
            layoutScaleFactor = 1;
        }
        iconWidth = (int) (140 * layoutScaleFactor / 1.5f);
        iconHeight = (int) AnimationUtils2.scaledOffset(layoutScaleFactor, cellHeight, 1.5f, 0.5f) * 2;
        iconScaleX = 1.0f * cellHeight / iconHeight / 1.4f;
        iconScaleY = 1.0f * cellHeight / iconWidth / 1.4f;
        gridWidth = columns * cellHeight;
        gridHeight = rows * cellWidth;
        // Centring example: widthLimit 1080 with 6 columns of 166 gives gridWidth 996 and
        // boardLeft 42. heightLimit 1800 with 7 rows gives gridHeight 1162 and boardTop 319.
        // cellMargin is the smaller of the two, 42.
        boardLeft = (widthLimit - gridWidth) / 2;
        boardTop = (heightLimit - gridHeight) / 2;
        cellMargin = Math.min(boardLeft, boardTop);
    }

    /**
     * Example: with originX 100 and scaleX 2, an x of 150 maps to 100.
     */
    public float toLocalX(float xPixel) {
        return (originX > 0.001) ? ((xPixel - originX) * scaleX) : xPixel;
    }

    public float toLocalY(float yPixel) {
        return (originY > 0.001) ? ((yPixel - originY) * scaleY) : yPixel;
    }


    /**
     * The width is cellWidth * (right + 1). For example, left 2, right 1, cellWidth 100 and
     * boardLeft 42 give left 242, width 200 and right 442.
     */
    public CellRect cellRectOf(Block block) {
        ArgbColor i = block.getRect();
        CellRect cellRect = new CellRect();
        cellRect.left = cellWidth * i.left + boardLeft;
        cellRect.top = cellHeight * i.top + boardTop;
        cellRect.width = cellWidth * i.right + cellWidth;
        cellRect.height = cellHeight * i.bottom + cellHeight;
        cellRect.right = cellRect.left + cellRect.width;
        cellRect.bottom = cellRect.top + cellRect.height;
        return cellRect;
    }

    /**
     * Returns exactly one cell, placed at the pix's x and y grid position.
     */
    public CellRect pixRectOf(Pix i) {
        CellRect cellRect = new CellRect();
        cellRect.left = cellWidth * (i.getX()) + boardLeft;
        cellRect.top = cellHeight * (i.getY()) + boardTop;
        cellRect.width = cellWidth;
        cellRect.height = cellHeight;
        cellRect.right = cellRect.left + cellRect.width;
        cellRect.bottom = cellRect.top + cellRect.height;
        return cellRect;
    }

    public CellHit findCell(float x, float y) {
        return findCellWithOffset(x, y, .0f, .0f);
    }


    /**
     * The first tests accept a point that lies exactly on the right or bottom edge. Such a point
     * gives c == columns or r == rows and is rejected by the later checks. For example, boardLeft
     * 42, 6 columns of 166 and x = 1038 give c = 6, so the result is null. The offsets are only
     * copied into the hit and play no part in the lookup.
     */
    public CellHit findCellWithOffset(float x, float y, float offsetX, float offsetY) {
        int r;
        int c;
        if (x < boardLeft + 0 || x > boardLeft + 0 + gridWidth) {
            return null;
        }
        if (y < boardTop || y > boardTop + gridHeight) {
            return null;
        }

        float dx = (x - boardLeft - 0);
        float dy = (y - boardTop);
        CellHit cellHit = new CellHit();

        c = (int) (dx / cellWidth);
        r = (int) (dy / cellHeight);
        cellHit.column = c;
        cellHit.row = r;

        if (c >= columns || c < 0) {
            return null;
        }
        if (r >= rows || r < 0) {
            return null;
        }
        cellHit.left = boardLeft + c * cellWidth;
        cellHit.top = boardTop + r * cellHeight;
        // The half cell uses integer division, so a cellWidth of 165 adds 82.
        cellHit.centerX = cellHit.left + cellWidth / 2;
        cellHit.centerY = cellHit.top + cellHeight / 2;
        cellHit.offsetX = offsetX;
        cellHit.offsetY = offsetY;
        return cellHit;
    }

    /**
     * A miss is clamped to 0.1 px inside the grid on each axis that lies outside it. A coordinate
     * that is already inside its range is kept. For example, a point left of and above the board
     * resolves to row 0, column 0.
     */
    public CellHit findNearestCell(final float x, final float y) {
        float xx = x;
        float yy = y;
        CellHit cellHit = findCellWithOffset(xx, yy, .0f, .0f);
        if (null == cellHit) {
            if (xx < boardLeft + 0) {
                xx = boardLeft + 0 + .1f;
            } else {
                if (xx >= (boardLeft + 0 + gridWidth)) {
                    xx = (boardLeft + 0 + gridWidth) - .1f;
                }
            }
            if (yy < (boardTop)) {
                yy = (boardTop) + .1f;
            } else {
                if (yy >= (boardTop + gridHeight)) {
                    yy = (boardTop + gridHeight - .1f);
                }
            }
            return findCell(xx, yy);
        }
        return cellHit;
    }

    /**
     * The cells are square, so cellWidth serves for the y axis as well.
     */
    public Vector3 cellOrigin(final ArgbColor i) {
        float tx = cellWidth * (i.left) + boardLeft;
        float ty = cellWidth * (i.top) + boardTop;
        return new Vector3(tx, ty, .0f);
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public Vector3 cellCenter(final ArgbColor i) {
        float tx = cellWidth * (i.left + i.right + 1) + boardLeft;
        float ty = cellWidth * (i.top + i.bottom + 1) + boardTop;
        return new Vector3(tx, ty, .0f);
    }

    /**
     * This method does no bounds checks, so the row and column can be out of range. The int cast
     * truncates toward zero, so a point up to one cell left of or above the board still gives
     * column or row 0. Only column and row are set.
     */
    public CellHit toCell(float x, float y) {
        float dx = (x - boardLeft - 0);
        float dy = (y - boardTop);
        CellHit cellHit = new CellHit();
        cellHit.column = (int) (dx / cellWidth);
        cellHit.row = (int) (dy / cellHeight);
        return cellHit;
    }

    /**
     * The pixel fields are filled only by findCellWithOffset. A hit from toCell leaves them at 0.
     */
    public class CellHit {
        public int column;
        public int row;
        public int left;
        public int top;
        public int centerX;
        public int centerY;
        public float offsetX;
        public float offsetY;
    }

    public class CellRect {
        public int left;
        public int top;
        public int right;
        public int bottom;
        public int width;
        public int height;
    }
}
