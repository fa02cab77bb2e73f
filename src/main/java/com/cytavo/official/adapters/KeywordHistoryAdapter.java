package com.cytavo.official.adapters;

import android.content.Context;

import com.cytavo.official.bean.BaseSearchKeyword;
import com.cytavo.official.cache.DeleteListener3;
import com.cytavo.official.chat.talentsearch.adapter.SearchHistoryAdapter;

import java.util.List;

/**
 * Search history list of the job seeker search screen: one row per saved keyword with a delete
 * button (same rows as {@link SearchHistoryAdapter}).
 */
public class KeywordHistoryAdapter extends SearchHistoryAdapter {

    public KeywordHistoryAdapter(Context context, List<BaseSearchKeyword> keywords, DeleteListener3 listener) {
        super(context, keywords, listener);
    }
}
