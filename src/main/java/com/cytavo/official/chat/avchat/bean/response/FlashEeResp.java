/*
 * Models a response whose data pairs an AnalysisBean with a resume split into six sections:
 * BasicInfoBean, CustomInfoBean, EducationInfoBean, PracticeInfoBean, AffixInfoBean and
 * ProjectInfoBean. Each section has its own completed flag, and every section except BasicInfoBean
 * holds a list; the typed list items carry a completed flag of their own, while the project list
 * is untyped. The whole tree is passive: getters return the stored objects, setters replace them,
 * and nothing keeps flags, lists or paired int and name fields consistent with each other. Any
 * field never set keeps the Java default of null, 0 or false.
 */
package com.cytavo.official.chat.avchat.bean.response;

import com.cytavo.official.chat.bean.BaseResp;

import java.util.List;

/**
 * Adds data and result to whatever BaseResp defines. Both start null and are replaced whole by
 * their setters, never merged.
 */
public class FlashEeResp extends BaseResp {

    /**
     * Stays null until setData runs. A chained read such as getData().getResume().getBasicInfo()
     * on a response without data throws NullPointerException, so callers check each level before
     * going deeper.
     */
    private DataBean data;
    /**
     * Stored apart from data. The class does not tie its value to whether data is present, so a
     * non-null result says nothing about data being filled.
     */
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

    /**
     * Groups the shared AnalysisBean with the resume. No constructor fills them and each has its
     * own setter, so either can be null independently of the other.
     */
    public static class DataBean {

        /**
         * The same AnalysisBean type that FlashErResp uses. A field added to or renamed in
         * AnalysisBean shows up in both responses.
         */
        private AnalysisBean analysis;
        private ResumeBean   resume;

        public AnalysisBean getAnalysis() {
            return analysis;
        }

        public ResumeBean getResume() {
            return resume;
        }

        public void setAnalysis(AnalysisBean analysis) {
            this.analysis = analysis;
        }

        public void setResume(ResumeBean resume) {
            this.resume = resume;
        }

        /**
         * Holds one reference per resume section. A section that was never set is null rather than
         * an empty section object, so a caller has to tell absent apart from present with
         * completed false.
         */
        public static class ResumeBean {

            private AffixInfoBean     affixInfo;
            private BasicInfoBean     basicInfo;
            private CustomInfoBean    customInfo;
            private EducationInfoBean educationInfo;
            private PracticeInfoBean  practiceInfo;
            private ProjectInfoBean   projectInfo;

            public AffixInfoBean getAffixInfo() {
                return affixInfo;
            }

            public BasicInfoBean getBasicInfo() {
                return basicInfo;
            }

            public CustomInfoBean getCustomInfo() {
                return customInfo;
            }

            public EducationInfoBean getEducationInfo() {
                return educationInfo;
            }

            public PracticeInfoBean getPracticeInfo() {
                return practiceInfo;
            }

            public ProjectInfoBean getProjectInfo() {
                return projectInfo;
            }

            public void setAffixInfo(AffixInfoBean affixInfo) {
                this.affixInfo = affixInfo;
            }

            public void setBasicInfo(BasicInfoBean basicInfo) {
                this.basicInfo = basicInfo;
            }

            public void setCustomInfo(CustomInfoBean customInfo) {
                this.customInfo = customInfo;
            }

            public void setEducationInfo(EducationInfoBean educationInfo) {
                this.educationInfo = educationInfo;
            }

            public void setPracticeInfo(PracticeInfoBean practiceInfo) {
                this.practiceInfo = practiceInfo;
            }

            public void setProjectInfo(ProjectInfoBean projectInfo) {
                this.projectInfo = projectInfo;
            }

            /**
             * Flat profile fields. Several come as an int paired with a String named after it:
             * degree and degreeName, liveCity and liveCityName, sex and sexName, workYears and
             * workYearsName. Each setter writes exactly one field, so updating the int leaves its
             * String unchanged and the two can disagree. salaryName has no int partner, and
             * corpName, position, name and avatar stand alone.
             */
            public static class BasicInfoBean {

