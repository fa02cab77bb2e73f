/*
 * Saves one user's info through DataCacheManager and rebuilds it. saveUserInfo first clears the
 * stored status rows, then writes the main record and each resumeStatus entry as its own row
 * tagged with its list position. loadUserInfo copies selected fields from the first stored main
 * record into a new object, then appends every stored status row.
 */
package com.cytavo.official.common;

import android.content.Context;

import com.cytavo.official.bean.SimplePartUserInfo;
import com.cytavo.official.bean.SimpleUserInfo;
import com.cytavo.official.cache.DataCacheManager;

import java.util.ArrayList;
import java.util.List;

public class UserInfoStore {

	/**
	 * 将用户数据保存到缓存中
	 * 
	 * @param simpleUserInfo
	 */
	public static void saveUserInfo(Context context,
			SimpleUserInfo simpleUserInfo) {
		// 将存储在缓存中的用户部分数据清除
		clearPartUserInfos(context);
		// The status rows are cleared before this check. A null argument therefore still erases
		// them, while any stored main record stays as it was.
		if (null == simpleUserInfo) {
			return;
		}

		DataCacheManager.getInstance(context).saveOrUpdate(SimpleUserInfo.class,
				simpleUserInfo);

		// 将simpleUserInfo中的求职状态信息保存在另一个表中
		List<SimplePartUserInfo> list = simpleUserInfo.resumeStatus;
		if (null == list) {
			return;
		}
		int index = 0;
		for (SimplePartUserInfo spui : list) {
			// Each entry records its list position, starting at 0, so three entries are stored
			// with order 0, 1 and 2. The field is also set on the caller's own objects.
			spui.order = index;
			index++;
			DataCacheManager
					.getInstance(context)
					.saveOrUpdate(SimplePartUserInfo.class,
							spui);
		}
	}

	/**
	 * 读取用户存储的基本数据
	 * 
	 * @param context
	 */
	public static SimpleUserInfo loadUserInfo(Context context) {
		// Only the fields copied below carry over, and only from the first row returned. With no
		// stored row, the result stays as the constructor leaves it.
		SimpleUserInfo simpleUserInfo = new SimpleUserInfo();
		// 读取用户基本数据
		List<SimpleUserInfo> suiList = DataCacheManager.getInstance(context)
				.selectAll(SimpleUserInfo.class);
		if (null != suiList && suiList.size() > 0) {
			SimpleUserInfo info = suiList.get(0);
			if (null != info) {
				simpleUserInfo.hasMerged = info.hasMerged;
				simpleUserInfo.isNoPass = info.isNoPass;
				simpleUserInfo.hasCompleted = info.hasCompleted;
				simpleUserInfo.userComplaint = info.userComplaint;
				simpleUserInfo.hrComplaint = info.hrComplaint;
				simpleUserInfo.isPhoneIntercept = info.isPhoneIntercept;
				simpleUserInfo.profileOutOfDate = info.profileOutOfDate;
				simpleUserInfo.popupForProfile = info.popupForProfile;
				simpleUserInfo.num = info.num;
				simpleUserInfo.msg = info.msg;
			}

		}

		// 读取用户的求职状态信息
		List<SimplePartUserInfo> list = DataCacheManager
				.getInstance(context).selectAll(
						SimplePartUserInfo.class);
		if (null == list || list.isEmpty()) {
			return simpleUserInfo;
		}
		if (null == simpleUserInfo.resumeStatus) {
			simpleUserInfo.resumeStatus = new ArrayList<SimplePartUserInfo>();
		}
		// Rows are appended in the order selectAll returns them; this method does not sort by
		// order.
		simpleUserInfo.resumeStatus.addAll(list);
		return simpleUserInfo;
	}

	/**
	 * 读取用户的求职状态列表
	 * 
	 * @param context
	 */
	public static List<SimplePartUserInfo> loadPartUserInfos(Context context) {
		return DataCacheManager.getInstance(context).selectAll(
				SimplePartUserInfo.class);
	}

	/**
	 * 清除用户的求职状态信息
	 * 
	 * @param context
	 */
	private static void clearPartUserInfos(Context context) {
		DataCacheManager.getInstance(context).clearDataCache(
				SimplePartUserInfo.class);
	}
}
