/*
 * Paints the whole puzzle board: a white background over the board area, a grey grid of rows and
 * columns, every progress block filled with its color and outlined, and then each block's size
 * number at its hint cell. Each shape pass ends the sprite batch, draws with the ShapeRenderer
 * under the batch's projection, and restarts the batch, and the text pass runs on the reopened
 * batch. Exceptions are only printed, and the finally block leaves the renderer closed and the
 * batch drawing so later actors still render.
 */
package app.puzzle.overlay;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.minovex.game.mobile.bean.Block;
import com.minovex.game.mobile.bean.Pix;
import com.minovex.game.mobile.bean.Progress;
import com.minovex.game.mobile.bean.Puzzle;

import java.util.ConcurrentModificationException;

import app.game2.GameBoard;
import newbie.guide.BoardLayout;
import newbie.guide.BoardLayout.CellRect;
import newbie.guide.NewbieGame;

public class BoardActor extends Actor {

    public Puzzle puzzle;
    public BoardLayout board;

    public BitmapFont font;
    public GlyphLayout layout;
    public ShapeRenderer renderer;

    public BoardActor(NewbieGame game, Puzzle puzzle, BoardLayout board, BitmapFont font) {
        this.puzzle = puzzle;
        this.board = board;
        this.font = font;
        layout = new GlyphLayout();
        renderer = new ShapeRenderer();
    }

    /**
     * As in the other overlay actors, the renderer exists only while the actor is on a stage.
     */
    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        if (stage == null) {
            if (renderer != null) {
                renderer.dispose();
                renderer = null;
            }
        } else if (renderer == null) {
            renderer = new ShapeRenderer();
        }
    }

    // 绘制底板和矩形
    @Override
    public void draw(Batch batch, float parentAlpha) {
        try {
            batch.end();

            renderer.setProjectionMatrix(batch.getProjectionMatrix());
            renderer.begin(ShapeType.Filled);
            renderer.setColor(new Color(0xFFFFFFFF));
            renderer.rect(board.offsetX, board.offsetY, board.boardWidthPx, board.boardHeightPx);
            renderer.end();
            batch.begin();

            batch.end();
            renderer.setProjectionMatrix(batch.getProjectionMatrix());
            renderer.begin(ShapeType.Filled);

            renderer.setColor(new Color(0x777777ff));
            // The loop runs to i == cols, so cols columns get cols + 1 vertical lines that close
            // both outer edges; e.g. 5 columns give lines at 0 through 5 cell widths from offsetX.
            for(int i=0; i<=board.cols; i++) {
                renderer.line(
                        i*board.cellWidth + board.offsetX,
                        0 + board.offsetY,
                        i*board.cellWidth + board.offsetX,
                        board.rows*board.cellHeight + board.offsetY
                );
            }
            // Likewise draws rows + 1 horizontal lines spanning the full grid width.
            for(int i=0; i<=board.rows; i++){
                renderer.line(
                        0 + board.offsetX,
                        i*board.cellHeight + board.offsetY,
                        board.cols*board.cellWidth + board.offsetX,
                        i*board.cellHeight + board.offsetY
                );
            }
            renderer.end();
            batch.begin();

            // fill each progress block
            if (puzzle.getProgressList().size() > 0) {
                batch.end();
                renderer.setProjectionMatrix(batch.getProjectionMatrix());
                renderer.begin(ShapeType.Filled);
                // Completion is read once before the loop and applies to every block in this pass.
                boolean isCompleted = puzzle.isCompleted();
                for (Progress p : puzzle.getProgressList()) {
                    long color = p.getBlock().getColor();
                    // Pure white blocks keep a light grey fill until the puzzle is completed; any
                    // other color is used as is.
                    if (color >> 8 == 0xFFFFFF && !isCompleted)
                        color = 0xeeeeeeff;
                    renderer.setColor(new Color((int)color));
                    CellRect rect = board.toCellRect(p.getBlock());
                    renderer.rect(rect.left, rect.top, rect.width, rect.height);
                }
                renderer.end();
                batch.begin();

            }

            // outline each progress block
            if (puzzle.getProgressList().size() > 0) {
                batch.end();
                renderer.setProjectionMatrix(batch.getProjectionMatrix());
                renderer.begin(ShapeType.Line);
                for (Progress p : puzzle.getProgressList()) {
                    renderer.setColor(new Color(0x777777ff));
                    CellRect rect = board.toCellRect(p.getBlock());
                    // Draws the four edges one at a time, in the same grey as the grid.
                    renderer.line(rect.left, rect.top, rect.left, rect.bottom);
                    renderer.line(rect.left, rect.bottom, rect.right, rect.bottom);
                    renderer.line(rect.right, rect.bottom, rect.right, rect.top);
                    renderer.line(rect.left, rect.top, rect.right, rect.top);
                }
                renderer.end();
                batch.begin();
            }

            // draw block sizes
            for (int i=0; i<puzzle.getProgressList().size(); i++) {
                Block b = puzzle.getProgressList().get(i).getBlock();

                Pix p = b.getHintPix();
                String text = String.valueOf(b.getInitPixListSize());
                layout.setText(font, text);
                font.setColor(new Color((int)GameBoard.scaleColorComponent(b.getColor())));
                font.draw(batch, text,
                        p.getX() * board.cellWidth + board.offsetX + board.cellWidth / 2 - layout.width / 2f,
                        p.getY() * board.cellHeight + board.offsetY + board.cellHeight / 2 + layout.height / 2f);
            }
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if (renderer.isDrawing()) renderer.end();
            if (!batch.isDrawing()) batch.begin();
        }
    }

}
