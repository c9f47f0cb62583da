/*
 * Runs the tutorial guide for a puzzle. It holds the current step's progress list from the game
 * and highlights that list's first block through an inner actor. When a step's list is empty, it
 * advances the game's step index, notifies the callback and reloads. State is shared with
 * NewbieGame (steps, stepIndex, callback) and with the guide screen's ProgressActor, whose list is
 * pointed at the new step. Acting and drawing, children included, happen only while active is
 * true.
 */
package app.puzzle.overlay;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.minovex.game.mobile.bean.NewbieProgressList;
import com.minovex.game.mobile.bean.Pix;
import com.minovex.game.mobile.bean.Puzzle;
import com.minovex.game.mobile.fun.userguide.fragment.GuideCompleteCallback;

import java.util.List;

import newbie.guide.BoardLayout;
import newbie.guide.BoardLayout.CellHit;
import newbie.guide.BoardLayout.CellRect;
import newbie.guide.NewbieGame;

public class GuideGroup extends Group {

    /**
     * Gates both act and draw; it starts false, so the guide stays hidden and still until it is
     * set.
     */
    public boolean active = false;
    public NewbieGame game;
    public Puzzle puzzle;
    public BoardLayout board;
    public ShapeRenderer renderer;

    /**
     * Copied from the board's cell width once, at construction.
     */
    public float cellSize;

    public NewbieProgressList progressList;

    public int counter = 0;
    public int step = 1;

    public GuideGroup(NewbieGame game, Puzzle puzzle, BoardLayout board) {
        this.game = game;
        this.puzzle = puzzle;
        this.board = board;
        renderer = new ShapeRenderer();
        addActor(new OutlineActor());
        cellSize = board.cellWidth;
        loadStep();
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

    @Override
    public void act(float delta) {
        if (active) {
            super.act(delta);
        }
    }

    /**
     * Requires game.stepIndex to index an existing entry of game.steps; advanceStep may call back
     * here after raising the index.
     */
    public void loadStep() {
        progressList = game.steps.get(game.stepIndex);
        progressList.getProgressList().size();
        advanceStep();
    }

    public void advanceStep() {
        // Steps run only while the index is below 3. Trace: at index 2 with an empty list, the
        // index becomes 3, onStepComplete(3) fires, the paint view and this group both load
        // steps.get(3), and the nested advanceStep stops at this check.
        if (game.stepIndex < 3) {
            if (progressList == null || progressList.getProgressList().size() <= 0) {
                // current step finished: move on to the next one
                game.stepIndex++;
                GuideCompleteCallback callback = (GuideCompleteCallback) game.callback;
                callback.onStepComplete(game.stepIndex);

                if (game.stepIndex <= 3) {
                    // Keeps the screen's ProgressActor showing the same step as this group.
                    ProgressActor progressActor = game.guideScreen.paintView;
                    NewbieGame actorGame = progressActor.game;
                    progressActor.progressList = actorGame.steps.get(actorGame.stepIndex);
                } else {
                    ((GuideCompleteCallback) game.callback).onGuideComplete(game.guideScreen.puzzle.getName());
                }

                loadStep();
            } else {
                // Otherwise the guide targets the first block of the step, and the cell of its
                // last pixel supplies the destination.
                List<Pix> pix = progressList.getProgressList().get(0).getBlock().getPixList();
                board.cellOfPix(pix.get(0));
                CellHit afterHit = board.cellOfPix(pix.get(pix.size()-1));

                ParallelAction p = new SequenceAction();
                // Moves to one cell above that cell's centre over one second; e.g. centre y 300
                // with cellSize 40 gives 260. A 0.3 second pause and an IdleAction follow.
                p.addAction(Actions.moveTo(afterHit.centerX, afterHit.centerY - this.cellSize, 1f));
                p.addAction(Actions.delay(0.3f));
                p.addAction(new IdleAction(this));

                Actions.forever(p);
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (active) {
            super.draw(batch, parentAlpha);
        }
    }

    // outlines the first block of the current step
    public class OutlineActor extends Actor {

        @Override
        public void draw(Batch batch, float parentAlpha) {
            try {
                // Highlights only steps 0 to 2, and only when the current list holds a block; it
                // draws with the group's renderer.
                if (game.stepIndex <= 2
                        && progressList != null
                        && progressList.getProgressList().size() > 0) {
                    batch.end();
                    renderer.setProjectionMatrix(batch.getProjectionMatrix());
                    renderer.begin(ShapeType.Filled);

                    renderer.setColor(new Color(0xffc802ff));
                    CellRect rect = board.toCellRect(progressList.getProgressList().get(0).getBlock());
                    float zoom = board.zoom;
                    // Each edge is a stroke zoom wide whose centre line sits zoom / 2 inside the
                    // rectangle, so the stroke stays within the block; e.g. zoom 4 draws the left
                    // edge at left + 2, covering left to left + 4.
                    renderer.rectLine(
                            rect.left + zoom / 2, rect.top,
                            rect.left + zoom / 2, rect.bottom,
                            zoom);
                    renderer.rectLine(
                            rect.left + zoom / 2, rect.bottom - zoom / 2,
                            rect.right - zoom / 2, rect.bottom - zoom / 2,
                            zoom);
                    renderer.rectLine(
                            rect.right - zoom / 2, rect.bottom,
                            rect.right - zoom / 2, rect.top,
                            zoom);
                    renderer.rectLine(
                            rect.left + zoom / 2, rect.top + zoom / 2,
                            rect.right, rect.top + zoom / 2,
                            zoom);

                    renderer.end();
                    batch.begin();
                }
            } catch(Exception e) {
                e.printStackTrace();
            } finally {
                if (renderer.isDrawing()) renderer.end();
                if (!batch.isDrawing()) batch.begin();
            }
        }
    }
}
