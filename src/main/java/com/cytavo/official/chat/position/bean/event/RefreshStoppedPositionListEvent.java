/*
 * Event holding a list location that stays -1 unless set.
 */
package com.cytavo.official.chat.position.bean.event;

/**
 * 刷新已暂停职位列表
 *
 */
public class RefreshStoppedPositionListEvent {
	
	public int location = -1; // 列表中的位置，默认-1

}
