package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.cytavo.official.bean.Friend;

import java.util.List;

/**
 * Contacts grouped under their initial letters: a title row a group, then the group's contacts
 * (rows of {@link FriendAdapter}).
 */
public class FriendExpandableAdapter extends BaseExpandableListAdapter {

    private final Context context;

    private final List<String> groupTitles;

    private final List<List<Friend>> groups;

    public FriendExpandableAdapter(Context context, List<String> groupTitles, List<List<Friend>> groups) {
        this.context = context;
        this.groupTitles = groupTitles;
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groupTitles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitles.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(groupTitles.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Friend friend = groups.get(groupPosition).get(childPosition);
        return FriendAdapter.bindFriend(context, friend, convertView, parent, friend.name);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
