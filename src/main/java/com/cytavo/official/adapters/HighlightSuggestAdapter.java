package com.cytavo.official.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytavo.official.chat.R;

import java.util.List;

/** Suggestions for the typed keyword, one text a row with the keyword highlighted. */
public abstract class HighlightSuggestAdapter<T> extends ListContextAdapter<T> {

    /** Read at bind time: setKeyword does not notify. */
    private String keyword;

    public HighlightSuggestAdapter(Context context, List<T> items) {
        super(context, items);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /** The text a suggestion shows. */
    protected abstract String textOf(T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_suggest, parent, false);
        }
        TextView wordView = ViewHolderFinder.findCachedView(convertView, R.id.tv_suggest_word);
        wordView.setText(highlight(textOf(items.get(position)), keyword));
        return convertView;
    }

    /** The first occurrence of keyword in text is drawn in the theme blue. */
    static CharSequence highlight(String text, String keyword) {
        if (text == null) {
            return "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int start = TextUtils.isEmpty(keyword) ? -1 : text.indexOf(keyword);
        if (start >= 0) {
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#0DB6D7")), start,
                    start + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
