package com.cytavo.official.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片选择、压缩与保存。
 */
public class ImageUtils {

    /** 从相册选一张图片 */
    public static Intent createPickImageIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return intent;
    }

    /** 网页上传图片时的临时目录 */
    public static String getUploadDirectory() {
        return Environment.getExternalStorageDirectory().getPath() + "/cytavo/upload/";
    }

    /** 选择结果对应的本地文件路径，取不到时为 null */
    public static String resolveImagePath(Context context, Intent source, Intent result) {
        Uri uri = result != null ? result.getData() : null;
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            LogUtil.logError("ImageUtils", "resolve " + uri + ": " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 把图片缩到 maxWidth×maxHeight 以内（保持比例），dstPath 不为 null 时按 quality 存成 JPEG。
     * 解码或写入失败返回 null。
     */
    public static Bitmap decodeAndCompress(String srcPath, String dstPath, int maxWidth, int maxHeight,
                                           int quality) {
        if (srcPath == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (bounds.outWidth / (options.inSampleSize * 2) >= maxWidth
                && bounds.outHeight / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return null;
        }
        float ratio = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (ratio < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                    Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        if (dstPath != null && !writeJpeg(bitmap, dstPath, quality)) {
            bitmap.recycle();
            return null;
        }
        return bitmap;
    }

    private static boolean writeJpeg(Bitmap bitmap, String path, int quality) {
        FileOutputStream out = null;
        try {
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        } finally {
            CloseUtils.closeQuietly(out);
        }
    }

    /** 存成 JPEG（质量 70），与聊天缩略图的保存方式相同 */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return bitmap != null && path != null && writeJpeg(bitmap, path, 70);
    }

    /** 存入系统相册 */
    public static Boolean saveToAlbum(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "card_" + System.currentTimeMillis(), null);
        return uri != null;
    }
}
