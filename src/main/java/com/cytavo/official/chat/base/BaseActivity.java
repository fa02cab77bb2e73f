/*
 * Base activity that joins each screen to the app's shared HTTP queue, the event bus, the activity
 * stack and Umeng analytics. Request progress comes back as Message codes on mHandler, which
 * drives the loading dialog, an optional pull-to-refresh list and the RequestCallback2 given to
 * setCallBack. Most handler cases call that callback directly, so one must be set before a request
 * posts messages. The static isActive flag is set in onResume and cleared in onStop once the app
 * leaves the foreground, so the entry report to ApiUrls.in goes out once per return from the
 * background.
 */
package com.cytavo.official.chat.base;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import com.cytavo.official.ActivityStack;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;
import com.cytavo.official.event.ShareUtil;
import com.cytavo.official.eventbus.CytavoEvent;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.RequestManager2;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.HandlerHost;
import com.cytavo.official.protocol.RequestCallback2;
import com.cytavo.official.util.AppUtils;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.ToastFactory;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

/**
 * 基础Activity
 */
public abstract class BaseActivity extends AppCompatActivity implements HandlerHost {
	/**
	 * Shared by every BaseActivity instance; only the first resume after the app was backgrounded
	 * finds it false and sends the entry report.
	 */
	public static boolean isActive = false;//判断活动是否在前台显示

	/**
	 * Taken from CytavoApp.requestQueue in onCreate, so every subclass uses the application's
	 * single queue.
	 */
	public RequestManager2 mHttpExecutor;
	/** 网络请求的回调 */
	private RequestCallback2 mBaseJSONInterpret;

	/** loadingDialog */
	private LoadingDialog mProgressDialog;

	/** 上下文引用 */
	protected Context mContext;

