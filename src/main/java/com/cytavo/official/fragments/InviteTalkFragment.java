/*
 * Shows a paged list of campus-talk invitations with pull-down refresh and a "load more" footer,
 * loading 30 items per request. Results arrive through the onEventMainThread handlers, which
 * ignore any event whose request class is not this fragment. The shared fields page, isRefreshing
 * and canLoadMore connect these handlers to the footer click, the pull listener and the broadcast
 * receiver. A registered receiver reloads the list when the unread count grows and marks items
 * handled after their detail screen reports them read. An empty or error message is shown in a
 * header row, so list positions are offset by one.
 */
package com.cytavo.official.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.ActivityStack;
import com.cytavo.official.adapters.InviteListAdapter2;
import com.cytavo.official.bean.InviteListResponseBean;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.chat.R;
import com.cytavo.official.eventbus.AcceptInviteEvent;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.NetworkErrorEvent;
import com.cytavo.official.http.NewResponseListBean;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.RequestStateEvent;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.CampusDetailUI;
import com.cytavo.official.ui.InviteActivity;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import java.util.ArrayList;

public class InviteTalkFragment extends BaseViewPagerFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	// 上拉获取更多
	private View footerView;
	/**
	 * Footer parts: exactly one of footerProgressBar and footerMoreText is visible, and a visible
	 * progress bar means a load-more request is in flight.
	 */
	private View footerButton;
	private View footerProgressBar;
	private TextView footerMoreText;
	private ListView listView;
	private PullToRefreshListView refreshListView;

	/**
	 * 搜索为空的视图
	 */
	private LinearLayout emptyLayout;
	private TextView errorTipView;

	/**
	 * Page number of the most recent request; page 1 means the next response replaces the list
	 * instead of extending it.
	 */
	private int page = 1;
	/**
	 * True only during a pull-down refresh, where failures are reported by the refresh header
	 * instead of the empty-state message.
	 */
	private boolean isRefreshing;
	private InviteListAdapter2 adapter;
	private ArrayList<InviteListResponseBean> inviteList = new ArrayList<InviteListResponseBean>();
	private AppPreferences unreadManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and removed in onDestroy.
		ActivityStack.getInstance().pushFragment(this);
		setContentView(R.layout.fragment_invite_talk);

		unreadManager = AppPreferences.getInstance(context);
		initListView();
		showLoading();
		isRefreshing = false;

		// The first page is requested as soon as the fragment is created; the receiver is
		// registered after this request is sent.
		loadPage(1);
		registerReceiver3();
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("updata_invite_unread_count")) {
				int campusTalkNum = intent.getIntExtra("campusTalkNum", 0);
				// Reload from page 1 only when the broadcast count is higher than the stored one,
				// for example when it goes from 2 to 3; the new count is stored either way.
				if (campusTalkNum > unreadManager.getInviteTalkUnread()) {
					isRefreshing = false;
					page = 1;
					loadPage(1);
				}
				unreadManager.setInviteTalkUnread(campusTalkNum);
			} else if (action.equals(InviteActivity.ACTION_CAMPUS_TALK_READ)) {
				int clickIndex = intent.getIntExtra("clickIndex", 0);
				// The index comes from the detail screen and is only checked against the upper
				// bound of the current list.
				if (inviteList != null && clickIndex < inviteList.size()) {
					InviteListResponseBean bean = inviteList.get(clickIndex);
					bean.setHandled(true);
					inviteList.set(clickIndex, bean);
					adapter.notifyDataSetChanged();
				}
			}
		}
	};

	private void registerReceiver3() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("updata_invite_unread_count");
		filter.addAction(InviteActivity.ACTION_CAMPUS_TALK_READ);
		getActivity().registerReceiver(receiver, filter);
	}

	private void initListView() {
		// The empty and error view is added as the list's first header, so it takes adapter
		// position 0 and moves every invitation down by one.
		View searchEmptyLayout = LayoutInflater.from(context).inflate(R.layout.search_empty, null);
		emptyLayout = (LinearLayout) searchEmptyLayout.findViewById(R.id.no_data_layout);
		this.emptyLayout.setVisibility(View.GONE);
		errorTipView = (TextView) searchEmptyLayout.findViewById(R.id.error_tip_tv);

		refreshListView = (PullToRefreshListView) findView(R.id.invite_talk_listview);
		listView = refreshListView.getRefreshableView();
		listView.setOnItemClickListener(this);
		refreshListView.setOnRefreshListener(new InviteTalkRefreshListener());

		adapter = new InviteListAdapter2(context, inviteList);
		listView.addHeaderView(searchEmptyLayout);
		// The footer is only inflated here; setFooterVisible attaches it once a full page has
		// loaded.
		initFooterView();
		listView.setAdapter(adapter);
	}

	private void initFooterView() {
		this.footerView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_footer, null);
		this.footerButton = footerView.findViewById(R.id.footer);
		this.footerProgressBar = footerView.findViewById(R.id.search_progressBar);
		this.footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
		footerButton.setOnClickListener(this);
	}

	private void loadPage(int page) {
		RequestData data = new RequestData();
		// Each request asks for up to 30 items, and the response handler uses this same 30 to
		// decide whether more pages may exist.
		data.type = 1;
		data.page = page;
		data.pageSize = 30;

		RequestOptions options = new RequestOptions();
		options.responseType = new TypeToken<ArrayList<InviteListResponseBean>>() {

		}.getType();
		options.showToast = false;
		requestManager.sendRequest(ApiUrls.BASE_URL + ApiUrls.INVITE_LIST, data, InviteListResponseBean.class, this,
				options);
	}

	public void onEventMainThread(NewResponseListBean response) {
		if (response == null || response.requestParams.requestClass != getClass()) {
			return;
		}
		canLoadMore = true;
		footerProgressBar.setVisibility(View.GONE);
		footerMoreText.setVisibility(View.VISIBLE);
		hideLoading();
		emptyLayout.setVisibility(View.GONE);
		// A page-1 response, from the first load, a pull-down or an unread-count reload, replaces
		// the old items instead of being appended.
		if (page == 1 && inviteList.size() > 0) {
			inviteList.clear();
		}

		ArrayList<InviteListResponseBean> subList = (ArrayList<InviteListResponseBean>) response.responseList;
		if (subList != null) {
			inviteList.addAll(subList);
		}
		if (inviteList != null && inviteList.size() > 0) {
			if (response.responseList != null) {
				// A short batch means the last page was reached. For example, 30 items keep the
				// footer, but 12 items remove it.
				if (response.responseList.size() < 30) {
					InviteTalkFragment.this.setFooterVisible(false);
				} else {
					InviteTalkFragment.this.setFooterVisible(true);
				}
			} else {
				InviteTalkFragment.this.setFooterVisible(false);
			}
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetChanged();
			emptyLayout.setVisibility(View.VISIBLE);
			errorTipView.setText(context.getResources().getString(R.string.invite_empty));
		}
	}

	@Override
	public void onEventMainThread(RequestStateEvent event) {
		if (event.requestParams == null || event.requestParams.requestClass != getClass()) {
			return;
		}
		switch (event.state) {
			case 2:
				// State 2 is the failure path. The network error message is skipped for the
				// silent-fail URL and during a pull-down, where the FAIL refresh state reports it
				// instead.
				if (!event.requestParams.url.equals(ApiUrls.BASE_URL + ApiUrls.SILENT_FAIL_PATH) && !isRefreshing) {
					emptyLayout.setVisibility(View.VISIBLE);
					errorTipView.setText("糟糕，网络罢工了\n请检查网络设置或稍后重试");
				}
				if (refreshListView != null) {
					refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
				}
				resetFooterAfterFailure();
				hideLoading();
				break;

			// State 1 ends the pull-down animation as a success; the list itself is updated by the
			// response handler.
			case 1:
				if (refreshListView != null) {
					refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
				}
				break;
			default:
				break;
		}
	}

	public void onEventMainThread(NetworkErrorEvent response) {
		// Same failure handling as state 2 in the request-state handler, without the silent URL
		// check.
		if (response.requestParams.requestClass != getClass()) {
			return;
		}
		if (refreshListView != null) {
			refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
		}
		if (!isRefreshing) {
			emptyLayout.setVisibility(View.VISIBLE);
			errorTipView.setText("糟糕，网络罢工了\n请检查网络设置或稍后重试");
		}
		resetFooterAfterFailure();
		hideLoading();
	}

	private void resetFooterAfterFailure() {
		// Only a failed load-more rolls back the page. For example, page 3 fails, page becomes 2,
		// and the next footer click asks for page 3 again.
		if (footerProgressBar.getVisibility() == View.VISIBLE) {
			footerProgressBar.setVisibility(View.GONE);
			footerMoreText.setVisibility(View.VISIBLE);
			if (page > 1) {
				page--;
			}
		}
	}

	class RequestData extends BaseRequest {
		int type;
		int page;
		int pageSize;
	}

	@Override
	protected void onLoadData() {

	}

	public void onEventMainThread(AcceptInviteEvent event) {
		// Only type 3 events apply, and position indexes inviteList directly without the header
		// offset.
		if (event.type == 3) {
			int position = event.position;
			InviteListResponseBean bean = inviteList.get(position);
			bean.setIsAccept(event.invitation_status);
			inviteList.set(position, bean);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Removes the header offset: list position 1 is inviteList index 0, and the header at 0
		// becomes -1 and is ignored.
		position -= 1;

		if (position >= 0 && position < inviteList.size()) {
			Intent intent = new Intent(context, CampusDetailUI.class);
			InviteListResponseBean bean = inviteList.get(position);
			if (bean != null) {
				intent.putExtra("school_id", bean.getCampusTalkId());
				intent.putExtra("fromInvite", true);
				intent.putExtra("invitationId", bean.getInvitationId());
				intent.putExtra("invitation_status", bean.getIsAccept());
				intent.putExtra("invitation_expired", bean.isExpired());
				// Sent so the detail screen can broadcast ACTION_CAMPUS_TALK_READ back with the
				// same index.
				intent.putExtra("clickIndex", position);
				intent.putExtra("isHandle", bean.isHandled());
				startActivity(intent);
			}
		}
	}

	boolean canLoadMore = true;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.footer:
				// A visible progress bar means a request is already pending, so repeated taps do
				// nothing.
				if (footerProgressBar.getVisibility() == View.VISIBLE) {// 避免重复点击
					return;
				}
				footerMoreText.setVisibility(View.GONE);
				footerProgressBar.setVisibility(View.VISIBLE);
				// page advances only when a request is actually sent, so failure rollback and the
				// next click stay in step.
				if (canLoadMore) {
					page++;
					isRefreshing = false;
					loadPage(page);
				}
				break;
		}
	}

	/**
	 * Pull-down reloads page 1. Pull-up is closed at once, because more items are loaded through
	 * the footer.
	 */
	class InviteTalkRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			isRefreshing = true;
			page = 1;
			loadPage(page);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			refreshListView.onRefreshComplete();
		}
	}

	/**
	 * The footer is removed before it is added again, so repeated calls never attach two copies. A
	 * failed removal is logged and the add still happens.
	 */
	private void setFooterVisible(boolean b) {
		if (b) {
			try {
				listView.removeFooterView(footerView);
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e);
			}
			listView.addFooterView(footerView);
		}
		if (!b) {
			listView.removeFooterView(footerView);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().popFragment(this);
		// Unregisters the receiver registered in onCreate.
		getActivity().unregisterReceiver(receiver);
	}

}
