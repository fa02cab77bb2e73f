package com.cytavo.official.adapters;

import android.content.Context;

import com.cytavo.official.bean.PostionListBean;

import java.util.List;

/**
 * A company's positions (same rows as {@link PositionAdapter}).
 */
public class PositionListAdapter4 extends PositionAdapter {

    public PositionListAdapter4(Context context, List<PostionListBean> positions) {
        super(context, positions);
    }
}
