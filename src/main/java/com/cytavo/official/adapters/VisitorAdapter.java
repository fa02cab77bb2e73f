package com.cytavo.official.adapters;

import android.content.Context;

import com.cytavo.official.bean.Friend;

import java.util.List;

/**
 * People who visited the user's card (same rows as {@link FriendAdapter}).
 */
public class VisitorAdapter extends FriendAdapter {

    public VisitorAdapter(Context context, List<Friend> visitors) {
        super(context, visitors);
    }
}
