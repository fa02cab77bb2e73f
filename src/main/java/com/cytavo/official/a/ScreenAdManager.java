/*
 * Fetches the ad payload from the guangGao endpoint, decides whether its full-screen ad may show
 * now, and tells a listener once the ad image has loaded through the image loader. loadScreenAd
 * applies shouldShowScreenAd and reports ready or skipped, while preloadScreenAd only warms the
 * disk cache. The show rules read times kept in AppPreferences, which callers update through the
 * record methods.
 */
package com.cytavo.official.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.cytavo.official.bean.GuangGaoResponseBean;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.TimeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

public class ScreenAdManager {
    private static ScreenAdManager instance;

    private ScreenAdManager(){

    }

    public static ScreenAdManager getInstance(){
        if (instance == null) instance = new ScreenAdManager();
        return instance;
    }

    /**
     * 请求广告接口，获取广告内容
     */
    public void loadScreenAd(final Context context, final ScreenAdListener listener){

        BaseRequest request = new BaseRequest();
        RequestOptions options = new RequestOptions();
        // Toasts are turned off, so a failed ad request stays silent.
        options.showToast = false;

        RequestManager.getInstance().postRequest(ApiUrls.guangGaoUrl, request, GuangGaoResponseBean.class,
                options, context, new HttpCallback<GuangGaoResponseBean>() {
                    @Override
                    public void onSuccess(GuangGaoResponseBean response) {
                        handleResponse(response);
                    }

                    public void handleResponse(final GuangGaoResponseBean bean) {
                        // A null bean, a non-zero code or missing data calls neither listener
                        // method.
                        if (bean != null && bean.code == 0 && bean.data != null){
                            if (bean.data.screendata != null && shouldShowScreenAd(context, bean.data.screendata)){
                                // onScreenAdReady waits for the image load to complete. An empty
                                // picUrl makes loadImage return early, so neither callback fires
                                // in that case.
                                loadImage(bean.data.screendata.picUrl, new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        super.onLoadingComplete(imageUri, view, loadedImage);
                                        if (listener != null){
                                            listener.onScreenAdReady(bean.data.screendata, bean.data.invitedata);
                                        }
                                    }
                                });

                            }else{
                                // Reached both when screendata is null and when the rules reject
                                // it; the invite data is passed on either way.
                                if (listener != null) listener.onScreenAdSkipped(bean.data.screendata, bean.data.invitedata);
                            }
                        }
                    }
                });
    }

    public void preloadScreenAd(final Context context){
        RequestOptions options = new RequestOptions();
        options.showToast = false;

        BaseRequest request = new BaseRequest();
        RequestManager.getInstance().postRequest(ApiUrls.guangGaoUrl, request, GuangGaoResponseBean.class,
                options, context, new HttpCallback<GuangGaoResponseBean>() {
                    @Override
                    public void onSuccess(GuangGaoResponseBean response) {
                        handleResponse(response);
                    }

                    public void handleResponse(final GuangGaoResponseBean bean) {
                        if (bean != null && bean.code == 0 && bean.data != null){
                            if (bean.data.screendata != null){
                                // Caches the image on disk whatever the show rules say, so a later
                                // loadScreenAd can load it from disk.
                                loadImage(bean.data.screendata.picUrl, new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        super.onLoadingComplete(imageUri, view, loadedImage);

                                    }
                                });

                            }
                        }
                    }
                });
    }

    public boolean isImageCached(String url){
        if (TextUtils.isEmpty(url)) return false;
        // Looks up the disk cache by URL, and the file must also still exist.
        File file = ImageLoader.getInstance().getDiskCache().get(url);
        return file != null && file.exists();
    }

    /**
     * 加载图片
     */
    public void loadImage(String url, SimpleImageLoadingListener callback){
        if (TextUtils.isEmpty(url)) return;
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().loadImage(url, options, callback);
    }

    /**
     * 判断广告是否满足显示条件（接口时间、本地缓存时间）
     */
    public boolean shouldShowScreenAd(Context context, GuangGaoResponseBean.ScreenData screendata){
        if (screendata == null) return false;
        long now = System.currentTimeMillis();
        // An inclusive window: outside startDate to endDate the ad never shows.
        if (now < screendata.startDate || now > screendata.endDate) return false;

        long lastClickTime = AppPreferences.getInstance(context).getHomeAdLastClick();
        // Any view recorded after today's start blocks the ad for the rest of the day.
        if (lastClickTime > TimeUtils.getTodayStart()) return false; //查看过一次后，当天不再显示

        long lastShowTime = AppPreferences.getInstance(context).getHomeAdLastShow();
        // Example: with a count of 2 and a show at 09:00 today, the ad is rejected. If the last
        // show was yesterday evening, this check fails and the gap rule below decides.
        if(AppPreferences.getInstance(context).getHomeAdShowCount() >= 2
                && lastShowTime > TimeUtils.getTodayStart())
            return false; //展示过两次后，当天不再展示
        else if(now - lastShowTime < 1000 * 60 * 60 * 3L)
            return false; //两次展示间隔至少3小时
        // Reached only when at least 1000 * 60 * 60 * 3 = 10,800,000 ms have passed since the last
        // show. A show 2 hours earlier (7,200,000 ms) is rejected.
        return true;
    }

    /**
     * Stores the view time that shouldShowScreenAd compares with today's start.
     */
    public void recordScreenAdSeen(Context context){
        //记录查看时间
        AppPreferences.getInstance(context).setHomeAdLastClick(System.currentTimeMillis());
    }

    /**
     * Stores the show time that both the daily cap and the three-hour gap read.
     */
    public void recordScreenAdClosed(Context context){
        //记录展示时间，用于展示频率限制
        AppPreferences.getInstance(context).setHomeAdLastShow(System.currentTimeMillis());
    }

    public void clearScreenAdState(Context context){
        // Only calls AppPreferences.recordHomeAdShow; neither stored time is written here.
        AppPreferences.getInstance(context).recordHomeAdShow();
    }

    public interface ScreenAdListener{
        /**
         * 广告可以显示时，会回调此方法。
         */
        public void onScreenAdReady(GuangGaoResponseBean.ScreenData screendata, GuangGaoResponseBean.InviteData invitedata);

        /**
         * 被跳过的回调。此时的参数可能为null值
         */
        public void onScreenAdSkipped(GuangGaoResponseBean.ScreenData screendata, GuangGaoResponseBean.InviteData invitedata);
    }



}
