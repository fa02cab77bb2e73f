/*
 * Stores and reads values in the private "share_data" SharedPreferences file, choosing the typed
 * put or get call from the runtime type of the value or the default. Images become PNG bytes, are
 * Base64-encoded and saved as strings through the same put path, then are decoded back into a
 * Bitmap on load. Every write goes through EditorCompat, which applies the edit asynchronously
 * when apply is found and otherwise commits it synchronously.
 */
package com.cytavo.official.chat.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Title: PreferenceHelper
 *
 * 本地存储辅助类
 *
 */

public class PreferenceHelper {

    private static final String prefsName = "share_data";

    /**
     * Dispatches on the runtime type of value. Any other type is saved as its toString() text, so
     * it reads back only as a String. Value must not be null, because that fallback calls
     * toString().
     */
    public static void putValue(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();

        if (value instanceof String) {
            Log.d("zxy", "put(37): ");
            editor.putString(key, (String) value);
        }

        else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        }

        else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        }

        else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        }

        else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        }

        else {
            Log.d("zxy", "put(49): " + value);
            editor.putString(key, value.toString());
        }

        EditorCompat.applyOrCommit(editor);
    }

    /**
     * The default's type selects the getter, and the default is returned when the key is absent; a
     * null or unsupported default returns null without reading anything. If the stored type
     * differs from the default's type, SharedPreferences throws ClassCastException, e.g. when an
     * int key is read with default "".
     */
    public static Object getValue(Context context, String key, Object defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        if (defaultValue instanceof String) {
            return sharedPreferences.getString(key, (String) defaultValue);
        }

        else if (defaultValue instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer) defaultValue);
        }

        else if (defaultValue instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultValue);
        }

        else if (defaultValue instanceof Float) {
            return sharedPreferences.getFloat(key, (Float) defaultValue);
        }

        else if (defaultValue instanceof Long) {
            return sharedPreferences.getLong(key, (Long) defaultValue);
        }

        return null;
    }

    /**
     * 移除存储的数据
     */
    public static void remove(Context context, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        EditorCompat.applyOrCommit(editor);
    }

    /**
     * 清除所有存储数据
     */
    public static void clear(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.clear();
        EditorCompat.applyOrCommit(editor);
    }

    /**
     * 查询某个key是否存在
     */
    public static boolean contains2(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return sharedPreferences.contains(key);
    }

    /**
     * 返回所有的键值对
     */
    public static Map<String, ?> getAll2(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getAll();
    }

    public static void saveImage(Context context, String key, ImageView image) {
        Drawable drawable = image.getDrawable();
        if (drawable == null) {
            return;
        }
        Bitmap bmp;
        // A BitmapDrawable's own bitmap is reused; any other drawable is rendered into a new
        // bitmap.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            bmp = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // The intrinsic size is used when it is positive, else the view's laid-out size. A
            // drawable with intrinsic width -1 in a 120x80 view gives a 120x80 bitmap, and an
            // unmeasured 0x0 view leaves nothing saved.
            int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : image.getWidth();
            int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : image.getHeight();
            if (w <= 0 || h <= 0) {
                return;
            }
            bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            // Draws at the bitmap's size, then restores the old bounds so the drawable still draws
            // correctly in its own view.
            Rect oldBounds = drawable.copyBounds();
            drawable.setBounds(0, 0, w, h);
            drawable.draw(new Canvas(bmp));
            drawable.setBounds(oldBounds);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 80 is ignored; the bytes become Base64 text so that
        // putValue stores them as a String.
        bmp.compress(Bitmap.CompressFormat.PNG, 80, baos);
        byte[] bytes = baos.toByteArray();
        PreferenceHelper.putValue(context, key, new String(Base64.encodeToString(bytes, Base64.DEFAULT)));
    }

    public static Bitmap loadImage(Context context, String key, ImageView image) {
        // Reading with default "" makes a missing key return null; decodeStream also returns null
        // when the stored text does not decode to an image.
        String imageString = (String) PreferenceHelper.getValue(context, key, "");
        if (!imageString.equals("")) {
            byte[] bytes = Base64.decode(imageString, Base64.DEFAULT);
            return BitmapFactory.decodeStream(new ByteArrayInputStream(bytes));
        }
        return null;
    }

    /**
     * 版本兼容:执行apply提交
     */
    @SuppressLint("NewApi")
    private static class EditorCompat {

        /**
         * Looked up once, when the class is first used; it is null when Editor has no apply
         * method.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class<SharedPreferences.Editor> clazz = SharedPreferences.Editor.class;
                return clazz.getMethod("apply");
            } catch (NoSuchMethodException ex) {
            }
            return null;
        }

        /**
         * apply updates memory at once and writes to disk in the background. If apply is missing
         * or its reflective call throws, commit writes synchronously instead.
         */
        public static void applyOrCommit(SharedPreferences.Editor editor) {
            if (applyMethod != null) {
                try {
                    applyMethod.invoke(editor);
                    return;
                } catch (IllegalArgumentException e) {
                } catch (IllegalAccessException e) {
                } catch (InvocationTargetException e) {
                }
            }

            editor.commit();
        }

    }

}
