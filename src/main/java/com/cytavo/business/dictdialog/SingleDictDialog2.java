/*
 * Shows one bottom list of dictionary units; tapping a row reports that unit and closes the
 * dialog. In mode 0 the list is every unit of the dictionary type. In any other mode it is a fixed
 * "不限" entry with id 0 followed by units2.
 */
package com.cytavo.business.dictdialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cytavo.official.chat.R;

import java.util.List;

/**
 * 单级字典对话框<br/>
 * 对话框中的内容都属于同一级别的列表数据<br/>
 * 非默认模式下，列表为"不限"加上units2中的数据<br/>
 */
public class SingleDictDialog2 extends BaseDictDialog {
	
	public int mode = 0;
	/** 非默认模式下使用的字典数据 */
	public List<DictUnit> units2;
	
	public SingleDictDialog2(DictDataManager.DictType dictType, Context context) {
		super(dictType);
		dialog = new SingleDictPanel(context, 0);
		
	}
	
	/**
	 * units2 is assigned before the new panel is built because a nonzero type makes the panel read
	 * it. In that case it must be non-null.
	 */
	public void reload(Context context, DictDataManager.DictType dictType, List<DictUnit> units2, int type) {
		this.units2 = units2;
		dialog = new SingleDictPanel(context, type);
	}
	
	@Override
	public void setUnits(List<DictUnit> units) {
		// Keeps the base list and the visible adapter in step.
		super.setUnits(units);
		((SingleDictPanel)dialog).updateUnits(units);
	}
	
	private class SingleDictPanel extends BottomDictDialog {
		
		ListView listView;
		DictItemAdapter adapter;
		
		public SingleDictPanel(Context context, int mode) {
			super(context);
			extraView = getLayoutInflater().inflate(R.layout.layout_singledictdialog, null);
			this.listView = (ListView) extraView.findViewById(R.id.singledict_lv);
			// 读取字典列表
			if (mode == 0) {
				units.addAll(DictDataManager.loadUnits(context, dictType));
			} else {
				units.clear();
				// Id 0 marks the "no limit" choice ahead of the supplied units.
				units.add(new DictUnit(0, "不限", 0, false, "不限", "不限", "不限"));
				units.addAll(units2);
			}
			
			adapter = new DictItemAdapter(context, units);
			adapter.setDividerVisible(true);
			// The adapter receives the same mode that chose the data source.
			adapter.setDisplayMode(mode);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
					SingleDictPanel.this.adapter.setSelectedPosition(position);
					// An empty list reports nothing, but the dialog still closes.
					if (units == null || units.isEmpty()) {
					} else {
						if (multiUnitCallback != null) {
							multiUnitCallback.onUnitsSelected(units.get(position));
						} else if (unitCallback != null) {
							unitCallback.onUnitSelected(units.get(position));
						}
					}
					dismiss2();
				}
			});
		}
		
		public void updateUnits(List<DictUnit> units) {
			adapter.setUnits(units);
		}
	}
}
