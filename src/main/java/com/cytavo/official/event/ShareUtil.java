/*
 * Static helpers that build share payloads for the social SDK and start them from an Activity.
 * shareWithPlatform picks a payload per platform: plain text for SMS, text plus image for SINA and
 * a web card for the rest, each using a URL tagged by buildShareUrl. shareBitmap and shareWebLink
 * send a picture or a ready link unchanged, and onActivityResult3 forwards activity results to
 * UMShareAPI.
 */
package com.cytavo.official.event;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;
import com.cytavo.official.util.TextUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareUtil {

	private ShareUtil() {
	}

	private static final String TAG = "UMUtil2";

	public static final String LOGO_URL = "http://www.jobsite.example/logo3.png";


	/**
	 * Thumbnail priority for SINA and web cards is a non-empty thumbUrl, then thumbResId unless it
	 * is -1, then the launcher icon. The SMS branch passes no listener.
	 */
	public static void shareWithPlatform(Activity act, SHARE_MEDIA shareMedia, String shareTitle,
	                                     String content, String thumbUrl, int thumbResId, String targetUrl,
	                                     UMShareListener shareListener) {
		if (shareMedia == SHARE_MEDIA.SMS) {
			// For example, title "Job" and target "a?x=1" give "Job a?x=1&p=sms", plus "&c=" and
			// the channel when one is set.
			String text = shareTitle + " " + buildShareUrl(targetUrl, shareMedia);
			new ShareAction(act).withText(text)
					.setPlatform(shareMedia).share();
		} else if (shareMedia == SHARE_MEDIA.SINA) {
			String url = buildShareUrl(targetUrl, shareMedia);
			UMImage image = null;
			if (!TextUtil.isEmpty(thumbUrl)) {
				image = new UMImage(act, thumbUrl);
			} else if (thumbResId != -1) {
				image = new UMImage(act, thumbResId);
			} else {
				image = new UMImage(act, R.mipmap.ic_dc_launcher);
			}
			new ShareAction(act).withText(shareTitle + url)
					.withMedia(image)
					.setPlatform(shareMedia)
					.setCallback(shareListener).share();
		} else {
			String url = buildShareUrl(targetUrl, shareMedia);
			UMWeb umWeb = new UMWeb(url);
			umWeb.setTitle(shareTitle);
			umWeb.setDescription(content);
			if (!TextUtil.isEmpty(thumbUrl)) {
				umWeb.setThumb(new UMImage(act, thumbUrl));
			} else if (thumbResId != -1) {
				umWeb.setThumb(new UMImage(act, thumbResId));
			} else {
				umWeb.setThumb(new UMImage(act, R.mipmap.ic_dc_launcher));
			}
			new ShareAction(act).withMedia(umWeb).setPlatform(shareMedia)
					.setCallback(shareListener).share();
		}
	}

	/**
	 * targetUrl must be non-null because it goes straight into Uri.parse. Tags are appended after
	 * any existing query: for WEIXIN with appChannel "abc", "a?x=1" becomes "a?x=1&p=wxf&c=abc".
	 * Platforms outside the switch get no p, and a null channel adds no c.
	 */
	private static String buildShareUrl(@NonNull String targetUrl, SHARE_MEDIA shareType) {
		// p=wxf&c=
		Uri u = Uri.parse(targetUrl);
		String p = null;
		switch (shareType) {
			case QQ:
				p = "qqf";
				break;
			case QZONE:
				p = "qqz";
				break;
			case SINA:
				p = "sina";
				break;
			case WEIXIN_CIRCLE:
				p = "wxz";
				break;
			case WEIXIN:
				p = "wxf";
				break;
			case SMS:
				p = "sms";
				break;
		}
		Uri.Builder builder = u.buildUpon();
		if (p != null) {
			builder.appendQueryParameter("p", p);
		}
		if (CytavoApp.appChannel != null) {
			builder.appendQueryParameter("c", CytavoApp.appChannel);
		}
		u = builder.build();
		String us = u.toString();
		return us;
	}

	/**
	 * A null bitmap returns without sharing; otherwise the same bitmap serves as both the image
	 * and its thumbnail.
	 */
	public static void shareBitmap(Activity act, Bitmap bmp, SHARE_MEDIA shareMedia, UMShareListener shareListener) {
		if (bmp == null) {
			return;
		}
		UMImage image = new UMImage(act, bmp);
		image.setThumb(new UMImage(act, bmp));
		new ShareAction(act).withMedia(image).setPlatform(shareMedia).setCallback(shareListener).share();
	}

	/**
	 * Unlike shareWithPlatform, this sends the URL as given with no p or c tags and always uses
	 * thumb as the image source.
	 */
	public static void shareWebLink(Activity act, SHARE_MEDIA shareMedia, String title, String desc, String thumb, String targetUrl, UMShareListener shareListener) {
		UMWeb umWeb = new UMWeb(targetUrl);
		umWeb.setTitle(title);
		umWeb.setDescription(desc);
		umWeb.setThumb(new UMImage(act, thumb));
		new ShareAction(act).setPlatform(shareMedia).withMedia(umWeb).setCallback(shareListener).share();
	}

	/**
	 * Passes the request code, result code and intent to UMShareAPI unchanged; the hosting
	 * activity's onActivityResult should call it.
	 */
	public static void onActivityResult3(Activity act, int requestCode, int resultCode, Intent data) {
		UMShareAPI.get(act).onActivityResult(requestCode, resultCode, data);
	}
}
