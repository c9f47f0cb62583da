/*
 * Runs one puzzle level: loadLevel parses the level into a GameBoard and BoardLayout and routes
 * input through a multiplexer that puts a GestureDetector ahead of this screen, then setupLayers
 * builds fonts and drawing actors on the render thread. render advances two timed flash indicators
 * and a zoom animation, then draws the stage. touchDown picks a drag start cell, either a hinted
 * block near the finger or an empty cell in empty mode; touchDragged grows a block cell by cell;
 * touchUp commits, removes a double-tapped block's progress and saves. dragStartCell,
 * lastDragCell, selectionLayer.lastIndex and gameState.emptyMode carry each drag between the three
 * handlers.
 */
package app.game.control;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.minovex.game.mobile.bean.Block;
import com.minovex.game.mobile.bean.Pix;
import com.minovex.game.mobile.bean.Progress;
import com.minovex.game.mobile.bean.Puzzle;
import com.minovex.game.mobile.bean.TouchPix;

import app.board.effect.BlockFlashActor;
import app.board.effect.BlockPreviewActor;
import app.board.effect.DraggingBlockActor;
import app.board.effect.FxActor;
import app.board.effect.GridBackgroundActor;
import app.board.effect.GuideActor;
import app.board.effect.GuidePulseActor;
import app.board.effect.HintNumberActor;
import app.board.effect.HintSweepActor;
import app.board.effect.ProgressFlashActor;
import app.board.effect.ProgressHintActor;
import app.board.effect.SwipeTrailActor;
import app.color.BoardLayout;
import app.color.PuzzleJsonParser;
import app.color.StageUtils;
import app.game.GameController;
import app.game2.GameBoard;
import app.game2.HintSettings;
import app.render.RenderConfig;
import app.render.RenderController;
import app.screen.ViewportStage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Serves as both the Screen and the last InputProcessor in the multiplexer that loadLevel
 * installs, so the GestureDetector sees each event first and this screen gets it only when that
 * detector does not consume it.
 */
public class GameScreen implements Screen, InputProcessor {

    public GameGestureListener gestureHandler;
    /**
     * touchDown sets this to the block of the progress under the finger, or null when that pixel
     * has no progress; touchUp compares it with lastTouchedBlock to spot a second tap on an equal
     * block.
     */
    public Block touchedBlock = new Block();
    /**
     * A clone of the touched block from an earlier release, kept only when that block had a hint
     * pixel and no pinch was running; a touch-down that ends an abandoned drag sets it to null.
     */
    public Block lastTouchedBlock = new Block();
    /**
     * previousTouchDownTime is copied from touchDownTime at each release that reaches that step,
     * so during the next release's double-tap test it holds the press time of the earlier tap.
     * Example: down at 1000, up at 1100, second up at 1400 gives 1400 - 1000 = 400, inside the 500
     * ms window. The two up times catch releases under 50 ms apart.
     */
    public long previousTouchDownTime = 0, touchDownTime = 1000000L, touchUpTime = 0, previousTouchUpTime = 0;
    /**
     * touchDragged sets INPUT_MOVE and touchUp sets INPUT_STOP; a touch-down that still finds
     * INPUT_MOVE treats the previous drag as never released.
     */
    private static final int INPUT_MOVE = 2;
    private static final int INPUT_STOP = 3;
    public int inputState = INPUT_STOP;
    /**
     * Cell where the current drag began; touchDragged returns at once while it is null, so any
     * touchDown path that leaves it null turns the following moves into no board edit.
     */
    public BoardLayout.CellHit dragStartCell;
    /**
     * Nearest cell to the latest drag point, recomputed on each touchDragged and cleared on
     * release or when a pinch interrupts the drag.
     */
    public BoardLayout.CellHit currentCell;
    /**
     * Cell reached by the previous drag step; a block is extended only when currentCell differs
     * from it, so moves within one cell change nothing.
     */
    public BoardLayout.CellHit lastDragCell;
    /**
     * Scratch vector reused for each unprojection in touchDown and touchDragged;
     * findNearestTouchPix reads the value touchDown left in it.
     */
    public Vector3 worldTouch = new Vector3(0, 0, 0);
    public GameController app;
    public ViewportStage stage;
    public OrthographicCamera camera;
    public GuideActor tutorialLayer;
    public GridBackgroundActor boardBackground;
    public SwipeTrailActor swipeTrailLayer;
    public ProgressHintActor progressLayer;
    public BlockPreviewActor blockPreviewLayer;
    public DraggingBlockActor selectionLayer;
    public HintSweepActor hintSweepLayer;
    public HintNumberActor hintNumberLayer;
    public GuidePulseActor guidePulseLayer;
    public GameBoard gameState;
    public BoardLayout board;
    public FxActor fxLayer;
    public BlockFlashActor holdIndicator;
    public ProgressFlashActor completionIndicator;
    /**
     * loadLevel sets touchRadius to min(cellWidth / 1.05, 30) and zoomLimit to gridWidth / 12;
     * touchDown in game mode 1 at a zoom above 0.97 narrows touchRadius to min(cellWidth / 8, 20)
     * unless the board is paused. Example: cellWidth 40 gives 30 at load and 5 after that
     * narrowing; gridWidth 600 gives zoomLimit 50.
     */
    public float touchRadius = 30, zoomLimit = 60;
    public ShapeRenderer shapeRenderer;
    /**
     * Index 0 is the digit font sized to iconWidth and index 1 the one sized to iconHeight when
     * there are over 15 columns; the layer actors receive this list itself.
     */
    public List<BitmapFont> fonts = new ArrayList<>();
    /**
     * Set by refresh and cleared by render once ZOOM_ANIM_MS have passed since zoomAnimStart,
     * which holds wall-clock milliseconds.
     */
    public boolean zoomAnimating = false;
    public long zoomAnimStart = 0;
    private static final long ZOOM_ANIM_MS = 700;
    /**
     * Passed through loadLevel to app.board.setListener; the constructor uses OPEN.
     */
    public enum StartMode {OPEN, NEXT, RESTART}


    /**
     * loadLevel must run before setupLayers, which reads the board, gestureHandler and gameState
     * built there. loadLevel also clears the stage before the layers are added. The first size is
     * the view height and the second the view width (the FitViewport below takes them back in
     * width, height order).
     */
    public GameScreen(GameController game, int viewHeight, int viewWidth) {
        app = game;
        camera = new OrthographicCamera();
        stage = new ViewportStage<>(game, new FitViewport(viewWidth, viewHeight, camera));
        loadLevel(viewHeight, viewWidth, StartMode.OPEN);
        setupLayers();
    }

    /**
     * Only allows panning when the camera zoom is below 0.97, that is when the view shows less
     * than the full world; at zoom 0.97 and above the pan flag is left as it was. Callers use it
     * when a press yields no drag, so a move on a zoomed-in board can pan.
     */
    public final void zoomInIfNeeded() {
        if (camera.zoom < 0.97) {
            gestureHandler.setCanPan(true);
        }
    }

    /**
     * A hint type of 4 clears the drag and may allow panning; any other value, -1 included, starts
     * the drag at the candidate's cell and makes it the last drag cell too.
     */
    public final void selectCell(int type, TouchPix touchPix) {
        if (type != 4) {
            dragStartCell = touchPix.cellInfo;
            lastDragCell = dragStartCell;
        } else {
            dragStartCell = null;
            lastDragCell = dragStartCell;
            zoomInIfNeeded();
        }
    }

