/*
 * Runs a paged picker dialog with up to three side-by-side lists: top tabs (near, business area,
 * subway), the entries of the chosen tab, and a third list of child entries that is added only
 * after a second-level entry is clicked. The near tab keeps one pick in `nearSelection`. The other
 * two tabs collect a marker item plus up to five picks in `selectedItems`. For those tabs, each
 * pick also raises the `count` of the matching entries on all three levels so the adapters can
 * highlight them. Every click handler reads and writes the same shared state: `currentTab`,
 * `currentItems`, `childItems` and `selectedTabItems`. The right-hand text view confirms by
 * passing the list that matches the current tab to `callbacks.onConfirm`, then dismisses.
 */
package com.cytavo.official.dictdialog;

import android.content.Context;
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
import java.util.Iterator;
import java.util.List;

public class NearDictDialog extends DictDialogCallbacks {

    /**
     * The inner dialog builds its views and click handlers entirely in its own constructor, so the
     * object is usable as soon as this returns.
     */
    public NearDictDialog(String cityCode, Context context, DialogConfig callbacks) {
        super(DictType.NEAR_DICT, callbacks);
        container = new MultiDictDialog(cityCode, context);
    }

    /**
     * Writes into each entry of `listToSet` the count of the first entry in `selectedItems` with
     * the same id, or 0 if there is none. With no selection, every count is reset to 0. Example:
     * selected ids 5 (count 2) and 9 (count 1), list ids 5, 7 → counts become 2 and 0. The work is
     * one pass over `selectedItems` per list entry.
     */
    private void copySelectedCounts(List<DictItem> selectedItems, List<DictItem> listToSet) {
        if (listToSet == null || listToSet.isEmpty()) {
            return;
        }
        if (selectedItems == null || selectedItems.isEmpty()) {
            for (DictItem item : listToSet) {
                item.count = 0;
            }
        } else {
            for (DictItem item : listToSet) {
                int count = 0;
                for (DictItem selectedItem : selectedItems) {
                    if (selectedItem.id == item.id) {
                        count = selectedItem.count;
                        break;
                    }
                }
                item.count = count;
            }
        }
    }

    /**
     * Overwrites the `enabled` flag of every entry in the list; a null list fails on `iterator()`.
     */
    public void setItemsEnabled(List<DictItem> list, boolean enabled) {
        Iterator<DictItem> iterator = list.iterator();
        while (iterator.hasNext()) {
            iterator.next().enabled = enabled;
        }
    }

    /**
     * Pages are the `ListView` objects themselves, so the list held here is the live `pageViews`
     * and decides both page order and page count.
     */
    private class ViewPagerAdapter extends PagerAdapter {

        private List<ListView> views;

