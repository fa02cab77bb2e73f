package com.cytavo.official.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cytavo.official.bean.MySubJobResponseBean;

import java.util.List;

/**
 * The recruiter's own jobs, to pick one to send in a chat (rows of {@link JobRows}).
 */
public class JobAdapter extends BaseContextAdapter {

    private final List<MySubJobResponseBean.Job> jobs;

    public JobAdapter(Context context, List<MySubJobResponseBean.Job> jobs) {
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
        MySubJobResponseBean.Job job = jobs.get(position);
        return JobRows.bind(mContext, convertView, parent, job.corpLogo, job.jobName, job.corpName, job.salary,
                job.cityNames, job.experience);
    }
}
