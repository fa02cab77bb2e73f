/*
 * Builds a three-level cascading dictionary picker in a dialog, with the levels shown as
 * side-by-side ListViews inside a ViewPager. The first list holds the children of id 0. Tapping a
 * row there loads its children into the second list, and tapping a second-level row loads the
 * third list and appends it as a page. Picks go into a shared three-slot array, which is reported
 * to a multi listener, or a single item goes to a single listener, and then the dialog closes.
 * Before showing, an initial name is searched for and, if found, the levels above it are rebuilt
 * by following parent ids and preselected.
 */
package com.cytavo.official.chat.dict;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;
import com.cytavo.official.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gives the base dialog a multi-level panel; the base class supplies items, dictManager, dictType
 * and the listeners used below.
 */
public class CascadeDictDialog extends BaseDictDialog{
	
	public CascadeDictDialog(DictDataManager.DictType type , Context context, String name, DialogConfig mDialogConfig) {
		// The panel must be built after the base constructor, because building it already loads
		// the first level into the inherited items list.
		super(type,mDialogConfig);
		panel= new MultiLevelPanel(context , name);
	}
	
	private class MultiLevelPanel extends DictDialog {
		private ListView firstList, secondList, thirdList;
		/**
		 * Slot 0 holds the first-level pick, 1 the second and 2 the third; they are filled by taps
		 * or by selectInitialValue.
		 */
		private DictItem[] selectedItems = new DictItem[3];
		
		private DictItemAdapter secondAdapter;
		private PlainDictItemAdapter firstAdapter;
		private SecondaryDictAdapter thirdAdapter;
		
		private ViewPager viewPager;
		private List<ListView> pages = new ArrayList<ListView>();
		
		private Context context6;
		private View emptyView;
		/**
		 * Decides whether the first top-level tap still has to bind the second list's click
		 * handler and remove the placeholder header, so that this runs only once.
		 */
		private boolean isFirstLoad = true;
		
		private String initialValue;
		public MultiLevelPanel(Context context,String name) {
			super(context,CascadeDictDialog.this);
			this.context6 = context;
			initialValue = name;
			initViews();
			bindListeners();
		}
		
