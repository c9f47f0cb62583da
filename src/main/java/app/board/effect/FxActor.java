/*
 * Flashes the board's recent blocks with white rectangles that fade out over fxMillis milliseconds
 * after board.lastMatchTime. Like the empty-mode preview, it ends the batch, fills with the
 * ShapeRenderer under alpha blending, and then begins the batch again.
 */
package app.board.effect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.minovex.game.mobile.bean.Block;
import com.minovex.game.mobile.bean.LevelInfo;

import app.color.BoardLayout;
import app.game2.GameBoard;

import java.util.ArrayList;
import java.util.List;

/**
 * Flashes the blocks of board.recentBlocks, the block that matched last, white for fxMillis after
 * board.lastMatchTime.
 */
public class FxActor extends Actor {

    public GameBoard board;
    public BoardLayout layout;
    public LevelInfo levelInfo;
    public ShapeRenderer renderer;
    /**
     * Flash length in milliseconds; it is also the divisor of the fade.
     */
    public long fxMillis = 400;

    public FxActor(GameBoard board, BoardLayout layout, LevelInfo levelInfo, ShapeRenderer renderer) {
        this.board = board;
        this.layout = layout;
        this.levelInfo = levelInfo;
        this.renderer = renderer;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        long span = System.currentTimeMillis() - board.lastMatchTime;
        // A negative span means lastMatchTime is ahead of the clock; it and spans past fxMillis
        // draw nothing. Example: span 100 of 400 gives alpha 0.5 × 0.75 = 0.375.
        if (levelInfo.isFinished() || span < 0 || span > fxMillis || board.recentBlocks.isEmpty()) {
            return;
        }
        try {
            // The loop works on this snapshot of recentBlocks rather than on the board's list.
            List<Block> blocks = new ArrayList<>(board.recentBlocks);
            batch.end();
            renderer.setProjectionMatrix(batch.getProjectionMatrix());
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            renderer.begin(ShapeRenderer.ShapeType.Filled);
            // fades from 0.5 to 0 over fxMillis
            renderer.setColor(new Color(1f, 1f, 1f, 0.5f * (1f - span * 1f / fxMillis)));
            for (Block block : blocks) {
                BoardLayout.CellRect rect = layout.cellRectOf(block);
                renderer.rect(rect.left, rect.top, rect.width, rect.height);
            }
            renderer.end();
            Gdx.gl.glDisable(GL20.GL_BLEND);
            batch.begin();
        } catch (Exception e) {
            e.printStackTrace();
            // Recovery ends the renderer only if it is drawing and begins the batch only if it is
            // not.
            if (renderer.isDrawing()) renderer.end();
            if (!batch.isDrawing()) batch.begin();
        }
    }
}
