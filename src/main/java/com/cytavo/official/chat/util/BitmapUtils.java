/*
 * Static bitmap helpers for an Android app: decoding images from content URIs, assets and
 * resources with downsampling, saving them as JPEG, cropping, rounding corners, grayscale
 * conversion, and producing blurred bitmaps that are set on views. Most methods build a new bitmap
 * through a Canvas or Bitmap.createBitmap and return it. saveUriToFile chains loadSampledBitmap
 * into saveBitmapToFile. Every blur helper scales first where asked and hands the blur itself to
 * BitmapBlurUtil.blur. Many failures are caught and printed, some also sent to CrashHandler, so
 * callers often get null, false or an unchanged view instead of an exception.
 */
package com.cytavo.official.chat.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.util.AsyncLoaderImage;
import com.cytavo.official.util.BitmapBlurUtil;
import com.cytavo.official.util.BitmapScaleUtil;
import com.cytavo.official.util.TextUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Holds no state; every member is static.
 */
public class BitmapUtils {

    /**
     * Longest edge, in pixels, above which loadSampledBitmap starts subsampling; the check uses
     * the larger of width and height.
     */
    private static final int DEFAULT_MAX_ALLOWED_SIZE = 1280;
    /**
     * JPEG quality on the 0 to 100 scale used by saveBitmapToFile.
     */
    private static final int COMPRESS_QUALITY = 70;

