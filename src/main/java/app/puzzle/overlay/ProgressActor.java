/*
 * Draws the current guide step's blocks as grey outlines split into their cells, then writes each
 * block's size at its hint cell. The list comes from game.steps at the game's current step index
 * when the actor is built, and GuideGroup replaces it through the public field when the step
 * changes. Like the other overlay actors, it pauses the sprite batch for the ShapeRenderer pass,
 * restores both in finally, and owns a renderer only while on a stage.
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
import com.minovex.game.mobile.bean.NewbieProgressList;
import com.minovex.game.mobile.bean.Pix;
import com.minovex.game.mobile.bean.Progress;
import com.minovex.game.mobile.bean.Puzzle;

import newbie.guide.BoardLayout;
import newbie.guide.BoardLayout.CellRect;
import newbie.guide.NewbieGame;

public class ProgressActor extends Actor {

    public BoardLayout board;
    public BitmapFont font;
    public GlyphLayout layout;
    public ShapeRenderer renderer;
    /**
     * The constructor replaces this initial value, so draw reads the game's step list from the
     * start.
     */
    public NewbieProgressList progressList = new NewbieProgressList();
    public NewbieGame game;

    public ProgressActor(NewbieGame game, Puzzle puzzle, BoardLayout board, BitmapFont font) {
        this.game = game;
        this.board = board;
        this.font = font;

        layout = new GlyphLayout();
        renderer = new ShapeRenderer();
        this.progressList = game.steps.get(game.stepIndex);
    }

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

    // outline the step's blocks with their cell grid, then draw block sizes
    @Override
    public void draw(Batch batch, float parentAlpha) {
        try {
            if (progressList.getProgressList().size() > 0) {
                batch.end();
                renderer.setProjectionMatrix(batch.getProjectionMatrix());
                renderer.begin(ShapeType.Line);
                for(Progress p : progressList.getProgressList()) {
                    renderer.setColor(new Color(0x777777ff));
                    CellRect rect = board.toCellRect(p.getBlock());
                    renderer.line(rect.left, rect.top, rect.left, rect.bottom);
                    renderer.line(rect.left, rect.bottom, rect.right, rect.bottom);
                    renderer.line(rect.right, rect.bottom, rect.right, rect.top);
                    renderer.line(rect.left, rect.top, rect.right, rect.top);
                    // Only blocks wider than one cell get inner lines. The count is whole cells
                    // across: width 120 with cellWidth 40 gives 3, which draws lines at +40, +80
                    // and +120, the last one on the right edge.
                    if (rect.right > rect.left + board.cellWidth) {
                        int cols = (rect.right - rect.left) / board.cellWidth;
                        for (int i = 1; i <= cols; i++) {
                            renderer.line(
                                    rect.left + i * board.cellWidth, rect.top,
                                    rect.left + i * board.cellWidth, rect.bottom);
                        }
                    }

                    // Rows work the same way, using cellHeight over the block's height.
                    if (rect.bottom > rect.top + board.cellHeight) {
                        int rows = (rect.bottom - rect.top) / board.cellHeight;
                        for (int i = 1; i <= rows; i++) {
                            renderer.line(
                                    rect.left, rect.top + i * board.cellHeight,
                                    rect.right, rect.top + i * board.cellHeight);
                        }
                    }
                }
                renderer.end();
                batch.begin();

                // draw block sizes
                batch.setProjectionMatrix(getStage().getCamera().combined);
                for (int i=0; i<progressList.getProgressList().size(); i++) {
                    Block b = progressList.getProgressList().get(i).getBlock();

                    long color = b.getColor();
                    // White blocks write their number in mid grey; other colors are used as they
                    // are.
                    if (color >> 8 == 0xFFFFFF)
                        color = 0x888888ff;
                    font.setColor(new Color((int) color));

                    Pix p = b.getHintPix();
                    String text = String.valueOf(b.getInitPixListSize());
                    layout.setText(font, text);
                    // Centers the number in the hint cell; cellWidth / 2 is integer division, so
                    // cellWidth 45 gives 22.
                    font.draw(batch, text,
                            p.getX() * board.cellWidth + board.offsetX + board.cellWidth / 2 - layout.width / 2f,
                            p.getY() * board.cellHeight + board.offsetY + board.cellHeight / 2 + layout.height / 2f);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if (renderer.isDrawing()) renderer.end();
            if (!batch.isDrawing()) batch.begin();
        }
    }

}
