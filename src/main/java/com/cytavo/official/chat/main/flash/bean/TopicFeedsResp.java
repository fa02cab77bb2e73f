/*
 * Response wrapper for a feed: a list of entries, each with an id, an int type and its own list of
 * message items pairing user and HR fields. HomeResp.OngoingTopicsBean holds one such entry.
 */
package com.cytavo.official.chat.main.flash.bean;

import com.cytavo.official.chat.bean.BaseResp;

import java.util.List;

public class TopicFeedsResp extends BaseResp {

    public DataBean data;

    public static class DataBean {

        public List<FeedListBean> feedList;
    }

    public static class FeedListBean {

        public int id;
        public int type;
        public List<ListBean> list;
    }

    public static class ListBean {

        public String userAvatar;
        public String hrAvatar;
        public int hrUid;
        public String msg;
        public String userIcon;
        public String hrIcon;
        public int userId;
    }
}
