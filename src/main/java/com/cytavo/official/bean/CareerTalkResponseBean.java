package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;

public class CareerTalkResponseBean extends BaseResponse implements Serializable {
    private int scheduleId;
    private String corpLogo;

    public int getScheduleId() {
        return scheduleId;
    }

    public String getCorpLogo() {
        return corpLogo;
    }
}
