/*
 * Rebuilds one text tab per pager page whenever the data or the maximum width changes, and keeps
 * the highlighted tab in step with the pager in both directions. A tab tap calls setCurrentItem,
 * and the pager's onPageSelected calls highlight. The pager's callbacks are wrapped in
 * setViewPager and passed on to the outside listener, which can be set or replaced at any time.
 * The field selected remembers the last highlighted position so notifyDataSetChanged can restore
 * it after a rebuild.
 */
package com.cytavo.official.widget.tabindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tabs named by a ViewPager's page titles: a tap shows that page and the page shown is
 * highlighted. Page changes also go to the listener set with setOnPageChangeListener. A page
 * selected before the pager has pages is shown once they are there (notifyDataSetChanged).
 */
public class TabPageIndicator extends HorizontalScrollView {

    private final LinearLayout tabs;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int mMaxTabWidth;
    private int selected;

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the tab strip to at least the scroll view's width, so weighted
        // tabs spread out when they all fit.
        setFillViewport(true);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The widest a tab may be, in ems of its text (about that many characters); each tab is at least its title's width. */
    public void setmMaxTabWidth(int maxTabWidth) {
        mMaxTabWidth = maxTabWidth;
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (listener != null) {
                    listener.onPageScrolled(position, offset, offsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Highlighting runs before the outside listener, so the tabs already show the new
                // page when that listener is told.
                highlight(position);
                if (listener != null) {
                    listener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (listener != null) {
                    listener.onPageScrollStateChanged(state);
                }
            }
        });
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // All tabs are dropped first; with no pager or no adapter the strip stays empty.
        tabs.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            // 12 dp of padding in pixels, e.g. 36 px at density 3.
            int p = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(p, p, p, p);
            if (mMaxTabWidth > 0) {
                tab.setMaxEms(mMaxTabWidth);
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Weight 1 with a wrap-content width gives each tab its text width plus an equal share
            // of any spare space.
            tabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // Restores a position chosen before this rebuild, without animation, when the adapter has
        // that page; e.g. selected 2 with 4 pages moves the pager to page 2, but with 2 pages the
        // pager keeps its own item.
        if (selected < adapter.getCount() && selected != viewPager.getCurrentItem()) {
            viewPager.setCurrentItem(selected, false);
        }
        if (adapter.getCount() > 0) {
            highlight(viewPager.getCurrentItem());
        }
    }

    public void setCurrentItem(int item) {
        if (viewPager != null) {
            viewPager.setCurrentItem(item);
        }
        // Highlighting runs even with no pager, so the position is kept for the next
        // notifyDataSetChanged.
        highlight(item);
    }

    private void highlight(int position) {
        // Stored before the loop, so a position that has no tab yet still carries over to the next
        // rebuild.
        selected = position;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setSelected(i == selected);
            tab.setTextColor(i == selected ? 0xff3f8cf4 : 0xff666666);
        }
    }
}
