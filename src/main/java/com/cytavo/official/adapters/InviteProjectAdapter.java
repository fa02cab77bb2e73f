package com.cytavo.official.adapters;

import android.content.Context;

import com.cytavo.official.bean.InviteListResponseBean;

import java.util.ArrayList;

/**
 * Invitations to campus projects (same rows as {@link InviteListAdapter2}).
 */
public class InviteProjectAdapter extends InviteListAdapter2 {

    public InviteProjectAdapter(Context context, ArrayList<InviteListResponseBean> inviteList) {
        super(context, inviteList);
    }
}
