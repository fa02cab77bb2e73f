/*
 * Creates one TextView per tab entity on each setTabData call and keeps currentTab as the only
 * record of which tab is drawn selected. Each tap goes through a click closure that compares the
 * tapped position with currentTab to choose between reselect and select. setCurrentTab only
 * restyles the text colour, the selected state and the top icon.
 */
package com.cytavo.official.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.widget.tablayout.listener.CustomTabEntity;
import com.cytavo.official.widget.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of equal tabs, one per entity, the current one highlighted. A tap on another tab makes it
 * current and reports onTabSelect; a tap on the current one reports onTabReselect. setCurrentTab
 * changes the tab without reporting.
 */
public class CommonTabLayout extends LinearLayout {

    private final List<CustomTabEntity> entities = new ArrayList<CustomTabEntity>();
    private OnTabSelectListener listener;
    private int currentTab;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabs) {
        // Entities are copied into this list, so later changes to the caller's list do not reach
        // the tabs.
        entities.clear();
        entities.addAll(tabs);
        removeAllViews();
        for (int i = 0; i < entities.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(entities.get(i).getTabTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(15);
            int p = (int) (10 * getResources().getDisplayMetrics().density);
            tab.setPadding(p, p, p, p);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == currentTab) {
                        if (listener != null) {
                            listener.onTabReselect(position);
                        }
                    } else {
                        // The tab is restyled before onTabChosen and the listener run, so both see
                        // getCurrentTab equal to the new position.
                        setCurrentTab(position);
                        onTabChosen(position);
                        if (listener != null) {
                            listener.onTabSelect(position);
                        }
                    }
                }
            });
            // Width 0 with weight 1 splits the row evenly among the tabs, whatever the title
            // lengths.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Keeps the previous tab across new data but clamps it to the last tab, or to 0 when there
        // are none; e.g. currentTab 4 with 3 new tabs becomes 2.
        setCurrentTab(Math.min(currentTab, Math.max(0, entities.size() - 1)));
    }

    /** Called when a tap makes another tab current. */
    protected void onTabChosen(int position) {
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int position) {
        currentTab = position;
        // The loop is bounded by both the child count and the entity list.
        for (int i = 0; i < getChildCount() && i < entities.size(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTextColor(selected ? 0xff3f8cf4 : 0xff666666);
            CustomTabEntity e = entities.get(i);
            int icon = selected ? e.getTabSelectedIcon() : e.getTabUnselectedIcon();
            // The icon is drawn above the text; an id of 0 leaves that side empty.
            tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        }
    }
}
