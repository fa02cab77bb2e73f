/*
 * Response wrapper for one topic: its info plus three applicant lists of HR, user and corp
 * entries, each paired with its own count field. RoundInfosBean, an id with a start and end time,
 * is shared by the topic and by each HR and user entry.
 */
package com.cytavo.official.chat.main.flash.bean;

import com.cytavo.official.chat.bean.BaseResp;

import java.util.List;

public class TopicDetailResp extends BaseResp {

    public DataBean data;
    /**
     * A second applyCorpList at the top level, besides the one inside data; they are separate
     * fields of the same type, so reading one never sees values held in the other.
     */
    public ApplyCorpListBean applyCorpList;

    public static class DataBean {

        public TopicInfoBean topicInfo;
        public ApplyHrListBean applyHrList;
        public ApplyUserListBean applyUserList;
        public ApplyCorpListBean applyCorpList;
        public String msg;
    }

    public static class TopicInfoBean {

        public String intro;
        public String cityName;
        public String title;
        public boolean hasApply;
        public long startDate;
        public int tid;
        public String positionFunctionName;
        public String positionExperienceName;
        public String salaryMax;
        public List<RoundInfosBean> roundInfos;
    }

    public static class ApplyHrListBean {

        /**
         * The count arrives as its own field and is not derived from hrList, so it need not match
         * the list's size.
         */
        public int hrCnt;
        public List<HrListBean> hrList;
    }

    public static class ApplyUserListBean {

        public int userCnt;
        public List<UserListBean> userList;
    }

    public static class ApplyCorpListBean {

        public int corpCnt;
        public List<CorpListBean> corpList;


    }

    public static class HrListBean {

        public String degreeName;
        public int uid;
        public String cityName;
        public String corpName;
        public String avatar;
        public String experienceName;
        public int interviewStatus;
        public String userName;
        public int tid;
        public String position;
        public String jid;
        public String jobName;
        public String salaryName;
        public String jobTitle;
        public List<RoundInfosBean> roundInfos;
        public boolean hasReserve;
    }

    /**
     * Shares uid, tid, names, roundInfos and hasReserve with HrListBean but is a separate type;
     * EeListResp reuses it for its pages, as HrListResp reuses HrListBean.
     */
    public static class UserListBean {

        public int degree;
        public String genderName;
        public int uid;
        public String cityName;
        public String corpName;
        public String resumeUrl;
        public int gender;
        public String avatar;
        public String experienceName;
        public int interviewStatus;
        public String degreeName;
        public String userName;
        public int tid;
        public String position;
        public List<RoundInfosBean> roundInfos;
        public boolean hasReserve;
    }

    /**
     * Same three fields as HomeResp.CorpListBean, but not a MultiItemEntity.
     */
    public static class CorpListBean {

        public String logo;
        public int corpId;
        public String name;
    }


    public static class RoundInfosBean {

        public long endTime;
        public long startTime;
        public int id;
    }
}
