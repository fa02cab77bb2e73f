/*
 * Basic profile fields: name, avatar, title, other text, an int sex, and shield and isOpen flags.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

public class BaseInfoBean implements Serializable {
    public boolean shield;
    public String avatar;
    public boolean isOpen;
    public String name;
    public int sex;
    public String userTitle;
    public String other;
}
