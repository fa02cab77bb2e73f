/*
 * Bottom sheet with a single-choice list that can grow page by page. The view converts
 * FilterConditionType items into DictUnit entries, shows them through a DictItemAdapter, and
 * reports a tapped entry to one callback before closing. When the list asks for more,
 * loadMoreCallback receives this dialog and the list view, and new conditions come back through
 * setFilterConditions, which appends them to the same backing list.
 */
package com.cytavo.business.dictdialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.cytavo.business.widget.LoadMoreListView;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.candidate.bean.entity.FilterConditionType;

import java.util.List;

/**
 * 基于FilterConditionType的可加载更多的单选字典弹框
 */
public class FilterLoadMoreDictDialog extends BaseDictDialog {
	public FilterLoadMoreDictDialog(DictDataManager.DictType type, Context context, List<FilterConditionType> filterConditionTypeList) {
		super(type);
		dialog = new FilterLoadMoreView(context, filterConditionTypeList);
	}

	@Override
	public void setUnits(List<DictUnit> units) {
		// Updates the base class first, then replaces the adapter's items so the visible list
		// matches.
		super.setUnits(units);
		((FilterLoadMoreView) dialog).updateItems(units);
	}

	/**
	 * Appends rather than replaces, as a further page needs; entries already shown stay in place.
	 */
	@Override
	public void setFilterConditions(List<FilterConditionType> filterConditions) {
		((FilterLoadMoreView) dialog).appendItems(filterConditions);
	}

	/**
	 * 单选字典的内容区域
	 */
	private class FilterLoadMoreView extends BottomDictDialog {
		LoadMoreListView loadMoreListView;
		DictItemAdapter adapter;

		public FilterLoadMoreView(Context context, List<FilterConditionType> filterConditionTypeList) {
			super(context);
			extraView = getLayoutInflater().inflate(R.layout.layout_singledict_loadmore_dialog, null);
			loadMoreListView = (LoadMoreListView) extraView.findViewById(R.id.singledict_lv);

			// The adapter is built on this same units list, so later additions to it appear after
			// notifyDataSetChanged.
			units.addAll(DictDataManager.fromFilterConditions(context, filterConditionTypeList));

			adapter = new DictItemAdapter(context, units);
			adapter.setDividerVisible(true);
			loadMoreListView.setAdapter(adapter);

			loadMoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Marks the row selected, then hands the tapped unit to the multi-unit
					// callback if set, else to the single one; at most one fires, and the sheet
					// closes even when neither is set.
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
			
			loadMoreListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
				@Override
				public void onLoadMore() {
					// With no loadMoreCallback set, the request is dropped and nothing more loads.
					if (loadMoreCallback != null) loadMoreCallback.onLoadMore(FilterLoadMoreDictDialog.this, loadMoreListView);
				}
			});
		}

		public void updateItems(List<DictUnit> list) {
			adapter.setUnits(list);
		}

		/**
		 * Converts the new conditions with the dialog's context, adds them after the existing
		 * units, then redraws.
		 */
		public void appendItems(List<FilterConditionType> filterConditions) {
			units.addAll(DictDataManager.fromFilterConditions(context, filterConditions));
			adapter.notifyDataSetChanged();
		}
	}
}
