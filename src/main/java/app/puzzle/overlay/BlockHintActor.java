/*
 * Draws one puzzle block as a filled colored rectangle, with its size number at the block's hint
 * cell, using the public block field that callers fill in. The shape pass needs the sprite batch
 * ended, so draw ends the batch, runs the ShapeRenderer, restarts the batch for the text, and its
 * finally block returns both to the state the stage expects. The renderer is disposed when the
 * actor leaves a stage and recreated when it joins one.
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
import com.minovex.game.mobile.bean.Puzzle;

import app.game2.GameBoard;
import newbie.guide.BoardLayout;
import newbie.guide.BoardLayout.CellRect;
import newbie.guide.NewbieGame;

public class BlockHintActor extends Actor {

    public Puzzle puzzle;
    public BoardLayout board;

    public BitmapFont font;
    public GlyphLayout layout;
    public ShapeRenderer renderer;
    /**
     * Draw skips everything while this block's pixel list is empty.
     */
    public Block block = new Block();

    public BlockHintActor(
            NewbieGame game,
            Puzzle puzzle, BoardLayout board, BitmapFont font) {
        this.puzzle = puzzle;
        this.board = board;
        this.font = font;
        layout = new GlyphLayout();
        renderer = new ShapeRenderer();
    }

    /**
     * Ties the renderer's native resources to stage membership: removal disposes it and nulls the
     * field, and re-adding builds a fresh one.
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

    // whether the hint cell lies inside the block's cells
    public final boolean isHintInBounds() {
        Pix p = block.getHintPix();
        // With exactly two pixels they are taken as opposite corners, and the hint must fall in
        // their box, edges included; e.g. corners (1,2) and (3,4) accept hint (2,3) but reject
        // (4,3) because 4 > 3. Any other size compares the hint only with the first pixel.
        if (block.getPixList().size() == 2) {
            Pix pix1 = block.getPixList().get(0);
            Pix pix2 = block.getPixList().get(1);
            if (p.getX() > Math.max(pix1.getX(), pix2.getX())
                    || p.getX() < Math.min(pix1.getX(), pix2.getX()))
                return false;
            else if (p.getY() > Math.max(pix1.getY(), pix2.getY())
                    || p.getY() < Math.min(pix1.getY(), pix2.getY()))
                return false;
            return true;
        } else {
            boolean res = p.getX() == block.getPixList().get(0).getX()
                    && p.getY() == block.getPixList().get(0).getY();
            return res;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        try {
            if (block.getPixList().size() > 0) {
                // ShapeRenderer and Batch cannot both be drawing, so the batch is paused for the
                // fill.
                batch.end();
                renderer.setProjectionMatrix(batch.getProjectionMatrix());
                renderer.begin(ShapeType.Filled);
                boolean isCompleted = puzzle.isCompleted();
                long color = block.getColor();
                // pure white blocks are shown grey until the puzzle is completed
                if (color >> 8 == 0xFFFFFF && !isCompleted) {
                    color = 0xeeeeeeff;
                }
                renderer.setColor(new Color((int)color));
                CellRect rect = board.toCellRect(block);
                renderer.rect(rect.left, rect.top, rect.width, rect.height);
                renderer.end();
                batch.begin();

                // draw number
                batch.setProjectionMatrix(getStage().getCamera().combined);
                Block b = block;
                // A hint inside the block takes its color from GameBoard.scaleColorComponent; a
                // hint elsewhere uses the raw block color, with white turned to mid grey.
                boolean hintInBounds = isHintInBounds();
                if (hintInBounds) {
                    font.setColor(new Color((int)GameBoard.scaleColorComponent(b.getColor())));
                } else {
                    color = b.getColor();
                    if (color >> 8 == 0xFFFFFF)
                        color = 0x888888ff;
                    font.setColor(new Color((int)color));
                }

                Pix p = b.getHintPix();
                String text = String.valueOf(b.getInitPixListSize());
                layout.setText(font, text);
                // Centers the text in the hint cell: with cellWidth 40, offsetX 10, hint x 2 and
                // text width 12, x is 80 + 10 + 20 - 6 = 104; y adds half the text height instead.
                font.draw(batch, text,
                        p.getX() * board.cellWidth + board.offsetX + board.cellWidth / 2 - layout.width / 2f,
                        p.getY() * board.cellHeight + board.offsetY + board.cellHeight / 2 + layout.height / 2f);
            }
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            // Whatever failed above, the renderer is closed and the batch reopened, because the
            // stage keeps drawing with the batch after this returns.
            if (renderer.isDrawing()) renderer.end();
            if (!batch.isDrawing()) batch.begin();
        }
    }
}
