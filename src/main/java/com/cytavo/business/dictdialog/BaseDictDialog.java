/*
 * Shared base for dictionary picker dialogs. It holds the list of DictUnit entries, the callback
 * slots that callers fill through the IDictDialog setters, and a BottomDictDialog that does the
 * display. show sizes that dialog from the current unit count, so the list should be final before
 * show is called. insertUnit, addUnlimitedItem and removeUnitById edit the same list in place,
 * matching entries by their int id.
 */
package com.cytavo.business.dictdialog;

import com.cytavo.business.widget.LoadMoreListView;
import com.cytavo.official.chat.candidate.bean.entity.FilterConditionType;
import com.cytavo.official.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base dict dialog with callback interfaces and unit list management.
 */
public abstract class BaseDictDialog implements IDictDialog {

    /**
     * setDialogTitle and dismiss2 skip their work while this is null.
     */
    public BottomDictDialog dialog;
    public DictDataManager dictManager;
    public DictDataManager.DictType dictType;

    public UnitCallback unitCallback;
    public MultiUnitCallback multiUnitCallback;
    public ListDataCallback listCallback;
    public MapDataCallback mapCallback;
    public LoadMoreCallback loadMoreCallback;
    /**
     * setUnits stores the caller's reference without copying, so later edits through insertUnit or
     * removeUnitById also change the caller's list.
     */
    public List<DictUnit> units = new ArrayList<>();
    public List<DictUnit> unitCache = new ArrayList<>();
    /**
     * Pixel height from the last show call, before BottomDictDialog applies its cap.
     */
    public int contentHeight;

    public BaseDictDialog(DictDataManager.DictType dictType) {
        this.dictType = dictType;
        this.dictManager = DictDataManager.getInstance();
    }

    public interface UnitCallback {
        void onUnitSelected(DictUnit unit);
    }

    public interface MultiUnitCallback {
        void onUnitsSelected(DictUnit... units);
    }

    public interface ListDataCallback {
        void onListLoaded(List<DictUnit> units);
    }

    public interface MapDataCallback {
        void onMapLoaded(Map<String, List<DictUnit>> groupedUnits);
    }

    public interface LoadMoreCallback {
        void onLoadMore(IDictDialog dialog, LoadMoreListView listView);
    }

    public void setUnits(List<DictUnit> units) {
        this.units = units;
    }

    @Override
    public final void setUnitCallback(UnitCallback cb) {
        unitCallback = cb;
    }

    @Override
    public final void setMultiUnitCallback(MultiUnitCallback cb) {
        multiUnitCallback = cb;
    }

    @Override
    public final void setListCallback(ListDataCallback cb) {
        listCallback = cb;
    }

    @Override
    public final void setMapCallback(MapDataCallback cb) {
        mapCallback = cb;
    }

    @Override
    public void setLoadMoreCallback(LoadMoreCallback cb) {
        loadMoreCallback = cb;
    }

    @Override
    public void show() {
        // The height is recomputed on every show, so units added or removed since the previous
        // show are reflected.
        contentHeight = computeContentHeight();
        if (dialog != null) {
            dialog.showWithHeight(contentHeight);
        }
    }

    @Override
    public void dismiss2() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public final void setDialogTitle(String title) {
        if (dialog != null) {
            dialog.setTitle(title);
        }
    }

    /**
     * One 43 dp row per unit plus 40 dp extra. If dip2px gives 129 px and 120 px, four units give
     * 4*129+120=636 px, which BottomDictDialog then caps.
     */
    private int computeContentHeight() {
        int titleHeight = DensityUtil.dip2px(dialog.context, 43.0F);
        int itemHeight = units.size() * titleHeight;
        int varHeight = DensityUtil.dip2px(dialog.context, 40.0F);
        return itemHeight + varHeight;
    }

    @Override
    public void insertUnit(int index, DictUnit unit) {
        // A null list or unit is ignored, and a unit whose id is already present is refused, so
        // each id appears at most once. An index outside 0..size throws from List.add.
        if (units == null) return;
        if (unit == null) return;
        if (containsUnit(unit.id)) return;
        units.add(index, unit);
    }

    @Override
    public void addUnlimitedItem() {
        // Inserts id 0 with flag 0 and a fixed label at the top. A second call is ignored because
        // id 0 is then present.
        insertUnit(0, new DictUnit(0, "\u4e0d\u9650", 0));
    }

    private boolean containsUnit(int id) {
        if (units == null) return false;
        for (int i = 0; i < units.size(); i++) {
            if (id == units.get(i).id) return true;
        }
        return false;
    }

    @Override
    public void removeUnitById(int id) {
        // Only the first entry with the id is removed; an absent id leaves the list unchanged.
        if (units == null || units.isEmpty()) return;
        int pos = -1;
        for (int i = 0; i < units.size(); i++) {
            if (id == units.get(i).id) {
                pos = i;
                break;
            }
        }
        if (pos != -1) {
            units.remove(pos);
        }
    }

    @Override
    public void setFilterConditions(List<FilterConditionType> conditions) {
        // Default no-op
    }
}
