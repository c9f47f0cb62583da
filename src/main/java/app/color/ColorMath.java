/*
 * Converts sRGB colors to CIE L*a*b* and measures the difference between two Lab colors. Packed or
 * separate 0-255 components are linearized, mapped to XYZ, normalized by a white point, and passed
 * through the Lab cube-root curve. Callers can then feed two resulting Lab arrays to deltaE2000.
 */
package app.color;

public class ColorMath {
    // Converts 0-255 sRGB components to CIE L*a*b*.
    public static float[] rgbToLab(int red, int green, int blue) {
        // Each channel is scaled to 0-1 and linearized before the matrix step, because the XYZ
        // matrix expects linear light.
        float r = _cUtilLinearizeRgbSpace((red) / 255.0f);
        return _rgbToLab(r, _cUtilLinearizeRgbSpace((green) / 255.0f), _cUtilLinearizeRgbSpace((blue) / 255.0f));
    }

    // The lowest byte of the packed value is skipped; the next three bytes are red, green and blue.
    public static float[] packedRgbToLab(long rgb) {
        // Example: 0x11223344 shifts to 0x112233, giving red 17, green 34 and blue 51.
        long mrgb = rgb >>> 8;
        return rgbToLab((int)((0xff0000L & mrgb) >>> 16), (int)((0xff00L & mrgb) >>> 8), (int)(0xffL & mrgb));
    }

    private static float[] _rgbToLab(float r, float g, float b) {
        // The matrix rows turn linear RGB into X, Y and Z; dividing by 0.950456, 1.0 and 1.088754
        // normalizes against the white point.
        float x = 0.4124564F * r + 0.3575761F * g + 0.1804375F * b;
        float y = 0.2126729F * r + 0.7151522F * g + 0.072175F * b;
        float z = 0.0193339F * r + 0.119192F * g + 0.9503041F * b;
        float xr = x / 0.950456F;
        float yr = y / 1.0F;
        float zr = z / 1.088754F;
        // Above 0.008856 the cube root applies; below it a linear segment (slope 7.787, offset
        // 4/29) avoids the cube root's infinite slope near zero.
        double fy = yr > 0.008856F ? Math.pow((double)yr, 0.3333333432674408D) : yr * 7.787F + 0.13793103F;
        double fx = xr > 0.008856F ? Math.pow((double)xr, 0.3333333432674408D) : xr * 7.787F + 0.13793103F;
        double fz = zr > 0.008856D ? Math.pow((double)zr, 0.3333333432674408D) : zr * 7.787F + 0.13793103F;
        float lightness = (float)(116.0D * fy - 16.0D);
        float aStar = (float)(500.0D * (fx - fy));
        float bStar = (float)(200.0D * (fy - fz));
        // Negative lightness from tiny inputs is clamped to 0.
        return new float[]{lightness > 0.0F ? lightness : 0.0F, aStar, bStar};
    }

    public static float _cUtilLinearizeRgbSpace(float u) {
        float r;
        // Values at or below 0.04045 use the linear part, u / 12.92; above it, ((u + 0.055) /
        // 1.055)^2.4. Example: 1.0 gives 1.0 and 0 gives 0.
        if (u > 0.04045) {
            float p = 2.4000000953674316f;
            float v = (u + 0.055f) / 1.055f;
            r = (float)Math.pow(v, p);
        } else {
            float c = 12.92f;
            r = u / c;
        }
        return r;
    }

    // Color difference of two L*a*b* values.
    public static float deltaE2000(float[] xyz1, float[] xyz2) {
        double l = ((double) xyz1[0] + xyz2[0]) / 2;
        double c1 = Math.sqrt((double) xyz1[1] * xyz1[1] + (double) xyz1[2] * xyz1[2]);
        double c2 = Math.sqrt((double) xyz2[1] * xyz2[1] + (double) xyz2[2] * xyz2[2]);
        double c = (c1 + c2) / 2;
        double c_pow = Math.pow(c, 7);
        double weight = 0.5 * (1 - Math.sqrt(c_pow / (c_pow + Math.pow(25, 7))));
        double a1 = xyz1[1] * (1 + weight);
        double a2 = xyz2[1] * (1 + weight);
        double ca1 = Math.sqrt((a1 * a1) + ((double) xyz1[2] * xyz1[2]));
        double ca2 = Math.sqrt((a2 * a2) + ((double) xyz2[2] * xyz2[2]));
        double caMean = (ca1 + ca2) / 2;
        double h1 = Math.atan2(xyz1[2], a1);
        if (h1 < 0) {
            h1 += 2 * Math.PI;
        }
        double h2 = Math.atan2(xyz2[2], a2);
        if (h2 < 0) {
            h2 += 2 * Math.PI;
        }
        double dh = h1 - h2;
        double hMean;
        // When the hues are more than π apart, 2π is added so the mean falls on the shorter arc.
        if (Math.abs(dh) <= Math.PI) {
            hMean = (h1 + h2) / 2;
        } else {
            hMean = (h1 + h2 + 2 * Math.PI) / 2;
        }
        double t = 1 - 0.17 * Math.cos(hMean - Math.PI / 6)
                + 0.24 * Math.cos(2 * hMean)
                + 0.32 * Math.cos(3 * hMean + Math.PI / 30)
                - 0.2 * Math.cos(4 * hMean - 21 * Math.PI / 60);
        double dh2;
        if (Math.abs(dh) <= Math.PI) {
            dh2 = 2 * Math.sqrt(ca1 * ca2) * Math.sin((h2 - h1) / 2);
        } else {
            // Hue differences that wrap past π are shifted by ±2π so the sine uses the shorter
            // angle.
            if (h2 <= h1) {
                dh2 = 2 * Math.sqrt(ca1 * ca2) * Math.sin((h2 - h1 + 2 * Math.PI) / 2);
            } else {
                dh2 = 2 * Math.sqrt(ca1 * ca2) * Math.sin((h2 - h1 - 2 * Math.PI) / 2);
            }
        }
        double sl = 1 + 0.015 * (l - 50) * (l - 50) / Math.sqrt(20 + (l - 50) * (l - 50));

        double sc = 1 + 0.045 * caMean;
        double sh = 1 + 0.015 * caMean * t;
        double deltaTheta = Math.PI / 6 * Math.exp(-((((180 / Math.PI * hMean - 275) / 25) * ((180 / Math.PI * hMean - 275) / 25))));
        double rc = 2 * Math.sqrt(Math.pow(caMean, 7) / (Math.pow(caMean, 7) + Math.pow(25, 7)));
        double rt = -rc * Math.sin(2 * deltaTheta);

        double kl = 1;
        double kc = 1;
        double kh = 1;

        double deltaL = ((double) xyz2[0] - xyz1[0]) / (kl * sl);
        double deltaC = (ca2 - ca1) / (kc * sc);
        double deltaH = dh2 / (kh * sh);
        float deltaE = (float) Math.sqrt(deltaL * deltaL + deltaC * deltaC + deltaH * deltaH + rt * deltaC * deltaH);

        return deltaE;
    }
}
