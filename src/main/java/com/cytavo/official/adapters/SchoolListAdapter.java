package com.cytavo.official.adapters;

import android.content.Context;

import com.cytavo.official.bean.SchoolBean;

import java.util.List;

/**
 * Campus projects of a custom subscription (same rows as {@link SchoolAdapter}).
 */
public class SchoolListAdapter extends SchoolAdapter {

    public SchoolListAdapter(Context context, List<SchoolBean> schools) {
        super(context, schools);
    }
}
