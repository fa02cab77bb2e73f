/*
 * Event payload holding a single public canRefresh flag, false by default.
 */
package com.cytavo.official.chat.position.bean.event;

/**
 * 改变发布按钮状态事件
 *
 */
public class ChangePubPositionBottomButtonEvent {
	public boolean canRefresh;

}
