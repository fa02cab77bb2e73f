package com.cytavo.official.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cytavo.official.bean.InviteFriend;

import java.util.List;

/**
 * Contacts to invite that match a search: rows as in {@link GroupedFriendsAdapter}, the searched
 * text highlighted in the name, and a contact shown as picked when its uid is among the picked
 * uids.
 */
public class FriendSearchAdapter2 extends ListContextAdapter<InviteFriend> {

    private final List<Integer> selectedUids;

    private String keyword;

    public FriendSearchAdapter2(Context context, List<InviteFriend> items, List<Integer> selectedUids) {
        super(context, items);
        this.selectedUids = selectedUids;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InviteFriend friend = items.get(position);
        boolean picked = friend.isSelect == 1 || selectedUids.contains(friend.uid);
        return GroupedFriendsAdapter.bindInviteFriend(mContext, friend, picked,
                SchoolSuggestAdapter.highlight(friend.name, keyword), convertView, parent);
    }
}
