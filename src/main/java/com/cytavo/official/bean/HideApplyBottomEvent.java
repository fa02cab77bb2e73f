/*
 * Event object that is not Serializable and carries a single title string.
 */
package com.cytavo.official.bean;

public class HideApplyBottomEvent {
    public String title;
}