                private String  avatar;
                /**
                 * Section-level flag, false by default. The class neither derives it from the
                 * other fields nor checks them against it, so completed can be true while, say,
                 * name is still null.
                 */
                private boolean completed;
                private String  corpName;
                /**
                 * An int code with degreeName as its text. An unset value reads 0, which cannot be
                 * told apart from a real code of 0.
                 */
                private int     degree;
                private String  degreeName;
                private int     liveCity;
                private String  liveCityName;
                private String  name;
                private String  position;
                private String  salaryName;
                /**
                 * Same pattern as degree: sex is the int and sexName the text. Calling setSexName
                 * alone leaves getSex() at 0.
                 */
                private int     sex;
                private String  sexName;
                /**
                 * workYears is an int and workYearsName its text. A profile that sets only
                 * workYearsName still reports getWorkYears() as 0.
                 */
                private int     workYears;
                private String  workYearsName;

                public String getAvatar() {
                    return avatar;
                }

                public String getCorpName() {
                    return corpName;
                }

                public int getDegree() {
                    return degree;
                }

                public String getDegreeName() {
                    return degreeName;
                }

                public int getLiveCity() {
                    return liveCity;
                }

                public String getLiveCityName() {
                    return liveCityName;
                }

                public String getName() {
                    return name;
                }

                public String getPosition() {
                    return position;
                }

                public String getSalaryName() {
                    return salaryName;
                }

                public int getSex() {
                    return sex;
                }

                public String getSexName() {
                    return sexName;
                }

                public int getWorkYears() {
                    return workYears;
                }

                public String getWorkYearsName() {
                    return workYearsName;
                }

