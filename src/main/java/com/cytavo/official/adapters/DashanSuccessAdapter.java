package com.cytavo.official.adapters;

import android.content.Context;
import com.cytavo.official.bean.MutualMembersResponseBean;

import java.util.List;

/**
 * Members who showed interest in each other (same rows as {@link MutualMembersAdapter}).
 */
public class DashanSuccessAdapter extends MutualMembersAdapter {

    public DashanSuccessAdapter(Context context, List<MutualMembersResponseBean.MutualMember.MutualMemberItem> items) {
        super(context, items);
    }
}
