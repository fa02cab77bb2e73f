/*
 * Serves splash ads from a JSON cache in the AndroidCampusPrefs shared preferences and refreshes
 * that cache from the splash ad endpoint. showSplashAd picks one cached ad. If it lies inside its
 * date window, the listener gets it at once and a background fetch refreshes the cache; otherwise
 * the listener waits for the fetch. A successful response replaces the cached ad list and
 * prefetches each image to disk, and after a fetch the pick is made again from the freshly written
 * cache.
 */
package com.cytavo.official.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.cytavo.official.bean.SplashAdResponseBean;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.JsonUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class SplashAdManager {
    private static SplashAdManager instance;

    public static SplashAdManager getInstance() {
        if (instance == null) {
            instance = new SplashAdManager();
        }
        return instance;
    }

    private SplashAdManager() {
    }

    /**
     * 1. 是否满足显示条件
     * 2. 若否，即时请求，请求完成后回调
     * 3. 若是，显示广告，并异步请求
     */
    public void showSplashAd(final Context context, final SplashAdListener listener) {
        // With no listener nothing happens, not even the cache refresh.
        if (listener == null) return;

        SplashAdResponseBean.SplashAdData splashAdData = pickSplashAd(context);
        long now = System.currentTimeMillis();

        // An inclusive window: startDate <= now <= endDate.
        if (splashAdData != null && now >= splashAdData.startDate && now <= splashAdData.endDate) {
            // The fetch that follows gets a null listener, so it only updates the cache and
            // prefetches images.
            listener.onSplashAdReady(splashAdData);
            // 异步请求
            fetchSplashAd(context, null);
        } else {
            // No usable cached ad: the listener is called only from the fetch's onSuccess,
            // possibly with null.
            fetchSplashAd(context, listener);
        }
    }


    private void fetchSplashAd(final Context context, final SplashAdListener listener) {
        BaseRequest request = new BaseRequest();
        RequestOptions options = new RequestOptions();
        // Toasts are turned off, so a failing splash request stays silent.
        options.showToast = false;

        RequestManager.getInstance().postRequest(ApiUrls.splashAdUrl, request, SplashAdResponseBean.class,
                options, context, new HttpCallback<SplashAdResponseBean>() {
                    @Override
                    public void onSuccess(SplashAdResponseBean response) {
                        handleResponse(response);
                    }

                    public void handleResponse(SplashAdResponseBean bean) {
                        handleSplashResponse(context, bean);
                        if (listener != null) {
                            // Picked from the cache just written. It may be null, and an ad
                            // outside its date range is passed as null.
                            SplashAdResponseBean.SplashAdData splashAdData = pickSplashAd(context);
                            long now = System.currentTimeMillis();
                            if (splashAdData != null && (now < splashAdData.startDate || now > splashAdData.endDate)) {
                                splashAdData = null;
                            }
                            listener.onSplashAdReady(splashAdData);
                        }
                    }
                });
    }


    private SplashAdResponseBean.SplashAdData pickSplashAd(Context context) {
        SplashAdResponseBean.Data data = loadSplashData(context);
        SplashAdResponseBean.SplashAdData splashAdData = null;

        if (data == null || data.content == null || data.content.size() == 0) return null;
        // The clock serves as a rotation: with 3 cached ads and currentTimeMillis 1000, 1000 % 3 =
        // 1 picks the second ad. Two picks made moments apart can differ.
        int pick = (int) (System.currentTimeMillis() % data.content.size());
        splashAdData = data.content.get(pick);
        return splashAdData;
    }


    private void handleSplashResponse(Context context, SplashAdResponseBean bean) {
        // Only code 0 with a content list is cached; anything else keeps the previous cache. An
        // empty list is saved too, and pickSplashAd then returns null.
        if (bean != null && bean.code == 0 && bean.data != null && bean.data.content != null) {
            saveSplashContent(context, bean.data.content);

            // preload images
            SplashAdResponseBean.Data data = loadSplashData(context);
            // Reads back what was just saved; apply updates the in-memory preferences at once, so
            // the new list is seen here.
            if (data == null || data.content == null || data.content.size() == 0) return;
            for(int i = 0; i < data.content.size(); i ++){
                ImageLoader imageLoader = ImageLoader.getInstance();
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(false)
                        .cacheOnDisk(true)
                        .build();
                // Each image goes only to the disk cache, ready for a later launch; the completion
                // callback adds nothing.
                imageLoader.loadImage(data.content.get(i).picUrl, options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                    }
                });
            }
        }
    }


    private void saveSplashData(Context context, SplashAdResponseBean.Data data) {
        try {
            // Uses the same file and key as loadSplashData, and the whole Data object is stored as
            // one JSON string.
            SharedPreferences.Editor editor = context.getSharedPreferences("AndroidCampusPrefs",
                    Context.MODE_PRIVATE).edit();

            // Null data or an empty JSON string writes nothing and leaves the old value.
            if (data != null) {
                String value = JsonUtil.getGson().toJson(data, new TypeToken<SplashAdResponseBean.Data>() {
                }.getType());
                if (!TextUtils.isEmpty(value)) {
                    editor.putString("splashguanggao", value);
                    editor.apply();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private SplashAdResponseBean.Data loadSplashData(Context context) {
        SplashAdResponseBean.Data data = null;

        SharedPreferences mPrefs = context.getSharedPreferences(
                "AndroidCampusPrefs", Context.MODE_PRIVATE);

        try {
            String value = mPrefs.getString("splashguanggao", "");
            if (!TextUtils.isEmpty(value)) {
                // Malformed JSON is caught below and treated as no cache, so pickSplashAd returns
                // null.
                data = (SplashAdResponseBean.Data) JsonUtil.getGson().fromJson(value, new TypeToken<SplashAdResponseBean.Data>() {
                }
                        .getType());
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return data;
    }


    private void saveSplashContent(Context context, ArrayList<SplashAdResponseBean.SplashAdData> content) {
        // Starts from the cached Data so its other fields survive. Only content is replaced, and a
        // null content keeps the old list.
        SplashAdResponseBean.Data data = loadSplashData(context);
        if (data == null) {
            data = new SplashAdResponseBean.Data();
            data.content = new ArrayList<>();
        }
        if (content != null) {
            data.content = content;
        }
        saveSplashData(context, data);
    }

    public interface SplashAdListener {
        /**
         * 广告数据的回调，splashAdData可能为null
         */
        public void onSplashAdReady(SplashAdResponseBean.SplashAdData splashAdData);
    }
}
