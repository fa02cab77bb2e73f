/*
 * Holds an avatarUrl string and a name for one listed person.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

public class CorpEmployeeInfo implements Serializable {
    public String avatarUrl;
    public String name;
}
