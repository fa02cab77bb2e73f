/*
 * Binds each recruiting project to the shared campus-search row: logo through the image loader,
 * title, time and cities. A promotion mark appears only when isExtend is 1, and the interest
 * button is always hidden. The parent is built with no list, and setData then installs one, so
 * items is never null.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.bean.SearchPro2Bean;
import com.cytavo.official.chat.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Campus recruiting projects of the filter screen: company logo, title, dates, cities, and a
 * mark on promoted projects.
 */
public class ProjectListAdapter extends ListContextAdapter<SearchPro2Bean> {

    public ProjectListAdapter(Context context, List<SearchPro2Bean> projects) {
        super(context, null);
        setData(projects);
    }

    /** Shows this list from now on (kept by reference). */
    public void setData(List<SearchPro2Bean> projects) {
        // A null list becomes an empty one, so getCount returns 0. setData does not call
        // notifyDataSetChanged itself.
        this.items = projects == null ? new ArrayList<SearchPro2Bean>() : projects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hot_xiaozhao_search, parent, false);
        }
        SearchPro2Bean project = items.get(position);
        ImageLoader.getInstance().displayImage(project.getCorpLogo(),
                (ImageView) ViewHolderFinder.findCachedView(convertView, R.id.corpLogo), JobRows.LOGO_OPTIONS);
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.title)).setText(project.getTitle());
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.time)).setText(project.getTime());
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.cities)).setText(project.getCities());
        TextView mark = ViewHolderFinder.findCachedView(convertView, R.id.typeName);
        // Visibility is set on every bind because rows are recycled. Otherwise a row first used
        // for a promoted project would keep the mark when it later shows a plain one.
        mark.setVisibility(project.getIsExtend() == 1 ? View.VISIBLE : View.GONE);
        mark.setText("推广");
        // The layout is shared with other list screens, and this one has no follow button, so the
        // button is hidden on each bind.
        ViewHolderFinder.findCachedView(convertView, R.id.bt_interist).setVisibility(View.GONE);
        return convertView;
    }
}
