/*
 * Presents a bottom dialog for picking up to maxCount leaf units from a three-level dictionary,
 * shown as half-width lists in a ViewPager. Tapping a top-level unit loads its children into the
 * second list, and tapping one of those loads its children into a third list appended to the
 * pager. Across the levels selectFlag works as a count: a picked leaf has 1, and each ancestor
 * holds the number of picked leaves beneath it. syncSelectFlags copies these counts by id onto
 * freshly loaded lists, updateSelection rebuilds them from an earlier pick list, and confirm
 * returns the picks through listCallback.
 */
package com.cytavo.business.dictdialog;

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
import com.cytavo.official.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class MultiLevelDictDialog extends BaseDictDialog {

	public Context context;
	/**
	 * Stored by containsUnit together with the content's maxCount; the pick limit itself is
	 * checked against maxCount.
	 */
	private int maxSelect = 5;

	public MultiLevelDictDialog(DictDataManager.DictType dictType, Context context) {
		super(dictType);
		this.context = context;
		dialog = new MultiLevelDictContent(context);
	}

	/**
	 * Sets the pick limit and resets the counter label to "0/max" regardless of the current picks.
	 */
	public void containsUnit(int max) {
		this.maxSelect = max;
		((MultiLevelDictContent) dialog).setMaxCount(max);
	}

	/**
	 * Restores an earlier pick list; entries are matched by id only, so their own flags are
	 * ignored.
	 */
	public void updateItems(List<DictUnit> items) {
		((MultiLevelDictContent) dialog).updateSelection(items);
	}

	/**
	 * Gives each unit in result the selectFlag of the source unit with the same id, or 0 when none
	 * matches; a null or empty source zeroes every flag. E.g. source {id 4, flag 2} and result ids
	 * 4, 7 give flags 2 and 0.
	 */
	private void syncSelectFlags(List<DictUnit> source, List<DictUnit> result) {
		if (result == null || result.isEmpty()) {
			return;
		}
		if (source != null && !source.isEmpty()) {
			for (DictUnit dictUnit : result) {
				int flag = 0;
				for (DictUnit sdu : source) {
					if (sdu.id == dictUnit.id) {
						flag = sdu.selectFlag;
						break;
					}
				}
				dictUnit.selectFlag = flag;
			}
		} else {
			for (DictUnit dictUnit : result) {
				dictUnit.selectFlag = 0;
			}
		}
	}

	public class MultiLevelDictContent extends BottomDictDialog {
		private ListView firstPage;
		private ListView secondPage;
		private ListView thirdPage;

		private ViewPager viewPager;

		private PlainDictAdapter firstAdapter;
		private DictItemAdapter2 secondAdapter;
		private MultiSelectDictAdapter thirdAdapter;

		private View emptyHeader;

		/**
		 * Shared with PagesAdapter by reference: it holds the first two lists from the start and
		 * the third only after a second-level tap, so each change needs the pager's
		 * notifyDataSetChanged.
		 */
		private List<ListView> pages = new ArrayList<ListView>();

		/**
		 * Index 0 is the last tapped top-level unit and index 1 the last tapped second-level unit;
		 * third-page taps adjust the counts of these two parents.
		 */
		private DictUnit[] selectedUnits = new DictUnit[3];

		/**
		 * level3Selected holds top-level units, level2Selected second-level units and selected the
		 * picked leaves; updateSelection adds each parent once and counts in its flag, while
		 * third-page taps add one parent entry per picked leaf.
		 */
		private List<DictUnit> level3Selected = new ArrayList<DictUnit>();
		private List<DictUnit> level2Selected = new ArrayList<DictUnit>();
		private List<DictUnit> selected = new ArrayList<DictUnit>();

		List<DictUnit> level2Units = new ArrayList<DictUnit>();
		List<DictUnit> level3Units = new ArrayList<DictUnit>();

		/**
		 * 最大可选数量，默认5
		 */
		private int maxCount = 5;

		/**
		 * True until the first top-level tap, which installs the second-page listener and drops
		 * the placeholder header.
		 */
		private boolean headerPending = true;

		private Context context2;

		public MultiLevelDictContent(Context context) {
			super(context);
			context2 = context;
			initViews();
			initListeners();
			layoutEmptyView();
		}

		public void setMaxCount(int maxCount) {
			this.maxCount = maxCount;
			countView.setText("0/" + maxCount);
		}

		private void initViews() {
			extraView = getLayoutInflater().inflate(R.layout.layout_multidialog,
					null);

			viewPager = (ViewPager) extraView.findViewById(R.id.viewpager);
			viewPager.setOffscreenPageLimit(2);

			// 将根布局的触摸事件转交给ViewPager
			extraView.findViewById(R.id.root_view).setOnTouchListener(
					new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							return viewPager.dispatchTouchEvent(event);
						}
					});

			firstPage = (ListView) LayoutInflater.from(context2).inflate(
					R.layout.layout_multidialog_page, null);
			firstPage.setBackgroundResource(R.color.dictdialog_bg_gray);
			secondPage = (ListView) LayoutInflater.from(context2).inflate(
					R.layout.layout_multidialog_page, null);
			secondPage.setBackgroundColor(Color.WHITE);
			thirdPage = (ListView) LayoutInflater.from(context2).inflate(
					R.layout.layout_multidialog_page, null);
			thirdPage.setBackgroundResource(R.color.dictdialog_bg_gray);

			// The top level is loaded with parent id 0, and every flag is zeroed because nothing
			// is picked yet.
			units.addAll(dictManager.loadPositionUnits(context2, dictType, 0));
			syncSelectFlags(null, units);
			firstAdapter = new PlainDictAdapter(context2, units);
			firstAdapter.setSelectedBgRes(R.drawable.select_white);
			firstAdapter.setNormalBgColor(R.color.dictdialog_bg_gray);
			firstPage.setAdapter(firstAdapter);

			emptyHeader = LayoutInflater.from(context2).inflate(
					R.layout.empty_view2, null);
			// Until a top-level tap, the second page shows only this header over an empty adapter;
			// layoutEmptyView places it.
			secondPage.addHeaderView(emptyHeader);
			DictItemAdapter2 emptyAdapter = new DictItemAdapter2(context2,
					new ArrayList<DictUnit>());
			emptyAdapter.setSelectedBgRes(R.drawable.select_white);
			emptyAdapter.setNormalBgColor(R.color.white);
			secondPage.setAdapter(emptyAdapter);

			pages.add(firstPage);
			pages.add(secondPage);

			viewPager.setAdapter(new PagesAdapter(pages));

			countView.setVisibility(View.VISIBLE);

			rightView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no picks, confirm just closes without a callback.
					if (selected.isEmpty()) {
						dismiss();
						return;
					}
					// 回传数据
					if (listCallback != null) {
						listCallback.onListLoaded(selected);
					}
					dismiss();
				}
			});
		}

		/**
		 * 更新已选择的字段
		 *
		 * @param droplist
		 */
		public void updateSelection(List<DictUnit> droplist) {
			level3Selected.clear();
			level2Selected.clear();
			selected.clear();
			// A null or empty list clears all counts on the three loaded levels, hides confirm and
			// shows "0/max".
			if (droplist == null || droplist.isEmpty()) {
				syncSelectFlags(level3Selected, units);
				syncSelectFlags(level2Selected, level2Units);
				syncSelectFlags(selected, level3Units);
				rightView.setVisibility(View.GONE);
				countView.setText(selected.size() + "/" + maxCount);
				if (firstAdapter != null) {
					firstAdapter.notifyDataSetChanged();
				}
				if (secondAdapter != null) {
					secondAdapter.notifyDataSetChanged();
				}
				if (thirdAdapter != null) {
					thirdAdapter.notifyDataSetChanged();
				}
				return;
			}

			// Walks up from each entry: the found unit's flag is used as its parent's id, and the
			// parent's flag as the top-level id. The leaf gets 1 and each parent counts its picked
			// leaves, so two leaves under one parent give it 2; ids not found are skipped.
			for (DictUnit dictUnit : droplist) {
				DictUnit level3 = dictManager.findUnit(context2, dictType,
						dictUnit.id);
				if (level3 == null) {
					continue;
				}
				level3.selectFlag = 1;
				selected.add(level3);

				DictUnit level2 = dictManager.findUnit(context2, dictType,
						level3.flag);
				if (level2Selected.contains(level2)) {
					level2.selectFlag += 1;
				} else {
					level2Selected.add(level2);
					level2.selectFlag = 1;
				}

				DictUnit level1 = dictManager.findUnit(context2, dictType,
						level2.flag);
				if (level3Selected.contains(level1)) {
					level1.selectFlag += 1;
				} else {
					level3Selected.add(level1);
					level1.selectFlag = 1;
				}
			}
			if (selected.size() > 0) {
				rightView.setVisibility(View.VISIBLE);
			} else {
				rightView.setVisibility(View.GONE);
			}
			countView.setText(selected.size() + "/" + maxCount);

			syncSelectFlags(level3Selected, units);
			syncSelectFlags(level2Selected, level2Units);
			syncSelectFlags(selected, level3Units);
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

		private void initListeners() {
			firstPage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// A new top-level choice clears the second list's highlight and drops the
					// third page, whose leaves belong to the old branch.
					if (firstAdapter != null) {
						firstAdapter.setSelectedPosition(position);
					}
					if (secondAdapter != null) {
						secondAdapter.setSelectedPosition(-1);
					}
					if (pages.contains(thirdPage)) {
						pages.remove(thirdPage);
						viewPager.getAdapter().notifyDataSetChanged();
					}

					try {
						if (headerPending) {
							initSecondListener();
							secondPage.removeHeaderView(emptyHeader);
							headerPending = false;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					DictUnit item = (DictUnit) parent
							.getItemAtPosition(position);
					// A top-level unit with id 0 ends the dialog at once: the picks are reset to
					// just that unit, which is sent through listCallback, and the dialog closes.
					if (item.id == 0) {
						if (selected != null) {
							level3Selected.clear();
							level2Selected.clear();
							selected.clear();
							item.selectFlag = 1;
							level3Selected.add(item);
						}
						syncSelectFlags(level3Selected, units);
						firstAdapter.notifyDataSetChanged();
						if (secondAdapter != null) {
							secondAdapter.setItems(new ArrayList<DictUnit>());
							secondAdapter.notifyDataSetChanged();
						}
						if (listCallback != null) {
							listCallback.onListLoaded(level3Selected);
						}
						dismiss();
					} else {
						// Children of the tapped unit take their counts from level2Selected, so
						// parents of earlier picks keep their totals.
						level2Units = dictManager.loadPositionUnits(context2,
								dictType, item.id);
						syncSelectFlags(level2Selected, level2Units);
						// Entries now point at the freshly loaded objects that carry the counts.
						for (int i = 0; i < level2Selected.size(); i++) {
							for (DictUnit du : level2Units) {
								if (level2Selected.get(i) != null
										&& du.id == level2Selected.get(i).id) {
									level2Selected.set(i, du);
								}
							}
						}
						if (secondAdapter == null) {
							secondAdapter = new DictItemAdapter2(context2,
									level2Units);
							secondAdapter.setNormalBgColor(R.color.white);
							secondPage.setAdapter(secondAdapter);
						} else {
							secondAdapter.setItems(level2Units);
							secondAdapter.notifyDataSetChanged();
						}
						// Remembered as the parent for later third-page taps.
						selectedUnits[0] = item;
					}
				}
			});

			thirdPage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					if (thirdAdapter != null) {
						thirdAdapter.setSelectedPosition(position);
					}

					DictUnit item = (DictUnit) parent
							.getItemAtPosition(position);

					// (手动)取消（自动）已选择
					if (level3Units.get(position).selectFlag > 0) {
						for (DictUnit du : selected) {
							if (du.id == item.id) {
								selected.remove(du);
								break;
							}
						}
						level3Units.get(position).selectFlag -= 1;

						level2Selected.remove(selectedUnits[1]);
						for (DictUnit du : level2Units) {
							if (du.id == selectedUnits[1].id) {
								du.selectFlag -= 1;
							}
						}

						level3Selected.remove(selectedUnits[0]);
						for (DictUnit du : units) {
							if (du.id == selectedUnits[0].id) {
								du.selectFlag -= 1;
							}
						}
					}
					// (手动)添加
					else {
						// The limit is checked before any change: once maxCount picks exist, a
						// toast is shown and nothing is added.
						if (selected.size() >= maxCount) {
							Toast toast = Toast.makeText(context2, "最多"
									+ maxCount + "个类别", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							return;
						}
						selected.add(item);
						level3Units.get(position).selectFlag += 1;

						// Mirror of the removal branch: one more entry for each parent, and each
						// parent's count rises by one.
						level2Selected.add(selectedUnits[1]);
						for (DictUnit du : level2Units) {
							if (du.id == selectedUnits[1].id) {
								du.selectFlag += 1;
							}
						}

						level3Selected.add(selectedUnits[0]);
						for (DictUnit du : units) {
							if (du.id == selectedUnits[0].id) {
								du.selectFlag += 1;
							}
						}
					}
					if (selected.size() > 0) {
						rightView.setVisibility(View.VISIBLE);
					} else {
						rightView.setVisibility(View.GONE);
					}
					countView.setText(selected.size() + "/" + maxCount);

					firstAdapter.notifyDataSetChanged();
					secondAdapter.notifyDataSetChanged();
					thirdAdapter.notifyDataSetChanged();
				}
			});
		}

		/**
		 * Sends one unit through unitCallback when it is set, then closes.
		 */
		private void dismissWith(DictUnit unit) {
			// 回传数据
			if (unitCallback != null) {
				unitCallback.onUnitSelected(unit);
			}
			dismiss();
		}

		private void initSecondListener() {
			secondPage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					if (secondAdapter != null) {
						secondAdapter.setSelectedPosition(position);
						secondAdapter.setSelectedBgRes(R.drawable.select_gray);
					}
					// The third page is removed here and appended again below, so pages ends with
					// exactly one copy of it.
					if (pages.contains(thirdPage)) {
						pages.remove(thirdPage);
					}

					DictUnit item = (DictUnit) parent
							.getItemAtPosition(position);
					// Leaves of the tapped unit take their counts from selected, so earlier picks
					// stay marked.
					level3Units = dictManager.loadPositionUnits(context2,
							dictType, item.id);
					syncSelectFlags(selected, level3Units);
					if (thirdAdapter == null) {
						thirdAdapter = new MultiSelectDictAdapter(context2,
								level3Units);
						thirdAdapter
								.setNormalBgColor(R.color.dictdialog_bg_gray);
						thirdPage.setAdapter(thirdAdapter);
					} else {
						thirdAdapter.setItems(level3Units);
						thirdAdapter.notifyDataSetChanged();
					}

					pages.add(thirdPage);
					viewPager.getAdapter().notifyDataSetChanged();

					// The pager moves to the newly appended last page 200 ms later.
					viewPager.postDelayed(new Runnable() {
						@Override
						public void run() {
							viewPager.setCurrentItem(pages.size() - 1);
						}
					}, 200);

					selectedUnits[1] = item;
				}
			});
		}

		private void layoutEmptyView() {
			int step = DensityUtil.dp(context2, 43);
			// The header content sits (h − 50 dp) / 2 from the top, where h is 43 dp per top-level
			// row capped at two thirds of the screen minus 40 dp; e.g. 5 rows give 215 dp and, if
			// under the cap, a margin of about 82 dp.
			int listViewHeight = units.size() * step;
			int rootHeight = CytavoApp.screenHeight * 2 / 3
					- DensityUtil.dp(context2, 40);
			int emptyLayoutHeight = Math.min(rootHeight, listViewHeight);

			View emptyLayout = emptyHeader.findViewById(R.id.empty_layout);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			lp.setMargins(
					DensityUtil.dp(context2, 32),
					(emptyLayoutHeight - DensityUtil.dp(context2,
							50)) / 2,
					DensityUtil.dp(context2, 32), 0);
			emptyLayout.setLayoutParams(lp);
		}
	}

	private class PagesAdapter extends PagerAdapter {
		private List<ListView> pages;

		public PagesAdapter(List<ListView> pages) {
			this.pages = pages;
		}

		@Override
		public int getCount() {
			return pages != null ? pages.size() : 0;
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

		/**
		 * Pages gone from the list report POSITION_NONE, which makes the pager destroy the removed
		 * third page after notifyDataSetChanged.
		 */
		@Override
		public int getItemPosition(Object object) {
			int index = pages.indexOf(object);
			return index >= 0 ? index : POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public float getPageWidth(int position) {
			// Each page takes half the pager width, so two lists show side by side.
			return 0.5f;
		}
	}
}
