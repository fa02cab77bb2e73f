/*
 * Empty marker event: it carries no fields, so its type alone is the signal.
 */
package com.cytavo.official.chat.authentication.bean.event;

public class ChangeIdentityEvent {//职级发生变化事件

    public ChangeIdentityEvent() {

    }

}
