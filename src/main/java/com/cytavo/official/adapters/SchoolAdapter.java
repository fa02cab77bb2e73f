package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.bean.SchoolBean;
import com.cytavo.official.chat.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * Campus recruiting projects and career talks: company logo and name, marked when over.
 */
public class SchoolAdapter extends BaseContextAdapter {

    private List<SchoolBean> schools;

    private final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.bg_no_logo).showImageForEmptyUri(R.drawable.bg_no_logo)
            .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();

    public SchoolAdapter(Context context, List<SchoolBean> schools) {
        super(context);
        this.schools = schools == null ? new ArrayList<SchoolBean>() : schools;
    }

    public List<SchoolBean> getList() {
        return schools;
    }

    /** Shows this list from now on (kept by reference). */
    public void setData(List<SchoolBean> schools) {
        this.schools = schools == null ? new ArrayList<SchoolBean>() : schools;
    }

    @Override
    public int getCount() {
        return schools.size();
    }

    @Override
    public Object getItem(int position) {
        return schools.get(position);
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
        SchoolBean school = schools.get(position);
        ImageLoader.getInstance().displayImage(school.getLogoUrl(),
                (ImageView) ViewHolderFinder.findCachedView(convertView, R.id.corpLogo), displayOptions);
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.title)).setText(school.getCompanyName());
        TextView state = ViewHolderFinder.findCachedView(convertView, R.id.typeName);
        state.setVisibility(school.getIsOver() == 1 ? View.VISIBLE : View.GONE);
        state.setText("已结束");
        ViewHolderFinder.findCachedView(convertView, R.id.time).setVisibility(View.GONE);
        ViewHolderFinder.findCachedView(convertView, R.id.cities).setVisibility(View.GONE);
        ViewHolderFinder.findCachedView(convertView, R.id.bt_interist).setVisibility(View.GONE);
        return convertView;
    }
}
