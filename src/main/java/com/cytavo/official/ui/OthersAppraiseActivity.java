/*
 * Shows the appraisals received by the user whose uid comes from the intent, 30 per request, with
 * pull-to-refresh, a tap-to-load footer and an empty view for hints and errors. Here page holds
 * the next page to request: each data response adds one to it, and a response that arrives while
 * page is 1 replaces the list. Callbacks for data, network errors and request states are filtered
 * by caller class. The footer follows the server's isLastPage flag.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.adapters.AppraiseAdapter3;
import com.cytavo.official.bean.MyReceivedResponseBean;
import com.cytavo.official.bean.SimpleAppraiseBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.NetworkErrorEvent;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.RequestStateEvent;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import java.util.ArrayList;

/**
 * 人脉评价
 * 
 */
public class OthersAppraiseActivity extends BaseCustomTitleActivity {
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private AppraiseAdapter3 adapter;
	private View footerView;
	private View footer;
	private View progressBar;// 正在加载图标
	private TextView moreText;// 更多
	/**
	 * Child of the layout set as the list's empty view; hiding it hides the hint inside that
	 * layout.
	 */
	private View emptyView;// 替换空项
	private TextView emptyText;// 替换空项

	private int userId;// 用户id
	private ArrayList<SimpleAppraiseBean> appraises = new ArrayList<SimpleAppraiseBean>();// 人脉评论
	/**
	 * Next page to request, not the last one shown.
	 */
	private int page = 1;// 人脉评论页数
	public static final int PAGE_SIZE = 30;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_applies_online_student, "人脉评价");
		if (getIntent() != null) {
			// A missing uid leaves 0, and requestAppraises then sends nothing.
			userId = getIntent().getIntExtra("uid", 0);
		}
		initViews();
		requestAppraises(page);
	}

	private void initViews() {
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.replayback_listview);
		listView = pullToRefreshListView.getRefreshableView();
		pullToRefreshListView.setOnRefreshListener(new RefreshListener());
		// 添加空项
		View view = LayoutInflater.from(mContext).inflate(R.layout.search_empty, null);
		emptyView = view.findViewById(R.id.no_data_layout);
		emptyText = (TextView) view.findViewById(R.id.error_tip_tv);
		listView.setEmptyView(view);

		adapter = new AppraiseAdapter3(mContext, appraises, false);
		initFooter();
		// The footer is attached before setAdapter is called on the next line.
		setFooterVisible(true);
		listView.setAdapter(adapter);
	}

	private void initFooter() {
		// 加载更多
		footerView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.item_footer, null);
		footer = footerView.findViewById(R.id.footer);
		progressBar = footerView.findViewById(R.id.search_progressBar);
		moreText = (TextView) footerView.findViewById(R.id.search_more);
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreText.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				// Page already holds the next page, so no + 1 is needed.
				requestAppraises(page);
			}
		});
	}

	// 上提下拉刷新
	class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// With page at 1, the response clears the list before adding.
			page = 1;
			requestAppraises(page);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			requestAppraises(page);// 加载下一页
		}
	}

	/**
	 * 人脉评价请求参数
	 */
	class RequestData extends BaseRequest {
		int page;
		int pageSize;
		int ownerId;
	}

	// 获取人脉评价
	private void requestAppraises(int page) {
		// Returns before the loading dialog opens, so no dialog is left open.
		if (userId == 0) {
			return;
		}
		showLoadingDialog();
		RequestData data = new RequestData();
		data.page = page;
		data.pageSize = PAGE_SIZE;
		data.ownerId = userId;
		RequestOptions requestOptions = new RequestOptions();
		mHttpExecutor.sendRequest(ApiUrls.RECEIVED_APPRAISES_URL, data, MyReceivedResponseBean.class, this,
				requestOptions);
	}

	public void onEventMainThread(MyReceivedResponseBean event) {
		if (event == null || this.getClass() != event.requestParams.callerClass) {
			return;
		}
		closeLoadingDialog();
		// Missing data closes the dialog but leaves the list and page unchanged.
		if (event.data == null || event.data.appraiseData == null) {
			return;
		}
		// E.g. pull-down sets page 1; the response clears, appends and sets page to 2; a footer
		// tap then requests page 2.
		if (page == 1) {
			appraises.clear();
		}
		page += 1;
		// A last page removes the footer; any other page keeps one copy of it.
		setFooterVisible(!event.data.isLastPage);
		progressBar.setVisibility(View.GONE);
		moreText.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);// 有数据返回时不显示提示
		// An empty page shows the discussion hint; the list itself only looks empty when no
		// earlier pages were kept.
		if (event.data.appraiseData.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			emptyText.setText(mContext.getResources().getString(
					R.string.company_discussion_hint));
		}
		appraises.addAll(event.data.appraiseData);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onEventMainThread(NetworkErrorEvent response) {
		// 非本Activity的请求
		if (response.requestParams.callerClass != this.getClass()) {
			return;
		}
		if (pullToRefreshListView != null) {
			// Marks the pull-to-refresh as failed and writes the network error text into the empty
			// view.
			pullToRefreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
		}
		this.closeLoadingDialog();
		// 无网络时显示提示
		pullToRefreshListView.setVisibility(View.VISIBLE);
		emptyText
				.setText("       糟糕，网络罢工了\n\n请检查网络设置或稍后重试");
	}

	public void onEventMainThread(RequestStateEvent event) {
		// 非本Activity的请求
		if (event.requestParams == null || event.requestParams.callerClass != this.getClass()) {
			return;
		}
		switch (event.state) {
		// State 1 ends the refresh as a success; the loading dialog is left to the data callback.
		case 1:
			if (pullToRefreshListView != null) {
				pullToRefreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
			}
			break;
		case 2:
			if (pullToRefreshListView != null) {
				pullToRefreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
			}
			this.closeLoadingDialog();
			// The error hint is set only for requests to the appraise list URL.
			if (event.requestParams.url
					.equals(ApiUrls.APPRAISE_HOST
							+ ApiUrls.APPRAISE_LIST_PATH)) {
				pullToRefreshListView.setVisibility(View.VISIBLE);
				emptyText.setText(mContext.getResources().getString(
						R.string.network_error2));
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 设置列表尾部是否可见
	 */
	private void setFooterVisible(boolean visible) {
		if (visible) {
			try {
				// Removal runs only when the list has some footer, which keeps the footer to a
				// single copy on re-adding.
				if (listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e);
			}
			listView.addFooterView(footerView);
		} else {
			listView.removeFooterView(footerView);
		}
	}

}
