/*
 * Bottom sheet with a single-choice list whose entries DictDataManager parses from a text resource
 * string as the view is built. A tap marks the row, reports the unit to the multi-unit callback if
 * set or else to the single one, and closes the sheet; setUnits later swaps the adapter's items.
 */
package com.cytavo.business.dictdialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cytavo.official.chat.R;

import java.util.List;

/**
 * 使用文本格式化的单选字典
 */
public class TextSingleDictDialog extends BaseDictDialog {
	public TextSingleDictDialog(DictDataManager.DictType type, Context context, String textResource) {
		super(type);
		dialog = new TextSingleDictView(context, textResource);
	}
	
	@Override
	public void setUnits(List<DictUnit> units) {
		// Updates the base class first, then the adapter, so both hold the new units.
		super.setUnits(units);
		((TextSingleDictView) dialog).updateItems(units);
	}

	/**
	 * 单选字典的内容区域
	 */
	private class TextSingleDictView extends BottomDictDialog {
		ListView listView;
		DictItemAdapter adapter;

		public TextSingleDictView(Context context, String resource) {
			super(context);
			extraView = getLayoutInflater().inflate(R.layout.layout_singledictdialog, null);
			listView = (ListView) extraView.findViewById(R.id.singledict_lv);

			// Parsed units go into the units list the adapter below is built on, so tap positions
			// index into it.
			units.addAll(DictDataManager.parseUnits(context, resource));

			adapter = new DictItemAdapter(context, units);
			adapter.setDividerVisible(true);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
