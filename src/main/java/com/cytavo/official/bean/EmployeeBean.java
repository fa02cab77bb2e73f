/*
 * Listed person with every field a String, including uid, whereas Friend stores uid as an int.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

public class EmployeeBean implements Serializable {
    public String uid;
    public String img;
    public String name;
    public String currJob;
    public String city;
}
