package com.cytavo.official.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cytavo.official.bean.Friend;

import com.cytavo.official.widget.swipemenu.ContentViewWrapper;

import java.util.List;

/**
 * Contacts grouped under their initial letters: a title row a group, then the group's contacts
 * (rows of {@link FriendAdapter}).
 */
public class FriendExpandableAdapter extends LetterGroupedAdapter<Friend> {

    public FriendExpandableAdapter(Context context, List<String> groupTitles, List<List<Friend>> groups) {
        super(context, groupTitles, groups);
    }

    @Override
    public ContentViewWrapper getChildViewAndReUsable(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Friend friend = getChild(groupPosition, childPosition);
        return new ContentViewWrapper(FriendAdapter.bindFriend(context, friend, convertView, parent, friend.name), true);
    }
}
