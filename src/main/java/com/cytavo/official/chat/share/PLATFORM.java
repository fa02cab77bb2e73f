/*
 * Share targets the panel can offer; SharePanelDialog maps each one to a label, icon and click
 * action.
 */
package com.cytavo.official.chat.share;

public enum PLATFORM {
    WEIXIN("weixin"),
    WEIXIN_CIRCLE("weixin_circle"),
    QQ("qq"),
    QZONE("qzone"),
    SINA("sina"),
    SMS("sms"),
    LINK("link");

    private String platform;

    PLATFORM(String platform) {
        this.platform = platform;
    }
}
