package com.cytavo.official.adapters;

import android.content.Context;

import com.cytavo.official.bean.MySubJobResponseBean;

import java.util.List;

/**
 * The recruiter's own jobs, to pick one to send in a chat (rows of {@link JobRows}).
 */
public class JobAdapter extends JobRowAdapter<MySubJobResponseBean.Job> {

    public JobAdapter(Context context, List<MySubJobResponseBean.Job> jobs) {
        super(context, jobs);
    }
}
