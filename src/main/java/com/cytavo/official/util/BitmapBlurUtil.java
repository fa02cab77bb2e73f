/*
 * blur copies the source into a mutable ARGB_8888 bitmap and reads its pixels into an int array.
 * It then runs three rounds of boxBlur, horizontal into a scratch array and vertical back. boxBlur
 * keeps running channel sums over a sliding window, so each pixel costs the same work whatever the
 * radius.
 */
package com.cytavo.official.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 图片模糊：水平、竖直两遍的均值模糊，重复三次近似高斯模糊。返回新的图片，原图不变。
 */
public class BitmapBlurUtil {

    public static Bitmap blur(Context context, Bitmap source, int radius) {
        if (source == null) {
            return null;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        // A radius below 1, or an empty image, returns the unblurred copy.
        if (radius < 1 || w == 0 || h == 0) {
            return result;
        }
        int[] pixels = new int[w * h];
        int[] tmp = new int[w * h];
        result.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, tmp, w, h, radius, true);
            boxBlur(tmp, pixels, w, h, radius, false);
        }
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /** 沿一个方向对每个像素取半径内的平均值，边缘取最近的像素 */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int size = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            // Each line starts with the sum over [-r, r] with indices clamped, so edge pixels are
            // repeated; with r = 2 the first window counts pixel 0 three times.
            long a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[index(line, clamp(i, len), horizontal, w)];
                a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                // Each channel is the truncated window average. Alpha is read with >>> so a set
                // top bit does not turn negative.
                out[index(line, i, horizontal, w)] = (int) ((a / size) << 24 | (red / size) << 16 | (g / size) << 8 | (b / size));
                int add = in[index(line, clamp(i + r + 1, len), horizontal, w)];
                // Slides the window one step by adding pixel i+r+1 and dropping pixel i-r; e.g.
                // with r = 1 the window [0,0,1] becomes [0,1,2].
                int sub = in[index(line, clamp(i - r, len), horizontal, w)];
                a += (add >>> 24) - (sub >>> 24);
                red += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                b += (add & 0xff) - (sub & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }

    private static int index(int line, int i, boolean horizontal, int w) {
        return horizontal ? line * w + i : i * w + line;
    }
}
