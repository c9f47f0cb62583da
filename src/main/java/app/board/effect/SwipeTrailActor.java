/*
 * Draws a short white trail over the block just matched by a swipe. Starting 100 ms after
 * board.lastMatchTime, a translucent strip grows across the block's cell rectangle along the
 * dominant axis of the swipe from board.touchStart to board.touchEnd, and fills the whole
 * rectangle after swipeMillis. Once that time has passed, it clears board.lastMatchedProgress and
 * calls board.maybeStopRendering, so each match shows its trail once. Shape drawing sits between a
 * pause and a resume of the batch, and restoreBatch puts the renderer and batch back after an
 * exception.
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

public class SwipeTrailActor extends Actor {
    public long swipeMillis=500;
    public GameBoard board;
    public BoardLayout layout;
    public LevelInfo levelInfo;
    public ShapeRenderer renderer;
    public SwipeTrailActor(GameBoard b, BoardLayout l, LevelInfo levelInfo, ShapeRenderer renderer){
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

            if (board.lastMatchedProgress == null) return;
            if (board.touchStart == null || board.touchEnd == null) return;

            float dx = board.touchEnd.x - board.touchStart.x;
            float dy = board.touchEnd.y - board.touchStart.y;

            long now=System.currentTimeMillis();
            // The 100 ms offset delays the trail: until then span is negative and nothing is
            // drawn.
            long span=now-board.lastMatchTime-100;
            // Single-pixel blocks get no trail, and only the timeout branch clears
            // lastMatchedProgress.
            if(span>swipeMillis|| span<0||board.lastMatchedProgress.getBlock().getInitPixListSize()<=1){
                if(span>swipeMillis){
                    board.lastMatchedProgress=null;
                    board.maybeStopRendering();
                }
                return;
            }

            // Fraction of the trail shown, from 0 to 1; for example, span 250 gives 0.5.
            float mergeRatio=1f*span/swipeMillis;

            AdUtils.endBatch(batch);
            renderer.setProjectionMatrix(batch.getProjectionMatrix());
            AdUtils.beginShape(renderer, ShapeRenderer.ShapeType.Filled);

            Progress p = board.lastMatchedProgress.deepClone();
            Color rgb = Color.WHITE;
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            Color clr = new Color(rgb.r, rgb.g, rgb.b, 0.3f);
            renderer.setColor(clr);
            BoardLayout.CellRect rect = layout.cellRectOf(p.getBlock());
            float w = rect.width;
            float h = rect.height;
            float x = rect.left;
            float y = rect.top;
            // the trail grows along the dominant swipe axis
            if (Math.abs(dx) < Math.abs(dy)) {
                h = h * mergeRatio;
                if (dy < 0) {
                    y = y + rect.height - h;
                }
            } else {
                w = w * mergeRatio;
                // For an 80-wide rectangle at ratio 0.5, w is 40. A rightward swipe (dx > 0) moves
                // x to left + 40, so the strip sits against the right edge; otherwise it sits
                // against the left edge.
                if (dx > 0) {
                    x = x + rect.width - w;
                }
            }
            renderer.rect(x, y, w, h);
            renderer.end();
            Gdx.gl.glDisable(GL20.GL_BLEND);
            AdUtils.beginBatch(batch);

        }catch(ConcurrentModificationException e){
            e.printStackTrace();
            restoreBatch(batch);
        }catch(Exception e){
            e.printStackTrace();
            restoreBatch(batch);
        }
    }

    /**
     * Ends the renderer and switches blending off if the renderer was still drawing, then reopens
     * the batch if it was left closed.
     */
    private void restoreBatch(Batch batch){
        if(renderer.isDrawing()){
            renderer.end();
            Gdx.gl.glDisable(GL20.GL_BLEND);
        }
        if(!batch.isDrawing()){
            AdUtils.beginBatch(batch);
        }
    }
}
