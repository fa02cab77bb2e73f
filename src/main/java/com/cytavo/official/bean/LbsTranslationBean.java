/*
 * Serializable holder of double lat and lng with subway and bus XML response strings.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

public class LbsTranslationBean implements Serializable {
    public String subWayXmlResponseStr;
    public double lat;
    public double lng;
    public String busXmlResponseStr;
}
