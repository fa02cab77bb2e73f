/*
 * Builds a single-choice two-pane picker: tapping a parent loads its children into the right list,
 * and tapping a child records the parent and child and closes the dialog. selectionListener
 * receives the two-element array [parent, child], while itemListener receives only the child.
 * Before showing, onPreShow looks up initialValue by name among every parent's children. On a
 * match it opens straight onto that child's list with the child and its parent highlighted.
 * Otherwise it keeps the placeholder header and centres it beside the primary list.
 */
package com.cytavo.official.chat.dict;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.dict.DictDataManager.DictType;
import com.cytavo.official.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SecondaryDictDialog extends BaseDictDialog {

	/**
	 * Children now shown on the right. A primary tap replaces it, and so does a name match in
	 * selectInitialValue, which uses the lookup map's list. The child listener reads from it by
	 * position.
	 */
	private List<DictItem> items = new ArrayList<DictItem>();
	private View emptyView;
	/**
	 * Set to false only by the first primary tap. The matched path in onPreShow performs the same
	 * swap without changing this flag.
	 */
	private boolean firstClick = true;
	
	public SecondaryDictDialog(DictType type, Context context, String initialValue, DialogConfig config) {
		super(type, config);
		dialog = new SecondaryDictView(context, initialValue);
	}
	
	private class SecondaryDictView extends DictDialog {
		ListView primaryList;
		ListView secondaryList;
		DictItemAdapter primaryAdapter;
		// 点击一级类别时,该adapater的数据会变化
		SecondaryDictAdapter secondaryAdapter;
		private String initialValue;
		/**
		 * Index 0 is the chosen parent and index 1 the chosen child. The array itself is what
		 * selectionListener receives.
		 */
		private DictItem[] selectedPair = new DictItem[2];

		public SecondaryDictView(Context context, String initialValue) {
			super(context, SecondaryDictDialog.this);
			this.initialValue = initialValue;
			
			headerView = getLayoutInflater().inflate(R.layout.layout_secondarydictdialog, null);
			primaryList = (ListView) headerView.findViewById(R.id.singledict_lv);
			primaryList.setBackgroundResource(R.color.white);
			secondaryList = (ListView) headerView.findViewById(R.id.secondarydict_lv);
			secondaryList.setBackgroundResource(R.color.dictdialog_bg_gray);
			dictItems.addAll(dataManager.getDictListByParent(context, type, 0));
			primaryAdapter = new DictItemAdapter(context, dictItems);
			primaryAdapter.setDividerVisible(true);
			secondaryAdapter = new SecondaryDictAdapter(context, items);
			secondaryAdapter.setDividerVisible(true);
			primaryList.setAdapter(primaryAdapter);
			
			emptyView = LayoutInflater.from(context).inflate(R.layout.empty_view2, null);
			secondaryList.addHeaderView(emptyView);
			secondaryList.setCacheColorHint(Color.TRANSPARENT);
			DictItemAdapter emptyAdapter = new DictItemAdapter(context, new ArrayList<DictItem>());
			emptyAdapter.setSelectedBackground(R.drawable.select_white);
			emptyAdapter.setNormalBackground(R.color.white);
			secondaryList.setAdapter(emptyAdapter);
			
			primaryList.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					primaryAdapter.setSelectedPosition(position);
					secondaryList.setVisibility(dictItems.get(position).id==0 ? View.INVISIBLE
							: View.VISIBLE);
					try {
						if (firstClick) {
							bindSecondaryListener();
							secondaryList.setAdapter(secondaryAdapter);
							secondaryList.removeHeaderView(emptyView);
							firstClick = false;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (!dictItems.isEmpty()) {
						DictItem item = dictItems.get(position);
						if (secondaryAdapter != null) {
							// Clears the child highlight when a different parent is tapped, so a
							// row position chosen under one parent is not highlighted among
							// another parent's children.
							if (!item.equals(selectedPair[0])) {
								secondaryAdapter.setSelectedPosition(-1);
							}
						}
						// Reports id 0 on its own and closes before selectedPair or items change.
						if (item.id == 0) { // '不限'处理
							if (selectionListener != null) {
								selectionListener.onItemSelected(item);
							} else if (itemListener != null) {
								itemListener.onItemSelected(item);
							}
							SecondaryDictDialog.this.dismiss();
							return;
						}
						selectedPair[0] = item;
					}
					// Loads the tapped parent's children by its id, and the child listener then
					// indexes into them.
					items = dataManager.getDictListByParent(context, type, dictItems.get(position).id);
					secondaryAdapter.setItems(items);
				}
				
			});
		}

		@Override
		public void onPreShow() {
			// With no match, only the placeholder is positioned. With a match, the child list is
			// shown at once and scrolled to the preselected child.
			if (!selectInitialValue()) {
				adjustLayout();
			} else {
				secondaryList.setAdapter(secondaryAdapter);
				secondaryList.removeHeaderView(emptyView);
				// Scrolls to the child that selectInitialValue stored in selectedPair[1].
				secondaryList.setSelection(items.indexOf(selectedPair[1]));
				bindSecondaryListener();
			}
		}
		
		private void bindSecondaryListener() {
			secondaryList.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					secondaryAdapter.setSelectedPosition(position);
					// With no items, nothing is reported, but the dialog still closes.
					if (items != null && !items.isEmpty()) {
						if (selectionListener != null) {
			            	// selectedPair[1] is set only in the branches that have a listener to
			            	// notify.
			            	selectedPair[1] = items.get(position);
							selectionListener.onItemSelected(selectedPair);
			            } else if (itemListener != null) {
			            	selectedPair[1] = items.get(position);
			            	itemListener.onItemSelected(items.get(position));
			            }
					}
					SecondaryDictDialog.this.dismiss();
				}
				
			});
		}
		
		/**
		 * Sizes and centres the placeholder the same way as the multi-select picker: 43dp per row,
		 * capped at two-thirds of the screen minus 40dp, with a top margin of (height - 50dp) / 2.
		 */
		private void adjustLayout() {
        	int dictItemHeight = DensityUtil.dpToPx(context, 43);
        	int listTotalHeight = dictItemHeight * dictItems.size();
        	int listHeight = Math.min(CytavoApp.screenHeight*2/3 - DensityUtil.dpToPx(context, 40), listTotalHeight);
        	View emptyLay = emptyView.findViewById(R.id.empty_layout);
        	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        	params.setMargins(DensityUtil.dpToPx(context, 32), (listHeight - DensityUtil.dpToPx(context, 50))/2, DensityUtil.dpToPx(context, 32), 0);
        	emptyLay.setLayoutParams(params);
        }
		
		// 按初始值选中对应的二级和一级类别
		private boolean selectInitialValue() {
			// Returns true only when some child's name equals initialValue. For '不限' it only
			// highlights row 0 (if canSelect allows it) and returns false, so onPreShow keeps the
			// placeholder.
			boolean selected = false;
			int selectedKey = -1;
			if (!TextUtils.isEmpty(initialValue)) {
				if ("不限".equals(initialValue)) {
	            	if (canSelect(0)) {
	            		primaryAdapter.setSelectedPosition(0);
	            	}
				} else {
					// Each map key is matched against the primary entries' ids below, so the keys
					// act as parent ids. The search stops at the first matching name in the map's
					// iteration order.
					Map<Integer, ArrayList<DictItem>> map = dataManager.getDictMapByType(type, context);
					for (Map.Entry<Integer, ArrayList<DictItem>> entry : map.entrySet()) {
						List<DictItem> value = entry.getValue();
						for (int i=0; i<value.size(); i++) {
							DictItem item = value.get(i);
							if (initialValue.equals(item.name)) {
								selectedKey = entry.getKey();
								if (secondaryAdapter != null) {
									secondaryList.removeHeaderView(emptyView);
									// The displayed list becomes the map's list for that parent,
									// so the later position-based reads use it.
									items = value;
									secondaryAdapter.setItems(items);
									secondaryList.setSelection(i);
									secondaryAdapter.setSelectedPosition(i);
								}
								selectedPair[1] = item;
								
								selected = true;
								break;
							}
						}
						if (selected) {
							break;
						}
					}
					
					if (!selected) {
						return selected;
					}
					
					// Highlights the primary row whose id equals the matched key and records it as
					// the parent. If no row matches, the method still returns true with
					// selectedPair[0] left unset by this search.
					if (selectedKey != -1) {
						// 选中一级类别
						for (int i=0; i<dictItems.size(); i++) {
							DictItem dictItem = dictItems.get(i);
							if (dictItem.id == selectedKey) {
								primaryList.setSelection(i);
								primaryAdapter.setSelectedPosition(i);
								selectedPair[0] = dictItem;
								return selected;
							}
						}
					}
				}
			}
			return selected;
		}
		
	}
	
	
	
}
