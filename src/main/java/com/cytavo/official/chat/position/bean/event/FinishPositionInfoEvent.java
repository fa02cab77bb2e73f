package com.cytavo.official.chat.position.bean.event;

/**
 * 关闭职位信息界面事件
 *
 */
public class FinishPositionInfoEvent {

}
