/*
 * Response listing ScheduleInfo entries, each with an id, corp logo, company and school names,
 * address and time, plus an int scheduleCnt and an int isLastPage flag.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

public class CompanyCareerTalkBean extends BaseResponse implements Serializable {
    public List<ScheduleInfo> scheduleList;
    public int scheduleCnt;
    public int isLastPage;

    public static class ScheduleInfo implements Serializable {
        public int id;
        public String corpLogo;
        public String companyName;
        public String schoolName, address, time;
    }
}
