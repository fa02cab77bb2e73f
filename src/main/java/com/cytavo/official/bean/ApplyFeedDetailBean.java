/*
 * Read-only detail of one feedback item. It holds the content text, create and update times,
 * interview date and time, address, contact and phone, the HR name and avatar, an int status and
 * three booleans. Every field is private with only a getter, so outside code cannot change it
 * except through reflection.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;

public class ApplyFeedDetailBean extends BaseResponse implements Serializable {
    private String jid;
    private long updateDate;
    private String content;
    private String savatar;
    private long createDate;
    private long interTime;
    private String address;
    private String contact;
    private String tel;
    /**
     * An int kept beside the expired, accept and refused booleans, and nothing here keeps it
     * consistent with them.
     */
    private int status;
    private boolean expired;
    private String hrAvatar;
    private String hrName;
    /**
     * interDate and interTime are separate longs, and nothing here combines them.
     */
    private long interDate;
    /**
     * accept and refused are independent booleans, so both can be false, and nothing here stops
     * both being true.
     */
    private boolean accept;
    private boolean refused;

    public String getJid() {
        return jid;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public String getContent() {
        return content;
    }

    public String getSavatar() {
        return savatar;
    }

    public long getCreateDate() {
        return createDate;
    }

    public long getInterTime() {
        return interTime;
    }

    public String getAddress() {
        return address;
    }

    public String getContact() {
        return contact;
    }

    public String getTel() {
        return tel;
    }

    public int getStatus() {
        return status;
    }

    public boolean isExpired() {
        return expired;
    }

    public String getHrAvatar() {
        return hrAvatar;
    }

    public String getHrName() {
        return hrName;
    }

    public long getInterDate() {
        return interDate;
    }

    public boolean isAccept() {
        return accept;
    }

    public boolean isRefused() {
        return refused;
    }
}
