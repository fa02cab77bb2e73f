/*
 * Field-less marker event; receivers react only to its type being posted.
 */
package com.cytavo.official.chat.authentication.bean.event;

public class InviteNewWarnEvent {//提示完新版邀请通知


    public InviteNewWarnEvent() {

    }

}
