/*
 * Pairs a company id with its name; toString returns the name alone, which is null if unset.
 */
package com.cytavo.official.chat.authentication.bean;

public class CorpInfo {
    /**
     * cid : 123
     * corpName : XXX公司
     */
    public String cid;
    public String corpName;

    @Override
    public String toString() {
        return corpName;
    }
}
