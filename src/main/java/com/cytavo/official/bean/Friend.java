/*
 * Contact entry with an int uid and identity, a pinyin string kept apart from name, and profile
 * strings for company, school and position.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

public class Friend implements Serializable {
    public int uid;
    public String name;
    public String pinyin;
    public String corpName;
    public String schoolName;
    public String positionName;
    public String majorName;
    public int identity;
    public String avatar;
    public String department;
}
