package com.cytavo.official.chat.position.bean.event;

/**
 * 切换到已发布职位
 *
 */
public class SwitchToPositionReleasedEvent {

}
