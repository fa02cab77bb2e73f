/*
 * Event carrying an integer type for the publish-position button's display.
 */
package com.cytavo.official.eventbus;

/**
 * 发布职位按钮显示事件
 */
public class ShowPubPositionBtnEvent {

    public int type;

    public ShowPubPositionBtnEvent(int type) {
        this.type = type;
    }
}
