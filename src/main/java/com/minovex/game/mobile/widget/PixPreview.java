/*
 * Draws a small square preview of the puzzle, with unsolved blocks in gray, solved blocks in their
 * own colours and a red outline of a visible area, and lets touches on it pan the game camera. The
 * constructor fixes the square size and calls init, which derives the cell size and offsets and
 * then builds the game, preview and outline rectangles that getRect and onTouchEvent read. getRect
 * turns a camera offset into preview pixels, and onVisibleRectChanged takes the rectangle onDraw
 * outlines. These rectangles keep top larger than bottom.
 */
package com.minovex.game.mobile.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.minovex.game.mobile.bean.Block;
import com.minovex.game.mobile.bean.Progress;
import com.minovex.game.mobile.bean.Puzzle;

import app.util.AnimationUtils2;
import app.game2.GameBoard;
import app.color.ArgbColor;
import app.color.BoardLayout;
import app.color.CameraOffset;
import app.color.ScreenUtils;
import app.game.control.GameGestureListener;
import app.game.control.GameScreen;
import app.render.RenderConfig;

public class PixPreview extends View {

    private Paint mPaint;
    private Paint mRectPaint;
    private float unitLength;
    private float offsetX;
    private float offsetY;

    private int mWH;
    private GameBoard mPuzzleController;
    private RectF visibleRect;
    public RectInfo gameRectInfo;
    public RectInfo previewRectInfo;
    public GameScreen screen;
    public RectF outlineRectF;

    public PixPreview(Context context, GameBoard PuzzleController, GameScreen screen) {
        super(context);
        mPuzzleController = PuzzleController;

        // The preview is a 100 dp square, and mWH is the pixel side that all scale factors here
        // divide by.
        mWH = ScreenUtils.dpToPx(context, 100);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        init(mPuzzleController, screen);
    }

    /**
     * Centres the game view on the grid horizontally: with viewWidth 1080 and gridWidth 800 it
     * spans −140 to 940; preX and preY keep the left and lower edge for getRect.
     */
    private void initGameRect() {
        gameRectInfo = new RectInfo();

        BoardLayout layout = screen.board;
        float gameRectLeft = -(layout.viewWidth - layout.gridWidth) / 2;
        float gameRectTop = -(layout.heightLimit - layout.gridHeight) / 2;
        float gameRectRight = gameRectLeft + layout.viewWidth;
        gameRectInfo.rect = new RectF(gameRectLeft, gameRectTop + layout.viewHeight, gameRectRight, gameRectTop);
        gameRectInfo.preX = gameRectLeft;
        gameRectInfo.preY = gameRectTop;
    }

    private void initOutlineRect() {
        outlineRectF = new RectF(0 , mWH , mWH , 0);
    }

    /**
     * A square 1.25 times the grid height, centred on the grid: with gridHeight 800 and gridWidth
     * 600 the side is 1000, x spans −200 to 800 and y −100 to 900.
     */
    private void initPreviewRect() {
        previewRectInfo = new RectInfo();
        BoardLayout layout = screen.board;
        int length = (int) (layout.gridHeight * 1.25f);
        float baseWidth = length;
        float drawDiff = length - layout.gridWidth;
        float previewRectLeft = -drawDiff / 2;

        float previewRectTop = -(baseWidth-layout.gridHeight)/2;
        float previewRectRight = previewRectLeft + length;
        previewRectInfo.rect = new RectF(previewRectLeft, previewRectTop + baseWidth, previewRectRight, previewRectTop);
        previewRectInfo.height = length;
        previewRectInfo.width = length;
        previewRectInfo.preX = previewRectLeft;
        previewRectInfo.preY = previewRectTop;
    }

    /**
     * Takes the low 24 bits as RGB at full alpha; onDraw passes block.getColor() >> 8, so bits 8
     * to 31 land here.
     */
    public int getColor(long color) {
        int red = (int) (color & 0xff0000) >> 16;
        int green = (int) (color & 0x00ff00) >> 8;
        int blue = (int) (color & 0x0000ff);
        return Color.argb(255, red, green, blue);
    }

