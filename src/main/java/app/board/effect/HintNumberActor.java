/*
 * Animates the auto-fill of the one-pixel blocks in board.onePixBlocks, timed from
 * board.lastAutoFillTime. Each frame it first draws, through the batch, the size number of every
 * listed block whose hint pixel has no entry in pixProgressMap. It then pauses the batch to fill
 * the cells of the first endIndex blocks with their colors, and writes a "1" over each of those
 * cells. While the animation runs it keeps board.autoFilled and its own running flag true; once it
 * ends it clears onePixBlocks, and later draws return early until the list is filled again.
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
import app.render.RenderController;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

public class HintNumberActor extends Actor{
    public long cycleMillis=800;
    public GameBoard board;
    public BoardLayout layout;
    public LevelInfo levelInfo;
    public ShapeRenderer renderer;
    public long stepMillis=250;
    public boolean running=false;
    public List<BitmapFont> fonts=new ArrayList<>();
    public GlyphLayout glyphLayout;
    public HintNumberActor(GameBoard b, BoardLayout l, LevelInfo levelInfo, ShapeRenderer renderer, List<BitmapFont> bitmapfonts){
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

        // These overwrite the fields on every draw, so the timing always uses a 2 ms cycle and a 1
        // ms step, whatever the initializers hold.
        cycleMillis=2;
        stepMillis=1;
        try {
            // A value of 2 switches the number color to board.getLightColor below.
            int hintStyle= RenderController.instance.fps;
            int blockCount = board.onePixBlocks.size();
            if (blockCount < 1) {
                running = false;
                board.autoFilled=false;
                return;
            }

            // each is the time per block: (2 - 1) / 1 = 1 for one block, and 0 for two or more,
            // which takes the all-at-once branch below.
            long each = (cycleMillis - stepMillis ) / blockCount;
            long now = System.currentTimeMillis();
            long span = now - board.lastAutoFillTime;
            if (span >= 0 && span < cycleMillis) {
                running = true;
                board.autoFilled = true;
            }if (span >= cycleMillis + 50) {
                if(running){
                    running = false;
                }else {
                    board.autoFilled = false;
                    board.onePixBlocks.clear();
                    return;
                }
            }
            int endIndex = 0;
            if (each <= 0) {
                endIndex = Integer.MAX_VALUE;
            }else
                endIndex = (int)((span - stepMillis) / each);





            boolean completed = board.puzzle.isCompleted();
            endIndex = Math.min(endIndex, board.onePixBlocks.size());

            // A zoom under 0.5 picks the first font and iconScaleX; otherwise the second font and
            // iconScaleY are used. The same font and scale serve both text passes.
            boolean zoomed = ((GameScreen)board.host.screen).gestureHandler.camera.zoom<0.5f;
            BitmapFont bfn= zoomed?fonts.get(0):fonts.get(1);
            float scale=zoomed?layout.iconScaleX:layout.iconScaleY;

            // size numbers of the blocks whose hint pixel has no progress yet
            for(int i=0;i<board.onePixBlocks.size();i++) {
                Block b=board.onePixBlocks.get(i);
                // Skips blocks whose hint pixel already has a progress entry.
                if(board.pixProgressMap.get(b.getHintPix())!=null)continue;
                long color = b.getColor();
                if(hintStyle!=2) {
                    if (b.getNumColor() >= 0) {
                        color = b.getNumColor();
                    }
                    // Outside style 2, a number color of 0 or more replaces the block color, and a
                    // pure white number color is drawn gray instead.
                    if (color >> 8 == 0xffffff) {
                        color = 0x888888ff;
                    }
                }
                bfn.setColor(new Color((int) color));
                if(hintStyle==2){
                    // A light color of -1 keeps the block color.
                    long lightColor = board.getLightColor(color);
                    if(lightColor>-1) bfn.setColor(new Color((int) lightColor));
                }
                bfn.getData().setScale(0.9f * scale, scale);


                Pix pix= b.getHintPix();
                String tx=String.valueOf(b.getInitPixListSize());
                glyphLayout.setText(bfn,tx);
                // Centres the text in the hint pixel's cell: the cell's left edge plus half a cell
                // minus half the text width, and the cell's vertical middle offset by half the
                // text height.
                float x =pix.getX() * layout.cellWidth + layout.boardLeft + layout.cellWidth/2-glyphLayout.width/2 ;
                float y = pix.getY() * layout.cellHeight + layout.boardTop+layout.cellHeight/2;
                bfn.draw(batch,tx,x,y+glyphLayout.height/2);
            }

            // The size numbers are queued in the batch before it is paused, so the cell fills
            // below are drawn over them.
            AdUtils.endBatch(batch);
            renderer.setProjectionMatrix(batch.getProjectionMatrix());
            AdUtils.beginShape(renderer, ShapeRenderer.ShapeType.Filled);


            for (int i = 0; i < endIndex; i++) {

                Block b = board.onePixBlocks.get(i);
                long lineColor = b.getColor();
                if (lineColor >> 8 == 0xffffff && !completed) {
                    lineColor = 0xeeeeeeff;
                }
                renderer.setColor(new Color((int) lineColor));
                BoardLayout.CellRect rect = layout.cellRectOf(b);
                renderer.rect(rect.left, rect.top, rect.width, rect.height);
            }


            renderer.end();
            AdUtils.beginBatch(batch);

            for(int i=0;i<endIndex;i++){
                Block b=board.onePixBlocks.get(i);

                // Each filled cell gets a "1" in a color that GameBoard.scaleColorComponent
                // derives from the block color. The font is drawn at 0.9 of the scale
                // horizontally.
                bfn.setColor(new Color((int) GameBoard.scaleColorComponent(b.getColor())));
                bfn.getData().setScale(0.9f * scale, scale);


                Pix pix= b.getHintPix();
                String tx=String.valueOf("1");
                glyphLayout.setText(bfn,tx);
                float x =pix.getX() * layout.cellWidth + layout.boardLeft + layout.cellWidth/2-glyphLayout.width/2 ;
                float y = pix.getY() * layout.cellHeight + layout.boardTop+layout.cellHeight/2;
                bfn.draw(batch,tx,x,y+glyphLayout.height/2);

            }
            // Ending and restarting the batch here hands the next actor a freshly begun batch.
            AdUtils.endBatch(batch);
            AdUtils.beginBatch(batch);

        }catch(ConcurrentModificationException e){
            e.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            // This cleanup runs for every exit from the try, including its early returns, so the
            // renderer ends up closed and the batch drawing.
            if(renderer.isDrawing()) renderer.end();
            if(!batch.isDrawing()) AdUtils.beginBatch(batch);
        }

    }
}
