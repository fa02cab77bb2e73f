/*
 * Holds one job application the user made: its status, last update time, the job's summary details
 * and the recruiter's profile, all as a plain mutable bean. Two static nested classes carry the
 * job and recruiter parts, so a reader takes the status from the outer object and the display
 * fields from jobDetailInfo and hrInfo. No field is validated. The int fields read 0 and the
 * object fields read null until their setters run.
 */
package com.cytavo.official.chat.main.conversation.bean;

public class AppliedJob {

    /**
     * The unset value is 0, which is the same number as TYPE_ALL below.
     */
    private int applyStatus;
    /**
     * This is a boxed Long, so unlike the int fields it stays null when never set. Unboxing it
     * without a check throws NullPointerException.
     */
    private Long updateDate;
    private int hrStatus;
    /**
     * Both nested parts stay null until their setters run, so callers must check them before
     * reading nested fields.
     */
    private JobDetailBase jobDetailInfo;
    private JobDetailHr hrInfo;
    /**
     * Defaults to false when never set.
     */
    private boolean continueChat;

    // 投递状态: 0:全部  1:已投递 2:已读  3:不适合
    public static final int TYPE_ALL = 0;
    public static final int TYPE_APPLIED = 1;
    public static final int TYPE_READ = 2;
    public static final int TYPE_NOT_SUITABLE = 3;

    public int getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public Long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Long updateDate) {
        this.updateDate = updateDate;
    }

    public int getHrStatus() {
        return hrStatus;
    }

    public void setHrStatus(int hrStatus) {
        this.hrStatus = hrStatus;
    }

    public JobDetailBase getJobDetailInfo() {
        return jobDetailInfo;
    }

    public void setJobDetailInfo(JobDetailBase jobDetailInfo) {
        this.jobDetailInfo = jobDetailInfo;
    }

    public JobDetailHr getHrInfo() {
        return hrInfo;
    }

    public void setHrInfo(JobDetailHr hrInfo) {
        this.hrInfo = hrInfo;
    }

    public boolean isContinueChat() {
        return continueChat;
    }

    public void setContinueChat(boolean continueChat) {
        this.continueChat = continueChat;
    }

    // jobDetailBase
    public static class JobDetailBase {
        private String jid;
        private String jobName;
        private String corpName;
        private String jobSalary;
        private String workCity;
        private int workedYearMin;
        private String education;

        public String getJid() {
            return jid;
        }

        public void setJid(String jid) {
            this.jid = jid;
        }

        public String getJobName() {
            return jobName;
        }

        public void setJobName(String jobName) {
            this.jobName = jobName;
        }

        public String getCorpName() {
            return corpName;
        }

        public void setCorpName(String corpName) {
            this.corpName = corpName;
        }

        public String getJobSalary() {
            return jobSalary;
        }

        public void setJobSalary(String jobSalary) {
            this.jobSalary = jobSalary;
        }

        public String getWorkCity() {
            return workCity;
        }

        public void setWorkCity(String workCity) {
            this.workCity = workCity;
        }

        public int getWorkedYearMin() {
            return workedYearMin;
        }

        public void setWorkedYearMin(int workedYearMin) {
            this.workedYearMin = workedYearMin;
        }

        public String getEducation() {
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }
    }

    // jobDetailHr
    public static class JobDetailHr {
        private int uid;
        private String name;
        private String avatar;
        private String position;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }
    }

}
