/*
 * Holds positiondianjis as Integer values and appraisewenzis as strings, and nothing here keeps
 * their lengths equal.
 */
package com.cytavo.official.bean;

import java.io.Serializable;
import java.util.List;

public class AppraiseContentPingjia implements Serializable {
    public List<Integer> positiondianjis;
    public List<String> appraisewenzis;
}
