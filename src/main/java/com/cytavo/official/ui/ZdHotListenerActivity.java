/*
 * Shows a paged list of answerers in one of three orderings chosen by the "dazhulist" extra, and
 * opens an answerer's detail screen when a row is tapped. The extra picks both the title and the
 * endpoint used in loadAnswerers. Replies come back through onEventMainThread and are kept only
 * when their caller class is this activity and their URL is one of the three answerer endpoints. A
 * shared page field drives paging: a reply on page 1 replaces the list, every matched reply
 * advances page, pull-down resets it, and pull-up or the footer requests the next page.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.adapters.AnswererListAdapter;
import com.cytavo.official.bean.ZDAnswerer;
import com.cytavo.official.bean.ZDAnswerersResponseBean;
import com.cytavo.official.cache2.AppPreferences;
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

public class ZdHotListenerActivity extends BaseCustomTitleActivity {

	private PullToRefreshListView refreshListView;
	private ListView listView;
	private AnswererListAdapter adapter;

	private View footerView;
	private TextView footerMoreText;
	private View footerLayout;
	private View footerProgressBar;

	private View emptyLayout;
	private TextView errorTipView;

	/**
	 * Backing list handed to the adapter; cleared on page-1 replies and appended to otherwise.
	 */
	private ArrayList<ZDAnswerer> answerers = new ArrayList<ZDAnswerer>();
	/**
	 * Next page to request; 1 until the first matched reply arrives.
	 */
	private int page = 1;
	private LinearLayout backButton;
	private TextView titleView;
	private AppPreferences dataHelper;

	/**
	 * 判断是哪个list, 1.热门 2.人气 3.最新
	 */
	private int listType = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zd_my_listener);

		// initViews must come first: it reads listType and assigns the views that bindListeners
		// and loadAnswerers use.
		initViews();

		bindListeners();

		loadAnswerers(page);
	}

	private void bindListeners() {

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (answerers == null) {
					return;
				}

				// The row position is used directly as an index into the same list the adapter
				// displays.
				ZDAnswerer item = answerers.get(position);
				Intent intent = new Intent(ZdHotListenerActivity.this,
						ZdAnswerPersonDetailActivity.class);
				// The detail screen receives only the answerer's uid, under "zduid".
				intent.putExtra("zduid", item.uid);
				startActivity(intent);

			}

		});

	}

	private void initViews() {

		titleView = (TextView) findViewById(R.id.title_textView);
		Intent intent = getIntent();
		// The default 0 matches no branch, so neither a title nor a request follows.
		listType = intent.getIntExtra("dazhulist", 0);
		if (listType == 1) {
			titleView.setText("热门答主");
		} else if (listType == 2) {
			titleView.setText("人气答主");
		} else if (listType == 3) {
			titleView.setText("最新答主");
		}

		backButton = (LinearLayout) findViewById(R.id.btnBack);

		refreshListView = (PullToRefreshListView) findViewById(R.id.replayback_listview);
		listView = refreshListView.getRefreshableView();
		refreshListView.setOnRefreshListener(new PullRefreshListener());

		View view = LayoutInflater.from(this).inflate(R.layout.search_empty,
				null);
		emptyLayout = view.findViewById(R.id.no_data_layout);
		errorTipView = (TextView) view.findViewById(R.id.error_tip_tv);
		// Here the empty view is attached to the pull-to-refresh wrapper rather than to the inner
		// list.
		refreshListView.setEmptyView(view);

		adapter = new AnswererListAdapter(this, answerers);

		// The footer is built now but attached only by updateFooter after a reply.
		initFooterView();
		listView.setAdapter(adapter);

	}

	/**
	 * 初始化底部
	 */
	private void initFooterView() {
		footerView = ((Activity) mContext).getLayoutInflater().inflate(
				R.layout.item_footer, null);

		footerLayout = footerView.findViewById(R.id.footer);
		footerProgressBar = footerView.findViewById(R.id.search_progressBar);
		footerMoreText = (TextView) footerView.findViewById(R.id.search_more);

		// clicking the footer loads the next page
		footerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				footerMoreText.setVisibility(View.GONE);
				footerProgressBar.setVisibility(View.VISIBLE);
				loadAnswerers(page);
			}
		});
	}

	class RequestData extends BaseRequest {
		int page;
		int pageSize;
	}

	private void loadAnswerers(int page) {
		showLoadingDialog();
		RequestData data = new RequestData();
		data.page = page;
		data.pageSize = 30;

		RequestOptions options = new RequestOptions();

		// Values outside 1 to 3 fall through every branch and send no request.
		if (listType == 1) {
			mHttpExecutor.sendRequest(ApiUrls.zdHotAnswerers, data, ZDAnswerersResponseBean.class,
					this, options);
		} else if (listType == 3) {
			mHttpExecutor.sendRequest(ApiUrls.zdNewestAnswerers, data, ZDAnswerersResponseBean.class,
					this, options);
		} else if (listType == 2) {
			mHttpExecutor.sendRequest(ApiUrls.zdPopularAnswerers, data, ZDAnswerersResponseBean.class,
					this, options);
		}

	}

	public void onEventMainThread(ZDAnswerersResponseBean result) {
		if (result == null || result.requestParams == null) {
			return;
		}

		if (getClass() != result.requestParams.callerClass) {
			return;
		}

		// All three endpoints share this handler, since one screen sends only the endpoint its
		// listType selects.
		if (ApiUrls.zdHotAnswerers.equals(result.requestParams.url)
				|| ApiUrls.zdNewestAnswerers.equals(result.requestParams.url)
				|| ApiUrls.zdPopularAnswerers.equals(result.requestParams.url)) {
			closeLoadingDialog();
			// Page-1 replies replace the list; later pages append to it.
			if (page == 1) {
				answerers.clear();
			}

			if (result.data != null && result.data.content != null) {

				ArrayList<ZDAnswerer> selected = result.data.content;

				answerers.addAll(selected);
			}

			// Example: after the reply to page 1, page becomes 2, so a footer tap or pull-up
			// requests page 2; a pull-down sets it back to 1.
			page = page + 1;
			if (result.data != null) {
				updateFooter(result.data.isLastPage);
			}

			footerProgressBar.setVisibility(View.GONE);
			footerMoreText.setVisibility(View.VISIBLE);

			// Shown again only when nothing has loaded, with a hint string instead of an error
			// message.
			emptyLayout.setVisibility(View.GONE);
			// 当数据为空的时候
			if (answerers.size() == 0) {
				emptyLayout.setVisibility(View.VISIBLE);
				errorTipView.setText(mContext.getResources().getString(
						R.string.company_discussion_hint));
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
		// State 1 ends the pull-to-refresh animation as a success; rows are added by the response
		// handler.
		case 1:
			if (refreshListView != null) {
				refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
			}
			break;
		case 2:
			if (refreshListView != null) {
				refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
			}
			closeLoadingDialog();

			// The error text is set only for the hot and popular endpoints; a failed newest-list
			// request just ends the indicator and closes the dialog.
			if (event.requestParams.url.equals(ApiUrls.zdHotAnswerers)
					|| event.requestParams.url.equals(ApiUrls.zdPopularAnswerers)) {
				refreshListView.setVisibility(View.VISIBLE);
				errorTipView.setText(mContext.getResources().getString(
						R.string.network_error2));
			}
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

		if (refreshListView != null) {
			refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
		}
		// Unlike the state-2 path, the message is set whichever endpoint failed, and the footer is
		// left as it was.
		closeLoadingDialog();
		refreshListView.setVisibility(View.VISIBLE);
		errorTipView.setText("       糟糕，网络罢工了\n\n请检查网络设置或稍后重试");
	}

	/**
	 * 更新Footer
	 * 
	 * @param more 0 while further pages exist
	 */
	private void updateFooter(int more) {
		// Example: isLastPage 1 drops the footer; 0 removes a present copy and re-adds it, keeping
		// at most one. Any exception from that removal is logged.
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

	class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {

			// Reset to 1 so the reply clears the list before appending.
			page = 1;
			loadAnswerers(page);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {

			// page already points one past the last loaded page, and the handler advances it again
			// on reply.
			loadAnswerers(page);
		}

	}

}
