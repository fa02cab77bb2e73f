/*
 * Carries one job id string, set by the constructor in a public field.
 */
package com.cytavo.official.eventbus;

public class ProfessionalProfileUnCompleteEvent {
    public String jobId;

    public ProfessionalProfileUnCompleteEvent(String jobId) {
        this.jobId = jobId;
    }
}
