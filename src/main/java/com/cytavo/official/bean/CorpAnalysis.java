/*
 * Pairs a description string with a double percent and an int count.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

public class CorpAnalysis implements Serializable {
    public String description;
    public double percent;
    public int count;
}
