/*
 * Holds six numeric selections, each paired with a display-name field. It is Serializable, so it
 * can be put in an Intent or Bundle extra; ints start at 0 and names at null.
 */
package com.cytavo.official.eventbus;

import java.io.Serializable;

public class PersonConnectBean implements Serializable {
    public int industry;
    public int city;
    public int profession;
    public int experience;
    public int degree;
    public int major;
    public String industryName;
    public String cityName;
    public String professionName;
    public String experienceName;
    public String degreeName;
    public String majorName;
}
