package com.cytavo.official.adapters;

import android.content.Context;

import com.cytavo.official.bean.InviteListResponseBean;

import java.util.ArrayList;

/**
 * Interview invitations of one kind (the screen's invite type); same rows as
 * {@link InviteListAdapter2}.
 */
public class InviteListAdapter extends InviteListAdapter2 {

    private final int inviteType;

    public InviteListAdapter(Context context, ArrayList<InviteListResponseBean> inviteList, int inviteType) {
        super(context, inviteList);
        this.inviteType = inviteType;
    }

    public int getInviteType() {
        return inviteType;
    }
}
