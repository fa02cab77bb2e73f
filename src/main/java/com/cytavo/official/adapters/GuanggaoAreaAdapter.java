package com.cytavo.official.adapters;

import android.content.Context;

import com.cytavo.official.bean.SimpleGuanggaoBean;

import java.util.List;

/**
 * Promotions of the exclusive area (same rows as {@link SimpleGuanggaoAdapter}).
 */
public class GuanggaoAreaAdapter extends SimpleGuanggaoAdapter {

    public GuanggaoAreaAdapter(Context context, List<SimpleGuanggaoBean> items) {
        super(context, items);
    }
}
