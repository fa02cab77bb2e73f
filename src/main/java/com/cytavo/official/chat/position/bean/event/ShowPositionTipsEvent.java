package com.cytavo.official.chat.position.bean.event;

/**
 * 显示职位提示事件
 * 
 *
 */
public class ShowPositionTipsEvent {
	
}
