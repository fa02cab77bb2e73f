// Stand-in for the Xiaomi push SDK's MiPushMessage (the Xiaomi push service cannot be reached here).
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Unlike the Xiaomi SDK's message, this has no title, description or extras, only these four
 * fields.
 */
public class MiPushMessage implements Serializable {
    private String content;
    private String topic;
    private String alias;
    private String userAccount;

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getTopic() { return topic; }
    public void setTopic(String topic) { this.topic = topic; }
    public String getAlias() { return alias; }
    public void setAlias(String alias) { this.alias = alias; }
    public String getUserAccount() { return userAccount; }
    public void setUserAccount(String userAccount) { this.userAccount = userAccount; }

    @Override
    public String toString() {
        return "MiPushMessage{content=" + content + ", topic=" + topic + ", alias=" + alias + "}";
    }
}
