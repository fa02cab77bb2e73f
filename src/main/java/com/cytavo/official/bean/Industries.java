/*
 * Serializable holder for a single name string.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

public class Industries implements Serializable {
    public String name;
}
