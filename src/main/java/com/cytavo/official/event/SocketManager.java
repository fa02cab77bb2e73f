/*
 * Keeps one app-wide WebSocket to the IM endpoint and routes its traffic by apiName. SocketClient
 * callbacks arrive on the socket library's thread and are forwarded as Messages to a main-Looper
 * handler. That handler sends queued texts on open, schedules reconnects with doubling delays on
 * close, pings after 30 idle seconds and dispatches incoming JSON. send serializes a request bean,
 * writes or queues it through sendText, and registers its ResponseHandler under the request's
 * apiName. dispatchMessage later parses each reply into every subscriber's type and may send back
 * a receipt.
 */
package com.cytavo.official.event;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.SocketBean.WebsocketBaseBean;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.protocol.HttpHelper;
import com.cytavo.official.protocol.UrlConstants;
import com.cytavo.official.util.CodecUtils;
import com.cytavo.official.util.Encode;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.TextUtil;
import com.google.gson.reflect.TypeToken;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.nio.channels.NotYetConnectedException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.framing.Framedata;
import org.java_websocket.framing.PingFrame;
import org.java_websocket.handshake.ServerHandshake;

public class SocketManager {

	public static SocketManager instance;
	private Context context;
	public SocketClient client;

	public Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			// Messages with no obj, such as the ping and reconnect timers, are logged as a ping.
			Log.d("socketMessage= ",msg.obj==null?String.format("[%d] %s\n", System.currentTimeMillis(),"App pingMessage"):String.format("[%d] %s\n", System.currentTimeMillis(),msg.obj.toString()));
			switch(msg.what) {
			case MSG_OPEN:
				// A successful open resets the backoff, starts the ping timer and flushes pending.
				backoffSeconds = 1;
				handler.removeMessages(MSG_PING);
				handler.sendEmptyMessageDelayed(MSG_PING, PING_INTERVAL_MS);
				// Pending is copied and cleared before sending, because sendText adds text back to
				// pending if the socket has closed again, which would otherwise change the list
				// while it is being iterated.
				List<String> queued = new ArrayList<String>(pending);
				pending.clear();
				for (String text : queued) sendText(text);
				break;
			case MSG_CLOSE:
				// A reconnect is scheduled only while client is set; disconnect nulls it first, so
				// a deliberate close schedules nothing.
				if(client!=null)
				{
					// The delay doubles until it reaches 16, so successive closes wait 2, 4, 8,
					// 16, then 16 seconds until an open resets it to 1. Removing any earlier
					// MSG_RECONNECT keeps only one timer pending.
					if(backoffSeconds < (1 << 4)) {
						backoffSeconds = (backoffSeconds << 1);
					}
					handler.removeMessages(MSG_RECONNECT);
					handler.sendEmptyMessageDelayed(MSG_RECONNECT, backoffSeconds * 1000);
				}
				break;
			case MSG_MESSAGE:
				SocketManager.this.dispatchMessage(msg.obj.toString());
				break;
			case MSG_PING:
				sendPing();
				break;
			case MSG_RECONNECT:
				// The reconnect is skipped if the client is connecting or open again, or if
				// disconnect has dropped it.
				if(client!=null&&client.isClosed())
					connect();
				break;
			}
		}
	};
	private static final int PING_INTERVAL_MS = 1000 * 30;
	private static final int CONNECT_TIMEOUT_MS = 1000 * 10;

	private static final int MSG_CLOSE = 0;
	private static final int MSG_OPEN = 1;
	private static final int MSG_MESSAGE = 2;
	private static final int MSG_PING = 3;
	private static final int MSG_RECONNECT = 4;
	/**
	 * Reconnect delay in seconds, read and written only on the main-Looper handler.
	 */
	private int backoffSeconds = 1;
	
	/**
	 * Maps each apiName to the subscribers whose handlers receive replies carrying that apiName.
	 */
	private Map<String, List<Subscriber>> listeners;
	// Texts given to sendText while the socket was not open; sent once it opens.
	private final List<String> pending = new LinkedList<String>();

	private SocketManager(Context context) {
		this.context = context;
		listeners = new HashMap<String, List<Subscriber>>();
	}
	public static SocketManager getInstance() {
		if (instance == null) {
			// Created on first use with the application instance from CytavoApp as its context.
			instance = new SocketManager(CytavoApp.getInstance());
		}
		return instance;
	}
	
	/**
	 * Adds a new subscriber on every call, so a handler subscribed twice receives each reply
	 * twice.
	 */
	public <T> void subscribe(String apiName, Class<T> responseType, ResponseHandler<T> handler) {
		List<Subscriber> list = listeners.get(apiName);
		if (list == null) {
			list = new LinkedList<Subscriber>();
			listeners.put(apiName, list);
		}
		Subscriber<T> subscriber = new Subscriber<T>();
		subscriber.responseType = responseType;
		subscriber.responseHandler = handler;
		list.add(subscriber);
	}
	
	public <T> void unsubscribe(String apiName, Class<T> responseType, ResponseHandler<T> handler) {
		List<Subscriber> list = listeners.get(apiName);
		if (list == null || list.size() <= 0) {
			return;
		}
		// Matches by handler reference only and ignores responseType; i-- rechecks the element
		// that shifted into slot i after a removal.
		for (int i = 0; i < list.size(); i ++) {
			if (list.get(i).responseHandler == handler) {
				list.remove(i);
				i--;
			}
		}
	}

	/**
	 * 发送请求 需要反馈和不需要反馈都调用这个方法 <br>
	 * 注意：需要反馈的必须要传responseType（返回的实体类）和ResponseHandler（反馈回调对象）
     */
	public <T> void send(WebsocketBaseBean requestBean, Class<T> responseType, ResponseHandler<T> handler) {
		if (requestBean == null) {
			return;
		}
		// The request is written before the handler is registered. Replies are dispatched later
		// through the main-Looper handler, so a caller on the main thread is registered before any
		// reply is handled.
		String message = JsonUtil.getGson().toJson(requestBean);
		this.getInstance().sendText(message);
		if(handler!=null) {
			// Unsubscribing first keeps a handler registered at most once per apiName, however
			// often send is repeated.
			this.getInstance().unsubscribe(requestBean.apiName, responseType, handler);
			this.getInstance().subscribe(requestBean.apiName, responseType, handler);
		}
	}
	
	public boolean connect() {
		// Returns true without making a new client when one is connecting or open. Otherwise, true
		// only means a connect was started, not that it succeeded.
		if (client != null && (client.isConnecting() || client.isOpen())) {
			return true;
		}
		try {
			Map<String, String> map = HttpHelper.buildCommonHeaders();
			map.put("_s", String.valueOf(System.currentTimeMillis()));
			map.put("_t", CytavoApp.userToken);
			map.put("_identity", String.valueOf(CytavoApp.identity));

			// Values that TextUtil.isEmpty reports as empty become a single space before signing,
			// so every key carries a value into both the signature and the encoded data.
			for (Map.Entry<String, String> entry : map.entrySet()) {
				if (TextUtil.isEmpty(entry.getValue())) {
					map.put(entry.getKey(), " ");
				}
			}
			// The signature input is the sorted key=value pairs, hashed by Encode.encodeMD5 and
			// stored as _sig after signing, so _sig is not part of its own input.
			String signString = buildSignString(map);
			signString = Encode.encodeMD5(signString, CytavoApp.getInstance());
			map.put("_sig", signString);

			// The whole map, _sig included, is encoded by CodecUtils and sent as the data query
			// parameter of the WebSocket URL.
			String raw = CodecUtils.encode(map.toString());

			URI uri = new URI(UrlConstants.resolveWebSocket("/api/im/websocket?data=" + raw));
			// Each attempt builds a new SocketClient; Draft_6455 selects the standard RFC 6455
			// protocol.
			client = new SocketClient(uri, new org.java_websocket.drafts.Draft_6455());
			Log.d("socketMessage= ", "connect -b");
			// WebSocketClient.connect starts the handshake on its own thread and returns at once;
			// the outcome arrives through onOpen, onClose or onError.
			client.connect();
			Log.d("socketMessage= ", "connect -e");
			return true;
		} catch (URISyntaxException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Forwards socket events to the main-Looper handler, so reconnect, ping and dispatch logic run
	 * on the main thread rather than on the socket's thread.
	 */
	public class SocketClient extends WebSocketClient {

		public SocketClient(URI serverURI) {
			super(serverURI);
		}

		public SocketClient(URI serverURI, Draft draft) {
			super(serverURI, draft);
		}

		@Override
		public void onOpen(ServerHandshake handshakedata) {
			Message message = new Message();
			message.what = MSG_OPEN;
			message.obj = String.format("[Welcome：%s]", getURI());
			handler.sendMessage(message);
		}

		@Override
		public void onMessage(String message) {
			Message msg = new Message();
			msg.what = MSG_MESSAGE;
			msg.obj = message;
			handler.sendMessage(msg);
		}

		@Override
		public void onClose(int paramInt, String paramString, boolean paramBoolean) {
			Message message = new Message();
			message.what = MSG_CLOSE;

			message.obj = String.format("[Bye：%s]", getURI());
			handler.sendMessage(message);
		}

		@Override
		public void onWebsocketPong(WebSocket conn, Framedata f) {
			super.onWebsocketPong(conn, f);
			// Pong and ping payloads are wrapped as text such as "pong:Hello" and go through
			// dispatchMessage like server text.
			String payload = readPayload(f);
			Message msg = new Message();
			msg.what = MSG_MESSAGE;
			msg.obj = "pong:" + payload;
			handler.sendMessage(msg);
			Log.d("socketMessage= (381)", "Pong");
		}

		@Override
		public void onWebsocketPing(WebSocket conn, Framedata f) {
			super.onWebsocketPing(conn, f);
			String payload = readPayload(f);
			Message msg = new Message();
			msg.what = MSG_MESSAGE;
			msg.obj = "ping:" + payload;
			handler.sendMessage(msg);
			Log.d("socketMessage= (394)", "Ping" + payload);
		}

		@Override
		public void onError(Exception ex) {
			// Errors are only logged here; reconnection is driven by MSG_CLOSE from onClose.
			ex.printStackTrace();
			Log.d("socketMessage= (403)", "onError: " + ex.getLocalizedMessage());
		}
		/**
		 * Returns the string "null" when there is no payload or its array is empty; otherwise it
		 * decodes the whole backing array with the platform charset.
		 */
		public String readPayload(Framedata f) {
			ByteBuffer payload = f.getPayloadData();
			if (payload == null) {
				return "null";
			}
			byte[] data = payload.array();
			if (data != null && data.length > 0) {
				return new String(data);
			}
			return "null";
		}

	}

	/**
	 * Keys are sorted in natural String order, so the result does not depend on map iteration
	 * order; for example, {_t=ab, _s=5} gives "_s=5_t=ab" with no separator between pairs.
	 */
	private String buildSignString(Map<String, String> params) {
		ArrayList<String> keys = new ArrayList<String>();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			keys.add(entry.getKey());
		}

		StringBuilder buffer = new StringBuilder();
		Collections.sort(keys);

		for (String key : keys) {
			buffer.append(key).append('=')
					.append(RequestManager.nullToEmpty(params.get(key)));
		}

		return buffer.toString();
	}

	/**
	 * When the socket is not open, the text is queued in pending and a connect is started unless
	 * one is already in progress; MSG_OPEN flushes the queue. Each actual send pushes the next
	 * ping 30 seconds later, so pings only go out on idle connections.
	 */
	public void sendText(String text) {
		try {
			if (client != null && client.isOpen()) {
				if (client != null) {
					// Empty text is dropped only on the open path; on the queued path it is kept,
					// and it is dropped here when pending is flushed.
					if (TextUtils.isEmpty(text)) {
						return;
					}
					
					client.send(text);
					handler.removeMessages(MSG_PING);
					handler.sendEmptyMessageDelayed(MSG_PING,
							PING_INTERVAL_MS);
				}
			} else {
				pending.add(text);
				if (client == null || !client.isConnecting()) {
					connect();
				}
			}
		} catch (NotYetConnectedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses the same write path as sendText, but text given while the socket is not open is
	 * discarded rather than queued, and no connect is started.
	 */
	public void sendRaw(String text) {
		try {
			if (client != null && client.isOpen()) {
				if (client != null) {
					if (TextUtils.isEmpty(text)) {
						return;
					}
					
					client.send(text);
					handler.removeMessages(MSG_PING);
					handler.sendEmptyMessageDelayed(MSG_PING,
							PING_INTERVAL_MS);
				}
			}
		} catch (NotYetConnectedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Discards pending texts and nulls client, which also stops MSG_CLOSE and MSG_RECONNECT from
	 * reconnecting.
	 */
	public void disconnect() {
		pending.clear();
		if (client != null) {
			client.close();
			client = null;
		}
	}

	/**
	 * Sends a ping frame with a fixed payload and re-arms the 30-second timer; when the socket is
	 * not open, the timer stops until the next open or send.
	 */
	public void sendPing() {
		if (client != null && client.isOpen()) {
			byte[] buffer = "Hello".getBytes();
			ByteBuffer byteByffer = ByteBuffer.wrap(buffer);
			PingFrame frame = new PingFrame();
			frame.setFin(true);
			frame.setPayload(byteByffer);
			client.getConnection().sendFrame(frame);
			handler.removeMessages(MSG_PING);
			handler.sendEmptyMessageDelayed(MSG_PING,
					PING_INTERVAL_MS);
		}
	}
	private <T> void dispatchMessage(String message) {
		try {
			// Each reply is parsed twice: first into WebsocketBaseBean to read apiName and the
			// receipt flag, then into each subscriber's own responseType.
			WebsocketBaseBean baseBean = JsonUtil.getGson().fromJson(message, WebsocketBaseBean.class);
			if (baseBean != null) {
				List<Subscriber> list = listeners.get(baseBean.apiName);
				boolean customRes = false;
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i ++) {
						Subscriber subscriber = list.get(i);
						if (subscriber == null || subscriber.responseHandler == null) {
							continue;
						}
						// A parse or delivery failure for one subscriber is logged, and the
						// remaining subscribers still receive the message.
						try {
							Object response = JsonUtil.getGson().fromJson(message, subscriber.responseType);
							// Through the raw ResponseHandler, the Object argument selects
							// sendSuccessMessage(T), so handlers get onSuccess(T) rather than
							// onSuccess(String).
							subscriber.responseHandler.sendSuccessMessage(response);
							if(!subscriber.customRes)
								continue;
							subscriber.responseHandler.sendCustomResMessage(response);
							customRes = true;
						} catch (Exception e) {
							Log.e("socketMessage= ", "dispatch failed: " + e.getLocalizedMessage());
						}
					}
				}
				// A receipt is sent only when needReceipt is 1 and no customRes subscriber handled
				// the reply. It echoes apiName and dataId with sendOrReply and needReceipt set to
				// 0, so the receipt does not ask for a receipt of its own.
				if (baseBean.needReceipt != 1 || customRes) {
					return;
				}
				WebsocketBaseBean responseBean = new WebsocketBaseBean();
				responseBean.apiName = baseBean.apiName;
				responseBean.dataId = baseBean.dataId;
				responseBean.timeStamp = System.currentTimeMillis();
				responseBean.sendOrReply = 0;
				responseBean.needReceipt = 0;
				String raw = JsonUtil.getGson().toJson(responseBean, (new TypeToken<WebsocketBaseBean>() {}).getType());
				this.getInstance().sendText(raw);
			}
		} catch (Exception e) {}
	}

	/**
	 * One registration: the type each reply is parsed into, the handler it goes to, and whether
	 * that handler also gets onCustomRes, which suppresses the receipt.
	 */
	public class Subscriber<T> {
		public Class<T> responseType;
		public ResponseHandler<T> responseHandler;
		public boolean customRes = false;
		//是否需要反馈回调的对象
	}
}
