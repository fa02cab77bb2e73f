package com.cytavo.official.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * The "load earlier messages" header above the chat list. startTopScroll shows the spinner and asks
 * the listener for older data, when refreshing is allowed and no load is running; the header hides
 * again once the listener has returned.
 */
public class PullDownView extends LinearLayout {

    public interface OnRefreshAdapterDataListener {
        void refreshData();
    }

    private final ProgressBar spinner;
    private OnRefreshAdapterDataListener listener;
    private boolean allowRefresh = true;
    private boolean loading;

    public PullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        spinner = new ProgressBar(context);
        spinner.setVisibility(View.GONE);
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnRefreshAdapterDataListener(OnRefreshAdapterDataListener listener) {
        this.listener = listener;
    }

    /** With true the header starts hidden, taking no space until a load begins. */
    public void setTopViewInitialize(boolean initialize) {
        if (initialize) {
            spinner.setVisibility(View.GONE);
        }
    }

    public void setAllowRefersh(boolean allow) {
        allowRefresh = allow;
    }

    public boolean isLoadingData() {
        return loading;
    }

    public int getTopViewHeight() {
        return spinner.getVisibility() == View.VISIBLE ? spinner.getHeight() : 0;
    }

    public void startTopScroll() {
        if (!allowRefresh || loading || listener == null) {
            return;
        }
        loading = true;
        spinner.setVisibility(View.VISIBLE);
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.refreshData();
                } finally {
                    loading = false;
                    spinner.setVisibility(View.GONE);
                }
            }
        });
    }
}
