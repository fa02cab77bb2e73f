/*
 * Shows the answerers the user follows as a paged pull-to-refresh list. loadAnswerers requests one
 * page through mHttpExecutor, and the replies come back as events to the onEventMainThread
 * overloads. Those handlers ignore any event whose responseType is not this class. A successful
 * page is appended to answerers, after clearing it when on page 1. The handler then advances
 * currentPage, attaches or removes the "more" footer and shows an empty state when nothing is
 * listed. Pulling down restarts at page 1, while pulling up or tapping the footer requests
 * currentPage, which already holds the next page.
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

import com.cytavo.official.adapters.AnswererListAdapter;
import com.cytavo.official.bean.ZDAnswerer;
import com.cytavo.official.bean.ZDAnswerersResponseBean;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.RequestParams;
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

public class ZdMyListenerActivity extends BaseCustomTitleActivity {
	private View emptyLayout;
	private TextView emptyTipText;
	private TextView emptyButton;
	/**
	 * Shared with the adapter and changed in place, so adapter.notifyDataSetChanged is enough to
	 * redraw it.
	 */
	private ArrayList<ZDAnswerer> answerers = new ArrayList<ZDAnswerer>();
	private ListView listView;
	private AnswererListAdapter adapter;
	private PullToRefreshListView pullListView;
	private View footerView;
	private View footerLayout;
	private LinearLayout backLayout;
	private View footerProgress;
	private TextView footerMoreText;
	private TextView titleText;
	private TextView titleCountText;
	/**
	 * The next page to request; it is advanced only after a successful reply, so a failed load is
	 * retried with the same page.
	 */
	private int currentPage = 1;
	private AppPreferences pageLoader;
	private ImageView emptyImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zd_my_listener);
		initViews();
		bindListeners();
		loadAnswerers(currentPage);
	}

	/* ***************************************** 事件 **************************************** */
	class RefreshListener implements PullToRefreshBase.OnRefreshListener2 {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// Resetting to 1 makes the reply handler clear the list before adding, so a refresh
			// replaces rather than duplicates.
			currentPage = 1;
			loadAnswerers(currentPage);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			loadAnswerers(currentPage);
		}
	}

	private void bindListeners() {
		this.emptyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ZdMyListenerActivity.this,
						ZhiDaMainActivity.class);
				// Opens ZhiDaMainActivity with "mSecondIndex" set to 2 when the empty-state button
				// is tapped.
				i.putExtra("mSecondIndex", 2);
				startActivity(i);
			}
		});
		this.backLayout.setOnClickListener(new View.OnClickListener() {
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
				ZDAnswerer c = answerers.get(position);
				Intent i = new Intent(ZdMyListenerActivity.this,
						ZdAnswerPersonDetailActivity.class);
				// Only the tapped answerer's uid is passed on, under the key "zduid".
				i.putExtra("zduid", c.uid);
				startActivity(i);
			}
		});
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.title_textView);
		titleText.setText("我关注的答主");
		titleCountText = (TextView) findViewById(R.id.title_textView_count);
		backLayout = (LinearLayout) findViewById(R.id.btnBack);
		pullListView = (PullToRefreshListView) findViewById(R.id.replayback_listview);
		listView = pullListView.getRefreshableView();
		pullListView.setOnRefreshListener(new RefreshListener());
		View emptyView = LayoutInflater.from(this).inflate(R.layout.zd_empty,
				null);
		emptyLayout = emptyView.findViewById(R.id.no_data_layout);
		emptyTipText = (TextView) emptyView.findViewById(R.id.error_tip_tv);
		emptyImage = (ImageView) emptyView.findViewById(R.id.error_img);
		emptyButton = (TextView) emptyView.findViewById(R.id.zd_empty_btn);
		emptyButton.setText("查看职场大咖");
		// An empty list shows the inflated zd_empty view, whose text and image are set by the
		// reply and error handlers.
		listView.setEmptyView(emptyView);
		adapter = new AnswererListAdapter(this, answerers);
		// The footer is only built here; updateFooter attaches it once a reply says more pages
		// exist.
		initFooter();
		listView.setAdapter(adapter);
	}

	private void initFooter() {
		footerView = ((Activity) mContext).getLayoutInflater().inflate(
				R.layout.item_footer, null);
		footerLayout = footerView.findViewById(R.id.footer);
		footerProgress = footerView.findViewById(R.id.search_progressBar);
		footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
		footerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Swaps the "more" text for a progress bar until the next reply or error restores
				// them.
				footerMoreText.setVisibility(View.GONE);
				footerProgress.setVisibility(View.VISIBLE);
				loadAnswerers(currentPage);
			}
		});
	}

	private void loadAnswerers(int page) {
		showLoadingDialog();
		RequestData data = new RequestData();
		data.page = page;
		// Each request asks for 30 answerers.
		data.pageSize = 30;
		RequestOptions options = new RequestOptions();
		mHttpExecutor.execute(ApiUrls.ZD_MY_FOLLOWED_ANSWERERS, data, ZDAnswerersResponseBean.class,
				this, options);
	}

	public void onEventMainThread(ZDAnswerersResponseBean data) {
		if (data == null || data.requestParams == null) {
			return;
		}
		// Events from other screens that share the bus are skipped by comparing the response type
		// with this class.
		if (getClass() != data.requestParams.responseType) {
			return;
		}
		// A reply without data closes the dialog but leaves the list, the footer and currentPage
		// unchanged.
		if (data.data == null) {
			closeLoadingDialog();
			return;
		}
		if (!ApiUrls.ZD_MY_FOLLOWED_ANSWERERS.equals(data.requestParams.url)) {
			return;
		}
		closeLoadingDialog();
		this.titleCountText.setVisibility(View.VISIBLE);
		this.titleCountText.setText(String.valueOf(data.data.displayCount));
		// For example, after a pull-down currentPage is 1, so the list is cleared, the new page is
		// added and currentPage becomes 2.
		if (currentPage == 1) {
			answerers.clear();
		}
		if (data.data != null) {
			ArrayList<ZDAnswerer> company = data.data.content;
			answerers.addAll(company);
		}
		currentPage++;
		if (data.data != null) {
			// isLastPage of 0 means more pages follow, and updateFooter then attaches the footer.
			updateFooter(data.data.isLastPage);
		}
		this.footerProgress.setVisibility(View.GONE);
		this.footerMoreText.setVisibility(View.VISIBLE);
		this.emptyLayout.setVisibility(View.GONE);
		// The empty state is shown only when the merged list is still empty, and it offers the
		// button that opens ZhiDaMainActivity.
		if (answerers.size() == 0) {
			this.emptyLayout.setVisibility(View.VISIBLE);
			this.emptyTipText.setText("您还没有关注过任何答主");
			this.emptyImage.setImageResource(R.drawable.bg_weikong_cry);
			this.emptyButton.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
		listView.setVisibility(View.VISIBLE);
		pullListView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/* ***************************************** 回调 **************************************** */

	public void onEventMainThread(RequestStateEvent stateEvent) {
		RequestParams request = stateEvent.requestParams;
		if (request == null || request.responseType != getClass()) {
			return;
		}
		switch (stateEvent.state) {
		// State 1 ends the pull-to-refresh animation as a success and state 2 as a failure; other
		// states are ignored.
		case 1:
			if (null != pullListView) {
				pullListView.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
			}
			break;
		case 2:
			if (null != pullListView) {
				pullListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
			}
			closeLoadingDialog();
			// The error text and image replace the empty state only for requests to BASE_URL plus
			// ZD_LISTENER_PATH.
			if (request.url
					.equals(ApiUrls.BASE_URL + ApiUrls.ZD_LISTENER_PATH)) {
				pullListView.setVisibility(View.VISIBLE);
				footerProgress.setVisibility(View.GONE);
				footerMoreText.setVisibility(View.VISIBLE);
				emptyTipText.setText(mContext.getResources().getString(
						R.string.network_error2));
				emptyImage.setImageResource(R.drawable.expression02);
				emptyButton.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onEventMainThread(NetworkErrorEvent error) {
		// Errors from requests made by other screens are ignored.
		if (error.requestParams.responseType != getClass()) {
			return;
		}
		if (null != pullListView) {
			pullListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
		}
		closeLoadingDialog();
		pullListView.setVisibility(View.VISIBLE);
		footerProgress.setVisibility(View.GONE);
		footerMoreText.setVisibility(View.VISIBLE);
		// The network-error text is shown with the error image, and the empty-state button is
		// hidden.
		emptyTipText.setText("       糟糕，网络罢工了\n\n请检查网络设置或稍后重试");
		emptyImage.setImageResource(R.drawable.expression02);
		emptyButton.setVisibility(View.GONE);
	}

	/**
	 * 更新底部
	 * 
	 * @param lastPage
	 *            是否最后一页
	 */
	private void updateFooter(int lastPage) {
		// Removing any footer before adding keeps exactly one attached; any exception from the
		// removal is logged and the add still runs.
		if (lastPage == 0) {
			try {
				if (listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
			} catch (Exception e2) {
				CrashHandler.saveCrashLog(e2);
			}
			listView.addFooterView(footerView);
		} else {
			listView.removeFooterView(footerView);
		}
	}

	/**
	 * The paging values filled in by loadAnswerers and passed to mHttpExecutor with each request.
	 */
	class RequestData extends BaseRequest {
		int page;
		int pageSize;
	}
}
