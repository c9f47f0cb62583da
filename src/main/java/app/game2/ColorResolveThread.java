/*
 * Reads the resolve blocks of game.puzzle and writes both color maps of that GameBoard, keyed by
 * each block's packed color; for a given key, lightColorMap is written before darkColorMap.
 */
package app.game2;

import com.minovex.game.mobile.bean.Block;

import app.color.ColorMath;

import java.util.List;

/**
 * On its own thread, precomputes two variants for each block color. lightColorMap gets a variant
 * more than 35 deltaE2000 from a reference color. darkColorMap gets a variant more than 5 from
 * white.
 */
public class ColorResolveThread extends Thread {
   public final GameBoard game;

   public ColorResolveThread(GameBoard game) {
      super();
      this.game = game;
   }

   @Override
   public void run() {
      super.run();
      List<Block> resolveBlockList = this.game.puzzle.getResolveBlockList();

      for (int i = 0; i < resolveBlockList.size(); ++i) {
         // Colors are packed longs: shifting right by 8 drops the low byte, which the repacking
         // below sets to 255, and leaves red, green and blue in the three bytes above it.
         long color = resolveBlockList.get(i).getColor();
         // Each distinct color is computed only once; a color already in lightColorMap skips both
         // derivations.
         if (this.game.lightColorMap.get(color) == null) {
            long lightColor;
            // A color already more than 35 from the reference is used as its own light variant.
            if (ColorMath.deltaE2000(ColorMath.packedRgbToLab(993737727L), ColorMath.packedRgbToLab(color)) > 35.0F) {
               lightColor = color;
            } else {
               // Step the color toward white until it differs enough from 0x3B3B3B
               long rgb = color >>> 8;
               long red = (int) ((rgb & 0xff0000L) >>> 16);
               long green = (int) ((rgb & 0xff00L) >>> 8);
               long blue = (int) (rgb & 0xffL);

               while (true) {
                  // Reaching 255 on all channels without enough distance stores -1L; checking this
                  // first also keeps the gaps from all being zero, so max below is never zero.
                  if (red >= 255L && green >= 255L && blue >= 255L) {
                     lightColor = -1L;
                     break;
                  }

                  long redGap = 255L - red;
                  long greenGap = 255L - green;
                  long blueGap = 255L - blue;
                  // The channel with the largest gap moves 8 per step and the others move in
                  // proportion, rounded up: for red 100, green 200, blue 50 the gaps 155, 55, 205
                  // give steps 7, 3, 8, so the next color is 107, 203, 58.
                  long max = Math.max(redGap, Math.max(blueGap, greenGap));
                  float greenStep = greenGap == 0L ? 0.0F : greenGap * 8.0F / max;
                  float blueStep = blueGap == 0L ? 0.0F : blueGap * 8.0F / max;
                  red = (int) (Math.ceil(redGap == 0L ? 0.0F : redGap * 8.0F / max) + (double) red + 0.10000000149011612);
                  green = (int) (Math.ceil(greenStep) + (double) green + 0.10000000149011612);
                  blue = (int) (Math.ceil(blueStep) + (double) blue + 0.10000000149011612);
                  // Clamping keeps each channel at most 255 once a step overshoots.
                  if (red > 255L) {
                     red = 255L;
                  }

                  if (green > 255L) {
                     green = 255L;
                  }

                  if (blue > 255L) {
                     blue = 255L;
                  }

                  if (ColorMath.deltaE2000(ColorMath.rgbToLab((int) red, (int) green, (int) blue), ColorMath.packedRgbToLab(993737727L)) > 35.0F) {
                     // Repacks the channels with 255 in the low byte; otherwise the loop takes
                     // another step.
                     lightColor = (red * 65536L + (green * 256L + blue)) * 256L + 255L;
                     break;
                  }
               }
            }

            this.game.lightColorMap.put(color, lightColor);

            long darkColor = color;
            // Only a color within 5 of the -1L reference is darkened; any other color is its own
            // dark variant.
            if (!(ColorMath.deltaE2000(ColorMath.packedRgbToLab(-1L), ColorMath.packedRgbToLab(color)) > 5.0F)) {
               // Step the color toward black until it differs enough from white; keeps the color if black is reached first
               long rgb = color >>> 8;
               long red = (int) ((rgb & 0xff0000L) >>> 16);
               long green = (int) ((rgb & 0xff00L) >>> 8);
               long blue = (int) (rgb & 0xffL);

               while (true) {
                  // All channels at 0 ends the loop with darkColor still the original color, and
                  // also keeps max below above zero.
                  if (red <= 0L && green <= 0L && blue <= 0L) {
                     break;
                  }

                  // Mirror of the light loop with a step of 4: for red 250, green 125, blue 0 the
                  // steps are 4, 2, 0, giving 246, 123, 0.
                  long max = Math.max(red, Math.max(blue, green));
                  float greenStep = green == 0L ? 0.0F : green * 4.0F / max;
                  float blueStep = blue == 0L ? 0.0F : blue * 4.0F / max;
                  red = (int) ((double) red - Math.ceil(red == 0L ? 0.0F : red * 4.0F / max) + 0.10000000149011612);
                  green = (int) ((double) green - Math.ceil(greenStep) + 0.10000000149011612);
                  blue = (int) ((double) blue - Math.ceil(blueStep) + 0.10000000149011612);
                  if (red < 0L) {
                     red = 0L;
                  }

                  if (green < 0L) {
                     green = 0L;
                  }

                  if (blue < 0L) {
                     blue = 0L;
                  }

                  if (ColorMath.deltaE2000(ColorMath.rgbToLab((int) red, (int) green, (int) blue), ColorMath.packedRgbToLab(-1L)) > 5.0F) {
                     darkColor = (red * 65536L + (green * 256L + blue)) * 256L + 255L;
                     break;
                  }
               }
            }

            this.game.darkColorMap.put(color, darkColor);
         }
      }

   }
}
