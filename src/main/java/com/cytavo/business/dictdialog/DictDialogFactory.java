/*
 * Maps each DictDialogType to a concrete dialog class. The work is split over four factory methods
 * by the extra argument each dialog needs: a dictionary type, a dictionary type plus an index, a
 * title, or a list of filter conditions. Each of the thirteen types is handled by exactly one
 * method, and every other method returns null for it. Callers must therefore choose the matching
 * method and check for null.
 */
package com.cytavo.business.dictdialog;

import android.content.Context;

import com.cytavo.official.chat.candidate.bean.entity.FilterConditionType;

import java.util.List;

/**
 * Simple factory for creating dict dialogs by type.
 */
public class DictDialogFactory {

    public static IDictDialog create(IDictDialog.DictDialogType type, Context context,
                                     DictDataManager.DictType dictType) {
        // The multi-select variants map to different classes from their plain counterparts. For
        // example, MULT_SELECT_SINGLE_DICT_DIALOG gives SingleDictDialog, while SINGLE_DICT_DIALOG
        // gives SingleDictDialog2.
        switch (type) {
            case SINGLE_DICT_DIALOG:
                return new SingleDictDialog2(dictType, context);
            case SECONDARY_DICT_DIALOG:
                return new SecondaryDictDialog2(dictType, context);
            case THIRD_DICT_DIALOG:
                return new MultiDictDialog(dictType, context);
            case MULT_SELECT_THIRD_DICT_DIALOG:
                return new MultiLevelDictDialog(dictType, context);
            case GRID_VIEW_DIALOG:
                return new GridDictDialog(dictType, context);
            case SALARY_PICKER_DICT_DIALOG:
                return new WheelDictDialog(dictType, context);
            case MULT_SELECT_SINGLE_DICT_DIALOG:
                return new SingleDictDialog(dictType, context);
            case SECONDARY_DICT_MULT_DIALOG:
                return new SecondaryDictDialog(dictType, context);
            default:
                return null;
        }
    }

    public static IDictDialog createIndexed(IDictDialog.DictDialogType type, Context context,
                                             DictDataManager.DictType dictType, int index) {
        switch (type) {
            case PART_TIME_SUB_CLASS_DICT_DIALOG:
                return new CategoryDictDialog(dictType, context, index);
            default:
                return null;
        }
    }

    public static IDictDialog createDynamic(IDictDialog.DictDialogType type, Context context,
                                             String title) {
        switch (type) {
            case DYNAMIC_SINGLE_DICT_DIALOG:
                // The dynamic dialogs are passed a null DictType, and their content comes from the
                // title or conditions argument instead.
                return new TextSingleDictDialog(null, context, title);
            default:
                return null;
        }
    }

    public static IDictDialog createDynamicList(IDictDialog.DictDialogType type, Context context,
                                                 List<FilterConditionType> conditions) {
        switch (type) {
            case DYNAMIC_LIST_SINGLE_DICT_DIALOG:
                return new FilterSingleDictDialog(null, context, conditions);
            case DYNAMIC_LOAD_MORE_LIST_SINGLE_DICT_DIALOG:
                return new FilterLoadMoreDictDialog(null, context, conditions);
            case MULT_SELECT_DYNAMIC_LIST_SINGLE_DICT_DIALOG:
                return new FilterDictDialog(null, context, conditions);
            default:
                return null;
        }
    }
}
