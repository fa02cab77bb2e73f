/*
 * Shows the questions the current user follows as a paged, pull-to-refresh list, requesting pages
 * of 30 from the concern endpoint. onCreate builds the views, wires the listeners and loads page
 * 1. Pull-down restarts paging, while pull-up and the footer request the next page. Reply and
 * request-state events arrive on the main thread and are used only when their caller class is this
 * screen. A page-1 reply replaces the list, later replies append, and the page field advances
 * after each handled reply.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.adapters.QuestionListAdapter;
import com.cytavo.official.bean.ZdMyConcernResponseBean;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.NetworkErrorEvent;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.RequestStateEvent;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.log.CrashHandler;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import java.util.ArrayList;

/**
 * 我的关注
 */
public class ZdMyConcernActivity extends BaseCustomTitleActivity implements AdapterView.OnItemClickListener {

	/**
	 * 标题栏
	 */
	private TextView titleText;

	/**
	 * 关注问题的数量
	 */
	private TextView countText;

	private LinearLayout backButton;

	/**
	 * 查看更多部分
	 */
	private View footer, progressBar;

	/**
	 * 查看更多按钮
	 */
	private TextView moreText;

	private View footerView;

	private ListView listView;

	private QuestionListAdapter adapter;

	private AppPreferences appPreferences;

	private View emptyLayout;

	private TextView errorTipText;

	private ImageView errorImage;

	private TextView emptyButton;

	/**
	 * The same list object is handed to the adapter; replies clear or extend it in place before
	 * notifyDataSetChanged.
	 */
	private ArrayList<ZdMyConcernResponseBean.Content> contents = new ArrayList<ZdMyConcernResponseBean.Content>();

	/**
	 * Next page to request, starting at 1. Pull-down sets it back to 1 and each handled concern
	 * reply adds one, so it holds 3 after pages 1 and 2 have loaded.
	 */
	private int page = 1;

