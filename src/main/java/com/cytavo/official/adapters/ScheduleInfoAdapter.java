package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.bean.CompanyCareerTalkBean;
import com.cytavo.official.chat.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * A company's career talks: logo and company name.
 */
public class ScheduleInfoAdapter extends BaseContextAdapter {

    private final List<CompanyCareerTalkBean.ScheduleInfo> schedules;

    private final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.bg_no_logo).showImageForEmptyUri(R.drawable.bg_no_logo)
            .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();

    public ScheduleInfoAdapter(Context context, List<CompanyCareerTalkBean.ScheduleInfo> schedules) {
        super(context);
        this.schedules = schedules;
    }

    @Override
    public int getCount() {
        return schedules == null ? 0 : schedules.size();
    }

    @Override
    public Object getItem(int position) {
        return schedules.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hot_xiaozhao_search, parent, false);
        }
        CompanyCareerTalkBean.ScheduleInfo schedule = schedules.get(position);
        ImageLoader.getInstance().displayImage(schedule.corpLogo,
                (ImageView) ViewHolderFinder.findCachedView(convertView, R.id.corpLogo), displayOptions);
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.title)).setText(schedule.companyName);
        ViewHolderFinder.findCachedView(convertView, R.id.time).setVisibility(View.GONE);
        ViewHolderFinder.findCachedView(convertView, R.id.cities).setVisibility(View.GONE);
        ViewHolderFinder.findCachedView(convertView, R.id.typeName).setVisibility(View.GONE);
        ViewHolderFinder.findCachedView(convertView, R.id.bt_interist).setVisibility(View.GONE);
        return convertView;
    }
}
