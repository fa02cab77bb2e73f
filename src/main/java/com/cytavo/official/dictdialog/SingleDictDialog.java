/*
 * Shows a one-level dictionary picker. SinglePage loads the items with DictDataManager.loadItems
 * into one ListView. A click reports the item to selectionListener or else callbacks and
 * dismisses, and onPrepare highlights the first item whose name equals the keyword.
 */
package com.cytavo.official.dictdialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.cytavo.official.chat.R;

import java.util.List;

/**
 * 单级弹框.
 */
public class SingleDictDialog extends DictDialogCallbacks {

	/**
	 * Kept on the outer dialog so that selectItem can reach it; the SinglePage constructor assigns
	 * it.
	 */
	DictItemAdapter adapter;

	private class SinglePage extends ContainerDialog {
		ListView listView;

		String keyword;

		public SinglePage(final Context context, String keyword) {
			super(context, SingleDictDialog.this);

			this.keyword = keyword;

			headerView = getLayoutInflater().inflate(R.layout.layout_singledictdialog, null);
			listView = (ListView) headerView.findViewById(R.id.singledict_lv);

			items.addAll(DictDataManager.loadItems(context, type));

			adapter = new DictItemAdapter(context, items);
			adapter.setShowDivider(true);
			listView.setAdapter(adapter);

			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					adapter.setSelectedPosition(position);
					if (items != null && !items.isEmpty()) {
						if (selectionListener != null) {
							selectionListener.onDictSelected(items.get(position));
						} else if (callbacks != null) {
							callbacks.onDictItemClick(items.get(position));
						}
					}
					SingleDictDialog.this.dismiss();
				}
			});
		}

		@Override
		public void onPrepare() {
			preselectKeyword();
		}

		/**
		 * Passes the list to the adapter only; the click handler and preselectKeyword keep reading
		 * items.
		 */
		public void setItems(List<DictItem> items) {
			adapter.setItems(items);
		}

		/**
		 * onPrepare ignores the result; a keyword with no matching name leaves nothing highlighted
		 * but still returns true.
		 */
		private boolean preselectKeyword() {
			if (TextUtils.isEmpty(keyword)) {
				return false;
			}

			// The keyword 不限 highlights row 0 only when isSelectable(0) allows it.
			if ("不限".equals(keyword)) {
				if (isSelectable(0)) {
					adapter.setSelectedPosition(0);
				}
				return false;
			}

			for (int i = 0; i < items.size(); i++) {
				DictItem item = items.get(i);
				if (keyword.equals(item.name)) {
					listView.setSelection(i);
					adapter.setSelectedPosition(i);
					break;
				}
			}

			return true;
		}
	}

	public SingleDictDialog(DictDataManager.DictType type, Context context, String keyword,
			DialogConfig config) {
		super(type, config);
		page = new SinglePage(context, keyword);
	}

	/**
	 * 选中指定位置的item
	 */
	public void selectItem(int currentIndex) {
		// Changes the highlight only; nothing is reported and the dialog stays open.
		if (adapter != null) {
			adapter.setSelectedPosition(currentIndex);
		}
	}
}
