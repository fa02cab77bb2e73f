package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.bean.SearchPro2Bean;
import com.cytavo.official.chat.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * Campus recruiting projects of the filter screen: company logo, title, dates, cities, and a
 * mark on promoted projects.
 */
public class ProjectListAdapter extends BaseContextAdapter {

    private List<SearchPro2Bean> projects;

    private final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.bg_no_logo).showImageForEmptyUri(R.drawable.bg_no_logo)
            .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();

    public ProjectListAdapter(Context context, List<SearchPro2Bean> projects) {
        super(context);
        setData(projects);
    }

    /** Shows this list from now on (kept by reference). */
    public void setData(List<SearchPro2Bean> projects) {
        this.projects = projects == null ? new ArrayList<SearchPro2Bean>() : projects;
    }

    @Override
    public int getCount() {
        return projects.size();
    }

    @Override
    public Object getItem(int position) {
        return projects.get(position);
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
        SearchPro2Bean project = projects.get(position);
        ImageLoader.getInstance().displayImage(project.getCorpLogo(),
                (ImageView) ViewHolderFinder.findCachedView(convertView, R.id.corpLogo), displayOptions);
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.title)).setText(project.getTitle());
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.time)).setText(project.getTime());
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.cities)).setText(project.getCities());
        TextView mark = ViewHolderFinder.findCachedView(convertView, R.id.typeName);
        mark.setVisibility(project.getIsExtend() == 1 ? View.VISIBLE : View.GONE);
        mark.setText("推广");
        ViewHolderFinder.findCachedView(convertView, R.id.bt_interist).setVisibility(View.GONE);
        return convertView;
    }
}
