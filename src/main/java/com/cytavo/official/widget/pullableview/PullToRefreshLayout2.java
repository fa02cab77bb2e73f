/*
 * Adapts a listener typed on this subclass to the base listener. Each callback is forwarded with
 * this layout as its argument, ignoring the base-typed layout passed in. A null listener clears
 * the base listener, which stops pull gestures from being intercepted and makes autoRefresh and
 * autoLoad return early.
 */
package com.cytavo.official.widget.pullableview;

import android.content.Context;
import android.util.AttributeSet;

/** The same pull-to-refresh layout, for screens whose listener takes this type. */
public class PullToRefreshLayout2 extends PullToRefreshLayout {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout2 pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout2 pullToRefreshLayout);
    }

    public PullToRefreshLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        setOnRefreshListener(listener == null ? null : new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout layout) {
                listener.onRefresh(PullToRefreshLayout2.this);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout layout) {
                listener.onLoadMore(PullToRefreshLayout2.this);
            }
        });
    }
}
