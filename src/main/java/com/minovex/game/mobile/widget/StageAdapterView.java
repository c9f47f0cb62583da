/*
 * Draws a puzzle board as filled rectangles, one square of unitLength pixels per cell, with puzzle
 * row 0 at the bottom of the view. onDraw first paints every solution block in a lightened gray,
 * then overlays colored blocks in one of two ways. When the last-fill index list is as long as the
 * solution list, it replays those blocks in that order; otherwise it paints the blocks of the
 * progress list. When the completion animation is on, init builds a ValueAnimator whose value,
 * kept in oldValue, controls how much onDraw reveals, and startAnimation or startAnimationReplay
 * must be called to run it. Color values pass through getColor, which keeps their low three bytes
 * as RGB.
 */
package com.minovex.game.mobile.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.minovex.game.mobile.bean.Block;
import com.minovex.game.mobile.bean.Pix;
import com.minovex.game.mobile.bean.Puzzle;

import app.color.ArgbColor;
import app.game2.GameBoard;
import app.color.CountdownUtil;

public class StageAdapterView extends View {

    private Puzzle mPuzzle;

    /**
     * Pixel size of one puzzle cell; every board coordinate is multiplied by it in onDraw.
     */
    private float unitLength;


    private boolean isComplete = false;

    private int level;

    private AnimationListener mAnimationListener;

    private ValueAnimator animator;
    /**
     * Highest animator value seen so far in the current run; onDraw reads it as the number of
     * revealed steps, and during a run it only grows.
     */
    private int oldValue = 0;

    private boolean isShowCompleteAnimation = false; //是否显示完成动画
    private boolean isShowDebug = false;

    /**
     * Source of per-pixel colors for the diagonal wave; only the GameBoard constructor sets it.
     */
    private GameBoard mPuzzleController;

    public StageAdapterView(Context context, Puzzle puzzle, float unitLength, int pos, boolean isComplete, boolean isShowDebug) {
        super(context);
        this.mPuzzle = puzzle;
        this.level = pos;
        this.unitLength = unitLength;
        this.isComplete = isComplete;
        this.isShowCompleteAnimation = isShowCompleteAnimation;
        this.isShowDebug = isShowDebug;
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        init();
    }

    public StageAdapterView(Context context, GameBoard gameBoard, float unitLength, int pos, boolean isComplete, boolean isShowCompleteAnimation) {
        super(context);
        this.mPuzzle = gameBoard.puzzle;
        this.mPuzzleController = gameBoard;
        this.level = pos;
        this.unitLength = unitLength;
        this.isComplete = isComplete;
        this.isShowCompleteAnimation = isShowCompleteAnimation;
        isShowDebug = false;
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        init();
    }

    private Paint rectPaint;
    private Paint mTextPaint;

    private void init() {
        rectPaint = new Paint();
        rectPaint.setStyle(Paint.Style.FILL);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);

