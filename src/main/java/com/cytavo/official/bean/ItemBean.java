/*
 * Serializable bean with one private name, readable only through getName.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

public class ItemBean implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
