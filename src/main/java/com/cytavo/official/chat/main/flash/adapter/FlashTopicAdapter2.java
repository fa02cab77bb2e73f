/*
 * Binds each signed-up topic into item_sub_list, the same row layout the home grid uses for
 * topics, filling title, start date, city, salary and position function.
 */
package com.cytavo.official.chat.main.flash.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.main.flash.bean.FlashTopicListResponseBean;

import java.util.List;

/**
 * Flash interview topics the user signed up for: title, date, city, salary, position type and
 * whether the sign-up stands.
 */
public class FlashTopicAdapter2 extends BaseQuickAdapter<FlashTopicListResponseBean.TopicItem, BaseViewHolder> {

    public FlashTopicAdapter2(List<FlashTopicListResponseBean.TopicItem> data) {
        super(R.layout.item_sub_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FlashTopicListResponseBean.TopicItem item) {
        helper.setText(R.id.title, item.title)
                .setText(R.id.all_count, item.startDateName)
                .setText(R.id.tvCity, item.cityName)
                .setText(R.id.tvSalary, item.salaryName)
                .setText(R.id.tvType, item.positionFunctionName)
                .setText(R.id.new_add_count, item.hasApply ? "已报名" : "");
        // Badge text and visibility both follow hasApply, so a recycled row cannot keep an earlier
        // item's badge; the subscribe control is always hidden here.
        helper.getView(R.id.new_add_count).setVisibility(item.hasApply ? View.VISIBLE : View.GONE);
        helper.getView(R.id.chang_subscribe).setVisibility(View.GONE);
    }
}
