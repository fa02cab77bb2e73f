/*
 * Serializable holder of an isShow flag plus title, desc, imgUrl and link strings.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

public class JsBean implements Serializable {
    public boolean isShow;
    public String title;
    public String desc;
    public String imgUrl;
    public String link;
}
