/*
 * Drives the board camera and on-board cues from a scene2d actor's draw call, which runs once per
 * frame. When the level is finished and the board is locked, it zooms the camera out. A pending
 * mistake or hint translation pans the camera and then opens a popup through drawMistakeArrow or
 * drawHintArrow. Near completion, it pulses a highlight over the last few empty cells and calls
 * updateGuideAnimation, which either restores the camera or zooms onto the guide block. Every
 * animation shares the animating, animStartTime, lastFrameTime, offset and zoomStep fields under
 * this object's monitor, and input stays locked from an animation's first frame until it ends.
 */
package app.board.effect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.minovex.game.mobile.bean.Block;
import com.minovex.game.mobile.bean.GuideInfo;
import com.minovex.game.mobile.bean.LevelInfo;
import com.minovex.game.mobile.bean.Pix;
import com.minovex.game.mobile.bean.Puzzle;

import app.ads.helper.AdUtils;
import app.color.ArgbColor;
import app.color.BoardLayout;
import app.color.CameraOffset;
import app.game.control.GameGestureListener;
import app.game.control.GameScreen;
import app.game2.GameBoard;
import app.game2.GameListener;
import app.render.RenderConfig;

import java.util.ArrayList;
import java.util.List;

public class GuideActor extends Actor {
    /**
     * Milliseconds at the start of each second after sessionStart during which the empty-cell
     * highlight is drawn; the rest of the second skips it.
     */
    public long pulsePeriod;
    /**
     * Makes onRemainedRemind run once per reminder phase. It is reset whenever the reminder
     * conditions stop holding.
     */
    public boolean reminderShown;
    public boolean visible = true;

    // 动画状态
    public boolean animating = false;
    /**
     * zoomStep and the two offsets hold the total change still to apply for the running animation;
     * each frame applies a time-proportional share of them, and they are zeroed when the animation
     * ends.
     */
    public float zoomStep = 0f;
    public float offsetX = 0f;
    public float offsetY = 0f;
    /**
     * animStartTime measures overall completion, while lastFrameTime measures the per-frame share
     * since the previous frame.
     */
    public long animStartTime = System.currentTimeMillis();
    public long lastFrameTime = System.currentTimeMillis();
    /**
     * Set when the guide block's rect has right or bottom above 20; such a block disables the
     * zoom-onto-guide mode.
     */
    public boolean guideLarge = false;
    /**
     * Zoom the current animation heads for: 25/width for a guide pan, or (100 +
     * gridWidth)/gridWidth for the finish zoom.
     */
    public float targetZoom = 1f;
    /**
     * Starts at 500, is set to 600 on every unfinished frame in draw, and is replaced once by
     * boardView.getAnimDuration() when the finish animation starts.
     */
    public long animDuration = 500;

    /**
     * World-space offset of the guide block from the board centre, computed when a guide pan
     * begins.
     */
    public float guideX = 0f;
    public float guideY = 0f;
    public GameBoard boardView;
    public BoardLayout boardLayout;
    public LevelInfo levelInfo;
    public ShapeRenderer shapeRenderer;


    public GuideActor(GameBoard boardView, BoardLayout layout, LevelInfo levelInfo, ShapeRenderer shapeRenderer) {
        pulsePeriod = 600;
        reminderShown = false;
        this.boardView = boardView;
        this.boardLayout = layout;
        this.levelInfo = levelInfo;
        this.shapeRenderer = shapeRenderer;
    }

