/*
 * Collection of DashanFilterInfoBean entries tagged with an int versionCode.
 */
package com.cytavo.official.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DashanFilterInfoHistoryBean implements Serializable {
    public int versionCode;
    public ArrayList<DashanFilterInfoBean> filterInfos;
}
