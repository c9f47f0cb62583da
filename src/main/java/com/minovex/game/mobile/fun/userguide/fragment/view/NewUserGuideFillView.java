/*
 * Draws an interactive guide grid for a GuidePuzzle and lets the player fill it step by step by
 * dragging. prepareSteps flips rows in place, derives each step's angle, length, color and hint,
 * and collects the pre-drawn blocks that onDraw reads. onLayout derives the cell size from the
 * width and announces step 0 once. onTouchEvent tracks a drag as an anchor cell plus a corner
 * cell, and onDraw paints the grid, finished steps, the outlined current step and the live
 * selection. On release, a selection matching the current step's path advances puzzle.currentStep,
 * and after the last step the host fragment is switched to the completion screen.
 */
package com.minovex.game.mobile.fun.userguide.fragment.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.minovex.game.mobile.bean.Pix;
import com.minovex.game.mobile.bean.PuzzleThumbNoAnimation;
import com.minovex.game.mobile.bean.ThumbBlockNoAnimation;
import com.minovex.game.mobile.fun.userguide.fragment.NewUserGuideFragment2;
import com.minovex.game.mobile.fun.userguide.fragment.data.GuideBlock;
import com.minovex.game.mobile.fun.userguide.fragment.data.GuidePuzzle;
import com.minovex.game.mobile.fun.userguide.fragment.data.GuideStep;
import com.minovex.game.mobile.widget.PuzzleThumbViewNoAnimation;

import app.userguide.anim.CompleteAnimListener;
import app.color.ScreenUtils;
import app.log.Logger;

