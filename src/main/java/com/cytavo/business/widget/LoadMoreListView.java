/*
 * Extends ListView with a footer that shows a loading spinner, a no-more-data text or a load-error
 * text, and calls an OnLoadMoreListener when a scroll reaches the end of the list. The view
 * registers itself as its own scroll listener, forwards each scroll event to any listener the
 * caller sets, then runs its own end-of-list check. Callers report each page's result through
 * setLoadComplete, setLoadError, setLoadNoMoreData or setCanLoadMore, because mIsLoadingMore
 * blocks further requests until one of them clears it. After setLoadError, a touch while the list
 * sits at the bottom clears the error and requests the page again.
 */
package com.cytavo.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;

/**
 * 支持分页加载
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

	private static final String TAG = "LoadMoreListView";

	private LayoutInflater mInflater;
	private OnLoadMoreListener mOnLoadMoreListener; // 下拉到底时刷新监听
	private OnScrollListener mOnScrollListener; // 外部设置的滚动监听
	private RelativeLayout mFooterView; // 脚布局
	private TextView mTvNoMoreData; // 没有更多数据
	private RelativeLayout mLoadingLayout; // 正在加载
	private TextView mTvLoadError;

	private int mCurrentScrollState; // 当前滚动状态
	private boolean mIsLoadingMore = false;
	private boolean mNoMoreData = false;

	public LoadMoreListView(Context context) {
		super(context);
		init(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 初始化
	 */
	private void init(Context context) {
		// Goes to the superclass because setOnScrollListener is overridden below to store the
		// caller's listener; this keeps the list's events flowing through onScroll and
		// onScrollStateChanged here.
		super.setOnScrollListener(this);

		if (this.isInEditMode()) {
			return;
		}

		// 初始化mFooterView
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mFooterView = (RelativeLayout) mInflater.inflate(
				R.layout.load_more_footer, this, false);
		mTvNoMoreData = (TextView) mFooterView.findViewById(R.id.tv_no_more);
		mTvLoadError = (TextView) mFooterView.findViewById(R.id.tv_load_error);
		mLoadingLayout = (RelativeLayout) mFooterView
				.findViewById(R.id.rl_loading_more);
		// Added as a non-selectable item with no data object; as a list item it is counted in the
		// totalItemCount passed to onScroll.
		addFooterView(mFooterView, null, false);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mOnScrollListener = l;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener l) {
		mOnLoadMoreListener = l;
	}

	/**
	 * Whether the previous scroll callback was at the end; it starts true, so a list that first
	 * appears already at the bottom loads nothing until it is scrolled away and back.
	 */
	boolean isLastLoadMore = true;
	boolean loadMore = false;
	/**
	 * Last values seen in onScroll, kept so onTouchEvent can tell whether the list is at the
	 * bottom.
	 */
	int firstVisibleItem, visibleItemCount, totalItemCount;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}

		if (mOnLoadMoreListener != null) {

			// When every item, footer included, is on screen, the footer is cleared and no page is
			// requested.
			if (visibleItemCount == totalItemCount) {
				// 一屏可以显示全部内容时隐藏脚布局
				mLoadingLayout.setVisibility(View.GONE);
				mTvNoMoreData.setVisibility(View.GONE);
				mTvLoadError.setVisibility(View.GONE);
				return;
			}

			// True when the last visible item is the final one; with firstVisibleItem 10,
			// visibleItemCount 6 and totalItemCount 16 this gives 16 >= 16.
			loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;

			this.firstVisibleItem = firstVisibleItem;
			this.visibleItemCount = visibleItemCount;
			this.totalItemCount = totalItemCount;

			// Fires only on the change from not-at-bottom to at-bottom, so staying at the end does
			// not call the listener on every callback.
			if (!isLastLoadMore && loadMore && !mIsLoadingMore) {
				if (mNoMoreData) {
					// 没有更多了
					mLoadingLayout.setVisibility(View.GONE);
					mTvNoMoreData.setVisibility(View.VISIBLE);
					mTvLoadError.setVisibility(View.GONE);

					// Returns before isLastLoadMore is updated, so this branch runs again on each
					// later callback at the bottom.
					return;
				}
				// 显示正在加载更多
				mLoadingLayout.setVisibility(View.VISIBLE);
				mTvNoMoreData.setVisibility(View.GONE);
				mTvLoadError.setVisibility(View.GONE);

				// Set before onLoadMore so a scroll callback during the request cannot start a
				// second one.
				mIsLoadingMore = true;
				onLoadMore();
			}

			isLastLoadMore = loadMore;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mCurrentScrollState = scrollState;

		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	public void onLoadMore() {
		Log.d(TAG, "onLoadMore");
		if (mOnLoadMoreListener != null) {
			mOnLoadMoreListener.onLoadMore();
		}
	}

	/**
	 * 设置可以继续加载的状态
	 */
	public void setCanLoadMore() {
		Log.d(TAG, "initLoadState");
		mIsLoadingMore = false;
		mNoMoreData = false;
		mTvLoadError.setVisibility(View.GONE);
		mTvNoMoreData.setVisibility(View.GONE);
		mLoadingLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置加载错误的状态
	 */
	public void setLoadError() {
		Log.d(TAG, "setLoadError");
		// Read by onTouchEvent, which clears it and retries the load.
		loadError = true;
		mIsLoadingMore = false;
		mTvLoadError.setVisibility(View.VISIBLE);
		mTvNoMoreData.setVisibility(View.GONE);
		mLoadingLayout.setVisibility(View.GONE);
	}

	/**
	 * 设置暂无更多数据
	 */
	public void setLoadNoMoreData() {
		Log.d(TAG, "setLoadNoMoreData");
		mNoMoreData = true;
		mIsLoadingMore = false;
		mTvNoMoreData.setVisibility(View.VISIBLE);
		mLoadingLayout.setVisibility(View.GONE);
		mTvLoadError.setVisibility(View.GONE);
	}

	/**
	 * 结束加载
	 */
	public void setLoadComplete() {
		Log.d(TAG, "setLoadComplete");
		// Only the in-progress flag is cleared; the footer views keep their current state.
		mIsLoadingMore = false;
	}

	boolean loadError;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final float height = CytavoApp.screenHeight;

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			ev.getY();
		// ACTION_MOVE has no break, so both move and up events run the retry check below.
		case MotionEvent.ACTION_UP:
			// 加载出错后在列表底部触摸时重新加载
			if (height > ev.getY()) {
				if(firstVisibleItem + visibleItemCount >= totalItemCount){
					if (loadError) {
						loadError = false;
						setCanLoadMore();
						onLoadMore();
					}
				}

			}
			break;
		default:
			break;
		}
		// The event always reaches ListView, so scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}

	/**
	 * 下拉到底时刷新 监听
	 */
	public interface OnLoadMoreListener {
		public void onLoadMore();
	}
}
