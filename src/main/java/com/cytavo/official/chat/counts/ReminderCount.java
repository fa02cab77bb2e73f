/*
 * Holder for one integer count, exposed as a public field.
 */
package com.cytavo.official.chat.counts;

public class ReminderCount {
    public int count;
}
