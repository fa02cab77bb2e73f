/*
 * Builds a bottom dialog that picks a path through up to three dictionary levels, shown as pages
 * of a ViewPager. Each page is half the pager width, so two levels are visible side by side. A
 * first-level click loads that unit's children into the second list, or for id 0 reports the unit
 * and closes. A second-level click loads children into a third page that is added to the pager,
 * then scrolls to it. A third-level click reports the collected selectedPath and closes. Every
 * freshly loaded list has its select flags zeroed through copySelectFlags.
 */
package com.cytavo.business.dictdialog;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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
import java.util.List;

/**
 * <p/>
 * 这是一个支持级联选择的对话框，单击每一级对话框中的某一个选项后，<br/>
 * 下一级对话框就会出现相应的字典供用户选择，左右滑动以切换字典列表的层级<br/>
 */
public class MultiDictDialog extends BaseDictDialog {

    /**
     * The whole panel, with its views, adapters and first-level data, is built here from the
     * dictType handed to the base class.
     */
    public MultiDictDialog(DictDataManager.DictType dictType, Context context) {
        super(dictType);
        dialog = new MultiDictPanel(context);
    }

    ;

    private class MultiDictPanel extends BottomDictDialog {
    	private Context context3;
        private ViewPager pager;
        private ListView firstList;
        private ListView secondList;
        private ListView thirdList;
        private PlainDictAdapter firstAdapter;
        private DictItemAdapter2 secondAdapter;
        private DictItemAdapter thirdAdapter;
        private View emptyHeader;

        /**
         * Live page list shared with DictPagerAdapter; adding or removing thirdList here and then
         * notifying the adapter changes how many pages the pager shows.
         */
        private List<ListView> pages = new ArrayList<ListView>();

        /**
         * Slots 0, 1 and 2 are filled by clicks on levels one, two and three. A slot keeps its
         * earlier value until that level is clicked again.
         */
        private DictUnit[] selectedPath = new DictUnit[3];

        public MultiDictPanel(Context context) {
            super(context);
            context3 = context;
            // Order matters: setupViews creates the lists, emptyHeader and the first-level units
            // that bindClickListeners and layoutEmptyView then use.
            setupViews();
            bindClickListeners();
            layoutEmptyView();
        }

        /**
         * True until the first first-level click, which attaches the second-list listener and
         * removes the placeholder header exactly once.
         */
        private boolean firstClick = true;