    /**
     * Red is weighted 38 and green 75, then blue with 15, the sum and 32768 go to
     * AnimationUtils2.multiplyAdd, and the result, shifted right by 8, fills all three channels.
     */
    public int getGrayColor(int color) {
        int a = color & 0x0000ff;
        int b = color & 0x00ff00;
        int c = color & 0xff0000;

        int gray = (c >> 16) * 38 + (b >> 8) * 75;
        gray = AnimationUtils2.multiplyAdd(a, 15, gray, 32768);
        gray = gray >> 8;
        return Color.argb(255, gray, gray, gray);
    }

    //根据zoom和offset算rect
    //根据zoom,offsetx,offsety算矩形框的坐标
    public RectF getRect(CameraOffset offsetmap) {
        // Scales the game rect by zoom about the grid, shifts it by the offset, flips it into the
        // grid's y-up range and maps it to preview pixels; it returns a new RectF and changes no
        // field.
        BoardLayout layout = screen.board;
        int viewHeight = layout.viewHeight;
        float zoom = offsetmap.zoom;
        float right = layout.viewWidth * zoom;

        float lefter = layout.gridWidth * (1 - zoom) / 2;
        float left = gameRectInfo.preX * zoom + (lefter + offsetmap.x);

        float topX = (viewHeight / 2 + gameRectInfo.preY) * (1 - zoom);
        float topY = gameRectInfo.preY * zoom;
        float topLefter = topY + (topX + offsetmap.y);

        float bottom = topLefter;
        RectF res = new RectF(left, layout.gridHeight - bottom, left + right, layout.gridHeight - bottom - viewHeight * zoom);
        RectF intersectrect = new RectF(res);
        float preHeight = previewRectInfo.height;

        intersectrect.intersect(previewRectInfo.rect);

        //在预览窗口的矩形框
        float percent = (mWH / preHeight);

        // With mWH 300 and a preview side of 1000, percent is 0.3, so grid x 300 against preX −200
        // becomes 0.3 × 500 = 150.
        intersectrect.left = percent * (intersectrect.left - previewRectInfo.preX);
        intersectrect.right = percent * (intersectrect.right - previewRectInfo.preX);
        intersectrect.top = percent * (intersectrect.top - previewRectInfo.preY);
        intersectrect.bottom = percent * (intersectrect.bottom - previewRectInfo.preY);

        // Keeps the rect half a pixel inside the square; since top is the larger y, left and
        // bottom get the floor, right and top the ceiling.
        if (intersectrect.left < 0.5f) {
            intersectrect.left = 0.5f;
        }
        if (intersectrect.bottom < 0.5f) {
            intersectrect.bottom = 0.5f;
        }
        if (intersectrect.right > mWH - 0.5f) {
            intersectrect.right = mWH - 0.5f;
        }
        if (intersectrect.top > mWH - 0.5f) {
            intersectrect.top = mWH - 0.5f;
        }

        return intersectrect;
    }

    public void init(GameBoard PuzzleController, GameScreen screen) {

        mPaint = new Paint();
        mRectPaint = new Paint();
        mPaint.setStrokeWidth(ScreenUtils.dpToPx(getContext(), 1.2f));

        // With mWH 300 and a 50×30 puzzle, w is 6, h is 10 and unitLength is 0.8 × 6 = 4.8.
        float w = mWH * 1.0F / PuzzleController.puzzle.getWidth();
        float h = mWH * 1.0F / PuzzleController.puzzle.getHeight();

        unitLength = Math.min(w, h) * .8f;
        offsetX = AnimationUtils2.centerOffset(unitLength, PuzzleController.puzzle.getWidth(), mWH, 2f);
        offsetY = AnimationUtils2.centerOffset(unitLength, PuzzleController.puzzle.getHeight(), mWH, 2f);


        this.mPuzzleController = PuzzleController;
        this.screen = screen;

        // These read screen.board, so screen must be assigned first.
        initGameRect();
        initPreviewRect();
        initOutlineRect();

    }