     /**
     * 在指定块上方绘制一个带箭头的直线，并标注文字。
     */
    public final void drawHintArrow(Block block, String content) {
        // Converts the block's rect and its hint cell into screen positions and hands them to
        // boardView.showHintPopup together with the text, so the popup lines up with the block as
        // the camera now shows it.
        ArgbColor rect = block.getRect();

        OrthographicCamera camera = (OrthographicCamera) getStage().getCamera();

        // Board coordinates are projected to screen space. The two corners then take each other's
        // y because the mirror against viewHeight reverses vertical order.
        Vector3 start = boardLayout.cellOrigin(rect);
        Vector3 end = boardLayout.cellCenter(rect);
        Vector3 guideCoord = camera.project(start);
        Vector3 guideCoord2 = camera.project(end);

        Pix hintPix = block.getHintPix();
        // Label anchor is the centre of the hint cell: boardLeft plus cellWidth times (x + 0.5),
        // and likewise for y from boardTop.
        Vector3 labelCoord = camera.project(new Vector3(
                boardLayout.boardLeft + boardLayout.cellWidth * (hintPix.getX() + 0.5f),
                boardLayout.boardTop + boardLayout.cellWidth * (hintPix.getY() + 0.5f), 0));

        // camera.project returns y measured from the bottom, so viewHeight minus y gives a
        // top-down screen y; the last argument is half a cell in screen units, e.g. cellWidth 40
        // at zoom 0.5 gives 40.
        boardView.showHintPopup(new Vector2(guideCoord.x, boardLayout.viewHeight - guideCoord2.y),
                new Vector2(guideCoord2.x, boardLayout.viewHeight - guideCoord.y),
                new Vector2(labelCoord.x, boardLayout.viewHeight - labelCoord.y),
                content, boardLayout.viewWidth,
                boardLayout.cellWidth * 0.5f / camera.zoom);
    }

    /**
     * 在指定块上方绘制一个带箭头的直线。
     */
    public final void drawMistakeArrow(Block block) {
        // Same projection as drawHintArrow, but the popup gets the count of pending blocks instead
        // of text.
        ArgbColor rect = block.getRect();
        OrthographicCamera camera = (OrthographicCamera) getStage().getCamera();

        Vector3 start = boardLayout.cellOrigin(rect);
        Vector3 end = boardLayout.cellCenter(rect);
        Vector3 guideCoord = camera.project(start);
        Vector3 guideCoord2 = camera.project(end);

        Pix hintPix = block.getHintPix();
        Vector3 labelCoord = camera.project(new Vector3(
                boardLayout.boardLeft + boardLayout.cellWidth * (hintPix.getX() + 0.5f),
                boardLayout.boardTop + boardLayout.cellWidth * (hintPix.getY() + 0.5f), 0));

        // A null pending list counts as zero.
        int size = boardView.pendingBlocks == null ? 0 : boardView.pendingBlocks.size();

        boardView.showMistakePopup(new Vector2(guideCoord.x, boardLayout.viewHeight - guideCoord2.y),
                new Vector2(guideCoord2.x, boardLayout.viewHeight - guideCoord.y),
                new Vector2(labelCoord.x, boardLayout.viewHeight - labelCoord.y),
                size, boardLayout.viewWidth,
                boardLayout.cellWidth * 0.5f / camera.zoom);

    }


