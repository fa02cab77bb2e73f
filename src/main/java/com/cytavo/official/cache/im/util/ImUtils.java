/*
 * Builds and splits the string keys that name a conversation, written "id_sidType". For single and
 * subscribe sessions, id is the other user's uid; for groups it is the group number sid. Any other
 * sidType gives "0_0" or 0. The split methods read those keys back, and getUUID and
 * getResumeUrlByUid are small standalone helpers.
 */
package com.cytavo.official.cache.im.util;

import com.cytavo.official.cache.im.model.MMessage;
import com.cytavo.official.protocol.UrlConstants;

import java.util.UUID;

public class ImUtils {

	/**
	 * 重新规划Id
	 * 
	 * @return
	 */
	public static String regroupId(MMessage message, int uid) {
		// Picks the party that isn't uid, so both directions of one chat share a key: with uid 7,
		// a message 7→9 and a message 9→7 both give "9_1".
		if (message.sidType == MMessage.SIDTYPE_SINGLE) {

			return (message.fromUid == uid ? message.toUid : message.fromUid) + "_" + message.sidType;
		} else if (message.sidType == MMessage.SIDTYPE_SUBSCRIBE) {
			return (message.fromUid == uid ? message.toUid : message.fromUid) + "_" + message.sidType;
		} else if (message.sidType == MMessage.SIDTYPE_GROUP) {
			return message.sid + "_" + message.sidType;
		}
		return "0_0";
	}

	/**
	 * 当本人是接收者时构造
	 * 
	 * @param message
	 * @return
	 */
	public static String regroupId(MMessage message) {
		// Takes toUid without comparing it to any uid; for example, toUid 9 with sidType 3 gives
		// "9_3".
		if (message.sidType == MMessage.SIDTYPE_SINGLE) {
			return message.toUid + "_" + message.sidType;
		} else if (message.sidType == MMessage.SIDTYPE_SUBSCRIBE) {
			return message.toUid + "_" + message.sidType;
		} else if (message.sidType == MMessage.SIDTYPE_GROUP) {
			return message.sid + "_" + message.sidType;
		}
		return "0_0";

	}

	/**
	 * 当本人是发送者时构造
	 * 
	 * @param message
	 * @return
	 */
	public static String regroupFromId(MMessage message) {
		// Mirrors the method above but uses fromUid: fromUid 7 with sidType 1 gives "7_1", and
		// groups still use sid.
		if (message.sidType == MMessage.SIDTYPE_SINGLE) {
			return message.fromUid + "_" + message.sidType;
		} else if (message.sidType == MMessage.SIDTYPE_SUBSCRIBE) {
			return message.fromUid + "_" + message.sidType;
		} else if (message.sidType == MMessage.SIDTYPE_GROUP) {
			return message.sid + "_" + message.sidType;
		}
		return "0_0";

	}

	/**
	 * id与类型重组
	 * 
	 * @param targetId
	 * @param sidType
	 * @return
	 */
	public static String regroupToId(int targetId, int sidType) {
		// There is no check on sidType here, so regroupToId(5, 9) gives "5_9", unlike reGroupToId,
		// which maps unknown types to "0_0".
		return targetId + "_" + sidType;
	}

	/**
	 * 持久化单用户ID重组
	 * 
	 * @param targetId
	 * @return
	 */
	public static String reGroupSingleId(int targetId) {
		return targetId + "_" + MMessage.SIDTYPE_SINGLE;
	}

	/**
	 * 持久化用户ID重组
	 * 
	 * @param targetId
	 * @return
	 */
	public static String reGroupToId(int targetId, int groupId, int sidType) {
		String toId = "0_0";
		if (sidType == MMessage.SIDTYPE_SINGLE || sidType == MMessage.SIDTYPE_SUBSCRIBE) {
			toId = targetId + "_" + sidType;
		} else if (sidType == MMessage.SIDTYPE_GROUP) {
			toId = groupId + "_" + sidType;
		}
		return toId;
	}

	/**
	 * 分离重组Id
	 * 
	 * @param regroupId
	 * @return
	 */
	public static int splitId(String regroupId) {
		// regroupId must not be null, since contains is called on it; "9_1" gives 9, while "abc_1"
		// and "91" give 0.
		if (!regroupId.contains("_"))
			return 0;
		String[] conversationIds = regroupId.split("_");
		try {
			return Integer.valueOf(conversationIds[0]);
		} catch (Exception e) {
			// 非数字时按 0 处理
		}
		return 0;
	}

	/**
	 * 分离重组SidType
	 * 
	 * @param regroupId
	 * @return
	 */
	public static int splitSidType(String regroupId) {
		if (!regroupId.contains("_"))
			return 0;
		String[] conversationIds = regroupId.split("_");
		try {
			// "9_1" gives 1, while "9_" splits to one part because split drops trailing empty
			// strings, and so falls through to 0.
			return Integer.valueOf(conversationIds[1]);
		} catch (Exception e) {
			// 缺少类型部分或非数字时按 0 处理
		}
		return 0;
	}

	/**
	 * 从消息中提取出ID
	 * 
	 * @param message
	 * @return
	 */
	public static int pickId(MMessage message, int uid) {
		// Makes the same choice as regroupId(message, uid) but returns the bare number: with uid
		// 7, a message 9→7 gives 9.
		if (message.sidType == MMessage.SIDTYPE_SINGLE) {
			return (message.fromUid == uid ? message.toUid : message.fromUid);
		} else if (message.sidType == MMessage.SIDTYPE_SUBSCRIBE) {
			return (message.fromUid == uid ? message.toUid : message.fromUid);
		} else if (message.sidType == MMessage.SIDTYPE_GROUP) {
			return message.sid;
		}
		return 0;
	}

	/**
	 * Takes toUid as given for single and subscribe sessions, without the uid comparison of the
	 * method above.
	 */
	public static int pickId(int toUid, int sid, int sidType) {

		if (sidType == MMessage.SIDTYPE_SINGLE || sidType == MMessage.SIDTYPE_SUBSCRIBE) {
			return toUid;
		} else if (sidType == MMessage.SIDTYPE_GROUP) {
			return sid;
		}
		return 0;
	}

	/**
	 * 获取UUID
	 * 
	 * @return
	 */
	public static String getUUID() {
		// A random version-4 UUID in its 36-character hyphenated form, new with each call.
		return UUID.randomUUID().toString();
	}

	/**
	 * 根据 uid 拼接简历页地址
	 * 
	 * @param uid
	 * @return
	 */
	public static String getResumeUrlByUid(int uid) {
		// uid 5 gives the path "/profile/5?thisMdVersion=11&view=1&useheader=none", which
		// UrlConstants.resolve turns into the returned string.
		return UrlConstants.resolve("/profile/" + uid + "?thisMdVersion=" + 11 + "&view=1&useheader=none");
	}

}
