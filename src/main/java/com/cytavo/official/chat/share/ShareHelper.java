/*
 * Turns share arguments into ShareAction calls on the UMeng share SDK and tags outgoing links with
 * a query parameter naming the platform. shareContent chooses one of three payload shapes: plain
 * text for SMS, text plus image for Sina, and a web card with thumbnail for every other platform.
 * shareBitmap and shareWebPage send a bitmap or a web card directly without tagging.
 * onActivityResult2 forwards an activity's results to UMShareAPI so the SDK can see them.
 */
package com.cytavo.official.chat.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.cytavo.official.chat.R;
import com.cytavo.official.util.TextUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareHelper {

    public static final String LOGO_URL = "http://www.share-site.example/logo3.png";
    private static final String TAG = "UMUtil";

    private ShareHelper() {

    }

    /**
     * @param shareMedia[分享的目的平台]
     * @param title[分享内容标题]
     * @param description[分享内容ms]
     * @param imgUrl[分享icon的URL]
     * @param targetUrl[分享跳转链接]
     * @param activity
     * @param shareListener
     */
    public static void shareContent(Activity activity, SHARE_MEDIA shareMedia, String title, String description, String imgUrl, int imageResId, String targetUrl, UMShareListener shareListener) {

        if (shareMedia == SHARE_MEDIA.SMS) {
            String smsUrl = title + " " + buildShareUrl(targetUrl, shareMedia);

            new ShareAction(activity)
                    .withText(smsUrl)
                    .setPlatform(shareMedia)
                    .setCallback(shareListener)
                    .share();
        } else if (shareMedia == SHARE_MEDIA.SINA) {
            // Sina gets the title followed directly by the tagged link with no separator, plus an
            // image.
            String shareUrl = buildShareUrl(targetUrl, shareMedia);

            UMImage image = null;
            // Image precedence is a non-empty URL, then a positive resource id, then the bundled
            // logo. So an id of -1 or 0 with no URL yields the logo.
            if (!TextUtil.isEmpty(imgUrl)) {
                image = new UMImage(activity, imgUrl);
            } else if (imageResId > 0) {
                image = new UMImage(activity, imageResId);
            } else {
                image = new UMImage(activity, R.drawable.djb_logo_share);
            }
            new ShareAction(activity)
                    .withText(title + shareUrl) //标题紧跟链接地址
                    .withMedia(image)
                    .setPlatform(shareMedia)
                    .setCallback(shareListener)
                    .share();
        } else{
            // Every other platform, including WeChat, QQ and QZONE, receives a web card whose
            // link, title, description and thumbnail come from the arguments.
            String shareUrl = buildShareUrl(targetUrl, shareMedia);

            UMWeb web = new UMWeb(shareUrl);
            web.setTitle(title);
            web.setDescription(description);
            UMImage image = null;
            // Same precedence as the Sina branch: a URL first, then a resource id above zero, then
            // the logo.
            if (!TextUtil.isEmpty(imgUrl)) {
                image = new UMImage(activity, imgUrl);
            } else if (imageResId > 0) {
                image = new UMImage(activity, imageResId);
            } else {
                image = new UMImage(activity, R.drawable.djb_logo_share);
            }
            web.setThumb(image);
            new ShareAction(activity)
                    .withMedia(web)
                    .setPlatform(shareMedia)
                    .setCallback(shareListener)
                    .share();
        }
    }

    private static String buildShareUrl(@NonNull String shareUrl, SHARE_MEDIA shareMedia) {
        String shareFrom = null;
        Uri uri = Uri.parse(shareUrl);

        switch (shareMedia) {
            case SINA:
                shareFrom = "sina";
                break;
            case WEIXIN:
                shareFrom = "wxf";
                break;
            case QQ:
                shareFrom = "qqf";
                break;
            case QZONE:
                shareFrom = "qqz";
                break;
            case WEIXIN_CIRCLE:
                shareFrom = "wxz";
                break;
            case SMS:
                shareFrom = "sms";
                break;
        }

        Uri.Builder builder = uri.buildUpon();
        if (shareFrom != null) {
            builder.appendQueryParameter("p", shareFrom);
        }
        return builder.build().toString();
    }

    /**
     * Does nothing for a null bitmap. Otherwise the same bitmap serves as both the image and its
     * thumbnail.
     */
    public static void shareBitmap(Activity activity, Bitmap bitmap, SHARE_MEDIA mediaType, UMShareListener shareListener) {
        if (bitmap != null) {
            UMImage image = new UMImage(activity, bitmap);
            UMImage thumb = new UMImage(activity, bitmap);
            image.setThumb(thumb);
            new ShareAction(activity).withMedia(image).setPlatform(mediaType).setCallback(shareListener).share();
        }
    }

    /**
     * Unlike shareContent, the link is sent untagged and the thumbnail is always built from
     * imgUrl, with no resource or logo fallback.
     */
    public static void shareWebPage(Activity activity, SHARE_MEDIA type, String title, String text, String imgUrl, String targetUrl, UMShareListener shareListener) {
        UMWeb web = new UMWeb(targetUrl);
        web.setTitle(title);
        web.setDescription(text);
        web.setThumb(new UMImage(activity, imgUrl));
        new ShareAction(activity)
                .setPlatform(type)
                .withMedia(web)
                .setCallback(shareListener)
                .share();
    }

    /**
     * Hands the result to the share SDK instance obtained for this activity.
     */
    public static void onActivityResult2(Activity activity, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }
}
