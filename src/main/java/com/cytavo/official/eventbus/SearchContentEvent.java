/*
 * Holds search filter selections: numeric codes with matching display names, plus a job type and a
 * position-filter field. It is Serializable, so it can travel in an Intent or Bundle; every int
 * starts at 0 and every String at null.
 */
package com.cytavo.official.eventbus;

import java.io.Serializable;

public class SearchContentEvent implements Serializable {
    public int jobType;
    public String jobTypeName;
    public int fromPositionfilter;
    public int salary;
    public int city;
    public int category;
    public int degree;
    public int experience;
    public int industry;
    public int corpQuality;
    public String cityName;
    public String salaryName;
    public String salarySettlingName;
    public int salarySettling;
    public int partTimeProfession;
    public int salaryUnit;
    public String categoryName;
    public String industryName;
    public String partTimeProfessionName;
    public String experienceName;
    public String corpQualityName;
    public String degreeName;
}
