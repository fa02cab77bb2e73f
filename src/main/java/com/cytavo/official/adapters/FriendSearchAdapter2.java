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
public class FriendSearchAdapter2 extends BaseContextAdapter {

    private final List<InviteFriend> results;

    private final List<Integer> selectedUids;

    private String keyword;

    public FriendSearchAdapter2(Context context, List<InviteFriend> results, List<Integer> selectedUids) {
        super(context);
        this.results = results;
        this.selectedUids = selectedUids;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getCount() {
        return results == null ? 0 : results.size();
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InviteFriend friend = results.get(position);
        boolean picked = friend.isSelect == 1 || selectedUids.contains(friend.uid);
        return GroupedFriendsAdapter.bindInviteFriend(mContext, friend, picked,
                SchoolSuggestAdapter.highlight(friend.name, keyword), convertView, parent);
    }
}
