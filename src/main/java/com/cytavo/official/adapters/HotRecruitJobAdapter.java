package com.cytavo.official.adapters;

import android.content.Context;

import com.cytavo.official.bean.HotRecruitJobResponseBean;

import java.util.List;

/**
 * Hot jobs.
 */
public class HotRecruitJobAdapter extends JobRowAdapter<HotRecruitJobResponseBean.HotRecruitJob> {

    public HotRecruitJobAdapter(Context context, List<HotRecruitJobResponseBean.HotRecruitJob> jobs) {
        super(context, jobs);
    }

    /** Shows this list from now on (kept by reference). */
    public void setJobList(List<HotRecruitJobResponseBean.HotRecruitJob> jobs) {
        this.items = jobs;
    }
}
