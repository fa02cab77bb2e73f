package com.cytavo.official.eventbus;

public class JobApplyEvent {
    public String jid;
    public String hasApplied;
}
