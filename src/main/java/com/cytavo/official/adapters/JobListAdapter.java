package com.cytavo.official.adapters;

import android.content.Context;

import com.cytavo.official.bean.HrEmergRecruitResponseBean;

import java.util.List;

/**
 * Jobs recruiters need filled urgently.
 */
public class JobListAdapter extends JobRowAdapter<HrEmergRecruitResponseBean.HrEmergJob> {

    public JobListAdapter(Context context, List<HrEmergRecruitResponseBean.HrEmergJob> jobs) {
        super(context, jobs);
    }

    /** Shows this list from now on (kept by reference). */
    public void updateJobs(List<HrEmergRecruitResponseBean.HrEmergJob> jobs) {
        this.items = jobs;
    }
}
