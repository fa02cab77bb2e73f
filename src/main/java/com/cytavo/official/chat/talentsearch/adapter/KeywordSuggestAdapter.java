package com.cytavo.official.chat.talentsearch.adapter;

import android.content.Context;

import com.cytavo.official.bean.SuggestBean;

import java.util.List;

/**
 * Keyword suggestions of the candidate search screen (same rows as {@link SuggestAdapter}).
 */
public class KeywordSuggestAdapter extends SuggestAdapter {

    public KeywordSuggestAdapter(Context context, List<SuggestBean> suggestBeans) {
        super(context, suggestBeans);
    }
}
