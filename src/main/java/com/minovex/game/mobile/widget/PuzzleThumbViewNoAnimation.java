/*
 * Draws a puzzle thumbnail as scaled colored rectangles without animation. A
 * PuzzleThumbWithProgress thumb is painted gray for every block, then its progress entries are
 * painted in their own colors. Any other thumb is painted entirely in palette colors. onMeasure
 * turns the view size into a per-cell size, so setPuzzle requests layout as well as a redraw.
 */
package com.minovex.game.mobile.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.minovex.game.mobile.bean.PuzzleThumbNoAnimation;
import com.minovex.game.mobile.bean.PuzzleThumbWithProgress;
import com.minovex.game.mobile.bean.ThumbBlockNoAnimation;
import com.minovex.game.mobile.bean.ThumbBlockWithProgress;

import app.color.ArgbColor;

public class PuzzleThumbViewNoAnimation extends View {
    private PuzzleThumbNoAnimation mPuzzleThumb;
    /**
     * Per-cell pixel sizes from onMeasure; they keep their last values until the next measure
     * pass.
     */
    private float cellWidth, cellHeight;
    //宽高无指定情况的默认填充大小
    private final int DEFAULT_SIZE = 40;
    private Paint mPaint;
    private Paint mTextPaint;

    public PuzzleThumbViewNoAnimation(Context context) {
        super(context);
        initial();
    }

    public PuzzleThumbViewNoAnimation(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initial();
    }

    public PuzzleThumbViewNoAnimation(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initial();
    }

    //当View为“wrap_content”时的宽高设定
    private int getMySize(int measureSpec) {
        // EXACTLY keeps the parent's size, AT_MOST allows at most 40 px (a 25 px limit gives 25),
        // and UNSPECIFIED gives 40 px.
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
     * Keeps the low 24 bits as red, green and blue and sets alpha to alpha * 255 truncated, so
     * alpha .5 gives 127.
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
        // The result stays between 128 and 255 and ignores input alpha; pure red 0xFF0000 gives
        // (255 * 38 + 32768) >> 8 = 165.
        int gray = (r * 38 + g * 75 + b * 15 + 32768) >> 8;
        int color = Color.argb(255, gray, gray, gray);
        return color;
    }

    /**
     * Requires a thumb set through setPuzzle.
     */
    public int getProgressSize() {
        return mPuzzleThumb.getResolveBlockList().size();
    }

    public PuzzleThumbNoAnimation getmPuzzleThumb() {
        return mPuzzleThumb;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPuzzleThumb != null) {
            //这里对于未完成的进度,可以进行动态绘制,用作显示进度
            if (mPuzzleThumb instanceof PuzzleThumbWithProgress) {
                int blockSize = mPuzzleThumb.getResolveBlockList().size();
                // The gray pass over every block forms the backdrop that progress blocks are drawn
                // on.
                for (int i = 0; i < blockSize; i++) {
                    ThumbBlockNoAnimation block = mPuzzleThumb.getResolveBlockList().get(i);
                    ArgbColor rect = block.getRect();
                    int color = getGrayColor(Integer.valueOf(mPuzzleThumb.getColors().get(block.getColorIndex()).toString()));
                    mPaint.setColor(color);
                    // Columns run from left through left + right, and rows count up from the
                    // bottom edge, so top 0 with bottom 0 covers the lowest cell row.
                    canvas.drawRect(rect.left * cellWidth, cellHeight * (mPuzzleThumb.getHeight() - rect.top),
                            cellWidth * (rect.left + rect.right + 1),
                            cellHeight * (mPuzzleThumb.getHeight() - rect.top - rect.bottom - 1), mPaint);
                }

                int progressSize = ((PuzzleThumbWithProgress) mPuzzleThumb).getProgressList().size();
                // Each progress block is redrawn in its own color, shifted right 8 bits before the
                // low 24 bits are kept; later entries paint over earlier ones.
                for (int i = 0; i < progressSize; i++) {
                    ThumbBlockWithProgress block = ((PuzzleThumbWithProgress) mPuzzleThumb).getProgressList().get(i).getBlock();
                    ArgbColor rect = block.getRect();
                    mPaint.setColor(getColor(block.getColor() >> 8));
                    canvas.drawRect(rect.left * cellWidth,
                            cellHeight * (((PuzzleThumbWithProgress) mPuzzleThumb).getHeight() - rect.top),
                            cellWidth * (rect.left + rect.right + 1),
                            cellHeight * (((PuzzleThumbWithProgress) mPuzzleThumb).getHeight() - rect.top - rect.bottom - 1), mPaint);
                }
            } else {
                // Thumbs without progress are drawn fully colored, with each palette entry parsed
                // from its string form as a decimal int.
                for (int i = 0; i < mPuzzleThumb.getResolveBlockList().size(); i++) {
                    ThumbBlockNoAnimation block = mPuzzleThumb.getResolveBlockList().get(i);
                    ArgbColor rect = block.getRect();
                    int color = getColor(Integer.valueOf(mPuzzleThumb.getColors().get(block.getColorIndex()).toString()));
                    mPaint.setColor(color);
                    canvas.drawRect(rect.left * cellWidth,
                            cellHeight * (mPuzzleThumb.getHeight() - rect.top),
                            cellWidth * (rect.left + rect.right + 1),
                            cellHeight * (mPuzzleThumb.getHeight() - rect.top - rect.bottom - 1), mPaint);
                }
            }
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMySize(widthMeasureSpec);
        int height = getMySize(heightMeasureSpec);

        if (mPuzzleThumb != null) {
            // A 40 px measure over a thumb 10 cells wide gives a cellWidth of 4.
            cellWidth = width * 1.0f / (mPuzzleThumb.getWidth());
            cellHeight = (height) * 1.0f / mPuzzleThumb.getHeight();
        } else {
            // With no thumb, onDraw draws nothing, so only cellWidth is cleared.
            cellWidth = 0;
        }

    }

    public void setPuzzle(PuzzleThumbNoAnimation puzzleThumb) {
        // The same thumb is ignored; a new one needs requestLayout because cell sizes are only
        // recomputed in onMeasure.
        if (mPuzzleThumb == puzzleThumb) {
            return;
        }
        mPuzzleThumb = puzzleThumb;
        requestLayout();
        invalidate();
    }


}
