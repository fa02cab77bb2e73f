/*
 * Shows a paged list of past employees for the company id passed in the intent. Pull-down refresh,
 * pull-up load-more and the footer button all set `page` and `loadType` before calling
 * requestData. The list arrives through onEventMainThread. That handler either replaces or appends
 * to employeeList, shows the empty view and re-adds or removes the footer according to hasMore.
 * Request-state and network-error events close the loading dialog and finish the pull gesture. On
 * failure they undo a pending load-more so that page is requested again.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.adapters.EmployeeAdapter;
import com.cytavo.official.bean.CurEmployeeRequestBean;
import com.cytavo.official.bean.EmployeeBean;
import com.cytavo.official.bean.PreEmployeeResponseBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.NetworkErrorEvent;
import com.cytavo.official.http.RequestStateEvent;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.ViewReleaser;
import com.cytavo.official.widget.pullableview.PullToRefreshLayout;
import com.cytavo.official.widget.pullableview.PullableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 以往雇员列表界面
 * 
 */
public class PreEmployeeActivity extends BaseCustomTitleActivity {

	/**
	 * onCreate reads the extra with the same "corpId" text written as a literal.
	 */
	public static final String KEY_CORP_ID = "corpId";

	// 加载方式：
	// 下拉刷新
	public static final int LOAD_TYPE_REFRESH = 0;
	// 上拉加载更多
	public static final int LOAD_TYPE_MORE = 1;

	/** 列表view */
	private PullableListView listView;
	/** 下拉刷新控件 */
	private PullToRefreshLayout refreshLayout;
	/** 以往雇员列表 */
	private List<EmployeeBean> employeeList = new ArrayList<EmployeeBean>();
	/** 适配器 */
	private EmployeeAdapter adapter;
	/** 上拉加载更多 */
	private View footerView;
	// 上拉加载更多时的Progress
	private View footerProgress;
	// 上拉加载更多
	private View footerButton;
	private TextView footerMoreText;
	/** 公司ID */
	private long corpId = 7000002;
	/** 当前页码 */
	private int page = 1;
	/** 每页记录数 */
	private final int pageSize = 30;

	private View emptyView;

