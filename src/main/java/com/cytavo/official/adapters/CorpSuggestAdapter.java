package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytavo.official.bean.CorpBean;
import com.cytavo.official.chat.R;

import java.util.List;

/**
 * Suggested companies for the typed keyword; the keyword is highlighted in each name.
 */
public class CorpSuggestAdapter extends BaseContextAdapter {

    private List<CorpBean> corps;

    private String keyword;

    public CorpSuggestAdapter(Context context, List<CorpBean> corps) {
        super(context);
        this.corps = corps;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getCount() {
        return corps == null ? 0 : corps.size();
    }

    @Override
    public Object getItem(int position) {
        return corps.get(position);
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
        wordView.setText(SchoolSuggestAdapter.highlight(corps.get(position).name, keyword));
        return convertView;
    }
}