    /**
     * Called every frame while a guide is active, and with force from the reminder highlight.
     * Non-pan mode eases the camera back towards zoom 1 and offsets near 0, and ends the guide
     * once it gets there. Pan mode, used only for puzzles wider than 25 with no pending blocks, no
     * auto-fill and a small guide block, zooms and pans onto the guide block over animDuration.
     */
    public final synchronized void updateGuideAnimation(boolean force) {
        GuideInfo guideInfo = boardView.guideInfo;
        Block nextGuideBlock = guideInfo.getGuideBlock();
        // guideLarge is only recomputed between animations, so the mode cannot switch halfway
        // through one.
        if (!animating && nextGuideBlock != null) {
            ArgbColor rect = nextGuideBlock.getRect();
            if (rect.right > 20 || rect.bottom > 20) {
                guideLarge = true;
            } else {
                guideLarge = false;
            }
        }
        // force always selects the restore branch, whatever the puzzle width.
        boolean usePan = !force && boardView.puzzle.getWidth() > 25 && !guideLarge &&
                 (boardView.pendingBlocks==null || boardView.pendingBlocks.isEmpty()) &&
                        !guideInfo.isAutoFill()
                 ;
        if (!usePan) {
            GameGestureListener gestureListener = ((GameScreen) boardView.host.screen).gestureHandler;
            // Restoring goes on while the zoom is below 0.99 or either offset is more than 20 away
            // from 0; there is no time limit, so it ends only when the camera meets both
            // thresholds.
            if (gestureListener.camera.zoom < 0.99 || Math.abs(gestureListener.offsetX) > 20 || Math.abs(gestureListener.offsetY) > 20) {
                if (!animating) {
                    animating = true;
                    animStartTime = System.currentTimeMillis();
                    lastFrameTime = animStartTime;
                    this.offsetX = gestureListener.offsetX;
                    this.offsetY = gestureListener.offsetY;
                    // The full zoom change needed to reach 1, e.g. 0.4 from zoom 0.6.
                    this.zoomStep = 1.0f - gestureListener.camera.zoom;

                    gestureListener.inputLocked = true;
                    // 恢复拼图显示
                    boardView.setPreviewHidden(true);
                    boardView.setTitleBarHidden(false);
                    Puzzle puzzle = boardView.puzzle;
                    GameListener gameListener = boardView.host.board;
                    if (gameListener != null) {
                        gameListener.showGuideBackground(puzzle);
                    }

                } else {
                    // 计算动画进度
                    long curr = System.currentTimeMillis();
                    // Share of the total for this frame: 16 ms of a 600 ms duration gives about
                    // 0.027, so a zoomStep of 0.4 moves the zoom by about 0.011.
                    float progress = (curr - lastFrameTime + 0.0f) / animDuration;
                    lastFrameTime = System.currentTimeMillis();
                    float currentZoomStep = this.zoomStep * progress;
                    float currentOffsetX = -offsetX * progress;
                    float currentOffsetY = offsetY * progress;
                    // 缩放
                    gestureListener.applyZoomStep(currentZoomStep, currentOffsetX, currentOffsetY);
                }
            } else {
                // The camera is at rest. Clear the animation state and auto fill, hide the guide
                // background, then end the guide.
                animating = false;
                offsetX = 0f;
                offsetY = 0f;
                zoomStep = 0f;
                gestureListener.inputLocked = false;
                guideInfo.setAutoFill(false);
                boardView.hideGuideBackground();
                boardView.setGuideActive(false);
                boardView.maybeStopRendering();
            }
        } else {
            // Pan mode does nothing unless the guide info asks for an animation and has a block.
            if (!guideInfo.isAnimating() || nextGuideBlock == null) {
                return;
            }


            if (!animating) {
                // A puzzle 50 wide gives targetZoom 0.5, and one 100 wide gives 0.25.
                targetZoom = 25f / (float) boardView.puzzle.getWidth();

                ArgbColor rect = nextGuideBlock.getRect();

                // Equals (left + right/2 − width/2)·cellWidth, e.g. left 10, right 4, width 50,
                // cellWidth 20 gives −260.
                guideX = ((rect.left*2 + rect.right - (boardView.puzzle.getWidth()))* boardLayout.cellWidth) / 2;
                // Equals (height/2 − top − bottom/2)·cellWidth, the vertical counterpart of guideX
                // with the sign reversed.
                guideY = ((-(rect.top*2) - rect.bottom + (boardView.puzzle.getHeight())) * boardLayout.cellWidth) / 2;
            }
            GameGestureListener gestureListener = ((GameScreen) boardView.host.screen).gestureHandler;
            if (guideInfo.isAnimating()) {
                if (!animating) {
                    animating = true;
                    animStartTime = System.currentTimeMillis();
                    lastFrameTime = animStartTime;
                    // Remaining pan is the gesture offset minus the guide position, so the camera
                    // ends centred on the block.
                    this.offsetX = gestureListener.offsetX - new Float(guideX);
                    this.offsetY = gestureListener.offsetY - new Float(guideY);
                    this.zoomStep = targetZoom - gestureListener.camera.zoom;

                    gestureListener.inputLocked = true;
                    boardView.setPreviewHidden(false);
                    boardView.setTitleBarHidden(true);
                    GameListener gameListener = boardView.host.board;
                    if(gameListener != null) {
                        // The panel receives guideY negated, matching the reversed sign used for
                        // guideY.
                        gameListener.showPanel(new CameraOffset(targetZoom, guideX, -guideY));
                    }

                } else {
                    // 计算动画进度
                    long curr = System.currentTimeMillis();
                    float progress = (curr - lastFrameTime + 0.0f) / animDuration;
                    lastFrameTime = curr;
                    float currentZoomStep = this.zoomStep * progress;
                    float currentOffsetX = -offsetX * progress;
                    float currentOffsetY = offsetY * progress;
                    float process = (curr - animStartTime) / animDuration;

                    // The locals were computed before this reset, so the frame that ends the
                    // animation still passes its last step to applyPinchZoom.
                    if (process >= 1.0f) {
                        guideInfo.setAnimating(false);
                        animating = false;
                        offsetX = 0f;
                        offsetY = 0f;
                        zoomStep = 0f;
                        gestureListener.inputLocked = false;
                    }
                    // 缩放
                    gestureListener.applyPinchZoom(currentZoomStep, targetZoom, process, currentOffsetX, currentOffsetY);

                }
            }
        }
    }

