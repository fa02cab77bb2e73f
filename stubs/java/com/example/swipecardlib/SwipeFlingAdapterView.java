// Stand-in for the swipe-card view (com.example.swipecardlib, the app's copy with selectLeftNomove): an AdapterView
// that stacks the adapter's first views as cards; the top card follows a drag and, past a threshold or through
// its FlingCardListener's select* calls, leaves left or right, which the onFlingListener hears.
package com.example.swipecardlib;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;

public class SwipeFlingAdapterView extends AdapterView<Adapter> {

    public interface onFlingListener {
        void removeFirstObjectInAdapter();

        void onLeftCardExit(Object dataObject);

        void onRightCardExit(Object dataObject);

        void onAdapterAboutToEmpty(int itemsInAdapter);

        void onScroll(float scrollProgressPercent);
    }

    public interface OnItemClickListener {
        void onItemClicked(int itemPosition, Object dataObject);
    }

    /**
     * These values are fixed here. The library reads them from the max_visible and
     * min_adapter_stack layout attributes, which this stub ignores.
     */
    private static final int MAX_VISIBLE = 4;
    private static final int MIN_ADAPTER_STACK = 6;

    private Adapter mAdapter;
    private onFlingListener mFlingListener;
    private OnItemClickListener mOnItemClickListener;
    private View mActiveCard;
    private FlingCardListener mTopCardListener;
    private boolean mInLayout;
    private boolean mStackStale = true;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildStack();
        }

        @Override
        public void onInvalidated() {
            rebuildStack();
        }
    };

    public SwipeFlingAdapterView(Context context) {
        super(context);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) mAdapter.unregisterDataSetObserver(mObserver);
        mAdapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(mObserver);
        initActiveView();
    }

    public void setFlingListener(onFlingListener listener) {
        mFlingListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** The top card, or null when there is none. */
    @Override
    public View getSelectedView() {
        return mActiveCard;
    }

    @Override
    public void setSelection(int position) {
        throw new UnsupportedOperationException("Not supported");
    }

    /** Drops the current top card so the next layout builds the stack afresh. */
    public void initActiveView() {
        mActiveCard = null;
        mTopCardListener = null;
        rebuildStack();
    }

    private void rebuildStack() {
        mStackStale = true;
        requestLayout();
    }

    public FlingCardListener getTopCardListener() {
        if (mStackStale || mTopCardListener == null) {
            layoutCards();
            super.requestLayout();
        }
        return mTopCardListener;
    }

    @Override
    public void requestLayout() {
        if (!mInLayout) super.requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) measureCard(getChildAt(i));
    }

    private void measureCard(View child) {
        int w = Math.max(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), 0);
        int h = Math.max(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), 0);
        child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mAdapter == null) return;
        mInLayout = true;
        if (mStackStale) layoutCards();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getMeasuredWidth() == 0 && getMeasuredWidth() > 0) measureCard(child);
            child.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
        mInLayout = false;
        if (mFlingListener != null && mAdapter.getCount() <= MIN_ADAPTER_STACK) {
            mFlingListener.onAdapterAboutToEmpty(mAdapter.getCount());
        }
    }

    /** Rebuilds the stack: the adapter's first views, the first on top. */
    private void layoutCards() {
        mStackStale = false;
        removeAllViewsInLayout();
        mActiveCard = null;
        mTopCardListener = null;
        int count = mAdapter == null ? 0 : Math.min(mAdapter.getCount(), MAX_VISIBLE);
        for (int position = count - 1; position >= 0; position--) {
            View card = mAdapter.getView(position, null, this);
            LayoutParams lp = card.getLayoutParams();
            if (lp == null) lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addViewInLayout(card, -1, lp, true);
            if (getMeasuredWidth() > 0) measureCard(card);
        }
        if (count > 0) {
            mActiveCard = getChildAt(getChildCount() - 1);
            mTopCardListener = new FlingCardListener(this, mActiveCard, mAdapter.getItem(0));
            mActiveCard.setOnTouchListener(mTopCardListener);
        }
    }

    void onCardScroll(float progress) {
        if (mFlingListener != null) mFlingListener.onScroll(progress);
    }

    void onCardClicked(Object dataObject) {
        if (mOnItemClickListener != null) mOnItemClickListener.onItemClicked(0, dataObject);
    }

    /** The top card has left: the owner drops it from the adapter, then hears which side it left by. */
    void onCardExited(Object dataObject, boolean left) {
        mActiveCard = null;
        mTopCardListener = null;
        if (mFlingListener != null) {
            mFlingListener.removeFirstObjectInAdapter();
            if (left) mFlingListener.onLeftCardExit(dataObject); else mFlingListener.onRightCardExit(dataObject);
        }
        rebuildStack();
    }
}
