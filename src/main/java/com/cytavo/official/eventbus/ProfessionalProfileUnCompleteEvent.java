package com.cytavo.official.eventbus;

public class ProfessionalProfileUnCompleteEvent {
    public String jobId;
}