import java.util.ArrayList;
import java.util.List;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class NewUserGuideFillView extends View {
    /**
     * Side length in pixels, taken from the width in onLayout; onMeasure makes the view square, so
     * it serves both axes.
     */
    public int viewSize;
    public Paint fillPaint;
    public Paint linePaint;
    public Paint strokePaint;
    public Paint textPaint;
    public float borderStrokeWidth = 6;
    public float innerStrokeWidth = 1.5f;

    /**
     * Width of the current-step outline; onLayout resets it to one fifteenth of a cell.
     */
    public float guideStrokeWidth = 12;
    /**
     * Pixel gap between the view edge and the grid on every side.
     */
    public int padding = 10;
    /**
     * Pixel size of one square cell, computed in onLayout; zero until then.
     */
    public float cellSize;
    public GuidePuzzle puzzle;
    /**
     * True until the first onLayout, which needs cellSize before it can report step 0 to the
     * listener.
     */
    public boolean initPending = true;
    public GuideListener listener;
    /**
     * Current drag: empty, one anchor cell, or the anchor plus the cell now under the finger, read
     * as opposite corners of a rectangle.
     */
    public List<Pix> selectedPixes = new ArrayList<>();
    /**
     * Cells covered by the selection, recomputed in onDraw and passed to the listener from
     * onTouchEvent, so it reflects the last drawn selection.
     */
    public int filledCount = 0;
    /**
     * True while a drag that began inside the current step's path is under way.
     */
    public boolean touching = false;

    public NewUserGuideFillView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public void drawHintNum(Canvas canvas, Pix pix, int hintNum) {
        // The square root of the square is just cellSize, so the text height is about cellSize /
        // 1.7; a 34 px cell gives 20 px text.
        float counterSize = (float) (Math.sqrt(cellSize * cellSize) / 1.7);

        textPaint.setTextSize(counterSize);
        // offset from the vertical center of the text to its baseline
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Half the font box height minus its descent puts the baseline where the glyphs sit
        // centered vertically; x is centered by Align.CENTER set in initPaints.
        float textBaseLineY = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        float centerY = padding + pix.getY() * cellSize + cellSize / 2;
        canvas.drawText(hintNum + "", padding + pix.getX() * cellSize + cellSize / 2, centerY + textBaseLineY, textPaint);
    }

    public final float getGuideEdge(int ind, boolean before) {
        if (before) {
            return padding + ind * cellSize + guideStrokeWidth / 2;
        } else {
            return padding + ind * cellSize - guideStrokeWidth / 2;
        }
    }

    /**
     * Maps a touch point to a cell by truncating toward zero, so points in the top or left padding
     * still land in row or column 0 (x = 5 with padding 10 and cellSize 50 gives -0.1, cast to 0),
     * while points past the far edge give indices at or beyond the grid size.
     */
    public Pix toPix(float x, float y) {
        int ansX = (int) ((x - padding) / cellSize);
        int ansY = (int) ((y - padding) / cellSize);
        return new Pix(ansX, ansY);
    }

    /**
     * Pixel center of cell len on either axis, used as the hand position in showStep.
     */
    public final float getCellCenter(int len) {
        return padding + len * cellSize + cellSize / 2;
    }

    /**
     * Builds an opaque color from the low 24 bits of a palette entry; higher bits are dropped, so
     * 0x123456 becomes red 0x12, green 0x34, blue 0x56 at alpha 255.
     */
    public int toArgb(long value) {
        int red = (int) ((value & 0x00ff0000L) >> 16);
        int green = (int) ((value & 0x0000ff00L) >> 8);
        int blue = (int) (value & 0x000000ffL);
        return Color.argb(255, red, green, blue);
    }

    /**
     * Pixel start of cell len, which is also the grid line at that index; cell len ends at
     * getCellStart(len + 1).
     */
    public final float getCellStart(int len) {
        return padding + len * cellSize;
    }

    /**
     * Like getGuideEdge but inset by half the inner grid stroke, so fills stop just short of the
     * thin lines and leave them visible.
     */
    public final float getInnerEdge(int ind, boolean before) {
        if (before) {
            return padding + ind * cellSize + innerStrokeWidth / 2;
        } else {
            return padding + ind * cellSize - innerStrokeWidth / 2;
        }
    }

    /**
     * Builds the finished picture for the thumbnail view from every solution block. The y loop
     * flips each block cell in place again, so after prepareSteps has run the thumbnail gets the
     * rows in their stored orientation; the block cell lists themselves are handed over.
     */
    public PuzzleThumbNoAnimation getFinishView() {
        PuzzleThumbNoAnimation thumb = new PuzzleThumbNoAnimation();
        thumb.setColors(puzzle.colors);
        thumb.setHeight(puzzle.height);
        ArrayList<ThumbBlockNoAnimation> list = new ArrayList<>();
        for (GuideBlock guideBlock : puzzle.resolveBlockList) {
            ThumbBlockNoAnimation newBlock = new ThumbBlockNoAnimation();
            newBlock.setColorIndex((short) guideBlock.colorIndex);
            for (Pix pix : guideBlock.pixList) {
                pix.setY(puzzle.height - 1 - pix.getY());
            }
            newBlock.setPixList(guideBlock.pixList);
            list.add(newBlock);
        }
        thumb.setResolveBlockList(list);
        thumb.setWidth(puzzle.width);
        return thumb;
    }

    /**
     * Pixel span of the grid inside the padding; the completion screen sizes the thumbnail with
     * it.
     */
    public int getGameSize() {
        return viewSize - 2 * padding;
    }

    /**
     * Derives the step data that onDraw, showStep and onTouchEvent read from the puzzle. Paths and
     * block cells are flipped in place, so calling it a second time would flip them back.
     */
    public final void prepareSteps() {
        // flip y into the picture's coordinate system
        for (GuideStep guideStep : puzzle.stepList) {
            for (Pix pix : guideStep.path) {
                pix.setY(puzzle.height - 1 - pix.getY());
            }
        }

        for (GuideBlock guideBlock : puzzle.resolveBlockList) {
            for (Pix pix : guideBlock.pixList) {
                pix.setY(puzzle.height - 1 - pix.getY());
            }
        }
        // angle, length and hint of every step
        for (GuideStep guideStep : puzzle.stepList) {
            List<Pix> path = guideStep.path;
            // A path holds one cell or two opposite corners; a one-cell path keeps guideWidth at
            // its default 0. Every path must hold at least one cell, since the get(0) below is
            // unconditional.
            if (path.size() <= 1) {
                guideStep.angle = 0;
            } else if (path.size() == 2) {
                Pix start = guideStep.path.get(0);
                Pix end = guideStep.path.get(1);
                int x = end.getX() - start.getX();
                int y = end.getY() - start.getY();
                if (x == 0) {
                    if (y > 0) {
                        guideStep.angle = 90;
                    } else {
                        guideStep.angle = -90;
                    }
                } else {
                    // Degrees from start to end in screen coordinates, where y grows downward, so
                    // 90 points down; start (1,1) to end (4,1) gives atan2(0, 3) = 0.
                    guideStep.angle = (float) (Math.atan2(y, x) * 180 / Math.PI);
                }
                // Length in cells, scaled by cellSize in showStep; the example above gives 3.
                guideStep.guideWidth = (float) Math.sqrt(x * x + y * y);
            }
            // Color and hint come from the first solution block containing the step's start cell;
            // hintNum is that block's cell count, not the path length. If no block matches,
            // colorIndex keeps its prior value and hintNumPix stays null.
            Pix start = guideStep.path.get(0);
            for (GuideBlock guideBlock : puzzle.resolveBlockList) {
                boolean find = false;
                for (Pix blockPix : guideBlock.pixList) {
                    if (start.equals(blockPix)) {
                        guideStep.colorIndex = guideBlock.colorIndex;
                        guideStep.hintNumPix = guideBlock.pixList.get(guideBlock.hintIndex);
                        guideStep.hintNum = guideBlock.pixList.size();
                        find = true;
                    }
                }
                if (find) {
                    break;
                }
            }
        }
        // Blocks with stepType 0 are shown filled from the start; onDraw draws them from
        // preDrawBlocks.
        List<GuideBlock> preDrawBlocks = new ArrayList<>();
        for (GuideBlock guideBlock : puzzle.resolveBlockList) {
            if (guideBlock.stepType == 0) {
                preDrawBlocks.add(guideBlock);
            }
        }
        puzzle.preDrawBlocks = preDrawBlocks;
    }

    /**
     * Called from the constructor, where getContext() is already set. Only textPaint gets a fixed
     * setup; the other paints get their colors and widths during each draw.
     */
    public void initPaints() {
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(20);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The typeface is loaded from the app assets once per view.
        textPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/ArialRoundedBold.ttf"));
    }

    /**
     * Tests whether a cell lies in a path: a one-cell path must equal it, a two-cell path is read
     * as inclusive rectangle corners, and any other size, including an empty selection, yields
     * false. For corners (1,2) and (3,2), cell (2,2) is inside and (2,3) is not.
     */
    public final boolean isInPath(Pix target, List<Pix> path) {
        if (path.size() == 1) {
            if (target.equals(path.get(0))) {
                return true;
            } else {
                return false;
            }
        } else if (path.size() == 2) {
            Pix start = path.get(0);
            Pix end = path.get(1);
            int minX = Math.min(start.getX(), end.getX());
            int maxX = Math.max(start.getX(), end.getX());

            int minY = Math.min(start.getY(), end.getY());
            int maxY = Math.max(start.getY(), end.getY());
            if (target.getX() >= minX && target.getX() <= maxX
                    && target.getY() >= minY && target.getY() <= maxY) {
                return true;
            }
        }
        return false;
    }


    /**
     * Reports the current step's highlight to the listener in pixels: the cell rectangle, the
     * start cell's center as the hand position, the angle, and the drag length guideWidth *
     * cellSize. The pixel values depend on cellSize, so they are meaningful only after onLayout.
     */
    public final void showStep(int currentStep) {
        if (listener != null) {
            GuideStep guideStep = puzzle.stepList.get(currentStep);
            if (guideStep.path.size() == 1) {
                Pix pix = guideStep.path.get(0);
                listener.onShowStep(currentStep,
                        new RectF(getCellStart(pix.getX()), getCellStart(pix.getY()),
                                getCellStart(pix.getX() + 1), getCellStart(pix.getY() + 1)),
                        getCellCenter(pix.getX()), getCellCenter(pix.getY()),
                        guideStep.angle, guideStep.guideWidth * cellSize
                );
            } else if (guideStep.path.size() == 2) {
                Pix start = guideStep.path.get(0);
                Pix end = guideStep.path.get(1);
                int minX = Math.min(start.getX(), end.getX());
                // The +1 turns the inclusive last cell into its far edge; with padding 10,
                // cellSize 50, start (1,1) and end (4,1), the rectangle runs from 60,60 to 260,110
                // and the offset is 150.
                int maxX = Math.max(start.getX(), end.getX()) + 1;
                int minY = Math.min(start.getY(), end.getY());
                int maxY = Math.max(start.getY(), end.getY()) + 1;
                listener.onShowStep(currentStep,
                        new RectF(getCellStart(minX), getCellStart(minY),
                                getCellStart(maxX), getCellStart(maxY)),
                        getCellCenter(start.getX()), getCellCenter(start.getY()),
                        guideStep.angle, guideStep.guideWidth * cellSize);
            }

        }
    }

    /**
     * Paints in layers, later ones on top: background, grid, colored hint numbers of all blocks,
     * pre-drawn blocks, finished steps, the current step's outline and number, then the live
     * selection.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Matrix oldMatrix = canvas.getMatrix();
        canvas.save();
        int bgColor = ContextCompat.getColor(getContext(), R.color.bg_page);
        fillPaint.setColor(bgColor);
        canvas.drawRect(0, 0, viewSize, viewSize, fillPaint);
        strokePaint.setStrokeWidth(guideStrokeWidth);
        // Each horizontal line is drawn only when i is 0 and each vertical only when j is 0, so
        // the nested loop draws every line once; the outer lines use the thicker border stroke.
        for (int i = 0; i < puzzle.width + 1; i++) {
            for (int j = 0; j < puzzle.height + 1; j++) {
                if (i == 0) {
                    if (j == 0 || j == puzzle.height) {
                        linePaint.setStrokeWidth(borderStrokeWidth);
                        linePaint.setColor(getResources().getColor(R.color.black));
                        // Border lines reach half the border width past the grid at both ends so
                        // the corners of the frame close.
                        canvas.drawLine(padding - borderStrokeWidth / 2, padding + j * cellSize,
                                viewSize - padding + borderStrokeWidth / 2, padding + j * cellSize, linePaint);
                    } else {
                        linePaint.setStrokeWidth(innerStrokeWidth);
                        linePaint.setColor(getResources().getColor(R.color.new_user_guide_inner_color));
                        canvas.drawLine(padding, padding + j * cellSize,
                                viewSize - padding, padding + j * cellSize, linePaint);
                    }
                }

                if (j == 0) {
                    if (i == 0 || i == puzzle.width) {
                        linePaint.setStrokeWidth(borderStrokeWidth);
                        linePaint.setColor(getResources().getColor(R.color.black));
                        canvas.drawLine(padding + i * cellSize, padding,
                                padding + i * cellSize, viewSize - padding, linePaint);
                    } else {
                        linePaint.setStrokeWidth(innerStrokeWidth);
                        linePaint.setColor(getResources().getColor(R.color.new_user_guide_inner_color));
                        canvas.drawLine(padding + i * cellSize, padding,
                                padding + i * cellSize, viewSize - padding, linePaint);
                    }
                }
            }
        }
        // Every block's number is first drawn in its own color; later fills cover it and redraw it
        // in white.
        for (GuideBlock block : puzzle.resolveBlockList) {
            textPaint.setColor(toArgb(puzzle.colors.get(block.colorIndex)));
            Pix hintPix = block.pixList.get(block.hintIndex);
            drawHintNum(canvas, hintPix, block.pixList.size());
        }
        for (GuideBlock guideBlock : puzzle.preDrawBlocks) {
            // A pre-drawn block is filled as the bounding box of its cells, inset from the grid
            // lines.
            int minX = Integer.MAX_VALUE;
            int maxX = 0;
            int minY = Integer.MAX_VALUE;
            int maxY = 0;
            for (Pix pix : guideBlock.pixList) {
                if (pix.getX() < minX) minX = pix.getX();
                if (pix.getX() > maxX) maxX = pix.getX();
                if (pix.getY() < minY) minY = pix.getY();
                if (pix.getY() > maxY) maxY = pix.getY();
            }
            fillPaint.setColor(toArgb(puzzle.colors.get(guideBlock.colorIndex)));
            canvas.drawRect(getInnerEdge(minX, true), getInnerEdge(minY, true),
                    getInnerEdge(maxX + 1, false), getInnerEdge(maxY + 1, false), fillPaint);

            textPaint.setColor(Color.WHITE);
            Pix hintPix = guideBlock.pixList.get(guideBlock.hintIndex);
            drawHintNum(canvas, hintPix, guideBlock.pixList.size());
        }
        // Finished steps are filled by stepType: 1 colors each listed path cell, and any other
        // value colors the rectangle between the first two path cells.
        for (int c : puzzle.coloredSet) {
            GuideStep guideStep = puzzle.stepList.get(c);
            if (guideStep.stepType == 1) {
                for (Pix pix : guideStep.path) {
                    fillPaint.setColor(toArgb(puzzle.colors.get(guideStep.colorIndex)));
                    canvas.drawRect(getInnerEdge(pix.getX(), true), getInnerEdge(pix.getY(), true),
                            getInnerEdge(pix.getX() + 1, false), getInnerEdge(pix.getY() + 1, false),
                            fillPaint);
                }
            } else {
                Pix start = guideStep.path.get(0);
                Pix end = guideStep.path.get(1);
                int minX = Math.min(start.getX(), end.getX());
                int maxX = Math.max(start.getX(), end.getX()) + 1;

                int minY = Math.min(start.getY(), end.getY());
                int maxY = Math.max(start.getY(), end.getY()) + 1;

                fillPaint.setColor(toArgb(puzzle.colors.get(guideStep.colorIndex)));
                canvas.drawRect(getInnerEdge(minX, true), getInnerEdge(minY, true),
                        getInnerEdge(maxX, false), getInnerEdge(maxY, false), fillPaint);
            }
            textPaint.setColor(Color.WHITE);
            drawHintNum(canvas, guideStep.hintNumPix, guideStep.hintNum);
        }
        // The current step gets a colored outline inset by half the guide stroke, plus its number
        // in the step color.
        GuideStep guideStep = puzzle.stepList.get(puzzle.currentStep);
        if (guideStep.path.size() == 1) {
            Pix pix = guideStep.path.get(0);
            strokePaint.setColor(toArgb(puzzle.colors.get(guideStep.colorIndex)));
            canvas.drawRect(getGuideEdge(pix.getX(), true), getGuideEdge(pix.getY(), true),
                    getGuideEdge(pix.getX() + 1, false), getGuideEdge(pix.getY() + 1, false),
                    strokePaint);
        } else if (guideStep.path.size() == 2) {
            Pix start = guideStep.path.get(0);
            Pix end = guideStep.path.get(1);
            int minX = Math.min(start.getX(), end.getX());
            int maxX = Math.max(start.getX(), end.getX()) + 1;

            int minY = Math.min(start.getY(), end.getY());
            int maxY = Math.max(start.getY(), end.getY()) + 1;
            strokePaint.setColor(toArgb(puzzle.colors.get(guideStep.colorIndex)));
            canvas.drawRect(getGuideEdge(minX, true), getGuideEdge(minY, true),
                    getGuideEdge(maxX, false), getGuideEdge(maxY, false), strokePaint);
        }
        textPaint.setColor(toArgb(puzzle.colors.get(guideStep.colorIndex)));
        drawHintNum(canvas, guideStep.hintNumPix, guideStep.hintNum);
        {
            GuideStep step = puzzle.stepList.get(puzzle.currentStep);
            // The selection is filled edge to edge over the grid lines, and filledCount is set
            // here as its area in cells; (1,1) to (3,2) gives (4-1) * (3-1) = 6. An empty
            // selection leaves filledCount unchanged.
            if (selectedPixes.size() == 1) {
                filledCount = 1;
                Pix pix = selectedPixes.get(0);
                fillPaint.setColor(toArgb(puzzle.colors.get(step.colorIndex)));
                canvas.drawRect(getCellStart(pix.getX()), getCellStart(pix.getY())
                        , getCellStart(pix.getX() + 1), getCellStart(pix.getY() + 1), fillPaint);
            } else if (selectedPixes.size() == 2) {
                Pix start = selectedPixes.get(0);
                Pix end = selectedPixes.get(1);
                int minX = Math.min(start.getX(), end.getX());
                int maxX = Math.max(start.getX(), end.getX()) + 1;

                int minY = Math.min(start.getY(), end.getY());
                int maxY = Math.max(start.getY(), end.getY()) + 1;
                filledCount = (maxX - minX) * (maxY - minY);
                fillPaint.setColor(toArgb(puzzle.colors.get(step.colorIndex)));
                canvas.drawRect(getCellStart(minX), getCellStart(minY), getCellStart(maxX), getCellStart(maxY), fillPaint);
            }
            // The number turns white only once the selection covers its cell, and it is drawn
            // after the fill so it stays on top.
            if (isInPath(step.hintNumPix, selectedPixes)) {
                textPaint.setColor(Color.WHITE);
                drawHintNum(canvas, step.hintNumPix, step.hintNum);
            }
        }
        canvas.restore();
        canvas.setMatrix(oldMatrix);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewSize = getWidth();
        // Cell size follows the width only; with viewSize 620, padding 10 and a 12-column puzzle,
        // cellSize is 50 and the guide stroke about 3.3.
        cellSize = (viewSize * 1.f - padding * 2) / puzzle.width;
        guideStrokeWidth = cellSize / 15;
        // Step 0 is announced once, here, because showStep needs cellSize; later steps are
        // announced from onTouchEvent.
        if (initPending) {
            showStep(0);
            initPending = false;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passes the width spec for both dimensions, so the view is measured square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                Logger.e(5, "NewUserGuide2", "ACTION_UP ");
                if (touching) {
                    // The drag is complete only if the selection has as many cells as the step
                    // path and each selected cell equals one of the path's listed cells, in any
                    // order. For path (1,1),(4,1), selecting (4,1) to (1,1) completes, while (1,1)
                    // to (3,1) does not.
                    boolean complete = selectedPixes.size() > 0 && selectedPixes.size() == puzzle.stepList.get(puzzle.currentStep).path.size();
                    if (complete) {
                        for (Pix pix : selectedPixes) {
                            boolean inPath = false;
                            for (Pix targetPix : puzzle.stepList.get(puzzle.currentStep).path) {
                                if (pix.equals(targetPix)) {
                                    inPath = true;
                                    break;
                                }
                            }
                            complete = complete && inPath;
                        }
                    }
                    if (complete) {
                        // The step is recorded as colored before advancing, so onDraw fills it
                        // from coloredSet.
                        puzzle.coloredSet.add(puzzle.currentStep);
                        int nextStep = puzzle.currentStep + 1;
                        if (nextStep < puzzle.stepList.size()) {
                            puzzle.currentStep++;
                            showStep(puzzle.currentStep);
                        } else {
                            // last step done: show the finished picture
                            if (listener != null) {
                                NewUserGuideFragment2 fragment = listener.getFragment();
                                fragment.titleBar.setVisibility(View.GONE);
                                fragment.guideTextLl.setVisibility(View.GONE);
                                fragment.maskPierceView.setVisibility(View.GONE);
                                fragment.gameView.setVisibility(View.INVISIBLE);
                                fragment.completeContainer.setVisibility(View.VISIBLE);
                                fragment.guideAnimView.setVisibility(View.GONE);
                                fragment.lottieAnimComplete.setVisibility(View.VISIBLE);
                                fragment.lottieAnimComplete.setImageAssetsFolder("animi/completed2/images/");
                                fragment.lottieAnimComplete.setAnimation("animi/completed2/data.json");
                                // The thumbnail takes the grid's pixel size with 10 dp margins and
                                // is placed at the game view's y, with the name label just below
                                // it.
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(fragment.gameView.getGameSize(),
                                        fragment.gameView.getGameSize());
                                PuzzleThumbViewNoAnimation thumbView = new PuzzleThumbViewNoAnimation(fragment.getContext());
                                thumbView.setPuzzle(fragment.gameView.getFinishView());
                                int margin = (int) (ScreenUtils.getDensity(fragment.getContext()) * 10.0F);
                                params.setMargins(margin, margin, margin, margin);
                                fragment.gameCompleteContainer.addView(thumbView, params);
                                fragment.gameCompleteContainer.setY(fragment.gameView.getY());
                                fragment.tvName.setY(fragment.gameCompleteContainer.getY()
                                        + fragment.gameView.getGameSize());
                                fragment.tvName.setText(fragment.getResources().getString(R.string.str_smile));
                                // Existing listeners are removed first so only one
                                // CompleteAnimListener reacts to this run.
                                fragment.lottieAnimComplete.removeAllAnimatorListeners();
                                fragment.lottieAnimComplete.addAnimatorListener(new CompleteAnimListener(fragment));
                                fragment.lottieAnimComplete.playAnimation();
                            }
                        }
                    }
                    // The selection is cleared and the view redrawn whether or not the step was
                    // completed; the listener receives the filledCount from the last drawn frame
                    // before it is reset.
                    selectedPixes.clear();
                    touching = false;
                    invalidate();
                    if (listener != null) {
                        listener.onTouchChanged(false, event.getX(), event.getY(), filledCount);
                    }
                    filledCount = 0;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // A drag starts only on a cell of the current step's path; that cell becomes the
                // anchor, and the listener is told one cell is filled.
                Pix down = toPix(event.getX(), event.getY());
                Logger.e(5, "NewUserGuide2", "ACTION_DOWN " + down.getX() + " " + down.getY());
                GuideStep ds = puzzle.stepList.get(puzzle.currentStep);
                touching = isInPath(down, ds.path);
                if (touching) {
                    selectedPixes.add(down);
                    invalidate();
                    if (listener != null) {
                        listener.onTouchChanged(true, event.getX(), event.getY(), 1);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touching) {
                    Pix currentPix = toPix(event.getX(), event.getY());
                    Logger.e(5, "NewUserGuide2", "ACTION_MOVE " + currentPix.getX() + " " + currentPix.getY());
                    // Moves to cells outside the path are ignored. With only the anchor, a new
                    // cell becomes the second corner; with two cells, returning to the anchor
                    // drops the corner and any other new cell replaces it. invalidate runs only
                    // when the selection changes.
                    if (isInPath(currentPix, puzzle.stepList.get(puzzle.currentStep).path)) {
                        if (selectedPixes.size() == 1) {
                            Pix last = selectedPixes.get(0);
                            if (!currentPix.equals(last)) {
                                selectedPixes.add(currentPix);
                                invalidate();
                            }
                        } else if (selectedPixes.size() == 2) {
                            Pix lastTail = selectedPixes.get(0);
                            Pix last = selectedPixes.get(1);
                            if (currentPix.equals(lastTail)) {
                                selectedPixes.remove(1);
                                invalidate();
                            } else if (!currentPix.equals(last)) {
                                selectedPixes.remove(1);
                                selectedPixes.add(currentPix);
                                invalidate();
                            }
                        }
                    }
                    if (listener != null) {
                        // filledCount here is the value from the last draw, not yet updated for
                        // this move.
                        listener.onTouchChanged(true, event.getX(), event.getY(), filledCount);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel drops the drag without checking completion; the listener hears of it only
                // if a drag was under way.
                selectedPixes.clear();
                boolean wasTouching = touching;
                touching = false;
                invalidate();
                if (wasTouching && listener != null) {
                    listener.onTouchChanged(false, event.getX(), event.getY(), filledCount);
                }
                filledCount = 0;
                break;
        }
        return true;
    }

    public void setListener(GuideListener listener) {
        this.listener = listener;
    }

    /**
     * Host callbacks: onShowStep gets the step's pixel rectangle, the hand's start point, the
     * angle in degrees and the drag length in pixels; onTouchChanged gets the press state, raw
     * touch coordinates and filled cell count; getFragment supplies the screen that is switched at
     * completion.
     */
    public interface GuideListener {
        void onShowStep(int currentStep, RectF hintRect, float handX, float handY, float angle, float offset);

        void onTouchChanged(boolean down, float x, float y, int filledSize);

        NewUserGuideFragment2 getFragment();
    }
}
