package com.cytavo.official.chat.position.bean.event;

/**
 * 关闭职位模板事件
 *
 */
public class FinishPositionTemplateEvent {

}
