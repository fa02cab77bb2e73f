/*
 * Static entry points that build a SharePanelDialog through its Builder, fill in the shared
 * content and listener, pick which platform buttons appear, and show the panel at once. showShare
 * and showShareWithImageResId both go through createShareDialog with the same fixed six-platform
 * list, differing only in whether the image comes from a URL or a drawable resource id. The
 * remaining helpers build and show inline with a WeChat-only list or a caller-supplied list.
 */
package com.cytavo.official.chat.share;

import android.app.Activity;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class DjShareUtil {

    public static SharePanelDialog showShare(Activity activity, String title, String desc, String imgUrl,

                                             String targetUrl, UMShareListener listener) {
        // Passing -1 as the resource id means "no resource": ShareHelper uses an id only when it
        // is above zero, so the image comes from imgUrl or, if that is empty, the default logo.
        return createShareDialog(activity,
                title,
                desc,
                imgUrl, -1,
                targetUrl,
                listener);
    }

    public static SharePanelDialog showShareWithImageResId(Activity activity, String title, String desc,

                                                           int imageResId,

                                                           String targetUrl, UMShareListener listener) {
        // A null image URL makes ShareHelper skip to the resource id, because it checks the URL
        // first and treats an empty or null one as absent.
        return createShareDialog(activity,
                title,
                desc,
                null, imageResId,
                targetUrl,
                listener);
    }


    private static SharePanelDialog createShareDialog(Activity activity, String title, String desc, String imgUrl,
                                                      int imageResId,

                                                      String targetUrl, UMShareListener listener) {
        // build() inflates one button per platform in list order, so this order is the order of
        // the grid.
        SharePanelDialog dialog = new SharePanelDialog.Builder(activity)
                .setContent(title, desc, imgUrl, imageResId, targetUrl)
                .setListener(listener)
                .addPlatforms(

                        PLATFORM.WEIXIN,
                        PLATFORM.WEIXIN_CIRCLE,
                        PLATFORM.QQ,
                        PLATFORM.SINA,
                        PLATFORM.LINK,
                        PLATFORM.SMS
                )
                .build();
        // Returned already shown. show() silently does nothing if the activity is null or
        // finishing, so the returned dialog may not be visible.
        dialog.show();
        return dialog;
    }

    public static void shareToWechat(Activity activity, String title, String desc, String imgUrl,

                                     String targetUrl, UMShareListener listener) {
        new SharePanelDialog.Builder(activity)
                .setContent(title, desc, imgUrl, -1, targetUrl)
                .setListener(listener)
                .addPlatforms(

                        PLATFORM.WEIXIN,
                        PLATFORM.WEIXIN_CIRCLE
                )
                .build()
                .show();
    }

    /**
     * The caller's array decides which buttons appear and in what order. An empty array leaves
     * only the cancel button.
     */
    public static void showShareToPlatforms(Activity activity,

                                            String title, String desc, String imgUrl, int imageResId,

                                            String targetUrl, PLATFORM[] platforms, UMShareListener listener) {
        new SharePanelDialog.Builder(activity)
                .setContent(title, desc, imgUrl, imageResId, targetUrl)
                .setListener(listener)
                .addPlatforms(platforms)
                .build()
                .show();
    }


    /**
     * No-op implementation of every callback, so callers can override just the ones they need.
     */
    public static class SimpleUMShareListener implements UMShareListener {

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    }
}
