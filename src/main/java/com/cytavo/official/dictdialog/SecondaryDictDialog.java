/*
 * Shows a two-level dictionary picker as two ListViews inflated from one layout. Top-level items
 * come from dataManager.getChildItems with parent 0. A first-level click fills the second list
 * with that item's children, and a second-level click reports the choice and dismisses. Until the
 * first level is clicked or a keyword is preselected, the second list shows a placeholder header
 * over an empty adapter; firstLevelPending makes the switch to the real adapter happen once.
 * selectedItems holds the parent at index 0 and the child at index 1.
 */
package com.cytavo.official.dictdialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout.LayoutParams;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;
import com.cytavo.official.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 两级弹框.
 */
public class SecondaryDictDialog extends DictDialogCallbacks {

	/**
	 * Children currently shown in secondList, replaced by every first-level click and by
	 * preselection; the second-list click handler indexes into it.
	 */
	private List<DictItem> secondaryItems = new ArrayList<DictItem>();

	/**
	 * Outer-dialog flag guarding the one-time switch from the placeholder adapter to
	 * secondAdapter.
	 */
	private boolean firstLevelPending = true;
	private View emptyHeaderView;

	private class SecondaryPage extends ContainerDialog {
		ListView firstList;
		ListView secondList;

		DictItemAdapter2 firstAdapter;
		DictItemAdapter secondAdapter;

		private DictItem[] selectedItems = new DictItem[2];

		private String keyword;

		public SecondaryPage(final Context context, String keyword) {
			super(context, SecondaryDictDialog.this);

			this.keyword = keyword;

			headerView =
					getLayoutInflater().inflate(R.layout.layout_secondarydictdialog, null);
			firstList = (ListView) headerView.findViewById(R.id.singledict_lv);
			firstList.setBackgroundResource(R.color.white);
			secondList = (ListView) headerView.findViewById(R.id.secondarydict_lv);
			secondList.setBackgroundResource(R.color.dictdialog_bg_gray);

			items.addAll(dataManager.getChildItems(context, type, 0));

			firstAdapter = new DictItemAdapter2(context, items);
			firstAdapter.setShowDivider(true);
			secondAdapter = new DictItemAdapter(context, secondaryItems);
			secondAdapter.setShowDivider(true);

			firstList.setAdapter(firstAdapter);
			emptyHeaderView =
					LayoutInflater.from(this.context).inflate(R.layout.empty_view2, null);
			// The header is added before the placeholder adapter is set, which ListView requires
			// on older Android versions.
			secondList.addHeaderView(emptyHeaderView);
			// listview抖动优化
			secondList.setCacheColorHint(Color.TRANSPARENT);
			// An empty adapter, so only the header shows until the first first-level click
			// installs secondAdapter.
			DictItemAdapter2 tempAdapter =
					new DictItemAdapter2(this.context, new ArrayList<DictItem>());
			tempAdapter.setSelectedBackground(R.drawable.select_white);
			tempAdapter.setNormalBackground(R.color.white);
			secondList.setAdapter(tempAdapter);

			firstList.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					firstAdapter.setSelectedPosition(position);
					// An item with id 0 has no children, so the second list is hidden for it.
					secondList.setVisibility(items.get(position).id == 0
							? View.INVISIBLE
							: View.VISIBLE);
					// The try/catch stops an exception during the one-time switch from ending the
					// click handling.
					try {
						// 只在第一次点击上级tab的时候进行设置
						if (firstLevelPending) {
							bindSecondListClick();
							secondList.setAdapter(secondAdapter);
							secondList.removeHeaderView(emptyHeaderView);
							firstLevelPending = false;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Choosing a different parent clears the child highlight.
					if (!items.isEmpty()) {
						DictItem item = items.get(position);
						if (secondAdapter != null) {
							DictItem selected = selectedItems[0];
							if (!item.equals(selected)) {
								secondAdapter.setSelectedPosition(-1);
							}
						}

						// Id 0 is a final choice: it alone is reported and the dialog closes
						// without loading children.
						if (item.id == 0) {
							if (selectionListener != null) {
								selectionListener.onDictSelected(item);
							} else if (callbacks != null) {
								callbacks.onDictItemClick(item);
							}
							SecondaryDictDialog.this.dismiss();
							return;
						}

						selectedItems[0] = item;
					}
					// Children are reloaded on every click, even when the same parent is clicked
					// again.
					secondaryItems =
							dataManager.getChildItems(context, type, items.get(position).id);
					secondAdapter.setItems(secondaryItems);
				}
			});
		}

