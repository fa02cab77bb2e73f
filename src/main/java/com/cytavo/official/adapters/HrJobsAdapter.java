package com.cytavo.official.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cytavo.official.bean.HrJobsBean;

import java.util.List;

/**
 * The jobs one recruiter posts.
 */
public class HrJobsAdapter extends BaseContextAdapter {

    private List<HrJobsBean> jobs;

    public HrJobsAdapter(Context context, List<HrJobsBean> jobs) {
        super(context);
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
        HrJobsBean job = jobs.get(position);
        return JobRows.bind(mContext, convertView, parent, job.corpLogo, job.jobName, job.corpName, job.salary,
                job.cityNames, job.experience);
    }
}
