package com.cytavo.official.adapters;

import android.content.Context;

import com.cytavo.official.bean.SearchCompanyBean;

import java.util.List;

/**
 * Companies of the company list screen (same rows as {@link SearchCompanyAdapter}).
 */
public class CompanyAdapter extends SearchCompanyAdapter {

    public CompanyAdapter(Context context, List<SearchCompanyBean> companies) {
        super(context, companies);
    }
}
