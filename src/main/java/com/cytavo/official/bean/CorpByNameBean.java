/*
 * Holds two strings side by side: a type and a keyWord.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

public class CorpByNameBean implements Serializable {
    public String type;
    public String keyWord;
}
