/*
 * Wraps two Volley request queues behind one lazily created instance: one queue for JSON calls and
 * one for multipart uploads. Every JSON call goes through execute, which checks connectivity, adds
 * common fields and a signature to the parameters, and sends them as a JSON body, plus a query
 * string for GET. It parses the reply with Gson into one object or a list and reports start,
 * success, error, no-network and finish through the caller's ResponseCallback. Uploads take the
 * separate upload path through GsonRequest. Requests can be cancelled by tag, all cancelled with
 * stop, or halted with cancelAll.
 */
package com.cytavo.official.chat.http;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ClearCacheRequest;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.Volley;
import com.cytavo.official.http.MultiPartStack;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.bean.BaseResp;
import com.cytavo.official.chat.bean.SendHttpErrorBean;
import com.cytavo.official.chat.util.JsonUtils;
import com.cytavo.official.util.AppUtils;
import com.cytavo.official.util.Encode;
import com.cytavo.official.util.JsonUtil;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网络访问控制，封装GET,POST请求。
 * 
 */
public class HttpManager {

	/**
	 * Pairs a raw class with type arguments to build a generic type at runtime; a null argument
	 * array becomes an empty one, and the owner type is always null.
	 */
	public class ParameterizedTypeImpl implements ParameterizedType {
		private final Class rawType;
		private final Type[] typeArguments;

		public ParameterizedTypeImpl(Class rawType, Type[] typeArguments) {
			this.rawType = rawType;
			this.typeArguments = typeArguments == null ? new Type[0]
					: typeArguments;
		}

		@Override
		public Type[] getActualTypeArguments() {
			return typeArguments;
		}

		@Override
		public Type getRawType() {
			return rawType;
		}

		public Type getNoOwnerType() {
			return null;
		}

		@Override
		public Type getOwnerType() {
			return null;
		}
	}

	public static HttpManager instance;
	// 非文件上传用的请求队列
	private RequestQueue requestQueue;
	// 用于文件上传
	private RequestQueue uploadQueue;

	private Context context;

	private HttpManager(Context context) {
		this.context = context;
		requestQueue = Volley.newRequestQueue(context, new MultiPartStack());
		uploadQueue = Volley.newRequestQueue(context, new MultiPartStack());
		// 清除volley目录下的磁盘缓存
		File cacheDir = new File(context.getCacheDir(), "volley");
		// This cache points at the directory Volley.newRequestQueue uses by default, named volley
		// under the app cache dir, so the ClearCacheRequest wipes responses left from earlier
		// runs; its null callback means nothing is notified when it ends.
		DiskBasedCache diskBasedCache = new DiskBasedCache(cacheDir);
		ClearCacheRequest clearCacheRequest = new ClearCacheRequest(
				diskBasedCache, null);
		requestQueue.add(clearCacheRequest);
	}

	/**
	 * The first call builds the instance with the application singleton as Context, so the queues
	 * are tied to the application rather than to an Activity.
	 */
	public static HttpManager getInstance() {
		if (instance == null) {
			instance = new HttpManager(CytavoApp.getInstance());
		}
		return instance;
	}

	/**
	 * GET请求
	 * 
	 * @param url
	 * @param params
	 * @param clazz
	 * @param callback
	 * @param <T>
	 */
	public <T> void get(String url, Map<String, String> params,
			Class<T> clazz, ResponseCallback<T> callback) {
		execute(null, 0, url, params, null, clazz, null, callback);
	}

	/**
	 * POST方式请求
	 * 
	 * @param url
	 * @param params
	 * @param clazz
	 * @param callback
	 * @param <T>
	 */
	public <T> void post(String url, Map<String, String> params,
			Class<T> clazz, ResponseCallback<T> callback) {
		execute(null, 1, url, params, null, clazz, null, callback);
	}

	/**
	 * POST方式请求
	 * 
	 * @param url
	 * @param params
	 * @param clazz
	 * @param callback
	 * @param <T>
	 */
	public <T> void postWithTag(Object tag, String url,
			Map<String, String> params, Class<T> clazz,
			ResponseCallback<T> callback) {
		execute(tag, 1, url, params, null, clazz, null, callback);
	}

	/**
	 * 返回List的请求
	 * 
	 * @param url
	 * @param params
	 * @param type
	 * @param callback
	 * @param <T>
	 */
	public <T> void getList(String url, Map<String, String> params,
			Type type, ResponseCallback<T> callback) {
		// Passing a type instead of a class makes execute expect a JSON array; the call is sent
		// with method 1, POST.
		execute(null, 1, url, params, type, null, null, callback);
	}

	public <T> void postList(Object tag, String url,
			Map<String, String> params, Type type, ResponseCallback<T> callback) {
		execute(tag, 1, url, params, type, null, null, callback);
	}

