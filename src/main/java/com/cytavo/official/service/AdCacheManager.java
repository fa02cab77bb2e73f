/*
 * Caches one ad record as Gson JSON in the "AndroidCampusPrefs" preferences under ADS_CACHE_KEY:
 * saveAd writes it, getSavedAd reads it back and clearAd deletes it. handleAdResponse accepts a
 * response only when its code is 0, its data is present and its id is higher than any cached one.
 * It then clears the cache, downloads the picture into the image loader's disk cache and saves the
 * record only once the download completes. The three storage methods each reopen prefs if it is
 * null, so they all work through that one handle.
 */
package com.cytavo.official.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;

import com.cytavo.official.chat.system.bean.response.GuanggaoResponseBean;
import com.cytavo.official.chat.system.bean.response.GuanggaoResponseBean.GuanggaoDataBean;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.reflect.Type;

public class AdCacheManager {
    public static final String ADS_CACHE_KEY = "guanggao";

    /**
     * Set by the first getInstance call; the constructor is public, so other instances can still
     * exist and they share the same preferences file.
     */
    private static AdCacheManager instance;

    private Context context;

    private SharedPreferences prefs;

    public boolean adShown = false;

    public AdCacheManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("AndroidCampusPrefs",
                Context.MODE_PRIVATE);
    }

    /**
     * Created lazily. The application context of the first call is kept for all later callers.
     */
    public static AdCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdCacheManager(context.getApplicationContext());
        }
        return instance;
    }

    public void refreshAd() {

    }

    /**
     * 请求广告成功以后
     */
    private void handleAdResponse(final GuanggaoResponseBean response) {
        if (response != null && response.code == 0 && response.data != null) {

            GuanggaoDataBean dataBean = getSavedAd();
            // Only a strictly newer id replaces the cache: with saved id 5, a response id of 4 or
            // 5 returns here, while 6 goes on to download.
            if (dataBean != null && response.data.id <= dataBean.id) {// 如果已经是缓存的广告，就不用重复下载图片
                return;
            }
            // The cache is cleared before the download starts, so if loading the picture fails
            // nothing stays cached until a later response succeeds.
            clearAd();
            ImageLoader loader = ImageLoader.getInstance();
            // Disk-only caching keeps the picture available for later display without holding the
            // bitmap in memory.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(false).cacheOnDisk(true).build();

            loader.loadImage(response.data.picUrl,
                    options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);

                            // 下载图片成功后再展示广告
                            response.data.bDownload = true;
                            // The flags are set on response.data itself, so they become part of
                            // the JSON that saveAd writes next.
                            response.data.bShowed = false;

                            // 下载广告成功后就缓存该广告
                            saveAd(response.data);
                        }

                    });
        }
    }

    /**
     * 保存广告
     */
    public void saveAd(GuanggaoDataBean ad) {
        try {
            if (prefs == null) {
                prefs = context.getSharedPreferences("AndroidCampusPrefs", Context.MODE_PRIVATE);
            }
            SharedPreferences.Editor editor = prefs.edit();
            // A null ad writes nothing and leaves any existing entry in place.
            if (ad != null) {
                Gson gson = new Gson();
                Type type = new TypeToken<GuanggaoDataBean>() {
                }.getType();
                String json = gson.toJson(ad,
                        type);

                if (json != null && !"".equals(json)) {
                    editor.putString(ADS_CACHE_KEY, json);
                    // commit writes synchronously on the calling thread before returning.
                    editor.commit();
                }
            }
        } catch (Exception e) {
            // Any failure during serialization or writing is only printed, and the method returns
            // normally.
            e.printStackTrace();
        }
    }

    /**
     * 获取广告信息
     */
    public GuanggaoDataBean getSavedAd() {
        if (prefs == null) {
            prefs = context.getSharedPreferences("AndroidCampusPrefs", Context.MODE_PRIVATE);
        }
        GuanggaoDataBean ad = null;
        try {
            // A missing key yields the empty default, which skips parsing and returns null.
            String savedJson = prefs.getString(ADS_CACHE_KEY, "");
            if (savedJson != null && !"".equals(savedJson)) {
                Gson gson = new Gson();
                Type type = new TypeToken<GuanggaoDataBean>() {
                }.getType();
                ad = gson.fromJson(savedJson, type);
            }
        } catch (JsonSyntaxException e) {
            // Malformed JSON is printed and null is returned, the same as for an empty cache.
            e.printStackTrace();
        }
        return ad;
    }

    /**
     * 清空广告信息
     */
    public void clearAd() {
        if (prefs == null) {
            prefs = context.getSharedPreferences("AndroidCampusPrefs", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(ADS_CACHE_KEY);
        editor.commit();
    }

}
