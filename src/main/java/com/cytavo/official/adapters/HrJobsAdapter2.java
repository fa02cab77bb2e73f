package com.cytavo.official.adapters;

import android.content.Context;

import com.cytavo.official.bean.HrJobsBean;

import java.util.List;

/**
 * Jobs of a campus project that take online applications (same rows as {@link HrJobsAdapter}).
 */
public class HrJobsAdapter2 extends HrJobsAdapter {

    public HrJobsAdapter2(Context context, List<HrJobsBean> jobs) {
        super(context, jobs);
    }
}
