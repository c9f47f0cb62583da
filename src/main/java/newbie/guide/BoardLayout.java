/*
 * Maps a rows-by-columns puzzle grid onto screen pixels. The constructor picks one square cell
 * size that fits the screen inside a margin and centres the board. The three query methods then
 * work from the stored offsets and cell size: toCellRect turns a block's rectangle into pixel
 * bounds, hitTest turns a touch point into a grid cell, and cellOfPix turns a grid position into
 * the same kind of cell result without bounds checks. Results come back in the two small inner
 * holder classes.
 */
package newbie.guide;

import com.minovex.game.mobile.bean.Block;
import com.minovex.game.mobile.bean.Pix;

import app.color.ArgbColor;

public class BoardLayout {
    public int boardHeightPx;
    public int boardWidthPx;
    public int cellHeight;
    public int cellWidth;
    public int cols;
    public int maxSize;
    public int offsetX = 120;
    public int offsetY = 120;
    public int rows;
    public int screenHeight;
    public int screenWidth;
    public float zoom;

    public BoardLayout(int cols, int rows, int screenHeight, int screenWidth) {
        // These defaults are replaced by the parameters a few lines below, so they never survive
        // construction.
        this.screenWidth = 1080;
        this.screenHeight = 1920;
        this.zoom = 2.0f;
        this.cols = cols;
        this.rows = rows;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        // largest square cell that leaves 120px of margin on every side
        int cellSize = Math.min((screenHeight - 240) / rows, (screenWidth - 240) / cols);
        // Example: 5 columns and 5 rows on 1080x1920 give min(1680/5, 840/5) = min(336, 168) =
        // 168px cells. A row or column count of zero throws ArithmeticException in the integer
        // division above.
        this.cellWidth = cellSize;
        this.cellHeight = cellSize;
        // Integer division happens before the float store, so a 168px cell gives zoom 11, not
        // 11.2.
        this.zoom = cellSize / 15;
        this.maxSize = 252;
        int columnCount = this.cols;
        int cellW = this.cellWidth;
        this.boardWidthPx = columnCount * cellW;
        int rowCount = this.rows;
        int cellH = this.cellHeight;
        this.boardHeightPx = rowCount * cellH;
        // Centres the board. With 168px cells on 1080x1920 the board is 840px square, so offsetX =
        // (1080 - 840) / 2 = 120 and offsetY = (1920 - 840) / 2 = 540.
        this.offsetX = (this.screenWidth - (columnCount * cellW)) / 2;
        this.offsetY = (this.screenHeight - (rowCount * cellH)) / 2;
        Math.min(this.offsetX, this.offsetY);
    }

    /**
     * Left and top are the rect's left and top in cells plus the layout offsets. Width and height
     * are (right + 1) and (bottom + 1) cells, and right and bottom are then derived from them.
     */
    public CellRect toCellRect(Block block) {
        ArgbColor rect = block.getRect();
        CellRect cellRect = new CellRect();
        int originX = this.offsetX;
        int cellW = this.cellWidth;
        cellRect.left = (rect.left * cellW) + originX;
        int originY = this.offsetY;
        int cellH = this.cellHeight;
        cellRect.top = (rect.top * cellH) + originY;
        cellRect.width = (rect.right * cellW) + cellW;
        cellRect.height = (rect.bottom * cellH) + cellH;
        cellRect.right = cellRect.left + cellRect.width;
        cellRect.bottom = cellRect.top + cellRect.height;
        return cellRect;
    }

    /**
     * Returns null for points off the board. y comes out equal to the input, because it is
     * multiplied and divided by the same screenHeight.
     */
    public CellHit hitTest(float x, float y) {
        float shiftedY = y + 0.0f;
        float scaledY = ((this.screenHeight - 0) * shiftedY) / this.screenHeight;
        float boardY = scaledY - 0.0f;
        int originX = this.offsetX;
        if (x < originX || x > this.boardWidthPx + originX || boardY < this.offsetY || boardY > this.boardHeightPx + this.offsetY) {
            return null;
        }
        CellHit cellHit = new CellHit();
        cellHit.col = (int) ((x - this.offsetX) / this.cellWidth);
        cellHit.row = (int) ((boardY - this.offsetY) / this.cellHeight);
        // The range test above is inclusive, so x exactly at offsetX + boardWidthPx yields col ==
        // cols. This check rejects that case and any other index off the grid.
        if (cellHit.col >= this.cols || cellHit.col < 0 || cellHit.row >= this.rows || cellHit.row < 0) {
            return null;
        }
        cellHit.left = this.offsetX + (this.cellWidth * cellHit.col);
        cellHit.top = this.offsetY + (this.cellHeight * cellHit.row);
        cellHit.centerX = cellHit.left + (this.cellWidth / 2);
        cellHit.centerY = cellHit.top + (this.cellHeight / 2);
        return cellHit;
    }

    /**
     * Uses the pix x as the column and y as the row with no range check, so a position off the
     * grid gives pixel coordinates outside the board.
     */
    public CellHit cellOfPix(Pix pix) {
        CellHit cellHit = new CellHit();
        cellHit.left = this.offsetX + (this.cellWidth * pix.getX());
        cellHit.top = this.offsetY + (this.cellHeight * pix.getY());
        cellHit.row = pix.getY();
        cellHit.col = pix.getX();
        cellHit.centerX = cellHit.left + (this.cellWidth / 2);
        cellHit.centerY = cellHit.top + (this.cellHeight / 2);
        return cellHit;
    }

    /**
     * Holds a grid index plus the pixel top-left corner and centre of one cell.
     */
    public class CellHit {
        public int col;
        public int row;
        public int left = 0;
        public int top = 0;
        public int centerX = 0;
        public int centerY = 0;

        public CellHit() {
        }
    }

    public class CellRect {
        public int bottom;
        public int height;
        public int left;
        public int right;
        public int top;
        public int width;

        public CellRect() {
        }
    }
}
