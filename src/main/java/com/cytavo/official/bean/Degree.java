package com.cytavo.official.bean;

import java.io.Serializable;

public class Degree implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