		@Override
		public void onPreShow() {
			// Without a matched initial value, only two pages are shown and the second list gets
			// an empty adapter under a placeholder header; the third page is appended later by a
			// second-level tap.
			if (!selectInitialValue()) {
				emptyView = LayoutInflater.from(context6).inflate(R.layout.empty_view2, null);
				secondList.addHeaderView(emptyView);
				secondList.setCacheColorHint(Color.TRANSPARENT);
				DictItemAdapter adapter = new DictItemAdapter(context6, new ArrayList<DictItem>());
				adapter.setSelectedBackground(R.drawable.select_white);
				adapter.setNormalBackground(R.color.white);
				secondList.setAdapter(adapter);
				pages.add(firstList);
				pages.add(secondList);
				viewPager.setAdapter(new ListPagerAdapter(pages));
				layoutEmptyView();
			}else {
				pages.add(firstList);
				pages.add(secondList);
				pages.add(thirdList);
				viewPager.setAdapter(new ListPagerAdapter(pages));
				viewPager.getAdapter().notifyDataSetChanged();
				// The scroll to the last page is posted with a 200 ms delay instead of running at
				// once, so it happens after this call has returned.
				viewPager.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						viewPager.setCurrentItem(pages.size() - 1);
					}
				}, 200);
				// isFirstLoad stays true on this path, so the next top-level tap binds the
				// listener again and goes through the guarded header removal.
				bindSecondListListener();
			}
		}
		
		private void initViews() {
			headerView = getLayoutInflater().inflate(R.layout.layout_multidialog, null);
			viewPager = (ViewPager) headerView.findViewById(R.id.viewpager);
			// A limit of 2 keeps all three lists attached while the pager scrolls.
			viewPager.setOffscreenPageLimit(2);
			// Touches anywhere on the root view are forwarded to the pager, so swipes outside the
			// pages still move it.
			headerView.findViewById(R.id.root_view).setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return viewPager.dispatchTouchEvent(event);
				}
			});

			firstList = (ListView) LayoutInflater.from(context6).inflate(R.layout.layout_multidialog_page, null);
			firstList.setBackgroundResource(R.color.dictdialog_bg_gray);

			secondList = (ListView) LayoutInflater.from(context6).inflate(R.layout.layout_multidialog_page, null);
			thirdList = (ListView) LayoutInflater.from(context6).inflate(R.layout.layout_multidialog_page, null);
			thirdList.setBackgroundResource(R.color.dictdialog_bg_gray);
			
			// The first level is the children of id 0, with their counts cleared by
			// restoreSelection.
			items.addAll(dictManager.getSubDictList(dictType, context6,0));
			restoreSelection(null, items);
			firstAdapter = new PlainDictItemAdapter(context6, items);
			firstAdapter.setSelectedBackground(R.drawable.select_white);
			firstAdapter.setNormalBackground(R.color.dictdialog_bg_gray);
			firstList.setAdapter(firstAdapter);
		}
		
		private void bindListeners() {
			firstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					DictItem item = (DictItem) parent.getItemAtPosition(position);
					
					if(null != firstAdapter){
						firstAdapter.setSelectedPosition(position);
					}
					// Picking a different top item clears the second-level highlight, because the
					// second list is about to be replaced.
					if(null != secondAdapter && !item.equals(selectedItems[0])){
						secondAdapter.setSelectedPosition(-1);
					}
					// The third page belongs to the old second-level choice, so it is dropped
					// whenever the first level changes.
					if(pages.contains(thirdList)){
						pages.remove(thirdList);
						viewPager.getAdapter().notifyDataSetChanged();
					}
					try {
						if (isFirstLoad) {
							bindSecondListListener();
							secondList.removeHeaderView(emptyView);
							isFirstLoad = false;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// An item with id 0 is terminal: the second list is emptied, the item alone is
					// reported (even to the multi listener) and the dialog closes.
					if(item.id == 0){
						if(null != secondAdapter){
							secondAdapter.setItems(new ArrayList<DictItem>());
							secondAdapter.notifyDataSetChanged();
						}
						
						if(multiListener!=null){
							multiListener.onSelected(item);
						}else if(singleListener!=null){
							singleListener.onSelected(item);
						}
						dismiss();
					}else{
						
						// Otherwise the tapped item's children become the second list, reusing the
						// adapter once it exists.
						List<DictItem> list = dictManager.getSubDictList(dictType, context6, item.id);
						restoreSelection(null, list);
						if(null == secondAdapter){
							secondAdapter = new DictItemAdapter(context6, list);
							secondAdapter.setNormalBackground(R.color.white);
							secondList.setAdapter(secondAdapter);
						}else{
							secondAdapter.setItems(list);
							secondAdapter.notifyDataSetChanged();
						}
						selectedItems[0]=item;
					}
				}
			});
			
			// A third-level tap is the final choice: the multi listener gets the whole array with
			// slot 2 set, and the single listener gets only the item.
			thirdList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if(null != thirdAdapter){
						thirdAdapter.setSelectedPosition(position);
					}
					DictItem item = (DictItem) parent.getItemAtPosition(position);
					if(multiListener!=null){
						selectedItems[2]=item;
						multiListener.onSelected(selectedItems);
					}else if(singleListener!=null){
						singleListener.onSelected(item);
					}
					dismiss();
				}
			});
		}

		/**
		 * Reports only to the single listener and then closes, whatever multi listener is set.
		 */
		private void onItemPicked(DictItem dictItem) {
            if (singleListener != null) {
                singleListener.onSelected(dictItem);
            }
            dismiss();
		}
		
		private void bindSecondListListener() {
			secondList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					DictItem item = (DictItem) parent.getItemAtPosition(position);
					if(null != secondAdapter){
						secondAdapter.setSelectedPosition(position);
						// Once a second-level row is chosen, the highlight switches to the gray
						// drawable.
						secondAdapter.setSelectedBackground(R.drawable.select_gray);
					}
					// Removing and then re-adding below keeps at most one third page, always last;
					// pages is the same list the pager adapter reads.
					if(pages.contains(thirdList)){
						pages.remove(thirdList);
					}
					if(null != thirdAdapter && !item.equals(selectedItems[1])){
						thirdAdapter.setSelectedPosition(-1);
					}
					
					List<DictItem> list = dictManager.getSubDictList(dictType, context6, item.id);
					restoreSelection(null, list);
					if(null == thirdAdapter){
						thirdAdapter = new SecondaryDictAdapter(context6, list);
						thirdAdapter.setNormalBackground(R.color.dictdialog_bg_gray);
						thirdList.setAdapter(thirdAdapter);
					}else{
						thirdAdapter.setItems(list);
						thirdAdapter.notifyDataSetChanged();
					}
					// The third page is appended even when the loaded child list is empty.
					pages.add(thirdList);
					viewPager.getAdapter().notifyDataSetChanged();
					viewPager.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							viewPager.setCurrentItem(pages.size() - 1);
						}
					}, 200);
					selectedItems[1]=item;
				}
			});
		}
		
		/**
		 * Places the placeholder roughly halfway down the height the first list would take.
		 * Example at density 1 with screenHeight 960: ten items give 430, the cap is 640 - 40 =
		 * 600, so finalHeight is 430 and the top margin is (430 - 50) / 2 = 190. With no items the
		 * margin is -25 dp.
		 */
		private void layoutEmptyView() {
			int deltaHeigth = DensityUtil.dp2px(context6, 40);
			int itemHeight = DensityUtil.dp2px(context6, 43);
			int listHeight = items.size() * itemHeight;
			int finalHeight = Math.min(CytavoApp.screenHeight * 2 / 3 - deltaHeigth, listHeight);
			View contentView = emptyView.findViewById(R.id.empty_layout);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			int deltaMargin = DensityUtil.dp2px(context6, 50);
			params.setMargins(DensityUtil.dp2px(context6, 32), (finalHeight - deltaMargin) / 2,
					DensityUtil.dp2px(context6, 32), 0);
			contentView.setLayoutParams(params);
		}
		
		/**
		 * 初始化 选择数据
		 */
		private boolean selectInitialValue() {
			
			// Returns true only if the name matches an item in some group of the sub-dictionary
			// map; false sends onPreShow to its placeholder branch.
			if (TextUtils.isEmpty(initialValue)) {
				return false;
			}
			// This literal highlights the first top item when isUnlimited(0) holds, but it still
			// returns false, so the placeholder is shown.
			if ("不限".equals(initialValue)) {
				boolean flag = isUnlimited(0);
				if (flag) {
					firstAdapter.setSelectedPosition(0);
				}
				return false;
			}
			boolean match = false;
			// Groups are keyed by parent id. HashMap order is unspecified, so a name found under
			// several parents matches whichever group is iterated first.
			HashMap<Integer, ArrayList<DictItem>> groups = dictManager.getSubDictMap(dictType, context6);
			int thirdParentId = -1;
			for (Map.Entry<Integer, ArrayList<DictItem>> entry : groups.entrySet()) {
				int pid = entry.getKey();
				ArrayList<DictItem> values = entry.getValue();
				for (int i = 0; i < values.size(); i++) {
					DictItem item = values.get(i);
					if (initialValue.equals(item.name)) {
						match = true;
						thirdParentId = pid;
						restoreSelection(null, values);
						if(null == thirdAdapter){
							thirdAdapter = new SecondaryDictAdapter(context6, values);
							thirdAdapter.setNormalBackground(R.color.dictdialog_bg_gray);
							thirdList.setAdapter(thirdAdapter);
						}else{
							thirdAdapter.setItems(values);
							thirdAdapter.notifyDataSetChanged();
						}
						if (null != thirdAdapter) {
							thirdList.setSelection(i);
							thirdAdapter.setSelectedPosition(i);
						}
						selectedItems[2]=(item);
						break;
					}
				}
				if (match)
					break;

			}
			
			if (!match) {
				return false;
			}
			// The second pass finds the item whose id is the third list's parent; its group
			// becomes the second list, and its parentId names the top-level item.
			match = false;
			int secondId = -1;
			for (Map.Entry<Integer, ArrayList<DictItem>> entry : groups.entrySet()) {
				ArrayList<DictItem> values = entry.getValue();
				for (int i = 0; i < values.size(); i++) {
					DictItem item = values.get(i);
					if(item.id == thirdParentId){
						secondId = item.parentId;
						restoreSelection(null, values);
						if(null == secondAdapter){
							secondAdapter = new DictItemAdapter(context6, values);
							secondAdapter.setNormalBackground(R.color.white);
							secondList.setAdapter(secondAdapter);
						}else{
							secondAdapter.setItems(values);
							secondAdapter.notifyDataSetChanged();
						}
						if (null != secondAdapter) {
							secondList.setSelection(i);
							secondAdapter.setSelectedPosition(i);
							secondAdapter.setSelectedBackground(R.drawable.select_gray);
						}
						selectedItems[1] = (item);
						match = true;
						break;
					}
				}
				if(match) break;
			}
			
			// If no such parent exists, the first level stays unselected, yet true is still
			// returned.
			if(secondId != -1){
				// This local shadows nothing new; it is the same inherited first-level list.
				List<DictItem> items = CascadeDictDialog.this.items;
				int firstIndex = -1;
				for (int i = 0; i < items.size(); i++) {
					DictItem item = items.get(i);
					if(item.id == secondId){
						firstIndex = i;
						break;
					}
				}
				if (firstIndex != -1) {
					if (null != firstAdapter) {
						firstList.setSelection(firstIndex);
						firstAdapter.setSelectedPosition(firstIndex);
					}
					selectedItems[0] = (items.get(firstIndex));
				}
			}
			return true;
		}
		
	}
	/**
	 * With a null or empty source, every target count is set to 0. Otherwise each target takes the
	 * count of the source item with the same id, else 0. Example: source {id 5, count 3} and
	 * targets 5 and 7 give counts 3 and 0. Every caller here passes null.
	 */
	private void restoreSelection(List<DictItem> resourceList, List<DictItem> targetList) {
		if(null == targetList || targetList.isEmpty())
			return;
		if(null == resourceList || resourceList.isEmpty()){
			for (DictItem item : targetList) {
				item.count = 0;
			}
			return;
		}
		for (DictItem dictItem : targetList) {
			int count = 0;
			for (DictItem item : resourceList) {
				if(item.id == dictItem.id){
					count = item.count;
					break;
				}
			}
			dictItem.count=count;
		}
	}

	/**
	 * Holds the caller's list rather than a copy, so adding to or removing from pages and then
	 * calling notifyDataSetChanged changes the page count.
	 */
	private class ListPagerAdapter extends PagerAdapter {
		private List<ListView> views;
		
		public ListPagerAdapter(List<ListView> views) {
			this.views = views;
		}
		
		@Override
		public int getCount() {
			if(null != views)
				return views.size();
			return 0;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each list view is itself the page key, which is what isViewFromObject compares
			// against.
			container.addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public float getPageWidth(int position) {
			// Each page is half the pager's width, so two adjacent lists are visible at once.
			return 1/2f;
		}
	}
}
