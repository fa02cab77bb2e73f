/*
 * compareTo orders entries by ascending position through Integer.compare, so positions 3 and 1
 * sort as 1, 3. Content plays no part in the order.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

/** Sorted by position. */
public class AdvantageAppraiseBean implements Comparable<AdvantageAppraiseBean>, Serializable {
    public int position;
    public String content;

    @Override
    public int compareTo(AdvantageAppraiseBean other) {
        return Integer.compare(position, other.position);
    }
}