	// 加载方式
	private int loadType = LOAD_TYPE_REFRESH;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycontacts_new_layout, "以往雇员");
		corpId = getIntent().getLongExtra("corpId", 0L);
		initViews();
		initAdapter();
		initListeners();
		// Closed by the RequestStateEvent or NetworkErrorEvent handlers once the request ends.
		showLoadingDialog();
		requestData();
	}

	/**
	 * 初始化view
	 */
	private void initViews() {
		listView = (PullableListView) findViewById(R.id.list_view);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		emptyView = findViewById(R.id.empty_view);

		// add footer view
		footerView = getLayoutInflater().inflate(R.layout.item_footer, null);
		footerButton = footerView.findViewById(R.id.footer);
		footerProgress = footerView.findViewById(R.id.search_progressBar);
		footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
		footerView.setVisibility(View.GONE);
		// The footer is added here, before initAdapter calls setAdapter, as older Android versions
		// require for footers.
		listView.addFooterView(footerView);
	}

	/**
	 * 初始化适配器
	 */
	private void initAdapter() {
		// The adapter is built once around employeeList, so the list must be changed in place and
		// then followed by notifyDataSetChanged.
		if (adapter == null) {
			adapter = new EmployeeAdapter(this, employeeList);
			listView.setAdapter(adapter);
		}
	}

	/**
	 * 设置监听器
	 */
	private void initListeners() {
		// 设置监听器
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// 下拉刷新操作
				page = 1;
				// With page back at 1, REFRESH makes the response handler clear the list before
				// adding the new rows.
				loadType = LOAD_TYPE_REFRESH;
				requestData();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// 加载操作
				page++;
				// page has already moved forward; if the request fails, resetFailedLoadMore moves
				// it back.
				loadType = LOAD_TYPE_MORE;
				requestData();
			}
		});

		// 给ListView设置事件监听器
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes employeeList directly; the list has no header rows ahead of
				// the data.
				EmployeeBean bean = employeeList.get(position);
				if (bean != null) {
					// A uid equal to the session tag opens the user's own card with no extra. Any
					// other uid is parsed to an int and passed as the "uid" extra.
					if (CytavoApp.getInstance().getSessionTag().equals(bean.uid)) {
						// 说明点击的是自己
						Intent intent = new Intent(mContext, SelfCardActivity.class);
						mContext.startActivity(intent);

					} else {
						// 打开对应用户的名片详情
						Intent intent = new Intent(mContext, SelfCardActivity.class);
						intent.putExtra("uid", Integer.parseInt(bean.uid));
						mContext.startActivity(intent);
					}
				}
			}
		});

		// 上拉加载更多监听器
		footerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A visible progress bar means a load-more is already running, so returning here
				// keeps page from being incremented twice.
				if (footerProgress.getVisibility() == View.VISIBLE) {
					return;
				}

				// Load-more is offered only once at least one row exists.
				if (employeeList != null && employeeList.size() > 0) {
					footerMoreText.setVisibility(View.GONE);
					footerProgress.setVisibility(View.VISIBLE);
					page++;
					loadType = LOAD_TYPE_MORE;
					requestData();
				}

			}
		});
	}

	/**
	 * 获取以往雇员列表
	 */
	private void requestData() {
		CurEmployeeRequestBean requestBean = new CurEmployeeRequestBean();
		requestBean.corpId = corpId;
		requestBean.page = page;
		requestBean.pageSize = pageSize;

		// The result is handled by the onEventMainThread methods below, which match it by
		// requestParams.callerClass.
		mHttpExecutor.sendRequest(ApiUrls.PRE_EMPLOYEE_LIST, requestBean, PreEmployeeResponseBean.class, this, null);
	}

	public void onEventMainThread(PreEmployeeResponseBean responseBean) {
		// Responses to requests made from another class are ignored.
		if (responseBean == null || responseBean.requestParams.callerClass != getClass()) {
			return;
		}

		// A null list leaves the rows, empty view and footer unchanged.
		if (responseBean.preEmployeeList != null) {
			// Example: a refresh of page 1 returning 30 rows replaces the list with those 30. A
			// load-more of page 2 returning 30 more appends them, giving 60.
			switch (loadType) {
			case LOAD_TYPE_REFRESH:
				employeeList.clear();
				employeeList.addAll(responseBean.preEmployeeList);
				break;
			case LOAD_TYPE_MORE:
				employeeList.addAll(responseBean.preEmployeeList);
				break;
			}

			adapter.notifyDataSetChanged();

			// The empty view is shown for an empty page and hidden for a non-empty one.
			if (responseBean.preEmployeeList.isEmpty()) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}

			listView.setVisibility(View.VISIBLE);

			// The footer is reset to show its text without the progress bar before updateFooter
			// decides whether it stays.
			footerView.setVisibility(View.VISIBLE);
			footerMoreText.setVisibility(View.VISIBLE);
			footerProgress.setVisibility(View.GONE);
			if (responseBean.hasMore) {
				updateFooter(true);
			} else {
				updateFooter(false);
			}
		}
	}

	public void onEventMainThread(RequestStateEvent responseBean) {
		if (responseBean.requestParams == null || responseBean.requestParams.callerClass != getClass()) {
			return;
		}

		// Only states 1 and 2 are handled; any other state is ignored. State 1 closes the dialog
		// and finishes the pull with code 0. State 2 also rolls back a load-more and finishes with
		// code 1.
		switch (responseBean.state) {
		case 1:
			closeLoadingDialog();
			if (listView != null) {
				// 0：刷新成功
				refreshLayout.refreshFinish(0);
			}
			break;
		case 2:
			closeLoadingDialog();
			resetFailedLoadMore();
			if (listView != null) {
				// 1：刷新失败
				refreshLayout.refreshFinish(1);
			}
			break;
		}
	}

	@Override
	public void onEventMainThread(NetworkErrorEvent networkErrorEvent) {
		// The pull and the dialog are ended for any network error. The load-more rollback happens
		// only for this class's own requests.
		if (listView != null) {
			refreshLayout.refreshFinish(1);
		}
		closeLoadingDialog();
		if (networkErrorEvent.requestParams != null && networkErrorEvent.requestParams.callerClass == getClass()) {
			resetFailedLoadMore();
		}
	}

	private void resetFailedLoadMore() {
		// Example: page 2 plus load-more gives page 3; if that fails, page returns to 2 and
		// loadType to REFRESH, so the next load-more asks for page 3 again.
		if (loadType == LOAD_TYPE_MORE) {
			page--;
			loadType = LOAD_TYPE_REFRESH;
			footerProgress.setVisibility(View.GONE);
			footerMoreText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		// employeeList is passed to ViewReleaser before the base class destroys the activity.
		ViewReleaser.clearList(employeeList);
		super.onDestroy();
	}

	/**
	 * 更新listview的footerView
	 * 
	 */
	private void updateFooter(boolean flag) {
		// 还有更多数据时，先移除再重新添加footer
		if (flag) {
			// Removing before adding keeps a single footer at the end. Any exception from the
			// removal is saved through CrashHandler, and the add still runs.
			try {
				listView.removeFooterView(footerView);
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e);
			}
			listView.addFooterView(footerView);
		}
		// 没有更多数据时，直接移除footer
		if (!flag) {
			// Without more pages the footer is removed, so neither the load-more button nor the
			// progress bar is shown.
			listView.removeFooterView(footerView);
		}
	}
}
