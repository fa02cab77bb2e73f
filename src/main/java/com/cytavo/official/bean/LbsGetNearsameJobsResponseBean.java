package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

public class LbsGetNearsameJobsResponseBean extends BaseResponse implements Serializable {
    public Data data;

    /** The nearby-jobs row bean with the job id; the shown fields come from JobListResponseBean.Nearjob. */
    public static class Nearjob extends JobListResponseBean.Nearjob {
        public String jid;
    }

    public static class Data implements Serializable {
        public List<Nearjob> jobList;
    }
}
