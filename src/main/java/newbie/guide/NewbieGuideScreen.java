/*
 * Runs the interactive guide board. The constructor loads a fixed puzzle and its preset progress,
 * lays out the board, stacks four actors on a stage and makes itself the input handler. A drag is
 * tracked by touchDown, touchDragged and touchUp in that order. touchDown starts a selection on a
 * cell of the first pending guide block. touchDragged keeps the start cell plus the current cell
 * and checks whether their rectangle covers the block. touchUp commits the block to the puzzle and
 * reports the step to the fragment on the UI thread.
 */
package newbie.guide;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.minovex.game.mobile.bean.Block;
import com.minovex.game.mobile.bean.NewbieProgressList;
import com.minovex.game.mobile.bean.Pix;
import com.minovex.game.mobile.bean.Progress;
import com.minovex.game.mobile.bean.Puzzle;
import com.minovex.game.mobile.fun.userguide.fragment.NewUserGuideFragment;
import com.minovex.game.mobile.fun.userguide.fragment.GuideCompleteCallback;

import app.color.ScreenUtils;
import app.userguide.anim.GuideAnimStepRunnable;
import app.userguide.anim.GuideStartRunnable;
import app.game2.HintSettings;
import app.progress.GamePrefs;
import app.puzzle.overlay.BlockHintActor;
import app.puzzle.overlay.BoardActor;
import app.puzzle.overlay.GuideGroup;
import app.puzzle.overlay.ProgressActor;
import app.render.RenderController;
import app.screen.ViewportStage;