    /**
     * The branches are checked in priority order: a finished level, then a mistake translation,
     * then a hint translation, then the near-completion reminder; only one of them runs per frame.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        //游戏结束时锁定画面
        if (levelInfo.isFinished()) {
            // Clearing the flag lets the reminder fire again if an unfinished state follows.
            reminderShown = false;
            if (boardView.lockedFlag) {
                //准备动画
                if (animDuration == 600) {
                    animDuration = boardView.getAnimDuration();
                }

                GameListener gameListener = boardView.host.board;
                if (gameListener != null) {
                    gameListener.resumeGame();
                }
                synchronized (this) {
                    GameGestureListener gestureListener = ((GameScreen) boardView.host.screen).gestureHandler;
                    if (!animating) {
                        animating = true;
                        animStartTime = System.currentTimeMillis();
                        lastFrameTime = animStartTime;
                        this.offsetX = gestureListener.offsetX;
                        // gridWidth 400 gives targetZoom 1.25, and the zoom then moves by
                        // targetZoom minus the current zoom.
                        this.targetZoom = (100+boardLayout.gridWidth) * 1f / boardLayout.gridWidth;
                        // The vertical offset is shifted by RenderConfig.retryCount and by a share of
                        // RenderConfig.levelIndex that grows with targetZoom.
                        this.offsetY = gestureListener.offsetY - RenderConfig.retryCount - (1 - 1 / targetZoom) * (RenderConfig.levelIndex / 2);
                        this.zoomStep = targetZoom - gestureListener.camera.zoom;
                        gestureListener.inputLocked = true;
                        // 恢复拼图显示
                        boardView.setPreviewHidden(true);
                        boardView.setTitleBarHidden(true);
                    }
                    else {
                        // 计算动画进度
                        long curr = System.currentTimeMillis();
                        // Progress is incremental, as in updateGuideAnimation; process is the
                        // overall share since the start and ends the animation at 1.
                        float progress = (curr - lastFrameTime + 0.0f) / animDuration;
                        lastFrameTime = curr;
                        float currentZoomStep = this.zoomStep * progress;
                        float currentOffsetX = -offsetX * progress;
                        float currentOffsetY = offsetY * progress;
                        float process = (curr - animStartTime + 0.0f) / animDuration;
                        if (process >= 1.0f) {
                            animating = false;
                            offsetX = 0f;
                            offsetY = 0f;
                            zoomStep = 0f;
                            gestureListener.inputLocked = false;
                        }
                        // 缩放
                        gestureListener.applyPinchZoom(currentZoomStep, targetZoom, process, currentOffsetX, currentOffsetY);
                    }
                }
            }
            // A finished level draws nothing else, and its camera runs only while lockedFlag is
            // set.
            return;
        }

        // Pan and reminder animations use a fixed 600 ms.
        animDuration = 600;
        // A mistake translation takes precedence; a hint translation waits until
        // mistakesTranslation has been cleared.
        if (boardView.mistakesTranslation != null) {
            synchronized (this) {
                GameGestureListener gestureListener = ((GameScreen) boardView.host.screen).gestureHandler;
                if (!animating) {
                    animating = true;
                    animStartTime = System.currentTimeMillis();
                    lastFrameTime = animStartTime;
                    // X is stored negated and negated again per frame, so each frame moves the
                    // camera by translateX times its progress.
                    this.offsetX = -boardView.mistakesTranslation.translateX;
                    this.offsetY = boardView.mistakesTranslation.translateY;
                    gestureListener.inputLocked = true;

                } else {
                    // 计算动画进度
                    long curr = System.currentTimeMillis();
                    float progress = (curr - lastFrameTime + 0.0f) / animDuration;
                    float process = (curr - animStartTime + 0.0f) / animDuration;
                    // On the last frame only the share left before the end is applied, so the
                    // shares add up to exactly 1: with 600 ms, a previous frame at 590 ms and this
                    // one at 610 ms, progress drops from 20/600 to 10/600.
                    if (process >= 1.0f) {
                        // 最后一帧只走剩余的进度
                        float remaining = (float) (animStartTime + animDuration - lastFrameTime) / animDuration;
                        if (remaining >= 0 && remaining <= progress) {
                            progress = remaining;
                        }
                    }
                    // Updated after the clamp, because the clamp measures from the previous
                    // frame's time.
                    lastFrameTime = curr;
                    float currentOffsetX = -offsetX * progress;
                    float currentOffsetY = offsetY * progress;

                    // The popup opens only once the camera has settled, so the projected
                    // coordinates in drawMistakeArrow match the final view.
                    if (process >= 1.0f) {
                        animating = false;
                        offsetX = 0f;
                        offsetY = 0f;
                        zoomStep = 0f;
                        if (boardView.mistakesTranslation != null) {
                            drawMistakeArrow(boardView.mistakesTranslation.block);
                        }
                        boardView.mistakesTranslation = null;
                        gestureListener.inputLocked = false;
                    }
                    // Still called on the final frame with the clamped step computed above.
                    gestureListener.translateCamera(process, currentOffsetX, currentOffsetY);

                }
            }
        } else if (boardView.hintTranslation != null) {
            synchronized (this) {
                GameGestureListener gestureListener = ((GameScreen) boardView.host.screen).gestureHandler;
                if (!animating) {
                    animating = true;
                    animStartTime = System.currentTimeMillis();
                    lastFrameTime = animStartTime;
                    this.offsetX = -boardView.hintTranslation.translateX;
                    this.offsetY = boardView.hintTranslation.translateY;
                    gestureListener.inputLocked = true;

                } else {
                    // 计算动画进度
                    long curr = System.currentTimeMillis();
                    float progress = (curr - lastFrameTime + 0.0f) / animDuration;
                    float process = (curr - animStartTime + 0.0f) / animDuration;
                    // Same final-frame clamp as the mistake branch.
                    if (process >= 1.0f) {
                        // 最后一帧只走剩余的进度
                        float remaining = (float) (animStartTime + animDuration - lastFrameTime) / animDuration;
                        if (remaining >= 0 && remaining <= progress) {
                            progress = remaining;
                        }
                    }
                    lastFrameTime = curr;
                    float currentOffsetX = -offsetX * progress;
                    float currentOffsetY = offsetY * progress;

                    if (process >= 1.0f) {
                        animating = false;
                        offsetX = 0f;
                        offsetY = 0f;
                        zoomStep = 0f;
                        if (boardView.hintTranslation != null) {
                            // Null check repeated because the translation is cleared right after
                            // the popup is shown.
                            drawHintArrow(boardView.hintTranslation.block, boardView.hintTranslation.content);
                        }
                        boardView.hintTranslation = null;
                        gestureListener.inputLocked = false;
                    }
                    gestureListener.translateCamera(process, currentOffsetX, currentOffsetY);

                }
            }
        } else {
            //5秒后闪提示
            //缺格子，闪提示
            //时间过1秒后每隔1秒闪1次
            if (!(boardView.puzzle != null &&
                    boardView.puzzle.getProgressList().size() >= boardView.puzzle.getResolveBlockList().size() - 2)) {
                // Not near completion: fewer than resolve-list size minus 2 blocks in progress,
                // e.g. 27 of 30, so the reminder resets and only the guide animation goes on.
                reminderShown = false;
                if (boardView.guideActive) {
                    updateGuideAnimation(false);
                }
            } else {
                // For the first 5 seconds after sessionStart no highlight is drawn, though a guide
                // animation still runs.
                if (boardView.sessionStart + 5000 > System.currentTimeMillis()) {
                    reminderShown = false;
                    if (boardView.guideActive == true) {
                        updateGuideAnimation(false);
                    }
                    return;
                }
                long interval = System.currentTimeMillis() - boardView.sessionStart;
                // With pulsePeriod 600, an interval of 7300 gives residue 300 and draws, while
                // 7700 gives 700 and skips drawing this frame.
                long residue = (interval % 1000);
                if (residue > pulsePeriod) {
                    if (boardView.guideActive) {
                        updateGuideAnimation(false);
                    }
                    return;
                }
                // onRemainedRemind fires once per reminder phase, on the first drawing frame after
                // 5 seconds.
                if (interval > 5000 && !reminderShown) {
                    reminderShown = true;
                    boardView.onRemainedRemind(boardView.puzzle);
                }

                float alpha = 0;
                if (residue <= pulsePeriod) {
                    // Alpha fades from 1 to 0.5 across the pulse: residue 0 gives 1, 300 gives
                    // 0.75 and 600 gives 0.5.
                    alpha = 1 - residue * 0.5f / pulsePeriod;
                }
                try {
                    // The highlight is drawn only when no guide block is set and no blocks are
                    // pending.
                    if (boardView.guideInfo.getGuideBlock() == null && (boardView.pendingBlocks == null || boardView.pendingBlocks.isEmpty())) {
                        // AdUtils.endBatch is applied to the batch before the shape renderer
                        // draws; AdUtils.beginBatch is applied after.
                        AdUtils.endBatch(batch);
                        Puzzle puzzle = boardView.puzzle;
                        List<Pix> residues = new ArrayList<>();
                        if (puzzle.getProgressList().size() >= puzzle.getResolveBlockList().size() - 2) {
                            // Scans every cell of width by height and collects those with no entry
                            // in pixProgressMap as still empty.
                            for (int i = 0; i < puzzle.getWidth(); i++) {
                                for (int j = 0; j < puzzle.getHeight(); j++) {
                                    Pix pix = new Pix(i, j);
                                    if (boardView.pixProgressMap.get(pix) == null) {
                                        residues.add(pix);
                                    }
                                }
                            }
                        }

                        // Only 1 to 5 empty cells get the highlight; none or more than five draw
                        // nothing.
                        if (residues.size() > 0 && residues.size() <= 5) {
                            Gdx.gl.glEnable(GL20.GL_BLEND);
                            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
                            // Keeps the colour's RGB and replaces its alpha with the pulse alpha;
                            // blending is enabled just for these rects.
                            Color color = new Color(0xffc802ff);
                            color.set(color.r, color.g, color.b, alpha);
                            shapeRenderer.setColor(color);
                            // Uses the batch's projection so the rects line up with the board as
                            // the camera shows it.
                            shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
                            AdUtils.beginShape(shapeRenderer, ShapeRenderer.ShapeType.Filled);
                            //绘制空白位
                            for (int i = 0; i < residues.size(); i++) {
                                BoardLayout.CellRect pixRect = boardLayout.pixRectOf(residues.get(i));
                                shapeRenderer.rect(pixRect.left, pixRect.top,
                                        pixRect.width, pixRect.height);
                            }
                            shapeRenderer.end();
                            Gdx.gl.glDisable(GL20.GL_BLEND);
                        }

                        AdUtils.beginBatch(batch);
                        if (residues.size() > 0 && residues.size() <= 5) {
                            // Forcing takes updateGuideAnimation's restore branch, easing the
                            // camera back towards zoom 1 while empty cells are highlighted.
                            updateGuideAnimation(true);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while drawing is printed and the frame continues.
                    e.printStackTrace();
                }
            }


        }
    }

}
