package com.cytavo.official.widget.pullableview;

import android.content.Context;
import android.util.AttributeSet;

import com.cytavo.official.widget.ObservableScrollView;

/** A scroll view that reports its scroll position changes (an ObservableScrollView with its own listener type). */
public class PullableScrollView extends ObservableScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(PullableScrollView scrollView, int l, int t, int oldl, int oldt);
    }

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollViewListener(final ScrollViewListener listener) {
        setOnMyScrollChangedListener(listener == null ? null : (view, l, t, oldl, oldt) -> listener.onScrollChanged(this, l, t, oldl, oldt));
    }
}
