/*
 * Wraps a list of CorpEmployeeInfo entries that stays null until it is assigned.
 */
package com.cytavo.official.bean;

import java.io.Serializable;
import java.util.List;

public class CorpEmployeeBean implements Serializable {
    public List<CorpEmployeeInfo> employeeList;
}
