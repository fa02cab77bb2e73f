/*
 * Binds each SchoolBean to the shared campus-search row and decides per bean whether it is a
 * career talk. A begin time above zero shows the time-range and place lines; otherwise both lines
 * are hidden. An over mark appears when isOver is 1. getList exposes the held list itself, and
 * setData swaps it, turning null into an empty list.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.bean.SchoolBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.util.DateUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Campus recruiting projects and career talks: company logo and name (a talk's time and place too), marked when over.
 */
public class SchoolAdapter extends ListContextAdapter<SchoolBean> {

    public SchoolAdapter(Context context, List<SchoolBean> schools) {
        super(context, null);
        setData(schools);
    }

    public List<SchoolBean> getList() {
        return items;
    }

    /** Shows this list from now on (kept by reference). */
    public void setData(List<SchoolBean> schools) {
        // A null list becomes an empty one so getCount returns 0. setData does not notify the list
        // view itself.
        this.items = schools == null ? new ArrayList<SchoolBean>() : schools;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hot_xiaozhao_search, parent, false);
        }
        SchoolBean school = items.get(position);
        ImageLoader.getInstance().displayImage(school.getLogoUrl(),
                (ImageView) ViewHolderFinder.findCachedView(convertView, R.id.corpLogo), JobRows.LOGO_OPTIONS);
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.title)).setText(school.getCompanyName());
        TextView state = ViewHolderFinder.findCachedView(convertView, R.id.typeName);
        // isOver is compared to exactly 1; any other value hides the mark.
        state.setVisibility(school.getIsOver() == 1 ? View.VISIBLE : View.GONE);
        state.setText("已结束");
        // A career talk shows its time and place (school and hall), as its detail page does; a project has neither.
        boolean talk = school.getBeginTime() > 0;
        TextView time = ViewHolderFinder.findCachedView(convertView, R.id.time);
        time.setVisibility(talk ? View.VISIBLE : View.GONE);
        // The range text is set even when the line is hidden, so for a project with begin time 0
        // it is computed but never seen.
        time.setText(DateUtil.formatTimeRange(school.getBeginTime(), school.getEndTime()));
        TextView place = ViewHolderFinder.findCachedView(convertView, R.id.cities);
        place.setVisibility(talk ? View.VISIBLE : View.GONE);
        // Missing parts drop out together with their separator. School "X" and place "Y" give "X
        // Y", school alone gives "X", place alone gives " Y" with a leading space, and neither
        // gives an empty string.
        place.setText((TextUtils.isEmpty(school.getSchoolName()) ? "" : school.getSchoolName())
                + (TextUtils.isEmpty(school.getPlace()) ? "" : " " + school.getPlace()));
        // No row of this list uses the layout's follow button, so it is hidden on each bind.
        ViewHolderFinder.findCachedView(convertView, R.id.bt_interist).setVisibility(View.GONE);
        return convertView;
    }
}
