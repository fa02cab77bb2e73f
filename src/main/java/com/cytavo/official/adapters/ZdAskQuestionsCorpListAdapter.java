package com.cytavo.official.adapters;

import android.content.Context;
import com.cytavo.official.bean.AttentionCompanyBean;

import java.util.List;

/**
 * Companies to put a question to (same rows as {@link AttentionCompanyAdapter}).
 */
public class ZdAskQuestionsCorpListAdapter extends AttentionCompanyAdapter {

    public ZdAskQuestionsCorpListAdapter(Context context, List<AttentionCompanyBean> companies) {
        super(context, companies);
    }
}
