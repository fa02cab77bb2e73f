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

/**
 * Suggested school names for the typed keyword; the keyword is highlighted in each row.
 */
public class SchoolSuggestAdapter extends BaseContextAdapter {

    private List<String> suggestions;

    /** Read at bind time: setKeyword does not notify. */
    private String keyword;

    public SchoolSuggestAdapter(Context context, List<String> suggestions) {
        super(context);
        this.suggestions = suggestions;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getCount() {
        return suggestions == null ? 0 : suggestions.size();
    }

    @Override
    public Object getItem(int position) {
        return suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_suggest, parent, false);
        }
        TextView wordView = ViewHolderFinder.findCachedView(convertView, R.id.tv_suggest_word);
        wordView.setText(highlight(suggestions.get(position), keyword));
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
