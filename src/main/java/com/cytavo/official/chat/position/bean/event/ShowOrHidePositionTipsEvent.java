package com.cytavo.official.chat.position.bean.event;

/**
 * 显示或隐藏职位提示
 *
 */
public class ShowOrHidePositionTipsEvent {

}
