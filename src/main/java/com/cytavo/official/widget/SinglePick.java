package com.cytavo.official.widget;

/** One named choice shown on a picker wheel. */
public class SinglePick {
    public String name;
}
