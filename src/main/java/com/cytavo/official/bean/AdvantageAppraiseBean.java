package com.cytavo.official.bean;

import java.io.Serializable;

public class AdvantageAppraiseBean implements Serializable {
    public int position;
    public String content;
}
