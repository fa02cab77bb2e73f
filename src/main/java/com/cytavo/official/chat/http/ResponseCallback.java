/*
 * Base class for request callbacks: the send methods wrap each event in a Message, and
 * handleMessage dispatches it to an empty on* hook that subclasses override. When the callback is
 * created on a thread with a Looper, events are posted to that thread through a Handler. Otherwise
 * they run at once on the thread that sends them.
 */
package com.cytavo.official.chat.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class ResponseCallback<T> {

	/**
	 * Message codes read by handleMessage. SUCCESS_MESSAGE carries a String, SUCCESS_OBJECTMESSAGE
	 * a T and SUCCESS_ARRAYMESSAGE a RespList, each as the only element of an Object array.
	 */
	protected static final int SUCCESS_MESSAGE = 0;
	protected static final int FAILURE_MESSAGE = 1;
	protected static final int START_MESSAGE = 2;
	protected static final int FINISH_MESSAGE = 3;
	protected static final int NONET_MESSAGE = 4;
	protected static final int SUCCESS_ARRAYMESSAGE = 5;
	protected static final int SUCCESS_OBJECTMESSAGE = 6;
	private Handler handler;

	public ResponseCallback() {
		// The no-argument Handler binds to the constructing thread's Looper, so the thread that
		// creates the callback decides where its hooks run.
		if (Looper.myLooper() != null) {
			this.handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					ResponseCallback.this.handleMessage(msg);
				}
			};
		}
	}

	/********** FOR WRITTEN ********************************************/

	public void sendSuccessMessage(String responseBody) {
		sendMessage(obtainMessage(SUCCESS_MESSAGE, new Object[] { responseBody }));
	}

	public void sendSuccessMessage(T object) {
		sendMessage(obtainMessage(SUCCESS_OBJECTMESSAGE,
				new Object[] { object }));
	}

	public void sendSuccessArrayMessage(RespList<T> list) {
		sendMessage(obtainMessage(SUCCESS_ARRAYMESSAGE, new Object[] { list }));
	}

	public void sendErrorMessage(String responseBody) {
		sendMessage(obtainMessage(FAILURE_MESSAGE,
				new Object[] { responseBody }));
	}

	protected void sendStartMessage() {
		sendMessage(obtainMessage(START_MESSAGE, null));
	}

	protected void sendFinishMessage() {
		sendMessage(obtainMessage(FINISH_MESSAGE, null));
	}

	protected void sendNoNetMessage() {
		sendMessage(obtainMessage(NONET_MESSAGE, null));
	}

	/********* ON **********************************************/

	public void onFailed(String caught) {
	}

	public void onSuccess(String content) {

	}

	public void onSuccess(T object) {

	}

	public void onSuccess(RespList<T> list) {

	}

	public void onStart() {

	}

	public void onFinish() {

	}

	public void onNoNet() {

	}

	/**
	 * Unknown codes are ignored; each cast relies on the send method having stored the payload
	 * type that matches the code.
	 */
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		Object[] response;
		switch (msg.what) {
		case FAILURE_MESSAGE:
			response = (Object[]) msg.obj;
			onFailed((String) response[0]);
			break;
		case SUCCESS_MESSAGE:
			response = (Object[]) msg.obj;
			onSuccess((String) response[0]);
			break;
		case START_MESSAGE:
			onStart();
			break;
		case FINISH_MESSAGE:
			onFinish();
			break;
		case NONET_MESSAGE:
			onNoNet();
			break;
		case SUCCESS_OBJECTMESSAGE:
			response = (Object[]) msg.obj;
			onSuccess((T) response[0]);
			break;
		case SUCCESS_ARRAYMESSAGE:
			response = (Object[]) msg.obj;
			onSuccess((RespList<T>) response[0]);
			break;
		}
	}

	protected void sendMessage(Message msg) {
		if (handler != null) {
			handler.sendMessage(msg);
		} else {
			handleMessage(msg);
		}
	}

	protected Message obtainMessage(int responseMessage, Object[] response) {
		Message message = null;
		if (handler != null) {
			message = this.handler.obtainMessage(responseMessage, response);
		} else {
			message = new Message();
			message.what = responseMessage;
			message.obj = response;
		}
		return message;
	}

	/**
	 * Returning true makes HttpManager.execute withhold the no-network, success, error and finish
	 * messages; start is sent regardless.
	 */
	public boolean interceptCallBack() {
		return false;
	}
}
