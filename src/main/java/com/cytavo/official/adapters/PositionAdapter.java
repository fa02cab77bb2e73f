/*
 * Binds each position bean to a job row built by JobRows.bind from its logo, job name, company,
 * salary and at most one city. setData replaces the contents of the list held by the parent
 * adapter in place and does not notify the list view.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.cytavo.official.bean.PostionListBean;

import java.util.Collections;
import java.util.List;

/**
 * Positions (collected, subscribed or of a company): company logo, job name, company, salary and
 * city (rows of {@link JobRows}).
 */
public class PositionAdapter extends ListContextAdapter<PostionListBean> {

    public PositionAdapter(Context context, List<PostionListBean> items) {
        super(context, items);
    }

    public PostionListBean getBean(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PostionListBean bean = items.get(position);
        // An empty or null city name passes null rather than a one-element list holding an empty
        // string.
        List<String> cities = TextUtils.isEmpty(bean.getCityName()) ? null : Collections.singletonList(bean.getCityName());
        return JobRows.bind(mContext, convertView, parent, bean.getLogoUrl(), bean.getJobName(), bean.getCompanyName(),
                bean.getSalary(), cities, null);
    }

    public void setData(List<PostionListBean> rows) {
        // Clearing the held list first would also empty rows when the caller passes the same list
        // back, so that case returns early.
        if (rows == items) return;
        items.clear();
        if (rows != null) items.addAll(rows);
    }
}