import java.util.Objects;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class NewbieGuideScreen implements Screen, InputProcessor {
    public OrthographicCamera camera;
    public ViewportStage stage;
    public BoardActor gridView;
    public ProgressActor paintView;
    public BlockHintActor selectionView;
    public GuideGroup progressView;
    public Puzzle puzzle;
    public BitmapFont font;
    /**
     * Clear-colour component. render overwrites it every frame according to the theme.
     */
    public float backgroundShade = 0.9411765f;
    public BoardLayout boardLayout;
    /**
     * Reused for every touch, so unprojecting does not allocate.
     */
    public Vector3 touchPoint = new Vector3(0.0f, 0.0f, 0.0f);
    /**
     * True only while a drag that began on a cell of the pending guide block is in progress;
     * touchDragged does nothing without it.
     */
    public boolean cellTouched = false;
    /**
     * Set by touchDragged when the selection rectangle has exactly as many cells as the pending
     * block; touchUp commits only in that case.
     */
    public boolean fullyCovered = false;
    public NewbieGame game;

    public NewbieGuideScreen(NewbieGame game, int height, int width) {
        this.game = game;
        OrthographicCamera orthographicCamera = new OrthographicCamera();
        this.camera = orthographicCamera;
        this.stage = new ViewportStage<>(game, new FitViewport(width, height, orthographicCamera));
        // Enables play so the touch handlers respond. ProgressSyncTask switches it off when the
        // guide finishes.
        HintSettings.getInstance().playEnabled = true;
        FileHandle internal = Gdx.files.internal("newbie/000_smile");
        Json json = new Json();
        json.setIgnoreUnknownFields(true);
        this.puzzle = json.fromJson(Puzzle.class, internal);
        String data = Gdx.files.internal("newbie/preprogress").readString();
        Json json2 = new Json();
        json2.setIgnoreUnknownFields(true);
        NewbieProgressList list = json2.fromJson(NewbieProgressList.class, data);
        // The pre-filled progress is attached before the actors are created, so every actor starts
        // from it.
        this.puzzle.setProgressList(list.getProgressList());
        // Columns come from the puzzle width and rows from its height, matching BoardLayout's
        // parameter order.
        this.boardLayout = new BoardLayout(this.puzzle.getWidth(), this.puzzle.getHeight(), height, width);
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/ArialRoundedBold.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // Glyphs are generated at half the cell height, e.g. 84px for 168px cells.
        parameter.size = this.boardLayout.cellHeight / 2;
        this.font = generator.generateFont(parameter);
        this.font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.font.setUseIntegerPositions(false);
        // The generator is needed only to build the font, so it is released here; the font itself
        // is released in dispose.
        generator.dispose();
        Gdx.gl.glClearColor(this.backgroundShade, this.backgroundShade, this.backgroundShade, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        this.stage.clear();
        // Actors are added in draw order: board grid, painted progress, selection hint, then the
        // guide group on top.
        this.gridView = new BoardActor(game, this.puzzle, this.boardLayout, this.font);
        this.stage.addActor(this.gridView);
        this.paintView = new ProgressActor(game, this.puzzle, this.boardLayout, this.font);
        this.stage.addActor(this.paintView);
        this.selectionView = new BlockHintActor(game, this.puzzle, this.boardLayout, this.font);
        this.stage.addActor(this.selectionView);
        this.progressView = new GuideGroup(game, this.puzzle, this.boardLayout);
        this.stage.addActor(this.progressView);
        // This screen, not the stage, receives input, so the touch handlers below drive the guide.
        Gdx.input.setInputProcessor(this);
        // Assumes the game's callback is a GuideCompleteCallback; any other type throws
        // ClassCastException here.
        GuideCompleteCallback guideCompleteCallback = (GuideCompleteCallback) game.callback;
        if (RenderController.instance.restoreProgress) {
            NewbieGame session = guideCompleteCallback.fragment.gameSession;
            Objects.requireNonNull(session);
            // Posted to run on the render thread later, with resetProgress true. It therefore only
            // appends the final step's progress and does not end the guide.
            Gdx.app.postRunnable(new ProgressSyncTask(session, true));
        }
        int activityWidth = ScreenUtils.getActivityWidth(guideCompleteCallback.fragment.getActivity());
        ScreenUtils.getActivityHeight(guideCompleteCallback.fragment.getActivity());
        GamePrefs.getHeadHeight();
        guideCompleteCallback.fragment.getActivity().getResources().getDimension(R.dimen.dp_280);
        // layout of the 5x5 guide board on a square area as wide as the activity
        BoardLayout guideLayout = new BoardLayout(5, 5, activityWidth, activityWidth);
        NewUserGuideFragment newUserGuideFragment = guideCompleteCallback.fragment;
        // The fragment's overlay offsets come from the guide layout: its left margin, its top
        // margin plus a fixed dimension, and one cell's width as the scale.
        newUserGuideFragment.startOffset = guideLayout.offsetX;
        newUserGuideFragment.endOffset = guideLayout.offsetY + newUserGuideFragment.getActivity().getResources().getDimension(R.dimen.dp_127);
        newUserGuideFragment.scaleOffset = guideLayout.cellWidth;
        // Fragment views are updated through runOnUiThread, so the start animation runs on the
        // Android UI thread.
        newUserGuideFragment.runOnUiThread(new GuideStartRunnable(guideCompleteCallback, guideLayout, activityWidth));
    }

    @Override
    public void show() {
    }

    @Override
    public void render(float delta) {
        // The darker shade is used only when the theme (fps) is 2.
        float f = 0.16078432f;
        if (RenderController.instance.fps != 2) {
            f = 0.9411765f;
        }
        this.backgroundShade = f;
        Gdx.gl.glClearColor(this.backgroundShade, this.backgroundShade, this.backgroundShade, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // If act or draw throws, the batch may be left mid-draw. Ending it here keeps the next
        // frame's begin from failing.
        try {
            this.stage.act();
            this.stage.draw();
        } catch (Exception e) {
            e.printStackTrace();
            if (this.stage.getBatch().isDrawing()) {
                this.stage.getBatch().end();
            }
        }
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
        // Releases the font built in the constructor, then the stage.
        this.font.dispose();
        this.stage.dispose();
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // When play is off or the stage index has reached 3, the event is consumed (returns true)
        // but otherwise ignored.
        if (!HintSettings.getInstance().playEnabled || this.game.stepIndex >= 3) {
            return true;
        }
        this.touchPoint.set(screenX, screenY, 0.0f);
        this.stage.getCamera().unproject(this.touchPoint);
        // Board coordinates after unprojecting; the result is null when the touch is off the grid.
        BoardLayout.CellHit hitTest = this.boardLayout.hitTest(this.touchPoint.x, this.touchPoint.y);
        GuideGroup guideGroup = this.progressView;
        Objects.requireNonNull(guideGroup);
        Pix pix = null;
        if (hitTest != null) {
            // Only the first pending entry is searched, and the list is assumed non-empty while
            // stages remain.
            Progress block = guideGroup.progressList.getProgressList().get(0);
            int i = 0;
            while (i < block.getBlock().getPixList().size()) {
                Pix candidate = block.getBlock().getPixList().get(i);
                if (candidate.getX() != hitTest.col || candidate.getY() != hitTest.row) {
                    i++;
                } else {
                    pix = candidate;
                    break;
                }
            }
        }
        // Starting on any cell of the pending block begins a selection. Starting anywhere else
        // leaves cellTouched false, so the rest of the drag is ignored.
        if (pix != null) {
            this.cellTouched = true;
            this.selectionView.block.getPixList().clear();
            BlockHintActor blockHintActor = this.selectionView;
            Block currentBlock = this.progressView.progressList.getProgressList().get(0).getBlock();
            Objects.requireNonNull(blockHintActor);
            try {
                // The selection becomes a clone of the pending block, and its pix list is then
                // reduced to a clone of the start cell.
                blockHintActor.block = (Block) currentBlock.clone();
                Pix startPix = (Pix) pix.clone();
                blockHintActor.block.getPixList().clear();
                blockHintActor.block.getPixList().add(startPix);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        } else {
            this.cellTouched = false;
        }
        return true;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (!HintSettings.getInstance().playEnabled || this.game.stepIndex >= 3) {
            return true;
        }
        this.touchPoint.set(screenX, screenY, 0.0f);
        this.stage.getCamera().unproject(this.touchPoint);
        BoardLayout.CellHit hitTest = this.boardLayout.hitTest(this.touchPoint.x, this.touchPoint.y);
        // Ignores drags whose touchDown missed the pending block.
        if (this.cellTouched) {
            GuideGroup guideGroup = this.progressView;
            Objects.requireNonNull(guideGroup);
            Pix pix = null;
            if (hitTest != null) {
                Progress block = guideGroup.progressList.getProgressList().get(0);
                int i = 0;
                int pixListSize = block.getBlock().getPixListSize();
                while (i < pixListSize) {
                    Pix candidate = block.getBlock().getPixList().get(i);
                    if (candidate.getX() != hitTest.col || candidate.getY() != hitTest.row) {
                        i++;
                    } else {
                        pix = candidate;
                        break;
                    }
                }
            }
            if (pix != null) {
                BlockHintActor blockHintActor = this.selectionView;
                // Drops the previous current cell, so the selection holds at most the start cell
                // and one more.
                if (blockHintActor.block.getPixList().size() > 1) {
                    blockHintActor.block.getPixList().remove(blockHintActor.block.getPixList().size() - 1);
                }
                Pix lastPix = blockHintActor.block.getPixList().get(blockHintActor.block.getPixList().size() - 1);
                // Adds the hovered cell unless it is the start cell, leaving either [start] or
                // [start, current].
                if (pix.getX() != lastPix.getX() || pix.getY() != lastPix.getY()) {
                    blockHintActor.block.getPixList().add(pix);
                }
            }
            BlockHintActor selection = this.selectionView;
            // number of cells in the rectangle spanned by the selection's two corners
            int coveredCells = 1;
            // Example: start (1,1) and current (3,2) give (2+1) * (1+1) = 6 cells. A single-cell
            // selection counts as 1.
            if (selection.block.getPixList().size() != 2) {
                coveredCells = 1;
            } else {
                Pix first = selection.block.getPixList().get(0);
                Pix second = selection.block.getPixList().get(1);
                coveredCells = (Math.abs(first.getX() - second.getX()) + 1) * (Math.abs(first.getY() - second.getY()) + 1);
            }
            // Compares counts only: both corners lie in the pending block, and the rectangle's
            // area must equal the block's cell count.
            if (coveredCells == this.progressView.progressList.getProgressList().get(0).getBlock().getPixListSize()) {
                this.fullyCovered = true;
            } else {
                this.fullyCovered = false;
            }
        }
        return true;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // Commits only a finished drag: play is on, the stage is below 3, the drag started on the
        // block, the rectangle covers it and at least two cells are selected.
        if (HintSettings.getInstance().playEnabled && this.game.stepIndex < 3
                && this.cellTouched && this.fullyCovered && this.selectionView.block.getPixList().size() > 1) {
            GuideGroup guideGroup = this.progressView;
            int counter = guideGroup.counter;
            NewbieGame newbieGame = guideGroup.game;
            int stepIndex = newbieGame.stepIndex;
            // While the group's counter matches the game's stage, the animation gets the running
            // step number. For example, counter 0, stepIndex 0 and step 1 report (1, 0), and step
            // then becomes 2.
            if (counter == stepIndex) {
                GuideCallback guideCallback = newbieGame.callback;
                int step = guideGroup.step;
                GuideCompleteCallback guideCompleteCallback = (GuideCompleteCallback) guideCallback;
                guideCompleteCallback.fragment.runOnUiThread(new GuideAnimStepRunnable(guideCompleteCallback, step, counter));
                guideGroup.step++;
            } else {
                // A new stage resyncs counter to stepIndex and restarts numbering at 1; step
                // becomes 2 below.
                guideGroup.counter = stepIndex;
                guideGroup.step = 1;
                GuideCallback stepCallback = newbieGame.callback;
                GuideCompleteCallback stepCompleteCallback = (GuideCompleteCallback) stepCallback;
                stepCompleteCallback.fragment.runOnUiThread(new GuideAnimStepRunnable(stepCompleteCallback, 1, stepIndex));
                guideGroup.step++;
            }
            // Moves the completed block from the pending list into the puzzle's progress before
            // advancing, so the next pending entry becomes index 0.
            guideGroup.puzzle.getProgressList().add(guideGroup.progressList.getProgressList().get(0));
            guideGroup.progressList.getProgressList().remove(0);
            guideGroup.advanceStep();
        }
        // Selection state is cleared on every release, whether or not the drag was committed.
        this.selectionView.block.getPixList().clear();
        this.cellTouched = false;
        this.fullyCovered = false;
        return true;
    }

    @Override
    public boolean keyDown(int keycode) {
        // Key events and the remaining input events are left unhandled.
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
