/*
 * Shows a bottom dialog with one or two grids of dictionary units, each grid being one group
 * loaded for a category id and titled by that group's name. Taps toggle a unit's selectFlag and
 * its place in that grid's pick list, and confirm is enabled only when each shown group has a
 * pick. Confirm sorts the picks by id and passes mapCallback a title-to-picks map in group order.
 * setCategoryData can replace the grids and rebuild the picks from units flagged 1.
 */
package com.cytavo.business.dictdialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;
import com.cytavo.official.util.DensityUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 *父字典列表展示时，使用LinkedHashMap<String,ArrayList<DictUnit>>来封装字典数据
 *
 */
public class CategoryDictDialog extends BaseDictDialog {

	/**
	 * Filled only on confirm and keyed by group title; LinkedHashMap keeps the first group's entry
	 * ahead of the second's, and each confirm overwrites the same keys.
	 */
	private Map<String, List<DictUnit>> categoryUnits = new LinkedHashMap<String, List<DictUnit>>();

	/**
	 * Picks of the first and second grid; the tap handlers and updateData fill them, and
	 * updateConfirmState reads their sizes.
	 */
	private List<DictUnit> selectedLevel1 = new ArrayList<DictUnit>();
	private List<DictUnit> selectedLevel2 = new ArrayList<DictUnit>();

	public CategoryDictDialog(DictDataManager.DictType dictType, Context context, int categoryId) {
		super(dictType);
		dialog = new CategoryDictContent(context, categoryId);
	}

	@Override
	public void setUnits(List<DictUnit> units) {
		// Besides storing the list, this pushes it into the first grid's adapter only; row counts
		// and picks stay as they were.
		super.setUnits(units);
		((CategoryDictContent) dialog).updateLevel1(units);
	}

	public void setCategoryData(LinkedHashMap<String, ArrayList<DictUnit>> data) {
		((CategoryDictContent) dialog).updateData(data);
	}

	private class CategoryDictContent extends BottomDictDialog {
		LinearLayout gridContainer;
		TextView titleView1;
		TextView titleView2;
		GridView gridLevel1;
		DictGridAdapter adapterLevel1;
		private int rowsLevel1;
		GridView gridLevel2;
		DictGridAdapter adapterLevel2;
		private int rowsLevel2;

