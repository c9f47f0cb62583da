/*
 * Draws the block the player is dragging, as a scene2d actor drawn each frame. draw() clones the
 * puzzle Action's current block and maps its cells to world space through BoardLayout. While a
 * drag is pending it stretches the rectangle toward the touch point, clamps it to the hint cell
 * and to the collision flags, and trims one diagonal corner via findCollideSide when that
 * neighbour cell is taken. It then paints the fill, the borders, the collision edges and the
 * block's initial size over the hint cell, and asks GameBoard to float the current pix count
 * beside the finger. The shared Batch is ended for the ShapeRenderer passes and begun again before
 * drawing finishes; resetDrag hides the floating count on each path that shows no drag.
 */
package app.board.effect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.minovex.game.mobile.bean.Action;
import com.minovex.game.mobile.bean.Block;
import com.minovex.game.mobile.bean.LevelInfo;
import com.minovex.game.mobile.bean.Pix;

import app.ads.helper.AdUtils;
import app.color.ArgbColor;
import app.color.BoardLayout;
import app.game.control.GameGestureListener;
import app.game2.GameBoard;

import java.util.List;

/**
 * All fields are public and mutable; the stroke sizes are computed once in the constructor from
 * the layout's cell width.
 */
public class DraggingBlockActor extends Actor {

    /**
     * Reused each frame to hold the pointer position after unprojection into stage coordinates, so
     * draw allocates no vector for it.
     */
    public Vector3 touchPosition = new Vector3(0, 0, 0);
    public GameGestureListener viewport;
    public GameBoard game;
    public LevelInfo levelInfo;
    public BoardLayout layout;
    public ShapeRenderer shapeRenderer;
    public float lineWidth;
    public float borderSize;
    public float collideLineWidth;
    public float lineFix;
    public GlyphLayout glyphLayout;
    /**
     * Side the floating count swings to: 0 means not yet chosen, 1 gives a positive offset and 2 a
     * negative one; it stays fixed across frames until the touch drops back below the threshold.
     */
    public int arcDirection = 0;
    public int lastIndex;
    public List<BitmapFont> fonts;

    public DraggingBlockActor(GameGestureListener viewport, GameBoard game, BoardLayout layout, LevelInfo levelInfo, List<BitmapFont> fonts, ShapeRenderer shapeRenderer) {
        this.game = game;
        this.layout = layout;
        this.levelInfo = levelInfo;
        this.viewport = viewport;
        this.fonts = fonts;
        this.shapeRenderer = shapeRenderer;
        this.glyphLayout = new GlyphLayout();

        // Strokes scale with the cell: with cellWidth 100, lineWidth is about 4.51, borderSize
        // about 6.94, collideLineWidth about 5.55 and lineFix about 2.25. They do not follow later
        // changes to cellWidth.
        lineWidth = layout.cellWidth * 0.045086704f;
        borderSize = layout.cellWidth * 0.06936417f;
        collideLineWidth = borderSize * 0.8f;
        lineFix = lineWidth * .5f;
    }

    /**
     * Both arrays hold corners in the order bottom-left, top-left, bottom-right, top-right, as
     * built for pCorner and cQuad. The result is 1 to 4 for the one corner where q lies outside p
     * on both axes, else 0. Example: p is the unit square and q's bottom-left corner is (-0.2,
     * -0.1) with the other corners inside, so only the first test passes and 1 is returned.
     */
    public final int findCollideSide(float[][] p, float[][] q) {
        int collidedCount = 0;
        int retSide = 0;

        if (q[0][0] < p[0][0] && q[0][1] < p[0][1]) {
            collidedCount++;
            retSide = 1;
        }
        if (q[1][0] < p[1][0] && q[1][1] > p[1][1]) {
            collidedCount++;
            retSide = 2;
        }
        if (q[2][0] > p[2][0] && q[2][1] < p[2][1]) {
            collidedCount++;
            retSide = 3;
        }
        if (q[3][0] > p[3][0] && q[3][1] > p[3][1]) {
            collidedCount++;
            retSide = 4;
        }

        // Two or more overshooting corners make the result 0, so no corner trimming happens in
        // draw.
        if (collidedCount != 1) retSide = 0;
        return retSide;
    }

