/*
 * Pairs a name string with a corpId that is kept as a String.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

public class CorpBean implements Serializable {
    public String name;
    public String corpId;
}
