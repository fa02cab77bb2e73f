/*
 * Same layout as HotRecruitJobResponseBean: Data holds a page of HrEmergJob rows, an empty
 * JobRowBean subclass, with int isLastPage and isSubscribe flags.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

public class HrEmergRecruitResponseBean extends BaseResponse implements Serializable {
    public Data data;

    public static class HrEmergJob extends JobRowBean {
    }

    public static class Data implements Serializable {
        public List<HrEmergJob> jobList;
        public int isLastPage;
        public int isSubscribe;
    }
}
