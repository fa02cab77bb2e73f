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
public class PositionAdapter extends BaseContextAdapter {

    private final List<PostionListBean> positions;

    public PositionAdapter(Context context, List<PostionListBean> positions) {
        super(context);
        this.positions = positions;
    }

    public PostionListBean getBean(int position) {
        return positions.get(position);
    }

    @Override
    public int getCount() {
        return positions == null ? 0 : positions.size();
    }

    @Override
    public Object getItem(int position) {
        return positions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PostionListBean bean = positions.get(position);
        List<String> cities = TextUtils.isEmpty(bean.getCityName()) ? null : Collections.singletonList(bean.getCityName());
        return JobRows.bind(mContext, convertView, parent, bean.getLogoUrl(), bean.getJobName(), bean.getCompanyName(),
                bean.getSalary(), cities, null);
    }

    public void setData(List<PostionListBean> items) {
        if (items == positions) return;
        positions.clear();
        if (items != null) positions.addAll(items);
    }
}
