/*
 * Pairs an int versionCode with a list of FilterInfoBean entries.
 */
package com.cytavo.official.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChanceFilterInfoHistoryBean implements Serializable {
    public int versionCode;
    public ArrayList<FilterInfoBean> filterInfos;
}
