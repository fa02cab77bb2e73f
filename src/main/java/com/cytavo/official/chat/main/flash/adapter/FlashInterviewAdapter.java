package com.cytavo.official.chat.main.flash.adapter;

import com.cytavo.official.chat.main.flash.bean.TopicDetailResp;

import java.util.List;

/**
 * List of the flash interview introduction page. The page's content sits in the header view;
 * rows, when given, are the topic's companies (as in {@link CorpListAdapter}).
 */
public class FlashInterviewAdapter extends CorpListAdapter {

    public FlashInterviewAdapter(List<TopicDetailResp.CorpListBean> data) {
        super(data);
    }
}
