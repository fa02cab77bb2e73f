package com.cytavo.official.bean;

import java.io.Serializable;

public class HrJobsBean implements Serializable {
    public String jid;
    public String corpLogo;
}