    /**
     * Looks for a hinted neighbour of the touched cell: one point a radius to the left, right,
     * above and below the touch is probed, and each probe that lands in a different cell becomes a
     * candidate. The radius is min(12 * zoom, 0.2 * cellWidth * zoom), so cellWidth 50 at zoom 1
     * gives min(12, 10) = 10. Candidates are ordered by distance and the first acceptable one is
     * returned, or null.
     */
    public final TouchPix findNearestTouchPix(Vector3 worldTouch, float zoom) {
        //circle radius
        float radius = Math.min(12 * zoom, board.cellWidth * .2f * zoom);
        BoardLayout.CellHit touchCellInfo = board.findCell(worldTouch.x, worldTouch.y);

        List<TouchPix> borders = new ArrayList<>();
        // Probes that fall back into this cell are dropped, so the touched cell itself is never a
        // candidate here.
        Pix currentPix = new Pix(touchCellInfo);

        float Dis;

        //0.
        BoardLayout.CellHit cellHit = board.findCellWithOffset(worldTouch.x - radius, worldTouch.y, -radius, 0);

        if (cellHit != null && !new Pix(cellHit).equals(currentPix)) {
            TouchPix touchPix = new TouchPix(cellHit, new Pix(cellHit));
            // Horizontal probes measure only the x gap between probe point and cell centre; with
            // the touch at x 100, radius 10 and a left cell centred at 85, the distance is |90 -
            // 85| = 5.
            Dis = Math.abs(worldTouch.x - radius - cellHit.centerX);
            touchPix.distance = Dis;//calculate distance to x
            borders.add(touchPix);
        }

        //1.
        cellHit = board.findCellWithOffset(worldTouch.x + radius, worldTouch.y, radius, 0);

        if (cellHit != null && !new Pix(cellHit).equals(currentPix)) {
            TouchPix touchPix = new TouchPix(cellHit, new Pix(cellHit));
            Dis = Math.abs(worldTouch.x + radius - cellHit.centerX);
            touchPix.distance = Dis;
            borders.add(touchPix);
        }

        //2.
        cellHit = board.findCellWithOffset(worldTouch.x, worldTouch.y + radius, 0, radius);

        if (cellHit != null && !new Pix(cellHit).equals(currentPix)) {
            TouchPix touchPix = new TouchPix(cellHit, new Pix(cellHit));
            // Vertical probes use the y gap in the same way, so all four distances are comparable
            // one-axis gaps.
            Dis = Math.abs(worldTouch.y + radius - cellHit.centerY);
            touchPix.distance = Dis;
            borders.add(touchPix);
        }

        //3.
        cellHit = board.findCellWithOffset(worldTouch.x, worldTouch.y - radius, 0, -radius);

        if (cellHit != null && !new Pix(cellHit).equals(currentPix)) {
            TouchPix touchPix = new TouchPix(cellHit, new Pix(cellHit));
            Dis = Math.abs(worldTouch.y - radius - cellHit.centerY);
            touchPix.distance = Dis;
            borders.add(touchPix);
        }

        //sort by distance
        Collections.sort(borders, new Comparator() {
            @Override
            public int compare(Object o, Object t1) {
                TouchPix cellBorder = (TouchPix) o;
                TouchPix cellBorder1 = (TouchPix) t1;

                // The difference is scaled by 10000 and truncated to int, so gaps closer than
                // 0.0001 compare equal; 2.5 against 2.50005 gives -0.5, truncated to 0, and the
                // stable sort keeps the probe order left, right, up, down.
                return (int) ((cellBorder.distance - cellBorder1.distance) * 10000);
            }
        });

        List<TouchPix> borders1 = new ArrayList<>();
        for (int k = 0; k < borders.size(); k++) {
            Pix p = borders.get(k).pix;
            // Candidates whose pixel has hint type -1 are dropped; the rest keep their type in
            // touchDownType, which touchDown later uses as selectionLayer.lastIndex.
            int b = gameState.getPixHintType(p);

            if (b != -1) {
                borders.get(k).touchDownType = b;
                borders1.add(borders.get(k));
            }
        }

        for (int l = 0; l < borders1.size(); l++) {
            TouchPix b = borders1.get(l);
            if (b.touchDownType != -1) {//exclude no hint tip

                Progress progress = gameState.pixProgressMap.get(b.pix);

                // A candidate with progress is taken only when its block's current pixel count
                // differs from its initial count.
                if (progress != null && progress.getBlock().getPixListSize() != progress.getBlock().getInitPixListSize()) {//exclude finished
                    return b;
                }
                // Without progress, only type 0 is accepted; any other type with no progress is
                // passed over and the search moves to the next candidate.
                if (progress == null && b.touchDownType == 0) {//allow position tip
                    return b;
                }
            }
        }

        // Null means no neighbour qualified; touchDown then clears the drag start and may allow
        // panning.
        return null;
    }

    /**
     * Starts the zoom animation that render plays after a reload: the zoom eases from 1/0.7 back
     * to 1 over ZOOM_ANIM_MS.
     */
    public void refresh() {
        zoomAnimating = true;
        // render measures the animation from this timestamp, so calling refresh again restarts it
        // from the wide zoom.
        zoomAnimStart = System.currentTimeMillis();
    }

    public GameGestureListener getGestureHandler() {
        return gestureHandler;
    }

