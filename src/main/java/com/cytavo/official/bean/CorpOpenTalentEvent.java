/*
 * Plain event object with two int flags; unlike the beans, it is not Serializable.
 */
package com.cytavo.official.bean;

public class CorpOpenTalentEvent {
    public int isInTalentLib;
    public int isCorpOpenTalentLib;
}
