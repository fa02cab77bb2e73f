/*
 * Reports named analytics events in two ways. postEvent sends each event to the Umeng
 * MobclickAgent, then issues a GET to the tracking endpoint with the event and its parameters
 * URL-encoded into the address. trackEvent only builds a MobclickBean holding the event, the
 * caller's page name and the parameters, and serializes it with the shared Gson. Both postEvent
 * overloads turn off toasts and pass the reply to the default HttpCallback success path.
 */
package com.cytavo.official.event;

import android.content.Context;
import android.net.Uri;

import com.cytavo.official.bean.MobclickBean;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.JsonUtil;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class EventTracker {

	public static void trackEvent(Context context, String event) {
		MobclickBean bean = new MobclickBean();
		bean.data.event = event;
		if (context != null) {
			// The page name is the simple class name of the context, such as an activity class; it
			// stays unset when context is null.
			bean.data.pageName = context.getClass().getSimpleName();
		}
		JsonUtil.getGson().toJson(bean, new TypeToken<MobclickBean>(){}.getType());
	}
	
	public static void trackEvent(Context context, String event, Map<String, String> paramMap) {
		MobclickBean bean = new MobclickBean();
		bean.data.event = event;
		if (context != null) {
			bean.data.pageName = context.getClass().getSimpleName();
		}
		bean.data.paramMap = paramMap;
		JsonUtil.getGson().toJson(bean, new TypeToken<MobclickBean>(){}.getType());
	}

	public static void postEvent(Context context, String event) {
		MobclickAgent.onEvent(context, event);
		RequestOptions options = new RequestOptions();
		options.showToast = false;
		// The encoded event is appended directly after ApiUrls.EVENT_TRACK, so that constant must
		// end where the event value belongs; Uri.encode turns "a b" into "a%20b".
		String url = ApiUrls.EVENT_TRACK + Uri.encode(event);
		RequestManager.getInstance().getRequest(url, null, 
				BaseResponse.class, options, context, new HttpCallback() {
					
					@Override
					public void onSuccess(Object response) {
						handleResponse((BaseResponse) response);
					}
					
					// Passes the cast reply on to the base HttpCallback.onSuccess, so the outcome
					// is whatever the default callback does.
					public void handleResponse(BaseResponse response) {
						super.onSuccess(response);
					};
					
				});
	}
	
	public static void postEvent(Context context, String event, Map<String, String> paramMap) {
		// A null map falls back to the two-argument overload, so Umeng receives the event without
		// parameters.
		if (paramMap == null) {
			postEvent(context, event);
			return;
		}
		MobclickAgent.onEvent(context, event, paramMap);
		RequestOptions options = new RequestOptions();
		options.showToast = false;
		StringBuilder builder = new StringBuilder();
		builder.append(ApiUrls.EVENT_TRACK + Uri.encode(event));
		// Each usable pair adds "&key=value" with both halves encoded; for example, event "open"
		// with {from=home} gives EVENT_TRACK + "open&from=home". Null keys and null values are
		// dropped, but empty strings are kept.
		for (Map.Entry<String, String> entry : paramMap.entrySet()) {
			String key = entry.getKey();
			if (key == null) {
				continue;
			}
			String value = entry.getValue();
			if (value != null) {
				builder.append("&");
				builder.append(Uri.encode(key));
				builder.append("=");
				builder.append(Uri.encode(value));
			}
		}
		RequestManager.getInstance().getRequest(builder.toString(), null, 
				BaseResponse.class, options, context, new HttpCallback() {
					
					@Override
					public void onSuccess(Object response) {
						handleResponse((BaseResponse) response);
					}
					
					public void handleResponse(BaseResponse response) {
						super.onSuccess(response);
					};
					
				});
	}
}
