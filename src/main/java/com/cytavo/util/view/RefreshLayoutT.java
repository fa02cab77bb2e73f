package com.cytavo.util.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.TextView;

/**
 * A swipe-to-refresh layout over a list that also loads more: when the list is scrolled to its
 * last row and the footer is enabled, the footer shows "loading" and the load listener is called
 * once; stopRefreshingLoading ends both refreshing and loading; completeLoadAll marks that no more
 * rows exist, startLoad that more may follow.
 */
public class RefreshLayoutT<T extends AbsListView> extends SwipeRefreshLayout {

    public interface OnLoadListener {
        void onLoad();
    }

    protected T listView;
    private TextView footer;
    private OnLoadListener loadListener;
    private boolean footerEnabled = true, loading, allLoaded;

    public RefreshLayoutT(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListView(T list) {
        listView = list;
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // The footer alone is no row: a list loads more only once it shows rows.
                if (total > (footer != null ? 1 : 0) && first + visible >= total) {
                    load();
                }
            }
        });
    }

    public void setCanpull(boolean canPull) {
        setEnabled(canPull);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        loadListener = listener;
    }

    /** Gives the list its footer row (ListViews only). */
    public void addFooter() {
        if (footer == null && listView instanceof android.widget.ListView) {
            footer = new TextView(getContext());
            footer.setGravity(Gravity.CENTER);
            footer.setTextColor(0xff999999);
            int p = (int) (12 * getResources().getDisplayMetrics().density);
            footer.setPadding(0, p, 0, p);
            footer.setText("上拉加载更多");
            ((android.widget.ListView) listView).addFooterView(footer, null, false);
        }
    }

    public void enableFooter(boolean enabled) {
        footerEnabled = enabled;
        if (footer != null && !allLoaded) {
            footer.setVisibility(enabled ? VISIBLE : GONE);
        }
    }

    private void load() {
        if (!footerEnabled || loading || allLoaded || loadListener == null) {
            return;
        }
        loading = true;
        if (footer != null) {
            footer.setText("正在加载...");
        }
        loadListener.onLoad();
    }

    public void startLoad() {
        allLoaded = false;
        if (footer != null) {
            footer.setText("上拉加载更多");
        }
    }

    public void completeLoadAll() {
        allLoaded = true;
        if (footer != null) {
            footer.setText("已加载全部");
        }
    }

    public void stopRefreshingLoading() {
        setRefreshing(false);
        loading = false;
        if (footer != null && !allLoaded) {
            footer.setText("上拉加载更多");
        }
    }
}
