package com.cytavo.official.bean;

import java.io.Serializable;

public class City implements Serializable {
    private int id;

    public int getId() {
        return id;
    }
}
