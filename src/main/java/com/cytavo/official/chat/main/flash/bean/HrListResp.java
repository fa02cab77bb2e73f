/*
 * One page of TopicDetailResp.HrListBean entries, reusing that type, plus a hasMore flag for
 * paging.
 */
package com.cytavo.official.chat.main.flash.bean;

import com.cytavo.official.chat.bean.BaseResp;

import java.util.List;

public class HrListResp extends BaseResp {

    public DataBean data;

    public static class DataBean {

        public boolean hasMore;
        public List<TopicDetailResp.HrListBean> list;
    }
}