		@Override
		public void onPrepare() {
			boolean selectedParent = preselectKeyword();
			if (!selectedParent) {
				layoutEmptyHeader();
			} else {
				// After a successful preselection the real adapter replaces the placeholder and
				// the list scrolls to the matched child.
				secondList.setAdapter(secondAdapter);
				secondList.removeHeaderView(emptyHeaderView);
				secondList.setSelection(secondaryItems.indexOf(selectedItems[1]));
				bindSecondListClick();
			}
		}

		private void bindSecondListClick() {
			secondList.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// The listener is bound only after the placeholder header is removed, so
					// position maps straight onto secondaryItems.
					secondAdapter.setSelectedPosition(position);
					if (secondaryItems != null && !secondaryItems.isEmpty()) {
						// selectionListener receives both levels, while callbacks receives only
						// the child; the dialog is dismissed even when secondaryItems is empty.
						if (selectionListener != null) {
							selectedItems[1] = secondaryItems.get(position);
							selectionListener.onDictSelected(selectedItems);
						} else if (callbacks != null) {
							selectedItems[1] = secondaryItems.get(position);
							callbacks.onDictItemClick(secondaryItems.get(position));
						}
					}
					SecondaryDictDialog.this.dismiss();
				}
			});

		}

		/**
		 * Same centring as the multi-level dialog: the top margin is (min(2/3 screen − 40 dp,
		 * items × 43 dp) − 50 dp) / 2.
		 */
		private void layoutEmptyHeader() {
			int itemHeight = DensityUtil.dipToPx(context, 43);
			int contentHeight = items.size() * itemHeight;
			int wHeight = CytavoApp.screenHeight * 2 / 3 - DensityUtil.dipToPx(context, 40);
			int contentView = Math.min(wHeight, contentHeight);
			View view = emptyHeaderView.findViewById(R.id.empty_layout);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lp.setMargins(DensityUtil.dipToPx(context, 32),
					(contentView - DensityUtil.dipToPx(context, 50)) / 2, DensityUtil.dipToPx(
							context, 32), 0);
			view.setLayoutParams(lp);
		}

		/**
		 * Finds the first list, in the map's iteration order, that contains an item named keyword.
		 * The map key is that list's parent id, which then selects the parent row in items.
		 * Returns true once a child matches, whether or not the parent row is found.
		 */
		private boolean preselectKeyword() {
			if (TextUtils.isEmpty(keyword)) {
				return false;
			}

			// The keyword 不限 highlights row 0 when isSelectable(0) allows it, but returns false,
			// so the placeholder stays.
			if ("不限".equals(keyword)) {
				if (isSelectable(0)) {
					firstAdapter.setSelectedPosition(0);
				}
				return false;
			}

			Map<Integer, ArrayList<DictItem>> map =
					dataManager.getChildItemsMap(type, context);
			Set<Entry<Integer, ArrayList<DictItem>>> entrys = map.entrySet();
			boolean found = false;
			int firstKey = -1;
			for (Entry<Integer, ArrayList<DictItem>> entry : entrys) {
				ArrayList<DictItem> list = entry.getValue();
				for (int i = 0; i < list.size(); i++) {
					DictItem item = list.get(i);
					if (keyword.equals(item.name)) {
						firstKey = entry.getKey();
						if (secondAdapter != null) {
							secondList.removeHeaderView(emptyHeaderView);
							// The matched list itself becomes secondaryItems, so later clicks
							// index into it.
							secondaryItems = list;
							secondAdapter.setItems(secondaryItems);
							secondList.setSelection(i);
							secondAdapter.setSelectedPosition(i);
						}
						selectedItems[1] = item;
						found = true;
						break;
					}
				}
				if (found) {
					break;
				}
			}

			if (!found) {
				return false;
			}

			if (firstKey != -1) {
				for (int i = 0; i < items.size(); i++) {
					DictItem item = items.get(i);
					if (item.id == firstKey) {
						// 选中父级
						firstList.setSelection(i);
						firstAdapter.setSelectedPosition(i);
						selectedItems[0] = item;
						return true;
					}
				}
			}

			return true;
		}
	}

	public SecondaryDictDialog(DictDataManager.DictType type, Context context, String keyword,
			DialogConfig config) {
		super(type, config);
		page = new SecondaryPage(context, keyword);
	}
}
