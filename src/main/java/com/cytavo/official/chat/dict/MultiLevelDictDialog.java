/*
 * Shows a three-level dictionary picker as ListViews inside a ViewPager, each page half the pager
 * wide, and reports the chosen items through the panel's listeners. A first-level click fills the
 * second page from dictManager, or, for an item with id 0, returns that item at once. A
 * second-level click fills the third page, appends it and scrolls to it, and third-level clicks
 * toggle up to five picks. The three selected lists hold one entry per third-level pick for the
 * item and each of its ancestors, and clickedItems records the path being browsed. The
 * selectedCount on shown items drives highlighting, and the second page only responds to clicks
 * after the first first-level click.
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

/**
 * 三级多选字典对话框
 */
public class MultiLevelDictDialog extends BaseDictDialog {

	private Context context;
	/**
	 * 为true时始终显示底部确认按钮
	 */
	private boolean alwaysShowConfirm = false;

	public MultiLevelDictDialog(DictType type, Context context, DialogConfig config) {
		super(type, config);
		this.context = context;
		this.panel = new MultiLevelDictPanel(context);
	}

	/**
	 * The panel is rebuilt because buildViews reads this flag to decide whether the confirm button
	 * starts visible. Any selection applied to the old panel is lost, so call this before
	 * setSelectedItems.
	 */
	public void setAlwaysShowConfirm(boolean alwaysShowConfirm) {
		this.alwaysShowConfirm = alwaysShowConfirm;
		this.panel = new MultiLevelDictPanel(context);
	}

	/**
	 * 设置默认选项
	 * 
	 * @param list
	 *            叶子节点
	 */
	public void setSelectedItems(List<DictItem> list) {
		((MultiLevelDictPanel) this.panel).applySelection(list);
	}

	/**
	 * 把src的selectedCount拷贝到target中
	 * 
	 * @param src
	 * @param target
	 */
	private void copyCounts(List<DictItem> src, List<DictItem> target) {
		// Every target count is overwritten with the count of the first src item that has the same
		// id, or 0 if there is none. For example, src {id 7, count 2} against targets with ids 7
		// and 9 gives 2 and 0.
		if (null == target || target.isEmpty()) {
			return;
		}

		// 如果没有被选择职位
		if (null == src || src.isEmpty()) {
			// 将所有项的selectedCount置为0
			for (DictItem item : target) {
				item.selectedCount = 0;
			}
			return;
		}

		for (DictItem tItem : target) {
			tItem.selectedCount = 0;
			for (DictItem sItem : src) {
				if (sItem.id == tItem.id) {
					tItem.selectedCount = sItem.selectedCount;
					break;
				}
			}
		}
	}

	/**
	 * Pages over the shared pages list and adds the same ListView instances rather than creating
	 * pages. Adding or removing an entry in pages and then calling notifyDataSetChanged changes
	 * which levels are shown.
	 */
	private class PageListPagerAdapter extends PagerAdapter {

		private List<ListView> pages;

		public PageListPagerAdapter(List<ListView> pages) {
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
		public Object instantiateItem(ViewGroup container, int position) {
			// Index 0 puts the page in front of existing children. The page itself is returned as
			// the key, which is why isViewFromObject compares by identity.
			container.addView(pages.get(position), 0);
			return pages.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pages.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public float getPageWidth(int position) {
			// Each page takes half the pager width, so two levels show side by side.
			return 0.5f;
		}
	}

	/**
	 * 三级多选面板
	 */
	private class MultiLevelDictPanel extends DictPanel {

		private Context context;

		private ViewPager viewPager;

		private List<ListView> pages = new ArrayList<ListView>();

		private ListView firstPage;

		private ListView secondPage;

		private ListView thirdPage;

		private PlainDictItemAdapter firstLevelAdapter;

		private DictItemAdapter secondLevelAdapter;

		private SelectionFlagDictAdapter thirdLevelAdapter;

		private View emptyView;

		/**
		 * 表示需要移除头部的view
		 */
		private boolean needRemoveHeader = true;

		/**
		 * These are parallel lists. For each third-level pick, selectedTops holds the picked item,
		 * selectedMiddles its second-level parent and selectedLeaves its first-level ancestor, so
		 * an ancestor of two picks appears twice.
		 */
		private List<DictItem> selectedLeaves = new ArrayList<DictItem>();

		private List<DictItem> selectedMiddles = new ArrayList<DictItem>();

		private List<DictItem> selectedTops = new ArrayList<DictItem>();

		/**
		 * 用于标识最近一次被点中的节点的数组
		 */
		private DictItem[] clickedItems = new DictItem[3];

		/**
		 * 当前的第二层的数据列表
		 */
		private List<DictItem> level2Items = new ArrayList<DictItem>();

		/**
		 * 当前的第三层的数据列表
		 */
		private List<DictItem> level3Items = new ArrayList<DictItem>();

		public MultiLevelDictPanel(Context context) {
			super(context, MultiLevelDictDialog.this);
			this.context = context;
			// buildViews must run first, because the other two calls use the pages, emptyView and
			// topItems it sets up.
			buildViews();
			bindListeners();
			layoutEmptyView();
		}

		private void buildViews() {
			headerView = getLayoutInflater().inflate(R.layout.layout_multidialog, null);
			viewPager = (ViewPager) headerView.findViewById(R.id.viewpager);

			// Keeps up to two pages on each side attached, so all three ListViews stay alive while
			// paging.
			viewPager.setOffscreenPageLimit(2);

			// 把触摸事件转交给ViewPager
			headerView.findViewById(R.id.root_view).setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Touches on the header root are forwarded to the pager, so a drag anywhere in
					// the header scrolls the pages.
					return viewPager.dispatchTouchEvent(event);
				}
			});

