/*
 * Serializable outer class with no fields of its own; it only namespaces Nearjob. Nearjob is a
 * list row with apply and fav booleans, salary, company, location, a long publishTime, favCntNum,
 * reply text and rate, and feature and jobRequireTags lists.
 * LbsGetNearsameJobsResponseBean.Nearjob extends it with a jid.
 */
package com.cytavo.official.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JobListResponseBean implements Serializable {

    public static class Nearjob implements Serializable {
        public int isSelect;
        public boolean apply;
        public String corpLogo;
        public int jobkind;
        public List<String> feature;
        public String salary;
        public boolean fav;
        public String jobName;
        public String workExp;
        public String corpName;
        public String cityOrAddress;
        public long publishTime;
        public int favCntNum;
        public String distance;
        public String replyStr;
        public String replyRate;
        public ArrayList<String> jobRequireTags;
    }
}
