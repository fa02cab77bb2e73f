/*
 * Plain serializable record for one dictionary entry, shared by the parsers, the dialogs and the
 * list adapter. Constructors set subsets of the public fields, and any field left unset keeps the
 * Java default of 0, false or null.
 */
package com.cytavo.business.dictdialog;

import java.io.Serializable;

/**
 * A single dictionary entry.
 */
public class DictUnit implements Serializable {

    public DictUnit() {
    }

    public DictUnit(int id, String name, int flag) {
        this.id = id;
        this.name = name;
        this.flag = flag;
        this.selectFlag = 0;
    }

    public DictUnit(int id, String name, int flag, int selectFlag) {
        this.id = id;
        this.name = name;
        this.flag = flag;
        this.selectFlag = selectFlag;
    }

    public DictUnit(int id, String name, int flag, int selectFlag, String groupName) {
        this.id = id;
        this.name = name;
        this.flag = flag;
        this.selectFlag = selectFlag;
        this.groupName = groupName;
    }

    /**
     * This form sets isSelect rather than selectFlag, leaving selectFlag at 0 and groupName null.
     * The two selection fields are independent of each other.
     */
    public DictUnit(int id, String name, int flag, boolean isSelect, String province, String level, String type) {
        this.id = id;
        this.name = name;
        this.flag = flag;
        this.isSelect = isSelect;
        this.province = province;
        this.level = level;
        this.type = type;
    }

    public String province;
    public String level;
    public String desc;
    public String idStr;
    public String city;
    public String type;
    public int id;
    public String name;
    public String groupName;
    public int flag;
    public int selectFlag;
    public boolean isSelect;
}
