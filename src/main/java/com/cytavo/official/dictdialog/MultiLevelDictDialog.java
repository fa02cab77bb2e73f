/*
 * Runs a three-level dictionary picker in a ContainerDialog, with a ViewPager that shows the level
 * lists side by side at half width each. A level-one tap loads its children into the second list.
 * A level-two tap loads its children into a third page and scrolls to it. A level-three tap
 * toggles that leaf, up to five leaves. The selectedLevel lists hold one entry per chosen leaf,
 * with its ancestors repeated, and copyCounts copies per-id counts onto the shown items so the
 * adapters can highlight them.
 */
package com.cytavo.official.dictdialog;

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
import com.cytavo.official.dictdialog.DictDataManager.DictType;
import com.cytavo.official.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class MultiLevelDictDialog extends DictDialogCallbacks {

	private Context context;
	/**
	 * Its constructor must call initViews first, because bindListListeners and adjustEmptyLayout
	 * read the lists and emptyHeader it creates.
	 */
	private class DictPageDialog extends ContainerDialog {
		private List<ListView> pageViews = new ArrayList<ListView>();
		private ListView firstList;
		private ListView secondList;
		private ListView thirdList;

		private DictTextAdapter firstAdapter;
		private DictItemAdapter2 secondAdapter;
		private MultiSelectAdapter2 thirdAdapter;

		private ViewPager pager;
		private View emptyHeader;

		private Context context;
		/**
		 * Stays true until the first level-one tap, which binds the second list's listener and
		 * removes its placeholder header.
		 */
		private boolean firstTime = true;

		private List<DictItem> selectedLevel1 = new ArrayList<DictItem>();// 选中的的大类集合
		private List<DictItem> selectedLevel2 = new ArrayList<DictItem>();// 选中的中类集合
		private List<DictItem> selectedLevel3 = new ArrayList<DictItem>();// 选中的小类集合
		/**
		 * Index 0 holds the last tapped level-one item and index 1 the last tapped level-two item;
		 * leaf toggles use them to adjust ancestor counts.
		 */
		private DictItem[] selectedItems = new DictItem[3]; // 记录三个点击的ListView对应的item
		private List<DictItem> level2Items = new ArrayList<DictItem>(); // 显示在页2的list
		private List<DictItem> level3Items = new ArrayList<DictItem>(); // 显示在页3的list

		public DictPageDialog(Context context) {
			super(context,MultiLevelDictDialog.this);
			this.context = context;
			initViews();
			bindListListeners();
			adjustEmptyLayout();
		}

		private void initViews() {
			headerView = getLayoutInflater().inflate(R.layout.layout_multidialog, null);
			pager = (ViewPager) headerView.findViewById(R.id.viewpager);
			// A limit of 2 keeps all three pages attached while the pager shows two at a time.
			pager.setOffscreenPageLimit(2);
			View rootView = headerView.findViewById(R.id.root_view);
			rootView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Forwards touches on the root view to the pager, so swipes outside the
					// pager's own area still move it.
					return pager.dispatchTouchEvent(event);
				}
			});
			firstList = (ListView) LayoutInflater.from(context).inflate(R.layout.layout_multidialog_page, null);
			firstList.setBackgroundResource(R.color.dictdialog_bg_gray);

			secondList = (ListView) LayoutInflater.from(context).inflate(R.layout.layout_multidialog_page, null);
			secondList.setBackgroundColor(Color.WHITE);

			thirdList = (ListView) LayoutInflater.from(context).inflate(R.layout.layout_multidialog_page, null);
			thirdList.setBackgroundResource(R.color.dictdialog_bg_gray);

			items.clear();
			items.addAll(dataManager.getBizItems(DictType.POSITION_FUNCTION, context, 0));
			// A null selection zeroes every level-one count before the first list is shown.
			copyCounts(null, items);
			firstAdapter = new DictTextAdapter(context, items);
			firstAdapter.setSelectedBackground(R.drawable.select_white);
			firstAdapter.setNormalBackground(R.color.dictdialog_bg_gray);
			firstList.setAdapter(firstAdapter);

			emptyHeader = LayoutInflater.from(context).inflate(R.layout.empty_view2, null);
			secondList.addHeaderView(emptyHeader);
			// Until the first level-one tap, the second page shows only the placeholder header
			// over this empty adapter.
			DictItemAdapter2 emptyAdapter = new DictItemAdapter2(context, new ArrayList<DictItem>());
			emptyAdapter.setSelectedBackground(R.drawable.select_white);
			emptyAdapter.setNormalBackground(R.color.white);
			secondList.setAdapter(emptyAdapter);

			pageViews.add(firstList);
			pageViews.add(secondList);
			// The pager starts with two pages; the third is added by a level-two tap.
			DictPagerAdapter pagerAdapter = new DictPagerAdapter(pageViews);
			pager.setAdapter(pagerAdapter);
			countTextView.setVisibility(View.VISIBLE);
			// With confirm enabled the confirm view shows from the start; otherwise leaf toggles
			// show or hide it.
			if (confirmEnabled) {
				rightTextView.setVisibility(View.VISIBLE);
			}
			rightTextView.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (selectionListener != null) {
						// Reports every chosen leaf, which may be an empty array.
						selectionListener.onDictSelected(selectedLevel3.toArray(new DictItem[0]));
					}
					dismiss();
				}
			});
		}
		/**
		 * Null or empty input leaves the current selection alone. Each selected id is resolved to
		 * its leaf, parent and grandparent, so two leaves under one level-two item add that item
		 * twice, and countById later turns that into a count of 2.
		 */
		public void setSelectedItems(List<DictItem> selected) {
			if (selected == null || selected.isEmpty()) {
				return;
			}
			selectedLevel1.clear();
			selectedLevel2.clear();
			selectedLevel3.clear();
			for (DictItem item : selected) {
				// item3 and item2 are dereferenced directly, so each selected id must resolve to a
				// level-three item with two levels of ancestors.
				DictItem item3 = DictDataManager.getItem(context, type, item.id);
				selectedLevel3.add(item3);
				DictItem item2 = DictDataManager.getItem(context, type, item3.parentId);
				selectedLevel2.add(item2);
				DictItem item1 = DictDataManager.getItem(context, type, item2.parentId);
				selectedLevel1.add(item1);
			}
			countById(selectedLevel1);
			countById(selectedLevel2);
			countById(selectedLevel3);
			copyCounts(selectedLevel1, items);
			copyCounts(selectedLevel2, level2Items);
			copyCounts(selectedLevel3, level3Items);
			if (firstAdapter != null) {
				firstAdapter.notifyDataSetChanged();
			}
			if (secondAdapter != null) {
				secondAdapter.notifyDataSetChanged();
			}
			if (thirdAdapter != null) {
				thirdAdapter.notifyDataSetChanged();
			}

		}

		/**
		 * Sets each entry's count to how many entries share its id; for example, ids [4, 4, 7]
		 * give counts 2, 2, 1.
		 */
		private void countById(List<DictItem> list) {
			for (DictItem d : list) {
				int n = 0;
				for (DictItem o : list) {
					if (o.id == d.id) {
						n++;
					}
				}
				d.count = n;
			}
		}

		private void bindListListeners() {
			firstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (firstAdapter != null) {
						firstAdapter.setSelectedPosition(position);
					}
					if (secondAdapter != null) {
						// A new level-one choice clears the level-two highlight, since that list
						// is about to be replaced.
						secondAdapter.setSelectedPosition(-1);
					}
					// Drops the third page because its leaves belonged to the previous level-two
					// item.
					if (pageViews.contains(thirdList)) {
						pageViews.remove(thirdList);
						pager.getAdapter().notifyDataSetChanged();
					}
					try {
						if (firstTime) {
							bindSecondListListener();
							secondList.removeHeaderView(emptyHeader);
							firstTime = false;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					DictItem item = (DictItem) parent.getItemAtPosition(position);
					// The item with id 0 stands for the whole category: it clears all selection,
					// becomes the only pick with count 1, is reported and closes the dialog.
					if (item.id == 0) {
						if (selectedLevel3 != null) {
							selectedLevel1.clear();
							selectedLevel2.clear();
							selectedLevel3.clear();
							item.count = 1;
							selectedLevel1.add(item);
						}
						copyCounts(selectedLevel1, items);
						firstAdapter.notifyDataSetChanged();
						if (secondAdapter != null) {
							secondAdapter.setItems(new ArrayList<DictItem>());
							secondAdapter.notifyDataSetChanged();
						}
						if (selectionListener != null) {
							selectionListener.onDictSelected(selectedLevel1.toArray(new DictItem[0]));
						}
						dismiss();
						return;
					}
					// This is a freshly loaded list, so counts from earlier choices must be
					// reapplied by copyCounts.
					level2Items = dataManager.getBizItems(DictType.POSITION_FUNCTION, context, item.id);
					copyCounts(selectedLevel2, level2Items);
					// Entries now point at the freshly loaded items that carry the counts.
					for (int i = 0; i < selectedLevel2.size(); i++) {
						for (DictItem item2 : level2Items) {
							if (item2.id == selectedLevel2.get(i).id) {
								selectedLevel2.set(i, item2);
							}
						}
					}
					// The adapter is created on the first level-one tap; later taps only swap its
					// list.
					if (secondAdapter == null) {
						secondAdapter = new DictItemAdapter2(context, level2Items);
						secondAdapter.setNormalBackground(R.color.white);
						secondList.setAdapter(secondAdapter);
					} else {
						secondAdapter.setItems(level2Items);
						secondAdapter.notifyDataSetChanged();
					}
					// Stored only after the children load, so leaf toggles update this level-one
					// item's count.
					selectedItems[0] = item;
				}
			});
			thirdList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (thirdAdapter != null) {
						thirdAdapter.setSelectedPosition(position);
					}
					DictItem item = (DictItem) parent.getItemAtPosition(position);
					// A positive count means the leaf is already chosen, so this tap removes one
					// entry for it from each level and lowers the matching counts.
					if (level3Items.get(position).count > 0) {
						selectedLevel3.remove(item);
						level3Items.get(position).count--;
						// selectedItems[1] is the level-two item whose children fill the third
						// page, so it is the parent of the tapped leaf.
						selectedLevel2.remove(selectedItems[1]);
						for (DictItem item2 : level2Items) {
							if (item2.id == selectedItems[1].id)
								item2.count--;
						}
						selectedLevel1.remove(selectedItems[0]);
						for (DictItem item2 : items) {
							if (item2.id == selectedItems[0].id)
								item2.count--;
						}
					} else {
						// At five leaves a new pick is refused with a toast, and nothing changes.
						if (selectedLevel3.size() >= 5) {
							Toast toast = Toast.makeText(context, "最多5个类别", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							return;
						}
						selectedLevel3.add(item);
						level3Items.get(position).count++;
						selectedLevel2.add(selectedItems[1]);
						for (DictItem item2 : level2Items) {
							if (item2.id == selectedItems[1].id)
								item2.count++;
						}
						selectedLevel1.add(selectedItems[0]);
						for (DictItem item2 : items) {
							if (item2.id == selectedItems[0].id)
								item2.count++;
						}
					}
					// Without confirm mode, the confirm view is shown only while at least one leaf
					// is chosen.
					if (!confirmEnabled) {
						if (selectedLevel3.size() > 0) {
							rightTextView.setVisibility(View.VISIBLE);
						} else {
							rightTextView.setVisibility(View.GONE);
						}
					}
					// Shows the leaf total against the cap, for example "3/5".
					countTextView.setText(selectedLevel3.size() + "/5");
					firstAdapter.notifyDataSetChanged();
					secondAdapter.notifyDataSetChanged();
					thirdAdapter.notifyDataSetChanged();

				}
			});
		}

		/**
		 * Forwards the item to callbacks when they are set, then closes the dialog.
		 */
		private void notifyAndDismiss(DictItem item) {
			if (callbacks != null) {
				callbacks.onDictItemClick(item);
			}
			dismiss();
		}

		private void bindSecondListListener() {
			secondList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (secondAdapter != null) {
						secondAdapter.setSelectedPosition(position);
						// The second list's selected background is set at tap time, so its rows
						// use the gray drawable only after a level-two tap.
						secondAdapter.setSelectedBackground(R.drawable.select_gray);
					}
					// Removing the page and adding it back below keeps the third page last.
					if (pageViews.contains(thirdList)) {
						pageViews.remove(thirdList);
					}
					DictItem item = (DictItem) parent.getItemAtPosition(position);
					// Replaces the leaf list, and copyCounts marks the leaves in it that are
					// already chosen.
					level3Items = dataManager.getBizItems(DictType.POSITION_FUNCTION, context, item.id);
					copyCounts(selectedLevel3, level3Items);
					if (thirdAdapter == null) {
						thirdAdapter = new MultiSelectAdapter2(context, level3Items);
						thirdAdapter.setNormalBackground(R.color.dictdialog_bg_gray);
						thirdList.setAdapter(thirdAdapter);
					} else {
						thirdAdapter.setItems(level3Items);
						thirdAdapter.notifyDataSetChanged();
					}
					pageViews.add(thirdList);
					// Pages taken out of pageViews get POSITION_NONE from getItemPosition, so this
					// call makes the pager drop or rebuild them.
					pager.getAdapter().notifyDataSetChanged();
					// After 200 ms it scrolls to the last index, the third page just added.
					pager.postDelayed(new Runnable() {

						@Override
						public void run() {
							pager.setCurrentItem(pageViews.size() - 1);
						}
					}, 200);
					selectedItems[1] = item;
				}
			});
		}

		/**
		 * Sizes the placeholder's top margin from the first list's height at 43dp per row, capped
		 * at two thirds of the screen minus 40dp. For example, 10 rows at density 2 give 860px. A
		 * 1920px screen caps at 1280-80=1200, so min is 860 and the margin is (860-100)/2=380px.
		 */
		private void adjustEmptyLayout() {
			int dp45 = DensityUtil.dpToPx(context, 43);
			int lv1Height = items.size() * dp45;
			int emptyHeight = (CytavoApp.screenHeight * 2 / 3 - DensityUtil.dpToPx(context, 40));
			int height = Math.min(emptyHeight, lv1Height);
			View layout = emptyHeader.findViewById(R.id.empty_layout);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(DensityUtil.dpToPx(context, 32), (height - DensityUtil.dpToPx(context, 50)) / 2, DensityUtil.dpToPx(context, 32),
					0);
			layout.setLayoutParams(params);
		}

	}

	/**
	 * Holds the dialog's own pageViews list, so adding or removing pages there changes the pager
	 * after notifyDataSetChanged.
	 */
	private class DictPagerAdapter extends PagerAdapter {
		private List<ListView> pages;

		public DictPagerAdapter(List<ListView> pages) {
			this.pages = pages;
		}

		@Override
		public int getCount() {
			return pages != null ? pages.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Returns the view itself as the key, which isViewFromObject compares by identity.
			container.addView(pages.get(position), 0);
			return pages.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			int index = pages.indexOf(object);
			// Removed pages report POSITION_NONE so the pager destroys them instead of keeping
			// stale views.
			return index >= 0 ? index : POSITION_NONE;
		}

		@Override
		public float getPageWidth(int position) {
			// Each page takes half the width, so two lists are visible side by side.
			return 1f / 2;
		}
	}
	/**
	 * Each shown item takes the count of the first selected entry with the same id, or 0 if there
	 * is none. For example, a selected id 7 with count 2 sets the shown id 7 to 2. A null or empty
	 * selection zeroes every count, and an empty items list is left unchanged.
	 */
	private void copyCounts(List<DictItem> selected, List<DictItem> items) {
		if (items == null || items.isEmpty()) {
			return;
		}
		if (selected == null || selected.isEmpty()) {
			for (DictItem item : items) {
				item.count = 0;
			}
			return;
		}
		for (DictItem item : items) {
			int count = 0;
			for (DictItem selectItem : selected) {
				if (selectItem.id == item.id) {
					count = selectItem.count;
					break;
				}
			}
			item.count = count;
		}
	}
	/**
	 * Read in initViews and in leaf taps, so a new value only affects a page built after it is
	 * set.
	 */
	private boolean confirmEnabled = false;

	public MultiLevelDictDialog(DictType type, Context context,DialogConfig config) {
		super(type,config);
		this.context = context;
		// The page built here sees confirmEnabled as false.
		page = new DictPageDialog(context);
	}

	public void setConfirmEnabled(boolean confirmEnabled) {
		this.confirmEnabled = confirmEnabled;
		// Rebuilding the page discards any selection, so call this before setSelectedItems.
		page = new DictPageDialog(context);
	}
	public void setSelectedItems(List<DictItem> selected) {
		((DictPageDialog) page).setSelectedItems(selected);
	}
}
