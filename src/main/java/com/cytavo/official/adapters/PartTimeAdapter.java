package com.cytavo.official.adapters;

import android.content.Context;

import com.cytavo.official.bean.PartTimeItem;

import java.util.List;

/**
 * The week table of a part-time job in the job detail (see {@link PartTimeGridAdapter}).
 */
public class PartTimeAdapter extends PartTimeGridAdapter {

    public PartTimeAdapter(Context context, List<PartTimeItem> partTimes, int itemWidth, int itemHeight) {
        super(context, partTimes, itemWidth, itemHeight);
    }
}
