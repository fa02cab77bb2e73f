/*
 * Holds one enterprise's detail record as a response object: company profile fields, recruitment
 * fields, two lists of ImageInfo pictures, a chapter list and a list of RecrStatusInfo schedule
 * entries. Each outer field has a getter and a setter that store or return the value as given,
 * with no checks or copying. The only computed values come from RecrStatusInfo, which turns its
 * millisecond schedule timestamps into month-day text for display. ImageInfo and RecrStatusInfo
 * are Serializable too, which Java serialization needs for the lists holding them.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 企业详细信息
 */
public class EnterpriseInfo extends BaseResponse implements Serializable {

    /**
     * Fixed so that streams written before a compatible edit still deserialize; changing the
     * number makes those streams fail with InvalidClassException.
     */
    private static final long    serialVersionUID = 7764841723423919678L;

    private String               city;
    private long                 concernNum;                                  // 企业关注数
    private String               corpId;
    private String               corpName;
    private String               industryName;                                // 所属行业
    private String               intro;                                       // 企业介绍
    private ArrayList<ImageInfo> corpImgSrcs;                                 // 照片文化连接
    private String               logo;
    /**
     * An int flag, unlike the boolean isFollowed below, so callers compare it with a number rather
     * than testing it directly.
     */
    private int                  isFav;
    /**
     * Read through isFollowed() and written through setFollowed(), so bean-style tools see the
     * property as "followed".
     */
    private boolean              isFollowed;

    private String               Id;
    private String               industry;
    private String               jobCitys;
    private int                  isColect;
    private String               downloadUrl;
    private String               tipsId;
    private long                 createDate;
    private long                 fileSize;
    /**
     * Like the image and project lists, this stays null until a setter supplies a list; nothing
     * here creates an empty default.
     */
    private ArrayList<ChapterBean> chapterInfo;

    private int                  recrNum;
    private String               strategyName;
    private String               recrTitle;

    private String               recrInfo;
    private String               searchType;
    private int                  semiNum;
    private int                  topicNum;

    private ArrayList<ImageInfo> recrImgSrcs;
    private ArrayList<RecrStatusInfo> projectList;
    private String               clubIndustry;


    private String applyUrl;                                           // 申请地址

    private String recrId;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getJobCitys() {
        return jobCitys;
    }

    public void setJobCitys(String jobCitys) {
        this.jobCitys = jobCitys;
    }

    public int getIsFav() {
        return isFav;
    }

    public void setIsFav(int isFav) {
        this.isFav = isFav;
    }

    public int isColect() {
        return isColect;
    }

