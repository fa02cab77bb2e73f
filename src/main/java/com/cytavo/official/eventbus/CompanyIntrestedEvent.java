/*
 * Mutable carrier of a company id and a boolean flag, defaulting to 0 and false.
 */
package com.cytavo.official.eventbus;

public class CompanyIntrestedEvent {
    public int company_id;
    public boolean flag;
}
