package com.cytavo.official.dictdialog;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.WrapperListAdapter;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the dictionary pickers: holds the dictionary type, the display settings, the top-level
 * entries and the listeners, and shows the picker's page (a ContainerDialog the subclass builds).
 * A single choice goes to the item-click listener, a multiple choice to the multi-select listener.
 */
public abstract class DictDialogCallbacks implements IDictDialog {

    /** Told the chosen entry of a single-choice picker. */
    public interface OnDictItemClickListener {
        void onDictItemClick(DictItem item);
    }

    /** Told the chosen entries of a multi-choice or cascading picker. */
    public interface DictSelectListener {
        void onDictSelected(DictItem... items);
    }

    /** Told when the picker is closed without a choice. */
    public interface OnCancelListener {
        void onCancel();
    }

    protected final DictDataManager.DictType type;
    protected final DialogConfig config;
    protected final DictDataManager dataManager = DictDataManager.getInstance();
    /** The top-level entries the page lists. */
    protected final List<DictItem> items = new ArrayList<DictItem>();
    protected OnDictItemClickListener callbacks;
    protected DictSelectListener selectionListener;
    protected ContainerDialog page;

    protected DictDialogCallbacks(DictDataManager.DictType type, DialogConfig config) {
        this.type = type;
        this.config = config == null ? new DialogConfig() : config;
    }

    public DialogConfig getConfig() {
        return config;
    }

    /** True when position names an entry that may be chosen. */
    protected boolean isSelectable(int position) {
        return position >= 0 && position < items.size() && items.get(position).enabled;
    }

    @Override
    public void setOnItemSelectListener(OnDictItemClickListener listener) {
        callbacks = listener;
    }

    @Override
    public void setOnMultiSelectListener(DictSelectListener listener) {
        selectionListener = listener;
    }

    @Override
    public void setOnCancelListener(final OnCancelListener listener) {
        page.setOnCancelListener(listener == null ? null : new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancel();
            }
        });
    }

    @Override
    public void setTitle(String title) {
        page.setTitle(title);
    }

    @Override
    public void updateItem(int position, DictItem item) {
        items.set(position, item);
    }

    /** Highlights the entry at position; pickers that keep a highlight override selectItem. */
    @Override
    public void selectPosition(int position) {
        selectItem(position);
    }

    public void selectItem(int position) {
    }

    /** Puts a "不限" (any) entry with id 0 first, unless the first entry already has id 0. */
    @Override
    public void showUnlimitedOption() {
        if (items.isEmpty() || items.get(0).id != 0) {
            items.add(0, new DictItem(0, "不限"));
            refreshLists(page.headerView);
        }
    }

    private static void refreshLists(View view) {
        if (view instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            if (adapter instanceof WrapperListAdapter) {
                adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
            }
            if (adapter instanceof BaseAdapter) {
                ((BaseAdapter) adapter).notifyDataSetChanged();
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                refreshLists(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Override
    public void clearSelection() {
        for (DictItem item : items) {
            item.count = 0;
        }
    }

    /**
     * A bottom picker without a set height gets room for its entries (43dp a row plus 40dp for the
     * title), which the page caps at two thirds of the screen.
     */
    @Override
    public void show() {
        if (config.getGravity() == Gravity.BOTTOM && config.getMaxHeight() == 0) {
            config.setMaxHeight(items.size() * DensityUtil.dipToPx(page.getContext(), 43)
                    + DensityUtil.dipToPx(page.getContext(), 40));
        }
        page.showWithConfig(config);
    }

    @Override
    public void dismiss() {
        page.dismiss();
    }
}