	private PullToRefreshListView pullToRefreshListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zd_my_listener);

		initViews();
		initListeners();
		loadPage(page);

	}

	/**
	 * Must run after initViews, which creates the button, list and adapter configured here.
	 */
	private void initListeners() {
		emptyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 跳转到热门问题
				Intent intent = new Intent(ZdMyConcernActivity.this, ZhiDaMainActivity.class);
				intent.putExtra("mSecondIndex", 1);
				startActivity(intent);

			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});

		listView.setOnItemClickListener(this);
		// Unlike the ask screen, no layout mode is set here, so the adapter keeps its own default.
		adapter.setEmptyHint("还没有人拯救TA");
	}

	/**
	 * The footer is inflated during this setup but attached only later, by updateFooterState.
	 */
	private void initViews() {
		titleText = (TextView) findViewById(R.id.title_textView);
		titleText.setText("我的关注");
		countText = (TextView) findViewById(R.id.title_textView_count);
		backButton = (LinearLayout) findViewById(R.id.btnBack);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.replayback_listview);
		listView = pullToRefreshListView.getRefreshableView();
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshListener());

		// Inflated with no parent; its child views are kept as fields so later handlers can change
		// the empty-state text, image and button.
		View empty = LayoutInflater.from(this).inflate(R.layout.zd_empty, null);
		emptyLayout = empty.findViewById(R.id.no_data_layout);
		errorTipText = (TextView) empty.findViewById(R.id.error_tip_tv);
		errorImage = (ImageView) empty.findViewById(R.id.error_img);
		emptyButton = (TextView) empty.findViewById(R.id.zd_empty_btn);
		emptyButton.setText("看看热门问题");
		listView.setEmptyView(empty);
		adapter = new QuestionListAdapter(this, contents);
		initFooter();
		listView.setAdapter(adapter);

	}

	/**
	 * Pull-down resets page to 1 so that the next reply replaces the list. Pull-up sends page as
	 * it stands, which is already one past the last page loaded.
	 */
	class PullToRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			page = 1;
			loadPage(page);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			loadPage(page);
		}

	}

	/**
	 * 初始化底部查看更多控件
	 */
	private void initFooter() {
		footerView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.item_footer, null);
		footer = footerView.findViewById(R.id.footer);
		progressBar = footerView.findViewById(R.id.search_progressBar);
		moreText = (TextView) footerView.findViewById(R.id.search_more);
		footer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Swaps the label for the spinner during the load; the reply handler and the
				// failure handlers restore them.
				moreText.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				loadPage(page);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ZdMyConcernResponseBean.Content content = null;
		// position indexes contents directly, and the size check keeps a click on an empty list
		// from calling get.
		if (contents != null && contents.size() > 0) {
			content = contents.get(position);
		}

		if (content != null) {
			Intent intent = new Intent();
			intent.setClass(this, AnsweredDetailActivity.class);
			intent.putExtra("questionId", content.questionId);
			startActivity(intent);
		}
	}

	/**
	 * 获取分页数据
	 */
	private void loadPage(int page) {
		// Sends only page and a fixed size of 30, with no uid. The parameter shadows the field,
		// which changes only when a reply is handled.
		showLoadingDialog();
		RequestData data = new RequestData();
		data.page = page;
		data.pageSize = 30;
		RequestOptions options = new RequestOptions();
		mHttpExecutor.send(ApiUrls.ZD_MY_CONCERN_URL, data,
				ZdMyConcernResponseBean.class, this, options);
	}

	class RequestData extends BaseRequest{
		int page;
		int pageSize;
	}

	/**
	 * The guards drop replies that lack request details or that belong to another caller class.
	 */
	public void onEventMainThread(ZdMyConcernResponseBean responseBean) {

		// 1、如果为空，不能解析
		if (responseBean == null || responseBean.requestParams == null) {
			return;
		}

		// 2、判断请求Api是否为此界面关注的，如自己则处理，不是则忽略
		if (getClass() != responseBean.requestParams.callerClass) {
			return;
		}
		// A response without data leaves the count, list and page unchanged; only the loading
		// dialog is closed.
		if (responseBean.data == null) {
			closeLoadingDialog();
			return;
		}
		// Replies for other URLs from this caller are ignored apart from the dialog already closed
		// by the null-data check path.
		if (ApiUrls.ZD_MY_CONCERN_URL.equals(responseBean.requestParams.url)) {
			closeLoadingDialog();
			countText.setVisibility(View.VISIBLE);
			countText.setText(String.valueOf(responseBean.data.followQuestionCount));
			// Checked before the increment below: page 1 clears the list first. For example, a
			// page-1 reply clears, appends and moves page to 2.
			if (page == 1) {
				contents.clear();
			}
			if (responseBean.data != null && responseBean.data.content != null) {
				ArrayList<ZdMyConcernResponseBean.Content> content = responseBean.data.content;
				contents.addAll(content);
			}
			// Advanced even for an empty page, so the next request asks for the one after it.
			page++;
			// isLastPage 0 keeps the footer attached, and any other value removes it.
			if (responseBean.data != null)
				updateFooterState(responseBean.data.isLastPage);
			progressBar.setVisibility(View.GONE);
			moreText.setVisibility(View.VISIBLE);
			// Hidden first, then shown again only when the merged list is empty, with the
			// no-follows message and the hot-questions button.
			emptyLayout.setVisibility(View.GONE);
			if (contents.size() == 0) {
				emptyLayout.setVisibility(View.VISIBLE);
				errorTipText.setText("你还没有关注任何问题哦");
				errorImage.setImageResource(R.drawable.bg_weikong);
				emptyButton.setVisibility(View.VISIBLE);

			}
			adapter.notifyDataSetChanged();
			listView.setVisibility(View.VISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);

		}
	}

	public void onEventMainThread(RequestStateEvent stateEvent) {
		if (stateEvent.requestParams == null) {
			return;
		}

		if (stateEvent.requestParams.callerClass != getClass()) {
			return;
		}

		// State 1 ends the refresh as a success and state 2 ends it as a failure; other states are
		// ignored.
		switch (stateEvent.state) {
		// 请求完成
		case 1: {
			if (null != pullToRefreshListView) {
				// 隐藏头部刷新控件
				pullToRefreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
			}

			break;

		}
			// 请求失败
		case 2: {

			if (null != pullToRefreshListView) {

				// 隐藏头部刷新控件
				pullToRefreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
			}

			closeLoadingDialog();
			// The error view is changed only when the failed request's URL equals BASE_URL plus
			// ZD_LIST_PATH. For any other URL, only the refresh animation and the dialog are
			// cleared.
			if (stateEvent.requestParams.url.equals(ApiUrls.BASE_URL + ApiUrls.ZD_LIST_PATH)) {

				pullToRefreshListView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				moreText.setVisibility(View.VISIBLE);
				errorTipText.setText(mContext.getResources().getString(R.string.network_error2));
				errorImage.setImageResource(R.drawable.expression02);
				emptyButton.setVisibility(View.GONE);
			}

			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onEventMainThread(NetworkErrorEvent networkErrorEvent) {
		if (networkErrorEvent.requestParams.callerClass != getClass()) {
			return;
		}
		if (null != pullToRefreshListView) {

			// 隐藏头部刷新控件

			pullToRefreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
		}

		closeLoadingDialog();
		pullToRefreshListView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		moreText.setVisibility(View.VISIBLE);
		errorTipText.setText("       糟糕，网络罢工了\n\n请检查网络设置或稍后重试");
		errorImage.setImageResource(R.drawable.expression02);
		emptyButton.setVisibility(View.GONE);
	}

	/**
	 * With isLastPage 0, any attached footer is removed and the same view is re-added, so it
	 * appears once after every reply. The catch logs a failed removal without stopping the add,
	 * and any other value only removes the footer.
	 */
	private void updateFooterState(int isLastPage) {
		if (isLastPage == 0) {
			try {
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
