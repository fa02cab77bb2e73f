/*
 * Lists Category rows with name and price, and tracks one selected category, which is highlighted
 * through the selected state of its row container.
 */
package com.cytavo.official.chat.privilege.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.privilege.bean.Category;

import java.util.List;

public class CategoryAdapter extends BaseQuickAdapter<Category, BaseViewHolder> {

    /**
     * Compared by reference in convert, so only the same instance held in the list is highlighted;
     * null highlights none.
     */
    private Category selectedCategory;

    public CategoryAdapter(@Nullable List<Category> data) {
        super(R.layout.item_select_category, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Category item) {
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_price, item.getPrice());
        helper.getView(R.id.ll_category).setSelected(selectedCategory == item);
    }

    public void setSelectedCategory(Category selectedCategory) {
        this.selectedCategory = selectedCategory;
        // Rebinds every row, so the previously selected row and the new one both redraw.
        this.notifyDataSetChanged();
    }

    public Category getSelectedCategory() {
        return selectedCategory;
    }
}
