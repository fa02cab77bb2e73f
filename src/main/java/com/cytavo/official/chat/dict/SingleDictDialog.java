/*
 * Shows one flat list from the data manager. A tap reports the tapped entry to selectionListener,
 * or to itemListener if there is none, and closes the dialog. Before showing, the entry whose name
 * equals initialValue is scrolled to and highlighted, and '不限' highlights row 0 if canSelect
 * allows it.
 */
package com.cytavo.official.chat.dict;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.dict.DictDataManager.DictType;

import java.util.List;

public class SingleDictDialog extends BaseDictDialog {

	/**
	 * Kept on the outer class so selectPosition can reach it. It is assigned while the view is
	 * being constructed.
	 */
	SecondaryDictAdapter adapter;
	
	public SingleDictDialog(DictType type, Context context, String initialValue, DialogConfig config) {
		super(type, config);
		dialog = new SingleDictView(context, initialValue);
	}
	
	/**
	 * 初始化弹出框后, 设置弹出框的选中一项
	 */
	public void selectPosition(int position) {
		if (adapter != null) {
			adapter.setSelectedPosition(position);
		}
	}
	
	
	private class SingleDictView extends DictDialog {
		ListView list;
		String initialValue;

		public SingleDictView(Context context, String initialValue) {
			super(context, SingleDictDialog.this);
			this.initialValue = initialValue;
			headerView = getLayoutInflater().inflate(R.layout.layout_singledictdialog, null);
			list = (ListView) headerView.findViewById(R.id.singledict_lv);
			dictItems.addAll(dataManager.loadDictList(context, type));
			adapter = new SecondaryDictAdapter(context, dictItems);
			adapter.setDividerVisible(true);
			list.setAdapter(adapter);
			list.setOnItemClickListener(new OnItemClickListener() {
	
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					adapter.setSelectedPosition(position);
					// Tapped rows are looked up in dictItems, not in the adapter's own list.
					if (dictItems != null && !dictItems.isEmpty()) {
						if (selectionListener != null) {
							selectionListener.onItemSelected(dictItems.get(position));
			            } else if (itemListener != null) {
			            	itemListener.onItemSelected(dictItems.get(position));
			            }
					}
					SingleDictDialog.this.dismiss();
				}
	
			});
		}
		
		@Override
		public void onPreShow() {
			selectInitialValue();
		}
		
		/**
		 * Replaces only the adapter's rows; dictItems, which the click handler reads by position,
		 * stays as it was.
		 */
		public void setItems(List<DictItem> items) {
			adapter.setItems(items);
		}
		
		// 按初始值选中对应的条目
		private boolean selectInitialValue() {
			// True for any non-empty value other than '不限', even when no name matches. onPreShow
			// ignores the result.
			boolean selected = false;
			if (!TextUtils.isEmpty(initialValue)) {
				if ("不限".equals(initialValue)) {
	            	if (canSelect(0)) {
	            		adapter.setSelectedPosition(0);
	            	}
				} else {
					selected = true;
					for (int i=0; i<dictItems.size(); i++) {
						DictItem item = dictItems.get(i);
						if (initialValue.equals(item.name)) {
							list.setSelection(i);
							adapter.setSelectedPosition(i);
							break;
						}
					}
				}
			}
			return selected;
		}
	}

}
