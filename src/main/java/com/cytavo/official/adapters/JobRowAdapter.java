/*
 * Adapts any JobRowBean list to the shared job rows, leaving the row layout and binding to
 * JobRows.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cytavo.official.bean.JobRowBean;

import java.util.List;

/** A list of jobs shown as {@link JobRows}. */
public class JobRowAdapter<T extends JobRowBean> extends ListContextAdapter<T> {

    public JobRowAdapter(Context context, List<T> jobs) {
        super(context, jobs);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the JobRowBean fields reach the row; any extra fields of T are ignored.
        JobRowBean job = items.get(position);
        return JobRows.bind(mContext, convertView, parent, job.corpLogo, job.jobName, job.corpName, job.salary,
                job.cityNames, job.experience);
    }
}
