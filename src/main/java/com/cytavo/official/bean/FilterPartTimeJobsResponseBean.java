/*
 * One part-time job row on a BaseResponse, with salary kept as a String rather than a number. Tags
 * come both as a single tagType and as a tagTypes list, and nothing here keeps the two in step.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

public class FilterPartTimeJobsResponseBean extends BaseResponse implements Serializable {
    public String jid;
    public String corpLogo;
    public String name;
    public boolean isVip;
    public String corpName;
    public String salary;
    public int tagType;
    public List<Integer> tagTypes;
    public List<String> jobCities;
    public String partTimeProfessionName;
}