			firstPage = (ListView) LayoutInflater.from(context).inflate(R.layout.layout_multidialog_page, null);
			firstPage.setBackgroundResource(R.color.dictdialog_bg_gray);

			secondPage = (ListView) LayoutInflater.from(context).inflate(R.layout.layout_multidialog_page, null);
			secondPage.setBackgroundColor(Color.WHITE);
			thirdPage = (ListView) LayoutInflater.from(context).inflate(R.layout.layout_multidialog_page, null);
			thirdPage.setBackgroundResource(R.color.dictdialog_bg_gray);

			topItems.clear();
			// The first level is the children of id 0, and copyCounts with null then zeroes all
			// their counts.
			topItems.addAll(dictManager.getSubDictList(DictType.POSITION_FUNCTION, context, 0));
			copyCounts(null, topItems);

			firstLevelAdapter = new PlainDictItemAdapter(context, topItems);
			firstLevelAdapter.setSelectedBackground(R.drawable.select_white);
			firstLevelAdapter.setNormalBackground(R.color.dictdialog_bg_gray);

			// 初始firstPage数据绑定
			firstPage.setAdapter(firstLevelAdapter);

			// 在secondPage顶部插入占位的emptyView
			emptyView = LayoutInflater.from(context).inflate(R.layout.empty_view2, null);
			// This placeholder fills the second page until the first first-level click removes it.
			secondPage.addHeaderView(emptyView);

			// 初始secondPage数据绑定
			DictItemAdapter adapter = new DictItemAdapter(context, new ArrayList<DictItem>());
			adapter.setSelectedBackground(R.drawable.select_white);
			adapter.setNormalBackground(R.color.white);

			// An empty adapter is attached so the second page shows only its header at first.
			secondPage.setAdapter(adapter);

			pages.add(firstPage);
			pages.add(secondPage);

			// 设置适配器
			viewPager.setAdapter(new PageListPagerAdapter(pages));

			countTextView.setVisibility(View.VISIBLE);
			// With the flag off, the third-level click handler controls the button and shows it
			// only while something is picked.
			if (alwaysShowConfirm) {
				rightTextView.setVisibility(View.VISIBLE);
			}

			rightTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (resultListener != null) {
						// Confirm returns selectedTops, which holds the picked third-level items.
						resultListener.onItemsSelected(selectedTops);
					}
					dismiss();
				}
			});
		}

		/**
		 * 根据传入的默认值进行渲染
		 * 
		 * @param defaultItems
		 *            叶子节点
		 */
		public void applySelection(List<DictItem> defaultItems) {
			// A null or empty list leaves the current selection untouched.
			if (null == defaultItems || defaultItems.isEmpty()) {
				return;
			}

			selectedLeaves.clear();

			selectedMiddles.clear();

			selectedTops.clear();
			for (DictItem item : defaultItems) {
				// Each given item is looked up by id, then its parent, then that parent's parent,
				// filling the three lists in step with one entry per given item.
				DictItem top = DictDataManager.getDictItem(context, dictType, item.id);

				selectedTops.add(top);

				DictItem middle = DictDataManager.getDictItem(context, dictType, top.parentId);
				selectedMiddles.add(middle);

				DictItem leaf = DictDataManager.getDictItem(context, dictType, middle.parentId);
				selectedLeaves.add(leaf);
			}

			// After counting, each entry carries how many picks share its id; ids [3, 3, 5] give
			// counts 2, 2, 1.
			countById(selectedLeaves);
			countById(selectedMiddles);
			countById(selectedTops);

			// Level lists that are not loaded yet are empty and stay uncounted. They take their
			// counts from these lists when a click loads them.
			copyCounts(selectedLeaves, topItems);
			copyCounts(selectedMiddles, level2Items);
			copyCounts(selectedTops, level3Items);

			if (null != firstLevelAdapter) {
				firstLevelAdapter.notifyDataSetChanged();
			}

			if (null != secondLevelAdapter) {
				secondLevelAdapter.notifyDataSetChanged();
			}

			if (null != thirdLevelAdapter) {
				thirdLevelAdapter.notifyDataSetChanged();
			}
		}

		private void bindListeners() {
			// 绑定firstPage和thirdPage的监听
			firstPage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (firstLevelAdapter != null) {
						// Marks the clicked first-level row and clears the second-level mark, then
						// drops the third page so no third level from another branch stays shown.
						firstLevelAdapter.setSelectedPosition(position);
					}

					if (secondLevelAdapter != null) {
						secondLevelAdapter.setSelectedPosition(-1);
					}

					// 如果之前有加入thirdPage，先移除出来
					if (pages.contains(thirdPage)) {
						pages.remove(thirdPage);
						viewPager.getAdapter().notifyDataSetChanged();
					}

					// 首次点击时绑定secondPage的监听并移除头部的emptyView
					try {
						// Runs once: second-level clicks are only bound after a first-level item
						// is chosen, and the placeholder header goes at the same time.
						if (needRemoveHeader) {
							bindSecondListListener();
							secondPage.removeHeaderView(emptyView);

							needRemoveHeader = false;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					DictItem item = (DictItem) parent.getItemAtPosition(position);

					// 如果不需要选择二级分类
					if (item.id == 0) {
						// Picking an id-0 item replaces the whole selection with that single item,
						// which is returned through resultListener before the dialog closes.
						if (null != selectedTops) {
							selectedLeaves.clear();

							selectedMiddles.clear();

							selectedTops.clear();
							item.selectedCount = 1;
							selectedLeaves.add(item);
						}

						copyCounts(selectedLeaves, topItems);
						firstLevelAdapter.notifyDataSetChanged();
						if (secondLevelAdapter != null) {
							secondLevelAdapter.setItems(new ArrayList<DictItem>());
							secondLevelAdapter.notifyDataSetChanged();
						}

						if (resultListener != null) {
							resultListener.onItemsSelected(selectedLeaves);
						}
						dismiss();
					} else {
						// 获取和职位类别相应的职位选项，并展示
						level2Items = dictManager.getSubDictList(DictType.POSITION_FUNCTION, context, item.id);

						// Fresh second-level items take their counts from selectedMiddles, so
						// parents of earlier picks stay highlighted.
						copyCounts(selectedMiddles, level2Items);
						if (secondLevelAdapter == null) {
							secondLevelAdapter = new DictItemAdapter(context, level2Items);
							secondLevelAdapter.setNormalBackground(R.color.white);
							secondPage.setAdapter(secondLevelAdapter);
						} else {
							secondLevelAdapter.setItems(level2Items);
							secondLevelAdapter.notifyDataSetChanged();
						}

						// Remembered as the first-level ancestor for later third-level picks.
						clickedItems[0] = item;
					}
				}
			});

			thirdPage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (thirdLevelAdapter != null) {
						thirdLevelAdapter.setSelectedPosition(position);
					}

					// 点中的标签
					DictItem item = (DictItem) parent.getItemAtPosition(position);

					// A third-level click toggles the item. Unpicking removes one entry each for
					// the item and its remembered parent and ancestor, and lowers their shown
					// counts by one.
					if (level3Items.get(position).selectedCount > 0) {
						selectedTops.remove(item);
						(level3Items.get(position)).selectedCount--;

						selectedMiddles.remove(clickedItems[1]);
						for (DictItem middle : level2Items) {
							if (middle.id == clickedItems[1].id) {
								middle.selectedCount -= 1;
							}
						}

						selectedLeaves.remove(clickedItems[0]);

						for (DictItem leaf : topItems) {
							if (leaf.id == clickedItems[0].id) {
								leaf.selectedCount -= 1;
							}
						}
					} else {
						// 最大数量受限
						if (selectedTops.size() >= 5) {
							Toast toast = Toast.makeText(context, "\u6700\u591a5\u4e2a\u7c7b\u522b", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							return;
						}
						selectedTops.add(item);

						(level3Items.get(position)).selectedCount++;

						selectedMiddles.add(clickedItems[1]);
						for (DictItem middle : level2Items) {
							if (middle.id == clickedItems[1].id) {
								middle.selectedCount += 1;
							}
						}

						selectedLeaves.add(clickedItems[0]);

						for (DictItem leaf : topItems) {
							if (leaf.id == clickedItems[0].id) {
								leaf.selectedCount += 1;
							}
						}
					}

					// Without alwaysShowConfirm, the confirm button shows only while at least one
					// item is picked.
					if (!alwaysShowConfirm) {
						if (selectedTops.size() > 0) {
							rightTextView.setVisibility(View.VISIBLE);
						} else {
							rightTextView.setVisibility(View.GONE);
						}
					}

					// Three picks, for example, show 3/5.
					countTextView.setText(selectedTops.size() + "/5");
					// All three levels redraw, because counts changed on each of them.
					firstLevelAdapter.notifyDataSetChanged();
					secondLevelAdapter.notifyDataSetChanged();
					thirdLevelAdapter.notifyDataSetChanged();
				}
			});

		}

		/**
		 * Sets each item's selectedCount to the number of entries in the same list that share its
		 * id. It compares every pair, so the cost grows with the square of the list size.
		 */
		private void countById(List<DictItem> list) {
			for (DictItem d : list) {
				int n = 0;
				for (DictItem o : list) {
					if (o.id == d.id) {
						n++;
					}
				}
				d.selectedCount = n;
			}
		}

		/**
		 * Passes a single item to itemListener, if one is set, and then closes the dialog.
		 */
		private void notifyResult(DictItem item) {
			if (itemListener != null) {
				itemListener.onItemSelected(item);
			}

			dismiss();
		}

		private void bindSecondListListener() {
			secondPage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (secondLevelAdapter != null) {
						// Marks the clicked row and gives it the gray selected background.
						secondLevelAdapter.setSelectedPosition(position);
						secondLevelAdapter.setSelectedBackground(R.drawable.select_gray);
					}

					// 如果之前有加入thirdPage，先移除出来
					if (pages.contains(thirdPage)) {
						// Removed here without notifying and appended again below, so the third
						// page ends up last exactly once before the single notifyDataSetChanged.
						pages.remove(thirdPage);
					}

					// 获取和职位类别相应的职位选项，并展示
					DictItem item = (DictItem) parent.getItemAtPosition(position);
					level3Items = dictManager.getSubDictList(DictType.POSITION_FUNCTION, context, item.id);

					// Counts come from selectedTops, so items that are already picked show their
					// flag.
					copyCounts(selectedTops, level3Items);

					if (thirdLevelAdapter == null) {
						thirdLevelAdapter = new SelectionFlagDictAdapter(context, level3Items);
						thirdLevelAdapter.setNormalBackground(R.color.dictdialog_bg_gray);
						thirdPage.setAdapter(thirdLevelAdapter);
					} else {
						thirdLevelAdapter.setItems(level3Items);
						thirdLevelAdapter.notifyDataSetChanged();
					}

					pages.add(thirdPage);
					viewPager.getAdapter().notifyDataSetChanged();
					// The switch to the last page, the third level, runs 200 ms after the pager is
					// told of the change.
					viewPager.postDelayed(new Runnable() {

						@Override
						public void run() {
							viewPager.setCurrentItem(pages.size() - 1);
						}
					}, 200);

					// 记录第二层被点中的节点
					clickedItems[1] = item;
				}
			});
		}

		/**
		 * 布局emptyView
		 */
		private void layoutEmptyView() {
			// The placeholder area is the height of all first-level rows at 43 dp each, capped at
			// two thirds of the screen minus 40 dp. The top margin then centers a 50 dp block in
			// that area. With density 1, 10 rows and a larger cap, the area is 430 px and the
			// margin is (430 - 50) / 2 = 190 px.
			int itemHeight = DensityUtil.dp2px(context, 43);
			int wrapHeight = topItems.size() * itemHeight;
			int maxHeight = CytavoApp.screenHeight * 2 / 3 - DensityUtil.dp2px(context, 40);
			int height = Math.min(maxHeight, wrapHeight);

			// 设置布局中emptyLayout的params
			View emptyLayout = emptyView.findViewById(R.id.empty_layout);

			RelativeLayout.LayoutParams emptyLp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			emptyLp.setMargins(DensityUtil.dp2px(context, 32), (height - DensityUtil.dp2px(context, 50)) / 2,
					DensityUtil.dp2px(context, 32), 0);
			emptyLayout.setLayoutParams(emptyLp);
		}
	}
}
