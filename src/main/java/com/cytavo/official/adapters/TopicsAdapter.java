package com.cytavo.official.adapters;

import android.content.Context;
import com.cytavo.official.bean.ListTopicsBean;

import java.util.ArrayList;

/**
 * Discussion topics of a company (same rows as {@link TopicListAdapter}).
 */
public class TopicsAdapter extends TopicListAdapter {

    public TopicsAdapter(Context context, ArrayList<ListTopicsBean> topics) {
        super(context, topics);
    }
}
