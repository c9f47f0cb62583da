/*
 * Sweeps the auto-fill of board.onePixBlocks across the board: blocks are revealed one by one, in
 * list order, over sweepMillis counted from board.lastAutoFillTime. Each frame it pauses the batch
 * to fill the cells of the revealed blocks with their colors, then resumes it and writes a "1"
 * over each of those cells. board.autoFilled and running stay true while the sweep is in progress.
 * After the sweep ends the actor clears onePixBlocks, which makes later draws return early until
 * the list is filled again.
 */
package app.board.effect;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.minovex.game.mobile.bean.Block;
import com.minovex.game.mobile.bean.LevelInfo;
import com.minovex.game.mobile.bean.Pix;

import app.ads.helper.AdUtils;
import app.color.BoardLayout;
import app.game.control.GameScreen;
import app.game2.GameBoard;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

public class HintSweepActor extends Actor{
    public long sweepMillis=500;
    public GameBoard board;
    public BoardLayout layout;
    public LevelInfo levelInfo;
    public ShapeRenderer renderer;
    public boolean running=false;
    public List<BitmapFont> fonts=new ArrayList<>();
    public GlyphLayout glyphLayout;
    public HintSweepActor(GameBoard b, BoardLayout l, LevelInfo levelInfo, ShapeRenderer renderer, List<BitmapFont> bitmapfonts){
        board=b;
        layout=l;
        this.levelInfo=levelInfo;
        this.renderer=renderer;
        fonts=bitmapfonts;
        glyphLayout=new GlyphLayout();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if(levelInfo.isFinished()){
            running=false;
            board.autoFilled=false;
            return;
        }

        try {

            int blockCount = board.onePixBlocks.size();
            if (blockCount < 1) {
                running = false;
                board.autoFilled=false;
                return;
            }

            // round the sweep duration down to a multiple of the block count
            long each = Math.max(1, sweepMillis / blockCount);
            // The rounded value is stored back, so sweepMillis can only shrink over later draws.
            // Over 3 blocks, 500 becomes 498 with each 166. Each is kept at 1 or more for the
            // division below, so sweepMillis never falls under blockCount.
            sweepMillis = blockCount * each;
            long now = System.currentTimeMillis();
            long span = now - board.lastAutoFillTime;
            if (span >= 0 && span < sweepMillis) {
                running = true;
                board.autoFilled = true;
            }if (span >= sweepMillis + 50) {
                if(running){
                    running = false;
                }else {
                    board.autoFilled = false;
                    board.onePixBlocks.clear();
                    return;
                }
            }
            int endIndex = 0;
            // Counts the blocks revealed so far. With 3 blocks and each at 166, span 340 gives 340
            // / 166 = 2; from 498 on, the list size below caps the value. A negative span gives a
            // negative count, so both loops draw nothing.
            endIndex = (int)(span / each);

            AdUtils.endBatch(batch);
            renderer.setProjectionMatrix(batch.getProjectionMatrix());
            AdUtils.beginShape(renderer, ShapeRenderer.ShapeType.Filled);
            boolean completed = board.puzzle.isCompleted();
            endIndex = Math.min(endIndex, board.onePixBlocks.size());


            for (int i = 0; i < endIndex; i++) {
                Block b = board.onePixBlocks.get(i);
                long lineColor = b.getColor();
                // Fills that are pure white are shown light gray until the puzzle is completed.
                if (lineColor >> 8 == 0xffffff && !completed) {
                    lineColor = 0xeeeeeeff;
                }
                renderer.setColor(new Color((int) lineColor));
                BoardLayout.CellRect rect = layout.cellRectOf(b);
                renderer.rect(rect.left, rect.top, rect.width, rect.height);
            }
            renderer.end();
            AdUtils.beginBatch(batch);
            // A zoom under 0.5 picks the first font and iconScaleX; otherwise the second font and
            // iconScaleY are used.
            boolean zoomed = ((GameScreen)board.host.screen).gestureHandler.camera.zoom<0.5f;
            BitmapFont bfn= zoomed?fonts.get(0):fonts.get(1);
            float scale=zoomed?layout.iconScaleX:layout.iconScaleY;

            for(int i=0;i<endIndex;i++){
                Block b=board.onePixBlocks.get(i);

                // The digit color comes from GameBoard.scaleColorComponent of the block color, and
                // the font is drawn at 0.9 of the scale horizontally.
                bfn.setColor(new Color((int) GameBoard.scaleColorComponent(b.getColor())));
                bfn.getData().setScale(0.9f * scale, scale);


                Pix pix= b.getHintPix();
                String tx=String.valueOf("1");
                glyphLayout.setText(bfn,tx);
                // The digit is centred horizontally in the hint pixel's cell, and the cell's
                // vertical middle is offset by half the text height.
                float x =pix.getX() * layout.cellWidth + layout.boardLeft + layout.cellWidth/2-glyphLayout.width/2 ;
                float y = pix.getY() * layout.cellHeight + layout.boardTop+layout.cellHeight/2;
                bfn.draw(batch,tx,x,y+glyphLayout.height/2);

            }
            // Ending and restarting the batch hands the next actor a freshly begun batch.
            AdUtils.endBatch(batch);
            AdUtils.beginBatch(batch);

        }catch(ConcurrentModificationException e){
            e.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            // Also runs after the early returns inside the try, leaving the renderer ended and the
            // batch drawing.
            if(renderer.isDrawing()){
                renderer.end();
            }
            if(!batch.isDrawing()){
                AdUtils.beginBatch(batch);
            }
        }

    }
}
