package com.cytavo.official.adapters;

import android.content.Context;

import com.cytavo.official.bean.MianJinListBean;

import java.util.List;

/**
 * A company's interview experiences (same rows as {@link MianJinListAdapter}).
 */
public class InterviewExpListAdapter extends MianJinListAdapter {

    public InterviewExpListAdapter(Context context, List<MianJinListBean> items) {
        super(context, items);
    }
}
