/*
 * Builds a cascading location picker whose list pages sit side by side in a ViewPager, with
 * category, item and sub-item levels. The first page holds the tabs 附近 and 商圈, plus 地铁 when a
 * subway index is found, and the second page shows that tab's entries. Tapping a 商圈 or 地铁 entry
 * loads its children into a third page. On 附近 one entry is kept in nearSelection. On the other
 * tabs, selectedItems collects a tab marker followed by up to five picked sub-items, and each
 * item's count field is pushed up to the parent and category rows so their adapters draw markers.
 * The header's right text view passes the list for the active tab to the listener and closes the
 * dialog.
 */
package com.cytavo.official.chat.dict;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.dict.DictDataManager.DictType;
import com.cytavo.official.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectDictDialog extends BaseDictDialog {

	/**
	 * The inner dialog is built here, so all views and listeners exist as soon as the outer object
	 * is constructed.
	 */
	public MultiSelectDictDialog(String cityCode, Context context ,DialogConfig config) {
		super(DictType.NEAR_DICT,config);
		dialog = new CascadeDictDialog(cityCode, context);
	}

	/**
	 *
	 * 二级对话框
	 */
	private class CascadeDictDialog extends DictDialog {
		private Context context ;
		private ViewPager viewPager;
		private ListView categoryList;
		private ListView itemList;
		private ListView subItemList;
		private List<ListView> pages = new ArrayList<ListView>();
		private SingleSelectDictAdapter categoryAdapter;
		private DictItemAdapter itemAdapter;
		private MultiSelectDictAdapter subItemAdapter;
		private MultiSelectDictAdapter2 nearAdapter;
		/**
		 * Children shown on the third page; they are only assigned by an item-page tap, and the
		 * sub-item click handler relies on that having happened.
		 */
		List<DictItem> subItems;
		List<DictItem> currentItems;
		private int currentTab;
		private static final int TAB_NEARBY = 1;
		private static final int TAB_BIZAREA = 2;
		private static final int TAB_SUBWAY = 3;
		/**
		 * Slot 0 holds the tapped category and slot 1 the tapped item-level entry; the count
		 * updates in the sub-item handler look these up by id.
		 */
		private DictItem[] selectedPath = new DictItem[3];
		/**
		 * The first entry is always the tab marker added on a category switch, which is why the
		 * counter shows size() - 1.
		 */
		private List<DictItem> selectedItems = new ArrayList<DictItem>();
		/**
		 * Always the 附近 marker followed by exactly one chosen nearby entry.
		 */
		private List<DictItem> nearSelection = new ArrayList<DictItem>();
		private String cityCode;
		private int bizAreaIndex;
		/**
		 * Indexes returned by DictFileLoader for this city; subwayIndex == -1 hides the 地铁 tab.
		 */
		private int subwayIndex;

		/**
		 * Rebuilds categoryItems in place, in the order 附近, 商圈 and then 地铁 only when a subway
		 * index was found. The list is cleared first, so repeated calls never duplicate tabs.
		 */
		private void loadCategories() {
			bizAreaIndex = DictFileLoader.locateIndex(context, DictType.BIZAREA_DICT
					.getFileName(),cityCode);

			// 判断需不显示选项卡
			 subwayIndex = DictFileLoader.findIndex(context,
					DictType.SUBWAY_DICT.getFileName(),cityCode);

			categoryItems.clear();
			DictItem nearby = new DictItem(TAB_NEARBY, "附近");
			DictItem bizArea = new DictItem(TAB_BIZAREA, "商圈");
			DictItem subway = new DictItem(TAB_SUBWAY, "地铁");

			categoryItems.add(nearby);
			categoryItems.add(bizArea);
			if (subwayIndex != -1) {
				categoryItems.add(subway);
			}
		}

		/**
		 * When true, emptyView is attached as a header of the item page and layoutEmptyView
		 * positions it; a category switch detaches it and resets the flag.
		 */
		private boolean showEmptyView = false;
		private View emptyView;

		/**
		 * The order matters: initViews creates the lists and adapters that setupListeners attaches
		 * to, and layoutEmptyView reads emptyView and categoryItems, which initViews fills.
		 */
		public CascadeDictDialog(String cityCode, Context context) {
			super(context, MultiSelectDictDialog.this);
			this.context = context;
			this.cityCode = cityCode;
			initViews();
			setupListeners();
			layoutEmptyView();
		}

		private void initViews() {
			// root view =========
			headerView = getLayoutInflater().inflate(
					R.layout.layout_multidialog, null);
			viewPager = (ViewPager) headerView.findViewById(R.id.viewpager);
			// A limit of 2 keeps up to three pages attached, so all levels stay alive while the
			// user swipes.
			viewPager.setOffscreenPageLimit(2);

			View rootView = headerView.findViewById(R.id.root_view);
			// Touches anywhere on the root are forwarded to the pager, so swipes outside the lists
			// still scroll the pages.
			rootView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return viewPager.dispatchTouchEvent(event);
				}
			});

			// page1 view
			categoryList = (ListView) LayoutInflater.from(context).inflate(
					R.layout.layout_multidialog_page, null);
			categoryList.setBackgroundResource(R.color.dictdialog_bg_gray);
			// page2 view
			itemList = (ListView) LayoutInflater.from(context).inflate(
					R.layout.layout_multidialog_page, null);
			itemList.setBackgroundColor(Color.WHITE);
			// page3 view
			subItemList = (ListView) LayoutInflater.from(context).inflate(
					R.layout.layout_multidialog_page, null);
			subItemList.setBackgroundResource(R.color.dictdialog_bg_gray);

			// Categories must be loaded before the adapter is built, because the adapter wraps the
			// same categoryItems list.
			loadCategories();

			categoryAdapter = new SingleSelectDictAdapter(context,
					categoryItems);
			categoryAdapter.setBackgroundColor(R.color.dictdialog_bg_gray);
			// The first tab is highlighted and currentTab is set to match it, so the dialog opens
			// on 附近.
			categoryAdapter.setSelectedPosition(0);
			currentTab = TAB_NEARBY;
			categoryList.setAdapter(categoryAdapter);

			if (showEmptyView) {
				emptyView = LayoutInflater.from(context).inflate(
						R.layout.empty_view2, null);
				itemList.addHeaderView(emptyView);
			}

			// Opens with the first nearby entry pre-selected, so this list needs at least one
			// entry; confirming without a tap still returns [附近 marker, first entry].
			currentItems = DictDataManager.loadDictList(context,
					DictType.NEAR_DICT);
			nearAdapter = new MultiSelectDictAdapter2(context, currentItems);
			nearAdapter.setSelectedPosition(0);
			nearSelection.clear();
			nearSelection.add(new DictItem(TAB_NEARBY, "附近"));
			nearSelection.add(currentItems.get(0));
			itemList.setAdapter(nearAdapter);

			// Only two pages at first; the sub-item page is appended when an item-page entry is
			// tapped.
			pages.add(categoryList);
			pages.add(itemList);

			// The pager adapter holds this same list object, so later add and remove calls on
			// pages change its page count after notifyDataSetChanged.
			viewPager.setAdapter(new ListPagerAdapter(pages));

			// dismiss 事件
			rightTextView.setVisibility(View.VISIBLE);
			rightTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 附近 hands back nearSelection and the other two tabs hand back selectedItems;
					// with no listener the dialog simply closes.
					switch (currentTab) {
					default:
						break;
					case TAB_NEARBY:
						if (listener != null) {
							listener.onSelected(nearSelection);
						}
						dismiss();
						break;
					case TAB_BIZAREA:
					case TAB_SUBWAY:
						if (listener != null) {
							listener.onSelected(selectedItems);
						}
						dismiss();
						break;
					}
				}
			});
		}

		private void setupListeners() {
			setupItemListeners();
			categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(android.widget.AdapterView<?> parent,
						View view, int position, long id) {
					DictItem item = (DictItem) parent
							.getItemAtPosition(position);
					// Tapping the tab that is already active keeps the current picks untouched.
					if (currentTab == item.id) {
						return;
					}
					// Switching tabs drops all picks, clears the item highlight and removes the
					// third page, so no stale sub-list stays visible.
					selectedItems.clear();
					// 更新当前位置的状态
					if (categoryAdapter != null) {
						categoryAdapter.setSelectedPosition(position);
					}

					// 移除第三项
					if (itemAdapter != null) {
						itemAdapter.setSelectedPosition(-1);
					}
					if (pages.contains(subItemList)) {
						pages.remove(subItemList);
						viewPager.getAdapter().notifyDataSetChanged();
					}
					// If the header was already detached, the exception is only printed, so the
					// tab switch still goes ahead.
					try {
						if (showEmptyView) {// 重置位移
							itemList.removeHeaderView(emptyView);
							showEmptyView = false;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					currentTab = item.id;
					// 分类项目
					switch (currentTab) {
					case TAB_NEARBY:
						if (nearAdapter != null) {
							nearAdapter.setSelectedPosition(-1);
						}
						currentItems = DictDataManager.loadDictList(context,
								DictType.NEAR_DICT);
						// Passing null zeroes every count on the freshly loaded list, which clears
						// markers left from earlier picks.
						copyCounts(null, currentItems);
						if (nearAdapter == null) {
							nearAdapter = new MultiSelectDictAdapter2(context,
									currentItems);
							nearAdapter
									.setNormalBackground(R.color.dictdialog_bg_gray);
						} else {
							nearAdapter.setItems(currentItems);
						}
						itemList.setAdapter(nearAdapter);
						break;
					case TAB_BIZAREA:
						DictFileLoader.setDictFlag(context, true);
						// The tab marker goes in first, so element 0 of selectedItems tells the
						// listener which tab the picks came from.
						selectedItems.add(new DictItem(TAB_BIZAREA, "商圈"));
						currentItems = dictManager.getSubDictList(
								DictType.BIZAREA_DICT, context, bizAreaIndex);
						copyCounts(null, currentItems);
						if (itemAdapter == null) {
							itemAdapter = new DictItemAdapter(context,
									currentItems);
							itemAdapter.setNormalBackground(R.color.white);
						} else {
							itemAdapter.setItems(currentItems);
						}
						itemList.setAdapter(itemAdapter);
						// Remembered so that sub-item picks can adjust this category row's count
						// in categoryItems.
						selectedPath[0] = item;
						break;

					case TAB_SUBWAY:
						DictFileLoader.setDictFlag(context, true);
						selectedItems.add(new DictItem(TAB_SUBWAY, "地铁"));
						currentItems = dictManager.getSubDictList(
								DictType.SUBWAY_DICT, context, subwayIndex);
						copyCounts(null, currentItems);
						if (itemAdapter == null) {
							itemAdapter = new DictItemAdapter(context,
									currentItems);
							itemAdapter.setNormalBackground(R.color.white);
						} else {
							itemAdapter.setItems(currentItems);
						}
						itemList.setAdapter(itemAdapter);
						selectedPath[0] = item;
						break;
					}
				}
			});

			subItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(android.widget.AdapterView<?> parent,
						View view, int position, long id) {
					// The highlight moves before the enabled check, so a disabled row is still
					// highlighted even though it cannot be picked.
					if (subItemAdapter != null) {
						subItemAdapter.setSelectedPosition(position);
					}
					DictItem item = (DictItem) parent.getItemAtPosition(position);
					if (!item.enabled) {
						return;
					}
					// Items below this id use exclusive picking: choosing one disables and clears
					// its siblings, drops earlier picks with the same parentId and sets the parent
					// row's count to 1. Ids at or above it toggle freely, and each pick adds or
					// removes one from the parent and category counts.
					if (item.id < 100000000) {
						if (item.count <= 0) {// 增加
							// The marker takes one slot, so a size above 5 means five picks
							// already exist; the sixth is refused with a centred toast.
							if (selectedItems.size() > 5) {
								Toast toast = Toast.makeText(context, "最多5个类别", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
								return;
							}
							for (DictItem di : subItems) {
								if (di.id != item.id) {
									di.enabled = false;
									di.count = 0;
								}
							}
							int count = selectedItems.size();
							// j only advances when an entry is kept, so removals do not skip
							// neighbours. For example, [marker, a(parentId 7), b(parentId 7)] with
							// item.parentId 7 gives i=0 keep marker, j=1; i=1 remove a; i=2 remove
							// b, leaving [marker].
							for (int i = -1, j=0; ++i < count;) {
								DictItem di = selectedItems.get(j);
								if (item.parentId == di.parentId) {
									selectedItems.remove(j);
								} else {
								    j++;
								}
							}
							for (DictItem di : currentItems) {
								if (di.id == item.parentId) {
									di.count = 1;
								}
							}
							selectedItems.add(item);
							subItems.get(position).count++;
							for (DictItem tmp : currentItems) {
								if (tmp.id == selectedPath[1].id) {
									tmp.count = 1;
								}
							}
						} else {// 移除
							// Removing the exclusive pick re-enables every sibling so another one
							// can be chosen.
							for (DictItem di : subItems) {
								di.enabled = true;
							}
							selectedItems.remove(item);
							subItems.get(position).count--;
							for (DictItem tmp : currentItems) {
								if (tmp.id == item.parentId) {
									tmp.count = 0;
								}
							}
						}
					} else {
						// A row that is already counted is removed, and one is taken off both the
						// item-level row and the category row.
						if (item.count > 0) {// 减小count
							selectedItems.remove(item);
							subItems.get(position).count--;
							for (DictItem tmp : currentItems) {
								if (tmp.id == selectedPath[1].id) {
									tmp.count--;
								}
							}
							for (DictItem tmp : categoryItems) {
								if (tmp.id == selectedPath[0].id) {
									tmp.count--;
								}
							}
						} else {// 增加count
							if (selectedItems.size() > 5) {
								Toast toast = Toast.makeText(context, "最多5个类别", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
								return;
							}
							selectedItems.add(item);
							subItems.get(position).count++;
							for (DictItem tmp : currentItems) {
								if (tmp.id == selectedPath[1].id) {
									tmp.count++;
								}
							}
							for (DictItem tmp : categoryItems) {
								if (tmp.id == selectedPath[0].id) {
									tmp.count++;
								}
							}
						}
					}

					// Every tap that gets this far refreshes all three adapters; itemAdapter
					// exists because the sub-item page is only reachable after an item tap on 商圈
					// or 地铁.
					countTextView.setText((selectedItems.size() - 1) + "/5");
					categoryAdapter.notifyDataSetChanged();
					itemAdapter.notifyDataSetChanged();
					subItemAdapter.notifyDataSetChanged();
				}
				
			});
		}


		private void setupItemListeners() {
			itemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(android.widget.AdapterView<?> parent,
						View view, int position, long id) {
					// On 附近 a tap just replaces the single pick; on the other tabs it loads that
					// entry's children into the third page.
					switch (currentTab) {
					case TAB_NEARBY:
						if (nearAdapter != null) {
							nearAdapter.setSelectedPosition(position);
						}
						DictItem item = (DictItem) parent
								.getItemAtPosition(position);
						nearSelection.clear();
						nearSelection.add(new DictItem(TAB_NEARBY, "附近"));
						nearSelection.add(item);
						nearAdapter.notifyDataSetChanged();
						break;
					case TAB_BIZAREA: {
						if (itemAdapter != null) {
							itemAdapter.setSelectedPosition(position);
							itemAdapter.setSelectedBackground(R.drawable.select_gray);
						}
						// The sub-item page is removed and then re-added, so it appears exactly
						// once and always as the last page.
						if (pages.contains(subItemList)) {
							pages.remove(subItemList);
						}
						DictItem item2 = (DictItem) parent.getItemAtPosition(position);
						subItems = dictManager.getSubDictList(
								DictType.BIZAREA_DICT, context, item2.id);
						// Counts are copied from current picks by id, so returning to a sub-list
						// shows its already chosen rows as marked.
						copyCounts(selectedItems, subItems);
						if (subItemAdapter == null) {
							subItemAdapter = new MultiSelectDictAdapter(
									context, subItems);
							subItemAdapter
									.setNormalBackground(R.color.dictdialog_bg_gray);
							subItemList.setAdapter(subItemAdapter);
						} else {
							subItemAdapter.setItems(subItems);
							subItemAdapter.notifyDataSetChanged();
						}
						pages.add(subItemList);
						viewPager.getAdapter().notifyDataSetChanged();
						// The scroll to the new last page is posted 200 ms later instead of run at
						// once, after the pager has been told the page count changed.
						viewPager.postDelayed(new Runnable() {
							public void run() {
								viewPager.setCurrentItem(pages.size() - 1);
							};
						}, 200);
						// Recorded after the load, so the counts of later sub-item picks are
						// pushed to this tapped row.
						selectedPath[1] = item2;
						break;
					}
					case TAB_SUBWAY: {
						if (itemAdapter != null) {
							itemAdapter.setSelectedPosition(position);
							itemAdapter.setSelectedBackground(R.drawable.select_gray);
						}
						if (pages.contains(subItemList)) {
							pages.remove(subItemList);
						}
						DictItem item2 = (DictItem) parent
								.getItemAtPosition(position);
						subItems = dictManager.getSubDictList(
								DictType.SUBWAY_DICT, context, item2.id);
						 copyCounts(selectedItems, subItems);
						if (subItemAdapter == null) {
							subItemAdapter = new MultiSelectDictAdapter(
									context, subItems);
							subItemAdapter
									.setNormalBackground(R.color.dictdialog_bg_gray);
							subItemList.setAdapter(subItemAdapter);
						} else {
							subItemAdapter.setItems(subItems);
							subItemAdapter.notifyDataSetChanged();
						}
						pages.add(subItemList);
						viewPager.getAdapter().notifyDataSetChanged();
						viewPager.postDelayed(new Runnable() {
							public void run() {
								viewPager.setCurrentItem(pages.size() - 1);
							};
						}, 200);
						selectedPath[1] = item2;
						break;
					}
					}

				}
			});
		}
				
		/**
		 * The pages are the ListView instances themselves, so isViewFromObject compares a view
		 * with itself.
		 */
		private class ListPagerAdapter extends PagerAdapter {

			private List<ListView> pages;

			public ListPagerAdapter(List<ListView> pages) {
				this.pages = pages;
			}

			@Override
			public int getCount() {
				return (pages != null) ? pages.size() : 0;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page is inserted at child index 0 of the container.
				container.addView(pages.get(position), 0);
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView(pages.get(position));
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			/**
			 * Every position returns half the width, so two lists are always visible side by side.
			 */
			@Override
			public float getPageWidth(int position) {
				switch (position) {
				case 0:
					return 0.5f; // left page
				case 1:
					return 0.5f; // middle page
				case 2:
					return 0.5f; // right page
				default:
					return 0.5f; // other pages
				}
			}
		}


		/**
		 * Centres the empty-view block over the estimated list height. Each category row counts as
		 * 43 dp, capped at two thirds of the screen height minus 40 dp, and the top margin is half
		 * of what is left after a 50 dp block. For example, three tabs give a list height of 129
		 * dp, so the top margin is about 39 dp.
		 */
		private void layoutEmptyView() {
			if (!showEmptyView) {
				return;
			}
			int itemHeight = DensityUtil.dpToPx(context, 43);
			int listHeight = categoryItems.size() * itemHeight;
			int lvHeight = Math.min(CytavoApp.screenHeight * 2 / 3
					- DensityUtil.dpToPx(context, 40), listHeight);
			View layout = emptyView.findViewById(R.id.empty_layout);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(DensityUtil.dpToPx(context, 32),
					(lvHeight - DensityUtil.dpToPx(context, 50)) / 2,
					DensityUtil.dpToPx(context, 32), 0);
			layout.setLayoutParams(lp);
		}

	}

	/**
	 * Shows the inner cascade dialog, if it exists.
	 */
	@Override
	public void show() {
		if (dialog != null) {
			dialog.show();
		}
	}

	/**
	 * Gives each target item the count of the first source item with the same id, and 0 when there
	 * is none. With source [id 5 count 1] and target [id 5, id 6], the counts become 1 and 0. A
	 * null or empty source zeroes every target count, and an empty target returns early.
	 */
	private void copyCounts(List<DictItem> source, List<DictItem> target) {
		if (target == null || target.isEmpty()) {
			return;
		}

		if (source == null || source.isEmpty()) {
			for (DictItem t : target) {
				t.count = 0;
			}
		} else {
			for (DictItem tmp : target) {
				int count = 0;
				for (DictItem ssi : source) {
					if (ssi.id == tmp.id) {
						count = ssi.count;
						break;
					}
				}
				tmp.count = count;
			}
		}
	}

    /**
     * Sets the same enabled flag on every item in the list.
     */
    public void setAllEnabled(List<DictItem> items,boolean enable){
    	for(DictItem i:items){
    		i.enabled = enable;
    	}
    }

}
