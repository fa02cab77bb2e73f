/*
 * Bottom sheet with a single-choice list built from FilterConditionType items: they are converted
 * to DictUnit entries once at construction, shown through a DictItemAdapter, and a tap reports the
 * chosen unit to one callback and closes the sheet. setUnits can later replace what the adapter
 * shows.
 */
package com.cytavo.business.dictdialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.candidate.bean.entity.FilterConditionType;

import java.util.List;

/**
 * 基于FilterConditionType的单选字典弹框
 */
public class FilterSingleDictDialog extends BaseDictDialog {
	public FilterSingleDictDialog(DictDataManager.DictType type, Context context, List<FilterConditionType> filterConditionTypeList) {
		super(type);
		dialog = new FilterSingleDictView(context, filterConditionTypeList);
	}
	
	@Override
	public void setUnits(List<DictUnit> units) {
		// Updates the base class first, then the adapter, so both hold the new units.
		super.setUnits(units);
		((FilterSingleDictView) dialog).updateItems(units);
	}

	/**
	 * 单选字典的内容区域
	 */
	private class FilterSingleDictView extends BottomDictDialog {
		ListView listView;
		DictItemAdapter adapter;

		public FilterSingleDictView(Context context, List<FilterConditionType> filterConditionTypeList) {
			super(context);
			extraView = getLayoutInflater().inflate(R.layout.layout_singledictdialog, null);
			listView = (ListView) extraView.findViewById(R.id.singledict_lv);

			// The adapter below is built on this units list, and tap positions index into it.
			units.addAll(DictDataManager.fromFilterConditions(context, filterConditionTypeList));

			adapter = new DictItemAdapter(context, units);
			adapter.setDividerVisible(true);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The multi-unit callback takes priority over the single one, and the sheet
					// closes whether or not either is set.
					adapter.setSelectedPosition(position);
					if (units != null && !units.isEmpty()) {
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

		public void updateItems(List<DictUnit> list) {
			adapter.setUnits(list);
		}
	}
}
