/*
 * Carries a completion number and a message, both public and unset by default.
 */
package com.cytavo.official.eventbus;

public class ResumeCompleteNumEvent {
    public int resumeCompleteNum;
    public String resumeCompleteMsg;
}
