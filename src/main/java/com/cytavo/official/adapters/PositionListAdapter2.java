package com.cytavo.official.adapters;

import android.content.Context;

import com.cytavo.official.bean.SearchPositionBean;

import java.util.List;

/**
 * Internship positions of the filter screen (same rows as {@link PositionListAdapter}); the
 * screen replaces the list with {@link #setData(List)}.
 */
public class PositionListAdapter2 extends PositionListAdapter {

    public PositionListAdapter2(Context context, List<SearchPositionBean> positions) {
        super(context, positions);
    }

    public void setData(List<SearchPositionBean> positions) {
        setPositions(positions);
    }
}