		public CategoryDictContent(Context context, int categoryId) {
			super(context);

			extraView = getLayoutInflater().inflate(
					R.layout.layout_part_time_sub_class_dict_dialog, null);
			gridContainer = (LinearLayout) extraView
					.findViewById(R.id.ll_second_gridview);
			titleView1 = (TextView) extraView.findViewById(R.id.tv_name1);
			titleView2 = (TextView) extraView.findViewById(R.id.tv_name2);

			final LinkedHashMap<String, ArrayList<DictUnit>> groupedUnits = dictManager
					.loadGroupedUnits(context, categoryId, dictType);

			// Group names in map order, so titles[0] and titles[1] name the first and second
			// group; with no groups the title steps below are skipped.
			final String[] titles = new String[groupedUnits.keySet().size()];

			Iterator<String> it = groupedUnits.keySet().iterator();
			int position = 0;
			while (it.hasNext()) {
				String key = it.next();
				titles[position] = key;
				position++;
			}
			if (titles.length != 0)
				titleView1.setText(titles[0] + "（必选）");
			gridLevel1 = (GridView) extraView.findViewById(R.id.gv_course);
			if (titles.length != 0)
				units.addAll(groupedUnits.get(titles[0]));
			adapterLevel1 = new DictGridAdapter(context, units);
			adapterLevel1.setSelectable(true);
			gridLevel1.setAdapter(adapterLevel1);

			updateConfirmState(groupedUnits.size());

			// Rows of three units, rounded up: 7 units give 7/3 + 1 = 3 rows and 6 give 2;
			// applyWindowLayout turns this into height.
			if (units.size() % 3 == 0)
				rowsLevel1 = units.size() / 3;
			else
				rowsLevel1 = units.size() / 3 + 1;
			if (titles.length != 0)
				titleView.setText(titles[0]);

			// A second group shows the second grid and title, and the header then reads both names
			// joined by " / ".
			if (titles.length > 1) {
				gridContainer.setVisibility(View.VISIBLE);
				titleView2.setVisibility(View.VISIBLE);
				titleView2.setText(titles[1] + "（必选）");
				gridLevel2 = (GridView) extraView.findViewById(R.id.gv_grade);
				unitCache.addAll(groupedUnits.get(titles[1]));
				adapterLevel2 = new DictGridAdapter(context, unitCache);
				gridLevel2.setAdapter(adapterLevel2);

				if (unitCache.size() % 3 == 0)
					rowsLevel2 = unitCache.size() / 3;
				else
					rowsLevel2 = unitCache.size() / 3 + 1;
				titleView.setText(titles[0] + " / " + titles[1]);
			}

			rightView.setVisibility(View.VISIBLE);
			rightView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// sortById reorders in place, so the map holds the very list that later taps
					// keep editing.
					selectedLevel1 = sortById(selectedLevel1);
					categoryUnits.put(titles[0], selectedLevel1);

					if (titles.length > 1) {
						selectedLevel2 = sortById(selectedLevel2);
						categoryUnits.put(titles[1], selectedLevel2);
					}
					mapCallback.onMapLoaded(categoryUnits);
					dismiss2();
				}
			});

			if (gridLevel1 != null) {
				gridLevel1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Toggle: selectFlag 0 becomes 1 and the unit joins selectedLevel1, any
						// other value goes back to 0 and the unit leaves; confirm is then
						// rechecked against the loaded group count.
						DictUnit dictUnit = units.get(position);
						if (dictUnit.selectFlag == 0) {
							dictUnit.selectFlag = 1;
							selectedLevel1.add(units.get(position));
						} else {
							dictUnit.selectFlag = 0;
							selectedLevel1.remove(units.get(position));
						}
						adapterLevel1.notifyDataSetChanged();
						updateConfirmState(groupedUnits.size());
					}
				});
			}

			if (gridLevel2 != null) {
				gridLevel2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						DictUnit dictUnit = unitCache.get(position);
						if (dictUnit.selectFlag == 0) {
							dictUnit.selectFlag = 1;
							selectedLevel2.add(unitCache.get(position));
						} else {
							dictUnit.selectFlag = 0;
							selectedLevel2.remove(unitCache.get(position));
						}
						adapterLevel2.notifyDataSetChanged();
						updateConfirmState(groupedUnits.size());
					}
				});
			}
		}

		public void updateLevel1(List<DictUnit> units) {
			adapterLevel1.setUnits(units);
		}

		/**
		 * Refills the grids from the map's values in order: one group refills grid 1, two refill
		 * both, and three or more leave the lists untouched. Picks are rebuilt only from units
		 * whose selectFlag is already 1.
		 */
		public void updateData(LinkedHashMap<String, ArrayList<DictUnit>> data) {
			// Null or empty data changes nothing, not even the confirm state.
			if (data == null || data.size() <= 0) {
				return;
			}
			List<ArrayList<DictUnit>> datas = new ArrayList<ArrayList<DictUnit>>(
					data.values());
			if (datas.size() == 1) {
				selectedLevel1.clear();
				units.clear();
				units.addAll(datas.get(0));

				for (DictUnit dictUnit : datas.get(0)) {
					if (dictUnit.selectFlag == 1) {
						selectedLevel1.add(dictUnit);
					}
				}
			} else if (datas.size() == 2) {
				selectedLevel1.clear();
				selectedLevel2.clear();
				units.clear();
				units.addAll(datas.get(0));

				unitCache.clear();
				unitCache.addAll(datas.get(1));

				for (DictUnit dictUnit : datas.get(0)) {
					if (dictUnit.selectFlag == 1) {
						selectedLevel1.add(dictUnit);
					}
				}
				for (DictUnit dictUnit : datas.get(1)) {
					if (dictUnit.selectFlag == 1) {
						selectedLevel2.add(dictUnit);
					}
				}
			}
			adapterLevel1.notifyDataSetChanged();
			// (n + 2) / 3 rounds up like the constructor does: 7 gives 3, 6 gives 2, 0 gives 0.
			rowsLevel1 = (units.size() + 2) / 3;
			if (adapterLevel2 != null) {
				adapterLevel2.notifyDataSetChanged();
				rowsLevel2 = (unitCache.size() + 2) / 3;
			}
			updateConfirmState(data.size());
		}

		/**
		 * size is the group count: with 1 group confirm needs a pick in grid 1, with 2 it needs a
		 * pick in each, and any other count keeps it disabled.
		 */
		private void updateConfirmState(int size) {
			if (size == 1) {
				if (selectedLevel1.size() == 0) {
					rightView.setEnabled(false);
				} else {
					rightView.setEnabled(true);
				}
			} else if (size == 2) {
				if (selectedLevel1.size() > 0 && selectedLevel2.size() > 0) {
					rightView.setEnabled(true);
				} else {
					rightView.setEnabled(false);
				}
			} else {
				rightView.setEnabled(false);
			}
		}

		@Override
		public void applyWindowLayout(int h) {
			window = this.getWindow();
			window.setWindowAnimations(R.style.RegDialogAnimation);
			WindowManager.LayoutParams params = window.getAttributes();
			params.x = 0;
			params.y = 0;
			// 55 dp per row of both grids plus 65 dp with one grid or 89 dp with two, capped at
			// screen height; e.g. 3 and 2 rows with two grids give 165 + 110 + 89 = 364 dp.
			if (gridLevel2 == null) {
				params.height = Math.min(CytavoApp.screenHeight,
						DensityUtil.dp(context, rowsLevel1 * 55)
								+ DensityUtil.dp(context, rowsLevel2 * 55)
								+ DensityUtil.dp(context, 65));
			} else {
				params.height = Math.min(CytavoApp.screenHeight,
						DensityUtil.dp(context, rowsLevel1 * 55)
								+ DensityUtil.dp(context, rowsLevel2 * 55)
								+ DensityUtil.dp(context, 89));
			}
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.gravity = Gravity.BOTTOM;
			window.setAttributes(params);
		}
	}

	/**
	 * In-place bubble sort by ascending id that returns the same list; strict > keeps equal ids in
	 * order. E.g. ids 5, 2, 9 become 2, 5, 9 after the first pass.
	 */
	private List<DictUnit> sortById(List<DictUnit> units) {
		for (int i = 0; i < units.size() - 1; i++) {
			for (int j = 0; j < (units.size() - 1 - i); j++) {
				if (units.get(j).id > units.get(j + 1).id) {
					DictUnit temp = units.get(j);
					units.set(j, units.get(j + 1));
					units.set(j + 1, temp);
				}
			}
		}
		return units;
	}
}
