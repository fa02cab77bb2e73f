/*
 * Serializable record of one friend: avatar, uid, an invited flag, an int isSelect, and name,
 * company, school, position, major and pinyin strings.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

public class InviteFriend implements Serializable {
    public String avatar;
    public int uid;
    public boolean invited;
    public int isSelect;
    public String name;
    public String corpName;
    public String schoolName;
    public String positionName;
    public String majorName;
    public String pinyin;
}