    /**
     * Called on each path that shows no drag, so the floating count does not stay on screen.
     */
    public final void resetDrag() {
        game.hidePixNumber();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // In empty mode nothing is drawn, and the count is not hidden either.
        if (game.emptyMode) return;

        Action action = game.getPuzzle().getAction();
        Block block = null;
        // Works on a clone of the current block; if getting or cloning it throws, block stays null
        // and the check below returns.
        try {
            if (action.getCurrentBlock() != null) {
                block = (Block) action.getCurrentBlock().clone();
            }
        } catch (Exception e) {
            e.printStackTrace();
            resetDrag();
        }

        if (block == null || block.getPixList().isEmpty()) {
            resetDrag();
            return;
        }

        // A one-pix block is not drawn during the first 300 ms after game.startTime.
        if (block.getPixList().size() == 1 && System.currentTimeMillis() - game.startTime < 300) {
            resetDrag();
            return;
        }

        try {
            // A ShapeRenderer pass cannot run while the sprite batch is drawing, so the batch is
            // ended here and begun again at the end.
            AdUtils.endBatch(batch);
            if (levelInfo.isFinished()) {
                resetDrag();
            } else {
                /**
                 * =================================
                 * draw dragging block
                 * =================================
                 */
                touchPosition.set(Gdx.input.getX(), Gdx.input.getY(), 0);
                // Input coordinates are screen pixels with y pointing down; unprojecting gives
                // stage world coordinates, which the floating-count placement uses.
                this.getStage().getCamera().unproject(touchPosition);
                // Shapes use the batch's projection so they line up with the sprites drawn around
                // them.
                shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
                AdUtils.beginShape(shapeRenderer, ShapeRenderer.ShapeType.Filled);
                long color = block.getColor();
                // Color(int) reads RGBA8888, so the low 8 bits are alpha; shifting them off
                // compares only the RGB part.
                if ((color >> 8) == 0xFFFFFFL) {
                    // white blocks are drawn light grey
                    color = -286331137L;
                }
                Color oColor = new Color((int) color);
                shapeRenderer.setColor(oColor);

                // The block's resting rectangle; pCorner stores its corners in the order
                // findCollideSide expects.
                BoardLayout.CellRect tmpQuad = layout.cellRectOf(block);
                float startX = tmpQuad.left;
                float startY = tmpQuad.bottom;
                float width = tmpQuad.width;
                float height = tmpQuad.height;
                float[][] pCorner = new float[][]{{startX, startY}, {startX, startY + height}, {startX + width, startY}, {startX + width, startY + height}};
                // The hint cell's rectangle is the limit the resized block may not shrink past.
                BoardLayout.CellRect templateHint = layout.pixRectOf(block.getHintPix());

                Vector2 t = action.touchPoint;
                // The touch point is mapped to a cell so its column and row can be matched against
                // the block's edges.
                BoardLayout.CellHit tct = layout.toCell(t.x, t.y);
                // The rectangle is reshaped only while a drag is pending; otherwise the block is
                // drawn at its resting cells.
                if (game.pendingCheck) {
                    Pix tTouchPix = new Pix(tct.column, tct.row);
                    Pix hintPix = block.getHintPix();
                    ArgbColor rt = block.getRect();
                    if (tTouchPix.getX() == rt.left && action.canMoveLeft) { // move left
                        // nWidth is the new left x; width keeps the right edge fixed. Example:
                        // left 0, width 300, hint left 100, touch x 150, offset 0: nWidth 150 is
                        // at least 100, so startX becomes 100 and width 200.
                        float nWidth = t.x + action.leftOffset;
                        width = tmpQuad.width - (t.x - tmpQuad.left) - action.leftOffset;
                        if (nWidth >= templateHint.left) {
                            startX = nWidth;
                            width = startX + width - templateHint.left;
                            startX = templateHint.left;
                        } else {
                            startX = nWidth;
                        }
                    }
                    // The right edge follows the touch from tmpQuad.left; if it would end left of
                    // the hint cell, width stretches to reach templateHint.right from the current
                    // startX.
                    if (tTouchPix.getX() == rt.left + rt.right && action.canMoveRight) { // move right
                        width = t.x - tmpQuad.left + action.rightOffset;
                        if (width + startX < templateHint.right) {
                            width = templateHint.right - startX;
                        }
                    }

                    // Same as the left edge, along y: nHeight is the new bottom, clamped to the
                    // hint cell's bottom while the top edge stays put.
                    if (tTouchPix.getY() == rt.top && action.canMoveBottom) { // move bot
                        float nHeight = t.y + action.downOffset;
                        height = tmpQuad.height - (t.y - tmpQuad.bottom) - action.downOffset;
                        if (nHeight > templateHint.bottom) {
                            startY = nHeight;
                            height = startY + height - templateHint.bottom;
                            startY = templateHint.bottom;
                        } else {
                            startY = nHeight;
                        }
                    }
                    if (tTouchPix.getY() == rt.top + rt.bottom && action.canMoveTop) { // move up
                        height = t.y - tmpQuad.bottom + action.upOffset;
                        if (height + startY < templateHint.top) {
                            height = templateHint.top - startY;
                        }
                    }

                    // A blocked side cannot grow past the resting rectangle; a blocked left or
                    // bottom restores the whole resting extent on that axis.
                    if (action.isCollideRightNext && startX + width > tmpQuad.right) { // move right
                        width = tmpQuad.right - startX;
                    }
                    if (action.isCollideUpNext && startY + height > tmpQuad.top) { // move up
                        height = tmpQuad.top - startY;
                    }
                    if (action.isCollideLeftNext && startX < tmpQuad.left) { // move left
                        width = tmpQuad.right - tmpQuad.left;
                        startX = tmpQuad.left;
                    }
                    if (action.isCollideDownNext && startY < tmpQuad.bottom) { // move bot
                        height = tmpQuad.top - tmpQuad.bottom;
                        startY = tmpQuad.bottom;
                    }

                    // The reshaped corners, in the same order as pCorner, so a single diagonal
                    // overshoot can be found.
                    float[][] cQuad = new float[][]{{startX, startY}, {startX, startY + height}, {startX + width, startY}, {startX + width, startY + height}};
                    int collideSide = findCollideSide(pCorner, cQuad);
                    // Case 1 is the bottom-left overshoot: if the diagonal cell (left-1, top-1)
                    // has progress or is filled, the smaller overshoot is undone. Example: xOffset
                    // 10 and yOffset 30 put startX back on the resting left and cut width by 10,
                    // so growth stays vertical.
                    switch (collideSide) {
                        case 1:
                            ArgbColor rect = block.getRect();
                            Pix tPix = new Pix(rect.left - 1, rect.top - 1);
                            if (game.getPixProgressMap().get(tPix) != null || game.getFilledGrid()[tPix.getX()][tPix.getY()]) {
                                float xOffset = Math.abs(cQuad[0][0] - pCorner[0][0]);
                                float yOffset = Math.abs(cQuad[0][1] - pCorner[0][1]);
                                if (xOffset < yOffset) {
                                    startX = pCorner[0][0];
                                    width -= xOffset;
                                } else {
                                    startY = pCorner[0][1];
                                    height -= yOffset;
                                }
                            }
                            break;
                        // Top-left corner; the diagonal cell tested is column rect.left-1, row
                        // rect.top+rect.bottom+1.
                        case 2:
                            rect = block.getRect();
                            tPix = new Pix(rect.left - 1, rect.top + rect.bottom + 1);
                            if (game.getPixProgressMap().get(tPix) != null
                                    || game.getFilledGrid()[tPix.getX()][tPix.getY()]) {
                                float xOffset = Math.abs(cQuad[1][0] - pCorner[1][0]);
                                float yOffset = Math.abs(cQuad[1][1] - pCorner[1][1]);
                                if (xOffset < yOffset) {
                                    startX = pCorner[0][0];
                                    width -= xOffset;
                                } else {
                                    startY = pCorner[0][1];
                                    height -= yOffset;
                                }
                            }
                            break;
                        // Bottom-right corner; the diagonal cell tested is column
                        // rect.left+rect.right+1, row rect.top-1.
                        case 3:
                            rect = block.getRect();
                            tPix = new Pix(rect.left + rect.right + 1, rect.top - 1);
                            if (game.getPixProgressMap().get(tPix) != null
                                    || game.getFilledGrid()[tPix.getX()][tPix.getY()]) {
                                float xOffset = Math.abs(cQuad[2][0] - pCorner[2][0]);
                                float yOffset = Math.abs(cQuad[2][1] - pCorner[2][1]);
                                if (xOffset < yOffset) {
                                    startX = pCorner[0][0];
                                    width -= xOffset;
                                } else {
                                    startY = pCorner[0][1];
                                    height -= yOffset;
                                }
                            }
                            break;
                        // Top-right corner; the diagonal cell is one past both far edges.
                        case 4:
                            rect = block.getRect();
                            tPix = new Pix(rect.left + rect.right + 1, rect.top + rect.bottom + 1);
                            if (game.getPixProgressMap().get(tPix) != null
                                    || game.getFilledGrid()[tPix.getX()][tPix.getY()]) {
                                float xOffset = Math.abs(cQuad[3][0] - pCorner[3][0]);
                                float yOffset = Math.abs(cQuad[3][1] - pCorner[3][1]);
                                if (xOffset < yOffset) {
                                    startX = pCorner[0][0];
                                    width -= xOffset;
                                } else {
                                    startY = pCorner[0][1];
                                    height -= yOffset;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }

                // The fill uses the final geometry, and every later pass reuses the same startX,
                // startY, width and height.
                shapeRenderer.rect(startX, startY, width, height);
                shapeRenderer.end();

                // Borders are drawn only when viewport.pinchState is negative; otherwise only the
                // fill and the collision edges show.
                if (viewport.pinchState < 0) {
                    /**
                     * =================================
                     * draw dragging block border line
                     * =================================
                     */

                    AdUtils.beginShape(shapeRenderer, ShapeRenderer.ShapeType.Filled);
                    // rectLine centres its stroke on the path, so the lineFix half-width offset
                    // puts the stroke's outer edge exactly borderSize inside the rectangle.
                    shapeRenderer.setColor(new Color((int) GameBoard.scaleColorComponent(block.getColor())));
                    shapeRenderer.rectLine(startX + borderSize, startY + borderSize + lineFix, startX + width - borderSize, startY + borderSize + lineFix, lineWidth);
                    shapeRenderer.rectLine(startX + borderSize, startY + height - borderSize - lineFix, startX + width - borderSize, startY + height - borderSize - lineFix, lineWidth);

                    shapeRenderer.rectLine(startX + borderSize + lineFix, startY + borderSize, startX + borderSize + lineFix, startY + height - borderSize, lineWidth);
                    shapeRenderer.rectLine(startX + width - borderSize - lineFix, startY + borderSize, startX + width - borderSize - lineFix, startY + height - borderSize, lineWidth);
                    shapeRenderer.end();


                    // The outer frame scales with camera zoom to keep a steady on-screen
                    // thickness: at zoom 1, th is 1.25 and the stroke 2.5. The horizontal lines
                    // run th past each end to cover the corners, and this local lineWidth hides
                    // the field.
                    float th = 1.25f * viewport.camera.zoom;
                    float lineWidth = th * 2.0f;
                    AdUtils.beginShape(shapeRenderer, ShapeRenderer.ShapeType.Filled);
                    shapeRenderer.setColor(new Color(0xd0d0d0ff));
                    shapeRenderer.rectLine(startX, startY, startX, startY + height, lineWidth);
                    shapeRenderer.rectLine(startX + width, startY, startX + width, startY + height, lineWidth);
                    shapeRenderer.rectLine(startX - th, startY, startX + width + th, startY, lineWidth);
                    shapeRenderer.rectLine(startX - th, startY + height, startX + width + th, startY + height, lineWidth);
                    shapeRenderer.end();
                }

                // Each flagged side gets a stroke offset inward by half its width, so it stays
                // inside the block rectangle.
                if (action.isCollide()) {
                    float smallLineFix = collideLineWidth / 2;
                    AdUtils.beginShape(shapeRenderer, ShapeRenderer.ShapeType.Filled);
                    if (action.isCollideBottom()) {
                        shapeRenderer.setColor(new Color(0xff2d46ff));
                        shapeRenderer.rectLine(startX, startY + smallLineFix, startX + width, startY + smallLineFix, collideLineWidth);
                    }
                    if (action.isCollideLeft()) {
                        shapeRenderer.setColor(new Color(0xff2d46ff));
                        shapeRenderer.rectLine(startX + smallLineFix, startY, startX + smallLineFix, startY + height, collideLineWidth);
                    }
                    if (action.isCollideRight()) {
                        shapeRenderer.setColor(new Color(0xff2d46ff));
                        shapeRenderer.rectLine(startX + width - smallLineFix, startY, startX + width - smallLineFix, startY + height, collideLineWidth);
                    }
                    if (action.isCollideTop()) {
                        shapeRenderer.setColor(new Color(0xff2d46ff));
                        shapeRenderer.rectLine(startX, startY + height - smallLineFix, startX + width, startY + height - smallLineFix, collideLineWidth);
                    }
                    shapeRenderer.end();
                }

                /**
                 * ===================================
                 * draw little floating pix count sign
                 * ===================================
                 */
                AdUtils.beginBatch(batch);
                try {
                    // Below zoom 0.5 the first font and iconScaleX are used, otherwise the second
                    // font and iconScaleY; a failure in this inner try loses only the label.
                    boolean lowZoom = game.getHost().getScreen().getGestureHandler().camera.zoom < 0.5f;
                    BitmapFont font = lowZoom ? fonts.get(0) : fonts.get(1);
                    float scale = lowZoom ? layout.iconScaleX : layout.iconScaleY;

                    font.setColor(new Color((int) GameBoard.scaleColorComponent(block.getColor())));
                    Pix hintPix = block.getHintPix();
                    // The label shows the block's initial pix count, while the floating sign below
                    // shows the current getPixListSize.
                    String text = String.valueOf(block.getInitPixListSize());
                    font.getData().setScale(scale * 0.9f, scale);
                    glyphLayout.setText(font, text);
                    float fix = glyphLayout.width / 2;
                    // Centres the text on the hint cell. Example: cellWidth 40, boardLeft 10, hint
                    // x 3, glyph width 12 give x = 120 + 10 + 20 - 6 = 144. BitmapFont.draw takes
                    // y as the text top, so half the glyph height is added to y.
                    float x = hintPix.getX() * layout.cellWidth + layout.boardLeft + layout.cellWidth / 2 - fix;
                    float y = hintPix.getY() * layout.cellHeight + layout.boardTop + layout.cellHeight / 2;
                    fix = glyphLayout.height / 2;
                    font.draw(batch, text, x, y + fix);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                /**
                 * =================
                 * draw dragging pix
                 * =================
                 */

                float aw = (layout.gridWidth / layout.columns) / 2;
                float mfx = Math.min(Math.max(aw, touchPosition.x), layout.widthLimit - aw);

                // How far above the finger the sign floats: one cell plus 185 scaled by camera
                // zoom.
                float fh = (layout.cellWidth + ((185f) * viewport.camera.zoom));
                long nowTime = System.currentTimeMillis();
                // The sign shows only once more than 100 ms have passed since game.startTime, and
                // only during a pending drag.
                if ((block.getPixListSize() >= 1) && (nowTime - game.startTime) > 100 && game.pendingCheck) {
                    try {
                        float mhx = layout.cellWidth;
                        // Keeps the sign size at least 60 after the division by zoom below.
                        // Example: zoom 0.5 and cellWidth 20 give 40, under 60, so mhx becomes 30
                        // and is passed as 60.
                        if ((layout.cellWidth / viewport.camera.zoom) < 60) mhx = 60f * viewport.camera.zoom;
                        // hy is the world y the sign may not rise above; past it, the sign slides
                        // sideways along a circle of radius fh.
                        float hy = (layout.getViewHeight() * (viewport.camera.zoom + 1) / 2) - viewport.offsetY;
                        if ((touchPosition.y + fh) > hy) {
                            // The side is chosen on the first frame above the threshold. A touch
                            // whose distance to the view's right edge, in screen units, exceeds
                            // half the view width gets side 1; any other gets side 2.
                            if (arcDirection == 0) {
                                if (((layout.getViewWidth() * (viewport.camera.zoom + 1) / 2) + viewport.offsetX - touchPosition.x) / viewport.camera.zoom
                                        > layout.getViewWidth() / 2) {
                                    arcDirection = 1;
                                } else {
                                    arcDirection = 2;
                                }
                            }
                            // horizontal offset on a circle of radius fh around the threshold line
                            mfx = (float) Math.sqrt((fh * fh) - ((hy - touchPosition.y) * (hy - touchPosition.y)));
                            // Example: fh 100 and a touch 60 below hy give mfx = sqrt(10000 -
                            // 3600) = 80, which side 2 negates.
                            if (arcDirection == 2) {
                                mfx = -mfx;
                            }
                        } else {
                            // Below the threshold the sign sits straight above the finger, and the
                            // side is chosen again next time.
                            arcDirection = 0;
                            mfx = 0;
                        }
                        // World sizes are divided by zoom to get screen units, and the pointer is
                        // passed in raw screen coordinates.
                        game.showPixNumber(block.getPixListSize(), mhx / viewport.camera.zoom, mfx / viewport.camera.zoom, Gdx.input.getX(), Gdx.input.getY());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                AdUtils.endBatch(batch);
            }
            // Both the finished and the drawing paths end here with the batch begun again for the
            // stage's later drawing.
            AdUtils.beginBatch(batch);
        } catch (Exception e) {
            // After any failure an open shape pass is ended and the batch begun again, so the rest
            // of the stage can still draw.
            e.printStackTrace();
            if (shapeRenderer.isDrawing()) shapeRenderer.end();
            if (!batch.isDrawing()) AdUtils.beginBatch(batch);
        }
    }
}
