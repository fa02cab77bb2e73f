/*
 * Picture entry with an int id and a redirectType/redirectUrl pair.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

public class DiscoverInfo implements Serializable {
    public String picUrl;
    public int id;
    public int redirectType;
    public String redirectUrl;
}