    @Override
    public void dispose() {
        // With 15 or fewer columns the list holds one font twice; each font is disposed once. The
        // list is cleared even if one dispose throws, so a second call does nothing.
        if (!fonts.isEmpty()) {
            try {
                for (BitmapFont bitmapFont : new LinkedHashSet<>(fonts)) {
                    bitmapFont.dispose();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            fonts.clear();
        }
        // The renderer is created once in setupLayers and reused by later reloads, so it is
        // released and nulled here; a later setupLayers creates a new one.
        if (shapeRenderer != null) {
            shapeRenderer.dispose();
            shapeRenderer = null;
        }
    }

    /**
     * playEnabled is switched on here, but layersReady stays false until setupLayers' runnable has
     * built the layers. Until then render only clears the screen and the touch handlers return at
     * once.
     */
    public void loadLevel(int viewHeight, int viewWidth, StartMode startType) {
        HintSettings.getInstance().playEnabled = true;
        HintSettings.getInstance().layersReady = false;

        // The level content is decrypted and parsed into a Puzzle; its width and height are passed
        // to BoardLayout ahead of the view size.
        Puzzle puzzle = PuzzleJsonParser.parsePuzzle(StageUtils.decrypt(app.currentLevel.getGameContent()));
        gameState = new GameBoard(puzzle, app);

        board = new BoardLayout(gameState.puzzle.getWidth(),
                gameState.puzzle.getHeight(),
                viewHeight,
                viewWidth);

        if (app != null && app.board != null)
            app.board.attachGame(gameState, this);

        // Example: cellWidth 21 gives min(20, 30) = 20; any cell at least 31.5 wide caps the
        // radius at 30.
        touchRadius = Math.min(board.cellWidth / 1.05f, 30);
        // touchDown compares the on-screen cell width, cellWidth / zoom, with this value;
        // gridWidth 600 gives 50, so a 20-wide cell at zoom 1 counts as small (20 < 50) while at
        // zoom 0.25 it shows as 80 and does not.
        zoomLimit = board.gridWidth / 12f;

        // Removes the actors of any earlier level; setupLayers adds a fresh set, and until then
        // layersReady keeps render and the touch handlers away from the layer fields.
        this.stage.clear();

        // A new gesture listener for each load, bound to the shared camera; the layers built later
        // in setupLayers receive this instance.
        gestureHandler = new GameGestureListener(camera, this, viewWidth, viewHeight);
        // Example: a 30-wide puzzle gives min(1, 0.2) = 0.2; a puzzle 6 or fewer pixels wide gives
        // 1.
        gestureHandler.zoomLimit = Math.min(1.0f, 6.0f / puzzle.getWidth());

        // Order matters: the GestureDetector is asked first and this screen receives only events
        // it leaves unconsumed; the new multiplexer replaces whatever processor an earlier load
        // installed.
        InputMultiplexer inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(new GestureDetector(
                gestureHandler
        ));
        inputMultiplexer.addProcessor(this);

        Gdx.input.setInputProcessor(inputMultiplexer);

        app.board.setListener(startType);
        if (gameState != null) {
            if (gameState.puzzle.getProgressList().isEmpty()) {
                gameState.lastErrorTime = -1;
            }
        }
    }

    public void setupLayers() {

        // The thread only waits: when RenderController is not visible it requests one frame and
        // sleeps 30 ms, then posts the real work with Gdx.app.postRunnable, which runs it on the
        // render thread where GL objects such as fonts, textures and the ShapeRenderer may be
        // created.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    if (!RenderController.instance.visible) {
                        Gdx.graphics.requestRendering();
                        Thread.sleep(30);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // Reloads run this again, so the previous fonts are released here in the
                        // same way dispose does before new ones are generated.
                        if (!fonts.isEmpty()) {
                            try {
                                for (BitmapFont bitmapFont : new LinkedHashSet<>(fonts)) {
                                    bitmapFont.dispose();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            fonts.clear();
                        }

                        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/ArialRoundedBold.ttf"));
                        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();

                        // Only the ten digits are rasterised, at iconWidth pixels, so these fonts
                        // hold glyphs for numbers only.
                        parameter.size = board.iconWidth;
                        parameter.characters = "0123456789";

                        BitmapFont font = generator.generateFont(parameter);

                        // Linear filtering and fractional positions let the digits scale and move
                        // smoothly with the camera zoom.
                        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                        font.setUseIntegerPositions(false);
                        BitmapFont fontL = font;

                        // Above 15 columns a second font is generated at iconHeight; otherwise the
                        // first font is reused and iconScaleY is set to iconScaleX so both axes
                        // scale alike.
                        if (board.columns > 15) {
                            parameter.size = board.iconHeight;
                            fontL = generator.generateFont(parameter);

                            fontL.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                            fontL.setUseIntegerPositions(false);
                        } else {
                            board.iconScaleY = board.iconScaleX;
                        }

                        fonts.add(font);
                        fonts.add(fontL);
                        // The generator is needed only while generating; the BitmapFonts keep
                        // their own textures and are released through the fonts list.
                        generator.dispose();

                        if (shapeRenderer == null)
                            shapeRenderer = new ShapeRenderer();

                        // Actors are drawn in the order they are added, so the background goes
                        // first and guidePulseLayer last.
                        boardBackground = new GridBackgroundActor(gestureHandler, gameState, board, app.currentLevel, shapeRenderer);

                        stage.addActor(boardBackground);

                        // Exactly one hint layer is built: HintSweepActor when
                        // RenderController.instance.dirty is false, HintNumberActor when it is
                        // true; the other field stays as it was.
                        if (!RenderController.instance.dirty) {

                            hintSweepLayer = new HintSweepActor(gameState, board, app.currentLevel, shapeRenderer, fonts);
                            stage.addActor(hintSweepLayer);
                        } else {
                            hintNumberLayer = new HintNumberActor(gameState, board, app.currentLevel, shapeRenderer, fonts);
                            stage.addActor(hintNumberLayer);
                        }

                        progressLayer = new ProgressHintActor(gestureHandler, gameState, board, app.currentLevel, fonts, shapeRenderer);
                        stage.addActor(progressLayer);

                        holdIndicator = new BlockFlashActor(gameState, board, app.currentLevel, shapeRenderer);
                        stage.addActor(holdIndicator);

                        completionIndicator = new ProgressFlashActor(gameState, board, app.currentLevel, shapeRenderer);
                        // completionIndicator is always created because render and isAnimating
                        // read its visible flag, but it joins the stage only when keepAwake is
                        // set.
                        if (RenderController.instance.keepAwake) {
                            stage.addActor(completionIndicator);
                        }

                        tutorialLayer = new GuideActor(gameState, board, app.currentLevel, shapeRenderer);
                        stage.addActor(tutorialLayer);

                        selectionLayer = new DraggingBlockActor(gestureHandler, gameState, board, app.currentLevel, fonts, shapeRenderer);
                        stage.addActor(selectionLayer);

                        blockPreviewLayer = new BlockPreviewActor(gestureHandler, gameState, board, app.currentLevel, fonts, shapeRenderer);
                        stage.addActor(blockPreviewLayer);

                        swipeTrailLayer = new SwipeTrailActor(gameState, board, app.currentLevel, shapeRenderer);
                        stage.addActor(swipeTrailLayer);

                        fxLayer = new FxActor(gameState, board, app.currentLevel, shapeRenderer);
                        stage.addActor(fxLayer);

                        guidePulseLayer = new GuidePulseActor(gameState, board, app.currentLevel, shapeRenderer);
                        stage.addActor(guidePulseLayer);

                        // Set only after every layer exists; render, touchDown, touchDragged and
                        // touchUp check this flag before using those fields.
                        HintSettings.getInstance().layersReady = true;

                        // With dirty set and no saved progress, continuous rendering is switched
                        // on before autoFillOnePixBlocks changes the board.
                        if (RenderController.instance.dirty) {
                            if (gameState != null && gameState.puzzle.getProgressList().isEmpty()) {
                                if (!Gdx.graphics.isContinuousRendering()) {
                                    Gdx.graphics.setContinuousRendering(true);
                                }

                                gameState.autoFillOnePixBlocks();
                            }
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Returns true while the hold flash or completion flash is visible or the guide is animating;
     * touchDown and touchDragged ignore input in that state.
     */
    public final boolean isAnimating() {
        if (holdIndicator != null && holdIndicator.visible) return true;
        if (completionIndicator != null && completionIndicator.visible) return true;
        if (tutorialLayer != null && tutorialLayer.animating) return true;
        return false;
    }

    /**
     * The threshold is min(10, stageIndex / 100, cellWidth / 2.5), raised to 3 when it comes out
     * below 1, and the drag distance is divided by zoom before the strict comparison. Example:
     * stageIndex 500 and cellWidth 40 give min(10, 5, 16) = 5; a 3-by-4 move is 5 long, which
     * fails at zoom 1 but passes at zoom 0.5 as 10.
     */
    public final boolean isDragBeyondThreshold(float dx, float dy) {
        float g = Math.min(10, Math.min(RenderConfig.stageIndex / 100f, board.cellWidth / 2.5f));
        if (g < 1) {
            g = 3;
        }
        double d = Math.sqrt(dy * dy + dx * dx);
        return d / camera.zoom > g;
    }

    @Override
    public void render(float delta) {

        // The clear grey level depends only on whether RenderController.instance.fps equals 2; the
        // same value is used before and after the layers exist.
        float g = RenderController.instance.fps == 2 ? 0.16078432f : 0.9411765f;
        try {
            if (HintSettings.getInstance().layersReady) {

                // The hold flash starts when a selectedProgress appears and, once fadeMillis have
                // passed, hides and clears selectedProgress so the next one can flash.
                if (!holdIndicator.visible && gameState.selectedProgress != null) {
                    holdIndicator.visible = true;
                    holdIndicator.startTime = System.currentTimeMillis();
                } else if (holdIndicator.visible && gameState.selectedProgress != null) {
                    long current = System.currentTimeMillis();
                    if (current - holdIndicator.startTime > holdIndicator.fadeMillis) {
                        holdIndicator.visible = false;
                        gameState.selectedProgress = null;
                    }
                }

                // The completion flash waits while the hold flash is visible. When its fadeMillis
                // run out, mergedProgress is only then appended to the puzzle's progress list, the
                // stage saved and mergedProgress cleared, so a merge enters saved state after its
                // flash ends.
                if (!holdIndicator.visible && !completionIndicator.visible && gameState.mergedProgress != null) {
                    completionIndicator.visible = true;
                    completionIndicator.startTime = System.currentTimeMillis();
                } else if (completionIndicator.visible && gameState.mergedProgress != null) {
                    long time = System.currentTimeMillis();
                    if (time - completionIndicator.startTime > completionIndicator.fadeMillis) {
                        completionIndicator.visible = false;
                        gameState.puzzle.getProgressList().add(gameState.mergedProgress);
                        app.board.saveStage(
                                app.currentLevel.getLevel(),
                                app.currentLevel.getStage(),
                                gameState.puzzle,
                                gameState.puzzle.isCompleted(), false,
                                false);

                        gameState.mergedProgress = null;
                    }
                }

                // scale = 0.7 + 0.3 * min(t, 1) and zoom = 1 / scale: elapsed 0 gives about 1.43,
                // 350 ms gives t 0.5, scale 0.85 and zoom about 1.18, and 700 ms or more gives
                // exactly 1 and ends the animation.
                if (zoomAnimating) {
                    long elapsed = System.currentTimeMillis() - zoomAnimStart;
                    // A negative elapsed time, as when the system clock moves back, ends the
                    // animation without touching the zoom.
                    if (elapsed < 0) {
                        zoomAnimating = false;
                    } else if (elapsed >= ZOOM_ANIM_MS) {
                        zoomAnimating = false;
                    }
                    if (elapsed >= 0) {
                        float t = elapsed * 1.0f / ZOOM_ANIM_MS;
                        float scale = (t > 1 ? 1 : t) * 0.3f + 0.7f;
                        gestureHandler.camera.zoom = 1f / scale;
                    }
                }

            } else {
                Gdx.gl.glClearColor(g, g, g, 1);
                Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
                return;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        Gdx.gl.glClearColor(g, g, g, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        try {
            stage.act();
            // A batch left open would make Stage.draw fail when it calls begin, so it is ended
            // first; errors during act or draw are printed rather than thrown.
            if (stage.getBatch().isDrawing()) {
                stage.getBatch().end();
            }
            stage.draw();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resize(int width, int height) {
        // Sizes of 10 pixels or less are ignored, leaving the viewport and board transform
        // unchanged.
        if (width > 10 && height > 10) {
            stage.viewport.update(width, height);
            if (width >= 10 && height >= 10) {
                // fit the board's view into the screen, keeping its aspect ratio
                int scaledWidth = width * board.viewHeight;
                int scaledHeight = height * board.viewWidth;
                if (scaledWidth > scaledHeight) {
                    board.originY = 0;
                    board.scaleY = 1;
                    float fitWidth = scaledHeight * 1.0f / board.viewHeight;
                    float screenWidth = width;
                    board.originX = (screenWidth - fitWidth) / 2;
                    board.scaleX = screenWidth * 1.0f / fitWidth;
                } else {
                    // A taller or equally shaped screen centres vertically instead, with originY
                    // and scaleY derived the same way and the x axis left at origin 0 and scale 1.
                    board.originX = 0;
                    board.scaleX = 1;
                    float fitHeight = scaledWidth * 1.0f / board.viewWidth;
                    float screenHeight = height;
                    board.originY = (screenHeight - fitHeight) / 2;
                    board.scaleY = screenHeight * 1.0f / fitHeight;
                }
            }
        }
    }

    @Override
    public void show() {
        // Hands the board the puzzle and whether it has progress, then shows its result with
        // false; both calls use the gameState built by the last loadLevel.
        app.board.showPuzzle(gameState.puzzle.hasProgeress(), gameState.puzzle);
        app.board.showResult(gameState.puzzle, false);
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    /**
     * Keys are not handled; returning false reports each key event as unconsumed.
     */
    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(final int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(final char character) {
        return false;
    }

    /**
     * Every path returns true, so this screen consumes each touch-down it receives. Until
     * setupLayers has run its posted runnable, layersReady stays false and presses are ignored,
     * because the layers read below do not exist yet.
     */
    @Override
    public boolean touchDown(final int screenX, final int screenY, final int pointer, final int button) {
        if (!HintSettings.getInstance().layersReady)
            return true;

        // Screen coordinates go through the board's toLocalX and toLocalY first, and those local
        // values are what gets unprojected and stored in touchStart.
        int screenX0 = (int) board.toLocalX(screenX);
        int screenY0 = (int) board.toLocalY(screenY);

        if (tutorialLayer == null)
            return true;

        // Each press resets guideActive, so a new drag has to pass isDragBeyondThreshold again
        // before it edits a block; touchStart and the cleared touchEnd are recorded even if the
        // press is ignored below.
        gameState.guideActive = false;
        tutorialLayer.animating = false;
        gameState.touchEnd = null;
        gameState.touchStart = new Vector2(screenX0, screenY0);

        if (isAnimating())
            return true;

        app.board.hidePopups(gameState.puzzle);

        if (gameState.guideInfo != null) {
            gameState.guideInfo.setGuideBlock(null);
        }

        gameState.startTime = System.currentTimeMillis();

        // Still being in INPUT_MOVE means the last drag got no touch-up: the selection and both
        // remembered blocks are dropped, the empty action is committed as a move, and this press
        // starts nothing. inputState itself stays INPUT_MOVE until the next touch-up.
        if (inputState == INPUT_MOVE) {
            dragStartCell = null;
            currentCell = null;
            lastTouchedBlock = null;
            touchedBlock = null;
            gameState.puzzle.getAction().getCurrentBlock();
            gameState.commitEmptyAction(INPUT_MOVE);
            return true;
        }

        // emptyMode is cleared before the pinch check, so a press during a pinch also ends empty
        // mode and returns before any selection.
        gameState.emptyMode = false;
        if (gestureHandler.pinchState >= 0)
            return true;

        // Selection starts only when play is enabled, the level is unfinished, the action has no
        // current block and mistakeLimit is exactly 3; otherwise only lastInteractionTime is
        // refreshed.
        if (HintSettings.getInstance().playEnabled && !app.currentLevel.isFinished()
                && gameState.puzzle.getAction().getCurrentBlock() == null && gameState.mistakeLimit == 3) {

            if (dragStartCell != null) {
                dragStartCell = null;
            }

            // -1 keeps touchDragged from extending the action's block; it changes only when a
            // hinted pixel is chosen below.
            selectionLayer.lastIndex = -1;

            worldTouch.set((float) screenX0, (float) screenY0, 0);
            stage.getCamera().unproject(worldTouch);

            // Both actions share this one Vector2 as startPoint, and touchDragged measures the
            // drag threshold from it.
            Vector2 startPoint = new Vector2(worldTouch.x, worldTouch.y);

            gameState.puzzle.getAction().startPoint = startPoint;
            gameState.puzzle.getEmptyAction().startPoint = startPoint;

            BoardLayout.CellHit touchCell = board.findCell(worldTouch.x, worldTouch.y);
            Map<Pix, Progress> pixProgressMap = gameState.pixProgressMap;
            touchDownTime = System.currentTimeMillis();
            if (pixProgressMap != null && touchCell != null) {
                Pix pix = new Pix(touchCell.column, touchCell.row);
                Progress progress = pixProgressMap.get(pix);
                touchedBlock = (progress == null ? null : progress.getBlock());
                Block block = gameState.pixBlockMap.get(pix);

                // 1 pixel has 1 hint at most
                if (block.getInitPixListSize() == 1) {

                    // A single-pixel block with no progress is filled at once by addBlockProgress
                    // and no drag starts; if it already has progress, a hinted neighbour from
                    // findNearestTouchPix may start the drag instead.
                    if (touchedBlock == null) {
                        gameState.addBlockProgress(pix);
                        dragStartCell = null;
                        zoomInIfNeeded();
                    } else {
                        TouchPix touchPix = findNearestTouchPix(worldTouch, gestureHandler.camera.zoom);

                        if (touchPix != null) {
                            // animate when pressed
                            selectionLayer.lastIndex = gameState.onPixelPressed(touchPix.pix);
                            selectCell(selectionLayer.lastIndex, touchPix);

                            gameState.lastInteractionTime = System.currentTimeMillis();

                        } else {
                            dragStartCell = null;
                            zoomInIfNeeded();
                        }
                    }
                    // This branch returns before the lastInteractionTime update at the end; only a
                    // found neighbour refreshes it, a few lines above.
                    return true;
                }
            }


            float x = worldTouch.x, y = worldTouch.y;
            boolean edgeOutside = false;

            // A touch more than cellPadding outside the grid enables panning but does not return;
            // the hint search below still runs.
            if (x < board.boardLeft + 0 - board.cellPadding || x > board.boardLeft + board.gridWidth + board.cellPadding) {//exclude border
                edgeOutside = true;
            } else if (y < board.boardTop - board.cellPadding || y > board.boardTop + board.gridHeight + board.cellPadding) {
                edgeOutside = true;
            }
            if (edgeOutside) {
                gestureHandler.setCanPan(true);
            }

            // When the board is paused, a touch outside every cell only enables panning and ends
            // the press.
            if (gameState.host.board.isPaused() && touchCell == null) {//allow zoom
                gestureHandler.setCanPan(true);
                return true;
            }

            TouchPix touchPix = null;

            // In game mode 1 at a zoom above 0.97, the touched cell and four neighbours at
            // touchRadius are all candidates, so a press just beside a hinted cell can still
            // select it.
            if (gestureHandler.camera.zoom > 0.97 && app.gameMode == 1) {

                try {
                    if (!app.board.isPaused()) {
                        // The narrowed radius stays in the field for later presses; for example
                        // cellWidth 60 gives min(7.5, 20) = 7.5.
                        touchRadius = Math.min(board.cellWidth / 8f, 20);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //1. pixel under finger tip first
                BoardLayout.CellHit cellHitCurrent = board.findCell(worldTouch.x, worldTouch.y);
                List<TouchPix> borders = new ArrayList<>();

                // Unlike findNearestTouchPix, the touched cell is listed first and probes landing
                // in it are kept too, so it can appear more than once.
                TouchPix currentBorder = (cellHitCurrent == null ? null
                        : new TouchPix(cellHitCurrent, new Pix(cellHitCurrent)));

                //0.
                BoardLayout.CellHit cellHit = board.findCellWithOffset(worldTouch.x - touchRadius, worldTouch.y, -touchRadius, 0);

                TouchPix border = (cellHit == null ? null
                        : new TouchPix(cellHit, new Pix(cellHit)));

                if (border != null) {
                    //calculate distance to x
                    border.distance = Math.abs(worldTouch.x - touchRadius - cellHit.centerX);
                    borders.add(border);
                }

                //1.
                cellHit = board.findCellWithOffset(worldTouch.x + touchRadius, worldTouch.y, touchRadius, 0);

                border = (cellHit == null ? null
                        : new TouchPix(cellHit, new Pix(cellHit)));

                if (border != null) {
                    border.distance = Math.abs(worldTouch.x + touchRadius - cellHit.centerX);
                    borders.add(border);
                }

                //2.
                cellHit = board.findCellWithOffset(worldTouch.x, worldTouch.y + touchRadius, 0, touchRadius);

                border = (cellHit == null ? null
                        : new TouchPix(cellHit, new Pix(cellHit)));

                if (border != null) {
                    border.distance = Math.abs(worldTouch.y + touchRadius - cellHit.centerY);
                    borders.add(border);
                }

                //3.
                cellHit = board.findCellWithOffset(worldTouch.x, worldTouch.y - touchRadius, 0, -touchRadius);

                border = (cellHit == null ? null
                        : new TouchPix(cellHit, new Pix(cellHit)));

                if (border != null) {
                    border.distance = Math.abs(worldTouch.y - touchRadius - cellHit.centerY);
                    borders.add(border);
                }

                //sort touch pixes
                Collections.sort(borders, new TouchPixDistanceComparator(this));

                List<TouchPix> borders1 = new ArrayList<>();
                if (currentBorder != null) borders1.add(currentBorder);
                borders1.addAll(borders);

                List<TouchPix> borders2 = new ArrayList<>();
                for (int k = 0; k < borders1.size(); k++) {
                    Pix p = borders1.get(k).pix;
                    Progress progress = null;
                    progress = gameState.pixProgressMap.get(p);
                    if (progress != null) {
                        try {
                            // A pixel whose block already matches is skipped and clears
                            // dragStartCell; isBlockMatched receives a clone of the progress
                            // rather than the map's entry.
                            progress = (Progress) progress.clone();
                        } catch (CloneNotSupportedException e) {//never happened
                            e.printStackTrace();
                            progress = null;
                        }
                    }

                    if (progress != null && gameState.isBlockMatched(progress)) {//exclude matched hints
                        dragStartCell = null;
                        continue;
                    }

                    // Only pixels with a hint type other than -1 survive, with that type stored in
                    // touchDownType.
                    int b = gameState.getPixHintType(p);

                    if (b != -1) {
                        borders1.get(k).touchDownType = b;
                        borders2.add(borders1.get(k));
                    }
                }

                // prefer a hint type other than 0, else take the first hint
                for (int l = 0; l < borders2.size(); l++) {
                    border = borders2.get(l);
                    if (border.touchDownType != -1 && border.touchDownType != 0) {
                        touchPix = border;
                        break;
                    }
                }
                // Second pass: no candidate had a type other than 0, so the first remaining
                // candidate is taken.
                if (touchPix == null) {
                    for (int l = 0; l < borders2.size(); l++) {
                        border = borders2.get(l);
                        if (border.touchDownType != -1) {
                            touchPix = border;
                            break;
                        }
                    }
                }


                // No hinted candidate: the drag start is cleared, and if the touched cell has no
                // progress and is not filled, the press starts empty mode there instead, seeding
                // the empty action's block with that pixel.
                if (touchPix == null) {
                    dragStartCell = null;
                    zoomInIfNeeded();

                    if (touchCell != null) {
                        Pix pix = new Pix(touchCell.column, touchCell.row);
                        Progress progress = gameState.pixProgressMap.get(pix);
                        if (progress == null && !gameState.filledGrid[pix.getX()][pix.getY()]) {
                            dragStartCell = touchCell;
                            lastDragCell = touchCell;
                            gameState.emptyMode = true;
                            //keep empty hint
                            gameState.puzzle.getEmptyAction().setCurrentBlock(pix, board, gameState);
                        }
                    }

                    return true;
                } else {//has position tip

                    // A single-pixel candidate is filled if it has no progress and starts no drag;
                    // if it already had progress, an empty, unfilled touched cell starts empty
                    // mode instead. A lookup failure here is printed and handling continues as for
                    // a larger block.
                    try {
                        Block block = gameState.pixBlockMap.get(touchPix.pix);
                        Progress progress = gameState.pixProgressMap.get(touchPix.pix);

                        //create color on 1 pixel tip
                        if (block.getInitPixListSize() == 1) {
                            if (progress == null) {
                                gameState.addBlockProgress(touchPix.pix);
                            }
                            dragStartCell = null;
                            zoomInIfNeeded();

                            if (progress != null && touchCell != null) {
                                Pix pix = new Pix(touchCell.column, touchCell.row);
                                if (gameState.pixProgressMap.get(pix) == null && !gameState.filledGrid[pix.getX()][pix.getY()]) {
                                    dragStartCell = touchCell;
                                    lastDragCell = touchCell;
                                    gameState.emptyMode = true;
                                    //keep empty hint
                                    gameState.puzzle.getEmptyAction().setCurrentBlock(pix, board, gameState);
                                }
                            }
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // animate when pressed
                    gameState.onPixelPressed(touchPix.pix);
                    selectionLayer.lastIndex = touchPix.touchDownType;

                    BoardLayout.CellHit ch = touchPix.cellInfo;
                    if (selectionLayer.lastIndex != -1) {
                        dragStartCell = ch;
                        lastDragCell = ch;
                    } else {
                        dragStartCell = null;
                        zoomInIfNeeded();
                    }

                }
            } else if (touchCell != null) {
                // Reached in any mode other than 1, or at zoom 0.97 and below: the touched cell
                // itself is the starting point.
                Pix pix = new Pix(touchCell);
                Progress progress = gameState.pixProgressMap.get(pix);
                if (progress != null) {
                    try {
                        progress = (Progress) progress.clone();
                    } catch (CloneNotSupportedException e) {//never happened
                        e.printStackTrace();
                        progress = null;
                    }
                }

                // In mode 1 a cell whose block already matches starts no drag.
                if (app.gameMode == 1 && progress != null
                        && gameState.isBlockMatched(progress)) {
                    dragStartCell = null;
                    zoomInIfNeeded();
                } else {

                    // Neighbours are searched only when the cell has progress in mode 2 at a zoom
                    // above 0.97, or when the board is not paused and cells look smaller than
                    // zoomLimit on screen; cellWidth 20 at zoom 1 with zoomLimit 50 passes.
                    if (((progress != null && app.gameMode == 2
                            && gestureHandler.camera.zoom > 0.97) || (
                            !app.board.isPaused()
                                    && (board.cellWidth / camera.zoom < zoomLimit)))) {

                        try {

                            // The search also needs the touched cell's block to still be at its
                            // initial pixel count; otherwise touchPix stays null.
                            if (progress == null ||
                                    (progress.getBlock().getPixListSize() == progress.getBlock().getInitPixListSize())) {
                                if (progress != null) {
                                    touchPix = findNearestTouchPix(worldTouch, gestureHandler.camera.zoom);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            touchPix = null;
                        }
                    }

                    // A neighbour found this way goes through selectCell, which drops the drag for
                    // hint type 4.
                    if (touchPix != null) {

                        // animate when pressed
                        selectionLayer.lastIndex = gameState.onPixelPressed(touchPix.pix);
                        selectCell(selectionLayer.lastIndex, touchPix);

                    } else {

                        // animate when pressed
                        selectionLayer.lastIndex = gameState.onPixelPressed(new Pix(touchCell));
                        // Otherwise the touched cell is pressed directly: types -1 and 4 leave no
                        // drag and may allow panning, any other type starts the drag at this cell.
                        if (selectionLayer.lastIndex != -1) {
                            if (selectionLayer.lastIndex != 4) {
                                dragStartCell = touchCell;
                                lastDragCell = dragStartCell;
                            } else {
                                dragStartCell = null;
                                lastDragCell = dragStartCell;
                                zoomInIfNeeded();
                            }
                        } else {//no hint
                            dragStartCell = null;
                            lastDragCell = dragStartCell;
                            zoomInIfNeeded();
                        }
                    }
                }
            }


            // Mode 2 gets a second search when nothing started a drag and the board is at a zoom
            // above 0.97 or cells look small, with its own radius and a different comparator.
            if (dragStartCell == null && app.gameMode == 2
                    && (gestureHandler.camera.zoom > 0.97 || (!app.board.isPaused() && board.cellWidth / camera.zoom < zoomLimit))) {

                float radius = touchRadius;

                try {
                    if (!app.board.isPaused()) {
                        // Example: cellWidth 40 gives min(5, 20) = 5 when not paused.
                        radius = Math.min(board.cellWidth / 8f, 20);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                BoardLayout.CellHit cellHitCurrent = board.findCell(worldTouch.x, worldTouch.y);
                List<TouchPix> borders = new ArrayList<>();

                TouchPix currentBorder = (cellHitCurrent == null ? null
                        : new TouchPix(cellHitCurrent, new Pix(cellHitCurrent)));

                // A touch outside every cell widens the radius to min(cellWidth / 1.01, 60) when
                // paused, e.g. 39.6 for cellWidth 40, so the probes reach cells further from the
                // finger; unpaused it stays min(cellWidth / 8, 20).
                if (currentBorder == null) {
                    try {
                        radius = (app.board.isPaused() ? Math.min(board.cellWidth / 1.01f, 60) : Math.min(board.cellWidth / 8f, 20));
                    } catch (Exception e) {
                        radius = Math.min(board.cellWidth / 1.01f, 60);
                        //never happened
                        e.printStackTrace();
                    }
                }

                //0.
                BoardLayout.CellHit cellHit = board.findCellWithOffset(worldTouch.x - radius, worldTouch.y, -radius, 0);

                TouchPix border = (cellHit == null ? null
                        : new TouchPix(cellHit, new Pix(cellHit)));

                if (border != null) {
                    //calculate distance to x
                    border.distance = Math.abs(worldTouch.x - radius - cellHit.centerX);
                    borders.add(border);
                }

                //1.
                cellHit = board.findCellWithOffset(worldTouch.x + radius, worldTouch.y, radius, 0);

                border = (cellHit == null ? null
                        : new TouchPix(cellHit, new Pix(cellHit)));

                if (border != null) {
                    border.distance = Math.abs(worldTouch.x + radius - cellHit.centerX);
                    borders.add(border);
                }

                //2.
                cellHit = board.findCellWithOffset(worldTouch.x, worldTouch.y + radius, 0, radius);

                border = (cellHit == null ? null
                        : new TouchPix(cellHit, new Pix(cellHit)));

                if (border != null) {
                    border.distance = Math.abs(worldTouch.y + radius - cellHit.centerY);
                    borders.add(border);
                }

                //3.
                cellHit = board.findCellWithOffset(worldTouch.x, worldTouch.y - radius, 0, -radius);

                border = (cellHit == null ? null
                        : new TouchPix(cellHit, new Pix(cellHit)));

                if (border != null) {
                    border.distance = Math.abs(worldTouch.y - radius - cellHit.centerY);
                    borders.add(border);
                }

                //sort touch pixes
                Collections.sort(borders, new TouchPixDistanceComparatorReverse(this));

                List<TouchPix> borders1 = new ArrayList<>();
                if (currentBorder != null) borders1.add(currentBorder);
                borders1.addAll(borders);

                // Unlike the mode-1 search, blocks that already match are not excluded; any hint
                // type other than -1 is kept.
                List<TouchPix> borders2 = new ArrayList<>();
                for (int k = 0; k < borders1.size(); k++) {
                    Pix p = borders1.get(k).pix;
                    int b = gameState.getPixHintType(p);

                    if (b != -1) {
                        borders1.get(k).touchDownType = b;
                        borders2.add(borders1.get(k));
                    }
                }

                touchPix = null;
                TouchPix fallbackPix = null;

                // prefer an unfinished block, else the first empty or finished one
                for (int l = 0; l < borders2.size(); l++) {
                    border = borders2.get(l);
                    if (border.touchDownType != -1) {//exclude no hint tip

                        Progress progress = gameState.pixProgressMap.get(border.pix);

                        // A candidate with no progress or a block still at its initial size is
                        // held as the fallback; the first one whose size has changed wins at once.
                        if (progress == null || progress.getBlock().getPixListSize() == progress.getBlock().getInitPixListSize()) {

                            if (fallbackPix == null) {
                                fallbackPix = border;
                            }
                        } else {
                            touchPix = border;
                            break;
                        }
                    }
                }
                if (touchPix == null) {
                    touchPix = fallbackPix;
                }

                if (touchPix == null) {
                    dragStartCell = null;

                    // When not paused and the touched cell has no progress and is not filled, the
                    // press becomes an empty-mode drag from that cell; when paused nothing starts.
                    if (!app.board.isPaused()) {
                        if (touchCell != null) {
                            Pix pix = new Pix(touchCell.column, touchCell.row);
                            Progress progress = gameState.pixProgressMap.get(pix);
                            if (progress == null && !gameState.filledGrid[pix.getX()][pix.getY()]) {
                                dragStartCell = touchCell;
                                lastDragCell = touchCell;
                                gameState.emptyMode = true;
                                //keep empty hint
                                gameState.puzzle.getEmptyAction().setCurrentBlock(pix, board, gameState);
                            }
                        }
                    }

                    return true;
                } else {

                    try {
                        Block block = gameState.pixBlockMap.get(touchPix.pix);
                        Progress progress = gameState.pixProgressMap.get(touchPix.pix);

                        //create color on 1 pixel tip
                        if (block.getInitPixListSize() == 1) {
                            // Unlike the mode-1 path, a single-pixel candidate here returns
                            // without checking the touched cell for empty mode.
                            if (progress == null) {
                                gameState.addBlockProgress(touchPix.pix);
                            }
                            dragStartCell = null;
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // animate when pressed
                    gameState.onPixelPressed(touchPix.pix);
                    selectionLayer.lastIndex = touchPix.touchDownType;

                    BoardLayout.CellHit ch = touchPix.cellInfo;
                    // Types -1 and 4 start no drag; this search itself does not enable panning.
                    if (selectionLayer.lastIndex == -1 || selectionLayer.lastIndex == 4) {
                        dragStartCell = null;
                    } else {
                        dragStartCell = ch;
                        lastDragCell = dragStartCell;
                    }

                }


            }

            // Last fallback for every path that reaches here without a drag start: an empty,
            // unfilled touched cell starts empty mode.
            if (dragStartCell == null && touchCell != null) {
                Pix pix = new Pix(touchCell.column, touchCell.row);
                Progress progressCurrent = gameState.pixProgressMap.get(pix);
                if (progressCurrent == null && !gameState.filledGrid[pix.getX()][pix.getY()]) {
                    dragStartCell = touchCell;
                    lastDragCell = touchCell;
                    gameState.emptyMode = true;
                    //keep empty hint
                    gameState.puzzle.getEmptyAction().setCurrentBlock(pix, board, gameState);
                }
            }
        }

        // Reached after every selection attempt that did not return early, and also when the
        // selection conditions above fail.
        gameState.lastInteractionTime = System.currentTimeMillis();

        return true;
    }

    @Override
    public boolean touchUp(final int screenX, final int screenY, final int pointer, final int button) {

        // guideActive is cleared even before the layersReady check, so a threshold crossed in one
        // drag never carries into the next.
        gameState.guideActive = false;

        if (!HintSettings.getInstance().layersReady) {
            return true;
        }

        int screenX0 = (int) board.toLocalX(screenX);
        int screenY0 = (int) board.toLocalY(screenY);
        gameState.touchEnd = new Vector2(screenX0, screenY0);
        // Resetting to INPUT_STOP keeps the next touch-down out of the abandoned-drag path.
        inputState = INPUT_STOP;

        // Panning is turned off on each release; touchDown enables it again where it needs to.
        gestureHandler.setCanPan(false);
        gameState.finished = false;

        // The label lets the double-tap guards jump out of the synchronized block, which skips the
        // press-time copy, the lastTouchedBlock update, the completion check and the rendering
        // decision below, but still runs the tail after the block.
        touchHandled:
        synchronized (this) {
            previousTouchUpTime = touchUpTime;
            touchUpTime = System.currentTimeMillis();

            // nothing to commit while pinching
            if (gestureHandler.pinchState < 0) {

                dragStartCell = null;
                currentCell = null;

                if (HintSettings.getInstance().playEnabled && !app.currentLevel.isFinished()) {

                    boolean shouldPublish = false;

                    // When commitEmptyAction with INPUT_STOP returns true, the stage is saved and
                    // shouldPublish set, which later keeps the completion branch from saving
                    // again.
                    if (gameState.commitEmptyAction(INPUT_STOP)) {
                        shouldPublish = true;
                        app.board.saveStage(
                                app.currentLevel.getLevel(),
                                app.currentLevel.getStage(),
                                gameState.puzzle,
                                gameState.puzzle.isCompleted(),
                                false, false);
                    }

                    //same block
                    if (touchedBlock != null && lastTouchedBlock != null && System.currentTimeMillis() - previousTouchDownTime < 500
                            && touchedBlock.equals(lastTouchedBlock)) {

                        // Reached for a second tap on an equal block within 500 ms of the earlier
                        // press; releases under 50 ms apart, e.g. at 1370 and 1400, end handling
                        // here.
                        if (touchUpTime - previousTouchUpTime < 50) {
                            break touchHandled;
                        }

                        Map<Pix, Progress> pixProgressMap = gameState.pixProgressMap;
                        // The block's progress is looked up through its hint pixel, not through
                        // the pixel that was touched.
                        Progress halfProgress = pixProgressMap.get(touchedBlock.getHintPix());

                        if (halfProgress != null && halfProgress.isRightAfterCheck()) {//too fast
                            break touchHandled;
                        }

                        // Only blocks of more than one pixel are cleared, and in mode 1 only while
                        // they do not yet match; mode 2 clears matched blocks too.
                        if (halfProgress != null && halfProgress.getBlock().getPixListSize() != 1
                                && (app.gameMode == 2 || !gameState.isBlockMatched(halfProgress))) {
                            // Each pixel of the touched block is mapped to null rather than
                            // removed, so lookups for those pixels return null as for cells with
                            // no progress.
                            for (int k = 0; k < touchedBlock.getPixList().size(); k++) {
                                pixProgressMap.put(touchedBlock.getPixList().get(k), null);
                            }

                            // The history gets a deep clone flagged as not an add, recording the
                            // removal; a null clone leaves the history unchanged but the removal
                            // still happens.
                            Progress charge = halfProgress.deepClone();

                            if (charge != null) {
                                charge.setIsAdd(false);
                                gameState.puzzle.getHistoryList().add(charge);
                            }

                            gameState.puzzle.getProgressList().remove(halfProgress);
                            gameState.puzzle.getAction().resetAll();
                            gameState.scheduleHintRemoval(halfProgress.getBlock().getHintPix());
                            app.board.onUnfillDoubleClick(gameState.puzzle);
                        }
                    }

                    // Saved for the next release's double-tap test.
                    previousTouchDownTime = touchDownTime;
                    try {
                        // Only blocks with a hint pixel are remembered, and not during a pinch; a
                        // clone is stored rather than the touchedBlock reference.
                        if (touchedBlock != null && touchedBlock.getHintPix() != null && gestureHandler.pinchState < 0) {
                            lastTouchedBlock = (Block) touchedBlock.clone();
                        }
                    } catch (CloneNotSupportedException e) {
                        // keep the previous block
                    }

                    // On completion, if nothing was published during this touch and the stage is
                    // not yet stored as completed, the completed puzzle is published and reported
                    // as a save failure.
                    // applyGameMode runs either way.
                    if (gameState.isPuzzleCompleted()) {

                        if (!shouldPublish) {
                            if (!app.board.isStageCompleted(app.currentLevel.getLevel(), app.currentLevel.getStage())) {
                                app.board.saveStage(
                                        app.currentLevel.getLevel(),
                                        app.currentLevel.getStage(),
                                        gameState.puzzle,
                                        true, false, false);

                                app.board.reportSaveFailure(
                                        app.currentLevel.getLevel(),
                                        app.currentLevel.getStage(),
                                        1);
                            }
                        }

                        app.applyGameMode();
                    }
                }

                boolean renderCheck;

                // Rendering stays continuous while a matched or selected progress is pending, or
                // when the progress list is as long as the resolve block list; an exception while
                // sizing counts as false.
                if (gameState.lastMatchedProgress != null || gameState.selectedProgress != null) {
                    renderCheck = true;
                } else {
                    try {
                        renderCheck = gameState.puzzle.getProgressList().size() == gameState.puzzle.getResolveBlockList().size();
                    } catch (Exception e) {
                        renderCheck = false;
                    }
                }

                if (renderCheck) {
                    if (!Gdx.graphics.isContinuousRendering()) {
                        gameState.ensureContinuousRendering();
                    }
                } else {

                    // Otherwise rendering may stop, but not while a finger is still on the screen.
                    if (!Gdx.input.isTouched()) {
                        gameState.maybeStopRendering();
                    }
                }
            }
        }//sync

        // Runs after every touch-up that passed the layersReady check, including a double tap that
        // was rejected.
        gameState.emptyMode = false;
        // The board is given the game state together with the gesture listener's camera.
        gameState.host.board.attachCamera(gameState, gestureHandler.camera);

        return true;
    }

    @Override
    public boolean touchDragged(final int screenX, final int screenY, final int pointer) {

        // lastInteractionTime is refreshed for every drag event, even ones ignored below.
        gameState.lastInteractionTime = System.currentTimeMillis();

        if (!HintSettings.getInstance().layersReady) {
            return true;
        }

        if (isAnimating()) {
            return true;
        }

        // Without a drag start the move is left alone here; touchDown clears the start whenever a
        // press should pan or do nothing.
        if (dragStartCell == null) {
            return true;
        }

        int screenX0 = (int) board.toLocalX(screenX);
        int screenY0 = (int) board.toLocalY(screenY);
        // Marks a drag in progress; a touch-down that finds this value treats the drag as
        // abandoned.
        inputState = INPUT_MOVE;

        // A pinch that begins mid-drag ends the drag: the empty action is committed as a move and
        // the stage saved. Later drag events then stop at the null dragStartCell check.
        if (gestureHandler.pinchState >= 0) {
            dragStartCell = null;
            currentCell = null;
            gameState.commitEmptyAction(INPUT_MOVE);
            app.board.saveStage(
                    app.currentLevel.getLevel(),
                    app.currentLevel.getStage(),
                    gameState.puzzle,
                    gameState.puzzle.isCompleted(),
                    false, false);
            return true;
        }

        if (HintSettings.getInstance().playEnabled && !app.currentLevel.isFinished()) {

            // Empty mode tracks the raw finger point and its nearest cell; the action path below
            // shifts the point by the start cell's offset first.
            if (gameState.emptyMode) {
                worldTouch.set((float) screenX0, (float) screenY0, 0);
                stage.getCamera().unproject(worldTouch);
                currentCell = board.findNearestCell(worldTouch.x, worldTouch.y);

                gameState.puzzle.getEmptyAction().touchPoint = new Vector2(worldTouch.x, worldTouch.y);

                // Until the finger has moved past isDragBeyondThreshold from the press point, cell
                // changes are ignored; once set, guideActive stays on until the next touch-down or
                // touch-up.
                if (!gameState.guideActive) {
                    Vector2 startPoint = gameState.puzzle.getEmptyAction().startPoint;

                    if (isDragBeyondThreshold(Math.abs(startPoint.x - worldTouch.x), Math.abs(startPoint.y - worldTouch.y))) {
                        gameState.guideActive = true;
                    }
                }

                if (gameState.guideActive) {
                    if (currentCell != null) {
                        // Work happens only when the nearest cell differs from the last handled
                        // one.
                        boolean dragEquals = (currentCell.column == lastDragCell.column && currentCell.row == lastDragCell.row);

                        if (!dragEquals) {
                            // p and p1 both hold the start cell, i and c1 the current cell, and c
                            // the previous drag cell.
                            BoardLayout.CellHit p = dragStartCell;
                            BoardLayout.CellHit i = currentCell;//current
                            BoardLayout.CellHit c = lastDragCell;//last

                            int hint = selectionLayer.lastIndex;

                            BoardLayout.CellHit p1 = p;
                            BoardLayout.CellHit c1 = i;

                            Vector2 currentTouch = new Vector2(worldTouch.x, worldTouch.y);//current

                            // Edits to the empty action's block run while holding the gameState
                            // lock.
                            synchronized (gameState) {

                                Block currentBlock = gameState.puzzle.getEmptyAction().getCurrentBlock();

                                if (currentBlock != null) {

                                    if (currentBlock.hasEmptyHint()) {

                                        // cropEmptyBlock gets the start and current cells before
                                        // any extension.
                                        gameState.cropEmptyBlock(p1, c1);

                                        // The axis test compares how far the previous cell and the
                                        // current cell lie from the start. Example: start column
                                        // 2, previous 6, current 4 gives 4 > 2, so the row-wise
                                        // extension runs; if neither column nor row distance
                                        // shrank, each axis that changed is extended, the row one
                                        // only while the empty hint remains.
                                        if (Math.abs(c.column - p1.column) > Math.abs(c1.column - p.column)) {

                                            gameState.extendEmptyBlockToRow(dragStartCell, c, i);

                                        } else if (Math.abs(c.row - p1.row) > Math.abs(c1.row - p.row)) {

                                            gameState.extendEmptyBlockToColumn(dragStartCell, c, i);

                                        } else {
                                            if (c1.column != c.column) {
                                                gameState.extendEmptyBlockToColumn(dragStartCell, c, i);
                                            }
                                            if (c1.row != c.row && currentBlock.hasEmptyHint()) {
                                                gameState.extendEmptyBlockToRow(dragStartCell, c, i);
                                            }
                                        }

                                    } else {//empty hint not exist

                                        // Without an empty hint the same axis test applies; after
                                        // cropping, the empty hint is set again when the hint
                                        // pixel fell out of the block, and whether the hint is now
                                        // present picks the empty-hint or plain extension.
                                        if (Math.abs(c.column - p1.column) > Math.abs(c1.column - p.column)) {

                                            Block emptyBlock = gameState.puzzle.getEmptyAction().getCurrentBlock();

                                            if (emptyBlock != null) {
                                                gameState.cropEmptyBlock(p1, c1);
                                                if (!emptyBlock.getPixList().contains(emptyBlock.getHintPix())) {
                                                    emptyBlock.setEmptyHint();
                                                }
                                            }

                                            //keep empty hint
                                            if (currentBlock.hasEmptyHint()) {
                                                gameState.extendEmptyBlockToRow(dragStartCell, c, i);
                                            } else {
                                                gameState.extendBlockToRow(i);
                                            }

                                        } else if (Math.abs(c.row - p1.row) > Math.abs(c1.row - p.row)) {

                                            Block emptyBlock = gameState.puzzle.getEmptyAction().getCurrentBlock();

                                            if (emptyBlock != null) {
                                                gameState.cropEmptyBlock(p1, c1);
                                                if (!emptyBlock.getPixList().contains(emptyBlock.getHintPix())) {
                                                    emptyBlock.setEmptyHint();
                                                }
                                            }

                                            //keep empty hint
                                            if (currentBlock.hasEmptyHint()) {
                                                gameState.extendEmptyBlockToColumn(dragStartCell, c, i);
                                            } else {
                                                gameState.extendBlockToColumn(i);
                                            }

                                        } else {
                                            // When neither distance shrank, the plain extensions
                                            // run for each axis that changed.
                                            if (c1.column != c.column) {
                                                gameState.extendBlockToColumn(i);
                                            }
                                            if (c1.row != c.row) {
                                                gameState.extendBlockToRow(i);
                                            }
                                        }
                                    }

                                    int opened = currentBlock.getRect().bottom;
                                }
                            }

                            // Recorded so the next event compares against this cell and the axis
                            // test sees it as the previous cell.
                            lastDragCell = currentCell;
                        }
                    }
                }

            } else {
                // The action path needs a hint type from the press; -1 means no hinted block was
                // chosen.
                if (selectionLayer.lastIndex != -1) {
                    BoardLayout.CellHit dsc = dragStartCell;
                    if (dsc != null) {
                        // The start cell's offsetX is added to x and its offsetY subtracted from y
                        // before unprojecting, so the tracked point is shifted by that cell's
                        // stored offset.
                        worldTouch.set(screenX0 + dsc.offsetX, screenY0 - dsc.offsetY, 0);
                        stage.getCamera().unproject(worldTouch);

                        currentCell = board.findNearestCell(worldTouch.x, worldTouch.y);
                        gameState.puzzle.getAction().touchPoint = new Vector2(worldTouch.x, worldTouch.y);

                        if (!gameState.guideActive) {
                            Vector2 startPoint = gameState.puzzle.getAction().startPoint;

                            if (isDragBeyondThreshold(Math.abs(startPoint.x - worldTouch.x), Math.abs(startPoint.y - worldTouch.y))) {
                                gameState.guideActive = true;
                            }
                        }

                        if (gameState.guideActive) {
                            if (currentCell != null) {
                                boolean dragEquals = (currentCell.column == lastDragCell.column && currentCell.row == lastDragCell.row);

                                if (!dragEquals) {

                                    int hint = selectionLayer.lastIndex;

                                    Vector2 currentTouch = new Vector2(worldTouch.x, worldTouch.y);//current

                                    // extendBlock gets the start cell, the new cell and the hint
                                    // type chosen at the press.
                                    gameState.extendBlock(dragStartCell, currentCell, hint);

                                    lastDragCell = currentCell;

                                    // After each extension, removal of the current block's hint is
                                    // scheduled through its hint pixel.
                                    Block currentBlock = gameState.puzzle.getAction().getCurrentBlock();
                                    if (currentBlock != null) {
                                        gameState.scheduleHintRemoval(currentBlock.getHintPix());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * A cancelled touch is left alone; the next touch-down clears a drag that got no touch-up.
     */
    @Override
    public boolean touchCancelled(final int screenX, final int screenY, final int pointer, final int button) {
        return false;
    }

    @Override
    public boolean mouseMoved(final int screenX, final int screenY) {
        // Hover and scroll are not handled and report false.
        return false;
    }

    @Override
    public boolean scrolled(final float amountX, final float amountY) {
        return false;
    }
}
