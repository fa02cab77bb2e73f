package com.cytavo.official.bean;

import java.io.Serializable;
import java.util.List;

/** A job as the job rows show it: its id, name, company and logo, salary, cities and experience. */
public class JobRowBean implements Serializable {
    public String jid;
    public String jobName;
    public String corpName;
    public String corpLogo;
    public String salary;
    public List<String> cityNames;
    public String experience;
}
