/*
 * Fades in the block of board.mergedProgress. Each frame, while that progress is set, it fills the
 * block's cell rectangle in the block's color, with an alpha that grows with the time since
 * startTime. The batch is paused around the shape drawing and resumed afterwards. The finally
 * block ends the renderer and resumes the batch if an exception left either of them mid-draw.
 */
package app.board.effect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.minovex.game.mobile.bean.LevelInfo;
import com.minovex.game.mobile.bean.Progress;

import app.ads.helper.AdUtils;
import app.color.BoardLayout;
import app.game2.GameBoard;

import java.util.ConcurrentModificationException;

public class ProgressFlashActor extends Actor{
    public GameBoard board;
    public BoardLayout layout;
    public LevelInfo levelInfo;
    public ShapeRenderer renderer;
    /**
     * Start of the fade in epoch milliseconds. It is public and is only read here.
     */
    public long startTime=0;
    public long fadeMillis=500;
    public boolean visible=false;
    public ProgressFlashActor(GameBoard b, BoardLayout l, LevelInfo levelInfo, ShapeRenderer renderer){
        board=b;
        layout=l;
        this.levelInfo=levelInfo;
        this.renderer=renderer;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if(levelInfo.isFinished()){
            return;
        }
        try {


            AdUtils.endBatch(batch);
            if (board.mergedProgress != null) {
                long now = System.currentTimeMillis();
                long span = now - startTime;
                renderer.setProjectionMatrix(batch.getProjectionMatrix());
                AdUtils.beginShape(renderer, ShapeRenderer.ShapeType.Filled);
                boolean isCompleted = board.puzzle.isCompleted();
                Progress item = board.mergedProgress;
                long lineColor = item.getBlock().getColor();
                // A pure white block color is replaced with light gray until the puzzle is
                // completed.
                if (lineColor >> 8 == 0xffffff && !isCompleted) {
                    lineColor = 0xeeeeeeff;
                }
                Color rgb = new Color((int) lineColor);
                float alpha = 0f;

                // fades in after startTime
                if (span >= 0 && span <= fadeMillis + 100) {
                    // Alpha rises from 0.1 at startTime by 0.9 per fadeMillis; for example, 250 ms
                    // in gives 0.1 + 250*0.9/500 = 0.55. The window runs 100 ms past fadeMillis,
                    // where the formula passes 1 (1.18 at 600 ms). Outside the window alpha is 0.
                    alpha = 0.1f + span * 0.9f / fadeMillis;
                }
                Gdx.gl.glEnable(GL20.GL_BLEND);
                Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
                Color clr = new Color(rgb.r, rgb.g, rgb.b, alpha);
                renderer.setColor(clr);
                BoardLayout.CellRect rect = layout.cellRectOf(item.getBlock());
                renderer.rect(rect.left, rect.top, rect.width, rect.height);
                renderer.end();
                Gdx.gl.glDisable(GL20.GL_BLEND);


            }
            AdUtils.beginBatch(batch);


        }catch(ConcurrentModificationException e){
            e.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            // Blending is switched off here only when the renderer was still drawing, which
            // happens when the try was left before reaching its own glDisable.
            if (renderer.isDrawing()) {
                renderer.end();
                Gdx.gl.glDisable(GL20.GL_BLEND);
            }
            if (!batch.isDrawing()) {
                AdUtils.beginBatch(batch);
            }
        }
    }
}
