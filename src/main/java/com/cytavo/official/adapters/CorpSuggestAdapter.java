package com.cytavo.official.adapters;

import android.content.Context;

import com.cytavo.official.bean.CorpBean;

import java.util.List;

/**
 * Suggested companies for the typed keyword; the keyword is highlighted in each name.
 */
public class CorpSuggestAdapter extends HighlightSuggestAdapter<CorpBean> {

    public CorpSuggestAdapter(Context context, List<CorpBean> items) {
        super(context, items);
    }

    @Override
    protected String textOf(CorpBean item) {
        return item.name;
    }
}