        // The animator is created only in this mode, so startAnimation and startAnimationReplay
        // need the view built with isShowCompleteAnimation true.
        if (isShowCompleteAnimation) {
            // The end value matches the mode onDraw will take. In wave mode, width 5 and height 4
            // give 18 steps. In replay mode there is one step per block in the last-fill list.
            int max = (mPuzzle.getHeight() + mPuzzle.getWidth()) * 2;
            int lastFillBlockSize = mPuzzle.getLastFillIndexList().size();
            if (mPuzzle.getResolveBlockList().size() == lastFillBlockSize) {
                max = lastFillBlockSize;
            }

            animator = ValueAnimator.ofInt(0, max);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int newValue = (int) animation.getAnimatedValue();
                    // Repaints only when the value rises, so frames that repeat a value cost no
                    // redraw and oldValue never moves backwards.
                    if (newValue > oldValue) {
                        oldValue = newValue;
                        invalidate();
                    }
                }
            });

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    // Fires at the end of both the wave run and the replay run, if a listener was
                    // set.
                    if (mAnimationListener != null) {
                        mAnimationListener.onReplayEnd();
                    }
                }
            });
        }
    }

    /**
     * Keeps only the RGB bytes and weights them 38, 75 and 15, which total 128, then adds 32768
     * and shifts right by 8. The result is half the weighted average plus 128, so it always lies
     * between 128 and 255: black gives 128 and white gives 255.
     */
    public int getGrayColor(int color) {

        int r = (color & 0x00FF0000) >> 16;
        int g = (color & 0x0000FF00) >> 8;
        int b = (color & 0x000000FF);
        int gray = (b * 15 + g * 75 + r * 38 + 32768) >> 8;
        return Color.argb(255,gray,gray,gray);
    }

    @Override
    public void onDraw(Canvas canvas) {

        Matrix originMatrix = canvas.getMatrix();

        canvas.save();


        // Base layer: every solution block is drawn in gray, so cells not yet colored still show
        // the layout.
        for (int i = 0; i < mPuzzle.getResolveBlockList().size(); i++) {
            Block block = mPuzzle.getResolveBlockList().get(i);

            ArgbColor rect = block.getRect();

            // Palette entries are turned back into ints through their string form, so a
            // non-numeric entry throws NumberFormatException.
            int cc = getGrayColor(Integer.valueOf(mPuzzle.getColors().get(block.getColorIndex()).toString()));
            rectPaint.setColor(cc);
            // A block stores left and top, while right and bottom are one less than its width and
            // height in cells, and y is flipped against the puzzle height. With unitLength 10,
            // height 8 and a rect at left 2, top 3, right 1, bottom 0, x runs from 20 to 40 and y
            // from 50 to 40.
            canvas.drawRect(rect.left * unitLength, unitLength * (mPuzzle.getHeight() - rect.top), unitLength * (rect.left + rect.right + 1), unitLength * (mPuzzle.getHeight() - rect.top - rect.bottom - 1), rectPaint);

        }


        int lastFillBlockSize = mPuzzle.getLastFillIndexList().size();
        // Equal lengths select replay mode, where the last-fill list gives the order in which
        // solution blocks are repainted in color.
        if (mPuzzle.getResolveBlockList().size() == lastFillBlockSize) {
            for (int i = 0; i < lastFillBlockSize; i++) {

                // Without animation every block is drawn; with it, blocks at list positions 0
                // through oldValue are drawn, so oldValue 3 shows four blocks.
                if (!isShowCompleteAnimation || i <= oldValue) {
                    Block block = mPuzzle.getResolveBlockList().get(mPuzzle.getLastFillIndexList().get(i));
                    ArgbColor rect = block.getRect();
                    // The block color is shifted right by 8 before getColor keeps its low three
                    // bytes as RGB.
                    rectPaint.setColor(getColor(block.getColor() >> 8));
                    canvas.drawRect(unitLength * rect.left, unitLength * (mPuzzle.getHeight() - rect.top), unitLength * (rect.left + rect.right + 1), unitLength * (mPuzzle.getHeight() - rect.top - rect.bottom - 1), rectPaint);
                }

            }
        } else {
            // The progress list is drawn when there is no animation or once the wave has reached
            // its end value. This is the exact opposite of the wave condition below, so the two
            // never draw in the same frame.
            if (!isShowCompleteAnimation || oldValue >= (mPuzzle.getHeight() + mPuzzle.getWidth()) * 2) {
                for (int p = 0; p < mPuzzle.getProgressList().size(); p++) {
                    final Block block = (mPuzzle.getProgressList().get(p)).getBlock();
                    ArgbColor rect = block.getRect();

                    rectPaint.setColor(getColor(block.getColor() >> 8));
                    canvas.drawRect(unitLength * rect.left, unitLength * (mPuzzle.getHeight() - rect.top), unitLength * (rect.left + rect.right + 1), unitLength * (mPuzzle.getHeight() - rect.top - rect.bottom - 1), rectPaint);
                }
            }
            try {
                if (isShowCompleteAnimation && oldValue < (mPuzzle.getHeight() + mPuzzle.getWidth()) * 2) {

                    // The wave front advances one cell every two animator steps. A cell (x, y) is
                    // shown while x + y is below twice the step, and cells past the board edges
                    // are skipped, so oldValue 0 or 1 (step 0) draws no cell.
                    int step = oldValue / 2;

                    for (int x = 0; x <= step; x++) {

                        if (x >= mPuzzle.getWidth()) {
                            break;
                        }

                        for (int y = 0; y <= step; y++) {
                            if (y >= mPuzzle.getHeight()) {
                                break;
                            }

                            if (x + y >= step * 2) {
                                continue;
                            }

                            float opacity = 0.5f;

                            if (oldValue == 1) {//第一步显示完整颜色
                                opacity = 1f;
                            } else if (oldValue > 1) {
                                // Cells nearer the bottom-left corner are more opaque. With
                                // oldValue 4 (step 2), cell (0, 0) gets 0.5 + (4 / 2) / 2 * 0.5 =
                                // 1.0, and cell (1, 2) gets 0.5 + (1 / 2) / 2 * 0.5 = 0.625.
                                opacity = 0.5f + ((step * 2f - x - y) / step) / 2f * 0.5f;
                            }

                            // The color comes from the controller's pixel map. Any exception while
                            // painting the wave is printed and ends the wave for this frame, and
                            // the restore below still runs.
                            rectPaint.setColor(getColor(mPuzzleController.pixProgressMap.get(new Pix(x, y)).getBlock().getColor() >> 8, opacity));
                            canvas.drawRect(unitLength * x, unitLength * (mPuzzle.getHeight() - y), unitLength * (x + 1), unitLength * (mPuzzle.getHeight() - y - 1), rectPaint);

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Undoes the save made at the top and puts back the matrix captured there.
        canvas.restore();
        canvas.setMatrix(originMatrix);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the offered sizes whatever the spec mode, so the view fills the space its parent
        // gives it.
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measureHeigth = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(measureWidth, measureHeigth);
    }


    public void setAnimationListener(AnimationListener animationListener) {
        this.mAnimationListener = animationListener;
    }


    /**
     * Resets oldValue first: the update listener only repaints when the value rises, so a stale
     * value would block repaints until the new run passed it. The duration comes from
     * CountdownUtil based on the puzzle height, with an ease that slows near the end.
     */
    public void startAnimation() {
        oldValue = 0;
        animator.setDuration(CountdownUtil.getRefreshDelay(mPuzzle.getHeight()));
        animator.setInterpolator(new LinearOutSlowInInterpolator());
        animator.start();
    }

    /**
     * 回放动画
     */
    public void startAnimationReplay() {
        oldValue = 0;
        int size = 100;
        if (mPuzzle.getResolveBlockList() != null) {
            size = mPuzzle.getResolveBlockList().size();
        }
        // Replay time is 500 ms times the square root of the block count, capped at 5000 ms from
        // 100 blocks on. For example, 25 blocks give 2500 ms and 4 give 1000 ms, and a null list
        // counts as 100.
        long duration = size >= 100 ? 5000 : (long) (Math.sqrt(size) * 10 * 5000 / 100);
        animator.setDuration(duration);
        // Linear timing reveals blocks at an even rate.
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    /**
     * Callback for the end of either animation run.
     */
    public interface AnimationListener {
        void onReplayEnd();
    }


    /**
     * Full-opacity form, so alpha is 255.
     */
    public int getColor(long data) {
        return getColor(data, 1);
    }

    /**
     * 通过一个long型颜色，构造一个color
     *
     * @return 标准的color
     */
    public int getColor(long data, float opacity) {
        // Only the low 24 bits of data are used, and any higher bits are ignored. Opacity 1 gives
        // alpha 255, and 0.5 gives 127 because the product is truncated.
        int r = (int) ((data & 0xff0000) >> 16);
        int g = (int) ((data & 0xff00) >> 8);
        int b = (int) (data & 0xff);
        return Color.argb((int) (opacity == 1 ? 255 : 255 * opacity), r, g, b);
    }


}
