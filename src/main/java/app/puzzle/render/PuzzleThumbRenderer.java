/*
 * Renders a puzzle thumbnail as a sequence of animation frames. initialize builds a grayscale base
 * image of every block and a closing image. Each nextFrame call then copies the base and paints
 * more blocks in full color, in the order given by the last-fill index list. progress, step and
 * splitIndex set how many blocks each frame adds, and getFrameCount predicts the total from the
 * same numbers. Once every block is shown, the full color image repeats for remainingFrames
 * frames, after which the closing image is returned.
 */
package app.puzzle.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;

import app.color.ArgbColor;

import com.minovex.game.mobile.MyApplication;
import com.minovex.game.mobile.bean.Block;
import com.minovex.game.mobile.bean.PuzzleThumb;
import com.minovex.game.mobile.bean.PuzzleThumbWithAnimation;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public final class PuzzleThumbRenderer {


    /**
     * Output size in pixels; initialize drops both to 512 on SDK 24 and lower, and scale follows
     * from width.
     */
    public int width = 1024;
    public int height = 1024;

    /**
     * Pixels per thumb unit, e.g. a 64-wide thumb at width 1024 gives 16.
     */
    public float scale;

    public PuzzleThumb thumb;
    public Paint paint;
    /**
     * step is the number of blocks added per frame after splitIndex; splitIndex is the first block
     * whose pixel list does not hold exactly one entry, and blocks before it are added five per
     * frame.
     */
    public int step,splitIndex;
    /**
     * Starts at 0, so the first branch of nextFrame runs only if a caller sets it negative.
     */
    public int frameIndex;
    /**
     * Highest last-fill position painted in color; nextFrame paints positions 0 through progress.
     */
    public int progress;
    public Bitmap sourceBitmap;
    public Bitmap endBitmap;


    /**
     * Result of renderLastFilled, built the first time the hold phase needs it and reused after
     * that.
     */
    public Bitmap  fullBitmap;
    /**
     * Number of frames for which the full color image is repeated before endBitmap is returned.
     */
    public int remainingFrames = 15;



    /**
     * Paints every block in full color over a copy of sourceBitmap, walking blocks in last-fill
     * order; thumb must be a PuzzleThumbWithAnimation, or the cast throws ClassCastException.
     */
    public final Bitmap renderLastFilled() {
        Bitmap bitmap = sourceBitmap.copy(Bitmap.Config.RGB_565, true);
        Canvas canvas = new Canvas(bitmap);
        int size = thumb.getResolveBlockList().size();
        for (int i=0;i<size;i++) {
            final Block block = thumb.getResolveBlockList().get(((PuzzleThumbWithAnimation) thumb).getLastFillIndexList().get(i));
            // 绘制位图
            final ArgbColor rect = block.getRect();
            // The shift drops the low byte, so bits 16 to 23 of what remains become red in
            // rgbToColor.
            long color = block.getColor() >> 8;
            paint.setColor(rgbToColor(color));
            // rect.right and rect.bottom are added as extents, and y is flipped against the thumb
            // height: with height 100, top 10 and bottom 4, the rectangle spans y 90 to 85, times
            // scale.
            canvas.drawRect(rect.left * scale, (thumb.getHeight() - rect.top) * scale, (rect.left + rect.right + 1) * scale, (thumb.getHeight() - rect.top - rect.bottom - 1) * scale, paint);
        }
        canvas.save();
        canvas.restore();
        return bitmap;
    }



    /**
     * Uses the same pacing as nextFrame: splitIndex/5 frames for the single-pixel blocks, one
     * frame per step of the rest plus one, then 15 and 20 more. E.g. 250 blocks, splitIndex 12,
     * step 3: 2 + (238/3 + 1) + 35 = 117.
     */
    public final int getFrameCount() {

        int size = thumb.getResolveBlockList().size()-splitIndex;
        int canvasDrawCount = size / step +1;
        int canvasFrameCount = splitIndex/5+canvasDrawCount;

        return canvasFrameCount+0+15+20;
    }



    /**
     * Builds an opaque color from the low 24 bits, e.g. 0x336699 gives red 0x33, green 0x66, blue
     * 0x99.
     */
    public final int rgbToColor(long rgb) {

        return Color.argb(
                (int) (255 * 1.0f),
                (int) (rgb & 0xFF0000L) >> 16, // red
                (int) (rgb & 0xFF00L) >> 8,  // green;
                (int) (rgb & 0xFFL)  // blue
        );
    }


    public final int toGray(int color) {
        int b =  color & 0x000000FF;
        int g =  (color & 0x0000FF00) >> 8;
        int r =  (color & 0x00FF0000) >> 16;
        // The weights sum to 128 and the 0x8000 bias adds 128 after the shift, so the output lies
        // in 128 to 255: black gives 128 and white gives 255.
        int grayColor = (b * 15 + g * 75 + r * 38+ 0x8000) >> 8;
        return Color.argb(255,grayColor,grayColor,grayColor);
    }

    /**
     * Returns the next frame and advances progress. Each call in the coloring phase allocates a
     * new bitmap, the hold phase returns the same cached fullBitmap, and later calls return
     * endBitmap.
     */
    public final Bitmap nextFrame() {
        int size = thumb.getResolveBlockList().size();
        Bitmap bitmap ;
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        if (frameIndex < 0) {
            // 生成初始位图
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            int fadeMaxCount = 0;
            Canvas canvas = new Canvas(bitmap);
            size = thumb.getResolveBlockList().size();
            canvas.drawColor(Color.WHITE);

            for (int i = 0 ; i < size; i++) {
                final Block block = thumb.getResolveBlockList().get(i);
                final ArgbColor rect = block.getRect();
                toGray(Integer.valueOf(String.valueOf(thumb.getColors().get(block.getColorIndex())))); // 灰色
                // fadeMaxCount is 0 here, so alpha is 0 and the gray fill stays opaque.
                int alpha = fadeMaxCount == 0 ? 0 : (frameIndex + 1) * 256 / fadeMaxCount;

                int colorValue = Integer.valueOf(String.valueOf(thumb.getColors().get(block.getColorIndex())));
                int gray = ((colorValue & 0xFF) * 15 + ((colorValue & 0xFF00) >> 8) * 75 + ((colorValue & 0xFF0000) >> 16) * 38 + 0x8000) >> 8;
                paint.setColor(Color.argb(255 - (fadeMaxCount == 0 ? 0 : (frameIndex + 1) * 255 / fadeMaxCount), gray, gray, gray));

                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(rect.left * scale, (thumb.getHeight() - rect.top) * scale, (rect.left + rect.right + 1) * scale, (thumb.getHeight() - rect.top - rect.bottom - 1) * scale, paint);


                // 绘制格子;
                paint.setColor(Color.GRAY);
                paint.setAlpha(alpha);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(0);
                canvas.drawRect(rect.left * scale, (thumb.getHeight() - rect.top) * scale, (rect.left + rect.right + 1) * scale, (thumb.getHeight() - rect.top - rect.bottom - 1) * scale, paint);

                paint.setAlpha(0xFF);
            }

            canvas.save();
            canvas.restore();
        } else if (progress <= size) {
            bitmap = sourceBitmap.copy(Bitmap.Config.RGB_565, true);
            Canvas canvas = new Canvas(bitmap);
            for (int i = 0 ; i < size; i++) {
                // Stops after position progress, and draws nothing while progress is 0 or less.
                if (i > progress || progress <= 0) break;
                final Block block = thumb.getResolveBlockList().get(((PuzzleThumbWithAnimation) thumb).getLastFillIndexList().get(i));
                // 绘制位图
                final ArgbColor rect = block.getRect();
                long color = block.getColor() >> 8;
                paint.setColor(rgbToColor(color));
                canvas.drawRect(rect.left * scale, (thumb.getHeight() - rect.top) * scale, (rect.left + rect.right + 1) * scale, (thumb.getHeight() - rect.top - rect.bottom - 1) * scale, paint);

            }
            canvas.save();
            canvas.restore();
        } else {
            if (remainingFrames > 0) {
                remainingFrames--;
                if(this.fullBitmap==null){
                    this.fullBitmap = renderLastFilled();
                }
                bitmap = this.fullBitmap;
            }else{
                bitmap = endBitmap;
            }
        }

        // Below splitIndex, progress jumps by 5 but never past it, e.g. splitIndex 12 gives 0, 5,
        // 10, 12; after that it grows by step.
        if (frameIndex >= 0 ) {
            if (progress < splitIndex){
                if(progress+5>splitIndex){
                    progress = splitIndex;
                }else{
                    progress += 5;
                }
            }else{
                progress += step;
            }

        }


        frameIndex++;
        return bitmap;
    }



    /**
     * Must run before any other method: sets the output size and scale, builds the gray base image
     * and the end image, and derives step and splitIndex.
     */
    public final void initialize(PuzzleThumb puzzleThumb) {
        if(Build.VERSION.SDK_INT<=24){
            width = 512;
            height = 512;
        }
        this.thumb = puzzleThumb;
        scale = width * 1f / puzzleThumb.getWidth();
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);


        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        int size = thumb.getResolveBlockList().size();

        paint.setAlpha(0xFF);

        canvas.drawColor(Color.WHITE);

        for (int i = 0 ; i < size; i++) {
            final Block block = thumb.getResolveBlockList().get(i);
            // 绘制位图
            final ArgbColor rect = block.getRect();
            // Palette entries are parsed from their decimal string form, so a non-numeric entry
            // throws NumberFormatException.
            int color =  toGray(Integer.valueOf(String.valueOf(thumb.getColors().get(block.getColorIndex()))));
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);

            canvas.drawRect(rect.left * scale, (thumb.getHeight() - rect.top) * scale, (rect.left + rect.right + 1) * scale, (thumb.getHeight() - rect.top - rect.bottom - 1) * scale, paint);
        }

        canvas.save();
        canvas.restore();
        sourceBitmap = bitmap;

        size = thumb.getResolveBlockList().size();
        // E.g. 250 blocks give step 3; from 500 blocks on, step is fixed at 5.
        if(size<500){
            step = (size/100)+1;
        }else{
            step = 5;
        }
        for (int i= 0;i<thumb.getResolveBlockList().size();i++){
            Block block = this.thumb.getResolveBlockList().get(i);
            // If every block has exactly one pixel, splitIndex keeps its prior value, which is 0
            // on a fresh renderer.
            if(block.getPixList().size()!=1){
                splitIndex = i;
                break;
            }
        }

        // 生成尾帧

        Bitmap endbitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas endCanvas = new Canvas(endbitmap);

        // The drawable is stretched to fill the whole end image.
        Drawable dra = MyApplication.appContext.getResources().getDrawable(R.drawable.video_end_pic);
        dra.setBounds(0, 0, endCanvas.getWidth(), endCanvas.getHeight());
        dra.draw(endCanvas);

        endBitmap = endbitmap;

    }
}
