/*
 * Holds only a corpName string, with no id alongside it.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

public class FollowCorpBean implements Serializable {
    public String corpName;
}
