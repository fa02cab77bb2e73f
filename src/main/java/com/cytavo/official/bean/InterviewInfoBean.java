/*
 * Holds a long time plus place, contacts and tel strings.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

public class InterviewInfoBean implements Serializable {
    public long time;
    public String place;
    public String contacts;
    public String tel;
}
