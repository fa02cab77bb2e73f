/*
 * School, major and degree names, with dates stored as boxed Long so a missing date stays null
 * rather than 0.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

public class Education implements Serializable {
    public Long startDate;
    public Long endDate;
    public String schoolName;
    public String majorName;
    public String degreeName;
}
