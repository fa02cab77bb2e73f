/*
 * City with an id that can be set and read and a name that can only be set, since no getter
 * returns it.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

public class City implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
