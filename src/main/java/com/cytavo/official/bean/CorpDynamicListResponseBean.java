/*
 * Extends BaseResponse with company header fields plus five lists, holding jobs, discuss, review,
 * campus and quiz entries. Their elements are the nested Campus and Jobs types or shared beans. No
 * list has an initializer, so each stays null until it is populated.
 */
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
    public long updateTime;
    public int corpId;
    public ArrayList<Jobs> jobs;
    public ArrayList<ListTopicsBean> discuss;
    public ArrayList<DianPingBean> review;
    public ArrayList<Campus> campus;
    public ArrayList<MianJinListBean> quiz;

    public static class Campus implements Serializable {
        public String h5Url;
        public int id;
        public String name;
        public long startTime;
        public String place;
    }

    /**
     * Here jid is a String, unlike the int corpId on the outer class, so the two ids are not
     * interchangeable in type.
     */
    public static class Jobs implements Serializable {
        public long realSalary;
        public String salaryUnitName;
        public long salaryMin;
        public long salaryMax;
        public String jid;
        public String name;
    }
}
