package com.cytavo.official.dictdialog;

import java.io.Serializable;

/**
 * One dictionary entry: its id, its name and the id of its parent entry (0 for a top entry).
 * count is how many entries below it are chosen in a multi-choice picker; enabled says whether it
 * may be chosen; unit is the salary unit of a salary entry (1 daily, 2 monthly, 0 none); code is an
 * entry's optional fourth field (a practice_month_salary.txt band's 月薪 heading in practicesalary2.txt).
 */
public class DictItem implements Serializable {

    public int id;
    public String name;
    public int parentId;
    public int count;
    public boolean enabled = true;
    public int unit;
    public int code;

    public DictItem() {
    }

    public DictItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