        public ViewPagerAdapter(List<ListView> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            if (views != null) {
                return views.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inserts at child index 0 and uses the view as its own page key, which
            // `isViewFromObject` matches by identity.
            container.addView(views.get(position), 0);
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Lists no longer in `views` report `POSITION_NONE`, so after `notifyDataSetChanged` the
         * pager destroys the removed third page instead of keeping it.
         */
        @Override
        public int getItemPosition(Object object) {
            int index = views.indexOf(object);
            return index >= 0 ? index : POSITION_NONE;
        }

        @Override
        public float getPageWidth(int position) {
            // Each page takes half the pager width, so two neighbouring lists are visible at once.
            return 0.5f;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private class MultiDictDialog extends ContainerDialog {
        private static final int TAB_NEAR = 1;
        private static final int TAB_BIZAREA = 2;
        private static final int TAB_SUBWAY = 3;
        private ViewPager viewPager;
        private ListView nearListView;// 一级
        private ListView secondListView;// 二级
        private ListView thirdListView;// 三级
        private SingleSelectAdapter nearAdapter;// 附近
        private TextListAdapter primaryAdapter;// 一级处理
        private MultiSelectAdapter childAdapter;// 3级多项选择
        private DictItemAdapter2 subAdapter;// 二级处理
        private View emptyHeaderView;
        /**
         * Order here is pager order: top tabs, second level, then the third list when present.
         */
        private List<ListView> pageViews = new ArrayList<ListView>();
        /**
         * Holds the id of the clicked top entry; `loadTopItems` gives those entries the `TAB_`
         * values as ids, so the switches can compare directly.
         */
        private int currentTab;// 当前是哪个标签
        /**
         * Slot 0 is the chosen top tab entry and slot 1 the second-level entry whose children are
         * shown. Both are used to adjust parent counts when a third-level row is toggled.
         */
        private DictItem selectedTabItems[] = new DictItem[3];// 各级列表的已选项
        /**
         * For the business area and subway tabs, the first element is a tab marker added on the
         * tab click, followed by the picked entries.
         */
        private List<DictItem> selectedItems = new ArrayList<DictItem>();
        /**
         * Always the near marker followed by exactly one chosen near entry.
         */
        private List<DictItem> nearSelection = new ArrayList<DictItem>();
        /**
         * The entries currently shown in the second list; the third-list handler also raises and
         * lowers counts on them.
         */
        private List<DictItem> currentItems;// 当前列表项目
        private List<DictItem> childItems;

        private Context dialogContext;
        private String cityCode;
        private int bizareaIndex;
        private int subwayIndex;
        private boolean hasEmptyHeader = false;

        /**
         * Order matters: `initViews` creates the lists and the shared `items` that
         * `bindPrimaryListeners` and `adjustEmptyLayout` use.
         */
        public MultiDictDialog(String cityCode, Context context) {
            super(context, NearDictDialog.this);
            this.dialogContext = context;
            this.cityCode = cityCode;
            initViews();
            bindPrimaryListeners();
            adjustEmptyLayout();
        }

        /**
         * Fills the inherited `items` list in place, so an adapter already wrapping it sees the
         * new entries. The business area tab is always added; the subway tab only when a subway
         * index was found for the city.
         */
        private void loadTopItems() {
            bizareaIndex = DictLoader.findBizareaIndex(dialogContext,
                    DictType.BIZAREA_DICT.getFileName(), cityCode);
            subwayIndex = DictLoader.findSubwayIndex(dialogContext,
                    DictType.SUBWAY_DICT.getFileName(), cityCode);
            items.clear();
            DictItem item1 = new DictItem(TAB_NEAR, "附近");

            DictItem item3 = new DictItem(TAB_BIZAREA, "商圈");
            DictItem item2 = new DictItem(TAB_SUBWAY, "地铁");

            items.add(item1);

            items.add(item3);

            if (subwayIndex != -1) {
                items.add(item2);
            }
        }

        private void initViews() {
            headerView = getLayoutInflater().inflate(R.layout.layout_multidialog, null);
            viewPager = (ViewPager) headerView.findViewById(R.id.viewpager);
            // Keeps two pages on each side alive, so the third list is not torn down while it is
            // out of view.
            viewPager.setOffscreenPageLimit(2);
            // 将根视图收到的触摸事件转发给viewPager
            headerView.findViewById(R.id.root_view).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return viewPager.dispatchTouchEvent(event);
                }
            });
            nearListView = (ListView) LayoutInflater.from(dialogContext).inflate(
                    R.layout.layout_multidialog_page, null);
            nearListView.setBackgroundResource(R.color.dictdialog_bg_gray);
            secondListView = (ListView) LayoutInflater.from(dialogContext).inflate(
                    R.layout.layout_multidialog_page, null);
            secondListView.setBackgroundColor(0xFFffffff);

            thirdListView = (ListView) LayoutInflater.from(dialogContext).inflate(
                    R.layout.layout_multidialog_page, null);
            thirdListView.setBackgroundResource(R.color.dictdialog_bg_gray);

            // Must run before the adapter is built, since `primaryAdapter` wraps the same `items`
            // list.
            loadTopItems();
            primaryAdapter = new TextListAdapter(dialogContext, items);
            primaryAdapter.setBackgroundColor(R.color.dictdialog_bg_gray);
            // The first tab is highlighted to match `currentTab = TAB_NEAR` below.
            primaryAdapter.setSelectedIndex(0);
            currentTab = TAB_NEAR;
            nearListView.setAdapter(primaryAdapter);
            if (hasEmptyHeader) {
                emptyHeaderView = LayoutInflater.from(dialogContext).inflate(R.layout.empty_view2, null);
                secondListView.addHeaderView(emptyHeaderView);
            }
            // The default near pick is the first entry, so the list must not be empty; `get(0)`
            // would throw otherwise.
            currentItems = DictDataManager.loadItems(dialogContext, DictType.NEAR_DICT);
            nearAdapter = new SingleSelectAdapter(dialogContext, currentItems);
            nearAdapter.setSelectedIndex(0);
            nearSelection.clear();
            nearSelection.add(new DictItem(1, "附近"));
            nearSelection.add(currentItems.get(0));
            secondListView.setAdapter(nearAdapter);

            // Only two pages exist at first; the third list is appended when a second-level entry
            // is clicked.
            pageViews.add(nearListView);
            pageViews.add(secondListView);
            viewPager.setAdapter(new ViewPagerAdapter(pageViews));
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The near tab returns the marker plus one entry; the other tabs return the
                    // marker plus every pick.
                    switch (currentTab) {
                        case TAB_NEAR:
                            if (callbacks != null) {
                                callbacks.onConfirm(nearSelection);
                            }
                            dismiss();
                            break;
                        case TAB_BIZAREA:
                        case TAB_SUBWAY:
                            if (callbacks != null) {
                                callbacks.onConfirm(selectedItems);
                            }
                            dismiss();
                            break;
                    }
                }
            });
        }

        private void bindPrimaryListeners() {
            bindSecondaryListeners();
            nearListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    DictItem item = (DictItem) parent.getItemAtPosition(position);
                    // Clicking the tab already shown returns early, which keeps the current picks.
                    if (currentTab == item.id) {
                        return;
                    }
                    // Switching tabs drops every earlier pick, unhighlights the second list and
                    // removes the third page.
                    selectedItems.clear();

                    if (primaryAdapter != null) {
                        primaryAdapter.setSelectedIndex(position);
                    }
                    if (null != subAdapter) {
                        subAdapter.setSelectedPosition(-1);
                    }
                    if (pageViews.contains(thirdListView)) {
                        pageViews.remove(thirdListView);
                        // Without this notify, the pager would keep showing the removed third
                        // list.
                        viewPager.getAdapter().notifyDataSetChanged();
                    }
                    try {
                        // The flag is cleared after removal, so the header is removed at most
                        // once.
                        if (hasEmptyHeader) {
                            secondListView.removeHeaderView(emptyHeaderView);
                            hasEmptyHeader = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    currentTab = item.id;

                    switch (currentTab) {
                        case TAB_NEAR:
                            if (nearAdapter != null) {
                                nearAdapter.setSelectedIndex(0);
                            }
                            // Reloaded and reset to zero counts, so no highlight carries over from
                            // an earlier visit.
                            currentItems = DictDataManager.loadItems(dialogContext, DictType.NEAR_DICT);
                            copySelectedCounts(null, currentItems);
                            // The near pick returns to the default first item, matching the highlight.
                            nearSelection.clear();
                            nearSelection.add(new DictItem(1, "附近"));
                            nearSelection.add(currentItems.get(0));
                            if (nearAdapter == null) {
                                nearAdapter = new SingleSelectAdapter(dialogContext, currentItems);
                                nearAdapter.setNormalBackground(R.color.dictdialog_bg_gray);
                            } else {
                                nearAdapter.setItems(currentItems);
                            }
                            secondListView.setAdapter(nearAdapter);
                            break;
                        case TAB_BIZAREA:
                            DictLoader.markDirty(dialogContext, true);
                            // The marker is why `selectedItems` is one larger than the number of
                            // picks; the counter and the size limit both rely on it.
                            selectedItems.add(new DictItem(TAB_BIZAREA, "商圈"));
                            currentItems = dataManager.getBizItems(DictType.BIZAREA_DICT, dialogContext,
                                    bizareaIndex);
                            copySelectedCounts(null, currentItems);
                            if (subAdapter == null) {
                                subAdapter = new DictItemAdapter2(dialogContext, currentItems);
                                subAdapter.setNormalBackground(R.color.white);
                            } else {
                                subAdapter.setItems(currentItems);
                            }
                            secondListView.setAdapter(subAdapter);
                            // The third-list handler uses this slot to find the top tab whose
                            // count changes.
                            selectedTabItems[0] = item;
                            break;
                        case TAB_SUBWAY:
                            DictLoader.markDirty(dialogContext, true);
                            selectedItems.add(new DictItem(TAB_SUBWAY, "地铁"));
                            currentItems = dataManager.getBizItems(DictType.SUBWAY_DICT, dialogContext,
                                    subwayIndex);
                            copySelectedCounts(null, currentItems);
                            if (subAdapter == null) {
                                subAdapter = new DictItemAdapter2(dialogContext, currentItems);
                                subAdapter.setNormalBackground(R.color.white);
                            } else {
                                subAdapter.setItems(currentItems);
                            }
                            secondListView.setAdapter(subAdapter);
                            selectedTabItems[0] = item;
                            break;
                        default:
                            break;
                    }
                }
            });
            thirdListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row is highlighted before the enabled check, so a disabled row still
                    // gets the selected state but changes no counts.
                    if (childAdapter != null) {
                        childAdapter.setSelectedIndex(position);
                    }
                    DictItem item = (DictItem) parent.getItemAtPosition(position);
                    if (!item.enabled) {
                        return;
                    }

                    // Ids below this threshold go down the first branch; every other id is handled
                    // as a leaf entry in the `else` branch.
                    if (item.id < 100000000) {
                        // 点的是中项且没有选中
                        if (item.count <= 0) {
                            // 已经选了很多中项或小项,不许再选
                            if (selectedItems.size() > 5) {
                                // 提示项目最多选5个
                                Toast toast = Toast.makeText(dialogContext, "最多5个类别", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                return;
                            }
                            // 不能再选其它中项,只能在这个大项下选择小项
                            for (DictItem itemTmp : childItems) {
                                // Once one such entry is picked, every other entry in the third
                                // list is disabled and its count cleared, so only this one stays
                                // selectable.
                                if (itemTmp.id != item.id) {
                                    itemTmp.enabled = false;
                                    itemTmp.count = 0;
                                }
                            }

                            // Removes in place every selected entry sharing this item's parent.
                            // `j` advances only when an entry is kept, so the element that shifts
                            // into slot `j` is still checked. Example: [marker, a(p7), b(p7)] with
                            // parent 7 → `length` 3; a is removed, then b, leaving the marker if
                            // its parent differs.
                            int length = selectedItems.size();
                            for (int i = -1, j = 0; ++i < length;) {
                                DictItem itemTmp = selectedItems.get(j);
                                if (item.parentId == itemTmp.parentId) {
                                    selectedItems.remove(j);
                                } else {
                                    j++;
                                }
                            }
                            // 所在二级项目选定
                            for (DictItem itemTmp : currentItems) {
                                if (itemTmp.id == item.parentId) {
                                    itemTmp.count = 1;
                                }
                            }
                            // 加入已选
                            selectedItems.add(item);
                            // 本项选定
                            childItems.get(position).count++;
                            // 所在中项选定+1
                            for (DictItem itemTmp : currentItems) {
                                // `selectedTabItems[1]` is set by the second-list click before the
                                // third page exists, so it is always filled here.
                                if (itemTmp.id == selectedTabItems[1].id) {
                                    itemTmp.count = 1;
                                }
                            }
                        } else {
                            // 点击的是已选中的中项,取消选中
                            // 使所有为enabled为true
                            for (DictItem itemTmp : childItems) {
                                // Deselecting re-enables every entry in the third list, undoing
                                // the lock set when it was picked.
                                itemTmp.enabled = true;
                            }
                            selectedItems.remove(item);
                            childItems.get(position).count--;
                            for (DictItem itemTmp : currentItems) {
                                if (itemTmp.id == item.parentId) {
                                    itemTmp.count = 0;
                                }
                            }
                        }
                    } else {
                        // 点击的是小项
                        if (item.count > 0) {// 已选中
                            // Each toggle of a leaf moves three counts together: the row itself,
                            // its second-level entry in `currentItems` and the tab in `items`.
                            selectedItems.remove(item);
                            childItems.get(position).count--;
                            // 所在中项选定计算减1,所在大项计算减1
                            for (DictItem itemTmp : currentItems) {
                                if (itemTmp.id == selectedTabItems[1].id) {
                                    itemTmp.count--;
                                }
                            }
                            // Top-level counts live in `items`, which `primaryAdapter` draws from.
                            for (DictItem itemTmp : items) {
                                if (itemTmp.id == selectedTabItems[0].id) {
                                    itemTmp.count--;
                                }
                            }
                        } else {
                            // 已经选了很多小项,不许再选
                            if (selectedItems.size() > 5) {
                                // 提示项目最多选5个
                                Toast toast = Toast.makeText(dialogContext, "最多5个类别", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                return;
                            }
                            // The `size() > 5` check just above lets the marker plus five picks
                            // reach size 6, after which any further pick is refused.
                            selectedItems.add(item);
                            childItems.get(position).count++;
                            // 所在中项的选定次数+1
                            for (DictItem itemTmp : currentItems) {
                                if (itemTmp.id == selectedTabItems[1].id) {
                                    itemTmp.count++;
                                }
                            }
                            // 所在大项的选定次数+1
                            for (DictItem itemTmp : items) {
                                if (itemTmp.id == selectedTabItems[0].id) {
                                    itemTmp.count++;
                                }
                            }
                        }
                    }
                    // The marker is subtracted. Example: marker plus two picks is size 3, shown as
                    // "2/5".
                    countTextView.setText((selectedItems.size() - 1) + "/5");
                    primaryAdapter.notifyDataSetChanged();
                    // `subAdapter` and `childAdapter` both exist here, because the third page is
                    // only reachable after a business area or subway tab and second-level click
                    // have created them.
                    subAdapter.notifyDataSetChanged();
                    childAdapter.notifyDataSetChanged();
                }
            });
        }

        /**
         * A second-level click behaves differently per tab. Near records a single pick. Business
         * area and subway rebuild the third list from the clicked entry's id and then move the
         * pager to it.
         */
        private void bindSecondaryListeners() {
            secondListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (currentTab) {
                        case TAB_NEAR:
                            if (nearAdapter != null) {
                                nearAdapter.setSelectedIndex(position);
                            }
                            // The near pick is replaced rather than added to, so `nearSelection`
                            // always holds the marker plus one entry.
                            DictItem item = (DictItem) parent.getItemAtPosition(position);
                            nearSelection.clear();
                            nearSelection.add(new DictItem(1, "附近"));
                            nearSelection.add(item);
                            nearAdapter.notifyDataSetChanged();
                            break;
                        case TAB_BIZAREA:
                            if (subAdapter != null) {
                                subAdapter.setSelectedPosition(position);
                                subAdapter.setSelectedBackground(R.drawable.select_gray);
                            }
                            // Removed first so the third list appears only once when re-added
                            // below.
                            if (pageViews.contains(thirdListView)) {
                                pageViews.remove(thirdListView);
                            }
                            DictItem item2 = (DictItem) parent.getItemAtPosition(position);
                            childItems = dataManager.getBizItems(DictType.BIZAREA_DICT, dialogContext,
                                    item2.id);
                            // Earlier picks from `selectedItems` are copied onto the freshly
                            // loaded children, so returning to a second-level entry shows what was
                            // already chosen.
                            copySelectedCounts(selectedItems, childItems);
                            if (childAdapter == null) {
                                childAdapter = new MultiSelectAdapter(dialogContext, childItems);
                                childAdapter.setNormalBackground(R.color.dictdialog_bg_gray);
                                thirdListView.setAdapter(childAdapter);
                            } else {
                                childAdapter.setItems(childItems);
                                childAdapter.notifyDataSetChanged();
                            }
                            pageViews.add(thirdListView);
                            // The notify rebuilds the pages. The scroll to the last page, which is
                            // the third list, runs 200 ms later.
                            viewPager.getAdapter().notifyDataSetChanged();
                            viewPager.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    viewPager.setCurrentItem(pageViews.size() - 1);
                                }
                            }, 200);

                            // Read by the third-list handler to raise or lower this entry's count.
                            selectedTabItems[1] = item2;
                            break;
                        case TAB_SUBWAY:
                            if (subAdapter != null) {
                                subAdapter.setSelectedPosition(position);
                                subAdapter.setSelectedBackground(R.drawable.select_gray);
                            }
                            if (pageViews.contains(thirdListView)) {
                                pageViews.remove(thirdListView);
                            }
                            DictItem item3 = (DictItem) parent.getItemAtPosition(position);
                            childItems = dataManager.getBizItems(DictType.SUBWAY_DICT, dialogContext,
                                    item3.id);
                            copySelectedCounts(selectedItems, childItems);
                            if (childAdapter == null) {
                                childAdapter = new MultiSelectAdapter(dialogContext, childItems);
                                childAdapter.setNormalBackground(R.color.dictdialog_bg_gray);
                                thirdListView.setAdapter(childAdapter);
                            } else {
                                childAdapter.setItems(childItems);
                                childAdapter.notifyDataSetChanged();
                            }
                            pageViews.add(thirdListView);
                            viewPager.getAdapter().notifyDataSetChanged();
                            viewPager.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    viewPager.setCurrentItem(pageViews.size() - 1);
                                }
                            }, 200);

                            selectedTabItems[1] = item3;

                            break;
                    }
                }
            });
        }

        /**
         * Sizes the empty-state header from the rows of the top list, capped at two thirds of the
         * screen minus 40dp, then centres a 50dp-tall area in it. Example at 1px per dp, screen
         * height 1200, 3 items: cap 800 - 40 = 760, header 129, so height is 129 and the top
         * margin is (129 - 50) / 2 = 39.
         */
        private void adjustEmptyLayout() {
            if (!hasEmptyHeader) {
                return;
            }
            int itemHeight = DensityUtil.dipToPx(dialogContext, 43);
            int headerHeight = itemHeight * items.size();
            int headerFix = DensityUtil.dipToPx(dialogContext, 40);
            int layoutHeight = ((CytavoApp.screenHeight * 2) / 3) - headerFix;
            layoutHeight = Math.min(layoutHeight, headerHeight);
            View emptyLayout = emptyHeaderView.findViewById(R.id.empty_layout);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(DensityUtil.dipToPx(dialogContext, 32),
                    (layoutHeight - DensityUtil.dipToPx(dialogContext, 50)) / 2,
                    DensityUtil.dipToPx(dialogContext, 32), 0);
            emptyLayout.setLayoutParams(layoutParams);
        }
    }
}
