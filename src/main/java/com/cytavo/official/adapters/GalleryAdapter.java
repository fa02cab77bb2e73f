package com.cytavo.official.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytavo.official.chat.R;

/**
 * Tabs of the advantage evaluation list: the eight advantages, each with its share of all
 * choices in percent; the selected tab is drawn in the theme colour.
 */
public class GalleryAdapter extends BaseContextAdapter {

    /** Same order as the advantage grid of AdvantageAppraiseActivity. */
    private static final String[] ADVANTAGES = {"团队意识", "学习能力", "意志力", "执行能力",
            "专业技能", "沟通能力", "管理能力", "创造能力"};

    private int[] percents;

    private int selectedPosition;

    public GalleryAdapter(Context context, int[] percents) {
        super(context);
        this.percents = percents;
    }

    public void setPercents(int[] percents) {
        this.percents = percents;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return Math.min(ADVANTAGES.length, percents.length);
    }

    @Override
    public Object getItem(int position) {
        return ADVANTAGES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tab = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        tab.setGravity(Gravity.CENTER);
        tab.setText(ADVANTAGES[position] + "\n" + percents[position] + "%");
        tab.setTextColor(ContextCompat.getColor(mContext, position == selectedPosition ? R.color.app : R.color.gray));
        return tab;
    }
}
