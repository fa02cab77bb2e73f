/*
 * JobRowBean subclass that adds nothing, so only its distinct type differs.
 */
package com.cytavo.official.bean;

public class HrJobsBean extends JobRowBean {
}
