/*
 * Highlights the board's current guide block. Every frame it draws fixed-color dots on the pixels
 * in the guide's one-pixel-occupy list, then pulses a translucent fill over each pixel of the
 * guide block on a 1600 ms cycle counted from the guide time. The same draw call fires
 * board.onRemainedRemind once the guide has been shown for over 5000 ms, and the alerted flag
 * limits that to one call per guide. Each pass pauses the batch, draws filled shapes through the
 * shared ShapeRenderer and resumes the batch, restoring that state in its catch.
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

import app.ads.helper.AdUtils;
import app.color.BoardLayout;
import app.game2.GameBoard;
import app.util.AnimationUtils2;

import java.util.List;

public class GuidePulseActor extends Actor{
    public long pulseMillis=1200;
    public GameBoard board;
    public BoardLayout layout;
    public LevelInfo levelInfo;
    public ShapeRenderer renderer;
    public boolean alerted=false;

    public GuidePulseActor(GameBoard b, BoardLayout l, LevelInfo levelInfo, ShapeRenderer renderer){
        System.currentTimeMillis();
        board=b;
        layout=l;
        this.levelInfo=levelInfo;
        this.renderer=renderer;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        if(levelInfo.isFinished()){
            alerted=false;
            return;
        }
        // A null board or puzzle ends the draw before any of their fields are read, as a missing
        // guide block does just below.
        if(board==null||board.puzzle==null){
            alerted=false;
            return;
        }

        if(board.guideInfo.getGuideBlock()==null){
            alerted=false;
            return;
        }

        long now=System.currentTimeMillis();
        long temp= now-this.board.guideInfo.getGuideTime();
        // temp is the time since the guide began, and span is its position in the 1600 ms cycle;
        // for example, 3700 ms gives span 500.
        long span=temp%1600;

        // dots on the pixels occupied by one-pixel blocks
        List<Pix> list = this.board.guideInfo.getGuideOccupyOnePixList();
        if(list!=null&&!list.isEmpty()){
            try {
                AdUtils.endBatch(batch);
                Color rgb = new Color(0xffff);
                rgb = new Color(rgb.r, rgb.g, rgb.b, 1f);
                renderer.setColor(rgb);
                renderer.setProjectionMatrix(batch.getProjectionMatrix());
                AdUtils.beginShape(renderer, ShapeRenderer.ShapeType.Filled);

                for(int i=0;i<list.size();i++) {
                    BoardLayout.CellRect r = layout.pixRectOf(list.get(i));
                    // Dot radius is the pixel's half-width divided by 1.4, capped at 20. A 28-wide
                    // pixel gives 14 / 1.4 = 10, and any width above 56 hits the cap.
                    float radius = r.width / 2;
                    radius /= 1.4f;
                    if (radius > 20) {
                        radius = 20;
                    }
                    // The dot is centred using the width for both axes. Its segment count comes
                    // from AnimationUtils2.scaledOffset and is floored at 1.
                    renderer.circle(r.left + r.width / 2, r.top + r.width / 2, radius, Math.max(1, (int) AnimationUtils2.scaledOffset(radius, 150, 20, (float)Math.cbrt(r.width/2)*6)));
                }
                renderer.end();
                AdUtils.beginBatch(batch);
            }catch(Exception e){
                e.printStackTrace();
                if (renderer.isDrawing()) renderer.end();
                if (!batch.isDrawing()) AdUtils.beginBatch(batch);
            }



        }




        // Only the first 1320 ms of each cycle draws the pulse. The rest skips both drawing and
        // the reminder check below.
        if(span>pulseMillis*1.1f)return;

        // onRemainedRemind runs once, in the first pulse frame after 5000 ms. alerted is reset only
        // when the guide ends, the board is missing or the level finishes.
        if(temp>5000&&!alerted){
            alerted=true;
            board.onRemainedRemind(board.puzzle);

        }




        float alpha=0;
        if(span<=pulseMillis){
            // Alpha falls linearly from 1 to 0.5 over pulseMillis; for example, span 600 gives 1 -
            // 600*0.5/1200 = 0.75. From 1200 to 1320 ms alpha stays 0, so those frames draw an
            // invisible fill.
            alpha=1f-span*0.5f/pulseMillis;
        }
        try{
            AdUtils.endBatch(batch);
            List<Pix> pixList = this.board.guideInfo.getGuideBlock().getPixList();
            // An empty pixel list skips blending and drawing but still resumes the batch.
            if(pixList.size()>0) {
                Gdx.gl.glEnable(GL20.GL_BLEND);
                Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
                Color rgb = new Color(0xff00ff);

                rgb=new Color(rgb.r,rgb.g,rgb.b,alpha);
                renderer.setColor(rgb);
                renderer.setProjectionMatrix(batch.getProjectionMatrix());
                AdUtils.beginShape(renderer, ShapeRenderer.ShapeType.Filled);

                for (int i = 0; i < pixList.size(); i++) {
                    Pix p = pixList.get(i);
                    BoardLayout.CellRect r = layout.pixRectOf(p);

                    renderer.rect(r.left,r.top,r.width,r.height);

                }

                renderer.end();
                Gdx.gl.glDisable(GL20.GL_BLEND);
            }
            AdUtils.beginBatch(batch);


        } catch (Exception e) {
            e.printStackTrace();
            if (renderer.isDrawing()) renderer.end();
            if (!batch.isDrawing()) AdUtils.beginBatch(batch);
        }



    }
}
