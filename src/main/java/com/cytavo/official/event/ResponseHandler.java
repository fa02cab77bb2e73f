/*
 * A base callback that wraps each result in a typed Message and routes it to one of the empty on*
 * hooks that a subclass overrides. Senders call the send* methods. If the handler was built on a
 * thread with a Looper, the Message is queued and the hook runs later on that thread; otherwise
 * the hook runs at once on the sender's thread. Result payloads travel as a one-element Object[]
 * in msg.obj, and the message code alone decides whether the String or the T overload of onSuccess
 * is called.
 */
package com.cytavo.official.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class ResponseHandler<T> {
    /**
     * These are the values of Message.what; each send* method pairs with one case in
     * handleMessage, and any other code is ignored.
     */
    protected static final int SUCCESS_MESSAGE = 0;
    protected static final int FAILURE_MESSAGE = 1;
    protected static final int START_MESSAGE = 2;
    protected static final int FINISH_MESSAGE = 3;
    protected static final int NONET_MESSAGE = 4;
    protected static final int SUCCESS_CUSTOMRES = 5;
    protected static final int SUCCESS_OBJECTMESSAGE = 6;

    private Handler handler;

    public ResponseHandler() {
        // A Handler is created only when the constructing thread has a Looper, because the
        // no-argument Handler constructor binds to that thread's Looper; a null handler makes
        // sendMessage call the hooks directly.
        if (Looper.myLooper() != null) {
            handler = new Handler() {
                public void handleMessage(Message msg) {
                    ResponseHandler.this.handleMessage(msg);
                }
            };
        }

    }

    public void handleMessage(Message msg) {
        Object response;
        Object[] objects;
        switch (msg.what) {
            // For a String success, objects[0] is cast to String, so the sender must have used
            // sendSuccessMessage(String).
            case SUCCESS_MESSAGE:
                objects = (Object[]) msg.obj;
                response = objects[0];
                onSuccess((String) response);
                break;
            // The cast to T is unchecked at runtime here, so a wrong type only fails when the
            // override uses the value.
            case SUCCESS_OBJECTMESSAGE:
                objects = (Object[]) msg.obj;
                onSuccess((T) objects[0]);
                break;
            case SUCCESS_CUSTOMRES:
                objects = (Object[]) msg.obj;
                onCustomRes((T) objects[0]);
                break;
            case FAILURE_MESSAGE:
                objects = (Object[]) msg.obj;
                response = objects[0];
                onFailed((String) response);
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
        }
    }

    public void onSuccess(String response) {
    }

    public void onFailed(String errorMsg) {
    }

    public void onCustomRes(T response) {
    }

    public void onSuccess(T object) {
    }

    public void onStart() {
    }

    public void onFinish() {
    }

    public void onNoNet() {
    }

    public void sendSuccessMessage(String response) {
        sendMessage(obtainMessage(SUCCESS_MESSAGE, new Object[]{response}));
    }

    public void sendSuccessMessage(T object) {
        sendMessage(obtainMessage(SUCCESS_OBJECTMESSAGE, new Object[]{object}));
    }

    public void sendCustomResMessage(T response) {
        sendMessage(obtainMessage(SUCCESS_CUSTOMRES, new Object[]{response}));
    }

    public void sendErrorMessage(String errorMsg) {
        sendMessage(obtainMessage(FAILURE_MESSAGE, new Object[]{errorMsg}));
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

    /**
     * With a handler, the hook runs asynchronously after this call returns; without one, it runs
     * before this method returns.
     */
    protected void sendMessage(Message msg) {
        if (handler != null) {
            handler.sendMessage(msg);
        } else {
            handleMessage(msg);
        }
    }

    /**
     * Handler.obtainMessage reuses pooled Messages and sets their target; the fallback builds a
     * plain Message, which is never queued.
     */
    protected Message obtainMessage(int responseMessage, Object[] response) {
        Message msg;
        if (handler != null) {
            msg = handler.obtainMessage(responseMessage, response);
        } else {
            msg = new Message();
            msg.what = responseMessage;
            msg.obj = response;
        }
        return msg;
    }
}
