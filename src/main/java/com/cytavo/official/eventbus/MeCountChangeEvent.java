/*
 * Carries three int change counts, for followed companies, friends and followed jobs.
 */
package com.cytavo.official.eventbus;

public class MeCountChangeEvent {
    public int followCorpChangeCnt;
    public int friendsChangeCnt;
    public int followJobChangeCnt;
}
