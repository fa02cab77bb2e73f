/*
 * Serializable record in which most numeric codes pair with a ...Name display string: salary,
 * salary settling, job type, city, category, industry, part-time profession, experience, company
 * quality and degree. salaryUnit has no name string. fromPositionfilter and flag are extra ints.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

public class LbsPersonConnectBean implements Serializable {
    public int salaryUnit;
    public int salarySettling;
    public String salarySettlingName;
    public int salary;
    public String salaryName;
    public String jobTypeName;
    public int jobType;
    public int city;
    public String cityName;
    public String categoryName;
    public int category;
    public String industryName;
    public int industry;
    public int partTimeProfession;
    public String partTimeProfessionName;
    public int experience;
    public String experienceName;
    public String corpQualityName;
    public int corpQuality;
    public String degreeName;
    public int degree;
    public int fromPositionfilter;
    public int flag;
}
