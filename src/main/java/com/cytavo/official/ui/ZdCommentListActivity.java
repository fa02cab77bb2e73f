/*
 * Shows a paged list of comments for one answer, whose id arrives as an intent extra, and lets the
 * user open the comment editor. loadComments sends a request for a given page, and the reply
 * arrives later in the onEventMainThread overloads, which ignore anything whose caller class or
 * URL is not this screen's. The page field is shared state: a reply clears the list when page is
 * 1, appends its content, then advances page. Pull-down and the refresh event reset page to 1,
 * while pull-up and the footer request whatever page comes next. Failure events end the refresh
 * indicator and put an error message in the empty view.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.adapters.ZdCommentListAdapter;
import com.cytavo.official.bean.ZdCommentListResponseBean;
import com.cytavo.official.bean.ZdRefreshCommentListEvent;
import com.cytavo.official.chat.R;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.NetworkErrorEvent;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.RequestStateEvent;
import com.cytavo.official.protocol.ApiUrls;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class ZdCommentListActivity extends BaseCustomTitleActivity implements View.OnClickListener {
	/**
	 * Answer whose comments are listed; 0 when the launching intent lacks the extra. It is passed
	 * on to the adapter and to the comment editor.
	 */
	public int quesAnswerId;
	public static String EXTRA_QUESTION_ANSWER_ID = "question_answerid";
	public static String EXTRA_OTHER_COMMENT_ID = "otherCommentId";
	public static String EXTRA_ANSWER_WHO_NAME = "answer_who_name";

	private PullToRefreshListView refreshListView;
	private ListView listView;
	private ZdCommentListAdapter adapter;

	private View footerView;
	private TextView footerMoreText;
	private View footerLayout;
	private View footerProgressBar;

	private View emptyLayout;
	private TextView errorTipView;
	private ImageView errorImageView;

	private TextView emptyActionButton;

	/**
	 * Next page to request; starts at 1 and rises by one after every matched reply, whether or not
	 * that reply held comments.
	 */
	private int page = 1;
	/**
	 * Backing list handed to the adapter; only the response handler changes it, clearing it on
	 * page 1 and appending otherwise.
	 */
	private List<ZdCommentListResponseBean.Content> comments = new ArrayList<ZdCommentListResponseBean.Content>();
	/**
	 * Only given its initial value here; forwarded to the comment editor as
	 * EXTRA_OTHER_COMMENT_ID.
	 */
	public int otherCommentId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.zd_comment_list_activity, "评论");
		Intent intent = getIntent();

		quesAnswerId = intent.getIntExtra(EXTRA_QUESTION_ANSWER_ID, 0);

		// initListView must run before bindClickListeners because emptyActionButton is only
		// assigned inside it.
		initListView();
		bindClickListeners();

		// The first request uses page 1; its reply both fills the list and moves page to 2.
		loadComments(page);
	}

	private void bindClickListeners() {
		searchBt.setOnClickListener(this);
		emptyActionButton.setOnClickListener(this);
	}

	private void initListView() {

		searchBt.setVisibility(View.VISIBLE);
		searchBt.setBackgroundResource(R.drawable.icon_push_comment);

		refreshListView = (PullToRefreshListView) findViewById(R.id.replayback_listview);
		listView = refreshListView.getRefreshableView();
		refreshListView.setOnRefreshListener(new PullRefreshListener());

		View view = LayoutInflater.from(this).inflate(R.layout.zd_empty, null);
		emptyLayout = view.findViewById(R.id.no_data_layout);
		errorTipView = (TextView) view.findViewById(R.id.error_tip_tv);
		emptyActionButton = (TextView) view.findViewById(R.id.zd_empty_btn);
		emptyActionButton.setText("我来评论");
		errorImageView = (ImageView) view.findViewById(R.id.error_img);

		// The inflated empty layout stands in for the list when the adapter has no rows; its texts
		// are set later by the response and error handlers.
		listView.setEmptyView(view);

		adapter = new ZdCommentListAdapter(this, comments, quesAnswerId);

		initFooterView();
		// The footer is built but not added here; updateFooter attaches it once a reply says more
		// pages exist.
		listView.setAdapter(adapter);

	}

	/**
	 * 初始化底部
	 */
	private void initFooterView() {
		footerView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.item_footer, null);

		footerLayout = footerView.findViewById(R.id.footer);
		footerProgressBar = footerView.findViewById(R.id.search_progressBar);
		footerMoreText = (TextView) footerView.findViewById(R.id.search_more);

		// clicking the footer loads the next page
		footerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				footerMoreText.setVisibility(View.GONE);
				footerProgressBar.setVisibility(View.VISIBLE);
				// Requests the page field, which already points one past the last loaded page.
				loadComments(page);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title-bar button and the empty-state button share one action and send identical
		// extras, so the editor cannot tell which one was pressed.
		case R.id.searchBt:
		case R.id.zd_empty_btn:
			Intent intent = new Intent(mContext, ZdCommentActivity.class);
			intent.putExtra(ZdCommentActivity.EXTRA_SEND_TYPE, 0);
			intent.putExtra(EXTRA_OTHER_COMMENT_ID, otherCommentId);
			intent.putExtra(EXTRA_QUESTION_ANSWER_ID, quesAnswerId);
			intent.putExtra(EXTRA_ANSWER_WHO_NAME, "发表评论");
			startActivity(intent);
			break;
		}
	}

	/**
	 * Parameters for one comment-list request; loadComments fixes pageSize at 30.
	 */
	class RequestData extends BaseRequest {
		int page;
		int pageSize;
		int quesAnswerId;
	}

	/**
	 * The parameter shadows the page field, so callers choose the page asked for; the field itself
	 * changes only in the handlers.
	 */
	private void loadComments(int page) {
		showLoadingDialog();
		RequestData data = new RequestData();
		data.page = page;
		data.quesAnswerId = quesAnswerId;
		data.pageSize = 30;

		RequestOptions options = new RequestOptions();
		// Nothing is returned here; the reply comes back through onEventMainThread with this
		// activity recorded as the caller.
		mHttpExecutor.sendRequest(ApiUrls.zdCommentList, data, ZdCommentListResponseBean.class, this, options);
	}

	public void onEventMainThread(ZdCommentListResponseBean result) {
		if (result == null || result.requestParams == null) {
			return;
		}

		// A reply of the same bean type requested by another screen is ignored here.
		if (getClass() != result.requestParams.callerClass) {
			return;
		}

		if (ApiUrls.zdCommentList.equals(result.requestParams.url)) {
			closeLoadingDialog();
			// Page 1 means a fresh load (first open, pull-down or refresh event), so earlier rows
			// are discarded before appending.
			if (page == 1) {
				comments.clear();
			}

			if (result.data != null && result.data.content != null) {

				List<ZdCommentListResponseBean.Content> selected = result.data.content;

				if (selected != null && !selected.isEmpty()) {
					comments.addAll(selected);
				}
			}

			// Example: after the first reply page goes from 1 to 2, so the footer or a pull-up
			// next asks for page 2.
			page = page + 1;
			if (result.data != null) {
				// When data is null the footer keeps its previous state.
				updateFooter(result.data.isLastPage);
			}

			footerProgressBar.setVisibility(View.GONE);
			footerMoreText.setVisibility(View.VISIBLE);

			// Hidden first, then shown again only if the list ended up with no rows, for example
			// when page 1 returns an empty content list.
			emptyLayout.setVisibility(View.GONE);
			// 当数据为空的时候
			if (comments.size() == 0) {
				emptyLayout.setVisibility(View.VISIBLE);
				errorTipView.setText("亲，暂时还没有评论");
				errorImageView.setImageResource(R.drawable.bg_weikong);
				emptyActionButton.setVisibility(View.VISIBLE);
			}
			adapter.notifyDataSetChanged();
			listView.setVisibility(View.VISIBLE);
			refreshListView.setVisibility(View.VISIBLE);
		}
	}

	public void onEventMainThread(RequestStateEvent event) {
		if (null == event.requestParams || event.requestParams.callerClass != getClass()) {
			return;
		}
		switch (event.state) {
		// State 1 ends the pull-to-refresh animation as a success; the list itself is updated by
		// the response handler.
		case 1:
			if (refreshListView != null) {
				refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
			}
			break;
		// State 2 ends it as a failure and restores the footer text so a tap retries the same
		// page, since page was not advanced.
		case 2:
			if (refreshListView != null) {
				refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
			}
			closeLoadingDialog();
			refreshListView.setVisibility(View.VISIBLE);
			footerProgressBar.setVisibility(View.GONE);
			footerMoreText.setVisibility(View.VISIBLE);
			errorTipView.setText(mContext.getResources().getString(R.string.network_error2));
			errorImageView.setImageResource(R.drawable.expression02);
			break;
		default:
			break;
		}
	}

	@Override
	public void onEventMainThread(NetworkErrorEvent event) {
		if (event.requestParams.callerClass != getClass()) {
			return;
		}

		// Same recovery as state 2 of RequestStateEvent, but with a fixed message text.
		if (refreshListView != null) {
			refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
		}
		closeLoadingDialog();
		refreshListView.setVisibility(View.VISIBLE);
		footerProgressBar.setVisibility(View.GONE);
		footerMoreText.setVisibility(View.VISIBLE);
		errorTipView.setText("       糟糕，网络罢工了\n\n请检查网络设置或稍后重试");
		errorImageView.setImageResource(R.drawable.expression02);
	}

	/**
	 * 更新Footer
	 *
	 * @param more 0 while further pages exist
	 */
	private void updateFooter(int more) {
		// Example: isLastPage 1 removes the footer; 0 removes a present copy and adds it back so
		// it appears at most once. An exception from that removal is logged and the footer is
		// still added.
		if (more != 0) {
			listView.removeFooterView(footerView);
		} else {
			try {
				if (listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e);
			}
			listView.addFooterView(footerView);
		}
	}

	public void onEventMainThread(ZdRefreshCommentListEvent event) {
		// Reloads from page 1, so the reply replaces the whole list rather than appending.
		page = 1;
		loadComments(page);
	}

	class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			page = 1;
			loadComments(page);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {

			// Uses the page field unchanged; the response handler advances it.
			loadComments(page);
		}

	}
}
