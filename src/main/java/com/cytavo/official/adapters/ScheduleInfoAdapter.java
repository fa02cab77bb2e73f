/*
 * Fills the shared campus-search row with one career talk per position: logo, company name in the
 * title slot, time, and a place line joined from school name and address. The promotion mark and
 * the interest button of that layout are hidden on every bind.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.bean.CompanyCareerTalkBean;
import com.cytavo.official.chat.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * A company's career talks: logo and company name, time, and "school address".
 */
public class ScheduleInfoAdapter extends ListContextAdapter<CompanyCareerTalkBean.ScheduleInfo> {

    public ScheduleInfoAdapter(Context context, List<CompanyCareerTalkBean.ScheduleInfo> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hot_xiaozhao_search, parent, false);
        }
        CompanyCareerTalkBean.ScheduleInfo schedule = items.get(position);
        ImageLoader.getInstance().displayImage(schedule.corpLogo,
                (ImageView) ViewHolderFinder.findCachedView(convertView, R.id.corpLogo), JobRows.LOGO_OPTIONS);
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.title)).setText(schedule.companyName);
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.time)).setText(schedule.time);
        // If only one of school name and address is non-empty, it is shown alone; if both are,
        // they are joined by a space, so "A University" and "Hall 3" give "A University Hall 3".
        // When both are empty, the address is shown as it is, possibly null.
        String place = TextUtils.isEmpty(schedule.schoolName) ? schedule.address
                : TextUtils.isEmpty(schedule.address) ? schedule.schoolName : schedule.schoolName + " " + schedule.address;
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.cities)).setText(place);
        // Talks use neither the mark nor the follow button of the shared layout, so both stay
        // hidden on every row.
        ViewHolderFinder.findCachedView(convertView, R.id.typeName).setVisibility(View.GONE);
        ViewHolderFinder.findCachedView(convertView, R.id.bt_interist).setVisibility(View.GONE);
        return convertView;
    }
}
