package com.cytavo.official.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * Base of the company list adapters: a list adapter that keeps the screen's Context and formats
 * a company's industry, city and quality into one "a|b|c" line with light grey separators.
 */
public abstract class ContextListAdapter extends BaseContextAdapter {

    public ContextListAdapter(Context context) {
        super(context);
    }

    /** Joins the non-empty parts with "|"; each separator is drawn in light grey. */
    protected CharSequence formatCorpTags(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append("|");
            }
            sb.append(part);
        }
        SpannableString text = new SpannableString(sb);
        for (int i = 0; i < sb.length(); i++) {
            if (sb.charAt(i) == '|') {
                text.setSpan(new ForegroundColorSpan(Color.parseColor("#ebebeb")), i, i + 1,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        return text;
    }
}
