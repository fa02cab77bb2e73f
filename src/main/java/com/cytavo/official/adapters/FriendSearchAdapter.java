package com.cytavo.official.adapters;

import android.content.Context;

import com.cytavo.official.bean.Friend;

import java.util.List;

/**
 * Contacts matching a search (rows of {@link FriendAdapter}); the searched text is highlighted in
 * each name.
 */
public class FriendSearchAdapter extends FriendAdapter {

    private String keyword;

    public FriendSearchAdapter(Context context, List<Friend> friends) {
        super(context, friends);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSearchKey(String key) {
        setKeyword(key);
    }

    @Override
    protected CharSequence nameOf(Friend friend) {
        return SchoolSuggestAdapter.highlight(friend.name, keyword);
    }
}
