/*
 * Turns libGDX gesture events into camera zoom and pan for the game board, and tells the board
 * listener about each gesture. offsetX and offsetY record the pan applied so far, with offsetY
 * holding the negated camera y movement, so resetCamera and applyZoomStep can translate back by
 * exactly that amount. touchDown stores baseZoom, which zoom and pan then scale from. pinch tracks
 * the finger midpoints across a gesture, and pinchStop reads that tracked state, reports zoom and
 * two-finger pans, and resets it. Pans are clamped to half the extra width or height the zoom
 * exposes, and inputLocked, cleared by endGestureSession, blocks zoom and pinch.
 */
package app.game.control;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;

import app.color.CameraOffset;
import app.game2.HintSettings;
import app.render.RenderConfig;

public class GameGestureListener implements GestureDetector.GestureListener {

    /**
     * Camera zoom at the latest touchDown. zoom scales this by the finger-distance ratio, and pan
     * scales finger deltas by it.
     */
    public float baseZoom = 1.0f;
    public float lastMidX = 0;
    public float lastMidY = 0;

    /**
     * -1 between pinches. It becomes 1 once pinch has recorded the start zoom and pointers, and
     * pinchStop sets it back to -1.
     */
    public int pinchState = -1;

    /**
     * Acts as a lower zoom bound only while it is below 1. At the default of 1, zoom has no floor.
     */
    public float zoomLimit = 1f;
    public float zoomAtPinchStart = 1f;
    public Vector2 pinchStartA;
    public Vector2 pinchStartB;

    public boolean canPan = false;
    public Vector2 pinchCurrentA;
    public Vector2 pinchCurrentB;
    /**
     * Midpoint of the first pinch frame, with -1 meaning not yet set. pinchStop compares it with
     * lastMidX and lastMidY to measure the swipe.
     */
    public float pinchInitialX = -1;
    public float pinchInitialY = -1;
    public float offsetX = 0;
    public float offsetY = 0;
    /**
     * Largest pan offset allowed on each axis, computed by setCanPan from the zoom at that moment.
     */
    public float maxPanXThreshold = 0;
    public float maxPanYThreshold = 0;
    public OrthographicCamera camera;
    public GameScreen gameScreen;
    public float viewHeight;
    public float viewWidth;

    public GameGestureListener(OrthographicCamera camera, GameScreen gameScreen, float width, float height) {
        this.camera = camera;
        this.gameScreen = gameScreen;
        this.viewHeight = height;
        this.viewWidth = width;
    }

    public void resetCamera() {
        camera.zoom = 1f;
        // Translating by the negated offsets undoes the recorded pan: x moves by -offsetX, and y
        // moves by +offsetY because offsetY holds the negated camera y movement.
        camera.translate(-offsetX, offsetY);
        offsetX = 0;
        offsetY = 0;
    }

    public void setCanPan(boolean canPan) {
        this.canPan = canPan;
        if (canPan) {
            // Half the width the zoom reveals beyond the view. A width of 1080 at zoom 0.5 gives
            // 1080 * (2 - 1) / 2 = 540; at zoom 1 the limit is 0, so no pan away from the centre
            // is possible.
            maxPanXThreshold = (viewWidth * (1 / camera.zoom - 1)) / 2;
            maxPanYThreshold = (viewHeight * (1 / camera.zoom - 1)) / 2;
        }
    }

