/*
 * Renders a puzzle thumbnail with its progress into a square bitmap and saves it as a PNG. It
 * receives the parsed PuzzleThumbWithProgress from a stream and paints every unresolved block in
 * light gray. Filled blocks are then painted on top in their own colors, and the result is written
 * to a file named by the adapter inside the given directory.
 */
package app.event.achieve;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.minovex.game.mobile.bean.PuzzleThumbWithProgress;
import com.minovex.game.mobile.bean.ThumbBlockNoAnimation;
import com.minovex.game.mobile.bean.ThumbBlockWithProgress;
import com.minovex.game.mobile.bean.ThumbProgressNoAnimation;

import app.color.ArgbColor;
import app.model.stage.StageInfo;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;

public class ThumbnailSaver implements Consumer {
  public final CollectionAdapter activity;

  public final String path;
  public final StageInfo entry;

  public ThumbnailSaver(CollectionAdapter collectionAdapter, String imgPath, StageInfo achieveEntry) {
    activity = collectionAdapter;
    path = imgPath;
    entry = achieveEntry;
  }

  @Override
  public void accept(Object obj1) throws Exception {
    // The side length shrinks with the adapter's item count: 4 items give 500 / 2 = 250 px, 25
    // items give 100 px, and one item gives 500 px.
    int maxPixel = (int) (500 / Math.sqrt(activity.items.size()));
    String imgPath = path;
    String fileName = activity.buildImageFileName(entry.entity);
    boolean isCompleted = entry.entity.isCompleted;
    PuzzleThumbWithProgress thumb0 = (PuzzleThumbWithProgress) obj1;
    int pixel = maxPixel;
    Bitmap originBitmap = Bitmap.createBitmap(pixel, pixel, Bitmap.Config.RGB_565);
    Canvas canvas = new Canvas(originBitmap);
    Paint paint = new Paint();
    // The scale factors map thumbnail grid units to bitmap pixels; for example, a 50-unit-wide
    // thumb on a 250 px bitmap gives 5 px per unit.
    float scaleX = pixel * 1f / thumb0.getWidth();
    float scaleY = pixel * 1f / thumb0.getHeight();
    paint.setStyle(Paint.Style.FILL);
    // 画未涂色
    for (int i = 0; i < thumb0.getResolveBlockList().size(); i++) {
      ThumbBlockNoAnimation resolveBlock = thumb0.getResolveBlockList().get(i);
      ArgbColor rect = resolveBlock.getRect();
      Long colorLong = thumb0.getColors().get(resolveBlock.getColorIndex());
      int covertGrayColor = Integer.valueOf(colorLong.toString());
      // The red, green and blue weights 38, 75 and 15 sum to 128, and 32768 adds 128 after the
      // shift, so gray lands between 128 and 255. Black gives 128, and white gives (255*128 +
      // 32768) >> 8 = 255.
      int gray =
              (((covertGrayColor & 0xff) * 15)
                      + (((0xff00 & covertGrayColor) >> 8) * 75)
                      + (((0xff0000 & covertGrayColor) >> 16) * 38)
                      + 32768)
                      >> 8;
      paint.setColor(Color.argb(255, gray, gray, gray));
      // The y axis is flipped against the thumb height, and right and bottom act as extents. With
      // height 100, top 10 and bottom 4, the rect spans 90 down to 85 grid units before scaling;
      // left 2 with right 3 spans 2 to 6.
      float socreLeft = rect.left * scaleX;
      float socreTop = scaleY * (thumb0.getHeight() - rect.top);
      float socreRight = scaleX * (rect.left + rect.right + 1);
      float socreBottom = scaleY * (thumb0.getHeight() - rect.top - rect.bottom - 1);
      canvas.drawRect(socreLeft, socreTop, socreRight, socreBottom, paint);
    }
    // 画已涂色
    for (int i = 0; i < thumb0.getProgressList().size(); i++) {
      // Filled blocks are drawn after the gray pass, so they cover any gray shapes they overlap.
      ThumbProgressNoAnimation scoreRect = thumb0.getProgressList().get(i);
      ThumbBlockWithProgress entity = scoreRect.getBlock();
      ArgbColor resolveBlock = entity.getRect();
      // The lowest byte is dropped before reading RGB: 0x11223344 >> 8 gives 0x112233, so red is
      // 0x11, green 0x22 and blue 0x33. Alpha is forced to 255.
      long colorLong = entity.getColor() >> 8;
      int backgroundColorRed = (int) (0xff0000 & colorLong) >> 16;
      int backgroundColorGreen = (int) (0xff00 & colorLong) >> 8;
      int backgroundColorBlue = (int) (0xff & colorLong);
      int backgroundColorAlpha = (int) 255f;
      paint.setColor(Color.argb(backgroundColorAlpha, backgroundColorRed, backgroundColorGreen, backgroundColorBlue));
      float fillLeft = scaleX * resolveBlock.left;
      float fillTop = scaleY * (thumb0.getHeight() - resolveBlock.top);
      float fillRight = scaleX * (resolveBlock.left + resolveBlock.right + 1);
      float fillBottom = scaleY * (thumb0.getHeight() - resolveBlock.top - resolveBlock.bottom - 1);
      canvas.drawRect(fillLeft, fillTop, fillRight, fillBottom, paint);
    }
    canvas.save();
    canvas.restore();
    // 执行保存操作
    File imgFile = new File(imgPath);
    // mkdir creates only the last directory level, so the parent of imgPath must already exist for
    // the write below to succeed.
    if (!imgFile.exists()) {
      imgFile.mkdir();
    }
    // The bitmap is written as a PNG at quality 100, and the stream is closed in finally. Any
    // failure, including opening the file, is printed and not rethrown to the caller.
    try {
      String filePath = imgPath + "/" + fileName;
      File file = new File(filePath);
      FileOutputStream fos = new FileOutputStream(file);
      try {
        originBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        fos.flush();
      } finally {
        fos.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
