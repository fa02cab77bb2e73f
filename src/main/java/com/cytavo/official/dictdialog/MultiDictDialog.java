/*
 * Shows a dictionary picker of up to three levels as ListViews inside a ViewPager whose pages are
 * each half its width, so two lists sit side by side. The constructor builds MultiPage, which
 * fills the first list with top-level items (parent id 0). onPrepare then either preselects the
 * keyword across all three levels or shows two pages with a placeholder header in the second. A
 * first-level click loads its children into the second list and drops the third page; a
 * second-level click fills the third list, appends it and scrolls to it. A first-level item with
 * id 0, or any third-level item, is reported to selectionListener or else callbacks, and the
 * dialog is dismissed.
 */
package com.cytavo.official.dictdialog;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout.LayoutParams;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;
import com.cytavo.official.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 多级弹框-最多三级.
 */
public class MultiDictDialog extends DictDialogCallbacks {

	/**
	 * Serves the shared pageViews list directly as pages, so adding or removing a ListView in that
	 * list and then calling notifyDataSetChanged changes what the pager shows.
	 */
	private class ListPagerAdapter extends PagerAdapter {
		private List<ListView> pages;

		public ListPagerAdapter(List<ListView> pages) {
			this.pages = pages;
		}

		@Override
		public int getCount() {
			if (pages != null) {
				return pages.size();
			}
			return 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the ListView itself, so identity comparison is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pages.get(position), 0);
			return pages.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// On notifyDataSetChanged, pages still in the list keep their index and the removed
			// third list gets POSITION_NONE, which makes the pager destroy it.
			int index = pages.indexOf(object);
			return index >= 0 ? index : POSITION_NONE;
		}

