package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CorpDynamicListResponseBean extends BaseResponse implements Serializable {
    public int type;
    public String logoUrl;
    public boolean isVip;
    public String corpName;
    public String updateTime;
    public int corpId;
    public ArrayList<Jobs> jobs;
    public ArrayList<ListTopicsBean> discuss;
    public ArrayList<DianPingBean> review;
    public ArrayList<Campus> campus;
    public String quiz;

    public static class Campus implements Serializable {
        public String h5Url;
        public int id;
        public String name;
        public String startTime;
        public String place;
    }

    public static class Jobs implements Serializable {
        public int realSalary;
        public String salaryUnitName;
        public int salaryMin;
        public int salaryMax;
        public String jid;
        public String name;
    }
}
