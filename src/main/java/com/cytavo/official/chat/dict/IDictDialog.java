/*
 * Contract for dictionary pickers: listener setters for one-, two- and three-level selection,
 * title text, selection count, clearing, confirmation, an item-chosen callback and dismissal;
 * DictDialogType names the picker kinds.
 */
package com.cytavo.official.chat.dict;

/** 
 * 实现字典弹出框控制接口
 */

public interface IDictDialog {

	public enum DictDialogType {
		SINGLE_DICT_DIALOG,
		SECONDARY_DICT_DIALOG,
		THIRD_DICT_DIALOG,
		MULT_SELECT_THIRD_DICT_DIALOG,
		SECONDARY_MULT,
		HYBRID
	};

    // 单级字典选择回调监听接口
	abstract void setSingleSelectListener(BaseDictDialog.SingleSelectListener listener);

    // 二级联动字典选择回调监听接口
    abstract void setSecondaryListener(BaseDictDialog.SecondaryListener listener);

    // 三级联动字典选择回调接口
    void setThirdListener(BaseDictDialog.ThirdListener listener);
    // 设置弹出框标题
    void setTitleText(String title);

    void clearSelection();

    void setSelectedCount(int count);

    void confirmSelection();

	abstract void onItemChosen(int oneItem, DictItem item);
	
	void dismissDialog();
}