		@Override
		public float getPageWidth(int position) {
			// Each page takes half the pager width, so two lists are visible at once and the pager
			// must scroll to show the third.
			return 0.5f;
		}
	}

	private class MultiPage extends ContainerDialog {
		private ViewPager viewPager;

		private ListView firstList;
		private ListView secondList;
		private ListView thirdList;

		private DictTextAdapter firstAdapter;
		private DictItemAdapter2 secondAdapter;
		private DictItemAdapter thirdAdapter;

		/**
		 * Shared with ListPagerAdapter, in the order first, second, then the third list when
		 * present.
		 */
		private List<ListView> pageViews = new ArrayList<ListView>();

		/**
		 * Chosen item per level: index 0 is the first level, 1 the second and 2 the third; entries
		 * stay from earlier clicks until overwritten.
		 */
		private DictItem[] selectedItems = new DictItem[3];

		private Context context;

		private String keyword;

		private View emptyHeaderView;

		/**
		 * Guards the one-time setup done on the first first-level click.
		 */
		private boolean firstLevelPending = true;

		public MultiPage(Context context, String keyword) {
			super(context, MultiDictDialog.this);
			this.context = context;
			this.keyword = keyword;
			// initViews must run first, because the listeners are set on the lists it inflates.
			initViews();
			bindFirstListClicks();
		}

		@Override
		public void onPrepare() {
			// On success preselectKeyword has already filled all three adapters, so all three
			// pages are shown; otherwise the second list shows a placeholder until a first-level
			// click.
			boolean selectedParent = preselectKeyword();
			if (!selectedParent) {
				emptyHeaderView =
						LayoutInflater.from(context).inflate(R.layout.empty_view2, null);

				// The header is added before setAdapter, which ListView requires on older Android
				// versions.
				secondList.addHeaderView(emptyHeaderView);
				// listview抖动优化
				secondList.setCacheColorHint(Color.TRANSPARENT);
				// An empty adapter, so only the placeholder header shows; a first-level click
				// later replaces it with secondAdapter.
				DictItemAdapter2 tempAdapter =
						new DictItemAdapter2(context, new ArrayList<DictItem>());
				tempAdapter.setSelectedBackground(R.drawable.select_white);
				tempAdapter.setNormalBackground(R.color.white);
				secondList.setAdapter(tempAdapter);

				pageViews.add(firstList);
				pageViews.add(secondList);

				viewPager.setAdapter(new ListPagerAdapter(pageViews));
				layoutEmptyHeader();
			} else {
				pageViews.add(firstList);
				pageViews.add(secondList);
				pageViews.add(thirdList);

				viewPager.setAdapter(new ListPagerAdapter(pageViews));
				// The scroll is posted 200 ms after the adapter change, so the third page is in
				// the pager when setCurrentItem moves to the last index.
				viewPager.getAdapter().notifyDataSetChanged();
				// 延时后滑到最后一页
				viewPager.postDelayed(new Runnable() {
					@Override
					public void run() {
						viewPager.setCurrentItem(pageViews.size() - 1);
					}
				}, 200);

				// The second list already holds preselected rows, so it is made clickable at once;
				// firstLevelPending stays true.
				bindSecondListClicks();
			}
		}

		private void initViews() {
			headerView =
					getLayoutInflater().inflate(R.layout.layout_multidialog, null);

			viewPager = (ViewPager) headerView.findViewById(R.id.viewpager);
			// A limit of 2 keeps every page attached, since there are never more than three.
			viewPager.setOffscreenPageLimit(2);
			// Touches anywhere on the root view are forwarded to the pager, so swipes outside its
			// bounds still scroll it.
			headerView.findViewById(R.id.root_view).setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View view, MotionEvent event) {
					return viewPager.dispatchTouchEvent(event);
				}
			});

			firstList =
					(ListView) LayoutInflater.from(context).inflate(
							R.layout.layout_multidialog_page, null);
			firstList.setBackgroundResource(R.color.dictdialog_bg_gray);
			secondList =
					(ListView) LayoutInflater.from(context).inflate(
							R.layout.layout_multidialog_page, null);
			thirdList =
					(ListView) LayoutInflater.from(context).inflate(
							R.layout.layout_multidialog_page, null);
			thirdList.setBackgroundResource(R.color.dictdialog_bg_gray);

			// Loads the top-level items (parent id 0) into the shared items list; mergeCounts then
			// zeroes their counts.
			items.addAll(dataManager.getBizItems(type, context, 0));
			mergeCounts(null, items);

			firstAdapter = new DictTextAdapter(context, items);
			firstAdapter.setSelectedBackground(R.drawable.select_white);
			firstAdapter.setNormalBackground(R.color.dictdialog_bg_gray);
			firstList.setAdapter(firstAdapter);
		}

		private void bindFirstListClicks() {
			firstList.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					DictItem item = (DictItem) parent.getItemAtPosition(position);
					if (firstAdapter != null) {
						firstAdapter.setSelectedPosition(position);
					}
					if (secondAdapter != null) {
						DictItem selected = selectedItems[0];
						// Clicking a different parent clears the second-level highlight; clicking
						// the same parent keeps it.
						if (!item.equals(selected)) {
							secondAdapter.setSelectedPosition(-1);
						}
					}
					// Any third level shown belongs to the previous branch, so its page is
					// removed.
					if (pageViews.contains(thirdList)) {
						pageViews.remove(thirdList);
						viewPager.getAdapter().notifyDataSetChanged();
					}
					// Only on the first first-level click does the second list get its listener
					// and lose the placeholder header; the try/catch stops an exception there from
					// ending the click handling.
					try {
						// 只在第一次点击上级tab的时候进行设置
						if (firstLevelPending) {
							bindSecondListClicks();
							secondList.removeHeaderView(emptyHeaderView);
							firstLevelPending = false;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Id 0 is treated as a final choice with no children: the second list is
					// emptied, only this item is reported and the dialog closes, without recording
					// selectedItems[0].
					if (item.id == 0) {
						if (secondAdapter != null) {
							secondAdapter.setItems(new ArrayList<DictItem>());
							secondAdapter.notifyDataSetChanged();
						}
						if (selectionListener != null) {
							selectionListener.onDictSelected(item);
						} else if (callbacks != null) {
							callbacks.onDictItemClick(item);
						}
						dismiss();
						return;
					}

					// The children of the clicked item are loaded; secondAdapter is created lazily
					// on the first such click, with a white normal background.
					List<DictItem> subItems =
							dataManager.getBizItems(type, context, item.id);
					mergeCounts(null, subItems);
					if (secondAdapter == null) {
						secondAdapter = new DictItemAdapter2(context, subItems);
						secondAdapter.setNormalBackground(R.color.white);
						secondList.setAdapter(secondAdapter);
					} else {
						secondAdapter.setItems(subItems);
						secondAdapter.notifyDataSetChanged();
					}
					// Recorded last, so the comparison at the top of the next click still sees the
					// previous parent.
					selectedItems[0] = item;
				}
			});

			thirdList.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					if (thirdAdapter != null) {
						thirdAdapter.setSelectedPosition(position);
					}
					DictItem item = (DictItem) parent.getItemAtPosition(position);
					// selectionListener receives the whole path in selectedItems, while callbacks
					// receives only the clicked third-level item.
					if (selectionListener != null) {
						selectedItems[2] = item;
						selectionListener.onDictSelected(selectedItems);
					} else if (callbacks != null) {
						callbacks.onDictItemClick(item);
					}
					dismiss();
				}
			});
		}

		/**
		 * Reports only to callbacks, without consulting selectionListener, then dismisses.
		 */
		private void onItemChosen(DictItem item) {
			if (callbacks != null) {
				callbacks.onDictItemClick(item);
			}
			dismiss();
		}

		private void bindSecondListClicks() {
			secondList.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					DictItem item = (DictItem) parent.getItemAtPosition(position);
					if (secondAdapter != null) {
						secondAdapter.setSelectedPosition(position);
						// The highlight turns gray once a second-level row is chosen.
						secondAdapter.setSelectedBackground(R.drawable.select_gray);
					}
					// Removing here and re-adding below keeps the third list as the last page and
					// present only once.
					if (pageViews.contains(thirdList)) {
						pageViews.remove(thirdList);
					}
					if (thirdAdapter != null) {
						DictItem selected = selectedItems[1];
						if (!item.equals(selected)) {
							thirdAdapter.setSelectedPosition(-1);
						}
					}

					List<DictItem> subItems =
							dataManager.getBizItems(type, context, item.id);
					mergeCounts(null, subItems);
					// thirdAdapter is created lazily with a gray normal background, matching the
					// gray set on thirdList.
					if (thirdAdapter == null) {
						thirdAdapter = new DictItemAdapter(context, subItems);
						thirdAdapter.setNormalBg(R.color.dictdialog_bg_gray);
						thirdList.setAdapter(thirdAdapter);
					} else {
						thirdAdapter.setItems(subItems);
						thirdAdapter.notifyDataSetChanged();
					}
					pageViews.add(thirdList);
					// The pager is told after the third list is appended, so it picks up the new
					// page count before the delayed scroll.
					viewPager.getAdapter().notifyDataSetChanged();

					// 延时后滑到最后一页
					viewPager.postDelayed(new Runnable() {
						@Override
						public void run() {
							viewPager.setCurrentItem(pageViews.size() - 1);
						}
					}, 200);

					selectedItems[1] = item;
				}
			});
		}

		/**
		 * Centres the placeholder vertically in the height the first list occupies, capped at two
		 * thirds of the screen minus 40 dp. For example, if 43 dp is 86 px, 40 dp is 80 px and 50
		 * dp is 100 px, six items on a 1920 px screen give min(1200, 516) = 516 and a top margin
		 * of (516 − 100) / 2 = 208 px, with 32 dp at the sides.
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
		 * Returns true once some item's name equals the keyword. It walks up from that item: the
		 * key of the list holding it is its parent id, the item with that id gives the second
		 * level and its parentId, and that id picks the first-level row. Maps are walked in
		 * HashMap order, so if names repeat, which match wins depends on that order.
		 */
		private boolean preselectKeyword() {
			if (TextUtils.isEmpty(keyword)) {
				return false;
			}

			// The keyword 不限 highlights row 0 when isSelectable(0) allows it, but returns false,
			// so onPrepare still uses the placeholder layout.
			if ("不限".equals(keyword)) {
				if (isSelectable(0)) {
					firstAdapter.setSelectedPosition(0);
				}
				return false;
			}

			HashMap<Integer, ArrayList<DictItem>> map =
					dataManager.getBizItemsMap(type, context);
			Set<Entry<Integer, ArrayList<DictItem>>> entrys = map.entrySet();
			boolean found = false;
			int firstKey = -1;
			int secondKey = -1;

			for (Entry<Integer, ArrayList<DictItem>> entry : entrys) {
				ArrayList<DictItem> list = entry.getValue();
				for (int i = 0; i < list.size(); i++) {
					DictItem item = list.get(i);
					if (keyword.equals(item.name)) {
						firstKey = entry.getKey();
						mergeCounts(null, list);
						if (thirdAdapter == null) {
							thirdAdapter = new DictItemAdapter(context, list);
							thirdAdapter.setNormalBg(R.color.dictdialog_bg_gray);
							thirdList.setAdapter(thirdAdapter);
						} else {
							thirdAdapter.setItems(list);
							thirdAdapter.notifyDataSetChanged();
						}
						if (thirdAdapter != null) {
							thirdList.setSelection(i);
							thirdAdapter.setSelectedPosition(i);
						}
						selectedItems[2] = item;
						found = true;
						break;
					}
				}
				if (found) {
					break;
				}
			}

			// Without a match, nothing has been changed and the placeholder path is taken.
			if (!found) {
				return false;
			}

			found = false;
			// The second search finds the item whose id is the third level's parent id; the whole
			// list containing it becomes the second level.
			for (Entry<Integer, ArrayList<DictItem>> entry : entrys) {
				ArrayList<DictItem> list = entry.getValue();
				for (int i = 0; i < list.size(); i++) {
					DictItem item = list.get(i);
					if (item.id == firstKey) {
						secondKey = item.parentId;
						mergeCounts(null, list);
						if (secondAdapter == null) {
							secondAdapter = new DictItemAdapter2(context, list);
							secondAdapter.setNormalBackground(R.color.white);
							secondList.setAdapter(secondAdapter);
						} else {
							secondAdapter.setItems(list);
							secondAdapter.notifyDataSetChanged();
						}
						if (secondAdapter != null) {
							secondList.setSelection(i);
							secondAdapter.setSelectedPosition(i);
							secondAdapter.setSelectedBackground(R.drawable.select_gray);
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

			// If no second-level item was found, secondKey stays -1, no first-level row is
			// highlighted and the method still returns true.
			if (secondKey != -1) {
				for (int i = 0; i < items.size(); i++) {
					DictItem item = items.get(i);
					if (item.id == secondKey) {
						if (firstAdapter != null) {
							firstList.setSelection(i);
							firstAdapter.setSelectedPosition(i);
						}
						selectedItems[0] = item;
						break;
					}
				}
			}

			return true;
		}
	}

	public MultiDictDialog(DictDataManager.DictType type, Context context, String keyword,
			DialogConfig config) {
		super(type, config);
		// Building the page here already inflates the views and loads the top-level data.
		page = new MultiPage(context, keyword);
	}

	// 用items1中第一个相同id的数量更新items2，没有则为0
	private void mergeCounts(List<DictItem> items1, List<DictItem> items2) {
		// A null or empty items2 is left unchanged. With no source list every count becomes 0,
		// which is the path taken here, because every call passes null. Example: items1 holding id
		// 5 with count 3 and then id 5 with count 9 gives id 5 a count of 3 and id 7 a count of 0.
		if (items2 == null || items2.isEmpty()) {
			return;
		}
		if (items1 == null || items1.isEmpty()) {
			for (DictItem item : items2) {
				item.count = 0;
			}
			return;
		}
		for (DictItem item2 : items2) {
			int count = 0;
			for (DictItem item1 : items1) {
				if (item1.id == item2.id) {
					count = item1.count;
					break;
				}
			}
			item2.count = count;
		}
	}
}
