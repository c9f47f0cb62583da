/*
 * Renders a puzzle as scaled colored rectangles in one of three modes, chosen in onDraw. The first
 * mode is a PuzzleThumbWithAnimation whose fill-order list matches its block count: it is drawn
 * gray and then recolored block by block as a ValueAnimator advances. Any other PuzzleThumb is
 * drawn in full palette colors. With no thumb, a Puzzle given to setPuzzleUnfinished is drawn gray
 * with its progress entries recolored. onMeasure derives cell sizes from the current puzzle, so
 * each setter requests layout before redrawing, and the replay runs only when startAnimation
 * follows setPuzzle.
 */
package com.minovex.game.mobile.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.minovex.game.mobile.bean.Block;
import com.minovex.game.mobile.bean.Puzzle;
import com.minovex.game.mobile.bean.PuzzleThumb;
import com.minovex.game.mobile.bean.PuzzleThumbWithAnimation;

import app.color.ArgbColor;
import app.color.CountdownUtil;

public class PuzzleThumbView extends View {
    /**
     * Set by setPuzzle only for an animated thumb with a matching fill-order list and null
     * otherwise; startAnimation and stopReplayAnimation act on it.
     */
    private ValueAnimator animator;
    private Puzzle mPuzzle;
    private PuzzleThumb mPuzzleThumb;
    /**
     * Pixel size of one puzzle cell, set in onMeasure; a 40x40 view over a 20-by-10 puzzle gives 2
     * and 4.
     */
    private float cellWidth, cellHeight;
    //宽高无指定情况的默认填充大小
    private final int DEFAULT_SIZE = 40;
    private Paint mPaint;
    private Paint mTextPaint;
    /**
     * Highest animated value seen so far; onDraw recolors fill-order entries 0 through oldValue,
     * and setPuzzle resets it to 0.
     */
    private int oldValue = 0;

    public PuzzleThumbView(Context context) {
        super(context);
        initial();
    }

