/*
 * Shows a two-column bottom dialog, with the first dictionary level on the left and the selected
 * unit's children on the right. The right list starts with an empty adapter and a placeholder
 * header; the first left-hand click swaps in the real adapter, removes the header and attaches the
 * right-hand listener. A left click on an id-0 unit reports that unit and closes. Any other left
 * click records the unit as selectedPath[0] and reloads subUnits. A right click reports the
 * two-unit path or the single child, then closes.
 */
package com.cytavo.business.dictdialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;
import com.cytavo.official.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级字典对话框，对应于二级字典格式的对话框定制样式<br/>
 * 二级字典包含两个列表<br/>
 */
public class SecondaryDictDialog2 extends BaseDictDialog {

	/**
	 * Shared by both listeners: the right-hand click indexes into it, so it must match what
	 * secondAdapter shows.
	 */
	private List<DictUnit> subUnits;
	private View emptyHeader;
	/**
	 * Ensures the adapter swap, header removal and listener setup run only once.
	 */
	private boolean firstSelection = true;
	public SecondaryDictDialog2(DictDataManager.DictType dictType, Context context) {
		super(dictType);
		dialog = new SecondaryDictPanel(context);
	}
	
	private class SecondaryDictPanel extends BottomDictDialog {

		/**
		 * Slot 0 is the left-hand unit and slot 1 the right-hand one; both persist across clicks
		 * until overwritten.
		 */
		private DictUnit[] selectedPath = new DictUnit[2];
		ListView firstList;
		ListView secondList;
		DictItemAdapter2 firstAdapter;
		DictItemAdapter secondAdapter;
		public SecondaryDictPanel(Context context) {
			super(context);
			
			extraView = getLayoutInflater().inflate(R.layout.layout_secondarydictdialog, null);
			firstList = (ListView) extraView.findViewById(R.id.singledict_lv);
			firstList.setBackgroundResource(R.color.white);
			secondList = (ListView) extraView.findViewById(R.id.secondarydict_lv);
			secondList.setBackgroundResource(R.color.dictdialog_bg_gray);
			units.addAll(dictManager.loadCascadeUnits(context, dictType, 0));
			// Preloads children of the first unit, so the first level must contain at least one
			// unit or this throws.
			subUnits = dictManager.loadCascadeUnits(context, dictType, units.get(0).id);
			firstAdapter = new DictItemAdapter2(context, units);
			firstAdapter.setShowDivider(true);
			secondAdapter = new DictItemAdapter(context, subUnits);
			secondAdapter.setDividerVisible(true);
			firstList.setAdapter(firstAdapter);
			emptyHeader = LayoutInflater.from(context).inflate(R.layout.empty_view2, null);
			secondList.addHeaderView(emptyHeader);
			secondList.setCacheColorHint(Color.TRANSPARENT);
			DictItemAdapter2 adapter = new DictItemAdapter2(context, new ArrayList<DictUnit>());
			adapter.setSelectedBgRes(R.drawable.select_white);
			adapter.setNormalBgColor(R.color.white);
			secondList.setAdapter(adapter);
			// 二级字典的第一级，点击某一行后，将二级字典数据显示出来
			firstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
					firstAdapter.setSelectedPosition(position);
					// The right column is hidden for an id-0 unit, since that choice has no second
					// level.
					secondList.setVisibility(units.get(position).id == 0 ? View.INVISIBLE : View.VISIBLE);
					try {
						if (firstSelection) {
							setSecondClickListener();
							secondList.setAdapter(secondAdapter);
							// With the header gone, a right-hand click position indexes subUnits
							// directly, with no offset.
							secondList.removeHeaderView(emptyHeader);
							firstSelection = false;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (units.isEmpty()) {
						subUnits = dictManager.loadCascadeUnits(context, dictType, units.get(position).id);
						secondAdapter.setUnits(subUnits);
						return;
					}
					DictUnit unit = units.get(position);
					int cascadeId = unit.id;
					// Id 0 is treated as a complete choice on its own, so no second level is
					// needed.
					if (cascadeId == 0) {
						if (multiUnitCallback != null) {
							multiUnitCallback.onUnitsSelected(unit);
						} else if (unitCallback != null) {
							unitCallback.onUnitSelected(unit);
						}
						dismiss2();
						return;
					} else {
						selectedPath[0] = unit;
					}
					subUnits = dictManager.loadCascadeUnits(context, dictType, units.get(position).id);
					secondAdapter.setUnits(subUnits);
				}
			});
			layoutEmptyView();
		}
		
		/** 二级字典的第二级，点击某一行后，将最终结果通过回调返回给调用者 */
		private void setSecondClickListener() {
			secondList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
					secondAdapter.setSelectedPosition(position);
					// An empty child list still closes the dialog, but reports nothing.
					if (subUnits == null || subUnits.isEmpty()) {
						;
					} else {
						if (multiUnitCallback != null) {
							selectedPath[1] = subUnits.get(position);
							multiUnitCallback.onUnitsSelected(selectedPath);
						} else if (unitCallback != null) {
							unitCallback.onUnitSelected(subUnits.get(position));
						}
					}
					dismiss2();
				}
			});
		}
		
		/**
		 * Centres the placeholder in the first list's height: 43 dp per unit, capped at two thirds
		 * of the screen minus 40 dp, with a top margin of (height - 50 dp) / 2.
		 */
		private void layoutEmptyView() {
			int itemHeight = DensityUtil.dipToPx(context, 43);
			int totalHeight = units.size() * itemHeight;
			int maxHeight = CytavoApp.screenHeight * 2/3 - DensityUtil.dipToPx(context, 40);
			int height = Math.min(maxHeight, totalHeight);
			View v = emptyHeader.findViewById(R.id.empty_layout);
			RelativeLayout.LayoutParams laParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			laParams.setMargins(DensityUtil.dipToPx(context, 32), (height-DensityUtil.dipToPx(context, 50))/2, DensityUtil.dipToPx(context, 32), 0);
			v.setLayoutParams(laParams);
		}
	}
}
