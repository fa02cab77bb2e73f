/*
 * Posts the share-panel banner request for a source type and code, and delivers the parsed
 * SharePanelBannerResBean to the callback in the same form that ShareDialog.loadBanner accepts.
 */
package com.cytavo.official.event;

import android.content.Context;

import com.cytavo.official.bean.SharePanelBannerReqBean;
import com.cytavo.official.bean.SharePanelBannerResBean;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;

public class SharePanelBannerApi {

	public void requestBanner(Context context,int fromType,String fromCode ,HttpCallback<SharePanelBannerResBean> callback){
		SharePanelBannerReqBean reqBean = new SharePanelBannerReqBean(fromType,fromCode);
		RequestOptions options = new RequestOptions();
		// Turns off the showToast request option for this call only.
		options.showToast =false;
		RequestManager.getInstance().postRequest(ApiUrls.SHARE_PANEL_BANNER_URL, reqBean, SharePanelBannerResBean.class, options, context, callback);
	}
}