    @Override
    public void onDraw(Canvas canvas) {
        Matrix oldMatrix = canvas.getMatrix();
        canvas.save();

        if (mPuzzleController != null) {
            Puzzle puzzle = mPuzzleController.puzzle;

            //绘制未完成色块
            for (int i = 0; i < puzzle.getResolveBlockList().size(); i++) {
                // Unsolved blocks are painted first, so solved blocks drawn next cover them.
                Block block = puzzle.getResolveBlockList().get(i);
                ArgbColor rect = block.getRect();
                Long colorlong = puzzle.getColors().get(block.getColorIndex());
                String c = colorlong.toString();

                // The palette Long becomes an int by way of its decimal text.
                int grayColor = getGrayColor(Integer.valueOf(c));
                mRectPaint.setColor(grayColor);


                //画矩形
                float l = offsetX + rect.left * unitLength;
                // Rows are flipped so row 0 is at the bottom, and right and bottom act as extents
                // one short of the span: with height 10, top 2 and bottom 0 the block spans 8 to 7
                // units.
                float t = offsetY + (puzzle.getHeight() - rect.top) * unitLength;
                float r = offsetX + (rect.left + rect.right + 1) * unitLength;
                float b = offsetY + (puzzle.getHeight() - rect.top - rect.bottom - 1) * unitLength;

                canvas.drawRect(l, t, r, b, mRectPaint);

            }

            // An exception stops the rest of the solved blocks for this frame and is only printed;
            // the outline is still drawn.
            try {
                //绘制完成格子
                for (int i = 0; i < puzzle.getProgressList().size(); i++) {
                    Progress progress = puzzle.getProgressList().get(i);
                    Block block = progress.getBlock();

                    ArgbColor rect = block.getRect();
                    mRectPaint.setColor(getColor(block.getColor() >> 8));
                    float l = offsetX + rect.left * unitLength;
                    float t = offsetY + (puzzle.getHeight() - rect.top) * unitLength;
                    float r = offsetX + (rect.left + rect.right + 1) * unitLength;
                    float b = offsetY + (puzzle.getHeight() - rect.top - rect.bottom - 1) * unitLength;
                    canvas.drawRect(l, t, r, b, mRectPaint);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (visibleRect != null) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.RED);
            canvas.drawRect(visibleRect, mPaint);
        }
        super.onDraw(canvas);
        canvas.restore();
        canvas.setMatrix(oldMatrix);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes whatever the mode, so the view fills what the parent offers.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    public void onVisibleRectChanged(RectF pixVisibleRect) {
        this.visibleRect = pixVisibleRect;

        // Keeps the caller's own rect and truncates it in place, so the caller's object changes
        // too.
        pixVisibleRect.set((int) pixVisibleRect.left, (int) pixVisibleRect.top, (int) pixVisibleRect.right, (int) pixVisibleRect.bottom);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (screen != null && previewRectInfo != null) {
            float percent = mWH / previewRectInfo.height;
            float x = event.getX();
            float y = event.getY();


            float offsetx = (x - mWH / 2);
            float offsety = (y - mWH / 2);

            // 把偏移限制在预览窗口中心的 40% 范围内
            if (Math.abs(offsetx / mWH) > 0.4) {
                // Keeps the sign and caps the size: with mWH 300, a touch at x 290 is 140 from
                // centre, over 120, so offsetx becomes 120.
                offsetx = mWH * 0.4f * offsetx / Math.abs(offsetx);
            }

            if (Math.abs(offsety / mWH) > 0.4) {
                offsety = mWH * 0.4f * offsety / Math.abs(offsety);
            }

            // Dividing by percent gives grid units, so 120 px at 0.3 is a pan of 400; the y pan
            // also adds half of RenderConfig.levelIndex.
            float wantToPanX = offsetx / percent;
            float wantToPanY = offsety / percent + RenderConfig.levelIndex / 2;

            GameGestureListener gestureHandler = screen.gestureHandler;
            OrthographicCamera camera = gestureHandler.camera;

            // The camera moves by the change from the stored pan, so its total shift equals the
            // wanted pan, with y negated for the camera's upward axis.
            camera.translate(wantToPanX - gestureHandler.offsetX, gestureHandler.offsetY - wantToPanY);
            gestureHandler.offsetX = wantToPanX;
            gestureHandler.offsetY = wantToPanY;
            gestureHandler.gameScreen.app.board.showPanel(new CameraOffset(gestureHandler.camera.zoom, wantToPanX, -wantToPanY));

            gestureHandler.gameScreen.gameState.lastInteractionTime = System.currentTimeMillis();

        }
        // Runs even when screen is null, so mPuzzleController must be set; returning true claims
        // the whole gesture, so move events keep arriving.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mPuzzleController.ensureContinuousRendering();
           mPuzzleController.puzzle.getMoveInfo((int) event.getX(), (int) event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            mPuzzleController.maybeStopRendering();
            mPuzzleController.puzzle.getMoveInfo((int) event.getX(), (int) event.getY());
        }
        return true;

    }
}
