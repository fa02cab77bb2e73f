/*
 * Event carrying a position id; the no-argument constructor leaves it 0.
 */
package com.cytavo.official.chat.position.bean.event;

/**
 * 职位发布成功事件
 * 
 *
 */
public class PositionPubSuccessEvent {
	
	public int id;

	public PositionPubSuccessEvent() {}
	
	public PositionPubSuccessEvent(int id) {
		this.id = id;
	}
	
}
