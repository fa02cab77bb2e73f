/*
 * Holds a single int position, zero unless assigned.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

public class CancelInterestBean implements Serializable {
    public int position;
}