    public PuzzleThumbView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initial();
    }

    public PuzzleThumbView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initial();
    }

    //当View为“wrap_content”时的宽高设定
    private int getMySize(int measureSpec) {
        // EXACTLY keeps the given size, AT_MOST caps the 40 px default at the parent limit (a 30
        // px limit gives 30, 300 gives 40), UNSPECIFIED gives 40; sizes are raw pixels.
        int mySize = 40;

        int mode = MeasureSpec.getMode(measureSpec); //这里获取的是View大小模式
        int size = MeasureSpec.getSize(measureSpec); //这里获得的是View占的大小,未去掉padding值
        switch (mode) {
            //如果有FILL_PARENT,也就是占满了父容器,那么获得的是size是确定的数值
            //所以这里直接返回size
            case MeasureSpec.EXACTLY: {
                mySize = size;
                break;
            }
            //当然有FILL_PARENT肯定就有WRAP_CONTENT
            //这时候MeasureSpec.getSize(measureSpec)得到的是父容器大小,所以最终值不能超过父容器
            //所以我们这里去我们自己设置的值与父容器剩余值比较
            case MeasureSpec.AT_MOST: {
                mySize = Math.min(DEFAULT_SIZE, size);
                break;
            }
            //父容器未限制大小时使用默认值
            case MeasureSpec.UNSPECIFIED: {
                mySize = DEFAULT_SIZE;
                break;
            }
        }
        return mySize;
    }

    private void initial() {
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);

    }

    public int getColor(long argb) {
        return getColor(argb, 1);
    }

    /**
     * Takes red, green and blue from the low 24 bits and replaces the top byte with alpha * 255
     * truncated; 0x123456 with alpha 1 gives opaque 0xFF123456.
     */
    public int getColor(long argb, float alpha) {
        int a = (int) (alpha * 255);
        int r = (int) ((argb & 0x00ff0000) >> 16);
        int g = (int) ((argb & 0x0000ff00) >> 8);
        int b = (int) (argb & 0x000000ff);
        int c = Color.argb(a, r, g, b);
        return c;
    }

    public int getGrayColor(int argb) {
        int b = (argb & 0xff);
        int g = (argb & 0xff00) >> 8;
        int r = (argb & 0xff0000) >> 16;
        // The weights sum to 128, and adding 32768 before the shift adds 128, so the result stays
        // in 128..255: black gives 128 and white gives (255 * 128 + 32768) >> 8 = 255.
        int gray = (r * 38 + g * 75 + b * 15 + 32768) >> 8;
        int color = Color.argb(255, gray, gray, gray);
        return color;
    }

    /**
     * Needs a non-null thumb, set through setPuzzle.
     */
    public int getProgressSize() {
        return mPuzzleThumb.getResolveBlockList().size();
    }

    public PuzzleThumb getmPuzzleThumb() {
        return mPuzzleThumb;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the replay and drops its listener so a detached view gets no further invalidate
        // calls.
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPuzzleThumb != null) {
            long start = System.currentTimeMillis();
            // The animated path needs one fill-order entry per block; otherwise the else branch
            // draws the thumb fully colored.
            if (mPuzzleThumb instanceof PuzzleThumbWithAnimation
                    && ((PuzzleThumbWithAnimation) mPuzzleThumb).getLastFillIndexList() != null
                    && ((PuzzleThumbWithAnimation) mPuzzleThumb).getLastFillIndexList().size() == mPuzzleThumb.getResolveBlockList().size()) {
                //画背景
                int blockSize = mPuzzleThumb.getResolveBlockList().size();
                // The first pass paints every block in the gray of its palette color, as the
                // backdrop for blocks not yet replayed.
                for (int i = 0; i < blockSize; i++) {
                    Block block = mPuzzleThumb.getResolveBlockList().get(i);
                    ArgbColor rect = block.getRect();
                    int color = getGrayColor(Integer.valueOf(mPuzzleThumb.getColors().get(block.getColorIndex()).toString()));
                    mPaint.setColor(color);
                    // right and bottom act as extra cell counts, and rows count up from the bottom
                    // edge: with height 10, top 9 and bottom 0, the block covers y 0 to
                    // cellHeight, the top strip.
                    canvas.drawRect(rect.left * cellWidth,
                            cellHeight * (mPuzzleThumb.getHeight() - rect.top),
                            cellWidth * (rect.left + rect.right + 1),
                            cellHeight * (mPuzzleThumb.getHeight() - rect.top - rect.bottom - 1), mPaint);
                }

                mPaint.setStyle(Paint.Style.FILL);

                for (int i = 0; i < blockSize; i++) {
                    // Entries 0 through oldValue are recolored in fill order; with 5 blocks and
                    // oldValue 2, entries 0, 1 and 2 are colored, and entry 0 is colored even
                    // before the animator starts.
                    if (i > oldValue) {
                        break;
                    }
                    Block block = mPuzzleThumb.getResolveBlockList()
                            .get(((PuzzleThumbWithAnimation) mPuzzleThumb)
                                    .getLastFillIndexList().get(i));
                    ArgbColor rect = block.getRect();
                    // The block color is shifted right 8 bits before getColor keeps the low 24, so
                    // 0x11223344 yields red 0x11, green 0x22 and blue 0x33.
                    mPaint.setColor(getColor(block.getColor() >> 8));
                    canvas.drawRect(rect.left * cellWidth,
                            cellHeight * (mPuzzleThumb.getHeight() - rect.top),
                            cellWidth * (rect.left + rect.right + 1),
                            cellHeight * (mPuzzleThumb.getHeight() - rect.top - rect.bottom - 1), mPaint);

                }
            } else {
                for (int i = 0; i < mPuzzleThumb.getResolveBlockList().size(); i++) {
                    Block block = mPuzzleThumb.getResolveBlockList().get(i);
                    ArgbColor rect = block.getRect();
                    // Palette entries are parsed from their string form as decimal ints, so
                    // non-numeric text throws NumberFormatException.
                    int color = getColor(Integer.valueOf(mPuzzleThumb.getColors().get(block.getColorIndex()).toString()));
                    mPaint.setColor(color);
                    canvas.drawRect(rect.left * cellWidth,
                            cellHeight * (mPuzzleThumb.getHeight() - rect.top),
                            cellWidth * (rect.left + rect.right + 1),
                            cellHeight * (mPuzzleThumb.getHeight() - rect.top - rect.bottom - 1), mPaint);
                }
            }
        } else if (mPuzzle != null) {
            //这里对于未完成的进度,可以进行动态绘制,用作显示进度
            int blockSize = mPuzzle.getResolveBlockList().size();
            for (int i = 0; i < blockSize; i++) {
                Block block = mPuzzle.getResolveBlockList().get(i);
                ArgbColor rect = block.getRect();
                int color = getGrayColor(Integer.valueOf(mPuzzle.getColors().get(block.getColorIndex()).toString()));
                mPaint.setColor(color);
                canvas.drawRect(rect.left * cellWidth, cellHeight * (mPuzzle.getHeight() - rect.top),
                        cellWidth * (rect.left + rect.right + 1),
                        cellHeight * (mPuzzle.getHeight() - rect.top - rect.bottom - 1), mPaint);
            }
            // Progress entries are painted over the gray pass in list order, so a later entry on
            // the same cells wins.
            int progressSize = mPuzzle.getProgressList().size();
            for (int i = 0; i < progressSize; i++) {
                Block block = mPuzzle.getProgressList().get(i).getBlock();
                ArgbColor rect = block.getRect();
                mPaint.setColor(getColor(block.getColor() >> 8));
                canvas.drawRect(rect.left * cellWidth,
                        cellHeight * (mPuzzle.getHeight() - rect.top),
                        cellWidth * (rect.left + rect.right + 1),
                        cellHeight * (mPuzzle.getHeight() - rect.top - rect.bottom - 1), mPaint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMySize(widthMeasureSpec);
        int height = getMySize(heightMeasureSpec);
        //确定宽高
        setMeasuredDimension(width, height);

        if (mPuzzleThumb != null) {
            // Each cell size is the measured size divided by the puzzle's cell count in that
            // direction.
            cellWidth = width * 1.0f / (mPuzzleThumb.getWidth());
            cellHeight = (height) * 1.0f / mPuzzleThumb.getHeight();
        } else if (mPuzzle != null) {
            cellWidth = width * 1.0f / mPuzzle.getWidth();
            cellHeight = (height) * 1.0f / mPuzzle.getHeight();
        } else {
            // With no puzzle, onDraw draws nothing, so only cellWidth is cleared.
            cellWidth = 0;
        }

    }

    public void setPuzzle(PuzzleThumb puzzleThumb) {
        // Passing the same thumb again is ignored, so a running replay keeps its progress.
        if (mPuzzleThumb == puzzleThumb) {
            return;
        }
        mPuzzleThumb = puzzleThumb;
        oldValue = 0;
        if (puzzleThumb instanceof PuzzleThumbWithAnimation
                && ((PuzzleThumbWithAnimation) mPuzzleThumb).getLastFillIndexList() != null) {
            if (((PuzzleThumbWithAnimation) mPuzzleThumb).getLastFillIndexList().size() == mPuzzleThumb.getResolveBlockList().size()) {
                // Animates from 0 to the block count; the listener only moves oldValue forward, so
                // repeated values trigger no redraw.
                animator = ValueAnimator.ofInt(0, mPuzzleThumb.getResolveBlockList().size());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Integer value = (Integer) animation.getAnimatedValue();
                        if (value > oldValue) {
                            oldValue = value;
                            invalidate();
                        }


                    }
                });
            } else {
                animator = null;
            }
        } else {
            animator = null;
        }
        // Layout is requested because cell sizes are only recomputed in onMeasure.
        requestLayout();
        invalidate();
    }

    public void setPuzzleUnfinished(Puzzle puzzle) {
        // Clearing the thumb makes onDraw and onMeasure fall through to the unfinished puzzle.
        mPuzzleThumb = null;
        mPuzzle = puzzle;
        requestLayout();
        invalidate();
    }


    public void startAnimation() {
        if (animator != null && mPuzzleThumb != null) {
            // The duration comes from CountdownUtil based on the thumb height; the interpolator
            // slows the fill toward its end.
            animator.setDuration(CountdownUtil.getRefreshDelay(mPuzzleThumb.getHeight()));
            animator.setInterpolator(new LinearOutSlowInInterpolator());
            animator.start();
        }
    }

    public void stopReplayAnimation() {
        // Cancelling leaves oldValue where it stopped, so the partly replayed state stays on
        // screen.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }


}
