/*
 * Models a response whose data groups an AnalysisBean, a corporation block, an HR block and a job
 * block, each reached through plain getters and setters with no logic between them. The job block
 * subclasses JobDetailInfoBean and adds address, degree, distance text, intro and a XiaopoiCard
 * holding two doubles. Beyond data and result, the response inherits whatever BaseResp defines.
 */
package com.cytavo.official.chat.avchat.bean.response;

import com.cytavo.official.bean.JobDetailInfoBean;
import com.cytavo.official.bean.NewPositionDetailBean;
import com.cytavo.official.chat.bean.BaseResp;

import java.io.Serializable;

public class FlashErResp extends BaseResp {

    /**
     * Stays null until setData runs. Chained reads such as getData().getJobInfo() throw
     * NullPointerException on a response without data.
     */
    private DataBean data;
    private String   result;

    public DataBean getData() {
        return data;
    }

    public String getResult() {
        return result;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public static class DataBean {

        private AnalysisBean                analysis;
        /**
         * Typed as the shared NewPositionDetailBean.JobDetailCorp, so the shape of this block
         * comes from that class rather than from the nested CorpInfoBean below.
         */
        private NewPositionDetailBean.JobDetailCorp corpInfo;
        private HrInfoBean                  hrInfo;
        private JobInfoBean                 jobInfo;

        public AnalysisBean getAnalysis() {
            return analysis;
        }

        public NewPositionDetailBean.JobDetailCorp getCorpInfo() {
            return corpInfo;
        }

        public HrInfoBean getHrInfo() {
            return hrInfo;
        }

        public JobInfoBean getJobInfo() {
            return jobInfo;
        }

        public void setAnalysis(AnalysisBean analysis) {
            this.analysis = analysis;
        }

        public void setCorpInfo(NewPositionDetailBean.JobDetailCorp corpInfo) {
            this.corpInfo = corpInfo;
        }

        public void setHrInfo(HrInfoBean hrInfo) {
            this.hrInfo = hrInfo;
        }

        public void setJobInfo(JobInfoBean jobInfo) {
            this.jobInfo = jobInfo;
        }

        /**
         * Corporation fields kept mostly as text. Only corpId and isPayingUser are ints, and they
         * read 0 when never set. cid is a String and corpId an int, stored independently of each
         * other.
         */
        public static class CorpInfoBean {

            private String cid;
            private String corpAvater;
            private String corpCity;
            private int    corpId;
            private String corpIndustry;
            private String corpName;
            private String corpQuality;
            private String corpScale;
            private String corpURL;
            /**
             * An int rather than a boolean, so any int can be stored. The class does not restrict
             * it to a fixed set of values.
             */
            private int    isPayingUser;

            public String getCid() {
                return cid;
            }

            public String getCorpAvater() {
                return corpAvater;
            }

            public String getCorpCity() {
                return corpCity;
            }

            public int getCorpId() {
                return corpId;
            }

            public String getCorpIndustry() {
                return corpIndustry;
            }

            public String getCorpName() {
                return corpName;
            }

            public String getCorpQuality() {
                return corpQuality;
            }

            public String getCorpScale() {
                return corpScale;
            }

            public String getCorpURL() {
                return corpURL;
            }

            public int getIsPayingUser() {
                return isPayingUser;
            }

            public void setCid(String cid) {
                this.cid = cid;
            }

            public void setCorpAvater(String corpAvater) {
                this.corpAvater = corpAvater;
            }

            public void setCorpCity(String corpCity) {
                this.corpCity = corpCity;
            }

            public void setCorpId(int corpId) {
                this.corpId = corpId;
            }

            public void setCorpIndustry(String corpIndustry) {
                this.corpIndustry = corpIndustry;
            }

            public void setCorpName(String corpName) {
                this.corpName = corpName;
            }

            public void setCorpQuality(String corpQuality) {
                this.corpQuality = corpQuality;
            }

            public void setCorpScale(String corpScale) {
                this.corpScale = corpScale;
            }

            public void setCorpURL(String corpURL) {
                this.corpURL = corpURL;
            }

            public void setIsPayingUser(int isPayingUser) {
                this.isPayingUser = isPayingUser;
            }
        }

        /**
         * Person fields for the HR block. isAuth and isOnline are ints with getIsAuth and
         * getIsOnline accessors, so bean introspection names them isAuth and isOnline. uid
         * defaults to 0.
         */
        public static class HrInfoBean {

            private String avatar;
            private String corpName;
            private int    isAuth;
            private int    isOnline;
            private String name;
            private String position;
            private int    uid;

            public String getAvatar() {
                return avatar;
            }

            public String getCorpName() {
                return corpName;
            }

            public int getIsAuth() {
                return isAuth;
            }

            public int getIsOnline() {
                return isOnline;
            }

            public String getName() {
                return name;
            }

            public String getPosition() {
                return position;
            }

            public int getUid() {
                return uid;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setCorpName(String corpName) {
                this.corpName = corpName;
            }

            public void setIsAuth(int isAuth) {
                this.isAuth = isAuth;
            }

            public void setIsOnline(int isOnline) {
                this.isOnline = isOnline;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }
        }

        /**
         * Inherits everything in JobDetailInfoBean and adds location and description text. degree
         * here is a String, unlike the int degree in FlashEeResp's resume beans, so copying
         * between the two needs a conversion.
         */
        public static class JobInfoBean extends JobDetailInfoBean {

            private String address;
            private String degree;
            private String distanceStr;
            private String intro;
            /**
             * Refers to the inner XiaopoiCard type, so any value stored here has to be built from
             * an existing FlashErResp instance.
             */
            private XiaopoiCard    poi;

            public String getAddress() {
                return address;
            }

            public String getDegree() {
                return degree;
            }

            public String getDistanceStr() {
                return distanceStr;
            }

            public String getIntro() {
                return intro;
            }

            public XiaopoiCard getPoi() {
                return poi;
            }


            public void setAddress(String address) {
                this.address = address;
            }

            public void setDegree(String degree) {
                this.degree = degree;
            }

            public void setDistanceStr(String distanceStr) {
                this.distanceStr = distanceStr;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            public void setPoi(XiaopoiCard poi) {
                this.poi = poi;
            }


        }
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing FlashErResp. Outside code
     * creates one with resp.new XiaopoiCard(), and each card keeps a reference to that outer
     * object.
     */
    public class XiaopoiCard implements Serializable {


        /**
         * Public doubles read 0.0 until assigned, so an unset card cannot be told apart from one
         * holding 0.0 and 0.0.
         */
        public double lat;
        public double lng;
    }
}
