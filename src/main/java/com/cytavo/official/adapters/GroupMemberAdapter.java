package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Members of a chat group, one row each, loaded page by page: {@link #setData(List)} starts
 * over, {@link #addData(List)} appends the next page.
 */
public class GroupMemberAdapter extends ListContextAdapter<String> {

    public GroupMemberAdapter(Context context) {
        super(context, new ArrayList<String>());
    }

    public void setData(List<String> users) {
        items.clear();
        addData(users);
    }

    public void addData(List<String> users) {
        if (users != null) {
            items.addAll(users);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(items.get(position));
        return convertView;
    }
}
