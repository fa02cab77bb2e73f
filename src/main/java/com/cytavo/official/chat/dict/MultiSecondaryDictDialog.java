/*
 * Builds a two-pane picker where the left list holds the top-level entries (parent id 0) and the
 * right list holds the children of the tapped entry, with up to five children toggled on in total.
 * Each DictItem's count field serves as its selection mark: a child with count above 0 is
 * selected, and a parent's count tallies its selected children. Until the first primary tap the
 * right list shows an empty adapter under a placeholder header. That first tap swaps in the real
 * adapter, drops the header and attaches the toggle listener. Tapping an entry with id 0 reports
 * it and closes the dialog.
 */
package com.cytavo.official.chat.dict;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.dict.DictDataManager.DictType;
import com.cytavo.official.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class MultiSecondaryDictDialog extends BaseDictDialog {
	
	/**
	 * Children of the parent last tapped. Each primary tap replaces this list, and the toggle
	 * listener reads from it by row position.
	 */
	private List<DictItem> secondaryItems;
	private View emptyView;
	/**
	 * Guards the one-time swap from the placeholder to the real secondary adapter.
	 */
	private boolean firstClick = true;
	
	public MultiSecondaryDictDialog(DictType type, Context context, DialogConfig config) {
		super(type, config);
		this.dialog = new MultiSecondaryDictView(context);
	}
	
	private class MultiSecondaryDictView extends DictDialog {
		ListView primaryList;
		ListView secondaryList;
		DictItemAdapter primaryAdapter;
		// 点击一级类别时,该adapater的数据会变化
		SelectionFlagDictAdapter secondaryAdapter;
		/**
		 * The current parent is added once per selected child, so a parent appears here as many
		 * times as it has selected children.
		 */
		private List<DictItem> selectedParents = new ArrayList<DictItem>();
		/**
		 * Selected children across all parents; its size enforces the five-item cap.
		 */
		private List<DictItem> selectedChildren = new ArrayList<DictItem>();
		/**
		 * Only index 0 is used: the parent whose children are on screen, which the toggle listener
		 * needs in order to update that parent's tally.
		 */
		private DictItem[] currentPair = new DictItem[2];

		public MultiSecondaryDictView(Context context) {
			super(context, MultiSecondaryDictDialog.this);
			
			headerView = getLayoutInflater().inflate(R.layout.layout_secondarydictdialog, null);
			primaryList = (ListView) headerView.findViewById(R.id.singledict_lv);
			primaryList.setBackgroundResource(R.color.white);
			secondaryList = (ListView) headerView.findViewById(R.id.secondarydict_lv);
			secondaryList.setBackgroundResource(R.color.dictdialog_bg_gray);
			dictItems.addAll(dataManager.getDictListByParent(context, type, 0));
			// With no previous list, every top-level count is reset to 0, so no parent starts with
			// a tally.
			copyCounts(null, dictItems);
			// Preloads the first parent's children, which requires at least one top-level entry.
			secondaryItems = dataManager.getDictListByParent(context, type, dictItems.get(0).id);
			primaryAdapter = new DictItemAdapter(context, dictItems);
			primaryAdapter.setDividerVisible(true);
			secondaryAdapter = new SelectionFlagDictAdapter(context, secondaryItems);
			secondaryAdapter.setDividerVisible(true);
			primaryList.setAdapter(primaryAdapter);
			
			emptyView = LayoutInflater.from(context).inflate(R.layout.empty_view2, null);
			// The header is added before any adapter is set, an order that ListView on older
			// Android versions requires.
			secondaryList.addHeaderView(emptyView);
			secondaryList.setCacheColorHint(Color.TRANSPARENT);
			// 这里为了将二级下拉列表置空
			DictItemAdapter emptyAdapter = new DictItemAdapter(context, new ArrayList<DictItem>());
			emptyAdapter.setSelectedBackground(R.drawable.select_white);
			emptyAdapter.setNormalBackground(R.color.white);
			// An adapter with no rows, so only the placeholder header shows until a parent is
			// tapped.
			secondaryList.setAdapter(emptyAdapter);
			
			primaryList.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					primaryAdapter.setSelectedPosition(position);
					secondaryList.setVisibility(dictItems.get(position).id==0 ? View.INVISIBLE
							: View.VISIBLE);
					try {
						// Runs once, so later taps keep the same adapter and listener and only
						// swap its items.
						if (firstClick) {
							bindMultiClickListener();
							secondaryList.setAdapter(secondaryAdapter);
							secondaryList.removeHeaderView(emptyView);
							firstClick = false;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (!dictItems.isEmpty()) {
						DictItem item = dictItems.get(position);
						// Reports id 0 to selectionListener, or to itemListener if there is none,
						// then closes without loading any children.
						if (item.id == 0) { // '不限'处理
							if (selectionListener != null) {
								selectionListener.onItemSelected(item);
							} else if (itemListener != null) {
								itemListener.onItemSelected(item);
							}
							MultiSecondaryDictDialog.this.dismiss();
							return;
						}
						currentPair[0] = item;
					}
					secondaryItems = dataManager.getDictListByParent(context, type, dictItems.get(position).id);
					// Restores the selection marks. A child whose id matches an entry in
					// selectedChildren takes that entry's count. For example, if child 12 was
					// chosen earlier with count 1, it shows as selected again when its parent is
					// reopened.
					copyCounts(selectedChildren, secondaryItems);
					// secondaryAdapter is assigned in the constructor, so normally only the else
					// branch runs.
					if (secondaryAdapter == null) {
						secondaryAdapter = new SelectionFlagDictAdapter(context, secondaryItems);
						secondaryList.setAdapter(secondaryAdapter);
					} else {
						secondaryAdapter.setItems(secondaryItems);
						// 这里并没有清除选择状态,而是要在bindMultiClickListener实现选择状态的保持
						secondaryAdapter.notifyDataSetChanged();
					}
				}
				
			});
			adjustLayout();
		}
		
		/**
		 * Sets each later item's count to the count of the former item with the same id, or to 0
		 * if there is none. A null or empty former list zeroes all counts, and a null or empty
		 * later list is left as it is.
		 */
		private void copyCounts(List<DictItem> former, List<DictItem> later) {
			if (later == null || later.isEmpty()) {
				return;
			}
			if (former == null || former.isEmpty()) {
				for (DictItem item : later) {
					item.count = 0;
				}
				return;
			}
			for (DictItem item : later) {
				int count = 0;
				for (DictItem f : former) {
					if (f.id == item.id) {
						count = f.count;
						break;
					}
				}
				item.count = count;
			}
		}
		
		private void bindMultiClickListener() {
			secondaryList.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					secondaryAdapter.setSelectedPosition(position);
					DictItem item = (DictItem) parent.getItemAtPosition(position);
					// A child with count above 0 is deselected and anything else is selected, so
					// each tap flips the row's state.
					if (secondaryItems.get(position).count > 0) {
						selectedChildren.remove(item);
						secondaryItems.get(position).count--;
						// Removes one occurrence of the parent, which mirrors the one add made
						// when the child was selected.
						selectedParents.remove(currentPair[0]);
						// Keeps the parent's tally equal to its number of selected children. For
						// example, two children chosen under parent 3 give parent 3 a count of 2.
						for (DictItem d : dictItems) {
							if (d.id == currentPair[0].id) {
								d.count--;
							}
						}
					} else {
						// 限制总共最多选5个
						if (selectedChildren.size() >= 5) {
							Toast toast = Toast.makeText(context, "最多5个类别", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							return;
						}
						// Reached only while fewer than five children are selected. At five, the
						// toast appears and nothing changes.
						selectedChildren.add(item);
						secondaryItems.get(position).count++;
						selectedParents.add(currentPair[0]);
						for (DictItem d : dictItems) {
							if (d.id == currentPair[0].id) {
								d.count++;
							}
						}
					}
					// Both adapters are refreshed, so the parent tallies and the child marks
					// redraw together.
					primaryAdapter.notifyDataSetChanged();
					secondaryAdapter.notifyDataSetChanged();
				}
				
			});
		}
		
		private void adjustLayout() {
        	// Estimates the primary list's height at 43dp per row, capped at two-thirds of the
        	// screen minus 40dp, and uses it to centre the placeholder vertically. If 43dp is 86px
        	// and there are 10 rows, the estimate is 860px. On a 1920px screen with 40dp at 80px,
        	// the cap is 1200px, so 860px is used, and with 50dp at 100px the top margin is
        	// (860-100)/2 = 380px.
        	int dictItemHeight = DensityUtil.dpToPx(context, 43);
        	int listTotalHeight = dictItemHeight * dictItems.size();
        	int listHeight = Math.min(CytavoApp.screenHeight*2/3 - DensityUtil.dpToPx(context, 40), listTotalHeight);
        	View emptyLay = emptyView.findViewById(R.id.empty_layout);
        	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        	params.setMargins(DensityUtil.dpToPx(context, 32), (listHeight - DensityUtil.dpToPx(context, 50))/2, DensityUtil.dpToPx(context, 32), 0);
        	emptyLay.setLayoutParams(params);
        }
		
	}
	
	
	
}
