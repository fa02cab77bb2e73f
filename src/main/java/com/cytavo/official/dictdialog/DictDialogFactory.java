/*
 * Maps each supported DictDialogType to a picker class, giving each picker its own new
 * DialogConfig and passing the keyword to the three pickers that accept one.
 */
package com.cytavo.official.dictdialog;

import android.content.Context;

/**
 * Builds the picker for a dialog type over a dictionary, optionally with the name of the entry to
 * preselect. create and createDialog are the same. Types without a picker here give null.
 */
public final class DictDialogFactory {

    private DictDialogFactory() {
    }

    public static IDictDialog create(IDictDialog.DictDialogType dialogType, Context context,
                                     DictDataManager.DictType dictType) {
        return create(dialogType, context, dictType, null);
    }

    public static IDictDialog create(IDictDialog.DictDialogType dialogType, Context context,
                                     DictDataManager.DictType dictType, String keyword) {
        // A new config per call matters because DictDialogCallbacks.show may write a max height
        // into it, which a shared config would carry to the next picker.
        DialogConfig config = new DialogConfig();
        // A null dialogType throws NullPointerException at the switch.
        switch (dialogType) {
            case SINGLE_DICT_DIALOG:
                return new SingleDictDialog(dictType, context, keyword, config);
            case SECONDARY_DICT_DIALOG:
                return new SecondaryDictDialog(dictType, context, keyword, config);
            case THIRD_DICT_DIALOG:
                return new MultiDictDialog(dictType, context, keyword, config);
            case MULT_SELECT_THIRD_DICT_DIALOG:
                // This picker takes no keyword, so one passed for this type is ignored.
                return new MultiLevelDictDialog(dictType, context, config);
            default:
                // Any other type yields null, which callers must check before use.
                return null;
        }
    }

    public static IDictDialog createDialog(IDictDialog.DictDialogType dialogType, Context context,
                                           DictDataManager.DictType dictType) {
        return create(dialogType, context, dictType, null);
    }

    public static IDictDialog createDialog(IDictDialog.DictDialogType dialogType, Context context,
                                           DictDataManager.DictType dictType, String keyword) {
        return create(dialogType, context, dictType, keyword);
    }
}
