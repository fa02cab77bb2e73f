/*
 * Base ResponseListener that turns request events into message codes on a host's Handler: 5 start,
 * 3 wait, 6 result (string in obj), 0 error, 1 success, 2 after finish. The two-argument
 * constructor registers with a HandlerHost and takes its Handler once. With the no-argument
 * constructor no messages are sent. The finished and running flags track progress.
 */
package com.cytavo.official.protocol;

import android.os.Handler;
import android.os.Message;

/**
 * @Description 请求回调
 * 
 */
public abstract class RequestCallback2 implements ResponseListener {
	/**
	 * Only stored and read back within this class.
	 */
	private boolean persistent;
	private boolean running = false;
	public boolean finished = false;

	/** 接收状态消息的Handler */
	private Handler handler;

	public RequestCallback2() {
	}

	/**
	 * 向宿主注册此回调并取得其Handler
	 * 
	 * @param task
	 * @param persistent
	 */
	public RequestCallback2(final HandlerHost task, final boolean persistent) {
		this.persistent = persistent;
		task.setCallBack(this);
		handler = task.getHandler();
	}

	public abstract void handleResult(final String result);

	public boolean getPersistent() {
		return persistent;
	}

	public void setPersistent(final boolean persistent) {
		this.persistent = persistent;
	}

	@Override
	public void onStart2() {
		if (handler != null) {
			handler.sendEmptyMessage(5); // 开始
		}
		running = true;
	}

	@Override
	public void onWait() {
		// Once finish has run, wait messages are no longer sent.
		if (!finished) {
			if (handler != null)
				handler.sendEmptyMessage(3); // 等待
		}
	}

	public void onResume() {
	}

	public void onPause() {

	}

	@Override
	public void onError2(final NetworkException e) {
		if (handler != null) {
			handler.obtainMessage(0).sendToTarget(); // 失败
			// finish runs only when a handler exists, so without one finished stays false after an
			// error.
			finish();
		}
	}

	@Override
	public void onResult2(final String result) {
		if (handler != null) {
			Message msg = Message.obtain(handler, 6); // 结果
			msg.obj = result;
			handler.sendMessage(msg);
		}

	}

	@Override
	public void onComplete() {
		if (handler != null) {

			// Success is posted before finish posts 2, so the handler sees 1 and then 2 in that
			// order.
			handler.obtainMessage(1).sendToTarget(); // 成功

			finish();
		}
	}

	public void onBegin() {
	}

	public void onEnd() {
	}

	public void onPrepare() {
	}

	public void onCleanup() {
	}

	/**
	 * Marks the callback done and stops onWait from sending further messages.
	 */
	public void finish() {
		finished = true;
		running = false;
		if (handler != null) {
			handler.sendEmptyMessage(2); // 结束
		}
	}

	public void setRunning(final boolean running) {
		this.running = running;
	}

	public boolean isRunning() {
		return running;
	}
}
