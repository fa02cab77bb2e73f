/*
 * Plain holder pairing a key string with a word string, set at construction or directly.
 */
package com.cytavo.official.chat.main.conversation.bean;

public class HistoryBean {
    public String key;
    public String word;

    public HistoryBean() {
        super();
    }

    public HistoryBean(String logKey, String queryStr) {
        super();
        key = logKey;
        word = queryStr;
    }
}
