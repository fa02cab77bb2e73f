/*
 * Plain event object that is not Serializable and carries one int flag.
 */
package com.cytavo.official.bean;

public class CorpRenCaiEvent {
    public int flag;
}
