/*
 * Adapter for search suggestions that colours the part of each row matching the current keyword.
 * The list is set at construction and is then replaced by setSuggests or extended by addSuggests,
 * and both of these refresh the view. setKeyword only stores the keyword, so it should be called
 * before the list is set or added to; otherwise an old highlight stays until the next refresh.
 */
package com.cytavo.official.chat.talentsearch.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytavo.official.adapters.BaseContextAdapter;
import com.cytavo.official.bean.SuggestBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.util.TextUtil;

import java.util.List;

public class SuggestAdapter extends BaseContextAdapter {

    private List<SuggestBean> suggests;
    private LayoutInflater inflater;
    private Context context;
    SuggestViewHolder holder;
    private String keyword;

    public SuggestAdapter(Context context, List<SuggestBean> suggestBeans) {
        super(context);
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        suggests = suggestBeans;
    }

    @Override
    public int getCount() {
        return suggests.size();
    }

    @Override
    public Object getItem(int position) {
        return suggests.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * addAll changes whichever list is held now, which after construction or setSuggests is the
     * caller's own list object.
     */
    public void addSuggests(List<SuggestBean> lt) {
        suggests.addAll(lt);
        notifyDataSetChanged();
    }

    public void setSuggests(List<SuggestBean> lt) {
        suggests = lt;
        notifyDataSetChanged();

    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == suggests)
            return null;
        // A new row stores its TextView in the view tag, and a recycled row reads it back instead
        // of searching the layout again.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.djb_list_item_search_suggest, parent, false);
            holder = new SuggestViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (SuggestViewHolder) convertView.getTag();
        }

        SuggestBean suggest = suggests.get(position);
        if (null != suggest) {
            String suggestContent = suggest.suggestContent;
            // A row is blank when its content is empty or no keyword is set, and shows the content
            // uncoloured when the keyword does not occur in it.
            if (TextUtil.isEmpty(suggestContent)) {
                holder.textView.setText("");
            } else {
                if (!TextUtil.isEmpty(keyword)) {
                    // indexOf is case-sensitive and finds only the first match: for content "java
                    // developer" and keyword "dev" it returns 5, so characters 5 to 8 are
                    // coloured.
                    int keywordIndex = suggestContent.indexOf(keyword);
                    if (keywordIndex == -1) {
                        holder.textView.setText(suggestContent);
                    } else {
                        // A quick-search row shows and colours its whole quickSearchWord instead
                        // of suggestContent, yet this branch is reached only when the keyword
                        // occurs in suggestContent.
                        if (suggest.isQuickSearch) {
                            SpannableStringBuilder builder = new SpannableStringBuilder(suggest.quickSearchWord);
                            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#0DB6D7"));
                            builder.setSpan(span, 0, suggest.quickSearchWord.length(),
                                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            holder.textView.setText(builder);
                        } else {
                            SpannableStringBuilder builder = new SpannableStringBuilder(suggestContent);
                            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#0DB6D7"));
                            builder.setSpan(span, keywordIndex, keywordIndex + keyword.length(),
                                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            holder.textView.setText(builder);
                        }
                    }
                } else {
                    holder.textView.setText("");
                }

            }
        }

        return convertView;
    }

    public static class SuggestViewHolder {
        TextView textView;
    }
}
