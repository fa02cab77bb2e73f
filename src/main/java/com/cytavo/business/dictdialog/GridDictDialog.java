/*
 * Bottom sheet offering a grid of dictionary entries for multiple choice. Each tap flips the
 * unit's selectFlag between 0 and 1 and adds or removes it in selectedUnits; the left button
 * switches between selecting and clearing everything, and its label tracks whether every unit is
 * chosen. The right button stays disabled while nothing is selected and, when pressed, sends the
 * chosen units sorted by id to listCallback and closes. Units come from DictDataManager for the
 * dialog's type at construction and can be replaced through setUnits.
 */
package com.cytavo.business.dictdialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;
import com.cytavo.official.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 网格多选字典
 */
public class GridDictDialog extends BaseDictDialog {
	public GridDictDialog(DictDataManager.DictType type, Context context) {
		super(type);
		dialog = new GridDictView(context);
	}
	
	@Override
	public void setUnits(List<DictUnit> units) {
		super.setUnits(units);
		((GridDictView) dialog).updateItems(units);
	}

	/**
	 * 网格多选字典的内容区域
	 */
	private class GridDictView extends BottomDictDialog {
		GridView gridView;
		GridDictAdapter adapter;
		/**
		 * Units the user has chosen, kept in step with each unit's selectFlag; it decides the
		 * select-all label and whether confirm is enabled.
		 */
		private List<DictUnit> selectedUnits = new ArrayList<DictUnit>();

		public GridDictView(Context context) {
			super(context);
			extraView = getLayoutInflater().inflate(R.layout.layout_grid_view_dict_dialog, null);
			gridView = (GridView)extraView.findViewById(R.id.grid_view);
			
			// Entries for this dialog's dictType are loaded while the view is built.
			List<DictUnit> list = DictDataManager.loadUnits(context, dictType);

			units.addAll(list);
			adapter = new GridDictAdapter(context, units);

			adapter.setShowDivider(true);
			gridView.setAdapter(adapter);
			
			leftView.setText("全选");
			leftView.setVisibility(View.VISIBLE);
			rightView.setVisibility(View.VISIBLE);
			// selectedUnits is still empty here, so confirm starts disabled.
			refreshConfirmButton();
			
			leftView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The button's own label holds the state: its current text decides whether
					// this press selects or clears all units.
					if ("全选".equals(leftView.getText().toString())) {
						selectedUnits.clear();
						selectedUnits.addAll(units);
						leftView.setText("取消全选");
						adapter.selectAll();
					} else if ("取消全选".equals(leftView.getText().toString())) {
						selectedUnits.clear();
						leftView.setText("全选");
						adapter.deselectAll();
					}
					
					refreshConfirmButton();
				}
			});
			
			rightView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Sorting here gives the callback ids in ascending order, whatever order the
					// units were tapped in.
					selectedUnits = sortUnitsById(selectedUnits);
					if (units != null && !units.isEmpty()) {
						listCallback.onListLoaded(selectedUnits);
					}					
					dismiss2();
				}
			});
			
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
					DictUnit unit = units.get(position);

					// selectFlag 0 means not chosen; the flag and the selectedUnits list are
					// updated together so they stay consistent.
					if (unit.selectFlag == 0) {
						unit.selectFlag = 1;
						selectedUnits.add(units.get(position));
					} else {
						unit.selectFlag = 0;
						selectedUnits.remove(units.get(position));
					}

					// The label follows the counts: with 5 units and 5 chosen it offers clearing;
					// after one more tap, 4 of 5, it offers selecting all again.
					if (selectedUnits.size() == units.size())
					{
						leftView.setText("取消全选");
					}
					else
					{
						leftView.setText("全选");
					}
					
					adapter.notifyDataSetChanged();
					refreshConfirmButton();
				}
			});
		}

		/**
		 * Rebuilds the selection from the incoming units' selectFlag values, so units arriving
		 * already marked count as chosen, then refreshes the label and confirm state.
		 */
		public void updateItems(List<DictUnit> list) {
			adapter.setItems(list);
			selectedUnits.clear();
			
			if (list != null) {
				for (DictUnit item : list) {
					if (item.selectFlag == 1) {
						selectedUnits.add(item);
					}
				}
			}
			
			if (selectedUnits.size() == units.size()) {
				leftView.setText("取消全选");
			} else {
				leftView.setText("全选");
			}
			
			refreshConfirmButton();
		}
		
		private void refreshConfirmButton() {
			if (selectedUnits != null && selectedUnits.size() > 0) {
				rightView.setEnabled(true);
			} else {
				rightView.setEnabled(false);
			}
		}
		
		@Override
		public void applyWindowLayout(int dialogHeight) {
	        window = getWindow();
	        window.setWindowAnimations(R.style.RegDialogAnimation);
	        WindowManager.LayoutParams params = window.getAttributes();

	        params.x = 0;
	        params.y = 0;
	        params.height = Math.min(CytavoApp.screenHeight, DensityUtil.dpToPx(context, 450.0F));
	        params.width = WindowManager.LayoutParams.MATCH_PARENT;
	        params.gravity = Gravity.BOTTOM;
	        window.setAttributes(params);
		}
	}
	
	
	/**
	 * Bubble sort in place by ascending id, returning the same list: [5, 2, 9] becomes [2, 5, 9]
	 * after one swap in the first pass. Units with equal ids keep their order, since only a
	 * strictly larger id is moved.
	 */
	private List<DictUnit> sortUnitsById(List<DictUnit> list) {
		for (int i = 0; i < list.size() - 1; i++) {
			for (int j = 0; j < list.size() - 1 - i; j++) {
				DictUnit unit = list.get(j);
				if (unit.id > list.get(j + 1).id) {
					list.set(j, list.get(j + 1));
					list.set(j + 1, unit);
				}
			}
		}
		return list;
	}
}