	/**
	 * 执行请求方法，可以获取GET/POST方式获取json格式数据以及List型的数据。
	 * type为空时使用clazz指定对象结构返回单个结构。不为null时则以type指定的类型按照Array返回。泛型为返回型。
	 * 
	 * @param url
	 * @param params
	 * @param type
	 * @param clazz
	 * @param requestOptions
	 * @param callback
	 * @param <T>
	 */
	public <T> void execute(Object tag, final int method, final String url,
			final Map<String, String> params, final Type type,
			final Class<T> clazz, final RequestOptions requestOptions,
			final ResponseCallback<T> callback) {
		// A null or empty url returns before sendStartMessage, so the callback gets no messages at
		// all.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		final RequestOptions options = requestOptions == null ? new RequestOptions()
				: requestOptions;
		// 发送请求开始方法
		callback.sendStartMessage();
		// 网络检测
		if (!AppUtils.isNetworkAvailable(context)) {
			// 没有网络，发送没有网络消息
			if (!callback.interceptCallBack()) {
				// interceptCallBack lets a callback suppress the no-network and finish messages;
				// start has already been sent either way, and the toast below does not depend on
				// it.
				callback.sendNoNetMessage();
				callback.sendFinishMessage();
			}
			// 网络错误提示
			if (options.showErrorToast && options.showNoNetToast
					&& isMainThread()) {
				// Shown only on the main thread, because a Toast needs a Looper-backed thread, and
				// only when both option flags are true.
				Toast.makeText(
						CytavoApp.getInstance(),
						CytavoApp.getInstance().getString(
								R.string.network_error), Toast.LENGTH_SHORT)
						.show();
			}
			return;
		}

		// A map passed in by the caller is filled in place, so the common fields and signature
		// below end up in the caller's own map.
		Map<String, String> mparams = params == null ? new HashMap<String, String>(
				9) : params;

		// These values come from static fields of the application class and may be null;
		// null-valued entries are left out of the signature and the GET query string.
		mparams.put("_appId", "android");
		mparams.put("_password", "android");
		mparams.put("_deviceNumber", CytavoApp.channel);
		mparams.put("_t", CytavoApp.userToken);
		mparams.put("_v", CytavoApp.macAddress);
		mparams.put("_identity", String.valueOf(CytavoApp.identity));
		mparams.put("_market", CytavoApp.appChannel);
		mparams.put("_s", String.valueOf(System.currentTimeMillis()));
		// sign is evaluated before the put, so it covers the non-null entries present at that
		// moment, including the caller's own parameters.
		mparams.put("_sig", sign(mparams));

		String url2 = url;
		// Method 0 is Volley's GET: each non-null parameter is appended to the URL, skipping nulls
		// as sign does.
		if (method == 0) {
			Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
			for (Map.Entry<String, String> entry : mparams.entrySet()) {
				if (entry.getValue() != null) {
					uriBuilder.appendQueryParameter(entry.getKey(),
							entry.getValue());
				}
			}
			url2 = uriBuilder.toString();
		}
		// The same map is also serialized as the JSON body, for GET as well as POST.
		String requestBody = JsonUtils.getGson().toJson(mparams);
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Volley's error details are dropped; the callback only receives the fixed text
				// "error".
				if (!callback.interceptCallBack()) {
					callback.sendErrorMessage("error");
					callback.sendFinishMessage();
				}
			}

		};

		Request request = null;
		// With no type, the reply is read as a JSON object into clazz; with a type, it is read as
		// a JSON array into that list type.
		if (type == null) {
			request = new JsonObjectRequest(method, url2, requestBody,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							if (null != response) {
								T result = JsonUtils.getGson().fromJson(
										response.toString(), clazz);
								// For results extending BaseResp, the code goes to the
								// application's handleErrorCode before the callback sees the
								// result, whatever interceptCallBack returns.
								if (result instanceof BaseResp) {
									int code = ((BaseResp) result).getCode();

									CytavoApp.getInstance().handleErrorCode(
											code);
								}
								if (!callback.interceptCallBack())
									callback.sendSuccessMessage(result);
							}
							// A null response skips success, but finish is still sent, so onFinish
							// follows every reply.
							if (!callback.interceptCallBack())
								callback.sendFinishMessage();
						}
					}, errorListener);
		} else {
			request = new JsonArrayRequest(method, url2, requestBody,
					new Response.Listener<JSONArray>() {
						@Override
						public void onResponse(JSONArray response) {
							if (null != response) {
								String obj = response.toString();
								// The list is parsed with whatever type the caller supplied, for
								// example ApiClient's ArrayList TypeToken, then wrapped in
								// RespList and delivered through sendSuccessArrayMessage.
								ArrayList<T> list = JsonUtil.getGson()
										.fromJson(obj, type);
								RespList<T> result = new RespList<T>();
								result.responseList = list;
								if (!callback.interceptCallBack())
									callback.sendSuccessArrayMessage(result);
							}
							if (!callback.interceptCallBack())
								callback.sendFinishMessage();
						}
					}, errorListener);
		}
		// Only a non-null tag is set, so cancel can find requests sent through postWithTag or
		// postList.
		if (tag != null) {
			request.setTag(tag);
		}
		requestQueue.add(request);
	}

	/**
	 * 上传文件。
	 * 
	 * @param url
	 *            上传地址
	 * @param fileParams
	 *            上传的文件
	 * @param stringParams
	 *            参数
	 * @param clazz
	 * @param requestOptions
	 * @param caller
	 * @param callback
	 * @param <T>
	 */
	public <T> void upload(final String url,
			final Map<String, File> fileParams,
			final Map<String, String> stringParams, Class<T> clazz,
			RequestOptions requestOptions, Context caller,
			final ResponseCallback<T> callback) {
		final RequestOptions options = requestOptions == null ? new RequestOptions()
				: requestOptions;
		final RequestInfo info = new RequestInfo();
		info.url = url;
		info.method = 1;
		// caller must be non-null; only its class is kept, in the RequestInfo given to
		// GsonRequest.
		info.callerClass = caller.getClass();
		info.options = options;
		callback.sendStartMessage();
		// Unlike execute, upload never consults interceptCallBack, so no-network, error, success
		// and finish always reach the callback.
		if (!AppUtils.isNetworkAvailable(context)) {
			callback.sendNoNetMessage();
			callback.sendFinishMessage();
			if (options.showErrorToast && options.showNoNetToast
					&& isMainThread()) {
				Toast.makeText(
						CytavoApp.getInstance(),
						CytavoApp.getInstance().getString(
								R.string.network_error), Toast.LENGTH_SHORT)
						.show();
			}
			return;
		}
		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (error != null) {
					SendHttpErrorBean.HttpErrorBean httpErrorBean = new SendHttpErrorBean.HttpErrorBean();
					httpErrorBean.apiUrl = url;
					httpErrorBean.setTime();
					httpErrorBean.setNetWork(context);
					httpErrorBean.option = "volley";
					if (error.networkResponse != null) {
						httpErrorBean.httpStateCode = String
								.valueOf(error.networkResponse.statusCode);
						if (error.getMessage() != null) {
							httpErrorBean.httpErrorMessage = error
									.getMessage();
						}
					}
					if (!TextUtils.isEmpty(error.getLocalizedMessage())) {
						httpErrorBean.httpErrorMessage = error
								.getLocalizedMessage();
					}
				}
				callback.sendErrorMessage("error");
				callback.sendFinishMessage();
			}
		};
		// The anonymous subclass returns the caller's file and string maps instead of the
		// request's own, so the parts added through addFileUpload or addStringUpload are not the
		// ones these getters return.
		GsonRequest request = new GsonRequest<T>(1, url,
				clazz, new Response.Listener<T>() {
					@Override
					public void onResponse(T response) {
						if (response != null) {
							callback.sendSuccessMessage(response);
						}
						callback.sendFinishMessage();
					}
				}, errorListener, info) {
			@Override
			public Map<String, File> getFileUploads() {
				return fileParams;
			}

			@Override
			public Map<String, String> getStringUploads() {
				return stringParams;
			}
		};
		request.setShouldCache(false);
		uploadQueue.add(request);
	}

	/**
	 * 对请求参数进行签名
	 * 
	 * @param params
	 *            请求参数
	 */
	private String sign(Map<String, String> params) {
		// The signature input is the keys with non-null values, sorted in natural String order and
		// joined as key=value with no separator; for {b=2, a=1, c=null} the string is a=1b=2,
		// which goes with the context to Encode.encodeMD5.
		List<String> keyList = new ArrayList<String>();
		for (Map.Entry<String, String> mapEntry : params.entrySet()) {
			if (mapEntry.getValue() != null) {
				keyList.add(mapEntry.getKey());
			}
		}

		StringBuilder joinStr = new StringBuilder();
		Collections.sort(keyList);
		for (String key : keyList) {
			joinStr.append(key).append('=').append(nullToEmpty(params.get(key)));
		}
		return Encode.encodeMD5(joinStr.toString(), context);
	}

	/**
	 * Stops the dispatcher threads of both queues without cancelling their requests; nothing in
	 * this class starts the queues again.
	 */
	public void cancelAll() {
		if (requestQueue != null) {
			requestQueue.stop();
		}
		if (uploadQueue != null) {
			uploadQueue.stop();
		}
	}

	/**
	 * 判断当前线程是否是主线程
	 */
	private boolean isMainThread() {
		try {
			// A thread without a Looper yields null here, so only the thread owning the main
			// Looper returns true.
			if (Looper.getMainLooper() == Looper.myLooper()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Cancels every request in both queues with a filter that accepts all of them; unlike
	 * cancelAll, the queues keep running.
	 */
	public void stop() {
		if (requestQueue != null) {
			requestQueue.cancelAll(new RequestQueue.RequestFilter() {
				@Override
				public boolean apply(Request<?> request) {
					return true;
				}
			});
		}
		if (uploadQueue != null) {
			uploadQueue.cancelAll(new RequestQueue.RequestFilter() {
				@Override
				public boolean apply(Request<?> request) {
					return true;
				}
			});
		}
	}

	/**
	 * Cancels the requests in both queues whose tag is this object; Volley compares tags by
	 * identity.
	 */
	public void cancel(Object tag) {
		if (requestQueue != null) {
			requestQueue.cancelAll(tag);
		}
		if (uploadQueue != null) {
			uploadQueue.cancelAll(tag);
		}
	}

	public static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}

}
