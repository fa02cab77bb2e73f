/*
 * Holds one privilege entry: int type and status codes next to display strings for title, content,
 * date and status text. It is the element type of the detail list in PrivilegeMineResp. The date
 * stays a String and is never parsed here, and the numeric status and its text are set
 * independently, so nothing here keeps them in step.
 */
package com.cytavo.official.chat.privilege.bean;

public class PrivilegeMine {
    private int privilegeType;
    private int privilegeStatus;
    private String privilegeDate;
    private String privilegeTitle;
    private String privilegeContent;
    /**
     * Set separately from privilegeStatus; no code here derives one from the other.
     */
    private String privilegeStatusString;

    public int getPrivilegeType() {
        return privilegeType;
    }

    public void setPrivilegeType(int privilegeType) {
        this.privilegeType = privilegeType;
    }

    public int getPrivilegeStatus() {
        return privilegeStatus;
    }

    public void setPrivilegeStatus(int privilegeStatus) {
        this.privilegeStatus = privilegeStatus;
    }

    public String getPrivilegeDate() {
        return privilegeDate;
    }

    public void setPrivilegeDate(String privilegeDate) {
        this.privilegeDate = privilegeDate;
    }

    public String getPrivilegeTitle() {
        return privilegeTitle;
    }

    public void setPrivilegeTitle(String privilegeTitle) {
        this.privilegeTitle = privilegeTitle;
    }

    public String getPrivilegeContent() {
        return privilegeContent;
    }

    public void setPrivilegeContent(String privilegeContent) {
        this.privilegeContent = privilegeContent;
    }

    public String getPrivilegeStatusString() {
        return privilegeStatusString;
    }

    public void setPrivilegeStatusString(String privilegeStatusString) {
        this.privilegeStatusString = privilegeStatusString;
    }
}