    public void setColect(int isColect) {
        this.isColect = isColect;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getTipsId() {
        return tipsId;
    }

    public void setTipsId(String tipsId) {
        this.tipsId = tipsId;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this bean.
     */
    public ArrayList<ChapterBean> getChapterInfo() {
        return chapterInfo;
    }

    public void setChapterInfo(ArrayList<ChapterBean> chapterInfo) {
        this.chapterInfo = chapterInfo;
    }

    public int getRecrNum() {
        return recrNum;
    }

    public void setRecrNum(int recrNum) {
        this.recrNum = recrNum;
    }

    public String getStrategyName() {
        return strategyName;
    }

    public void setStrategyName(String strategyName) {
        this.strategyName = strategyName;
    }

    public String getRecrTitle() {
        return recrTitle;
    }

    public void setRecrTitle(String recrTitle) {
        this.recrTitle = recrTitle;
    }

    /**
     * Returns the same list object that was set, or null if none was set; callers that add or
     * remove entries change this bean's contents.
     */
    public ArrayList<ImageInfo> getCorpImgSrcs() {
        return corpImgSrcs;
    }

    public ArrayList<ImageInfo> getRecrImgSrcs() {
        return recrImgSrcs;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list are visible through
     * this bean.
     */
    public void setCorpImgSrcs(ArrayList<ImageInfo> corpImgSrcs) {
        this.corpImgSrcs = corpImgSrcs;
    }

    public void setRecrImgSrcs(ArrayList<ImageInfo> recrImgSrcs) {
        this.recrImgSrcs = recrImgSrcs;
    }

    public String getApplyUrl() {
        return applyUrl;
    }

    public void setApplyUrl(String applyUrl) {
        this.applyUrl = applyUrl;
    }

    public String getRecrId() {
        return recrId;
    }

    public void setRecrId(String recrId) {
        this.recrId = recrId;
    }

    public String getRecrInfo() {
        return recrInfo;
    }

    public String getSearchType() {
        return searchType;
    }

    public int getSemiNum() {
        return semiNum;
    }

    public int getTopicNum() {
        return topicNum;
    }

    public void setRecrInfo(String recrInfo) {
        this.recrInfo = recrInfo;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public void setSemiNum(int semiNum) {
        this.semiNum = semiNum;
    }

    public void setTopicNum(int topicNum) {
        this.topicNum = topicNum;
    }

    /**
     * Name and address of one picture. The fields have no access modifier, so code in this package
     * can read and write them directly as well as through the accessors.
     */
    public static class ImageInfo implements Serializable {
        /**
         * Pinned for the same reason as the outer class: serialized picture entries stay readable
         * only while this number is unchanged.
         */
        private static final long serialVersionUID = 2441320482894634139L;

        String                    name;
        String                    url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * One schedule entry: begin and end times in epoch milliseconds (they are fed to
     * setTimeInMillis), a tag and two flags. The formatting helpers read the timestamps in the
     * JVM's default time zone.
     */
    public static class RecrStatusInfo implements Serializable{
        private static final long serialVersionUID = -5653767455172378458L;
        private boolean recrReached;
        private long scheduleBegin;
        private long scheduleEnd;
        private String tag;
        /**
         * Not derived from scheduleEnd; nothing here compares the end time with the current time,
         * so the flag holds only what setEnd was given.
         */
        private boolean isEnd;

        public boolean isEnd() {
            return isEnd;
        }

        public void setEnd(boolean end) {
            isEnd = end;
        }

        public boolean isRecrReached() {
            return recrReached;
        }

        public long getScheduleBegin() {
            return scheduleBegin;
        }

        public long getScheduleEnd() {
            return scheduleEnd;
        }

        public String getTag() {
            return tag;
        }

        public void setRecrReached(boolean recrReached) {
            this.recrReached = recrReached;
        }

        public void setScheduleBegin(long scheduleBegin) {
            this.scheduleBegin = scheduleBegin;
        }

        public void setScheduleEnd(long scheduleEnd) {
            this.scheduleEnd = scheduleEnd;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
        /**
         * Builds month-day text from scheduleBegin. Calendar months count from 0, hence the +1: a
         * timestamp on 5 March gives "3月5日", and 9 March gives "3月9日" with no zero padding and no
         * year.
         */
        public String getBeginTime(){
            // Locale.CHINESE only sets calendar rules such as the first day of the week; the time
            // zone is still the JVM default, so the same timestamp can show a different day on a
            // device in another zone.
            Calendar calendar = Calendar.getInstance(Locale.CHINESE);
            calendar.setTimeInMillis(scheduleBegin);
            return (calendar.get(Calendar.MONTH)+1)+"月"+calendar.get(Calendar.DATE)+"日";
        }
        /**
         * Same month-day text as getBeginTime but from scheduleEnd, then a space and the 24-hour
         * time with zero padding: 5 March at 14:05 gives "3月5日 14:05", and 9:07 in the morning
         * gives "09:07".
         */
        public String getEndTime(){
            Calendar calendar = Calendar.getInstance(Locale.CHINESE);
            calendar.setTimeInMillis(scheduleEnd);
            String str = (calendar.get(Calendar.MONTH)+1)+"月"+calendar.get(Calendar.DATE)+"日";
            Date date = calendar.getTime();
            // A new SimpleDateFormat is built on every call, so no formatter is shared between
            // calls; it also uses the default time zone, matching the Calendar fields read above.
            str += " "+ new SimpleDateFormat("HH:mm").format(date);
            return str ;
        }

        @Override
        public String toString() {
            // Prints the raw millisecond values, not the formatted day text from the helpers
            // above.
            return "RecrStatusInfo [recrReached=" + recrReached
                    + ", scheduleBegin=" + scheduleBegin + ", scheduleEnd="
                    + scheduleEnd + ", tag=" + tag + ", isEnd=" + isEnd + "]";
        }
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getCity() {
        return city;
    }

    public String getClubIndustry() {
        return clubIndustry;
    }

    public long getConcernNum() {
        return concernNum;
    }

    public String getCorpId() {
        return corpId;
    }

    public String getCorpName() {
        return corpName;
    }

    public String getIndustryName() {
        return industryName;
    }

    public String getIntro() {
        return intro;
    }

    public String getLogo() {
        return logo;
    }

    /**
     * Returns the stored list reference or null when unset; entries are RecrStatusInfo objects
     * that callers can format with getBeginTime and getEndTime.
     */
    public ArrayList<RecrStatusInfo> getProjectList() {
        return projectList;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setClubIndustry(String clubIndustry) {
        this.clubIndustry = clubIndustry;
    }

    public void setConcernNum(long concernNum) {
        this.concernNum = concernNum;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public void setFollowed(boolean isFollowed) {
        this.isFollowed = isFollowed;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setProjectList(ArrayList<RecrStatusInfo> projectList) {
        this.projectList = projectList;
    }
}
