/*
 * Renders text as a QR code bitmap with ZXing, painting each set module black and leaving the rest
 * transparent.
 */
package com.cytavo.official.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;
import java.util.Map;

public class QrCodeBitmapEncoder {

    private static final int BLACK = 0xff000000;

    /**
     * @param str 二维码的内容
     */
    public static Bitmap encodeQrBitmap(String str, int width, int height, Context context)
            throws Exception {
        // UTF-8 is set as the character set so that non-ASCII content, such as Chinese text, is
        // encoded as UTF-8 bytes.
        Map<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        //图像数据转换，使用了矩阵转换
        MultiFormatWriter writer = new MultiFormatWriter();
        // Width and height are given in dp and converted to pixels. The bitmap is then sized from
        // the returned matrix, not from the requested values.
        BitMatrix bitMatrix = writer.encode(str, BarcodeFormat.QR_CODE, DensityUtil.dip2px(context,width), DensityUtil
               .dip2px(context,height));
        int w = bitMatrix.getWidth();
        int h = bitMatrix.getHeight();
        // Unset entries stay 0, which is fully transparent in ARGB, so only dark modules are
        // painted. Pixels are row-major: with w = 200, the point at x 3, y 2 is index 2 * 200 + 3
        // = 403.
        int[] pixels = new int[w * h];
        //下面这里按照二维码的算法，逐个生成二维码的图片，
        //两个for循环是图片横列扫描的结果
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (bitMatrix.get(x, y))
                    pixels[y * w + x] = BLACK;
            }
        }
        //生成二维码图片的格式，使用ARGB_8888
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

}
