/*
 * Pairs a list of AdvantageAppraiseBean entries with an int hostId.
 */
package com.cytavo.official.bean;

import java.io.Serializable;
import java.util.List;

public class AdvantageBean implements Serializable {
    public List<AdvantageAppraiseBean> list;
    public int hostId;
}