	/**
	 * 消息分发
	 */
	public Handler mHandler = new Handler() {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {

			// Cases 0, 1 and 2 end a request with a toast from network_error, network_null or
			// data_null; 4 and 7 toast the text in obj; 5 starts a request; 6 delivers the result
			// string.
			switch (msg.what) {
			case 0:
				if (mPullToRefreshListView != null) {
					mPullToRefreshListView.onRefreshComplete();
				}

				// The loading dialog is tied only to requests whose callback returns true from
				// getPersistent; others run without it.
				if (mBaseJSONInterpret.getPersistent()) {
					closeLoadingDialog();
				}
				mBaseJSONInterpret.onEnd();
				ToastFactory.getToast(getApplicationContext(), getString(R.string.network_error)).show();
				break;
			case 1:
				if (mPullToRefreshListView != null) {
					mPullToRefreshListView.onRefreshComplete();
				}
				if (mBaseJSONInterpret.getPersistent()) {
					closeLoadingDialog();
				}
				mBaseJSONInterpret.onEnd();
				ToastFactory.getToast(getApplicationContext(), getString(R.string.network_null)).show();
				break;
			case 2:
			    if (mPullToRefreshListView != null) {
                    mPullToRefreshListView.onRefreshComplete();
                }

				if (mBaseJSONInterpret.getPersistent()) {
					closeLoadingDialog();
				}

				// Unlike cases 0 and 1, the empty-data case calls onResume rather than onEnd on
				// the callback.
				mBaseJSONInterpret.onResume();
				ToastFactory.getToast(getApplicationContext(), getString(R.string.data_null)).show();
				break;
			case 4:
				if (mPullToRefreshListView != null) {
					mPullToRefreshListView.onRefreshComplete();
				}
				if (mBaseJSONInterpret.getPersistent()) {
					closeLoadingDialog();
				}
				// Case 4 completes the refresh and closes the dialog but calls no callback method;
				// a null or empty text shows no toast.
				String info = (String) msg.obj;
				if (!TextUtil.isEmpty(info)) {
					ToastFactory.getToast(getApplicationContext(), info).show();
				}
				break;
			// Start of a request: the dialog opens before onBegin, and the refresh list is left
			// alone.
			case 5:
				if (mBaseJSONInterpret.getPersistent()) {
                    showLoadingDialog();
                }
				mBaseJSONInterpret.onBegin();
				break;
			case 6:
				if (mPullToRefreshListView != null) {
					// Only the success case passes the SUCCESS state to the refresh list.
					mPullToRefreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS); // 加载完成，刷新界面。
				}
				String result = (String) msg.obj;
				// This is the one case that checks for a missing callback; handleResult runs
				// before the dialog closes, so the callback still sees it shown.
				if (mBaseJSONInterpret != null) {
					mBaseJSONInterpret.handleResult(result);

					if (mBaseJSONInterpret.getPersistent()) {
						closeLoadingDialog();
					}
				}
				break;
			case 7:
				if (mPullToRefreshListView != null) {
					mPullToRefreshListView.onRefreshComplete();
				}
				if (mBaseJSONInterpret.getPersistent()) {
					closeLoadingDialog();
				}
				String result1 = (String) msg.obj;
				// A null or empty text skips the toast, but onPrepare still runs.
				if (result1 != null && result1.length() > 0) {
					ToastFactory.getToast(getApplicationContext(), result1).show();
				}
				mBaseJSONInterpret.onPrepare();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Set by subclasses that show a pull-to-refresh list; while it is null every handler case
	 * skips the refresh-complete call.
	 */
	protected PullToRefreshListView mPullToRefreshListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The guard keeps the activity from being registered twice with EventBus.
		if(!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
		/**
		 * 将当前Activity压入堆栈
		 */
		ActivityStack.getInstance().pushActivity(this);

		// Built up front; showLoadingDialog rebuilds it only if it is null.
		mProgressDialog = new LoadingDialog(this);
		mProgressDialog.setCanceledOnTouchOutside(false);

		// This cast requires the application class to be CytavoApp.
		CytavoApp app = (CytavoApp) getApplicationContext();
		mContext = this;
		mHttpExecutor = app.requestQueue;
	}


	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		// First resume since the app left the foreground: mark it active and report the entry
		// without a failure toast; passing this as host routes the request's messages to this
		// activity's handler.
		if(!isActive){
			isActive = true;
			// 进入（从后台到前台）
			BaseRequest req = new BaseRequest();
			String url = ApiUrls.in;

			RequestOptions options = new RequestOptions();
			options.showToast = false;
			CytavoApp.getInstance().requestQueue.execute(url, req, BaseResponse.class, this,options);
		}
		// Cleared on every resume, not only on the first one.
		isOnPause = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		isOnPause = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stopping one screen while another screen of the app is in front keeps isActive true, so
		// moving between screens sends no new entry report.
		if(!AppUtils.isAppForeground(this)) {
			isActive = false;
		}
	}

	/**
	 * True between onPause and onResume; subclasses can also change it through setOnPause.
	 */
	private boolean isOnPause = false;

	public boolean isOnPause() {
		return isOnPause;
	}

	public void setOnPause(boolean isOnPause) {
		this.isOnPause = isOnPause;
	}
	@Override
	public Handler getHandler() {
		return mHandler;
	}

	/**
	 * Runs on a new thread because Instrumentation may not send key events from the main thread;
	 * any failure is only written to the crash log.
	 */
	public static void simulateKey(final int KeyCode) {
		new Thread() {
			@Override
			public void run() {
				try {
					Instrumentation inst = new Instrumentation();
					inst.sendKeyDownUpSync(KeyCode);
				} catch (Exception e) {
					CrashHandler.saveCrashLog(e);
				}
			}
		}.start();

	}

	/**
	 * 给activity指定回调处理者
	 */
	@Override
	public void setCallBack(RequestCallback2 ri) {
		// Replaces any earlier callback, so messages of an older request still queued on mHandler
		// are handled by the new one.
		mBaseJSONInterpret = ri;
	}

	/**
	 * 显示进度对话框
	 */
	public void showLoadingDialog() {
		try {
			// A finishing activity gets no dialog; an exception from show is logged rather than
			// thrown.
			if (!this.isFinishing()) {
				if (this.mProgressDialog == null) {
					mProgressDialog = new LoadingDialog(this);
					mProgressDialog.setCanceledOnTouchOutside(false);
				}
				this.mProgressDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}
	}

	/**
	 * 关闭进度条
	 */
	public void closeLoadingDialog() {
		try {
			// Closing is attempted even while finishing, so onDestroy can use it; failures are
			// logged.
			if (this.mProgressDialog != null) {
				this.mProgressDialog.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands every result to ShareUtil, so share flows started from any subclass receive their
		// results.
		ShareUtil.onActivityResult3(this, requestCode, resultCode, data);
	}

	/**
	 * Empty subscriber that gives every BaseActivity an onEventMainThread method, which EventBus
	 * needs before it accepts the register call in onCreate; subclasses override it to react to
	 * CytavoEvent.
	 */
	public void onEventMainThread(CytavoEvent event){

	}


	@Override
	protected void onDestroy() {
		// Unregister, release the share API and close the dialog before super.onDestroy; the
		// activity leaves ActivityStack only after that.
		if(EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
		UMShareAPI.get(this).release();
		closeLoadingDialog();
		super.onDestroy();
		/**
		 * 弹出堆栈中指定的Activity
		 */
		ActivityStack.getInstance().popActivity(this);
	}

	public void finishDelayed() {
		// Posted on mHandler, so finish runs on the main thread 200 ms later.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				BaseActivity.this.finish();
			}
		}, 200);
	}

	/**
	 * clazz only fixes T for the caller; the cast is unchecked, so a fragment of another type
	 * fails with ClassCastException where the result is assigned, and a missing tag returns null.
	 */
	public  <T> T  getFragmentByTag(String tag, Class<T> clazz) {
		return (T) getSupportFragmentManager().findFragmentByTag(tag);
	}
}