                /**
                 * The boolean getter uses the is prefix, so bean introspection names this property
                 * completed, matching the setter.
                 */
                public boolean isCompleted() {
                    return completed;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public void setCompleted(boolean completed) {
                    this.completed = completed;
                }

                public void setCorpName(String corpName) {
                    this.corpName = corpName;
                }

                public void setDegree(int degree) {
                    this.degree = degree;
                }

                public void setDegreeName(String degreeName) {
                    this.degreeName = degreeName;
                }

                public void setLiveCity(int liveCity) {
                    this.liveCity = liveCity;
                }

                public void setLiveCityName(String liveCityName) {
                    this.liveCityName = liveCityName;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setPosition(String position) {
                    this.position = position;
                }

                public void setSalaryName(String salaryName) {
                    this.salaryName = salaryName;
                }

                public void setSex(int sex) {
                    this.sex = sex;
                }

                public void setSexName(String sexName) {
                    this.sexName = sexName;
                }

                public void setWorkYears(int workYears) {
                    this.workYears = workYears;
                }

                public void setWorkYearsName(String workYearsName) {
                    this.workYearsName = workYearsName;
                }
            }

            /**
             * Custom resume entries kept as a list plus a section flag. setList stores the
             * caller's list reference as given, and getList returns that same field, so adding or
             * removing through either reference changes what this bean holds.
             */
            public static class CustomInfoBean {

                private boolean              completed;
                private List<ListBeanXXX> list;

                /**
                 * Returns the stored list itself, or null if setList was never called. Callers
                 * that loop over it need a null check, because a missing list is not turned into
                 * an empty one.
                 */
                public List<ListBeanXXX> getList() {
                    return list;
                }

                public boolean isCompleted() {
                    return completed;
                }

                public void setCompleted(boolean completed) {
                    this.completed = completed;
                }

                public void setList(List<ListBeanXXX> list) {
                    this.list = list;
                }

                /**
                 * One custom entry, with id and source as ints and title, originTitle and content
                 * as text. title and originTitle are separate fields with separate setters, so
                 * changing one leaves the other as it was.
                 */
                public static class ListBeanXXX {

                    private String content;
                    private int    id;
                    private String originTitle;
                    private int    source;
                    private String title;
                    /**
                     * Per-entry flag, distinct from CustomInfoBean's own completed. The section
                     * flag is not recomputed from the entries, so a section can be marked complete
                     * while an entry is not, or the reverse.
                     */
                    private boolean completed;

                    public String getContent() {
                        return content;
                    }

                    public int getId() {
                        return id;
                    }

                    public String getOriginTitle() {
                        return originTitle;
                    }

                    public int getSource() {
                        return source;
                    }

                    public String getTitle() {
                        return title;
                    }

                    public boolean isCompleted() {
                        return completed;
                    }

                    public void setCompleted(boolean completed) {
                        this.completed = completed;
                    }

                    public void setContent(String content) {
                        this.content = content;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    public void setOriginTitle(String originTitle) {
                        this.originTitle = originTitle;
                    }

                    public void setSource(int source) {
                        this.source = source;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }
                }
            }

            /**
             * Work entries as a WorkExpBean list plus a section flag. As with the other list
             * sections, getList returns the stored reference and setList keeps the caller's list
             * without copying it.
             */
            public static class PracticeInfoBean {
                private boolean              completed;
                private List<WorkExpBean> list;

                public List<WorkExpBean> getList() {
                    return list;
                }

                public boolean isCompleted() {
                    return completed;
                }

                public void setCompleted(boolean completed) {
                    this.completed = completed;
                }

                public void setList(List<WorkExpBean> list) {
                    this.list = list;
                }

                /**
                 * One work entry. As in BasicInfoBean, coded ints travel with name strings:
                 * corpQuality, corpScale, jobCity, jobKind, positionExperience, positionFunction
                 * and positionIndustry each have a matching Name field. Every field is set on its
                 * own, so nothing keeps a code and its name in step.
                 */
                public static class WorkExpBean {

                    private boolean completed;
                    private String  corpName;
                    private int     corpQuality;
                    private String  corpQualityName;
                    private int     corpScale;
                    private String  corpScaleName;
                    private String  department;
                    private String  descr;
                    /**
                     * A boxed Long, unlike the int fields, so it can hold null. Unboxing it, for
                     * example with long end = getEndDate(), throws NullPointerException when it
                     * was never set.
                     */
                    private Long endDate;
                    private int     jobCity;
                    private String  jobCityName;
                    private int     jobKind;
                    private String  jobKindName;
                    private String  leaderPosition;
                    /**
                     * An int identifier for the entry that reads 0 until set, so 0 cannot be told
                     * apart from a missing value.
                     */
                    private int     pid;
                    private String  position;
                    private int     positionExperience;
                    private String  positionExperienceName;
                    private int     positionFunction;
                    private String  positionFunctionName;
                    private int     positionIndustry;
                    private String  positionIndustryName;
                    /**
                     * Typed Object, so the getter gives no compile-time shape. Callers must test
                     * the runtime type with instanceof before casting, and a cast to the wrong
                     * type throws ClassCastException.
                     */
                    private Object  salary;
                    /**
                     * The same nullable Long as endDate. A comparison such as getStartDate() <
                     * getEndDate() unboxes both values and throws if either is null.
                     */
                    private Long startDate;
                    /**
                     * Also typed Object, like salary. Check its runtime type before reading a
                     * number from it.
                     */
                    private Object  subordinateCount;

                    public String getCorpName() {
                        return corpName;
                    }

                    public int getCorpQuality() {
                        return corpQuality;
                    }

                    public String getCorpQualityName() {
                        return corpQualityName;
                    }

                    public int getCorpScale() {
                        return corpScale;
                    }

                    public String getCorpScaleName() {
                        return corpScaleName;
                    }

                    public String getDepartment() {
                        return department;
                    }

                    public String getDescr() {
                        return descr;
                    }

                    public Long getEndDate() {
                        return endDate;
                    }

                    public int getJobCity() {
                        return jobCity;
                    }

                    public String getJobCityName() {
                        return jobCityName;
                    }

                    public int getJobKind() {
                        return jobKind;
                    }

                    public String getJobKindName() {
                        return jobKindName;
                    }

                    public String getLeaderPosition() {
                        return leaderPosition;
                    }

                    public int getPid() {
                        return pid;
                    }

                    public String getPosition() {
                        return position;
                    }

                    public int getPositionExperience() {
                        return positionExperience;
                    }

                    public String getPositionExperienceName() {
                        return positionExperienceName;
                    }

                    public int getPositionFunction() {
                        return positionFunction;
                    }

                    public String getPositionFunctionName() {
                        return positionFunctionName;
                    }

                    public int getPositionIndustry() {
                        return positionIndustry;
                    }

                    public String getPositionIndustryName() {
                        return positionIndustryName;
                    }

                    public Object getSalary() {
                        return salary;
                    }

                    public Long getStartDate() {
                        return startDate;
                    }

                    public Object getSubordinateCount() {
                        return subordinateCount;
                    }

                    public boolean isCompleted() {
                        return completed;
                    }

                    public void setCompleted(boolean completed) {
                        this.completed = completed;
                    }

                    public void setCorpName(String corpName) {
                        this.corpName = corpName;
                    }

                    public void setCorpQuality(int corpQuality) {
                        this.corpQuality = corpQuality;
                    }

                    public void setCorpQualityName(String corpQualityName) {
                        this.corpQualityName = corpQualityName;
                    }

                    public void setCorpScale(int corpScale) {
                        this.corpScale = corpScale;
                    }

                    public void setCorpScaleName(String corpScaleName) {
                        this.corpScaleName = corpScaleName;
                    }

                    public void setDepartment(String department) {
                        this.department = department;
                    }

                    public void setDescr(String descr) {
                        this.descr = descr;
                    }

                    public void setEndDate(Long endDate) {
                        this.endDate = endDate;
                    }

                    public void setJobCity(int jobCity) {
                        this.jobCity = jobCity;
                    }

                    public void setJobCityName(String jobCityName) {
                        this.jobCityName = jobCityName;
                    }

                    public void setJobKind(int jobKind) {
                        this.jobKind = jobKind;
                    }

                    public void setJobKindName(String jobKindName) {
                        this.jobKindName = jobKindName;
                    }

                    public void setLeaderPosition(String leaderPosition) {
                        this.leaderPosition = leaderPosition;
                    }

                    public void setPid(int pid) {
                        this.pid = pid;
                    }

                    public void setPosition(String position) {
                        this.position = position;
                    }

                    public void setPositionExperience(int positionExperience) {
                        this.positionExperience = positionExperience;
                    }

                    public void setPositionExperienceName(String positionExperienceName) {
                        this.positionExperienceName = positionExperienceName;
                    }

                    public void setPositionFunction(int positionFunction) {
                        this.positionFunction = positionFunction;
                    }

                    public void setPositionFunctionName(String positionFunctionName) {
                        this.positionFunctionName = positionFunctionName;
                    }

                    public void setPositionIndustry(int positionIndustry) {
                        this.positionIndustry = positionIndustry;
                    }

                    public void setPositionIndustryName(String positionIndustryName) {
                        this.positionIndustryName = positionIndustryName;
                    }

                    public void setSalary(Object salary) {
                        this.salary = salary;
                    }

                    public void setStartDate(Long startDate) {
                        this.startDate = startDate;
                    }

                    public void setSubordinateCount(Object subordinateCount) {
                        this.subordinateCount = subordinateCount;
                    }
                }
            }

            /**
             * Education entries as an EducationBean list plus a section flag. It shares the list
             * behaviour of the other sections: the stored reference goes in and comes out, and
             * null stays null.
             */
            public static class EducationInfoBean {
                private boolean              completed;
                private List<EducationBean> list;

                public List<EducationBean> getList() {
                    return list;
                }

                public boolean isCompleted() {
                    return completed;
                }

                public void setCompleted(boolean completed) {
                    this.completed = completed;
                }

                public void setList(List<EducationBean> list) {
                    this.list = list;
                }

                /**
                 * One education entry. degree, isUnify and major are ints, each with a text twin
                 * (degreeName, isUnifyName, majorName), and majorDescr and majorStr hold further
                 * major text. Each field has its own setter, so nothing keeps these in step.
                 */
                public static class EducationBean {

                    private String  college;
                    private boolean completed;
                    private int     degree;
                    private String  degreeName;
                    /**
                     * An int identifier for the entry that reads 0 until set.
                     */
                    private int     eid;
                    /**
                     * A nullable Long like WorkExpBean.endDate, so the same unboxing rule applies:
                     * check for null before treating it as a long.
                     */
                    private Long endDate;
                    /**
                     * An int despite the is prefix, so the getter is getIsUnify and bean
                     * introspection sees an int property isUnify, not a boolean unify.
                     */
                    private int     isUnify;
                    private String  isUnifyName;
                    private int     major;
                    private String  majorDescr;
                    /**
                     * majorName, majorStr and majorDescr are three independent strings. Setting
                     * majorName does not fill majorStr or majorDescr.
                     */
                    private String  majorName;
                    private String  majorStr;
                    private String  schoolName;
                    private Long startDate;

                    public String getCollege() {
                        return college;
                    }

                    public int getDegree() {
                        return degree;
                    }

                    public String getDegreeName() {
                        return degreeName;
                    }

                    public int getEid() {
                        return eid;
                    }

                    public Long getEndDate() {
                        return endDate;
                    }

                    public int getIsUnify() {
                        return isUnify;
                    }

                    public String getIsUnifyName() {
                        return isUnifyName;
                    }

                    public int getMajor() {
                        return major;
                    }

                    public String getMajorDescr() {
                        return majorDescr;
                    }

                    public String getMajorName() {
                        return majorName;
                    }

                    public String getMajorStr() {
                        return majorStr;
                    }

                    public String getSchoolName() {
                        return schoolName;
                    }

                    public Long getStartDate() {
                        return startDate;
                    }

                    public boolean isCompleted() {
                        return completed;
                    }

                    public void setCollege(String college) {
                        this.college = college;
                    }

                    public void setCompleted(boolean completed) {
                        this.completed = completed;
                    }

                    public void setDegree(int degree) {
                        this.degree = degree;
                    }

                    public void setDegreeName(String degreeName) {
                        this.degreeName = degreeName;
                    }

                    public void setEid(int eid) {
                        this.eid = eid;
                    }

                    public void setEndDate(Long endDate) {
                        this.endDate = endDate;
                    }

                    public void setIsUnify(int isUnify) {
                        this.isUnify = isUnify;
                    }

                    public void setIsUnifyName(String isUnifyName) {
                        this.isUnifyName = isUnifyName;
                    }

                    public void setMajor(int major) {
                        this.major = major;
                    }

                    public void setMajorDescr(String majorDescr) {
                        this.majorDescr = majorDescr;
                    }

                    public void setMajorName(String majorName) {
                        this.majorName = majorName;
                    }

                    public void setMajorStr(String majorStr) {
                        this.majorStr = majorStr;
                    }

                    public void setSchoolName(String schoolName) {
                        this.schoolName = schoolName;
                    }

                    public void setStartDate(Long startDate) {
                        this.startDate = startDate;
                    }
                }
            }

            /**
             * A section flag plus a ListBean list. getList returns the stored list rather than a
             * copy, and returns null, not an empty list, when nothing was set.
             */
            public static class AffixInfoBean {

                private boolean completed;
                private List<ListBean> list;

                public boolean isCompleted() {
                    return completed;
                }

                public void setCompleted(boolean completed) {
                    this.completed = completed;
                }

                public List<ListBean> getList() {
                    return list;
                }

                public void setList(List<ListBean> list) {
                    this.list = list;
                }

                /**
                 * One entry of this section, with displayName, saveName and fileType as text and
                 * size, serverId and id as ints. displayName and saveName are stored separately
                 * and neither is derived from the other.
                 */
                public static class ListBean {

                    private String displayName;

                    private String saveName;

                    private String fileType;

                    /**
                     * An int, so it can hold at most Integer.MAX_VALUE, 2147483647, and reads 0
                     * when unset.
                     */
                    private int size;

                    /**
                     * serverId and id are two separate ints. The class does not relate them, and
                     * both default to 0.
                     */
                    private int serverId;

                    private boolean completed;
                    private int id;

                    public String getDisplayName() {
                        return displayName;
                    }

                    public void setDisplayName(String displayName) {
                        this.displayName = displayName;
                    }

                    public String getSaveName() {
                        return saveName;
                    }

                    public void setSaveName(String saveName) {
                        this.saveName = saveName;
                    }

                    public String getFileType() {
                        return fileType;
                    }

                    public void setFileType(String fileType) {
                        this.fileType = fileType;
                    }

                    public int getSize() {
                        return size;
                    }

                    public void setSize(int size) {
                        this.size = size;
                    }

                    public int getServerId() {
                        return serverId;
                    }

                    public void setServerId(int serverId) {
                        this.serverId = serverId;
                    }

                    public boolean isCompleted() {
                        return completed;
                    }

                    public void setCompleted(boolean completed) {
                        this.completed = completed;
                    }

                    public int getId() {
                        return id;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }
                }

            }

            /**
             * A section flag plus an untyped list. The list's element type is unknown at compile
             * time.
             */
            public static class ProjectInfoBean {

                private boolean completed;
                /**
                 * Declared as List<?>, so reading an element gives an Object that needs a cast,
                 * and the compiler rejects add calls with any argument other than null.
                 */
                private List<?> list;

                public boolean isCompleted() {
                    return completed;
                }

                public void setCompleted(boolean completed) {
                    this.completed = completed;
                }

                public List<?> getList() {
                    return list;
                }

                public void setList(List<?> list) {
                    this.list = list;
                }
            }
        }
    }
}
