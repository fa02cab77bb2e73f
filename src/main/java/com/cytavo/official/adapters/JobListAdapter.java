package com.cytavo.official.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cytavo.official.bean.HrEmergRecruitResponseBean;

import java.util.List;

/**
 * Jobs recruiters need filled urgently.
 */
public class JobListAdapter extends BaseContextAdapter {

    private List<HrEmergRecruitResponseBean.HrEmergJob> jobs;

    public JobListAdapter(Context context, List<HrEmergRecruitResponseBean.HrEmergJob> jobs) {
        super(context);
        this.jobs = jobs;
    }

    /** Shows this list from now on (kept by reference). */
    public void updateJobs(List<HrEmergRecruitResponseBean.HrEmergJob> jobs) {
        this.jobs = jobs;
    }

    @Override
    public int getCount() {
        return jobs == null ? 0 : jobs.size();
    }

    @Override
    public Object getItem(int position) {
        return jobs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HrEmergRecruitResponseBean.HrEmergJob job = jobs.get(position);
        return JobRows.bind(mContext, convertView, parent, job.corpLogo, job.jobName, job.corpName, job.salary,
                job.cityNames, job.experience);
    }
}
