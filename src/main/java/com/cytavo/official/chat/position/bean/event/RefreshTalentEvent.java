package com.cytavo.official.chat.position.bean.event;

/**
 * 刷新人才库列表事件
 *
 */
public class RefreshTalentEvent {

}