        private void setupViews() {
            extraView = getLayoutInflater().inflate(R.layout.layout_multidialog, null);
            pager = (ViewPager) extraView.findViewById(R.id.viewpager);
            // A limit of 2 keeps all three level pages alive while the user swipes between them.
            pager.setOffscreenPageLimit(2);

            // Touches anywhere on the root view are forwarded to the pager, so swipes outside its
            // bounds still move between levels.
            extraView.findViewById(R.id.root_view).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return pager.dispatchTouchEvent(event);
                }
            });

            firstList = (ListView) LayoutInflater.from(context3).inflate(R.layout.layout_multidialog_page, null);
            firstList.setBackgroundResource(R.color.dictdialog_bg_gray);
            secondList = (ListView) LayoutInflater.from(context3).inflate(R.layout.layout_multidialog_page, null);
            thirdList = (ListView) LayoutInflater.from(context3).inflate(R.layout.layout_multidialog_page, null);
            thirdList.setBackgroundResource(R.color.dictdialog_bg_gray);

            // The first level is the set of units whose parent id is 0.
            units.addAll(dictManager.loadPositionUnits(context3, dictType, 0));
            copySelectFlags(null, units);
            firstAdapter = new PlainDictAdapter(context3, units);
            firstAdapter.setSelectedBgRes(R.drawable.select_white);
            firstAdapter.setNormalBgColor(R.color.dictdialog_bg_gray);
            firstList.setAdapter(firstAdapter);

            emptyHeader = LayoutInflater.from(context3).inflate(R.layout.empty_view2, null);
            secondList.addHeaderView(emptyHeader);
            secondList.setCacheColorHint(Color.TRANSPARENT);
            // This placeholder is not stored in secondAdapter, which stays null until the first
            // real load replaces it.
            DictItemAdapter2 adapter = new DictItemAdapter2(context3, new ArrayList<DictUnit>());
            adapter.setSelectedBgRes(R.drawable.select_white);
            adapter.setNormalBgColor(R.color.white);
            secondList.setAdapter(adapter);

            // Only two pages exist at first; the third is added when a second-level item is
            // clicked.
            pages.add(firstList);
            pages.add(secondList);
            pager.setAdapter(new DictPagerAdapter(pages));

        }

        private void bindClickListeners() {
            firstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                    // 已选中的item背景和未选中item背景不同
                    if (firstAdapter != null) {
                        firstAdapter.setSelectedPosition(position);
                    }
                    if (secondAdapter != null) {
                        // Any second-level highlight is cleared, because that list is about to be
                        // refilled.
                        secondAdapter.setSelectedPosition(-1);
                    }

                    // 取消第三级
                    if (pages.contains(thirdList)) {
                        pages.remove(thirdList);
                        pager.getAdapter().notifyDataSetChanged();
                    }

                    try {
                        if (firstClick) {
                            bindSecondListClick();
                            secondList.removeHeaderView(emptyHeader);
                            firstClick = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 展现第二级
                    DictUnit unit = (DictUnit) adapter.getItemAtPosition(position);
                    // An id of 0 ends the cascade at level one: the second list is emptied, only
                    // this unit is reported, and the dialog closes.
                    if (unit.id == 0) {
                        if (secondAdapter != null) {
                            secondAdapter.setItems(new ArrayList<DictUnit>());
                            secondAdapter.notifyDataSetChanged();
                        }
                        if (multiUnitCallback != null) {
                            multiUnitCallback.onUnitsSelected(unit);
                        } else if (unitCallback != null) {
                            unitCallback.onUnitSelected(unit);
                        }
                        MultiDictPanel.this.dismiss();
                    } else {
                        // Children are looked up using the clicked unit's id as the parent.
                        List<DictUnit> units = dictManager.loadPositionUnits(context3, dictType, unit.id);
                        copySelectFlags(null, units);
                        if (secondAdapter == null) {
                            secondAdapter = new DictItemAdapter2(context3, units);
                            secondAdapter.setNormalBgColor(R.color.white);
                            secondList.setAdapter(secondAdapter);
                        } else {
                            secondAdapter.setItems(units);
                            secondAdapter.notifyDataSetChanged();
                        }
                        selectedPath[0] = unit;
                    }
                }
            });

            thirdList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                    // 单选
                    if (thirdAdapter != null) {
                        thirdAdapter.setSelectedPosition(position);
                    }
                    DictUnit unit = (DictUnit) adapter.getItemAtPosition(position);
                    if (multiUnitCallback != null) {
                        // The multi callback gets the full path, with slots 0 and 1 set by the
                        // earlier clicks. The single callback gets only this leaf.
                        selectedPath[2] = unit;
                        multiUnitCallback.onUnitsSelected(selectedPath);
                    } else if (unitCallback != null) {
                        unitCallback.onUnitSelected(unit);
                    }

                    MultiDictPanel.this.dismiss();

                }
            });
        }

        /**
         * Reports to unitCallback only, never to multiUnitCallback, then closes.
         */
        private void notifySelected(DictUnit unit) {
            if (unitCallback != null) {
                unitCallback.onUnitSelected(unit);
            }
            MultiDictPanel.this.dismiss();
        }

        private void bindSecondListClick() {
            secondList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                    if (secondAdapter != null) {
                        secondAdapter.setSelectedPosition(position);
                        // The highlight drawable is switched to gray once a second-level row has
                        // been picked.
                        secondAdapter.setSelectedBgRes(R.drawable.select_gray);
                    }

                    // 向第三级input
                    if (pages.contains(thirdList)) {
                        pages.remove(thirdList);
                    }

                    DictUnit unit = (DictUnit) adapter.getItemAtPosition(position);
                    List<DictUnit> units = dictManager.loadPositionUnits(context3, dictType, unit.id);
                    copySelectFlags(null, units);
                    if (thirdAdapter == null) {
                        thirdAdapter = new DictItemAdapter(context3, units);
                        thirdAdapter.setNormalBgRes(R.color.dictdialog_bg_gray);
                        thirdList.setAdapter(thirdAdapter);
                    } else {
                        thirdAdapter.setUnits(units);
                        thirdAdapter.notifyDataSetChanged();
                    }
                    pages.add(thirdList);
                    pager.getAdapter().notifyDataSetChanged();
                    // Scrolls to the last page 200 ms after the change. With three pages,
                    // pages.size() - 1 is index 2.
                    pager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pager.setCurrentItem(pages.size() - 1);
                        }
                    }, 200);
                    selectedPath[1] = unit;
                }
            });
        }

        /**
         * Vertically centres the placeholder inside the height the first list takes up. That
         * height is 43 dp per unit, capped at two thirds of the screen minus 40 dp. With 5 units
         * at 1 px per dp and a 1200 px screen, it is min(760, 215) = 215, giving a top margin of
         * (215 - 50) / 2 = 82.
         */
        private void layoutEmptyView() {
            int itemHeight = DensityUtil.dipToPx(context3, 43);
            int totalHeight = units.size() * itemHeight;
            int maxHeight = CytavoApp.screenHeight * 2 / 3 - DensityUtil.dipToPx(context3, 40);
            int height = Math.min(maxHeight, totalHeight);
            View v = emptyHeader.findViewById(R.id.empty_layout);
            RelativeLayout.LayoutParams laParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            laParams.setMargins(DensityUtil.dipToPx(context3, 32), (height - DensityUtil.dipToPx(context3, 50)) / 2, DensityUtil.dipToPx(context3, 32), 0);
            v.setLayoutParams(laParams);
        }
    }

    /**
     * Serves the ListView pages directly as pager items, so each item object is its own view.
     */
    private class DictPagerAdapter extends PagerAdapter {

        private List<ListView> pages;

        public DictPagerAdapter(List<ListView> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages == null ? 0 : pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inserting at child index 0 is fine because the pager positions pages itself.
            container.addView(pages.get(position), 0);
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * A page no longer in the list returns POSITION_NONE, so the pager destroys it after
         * notifyDataSetChanged; pages still present keep their index.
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

        /**
         * Half width per page shows two adjacent levels at once.
         */
        @Override
        public float getPageWidth(int position) {
            return 0.5f;
        }

    }

    /**
     * Copies selectFlag from origin onto units by matching id, and any unit with no match gets 0.
     * For example, origin [{id 3, flag 1}] applied to units with ids 3 and 4 gives flags 1 and 0.
     * A null or empty origin zeroes every flag, which is what every call here does. Duplicate ids
     * in origin resolve to the first match. A null or empty units list leaves nothing to change.
     */
    private void copySelectFlags(List<DictUnit> origin, List<DictUnit> units) {
        if (units == null || units.isEmpty()) {
            return;
        }
        if (origin == null || origin.isEmpty()) {
            for (DictUnit unit : units) {
                unit.selectFlag = 0;
            }
            return;
        }
        for (DictUnit unit : units) {
            int flag = 0;
            for (DictUnit item : origin) {
                if (item.id == unit.id) {
                    flag = item.selectFlag;
                    break;
                }
            }
            unit.selectFlag = flag;
        }
    }
}
