/*
 * Binds a recruiter's posted jobs to the shared job rows, taking every field from the job bean.
 */
package com.cytavo.official.adapters;

import android.content.Context;

import com.cytavo.official.bean.HrJobsBean;

import java.util.List;

/**
 * The jobs one recruiter posts.
 */
public class HrJobsAdapter extends JobRowAdapter<HrJobsBean> {

    public HrJobsAdapter(Context context, List<HrJobsBean> jobs) {
        super(context, jobs);
    }
}
