/*
 * WebView subclass that configures zoom, storage and the user agent, sets up a JavaScript bridge,
 * and passes page and bridge events to a WebViewListener. initWebView2 must be called after
 * construction. It attaches the chrome client, which reports titles and progress, and a
 * JsBridgeClient that serves as the WebViewClient and registers named handlers for messages from
 * the page. Events reach the host only through the listener and progress bar fields, and every
 * listener method is an empty default meant to be overridden.
 */
package com.cytavo.business;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.cytavo.official.util.AppUtils;
import com.cytavo.official.util.CookieUtils;
import com.cytavo.official.util.JsBridgeWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyWebView extends WebView {

    private static final String DJ_UA_PREFIX = "djBusiness/";

    private JsBridgeClient jsBridge;
    
    /**
     * Inserted into the user agent by initWebView2, just before the app version name.
     */
    private static final String APP_UA_PREFIX = "CytavoApp/";
    
    Context context;
    Handler handler;
    /**
     * When null, every event is dropped; each callback checks it before calling.
     */
    WebViewListener listener;
    /**
     * Receives progress values from the chrome client, is shown on page start and is hidden on
     * page finish.
     */
    ProgressBar progressBar;
    Activity activity;
	
    public MyWebView(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    	this.context = context;
    }
    
    public MyWebView(Context context) {
    	super(context);
    	this.context = context;
    }
    
    public MyWebView(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	this.context = context;
    }

    
    public void setProgressBar(ProgressBar progressBar){
    	this.progressBar = progressBar;
    }
    
    
    public void setWebViewListener(WebViewListener listener){
    	this.listener = listener;
    }

    /**
     * Created with the view but attached only in initWebView2, so progress and title events start
     * after that call.
     */
    WebChromeClient chromeClient = new WebChromeClient(){

		@Override
		public void onReceivedTitle(WebView view, String title) {
			 super.onReceivedTitle(view, title);
			 if(listener != null){
				 listener.onTitleReceived(title);
			 }
		}
		
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if(progressBar != null){
				progressBar.setProgress(newProgress);
			}
			
			super.onProgressChanged(view, newProgress);
		}
    	
    };

    @TargetApi(17)
	public void initWebView2(Activity activity, Handler handler){
    	this.activity = activity;
    	this.handler = handler;

    	// Starts at 25 percent scale; together with the wide viewport this fits wide pages on
    	// screen.
    	this.setInitialScale(25);

    	this.getSettings().setSupportZoom(true);
    	this.getSettings().setBuiltInZoomControls(true);
    	// Built-in zoom is on, but its on-screen buttons are hidden, so zooming is by pinch only.
    	this.getSettings().setDisplayZoomControls(false);
    	this.getSettings().setUseWideViewPort(true);

    	setWebChromeClient(chromeClient);
    	
    	String userAgent = getSettings().getUserAgentString();
    	// On API 17 and above, the base user agent is the platform default instead of the current
    	// setting, and media may play without a user gesture.
    	if(Build.VERSION.SDK_INT >= 17){
    		userAgent = WebSettings.getDefaultUserAgent(context);
    		getSettings().setMediaPlaybackRequiresUserGesture(false);
		    if (Build.VERSION.SDK_INT < 21) {
		    	// Only API 17 to 20 get software rendering; 21 and above keep the default layer
		    	// type.
		    	setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		    }
    	}
    	
		// Appends " CytavoApp/<versionName> Android <OS release> djZL/" to the user agent.
		userAgent += " " + APP_UA_PREFIX + AppUtils.getVersionName(context) + " Android " + Build.VERSION.RELEASE			 			
				+ " djZL/";
		Log.d("WebView", "initWebView(89): " + userAgent);
		
		// For example, version name 2.0 on Android 9 appends " CytavoApp/2.0 Android 9 djZL/" to
		// the base string.
		getSettings().setUserAgentString(userAgent);			
		
		WebSettings localWebSettings = getSettings();
		localWebSettings.setJavaScriptEnabled(true);
		localWebSettings.setAllowFileAccess(true);
		localWebSettings.setDatabaseEnabled(true);
		// Web databases are stored in the app-private "database" directory.
		localWebSettings.setDatabasePath(this.context.getDir("database",
				Context.MODE_PRIVATE).getPath());
		localWebSettings.setDomStorageEnabled(true);
		localWebSettings.setGeolocationEnabled(true);
    	
    	setDownloadListener(new DownloadListener() {
			
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition,
					String mimetype, long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// Downloads are not handled in the view; the URL goes to whichever app handles
				// ACTION_VIEW.
				context.startActivity(intent);
			}
		});
    	
    	setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// Takes focus on every touch so page inputs can receive keys; returning false
				// still lets the WebView handle the event.
				requestFocus();
				return false;
			}
		});
    	
    	// Created last, after the settings, because its constructor registers handlers and calls
    	// isShowShareMenu on the page.
    	jsBridge = new JsBridgeClient(this);
    	setWebViewClient(jsBridge);
    }
    
    
    public void requestShareMessage(){
    	// Does nothing until initWebView2 has created the bridge.
    	if(jsBridge != null){
    		jsBridge.requestMenuShareMessage();
    	} 
    }
    
    
    @Override
    public void destroy() {
    	// Exceptions from the platform destroy are caught and printed, not rethrown.
    	try {
			super.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    
    class JsBridgeClient extends JsBridgeWebView{

		public JsBridgeClient(WebView webView) {
			// The handler given to the parent constructor logs any non-null message and always
			// replies with a fixed text.
			super(webView, new MessageHandler() {
                @Override
                public void handle(Object message, ResponseCallback callback) {
                	if(message != null){
	        			Log.d("js", "ObjC Received message from JS:" + message.toString());
                	}
	        		callback.onResponse("Response for message from ObjC!");
                }
            });
			
			this.registerHandler("doShareforProfile", new MessageHandler() {
				
				@Override
				public void handle(Object data, ResponseCallback callback) {
					// Requires non-null data; it then calls onShareMessage before onProfileShared.
					if(listener != null && data != null){
						listener.onShareMessage(data.toString());
						listener.onProfileShared();
					}
					
				}
			});
			
			this.registerHandler("doNothingAfterfinishCompleteProfile", new MessageHandler() {
				
				@Override
				public void handle(Object data, ResponseCallback callback) {
					if(listener != null){
						listener.onProfileSkipped();
					}
					
				}
			});
			
			this.registerHandler("submitAfterFinishCompleteProfile", new MessageHandler() {
				
				@Override
				public void handle(Object data, ResponseCallback callback) {
					if(listener != null){
						listener.onSubmitProfile();
					}
					
				}
			});
			
			
			this.registerHandler("doSubmitPhoto", new MessageHandler() {
				
				@Override
				public void handle(Object data, ResponseCallback callback) {
					if(listener != null){
						listener.onSubmitPhoto();
					}
					
				}
			});
			
			
			this.registerHandler("useResumeDownload", new MessageHandler() {
				
				@Override
				public void handle(Object data, ResponseCallback callback) {
					if(listener != null){
						listener.onResumeDownload();
					}
				}
			});
			
			// Asks the page's isShowShareMenu handler; a non-null reply reaches onShareMenuShown
			// as a string.
			this.callHandler("isShowShareMenu", null,new ResponseCallback() {
				
				@Override
				public void onResponse(Object arg0) {
					if(listener != null && arg0 != null){
						listener.onShareMenuShown(arg0.toString());
					}					
				}
			});
		
		}
			
		public void requestMenuShareMessage(){
			// Sends an empty string as data; a non-null reply reaches onShareMessage as text.
			this.callHandler("getAppMenuShareMessage", "", new ResponseCallback() {
				
				@Override
				public void onResponse(Object arg0) {
					if(listener != null && arg0 != null){
						listener.onShareMessage(arg0.toString());
					}
				}
			});
		}
    	
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
		    // mailto, geo and tel links open in external apps and are never loaded here; the
		    // listener is not consulted for them.
		    if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
		        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		        context.startActivity(intent);
		        return true;
		    }
		    	
		    if(listener != null){
		    	// For any other URL, the listener can take over by returning true; otherwise the
		    	// parent bridge client decides.
		    	boolean isOverriden = listener.shouldOverrideUrl(view, url);
		    	if(isOverriden){
		    		return true;
		    	}
		    }
		    return super.shouldOverrideUrlLoading(view, url);
		}
    	
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// show progress bar
			if(progressBar != null){
				progressBar.setVisibility(View.VISIBLE);
			}
			if (listener != null) {
				listener.onPageStarted2(url);
			}

			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {

            // Cookies are synced before the progress bar and listener are updated.
            CookieUtils.syncCookie(context);

			if(progressBar != null){
				progressBar.setVisibility(View.GONE);
			}
			String title  = view.getTitle();
			// The page title is forwarded only when it is non-empty, so onTitleReceived may fire
			// both here and from the chrome client.
			if(title != null && !"".equals(title) && listener != null){
	            listener.onTitleReceived(title);
			}
			if (listener != null) {
				listener.onPageFinished2(url);
			}
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			if (listener != null) {
				// Only this errorCode form of onReceivedError is overridden; the listener gets no
				// details about the error.
				listener.onReceivedError2();
			}

			super.onReceivedError(view, errorCode, description, failingUrl);
		}    	
		
		/**
		 * 证书错误时取消加载页面
		 */
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Every certificate error cancels the load; the listener is not told.
			if(handler != null) {
				handler.cancel();
			}
		}
    }
    
    /**
     * Every method is an empty default; shouldOverrideUrl returns false, so normal loading
     * continues unless a subclass overrides it.
     */
    public  static class  WebViewListener {
    	public void onTitleReceived(String title){
    		
    	};
    	
    	public void onSubmitProfile(){
    		
    	}
    	
    	public void onProfileSkipped(){
    		
    	}
    	
    	public void onProfileShared(){
    		
    	};
    	
    	public void onSubmitPhoto(){
    		
    	};

    	public void onResumeDownload(){
    	};
    	
    	public boolean shouldOverrideUrl(WebView view, String url){
    		
    		return false;    		
    	}
    	
       	public void onShareMessage(String message){
    		
    	}
       	
       	public void onPageStarted2(String url){
    		
    	};
    	
    	public void onPageFinished2(String url){
    		
    	};
    	
    	public void onReceivedError2(){
    		
    	};
    	
    	public void onShareMenuShown(String menuInfo){
    	
    	};


		
    }

	/**
	 * Wraps the data and id into JSON and runs AppBridge.callback in the page; data "ok" with id
	 * "7" gives a call such as javascript:AppBridge.callback({"result":"ok","callbackId":"7"}),
	 * with the key order left to the HashMap.
	 */
	protected void callbackJs(String data, String callbackId) {

		@SuppressWarnings("rawtypes")
		Map res = new HashMap();
		res.put("result", data);
		res.put("callbackId", callbackId);

		JSONObject rst = new JSONObject(res);
		String url = "javascript:AppBridge.callback(" + rst.toString() + ")";
		loadUrl(url);
	}


    
    
}
