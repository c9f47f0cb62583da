/*
 * Draws, while the board is in empty mode and the level is unfinished, a translucent filled
 * rectangle with a grey outline over the cell rectangle of the empty action's current block. It
 * pauses the sprite batch, draws with the ShapeRenderer under alpha blending, then begins the
 * batch again so later actors can draw.
 */
package app.board.effect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.minovex.game.mobile.bean.Block;
import com.minovex.game.mobile.bean.LevelInfo;

import app.color.BoardLayout;
import app.game.control.GameGestureListener;
import app.game2.GameBoard;

import java.util.List;

/**
 * Draws the rectangle of an empty-mode drag (a drag that started on an empty cell), which
 * DraggingBlockActor leaves out: a light fill with a grey outline over the cells of the empty
 * action's block.
 */
public class BlockPreviewActor extends Actor {

    public GameGestureListener viewport;
    public GameBoard game;
    public BoardLayout layout;
    public LevelInfo levelInfo;
    public List<BitmapFont> fonts;
    public ShapeRenderer shapeRenderer;

    public BlockPreviewActor(GameGestureListener viewport, GameBoard game, BoardLayout layout, LevelInfo levelInfo, List<BitmapFont> fonts, ShapeRenderer shapeRenderer) {
        this.viewport = viewport;
        this.game = game;
        this.layout = layout;
        this.levelInfo = levelInfo;
        this.fonts = fonts;
        this.shapeRenderer = shapeRenderer;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Outside empty mode or after the level finishes, the method returns before touching the
        // batch.
        if (!game.emptyMode || levelInfo.isFinished()) {
            return;
        }
        Block block = game.getPuzzle().getEmptyAction().getCurrentBlock();
        // A missing block or one with no pixels is skipped before any GL state changes.
        if (block == null || block.getPixList().isEmpty()) {
            return;
        }
        try {
            BoardLayout.CellRect rect = layout.cellRectOf(block);
            // The batch and the ShapeRenderer cannot draw at once, so the batch is ended here and
            // begun again after the shapes. The projection matrix is copied so the shapes line up
            // with the batch's coordinates.
            batch.end();
            shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            // Color(int) reads the value as RGBA8888, so its last byte is the alpha that the blend
            // enabled above applies.
            shapeRenderer.setColor(new Color(0xeeeeeeb0));
            shapeRenderer.rect(rect.left, rect.top, rect.width, rect.height);
            // Outline thickness follows the camera zoom, as for the dragged block.
            float lineWidth = 2.5f * viewport.camera.zoom;
            shapeRenderer.setColor(new Color(0xd0d0d0ff));
            // Four rectLine calls trace the left, right, top and bottom edges in turn.
            shapeRenderer.rectLine(rect.left, rect.top, rect.left, rect.top + rect.height, lineWidth);
            shapeRenderer.rectLine(rect.left + rect.width, rect.top, rect.left + rect.width, rect.top + rect.height, lineWidth);
            shapeRenderer.rectLine(rect.left, rect.top, rect.left + rect.width, rect.top, lineWidth);
            shapeRenderer.rectLine(rect.left, rect.top + rect.height, rect.left + rect.width, rect.top + rect.height, lineWidth);
            shapeRenderer.end();
            Gdx.gl.glDisable(GL20.GL_BLEND);
            batch.begin();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the renderer is ended and the batch begun only where needed, so the
            // stage's later draw calls still find the batch open.
            if (shapeRenderer.isDrawing()) shapeRenderer.end();
            if (!batch.isDrawing()) batch.begin();
        }
    }
}