    @Override
    public boolean longPress(float x, float y) {
        try {
            if (gameScreen.gameState.pendingCheck) {
                return false;
            }
            // Setting finished to true is what lets pan run while the board is not paused; pinch
            // sets it back to false.
            gameScreen.gameState.finished = true;
            setCanPan(true);
            gameScreen.gameState.commitEmptyAction(3);
            // The long press is reported with true only when no block is selected.
            if (gameScreen.gameState.puzzle.getAction().getCurrentBlock() == null) {
                gameScreen.app.board.onLongPress(true);
            } else {
                gameScreen.app.board.onLongPress(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        if (!canPan) {
            return false;
        }

        try {
            // Pan is allowed only while the board is paused or after a long press has set
            // finished. If this check throws, the pan still goes ahead.
            if (!gameScreen.app.board.isPaused() && !gameScreen.gameState.finished) { //long press
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Finger deltas arrive in screen pixels. Multiplying by the zoom at touchDown converts
        // them to world units, so the board follows the finger.
        deltaX *= baseZoom;
        deltaY *= baseZoom;

        float deltaXPanOffset = Math.abs(offsetX - deltaX);
        float deltaYPanOffset = Math.abs(offsetY - deltaY);
        // An axis is dropped only when the new offset would pass the limit and also lie farther
        // from zero than now, so a move that brings the offset closer to zero is never dropped.
        // Example: with limit 540, zoom 0.5, offsetX 200 and deltaX -100, the new offset is 300;
        // 300 / 0.5 = 600 > 540 and 300 > 200, so deltaX becomes 0.
        if (deltaXPanOffset / camera.zoom > maxPanXThreshold && deltaXPanOffset > Math.abs(offsetX)) {
            deltaX = 0;
        }
        if (deltaYPanOffset / camera.zoom > maxPanYThreshold && deltaYPanOffset > Math.abs(offsetY)) {
            deltaY = 0;
        }
        // Screen y grows downward while camera y grows upward, so y is translated by +deltaY while
        // x takes -deltaX.
        camera.translate(-deltaX, deltaY);
        camera.update();

        // offsetY accumulates -deltaY, the negation of the camera's y move, and showPanel is given
        // -offsetY to report the camera's actual y move.
        offsetX += -deltaX;
        offsetY += -deltaY;
        gameScreen.app.board.showPanel(new CameraOffset(camera.zoom, offsetX, -offsetY));
        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        // After a pan ends while zoomed in below 0.83, the preview is shown.
        if (camera.zoom < 0.83) {
            gameScreen.app.board.setPreviewHidden(false);

        }
        return false;
    }

    public boolean inputLocked = false;

    @Override
    public boolean zoom(float initialDistance, float distance) {

        // Starting distances under 60 px are raised to 60, and the current distance is shifted by
        // the same amount, which softens the ratio. For example, 40 to 100 becomes 60 to 120,
        // giving a ratio of 0.5 instead of 0.4.
        if (initialDistance < 60) {
            distance = distance + 60 - initialDistance;
            initialDistance = 60;
        }

        if (!HintSettings.getInstance().layersReady) {
            return false;
        }

        if (inputLocked) {
            return false;
        }
        // A pinch zoom turns panning off until setCanPan is called again.
        canPan = false;
        try {
            gameScreen.app.board.onZoomStarted();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Puzzles narrower than 8 stop here, after onZoomStarted has run but before the camera
        // changes.
        if (gameScreen.gameState.puzzle.getWidth() < 8)
            return false;

        if(HintSettings.getInstance().playEnabled) {
            // The new zoom is baseZoom times the ratio of start to current finger distance. With
            // baseZoom 1, going from 200 to 400 px gives 0.5, so spreading the fingers zooms in;
            // the result is capped at 1.
            float nz = baseZoom * (initialDistance / distance);
            nz = nz > 1 ? 1 : nz;
            nz = nz < zoomLimit && zoomLimit < 1 ? zoomLimit : nz;

            camera.zoom = nz;
            camera.update();
        }

        float z = camera.zoom;
        // The gaps between 0.88 and 0.9 here, and between 0.83 and 0.84 below, leave the title bar
        // and preview as they were, so they do not flicker around a single threshold.
        if (z < 0.88) {
            gameScreen.app.board.setTitleBarHidden(true);
        } else if (z > 0.9) {
            gameScreen.app.board.setTitleBarHidden(false);
        }

        if (camera.zoom < 0.83) {
            gameScreen.app.board.setPreviewHidden(false);
        } else if (camera.zoom > 0.84) {
            gameScreen.app.board.setPreviewHidden(true);
        }
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {

        if (!HintSettings.getInstance().layersReady) {
            return false;
        }

        if(inputLocked) return false;

        // The first call of a pinch records its start state; pinchStop resets pinchState to -1 for
        // the next pinch.
        if (pinchState < 0) {
            pinchState = 1;
            gameScreen.gameState.maybeStopRendering();
            zoomAtPinchStart = camera.zoom;
            pinchStartA = initialPointer1;
            pinchStartB = initialPointer2;
        }

        try {
            gameScreen.app.board.onZoomStarted();
            gameScreen.gameState.finished = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (gameScreen.gameState.puzzle.getWidth() < 8)
            return false;

        float jstMidX = (initialPointer1.x + initialPointer2.x) / 2;
        float jstMidY = (initialPointer1.y + initialPointer2.y) / 2;

        float mwMidX = (pointer1.x + pointer2.x) / 2;
        float mwMidY = (pointer1.y + pointer2.y) / 2;
        // A value of (0, 0) means unset, so the first frame measures from the initial midpoint and
        // includes the distance the fingers have already travelled.
        if (lastMidX == lastMidY && lastMidX == 0) {
            lastMidX = jstMidX;
            lastMidY = jstMidY;
        }

        if (pinchInitialX < 0) {
            pinchInitialX = jstMidX;
            pinchInitialY = jstMidY;
        }

        if (pinchState == 1) {

            //move
            float maxXPanThreshold = (viewWidth * (1 / camera.zoom - 1)) / 2;

            // The vertical limit depends on which side of zero offsetY lies and on
            // RenderConfig.levelIndex, so the reach upward and downward differs.
            float maxYPanThreshold;
            if (offsetY < 0)
                maxYPanThreshold =
                        (viewWidth - RenderConfig.levelIndex / 2 - 100)
                                * (1 / camera.zoom - 1) / 2;
            else {
                maxYPanThreshold = (viewWidth + RenderConfig.levelIndex / 2 + 200) * (1 / camera.zoom - 1) / 2;
            }


            // Midpoint movement since the previous frame, scaled by the current zoom into world
            // units and then clamped the same way as in pan.
            float deltaX = (mwMidX - lastMidX) * camera.zoom;
            float deltaY = (mwMidY - lastMidY) * camera.zoom;

            float deltaXPanOffset = Math.abs(offsetX - deltaX);
            float deltaYPanOffset = Math.abs(offsetY - deltaY);
            if (deltaXPanOffset / camera.zoom > maxXPanThreshold && deltaXPanOffset > Math.abs(offsetX)) {
                deltaX = 0;
            }
            if (deltaYPanOffset / camera.zoom > maxYPanThreshold && deltaYPanOffset > Math.abs(offsetY)) {
                deltaY = 0;
            }
            camera.translate(-deltaX, deltaY);
            camera.update();

            offsetX += -deltaX;
            offsetY += -deltaY;
            pinchCurrentA = pointer1;
            pinchCurrentB = pointer2;
        }

        // Stored after the move, so the next frame measures only its own movement.
        lastMidX = (pointer1.x + pointer2.x) / 2;
        lastMidY = (pointer1.y + pointer2.y) / 2;

        if (gameScreen != null && gameScreen.app != null && gameScreen.app.board != null) {
            gameScreen.app.board.showPanel(new CameraOffset(camera.zoom, offsetX, -offsetY));
        }
        return false;
    }

    public synchronized void translateCamera(float d, float dx, float dy) {
        // Applied only while d is at most 1.01. offsetY falls by dy to keep its negated-y
        // convention.
        if (d <= 1.01) {
            camera.translate(dx, dy);
            offsetX += dx;
            offsetY -= dy;
        }
    }

    @Override
    public void pinchStop() {

        if (!HintSettings.getInstance().layersReady) {
            return;
        }

        // The swipe size is the distance from the first pinch midpoint to the last one, read
        // before the reset below.
        float sumX = Math.abs(lastMidX - pinchInitialX);
        float sumY = Math.abs(lastMidY - pinchInitialY);
        pinchState = -1;
        lastMidX = 0;
        lastMidY = 0;
        pinchInitialX = -1;
        pinchInitialY = -1;
        Gdx.graphics.setContinuousRendering(true);

        // Ending more zoomed out than at the start reports a zoom out; otherwise a zoom in.
        if (camera.zoom > zoomAtPinchStart) {
            gameScreen.app.board.onZoomedOut(gameScreen.gameState.puzzle);
        } else {
            gameScreen.app.board.onZoomedIn(gameScreen.gameState.puzzle);
        }

        try {
            // A two-finger swipe reports a pan when the dominant axis moved over 50 px and
            // both fingers moved the same way (positive product). The catch also covers pinches
            // that never reached the move step, where pinchCurrentA/B stay null.
            if (sumX > sumY) {
                if (sumX > 50) {
                    if ((pinchCurrentB.x - pinchStartB.x) * (pinchCurrentA.x - pinchStartA.x) > 0) {
                        gameScreen.app.board.onTwoFingerPan(gameScreen.gameState.puzzle);
                    }
                }
            } else {
                if (sumY > 50) {
                    float dY = pinchCurrentB.y - pinchStartB.y;
                    float dY2 = pinchCurrentA.y - pinchStartA.y;
                    if (dY * dY2 > 0) {
                        gameScreen.app.board.onTwoFingerPan(gameScreen.gameState.puzzle);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        if (camera.zoom < 0.83) {
            gameScreen.app.board.setPreviewHidden(false);
        }
        return false;
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        // Captures the zoom that each gesture starts from; zoom and pan scale against it.
        baseZoom = camera.zoom;
        Gdx.app.log("touchDown", pinchState + " : ");
        return false;
    }

    public void applyZoomStep(float zoomDiff, float dx, float dy) {
        camera.zoom += zoomDiff;
        // Reaching zoom 1 snaps back: the recorded offset is undone and the gesture session ends.
        // Below 1, the step moves the camera by dx and dy and records that move.
        if (camera.zoom >= 1) {
            camera.zoom = 1;
            camera.translate(-offsetX, offsetY);
            offsetX = 0;
            offsetY = 0;
            endGestureSession();
        } else {
            camera.translate(dx, dy);
            offsetX += dx;
            offsetY -= dy;
        }
    }

    /**
     * Hides the guide background, turns the guide off and releases inputLocked. If the board or
     * game state throws first, the exception is printed and inputLocked stays as it was.
     */
    public final void endGestureSession() {
        try {
            gameScreen.app.board.hideGuideBackground();
            gameScreen.gameState.setGuideActive(false);
            gameScreen.gameState.maybeStopRendering();
            inputLocked = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void applyPinchZoom(float zoomDiff, float zoom, float gestureZoom, float dx, float dy) {
        // A gestureZoom of at most 1.01 adds one step and moves the camera. Above that, the zoom
        // is set directly and the session ends, with the offsets unchanged.
        if (gestureZoom <= 1.01) {
            camera.zoom += zoomDiff;
            camera.translate(dx, dy);
            offsetX += dx;
            offsetY -= dy;
        } else {
            camera.zoom = zoom;
            endGestureSession();
        }
    }
}
