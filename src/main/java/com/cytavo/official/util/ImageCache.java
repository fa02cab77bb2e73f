/*
 * Two-level bitmap cache keyed by the URL's hash code: an in-memory LruCache of decoded bitmaps,
 * plus raw image bytes stored as files in a directory on external storage. The two levels are
 * filled separately: putBitmap and getBitmap touch only memory, while saveToDisk, isCached and
 * loadBitmapFromDisk touch only disk. The single instance also answers network-state questions
 * through ConnectivityManager.
 */
package com.cytavo.official.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;

import com.cytavo.official.log.CrashHandler;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCache {
    public static final int DEFAULT_FLAG = 1;
    protected static String CACHE_NAME = "PicCache";
    private File cacheDir;
    private ConnectivityManager connectivityManager;
    private android.support.v4.util.LruCache<String, Bitmap> bitmapCache;
    private String cacheDirName = "Cytavo/image_cache";
    private static ImageCache instance;

    private ImageCache(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        cacheDir = new File(getCacheDirPath());
        cacheDir.mkdirs();
        // sizeOf is not overridden, so each entry counts as 1 and the cache holds at most 30
        // bitmaps whatever their size.
        bitmapCache = new android.support.v4.util.LruCache<String, Bitmap>(30);
    }

    /**
     * 清除缓存目录
     */
    public void clearCache() {
        final String dirPath = getCacheDirPath();
        File dir = new File(dirPath);
        // Only direct children are deleted. listFiles returns null when the directory is missing,
        // and the loop condition handles that case.
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    /**
     * Returns -1 with no active network, otherwise the ConnectivityManager TYPE_ value of the
     * active network.
     */
    public int getNetworkType() {
        int result = -1;
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                result = activeNetworkInfo.getType();
            }
        }

        return result;
    }

    protected boolean isNetworkAvailable() {
        boolean result = false;
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                result = activeNetworkInfo.isAvailable();
            }
        }

        return result;
    }

    /**
     * 获得缓存中的bitmap，不存在返回null
     */
    public Bitmap getBitmap(String url, int flag) {
        Bitmap bitmap = null;
        try {
            if ((bitmap = bitmapCache.get(keyFor(url))) != null) {
                return bitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }

        return null;
    }

    /**
     * The key is the hash code in decimal, which can be negative; e.g. a URL hashing to -12345 is
     * stored as the file "-12345". Memory and disk use the same key.
     */
    public String keyFor(String url) {
        return "" + url.hashCode();
    }

    protected boolean isCached(String url, int flag) {
        File file = new File(getCacheDirPath() + File.separator + keyFor(url));
        return file.exists();
    }

    /**
     * Throws IOException when no file exists. The whole file is read into one array and decoded as
     * RGB_565, which uses two bytes per pixel and has no alpha. The file's modified time is then
     * set to now. A null bitmap comes back if the bytes cannot be decoded.
     */
    public synchronized Bitmap loadBitmapFromDisk(String url, int flag) throws IOException {
        final File file = new File(getCacheDirPath() + File.separator + keyFor(url));
        if (!file.exists()) {
            throw new IOException("File " + url + " at " + file.getPath() + " does not exist.");
        }
        BufferedInputStream bin = null;
        try {
            bin = new BufferedInputStream(new FileInputStream(file));
            byte[] imageData = new byte[(int) file.length()];
            bin.read(imageData);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);
            file.setLastModified(System.currentTimeMillis());

            return bitmap;
        } finally {
            if (bin != null) {
                bin.close();
            }
        }
    }

    protected final String getCacheDirPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + cacheDirName;
    }

    /**
     * Both factors are held as long before multiplying, so the product cannot overflow an int;
     * e.g. 1,000,000 free blocks of 4096 bytes give 4,096,000,000.
     */
    public static long getAvailableSpace(String path) {
        StatFs statfs = new StatFs(path);
        long blockSize = statfs.getBlockSize();
        long blocks = statfs.getAvailableBlocks();
        return blocks * blockSize;
    }


    /**
     * Writes only when no file exists under the key, so an existing entry is never replaced. On
     * any failure the error is logged through CrashHandler, the partly written file is deleted and
     * a bare IOException is thrown.
     */
    public synchronized void saveToDisk(String url, int flag, byte[] downloadedData) throws IOException {

        File file = new File(getCacheDirPath() + File.separator + keyFor(url));

        if (!file.exists()) {
            try {
                file.createNewFile();
                BufferedOutputStream outStream = null;
                try {
                    outStream = new BufferedOutputStream(new FileOutputStream(file));
                    outStream.write(downloadedData);
                } finally {
                    if (outStream != null) {
                        outStream.close();
                    }
                }
            } catch (Exception e) {
                CrashHandler.saveCrashLog(e);
                file.delete();
                throw new IOException();
            }
        }
    }

    public void putBitmap(String url, int flag, Bitmap bitmap) {
        bitmapCache.put(keyFor(url), bitmap);

    }

    /**
     * Synchronized so that only one instance is built; the first caller's context supplies the
     * ConnectivityManager.
     */
    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context);
        }
        return instance;
    }
}
