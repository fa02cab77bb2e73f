/*
 * Saved filter made of a list of string-to-string parameter maps, an int filterType and a
 * historyHash string.
 */
package com.cytavo.official.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DashanFilterInfoBean implements Serializable {
    public ArrayList<Map<String,String>> paramList;
    public int filterType;
    public String historyHash;
}
