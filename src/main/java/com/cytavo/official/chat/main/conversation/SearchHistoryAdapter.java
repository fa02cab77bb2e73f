package com.cytavo.official.chat.main.conversation;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.main.conversation.bean.HistoryBean;

import java.util.List;

/**
 * Past conversation searches: the word and a delete button (an item child click).
 */
public class SearchHistoryAdapter extends BaseQuickAdapter<HistoryBean, BaseViewHolder> {

    public SearchHistoryAdapter(List<HistoryBean> data) {
        super(R.layout.djb_list_item_search_history, data);
    }

    /** Drops the entry at position from the list shown (the list the screen handed over). */
    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position + getHeaderLayoutCount());
        notifyItemRangeChanged(position + getHeaderLayoutCount(), mData.size() - position);
    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryBean item) {
        helper.setText(R.id.tv_name, item.word);
        helper.addOnClickListener(R.id.iv_delete);
    }
}
