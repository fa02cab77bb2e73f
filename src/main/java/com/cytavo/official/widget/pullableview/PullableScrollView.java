package com.cytavo.official.widget.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A scroll view that reports its scroll position changes. */
public class PullableScrollView extends ScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(PullableScrollView scrollView, int l, int t, int oldl, int oldt);
    }

    private ScrollViewListener listener;

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollViewListener(ScrollViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
