/*
 * Forwards decoding, blurring and image-view display to BitmapUtils; only scale does its own work.
 */
package com.cytavo.official.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.cytavo.official.chat.util.BitmapUtils;

/**
 * 图片缩放与模糊背景，具体做法见 {@link BitmapUtils}。
 */
public class BitmapScaleUtil {

    /** 按比例解码资源图片，scale 0.25 即长宽各取四分之一 */
    public static Bitmap decodeResource(Context context, int resId, float scale) {
        return BitmapUtils.decodeResourceScaled(context, resId, scale);
    }

    /** 按比例缩小资源图片后模糊 */
    public static Bitmap decodeResource(Context context, int resId, float scale, int blurRadius) {
        return BitmapUtils.blurResourceBitmap(context, resId, scale, blurRadius);
    }

    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        // Width and height are raised to at least 1 because createScaledBitmap rejects zero or
        // negative sizes. The true flag asks for filtered scaling.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, width), Math.max(1, height), true);
    }

    /** 缩小为八分之一并模糊后设为 imageView 的图片 */
    public static void applyToImageView(Context context, Bitmap bitmap, ImageView imageView) {
        BitmapUtils.setBlurredImageDefault(context, bitmap, imageView);
    }

    public static void displayBitmap(Context context, Bitmap bitmap, ImageView imageView, float radius,
                                     float reducedSize) {
        // radius and reducedSize pass through unchanged; their meaning is set by
        // BitmapUtils.setScaledBlurredImage.
        BitmapUtils.setScaledBlurredImage(context, bitmap, imageView, radius, reducedSize);
    }
}
