package com.cytavo.official.adapters;

import android.content.Context;

import com.cytavo.official.bean.MyFeelingsResponseBean;

import java.util.List;

/**
 * People interested in each other (same rows as {@link DashanInterestedAdapter}).
 */
public class MemberListAdapter extends DashanInterestedAdapter {

    public MemberListAdapter(Context context, List<MyFeelingsResponseBean.MyFeelings.MyFeelingsItem> items) {
        super(context, items);
    }
}
