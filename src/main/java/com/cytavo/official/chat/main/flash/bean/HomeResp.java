/*
 * Response wrapper for a home screen plus the row types built from it. DataBean holds five lists,
 * and the MultiItemEntity classes are the adapter rows, each returning a fixed view type; all
 * eleven values are distinct, so a row's type alone names its class. Ad and hot lists go whole
 * into one AdItemBean or HotItemBean row, while upcoming, ongoing and corp entries implement
 * MultiItemEntity themselves and can be rows directly.
 */
package com.cytavo.official.chat.main.flash.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cytavo.official.chat.bean.BaseResp;

import java.util.List;

public class HomeResp extends BaseResp {
    public DataBean data;

    public static class DataBean {

        /**
         * AdItemBean's constructor takes a whole list of this type, so all ads can share a single
         * row.
         */
        public List<AdListBean> adList;
        public List<UpcomingTopicsBean> upcomingTopics;
        public List<OngoingTopicsBean> ongoingTopics;
        public List<CorpListBean> applyCorps;
        public List<HotTopicsBean> hotTopics;
    }

    /**
     * Not a MultiItemEntity, so it cannot be a row by itself; HotItemBean carries a list of these.
     */
    public static class HotTopicsBean {

        public String title;
        public String imgUrl;
        public int applyUserCnt;
        public String tag;
        public int id;
        public long startDate;
        public List<ApplyUserListBean> applyUserList;
    }

    /**
     * Same shape as UserListBean at the end of this class, yet a separate type, so a list of one
     * cannot be assigned to a list of the other.
     */
    public static class ApplyUserListBean {

        public String headImg;
        public int onlineStatus;
    }

    public static class AdListBean {

        public int type;
        public String imgUrl;
        public String linkUrl;
        public int topicId;
    }

    // Home list entries; getItemType() is the adapter view type of each row.
    public static class UpcomingTopicsBean implements MultiItemEntity {

        public String title;
        public int id;
        public String positionFunctionName;
        public long startDate;
        public String startDateStr;
        public String cityName;
        public boolean hasApply;
        public boolean isLastOne;

        @Override
        public int getItemType() {
            // 61 sits one above UpcomingTitleItemBean's 60, the same title-then-entry numbering as
            // 50 and 51 for ongoing rows and 70 and 71 for corp rows.
            return 61;
        }
    }

    public static class OngoingTopicsBean implements MultiItemEntity {
        public List<UserListBean> userList;

        public String cityName;
        public long endTime;
        public int id;
        public String title;
        public String positionFunctionName;
        public String imgUrl;
        public boolean hasFinished;
        public long startTime;
        public boolean hasApply;
        public int applyUserCnt;
        public String salaryMax;
        /**
         * Typed as a TopicFeedsResp feed entry, which links an ongoing row to that response's
         * data.
         */
        public TopicFeedsResp.FeedListBean feedListBean;

        @Override
        public int getItemType() {
            return 51;
        }
    }

    public static class OngoingEmptyItemBean implements MultiItemEntity {
        @Override
        public int getItemType() {
            return 52;
        }
    }

    public static class OngoingTitleItemBean implements MultiItemEntity {
        @Override
        public int getItemType() {
            return 50;
        }
    }

    public static class AdItemBean implements MultiItemEntity {
        /**
         * Keeps the given list reference without copying it, so later changes to that list show up
         * in this row.
         */
        public AdItemBean(List<AdListBean> adList) {
            this.adList = adList;
        }

        public List<AdListBean> adList;

        @Override
        public int getItemType() {
            return 30;
        }
    }

    public static class UpcomingTitleItemBean implements MultiItemEntity {
        @Override
        public int getItemType() {
            return 60;
        }
    }

    public static class CorpTitleItemBean implements MultiItemEntity {
        @Override
        public int getItemType() {
            return 70;
        }
    }

    public static class TopItemBean implements MultiItemEntity {
        @Override
        public int getItemType() {
            return 10;
        }
    }

    public static class HotItemBean implements MultiItemEntity {

        public List<HotTopicsBean> hotTopics;

        @Override
        public int getItemType() {
            return 20;
        }

        public HotItemBean(List<HotTopicsBean> hotTopics) {
            this.hotTopics = hotTopics;
        }
    }

    public static class NotifItemBean implements MultiItemEntity {
        @Override
        public int getItemType() {
            return 40;
        }
    }


    /**
     * Same three fields as TopicDetailResp.CorpListBean, but a separate type that can also serve
     * as a row.
     */
    public static class CorpListBean implements MultiItemEntity {

        public String logo;
        public String name;
        public int corpId;

        @Override
        public int getItemType() {
            return 71;
        }
    }

    public static class UserListBean {

        public String headImg;
        public int onlineStatus;
    }
}
