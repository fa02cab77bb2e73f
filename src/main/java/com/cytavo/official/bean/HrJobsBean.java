package com.cytavo.official.bean;

import java.io.Serializable;

public class HrJobsBean implements Serializable {
    public String jid;
    // Shown in the job rows of the HR job list.
    public String jobName;
    public String corpName;
    public String salary;
    public java.util.List<String> cityNames;
    public String experience;
    public String corpLogo;
}
