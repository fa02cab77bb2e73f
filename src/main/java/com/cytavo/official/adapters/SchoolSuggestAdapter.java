package com.cytavo.official.adapters;

import android.content.Context;

import java.util.List;

/**
 * Suggested school names for the typed keyword; the keyword is highlighted in each row.
 */
public class SchoolSuggestAdapter extends HighlightSuggestAdapter<String> {

    public SchoolSuggestAdapter(Context context, List<String> items) {
        super(context, items);
    }

    @Override
    protected String textOf(String item) {
        return item;
    }
}
