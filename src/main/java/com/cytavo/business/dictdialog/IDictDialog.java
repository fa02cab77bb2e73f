/*
 * Contract met by every dialog that DictDialogFactory returns. It covers callback registration,
 * showing and closing, title setting and editing of the entry list. BaseDictDialog implements each
 * of these methods.
 */
package com.cytavo.business.dictdialog;

import com.cytavo.official.chat.candidate.bean.entity.FilterConditionType;

import java.util.List;

/**
 * Interface for all dict dialog implementations.
 */
public interface IDictDialog {

    /**
     * Each constant is accepted by exactly one DictDialogFactory method.
     */
    enum DictDialogType {
        SINGLE_DICT_DIALOG,
        SECONDARY_DICT_DIALOG,
        THIRD_DICT_DIALOG,
        MULT_SELECT_THIRD_DICT_DIALOG,
        GRID_VIEW_DIALOG,
        PART_TIME_SUB_CLASS_DICT_DIALOG,
        SALARY_PICKER_DICT_DIALOG,
        DYNAMIC_SINGLE_DICT_DIALOG,
        DYNAMIC_LIST_SINGLE_DICT_DIALOG,
        DYNAMIC_LOAD_MORE_LIST_SINGLE_DICT_DIALOG,
        MULT_SELECT_SINGLE_DICT_DIALOG,
        MULT_SELECT_DYNAMIC_LIST_SINGLE_DICT_DIALOG,
        SECONDARY_DICT_MULT_DIALOG,
    }

    void setUnitCallback(BaseDictDialog.UnitCallback unitCallback);

    void setMultiUnitCallback(BaseDictDialog.MultiUnitCallback multiUnitCallback);

    void setLoadMoreCallback(BaseDictDialog.LoadMoreCallback loadMoreCallback);

    void setMapCallback(BaseDictDialog.MapDataCallback mapDataCallback);

    void setListCallback(BaseDictDialog.ListDataCallback listDataCallback);

    void show();

    /**
     * In BaseDictDialog this closes the window only after BottomDictDialog's 300 ms delay.
     */
    void dismiss2();

    void setDialogTitle(String title);

    void removeUnitById(int id);

    void insertUnit(int index, DictUnit unit);

    void addUnlimitedItem();

    void setFilterConditions(List<FilterConditionType> conditions);
}
