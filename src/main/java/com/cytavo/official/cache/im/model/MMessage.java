package com.cytavo.official.cache.im.model;

import com.cytavo.official.cache.im.dao.MMessageDao;
import com.cytavo.official.cache.im.util.GsonUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.Expose;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 消息对象
 */
public class MMessage implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	/**
	 * 消息表单键 主键
	 */
	public long sqliteId;// 主键
	/**
	 * 会话键
	 */
	public String conversationId;

	public int readStatus;// 对方是否已读 1 为已读

	@Expose
	public boolean valid;// true为有效 false 逻辑上的删除

	public int status; // 消息状态： 0-信息已送达; 发送失败:1; 发送中:2 ; 加载:3

	public long arrivedTime; // 消息到达的时间,仅供客户端显示

	public static final int SIDTYPE_SINGLE = 1; // 私聊
	public static final int SIDTYPE_GROUP = 2; // 群组
	public static final int SIDTYPE_SUBSCRIBE = 3; // 订阅号

	public static final int SIDSUBTYPE_POSITION_ASSISTANTE = 3001;
	public static final int SIDSUBTYPE_CYTAVO_ASSISTANT = 3002;// 小助手(official)
	public static final int SIDSUBTYPE_SYSTEM = 3003; // 系统助手(official_notice)
	public static final int SIDSUBTYPE_APPLY = 3004; // 职位申请
	public static final int SIDSUBTYPE_INVITE = 3005; // 面邀观察
	public static final int SIDSUBTYPE_INTERACTIVE = 3006;// 互动提醒
	public static final int SIDSUBTYPE_NOTICE = 3007; // 系统公告
	public static final int SIDSUBTYPE_CUSTOMER_SERVICE = 1001; //在线客服

	public int showTime = 0; // 是否显示时间

	public int isRead = 0; // 是否已阅，1为已阅

	@Expose
	public String clientMsgId;// 唯一编号
	@Expose
	public int id = 0;// 消息编号
	@Expose
	public int fromUid; // 消息源用户
	@Expose
	public int toUid; // 消息目标用户
	@Expose
	public int sid;// 群组号
	@Expose
	public int showApps;// 是否显示消息体
	@Expose
	public int sidType;// 会话类型: 1 单会话; 2 群组会话; 3 订阅号
	@Expose
	public int sidSubType; 
	@Expose
	public int showIdentity = 1;// 显示身份 1 显示,0 不显示
	@Expose
	public int msgType = 11;// 消息类型(参照 IMConstant.CONTENT_TYPE_*)
	/**
	 * Defaults to construction time in milliseconds. compareTime divides by 1000 and 60, so it
	 * must stay in ms.
	 */
	@Expose
	public long createDate = System.currentTimeMillis();// 创建时间
	@Expose
	public JsonObject content; 

	/**
	 * Call this after replacing content. getContent caches its first parse, and without this call
	 * it keeps returning the old object.
	 */
	public void newContent() {
		objContent = null;
	}

	private transient Object objContent;

	/**
	 * Parses once and caches the result. Later calls return the cache whatever class is passed, so
	 * callers must pass the same class each time. A failed parse leaves the cache null and is
	 * retried on the next call. content must not be null.
	 */
	public <T> T getContent(Class<T> c) {
		if (objContent == null)
			objContent = GsonUtils.parse(content.toString(), c);
		return (T) objContent;
	}

	/**
	 * Java serialization (an Intent extra, as the chat's image preview is opened) writes content
	 * as its JSON text, since JsonObject is not Serializable. The parsed cache is not written.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		JsonObject json = content;
		content = null;
		try {
			out.defaultWriteObject();
		} finally {
			content = json;
		}
		out.writeObject(json == null ? null : json.toString());
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		String json = (String) in.readObject();
		content = json == null ? null : new JsonParser().parse(json).getAsJsonObject();
	}

	/**
	 * This is a shallow copy: the clone shares content and the cached parsed object with the
	 * original.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();

	}

	@Override
	public String toString() {
		return GsonUtils.toJson(this);
	}

	public static MMessage insert(MMessage message, String conversationId) {
		if (message == null)
			return null;
		// showTime must be computed before the insert, so that the latest stored message is the
		// previous one and not this one.
		message.showTime = compareTime(conversationId, message.createDate);
		MMessage mMessage = MMessageDao.getInstance().insert(message, conversationId);
		return mMessage;
	}

	/**
	 * 比较上一条与本次消息的时间，相隔至少一分钟时返回 1
	 * 
	 * @param convId
	 * @param time
	 * @return
	 */
	public static int compareTime(String convId, long time) {
		MMessage lastMessage = MMessageDao.getInstance().queryLastestMessage(convId);
		// With no earlier message in the conversation, the first message always shows its time.
		if (lastMessage == null) {
			return 1;
		}
		long lt = lastMessage.createDate;
		// Whole minutes, truncated: 59 999 ms gives 0 and 60 000 ms gives 1. A time earlier than
		// the last message gives 0 or less, so no time is shown.
		long cTime = (time - lt) / 1000 / 60;
		if (cTime >= 1) {
			return 1;
		}
		return 0;
	}



}
