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
public class GroupMemberAdapter extends BaseContextAdapter {

    private final List<String> members = new ArrayList<String>();

    public GroupMemberAdapter(Context context) {
        super(context);
    }

    public void setData(List<String> users) {
        members.clear();
        addData(users);
    }

    public void addData(List<String> users) {
        if (users != null) {
            members.addAll(users);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(members.get(position));
        return convertView;
    }
}