    /**
     * 创建个性招聘banner图片
     */
    public static Bitmap createNumberBanner(Context context, String companyName, String positionName, int count) {
        // Holds the decoded asset until drawing succeeds; if an OutOfMemoryError cuts the drawing
        // short, this undrawn asset, or null if decoding failed, is what the method returns.
        Bitmap bitmap = null;
        try {
            Paint paint = new Paint();
            InputStream assetStream = null;
            try {
                assetStream = context.getAssets().open("banner_default.png");
                Bitmap baitianBitmap = BitmapFactory.decodeStream(assetStream);
                bitmap = baitianBitmap;
            } catch (IOException e) {
                e.printStackTrace();
                CrashHandler.report(e);
            } finally {
                if (assetStream != null) {
                    try {
                        assetStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Decoded bitmaps are immutable, so the asset is copied onto a fresh ARGB_8888 bitmap
            // of the same size that a Canvas can draw on.
            if (bitmap != null) {
                // create a bitmap as we can draw  
                Bitmap canvasBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

                Canvas canvasTemp = new Canvas(canvasBitmap);
                canvasTemp.drawBitmap(bitmap, 0, 0, paint);

                // Text positions are fixed pixel values, independent of the asset's actual size or
                // screen density: the position name sits on baseline y=110 and the company name 35
                // px lower at y=145, both starting at x=28.
                int leftMargin = 28;//距离左侧边框的长度
                int topMargin = 110;//距离上边框的长度

                paint.setColor(Color.WHITE);//画笔
                paint.setTextSize(19);//画笔大小
                paint.setAntiAlias(true);//设置抗锯齿 
                // 职位
                canvasTemp.drawText(positionName, leftMargin, topMargin, paint);
                // 公司名称
                topMargin += 35;
                canvasTemp.drawText(companyName, leftMargin, topMargin, paint);
                // 参数
                paint.setColor(0xfffffa70);
                paint.setTextSize(140);//画笔大小
                String numStr = String.valueOf(count);
                // Centres the number horizontally on x=210: if the text measures 160 px wide,
                // drawing starts at 210 - 80 = 130. The baseline is then set to y=140, independent
                // of the two text lines.
                float numLeft = 210 - paint.measureText(numStr) / 2;
                topMargin = 140;
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                canvasTemp.drawText(numStr, numLeft, topMargin, paint);
                // The source asset is no longer needed once copied, so it is recycled before the
                // drawn copy is returned.
                bitmap.recycle();
                return canvasBitmap;
            }

        } catch (OutOfMemoryError e) {
            CrashHandler.report(e);
        }
        // Reached only when decoding failed, giving null, or when an OutOfMemoryError was caught.
        return bitmap;
    }

    /**
     * Decodes the image behind uri in two passes: a bounds-only pass to read its size, then a real
     * decode with a power-of-two inSampleSize so large images load smaller. If exifRotaionPath is
     * non-empty, the EXIF rotation read from that path is applied. Returns null on any exception
     * or OutOfMemoryError.
     */
    public static Bitmap loadSampledBitmap(Context context, Uri uri, String exifRotaionPath) {
        Bitmap result = null;
        InputStream is = null;
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // 设置这个属性表示要检查bitmap的宽高，不将实际的bitmap加载到内存中
        bitmapOptions.inJustDecodeBounds = true;
        try {
            is = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(is, null, bitmapOptions);
            // 读取宽和高
            int width = bitmapOptions.outWidth;
            int height = bitmapOptions.outHeight;
            // 根据最大允许的大小决定需要缩小的系数，按较长的一边计算
            int scaleFactor = 1;
            if (width > height) {
                if (width > DEFAULT_MAX_ALLOWED_SIZE) {
                    // Integer division, then rounding up to a power of two: 3000 px gives
                    // 3000/1280 = 2, log2 2 = 1, factor 2; 4000 px gives 3, log2 3 ≈ 1.58, ceil 2,
                    // factor 4; anything from 1281 to 2559 px gives 1, so it is decoded at full
                    // size.
                    scaleFactor = width / DEFAULT_MAX_ALLOWED_SIZE;
                    scaleFactor = (int) Math.pow(2, (int) Math.ceil(Math.log(scaleFactor) / Math.log(2)));
                }
            } else {
                // Square images take this branch, so height decides when width equals height.
                if (height > DEFAULT_MAX_ALLOWED_SIZE) {
                    scaleFactor = height / DEFAULT_MAX_ALLOWED_SIZE;
                    scaleFactor = (int) Math.pow(2, (int) Math.ceil(Math.log(scaleFactor) / Math.log(2)));
                }
            }

            // 计算完高和宽缩小的系数后
            bitmapOptions.inSampleSize = scaleFactor;
            // 现在bitmap可以真实加载到内存中了。
            bitmapOptions.inJustDecodeBounds = false;
            // 关闭第一次读取使用的流
            if (is != null) {
                // A stream consumed by the bounds pass cannot be re-read, so it is closed and the
                // URI reopened for the real decode.
                is.close();
            }
            // 重新读取图片，注意这次要把options.inJustDecodeBounds 设为 false
            is = context.getContentResolver().openInputStream(uri);
            result = BitmapFactory.decodeStream(is, null, bitmapOptions);
            if (!TextUtil.isEmpty(exifRotaionPath)) {
                // Rotation is read from a file path, not from the URI, so it only applies when the
                // caller supplies the image's path; a zero rotation keeps the decoded bitmap as
                // is.
                int rotation = AsyncLoaderImage.readExifRotation(exifRotaionPath);
                if (rotation != 0) {
                    result = AsyncLoaderImage.rotateBitmap(rotation, result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.report(e);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            CrashHandler.report(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 根据uri保存图片
     */
    public static boolean saveUriToFile(Context context, Uri uri, String outputFilePath) {
        // Decodes with loadSampledBitmap, passing the output path as the EXIF path, and writes the
        // result as JPEG; returns false when either argument is null or the decode or save fails.
        if (uri != null && outputFilePath != null) {
            Bitmap bitmap = BitmapUtils.loadSampledBitmap(context, uri, outputFilePath);
            return saveBitmapToFile(bitmap, outputFilePath);
        }
        return false;
    }

    /**
     * Writes bitmap as a JPEG at COMPRESS_QUALITY, replacing any existing file at the path;
     * returns what compress reports, or false for null arguments or a file that cannot be opened.
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, String outputFilePath) {
        FileOutputStream os = null;
        boolean success = false;
        if (bitmap != null && outputFilePath != null) {
            try {
                os = new FileOutputStream(new File(outputFilePath));
                success = bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, os);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                // Flush and close run even when compress fails; an IOException here is printed and
                // does not change the returned value.
                if (os != null) {
                    try {
                        os.flush();
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return success;
    }

    /**
     * A null bitmap returns null without calling BitmapBlurUtil.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int numberOfFastBlurs) {
        if (bitmap == null) {
            return null;
        } else {
            return BitmapBlurUtil.blur(context, bitmap, numberOfFastBlurs);
        }
    }

    /**
     * Scales both axes by scale before blurring, so 0.5 on a 200x100 bitmap blurs a 100x50 copy.
     */
    public static Bitmap scaleAndBlurBitmap(Context context, Bitmap bitmap, float scale, int numberOfFastBlurs) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale); //长和宽放大缩小的比例 
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        return BitmapBlurUtil.blur(context, result, numberOfFastBlurs);
    }

    /**
     * Same steps as scaleAndBlurBitmap, but the source is a drawable resource decoded at full size
     * through BitmapScaleUtil.
     */
    public static Bitmap blurResourceBitmap(Context context, int resId, float scale, int numberOfFastBlurs) {
        Bitmap original = BitmapScaleUtil.decodeResource(context, resId, 1.0F);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale); // 长和宽放大缩小的比例 
        Bitmap result = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, false);
        return BitmapBlurUtil.blur(context, result, numberOfFastBlurs);
    }

    public static Bitmap decodeResourceScaled(Context context, int resId, float scale) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Sample size is 1/scale truncated to an int: 0.25 gives 4, 0.3 gives 3 from 3.33.
        options.inSampleSize = (int) (1 / scale);
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }


    /**
     * 将图片转为圆角
     *
     * @param bitmap  原图
     * @param pixels  圆角弧度
     * @return 圆角图片
     */
    public static Bitmap toRoundedCorners(Bitmap bitmap, int pixels) {
        // Returns the input itself, not a copy, when there is nothing to round.
        if (bitmap == null || pixels <= 0) {
            // 参数无效 
            return bitmap;
        }
        Bitmap canvasBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(canvasBitmap);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        float roundPx = pixels;
        paint.setAntiAlias(true);
        // Starts from fully transparent so everything outside the rounded rect stays see-through.
        canvas.drawARGB(0, 0, 0, 0);
        // Only this paint's alpha matters: the opaque rounded rect becomes the mask, and SRC_IN
        // then keeps bitmap pixels only where that mask was drawn, leaving the corners
        // transparent.
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return canvasBitmap;
    }

    /**
     * 根据图像中心将原图裁剪为正方形 
     */
    public static Bitmap cropToSquare(Bitmap bitmap) {
        int w = bitmap.getWidth(); // 得到图片的宽，高 
        int h = bitmap.getHeight();

        // The side is the shorter edge; for 400x300 it is 300, with the square starting at x =
        // (400 - 300) / 2 = 50, y = 0. A square input yields the whole image.
        int wh = w > h ? h : w; // 裁切后所取的正方形区域边长  

        int retX = w > h ? (w - h) / 2 : 0;//基于原图，取正方形左上角x坐标  
        int retY = w > h ? 0 : (h - w) / 2;
        Bitmap clipBitmap = Bitmap.createBitmap(bitmap, retX, retY, wh, wh, null, false);
        return clipBitmap;
    }

    /**
     * 根据原图与用户加载到ImageView的图像计算不失真的缩放比例
     */
    public static Bitmap cropToViewAspect(Bitmap bitmap, View view) {
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int viewWidth = view.getMeasuredWidth();
            int viewHeight = view.getMeasuredHeight();
            // A zero in any dimension, such as a view not yet measured, returns null, which also
            // keeps the ratio divisions below from dividing by zero.
            if (width * height * viewWidth * viewHeight == 0) {
                return null;
            }
            float wScaleF = width;
            float hScaleF = height;
            float whProportion = 1.0f * width / height; // 原始图片宽高比例
            float viewWHProportion = 1.0f * viewWidth / viewHeight; // 显示图片宽高比例
            float cropedWidth = wScaleF;
            float cropedHeight = hScaleF;
            // Crops the wider or taller side to the view's aspect ratio and keeps the other side
            // whole: a 1000x500 bitmap for a 300x300 view keeps height 500 and crops width to 500
            // starting at x=250; a 500x1000 bitmap for a 300x150 view keeps width 500 and crops
            // height to 250 starting at y=375. Equal ratios keep the full bitmap.
            if (whProportion > viewWHProportion) {
                cropedWidth = viewWHProportion * cropedHeight;
            } else if (whProportion < viewWHProportion) {
                cropedHeight = 1.0f * viewHeight / viewWidth * cropedWidth;
            }
            return Bitmap.createBitmap(bitmap, (int) ((wScaleF - cropedWidth) / 2), (int) ((hScaleF - cropedHeight) / 2), (int) cropedWidth, (int) cropedHeight, null, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when cropping threw; the exception is printed, not reported.
        return null;
    }

    /**
     * Scales bitmap to 1/8 its size and then blurs the scaled down 
     * bitmap to produce a background effect. The {@link View} to 
     * which the blurred bitmap will be attached with is passed in as a parameter 
     * so we can take it's top and left image offsets into account when we crop the
     * screen size bitmap.
     *
     * @param backgroundView {@link View}
     */
    public static void setBlurredImageDefault(Context context, Bitmap bitmap, ImageView backgroundView) {

        // Scale down by 1/8th and blur the original bitmap to produce
        // a background image.
        try {
            // Output is one eighth of the source in each dimension, so 800x640 becomes 100x80.
            Bitmap scaledBitmap = Bitmap.createBitmap((int) (bitmap.getWidth() / 8f), (int) (bitmap.getHeight() / 8f), Bitmap.Config.ARGB_8888);
            // Translating by the view's negative offset and then scaling by 1/8 maps source pixel
            // (x, y) to ((x - left)/8, (y - top)/8), so the part of the bitmap at the view's
            // left/top position lands at the origin of the small bitmap.
            Canvas canvas = new Canvas(scaledBitmap);

            // Translate the canvas accordingly.
            canvas.translate(-backgroundView.getLeft() / 8f, -backgroundView.getTop() / 8f);

            // Scale the canvas accordingly to match the Bitmap size.
            canvas.scale(1 / 8f, 1 / 8f);

            Paint paint = new Paint();
            // Bitmap filtering smooths the 8x downscale instead of simply dropping pixels.
            paint.setFlags(Paint.FILTER_BITMAP_FLAG);
            canvas.drawBitmap(bitmap, 0, 0, paint);

            // Fixed value handed to BitmapBlurUtil.blur for this default variant.
            int radius = 2;

            Bitmap resultBitmap = BitmapBlurUtil.blur(context, scaledBitmap, radius);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), resultBitmap);

            // Set the drawable as the background for the View provided.
            backgroundView.setImageDrawable(bitmapDrawable);
        } catch (Exception e) {
            // Any failure, including a null bitmap or view, is printed and the view keeps its
            // current image.
            e.printStackTrace();
        }
    }

    /**
     * 根据给定的尺寸对bitmap进行缩小，并为imageview添加模糊效果
     */
    public static void setScaledBlurredImage(Context context, Bitmap bitmap, ImageView imageView, float radius, float reducedSize) {
        // Scale down by reducedSize and blur the original bitmap to produce  
        // a background image.  
        if (radius * reducedSize == 0) {
            // A zero radius or zero reducedSize leaves the image view untouched.
            return;
        }
        try {
            // Same mapping as setBlurredImageDefault with reducedSize in place of 8: reducedSize 4
            // turns 800x600 into 200x150. Radius is truncated to an int for the blur call, so 2.7
            // becomes 2.
            Bitmap scaledBitmap = Bitmap.createBitmap((int) (bitmap.getWidth() / reducedSize), (int) (bitmap.getHeight() / reducedSize), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(scaledBitmap);
            // Translate the canvas accordingly.  
            canvas.translate(-imageView.getLeft() / reducedSize, -imageView.getTop() / reducedSize);
            // Scale the canvas accordingly to match the Bitmap size.  
            canvas.scale(1 / reducedSize, 1 / reducedSize);
            Paint paint = new Paint();
            paint.setFlags(Paint.FILTER_BITMAP_FLAG);
            canvas.drawBitmap(bitmap, 0, 0, paint);

            Bitmap resultBitmap = BitmapBlurUtil.blur(context, scaledBitmap, (int) radius);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), resultBitmap);
            // Set the drawable as the background for the View provided.  
            imageView.setImageDrawable(bitmapDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as setScaledBlurredImage, but the blurred result becomes the view's background
     * rather than its image, so any View can take it.
     */
    public static void setScaledBlurredBackground(Context context, Bitmap bitmap, View view, float radius, float reducedSize) {
        if (radius * reducedSize == 0) {
            return;
        }
        try {
            Bitmap scaledBitmap = Bitmap.createBitmap((int) (bitmap.getWidth() / reducedSize), (int) (bitmap.getHeight() / reducedSize), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(scaledBitmap);
            // Translate the canvas accordingly.
            canvas.translate(-view.getLeft() / reducedSize, -view.getTop() / reducedSize);
            // Scale the canvas accordingly to match the Bitmap size.
            canvas.scale(1 / reducedSize, 1 / reducedSize);
            Paint paint = new Paint();
            paint.setFlags(Paint.FILTER_BITMAP_FLAG);
            canvas.drawBitmap(bitmap, 0, 0, paint);

            Bitmap resultBitmap = BitmapBlurUtil.blur(context, scaledBitmap, (int) radius);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), resultBitmap);
            // Set the drawable as the background for the View provided.
            view.setBackgroundDrawable(bitmapDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据uri获取其实际路径
     */

    public static String getFilePathFromUri(Context context, Uri uri) {
        // Stays null for an unhandled scheme, a content query with no rows or no DATA column, or
        // any exception.
        String filePath = null;
        if (uri == null) {
            return null;
        }
        try {
            String scheme = uri.getScheme();
            // A URI without a scheme is treated like a file URI and its path returned directly.
            if (scheme == null) {
                filePath = uri.getPath();
            } else if ("file".equals(scheme)) {
                filePath = uri.getPath();
            } else if ("content".equals(scheme)) {
                // For content URIs, reads the MediaStore DATA column from the first row of the
                // query.
                String projection[] = {MediaStore.Images.Media.DATA};
                ContentResolver cr = context.getContentResolver();
                Cursor cursor = cr.query(uri, projection, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        if (columnIndex > -1) {
                            filePath = cursor.getString(columnIndex);
                        }
                    }
                    // Closed once the lookup finishes, whether or not a row was found.
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filePath;
    }

    /**
     * 获取灰度bitmap
     */
    public static Bitmap toGrayscale(Bitmap srcBitmap) {
        int width, height;
        height = srcBitmap.getHeight();
        width = srcBitmap.getWidth();
        // RGB_565 has no alpha channel, so the grayscale result is fully opaque.
        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 turns each pixel gray while it is drawn, so the source bitmap itself is
        // left unchanged.
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(srcBitmap, 0, 0, paint);
        return bmpGrayscale;
    }
}
