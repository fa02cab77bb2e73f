// Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh, the app's modified copy): a LinearLayout
// holding the refreshable view; pulling at its start/end past a threshold and releasing starts a refresh and calls
// the listener; onRefreshComplete ends it. Written from the app's calls; labels are built in code.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;

/**
 * Tracks a pull at either end of the inner view through RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH
 * and REFRESHING, and on a release past the threshold calls whichever listener was set last. The
 * library scrolls the whole layout to bring the header or footer into view and animates it back.
 * This stub instead shows a strip by setting its layout size, and every reset hides it at once
 * with no animation.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean showHeaderLoadingLayout() { return this == PULL_FROM_START || this == BOTH; }

        boolean showFooterLoadingLayout() { return this == PULL_FROM_END || this == BOTH; }
    }

    public enum Orientation { VERTICAL, HORIZONTAL }

    public enum State { RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2f;
    private static final int RESULT_SHOW_MS = 500;

    private final T mRefreshableView;
    private final FrameLayout mRefreshableViewWrapper;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private final int mTouchSlop;
    private final int mThreshold;
    private Mode mMode = Mode.BOTH;
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;
    private boolean mIsBeingDragged;
    private float mInitialMotion;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        boolean horizontal = isHorizontal();
        setOrientation(horizontal ? HORIZONTAL : VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The library takes the release threshold from the header's own size, but this stub uses a
        // fixed 60 dp. At density 2 the strip must reach 120 px, which after the friction of 2 is
        // a pull of about 240 px.
        mThreshold = Math.round(60 * context.getResources().getDisplayMetrics().density);
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mHeaderLayout = new LoadingLayout(context, false);
        mFooterLayout = new LoadingLayout(context, true);
        addLoadingLayouts(mHeaderLayout, mFooterLayout);
        mHeaderLayout.setSize(0, horizontal);
        mFooterLayout.setSize(0, horizontal);
    }

    /** Creates the view that scrolls inside this layout. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view is scrolled to its start, so a pull there refreshes. */
    protected abstract boolean isReadyForPullStart();

    /** True when the refreshable view is scrolled to its end, so a pull there loads more. */
    protected abstract boolean isReadyForPullEnd();

    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    /** Places the header strip before and the footer strip after the refreshable view. */
    protected void addLoadingLayouts(LoadingLayout header, LoadingLayout footer) {
        boolean h = isHorizontal();
        int w = h ? 0 : ViewGroup.LayoutParams.MATCH_PARENT, ht = h ? ViewGroup.LayoutParams.MATCH_PARENT : 0;
        super.addView(header, -1, new LinearLayout.LayoutParams(w, ht));
        super.addView(mRefreshableViewWrapper, -1, new LinearLayout.LayoutParams(
                h ? 0 : ViewGroup.LayoutParams.MATCH_PARENT, h ? ViewGroup.LayoutParams.MATCH_PARENT : 0, 1f));
        super.addView(footer, -1, new LinearLayout.LayoutParams(w, ht));
    }

    protected final FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
        if (!isRefreshing()) resetLayouts();
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /** Shows the header in its refreshing state without a pull; the caller starts its own load. */
    public final void setRefreshing() {
        // The library's setRefreshing scrolls the header into view and then calls the refresh
        // listener, but this stub only switches state and labels and never calls a listener.
        if (isRefreshing()) return;
        mCurrentMode = Mode.PULL_FROM_START;
        mState = State.REFRESHING;
        mHeaderLayout.refreshing();
        mHeaderLayout.setSize(mThreshold, isHorizontal());
    }

    /** Ends a running refresh and hides the strip. */
    public final void onRefreshComplete() {
        if (isRefreshing()) {
            mState = State.RESET;
            resetLayouts();
        }
    }

    /** Ends a running refresh; with showResult the strip shows the outcome briefly before it hides. */
    public final void onRefreshComplete(boolean showResult, LoadingLayout.RefreshState state) {
        if (!isRefreshing()) return;
        if (!showResult) {
            onRefreshComplete();
            return;
        }
        mState = State.RESET;
        currentLayout().showResult(state);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState == State.RESET) resetLayouts();
            }
        }, RESULT_SHOW_MS);
    }

    /** Shows the outcome of the running refresh on the strip; onRefreshComplete ends it later. */
    public final void showRefreshResult(boolean failed) {
        if (isRefreshing()) currentLayout().showResult(failed ? LoadingLayout.RefreshState.FAIL : LoadingLayout.RefreshState.SUCCESS);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED) return false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            mInitialMotion = position(event);
            mIsBeingDragged = false;
        } else if (action == MotionEvent.ACTION_MOVE && !isRefreshing() && !mIsBeingDragged) {
            startDragIfPulled(position(event) - mInitialMotion);
        }
        // While a refresh runs, this stub lets moves go on to the inner view, whereas the library
        // intercepts them unless scrolling while refreshing is enabled.
        return mIsBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotion = position(event);
                return isReadyForPull();
            case MotionEvent.ACTION_MOVE:
                if (isRefreshing()) return false;
                if (!mIsBeingDragged) startDragIfPulled(position(event) - mInitialMotion);
                if (mIsBeingDragged) pullEvent(position(event) - mInitialMotion);
                return mIsBeingDragged;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mIsBeingDragged) return false;
                mIsBeingDragged = false;
                boolean up = event.getActionMasked() == MotionEvent.ACTION_UP;
                if (up && !isRefreshing()) pullEvent(position(event) - mInitialMotion);
                if (up && mState == State.RELEASE_TO_REFRESH) {
                    startRefreshing();
                } else if (!isRefreshing()) {
                    mState = State.RESET;
                    resetLayouts();
                }
                return true;
            default:
                return false;
        }
    }

    private boolean isReadyForPull() {
        return (mMode.showHeaderLoadingLayout() && isReadyForPullStart())
                || (mMode.showFooterLoadingLayout() && isReadyForPullEnd());
    }

    private void startDragIfPulled(float diff) {
        if (Math.abs(diff) <= mTouchSlop) return;
        if (diff > 0 && mMode.showHeaderLoadingLayout() && isReadyForPullStart()) {
            mCurrentMode = Mode.PULL_FROM_START;
            mIsBeingDragged = true;
        } else if (diff < 0 && mMode.showFooterLoadingLayout() && isReadyForPullEnd()) {
            mCurrentMode = Mode.PULL_FROM_END;
            mIsBeingDragged = true;
        }
    }

    private void pullEvent(float diff) {
        float d = mCurrentMode == Mode.PULL_FROM_START ? diff : -diff;
        int size = Math.round(Math.max(d, 0) / FRICTION);
        LoadingLayout layout = currentLayout();
        layout.setSize(size, isHorizontal());
        onPullSizeChanged(mCurrentMode == Mode.PULL_FROM_START);
        if (size >= mThreshold) {
            mState = State.RELEASE_TO_REFRESH;
            layout.releaseToRefresh();
        } else {
            mState = State.PULL_TO_REFRESH;
            layout.pullToRefresh();
        }
    }

    /** Lets a subclass keep the growing strip in sight. */
    protected void onPullSizeChanged(boolean start) {
    }

    private void startRefreshing() {
        mState = State.REFRESHING;
        LoadingLayout layout = currentLayout();
        layout.refreshing();
        layout.setSize(mThreshold, isHorizontal());
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mCurrentMode == Mode.PULL_FROM_START) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private LoadingLayout currentLayout() {
        return mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
    }

    private void resetLayouts() {
        boolean h = isHorizontal();
        mHeaderLayout.pullToRefresh();
        mFooterLayout.pullToRefresh();
        mHeaderLayout.setSize(0, h);
        mFooterLayout.setSize(0, h);
    }

    private boolean isHorizontal() {
        return getPullToRefreshScrollDirection() == Orientation.HORIZONTAL;
    }

    private float position(MotionEvent event) {
        return isHorizontal() ? event.getX() : event.getY();
    }
}
