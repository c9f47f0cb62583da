/*
 * Flashes the block of board.selectedProgress. Each frame it fills the block's cell rectangle in
 * the block's color and draws an X across each of its pixels in a second color, both at one alpha
 * that fades with the time since startTime. startTime is public and is only read here, so whoever
 * sets it starts the fade. Nothing is drawn while selectedProgress is null or the level is
 * finished. The draw pauses the batch, renders with the shared ShapeRenderer under the batch's
 * projection and then resumes the batch; the catch blocks restore that state if rendering throws.
 */
package app.board.effect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.minovex.game.mobile.bean.LevelInfo;
import com.minovex.game.mobile.bean.Pix;
import com.minovex.game.mobile.bean.Progress;

import app.ads.helper.AdUtils;
import app.color.BoardLayout;
import app.game2.GameBoard;

import java.util.ConcurrentModificationException;

public class BlockFlashActor extends Actor{
    public GameBoard board;
    public BoardLayout layout;
    public LevelInfo levelInfo;
    public ShapeRenderer renderer;
    /**
     * Time in epoch milliseconds that the fade counts from. At 0, every frame lies far past
     * fadeMillis, so alpha stays 0.
     */
    public long startTime=0;
    public long fadeMillis=500;
    public boolean visible=false;
    public BlockFlashActor(GameBoard b, BoardLayout l, LevelInfo levelInfo, ShapeRenderer renderer){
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
            // The shape renderer takes the batch's projection so its rectangles line up with
            // content drawn through the batch.
            renderer.setProjectionMatrix(batch.getProjectionMatrix());

            if (board.selectedProgress != null) {
                long now = System.currentTimeMillis();
                long span = now - startTime;
                AdUtils.beginShape(renderer, ShapeRenderer.ShapeType.Filled);
                boolean isCompleted = board.puzzle.isCompleted();
                Progress item = board.selectedProgress;
                long lineColor = item.getBlock().getColor();
                // pure white blocks are shown light gray until the puzzle is completed
                if (lineColor >> 8 == 0xffffff && !isCompleted) {
                    lineColor = 0xeeeeeeff;
                }
                Color rgb = new Color((int) lineColor);
                float alpha = 0f;

                // fades out over fadeMillis after startTime
                if (span >= 0 && span <= fadeMillis) {
                    // Alpha runs from 1 at startTime down to 0.1 at fadeMillis; for example, 250
                    // ms in gives 1 - 250*0.9/500 = 0.55. Before startTime or after the window it
                    // stays 0, so the shapes are still drawn but invisible.
                    alpha = 1f - (System.currentTimeMillis() - startTime) * 0.9f / fadeMillis;
                }
                Gdx.gl.glEnable(GL20.GL_BLEND);
                Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
                Color clr = new Color(rgb.r, rgb.g, rgb.b, alpha);
                renderer.setColor(clr);
                BoardLayout.CellRect rect = layout.cellRectOf(item.getBlock());
                renderer.rect(rect.left, rect.top, rect.width, rect.height);
                renderer.end();
                // The renderer is ended and restarted between the fill and the crosses, and both
                // passes use the same alpha.
                AdUtils.beginShape(renderer, ShapeRenderer.ShapeType.Filled);

                Color cccc=new Color(-867348993);
                clr = new Color(cccc.r, cccc.g, cccc.b, alpha);
                renderer.setColor(clr);
                // Cross strokes are a tenth of a cell wide, and their ends are inset by
                // layout.lineWidth from each pixel's corners.
                float lw= layout.cellWidth / 10f;
                // draws a cross over every pixel of the block
                for (Pix p : board.selectedProgress.getBlock().getPixList()) {
                    BoardLayout.CellRect r = layout.pixRectOf(p);


                    renderer.rectLine(r.left + layout.lineWidth, r.top + layout.lineWidth, r.right - layout.lineWidth, r.bottom - layout.lineWidth, lw);
                    renderer.rectLine(r.left + layout.lineWidth, r.bottom - layout.lineWidth, r.right - layout.lineWidth, r.top + layout.lineWidth, lw);


                }
                renderer.end();
                Gdx.gl.glDisable(GL20.GL_BLEND);


            }
            AdUtils.beginBatch(batch);

        }catch(ConcurrentModificationException e){
            e.printStackTrace();
            // Whichever step threw, the shape renderer is closed and the batch is reopened, so the
            // next actor finds the batch drawing.
            if (renderer.isDrawing()) renderer.end();
            if (!batch.isDrawing()) AdUtils.beginBatch(batch);
        }catch(Exception e){
            e.printStackTrace();
            if (renderer.isDrawing()) renderer.end();
            if (!batch.isDrawing()) AdUtils.beginBatch(batch);
        }
    }
}
