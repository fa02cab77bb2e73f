package com.cytavo.official.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.cytavo.business.position.bean.entity.GoudaPartTimeItemBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.util.JsonUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The week table of a part-time job, 8 columns by 4 rows: a header row with the days, then the
 * morning, afternoon and evening rows, where the slots the job works are filled in.
 */
public class PartTimeGridAdapter extends BaseContextAdapter {

    static final int COLUMNS = 8;

    private static final String[] DAYS = {"", "一", "二", "三", "四", "五", "六", "日"};

    private static final String[] TIMES = {"上午", "下午", "晚上"};

    private final Set<Integer> slots = new HashSet<Integer>();

    private final int itemWidth;

    private final int itemHeight;

    /** partTimes: the JSON list of {DAY, TIME} slots, as the LBS job detail sends it. */
    public PartTimeGridAdapter(Context context, String partTimes, int itemWidth, int itemHeight) {
        this(context, JsonUtil.parseGoudaPartTimeList(context, partTimes), itemWidth, itemHeight);
    }

    protected PartTimeGridAdapter(Context context, Collection<? extends GoudaPartTimeItemBean> partTimes,
                                  int itemWidth, int itemHeight) {
        super(context);
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        if (partTimes != null) {
            for (GoudaPartTimeItemBean slot : partTimes) {
                slots.add(slot.getDAY() * 3 + slot.getTIME());
            }
        }
    }

    /** True when the job works at this time (0 morning - 2 evening) of this day (0 Monday - 6 Sunday). */
    public boolean isWorking(int day, int time) {
        return slots.contains(day * 3 + time);
    }

    @Override
    public int getCount() {
        return COLUMNS * (TIMES.length + 1);
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        cell.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
        cell.setGravity(Gravity.CENTER);
        int row = position / COLUMNS;
        int column = position % COLUMNS;
        cell.setBackgroundColor(Color.WHITE);
        if (row == 0) {
            cell.setText(DAYS[column]);
        } else if (column == 0) {
            cell.setText(TIMES[row - 1]);
        } else {
            cell.setText("");
            if (isWorking(column - 1, row - 1)) {
                cell.setBackgroundColor(mContext.getResources().getColor(R.color.app));
            }
        }
        return cell;
    }
}
