/*
 * Read-only career talk entry holding a schedule id, corp logo, company and school names, address
 * and time, each private with a getter. time is a string, not a number, and is not parsed here.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;

public class CareerTalkResponseBean extends BaseResponse implements Serializable {
    private int scheduleId;
    private String corpLogo;
    // Shown in the career talk rows.
    private String companyName;
    private String schoolName;
    private String address;
    private String time;

    public int getScheduleId() {
        return scheduleId;
    }

    public String getCorpLogo() {
        return corpLogo;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getAddress() {
        return address;
    }

    public String getTime() {
        return time;
    }
}
