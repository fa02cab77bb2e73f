package com.cytavo.official.dictdialog;

/**
 * 字典弹出框接口
 */
public interface IDictDialog {

	/**
	 * 弹出框类型<br/>
	 * SINGLE_DICT_DIALOG:一级类型弹出框<br/>
	 * SECONDARY_DICT_DIALOG:二级类型弹出框<br/>
	 * THIRD_DICT_DIALOG:三级类型弹出框<br/>
	 * MULT_SELECT_THIRD_DICT_DIALOG:多选类型弹出框<br/>
	 * GRID_VIEW_DIALOG:网格选择弹出框<br/>
	 */
	public enum DictDialogType {
		/**
		 * 一级类型
		 */
		SINGLE_DICT_DIALOG,

		/**
		 * 二级类型
		 */
		SECONDARY_DICT_DIALOG,

		/**
		 * 三级类型
		 */
		THIRD_DICT_DIALOG,

		/**
		 * 多选类型
		 */
		MULT_SELECT_THIRD_DICT_DIALOG,

		/**
		 * 网格类型
		 */
		GRID_VIEW_DIALOG,
		/*
		 * 兼职细分类别
		 */
		PART_TIME_SUB_CLASS_DICT_DIALOG,
		
		/**
		 * 薪资选择
		 */
		SALARY_PICKER_DICT_DIALOG,
		/**
		 * 一级类型
		 */
		DYNAMIC_SINGLE_DICT_DIALOG,
		/**
		 * 一级类型
		 */
		DYNAMIC_LIST_SINGLE_DICT_DIALOG,
		/**
		 * 一级类型(加载更多)
		 */
		DYNAMIC_LOAD_MORE_LIST_SINGLE_DICT_DIALOG,
		/**
		 * 一级类型(多选)
		 */
		MULT_SELECT_SINGLE_DICT_DIALOG,
		/**
		 * 一级类型(多选)
		 */
		MULT_SELECT_DYNAMIC_LIST_SINGLE_DICT_DIALOG,
		/**
		 * 一级类型
		 */
		SINGLE_DICT_MULT_DIALOG,
		/**
		 * 二级类型
		 */
		SECONDARY_DICT_MULT_DIALOG,

		/**
		 * HYBRID has no doc comment. Ordinals follow this list, so a constant added before HYBRID
		 * changes HYBRID's ordinal. If ordinals are ever stored, new constants belong at the end.
		 */
		HYBRID

	}
	/**
	 * 更新指定position的条目数据
	 * 
	 * @param position
	 * @param item
	 */
	public void updateItem(int position, DictItem item);
	
	/**
	 * 设置条目点击回调
	 * 
	 * @param listener
	 */
	public void setOnItemSelectListener(DictDialogCallbacks.OnDictItemClickListener listener);

	/**
	 * 设置多选点击回调
	 * 
	 * @param listener
	 */
	public void setOnMultiSelectListener(DictDialogCallbacks.DictSelectListener listener);

	/**
	 * 设置弹出框撤销按钮的点击回调
	 * 
	 * @param listener
	 */
	public void setOnCancelListener(DictDialogCallbacks.OnCancelListener listener);

	/**
	 * 设置弹出框标题
	 * 
	 * @param title
	 */
	public void setTitle(String title);

	/**
	 * 显示弹出框
	 */
	public void show();

	/**
	 * 选中指定position的条目
	 * 
	 * @param position
	 */
	public void selectPosition(int position);

	/**
	 * 销毁弹出框
	 */
	public void dismiss();
	
	/**
	 * 清空已选择项
	 */
	public void clearSelection();

	/**
	 * 在首位显示“不限”选项
	 */
	public void showUnlimitedOption();
}
