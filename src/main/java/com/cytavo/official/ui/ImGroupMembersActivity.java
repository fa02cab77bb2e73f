/*
 * Shows a paged member list for one group, loaded from the group-members endpoint. onCreate reads
 * the group id from the intent, builds the pull-to-refresh list with a load-more footer, and
 * starts a first refresh. Pulling down and the reload buttons on the empty and network-error views
 * also refresh, while tapping the footer text loads the next page. loadMembers sends one request
 * whose callback either replaces the adapter's rows on refresh or appends them on load more, and
 * stores the next page number in currentPage for the following load-more call.
 */
package com.cytavo.official.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.adapters.GroupMemberAdapter;
import com.cytavo.official.bean.ImGroupMemberResp;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseTitleActivity;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.widget.CommonEmptyView;
import com.cytavo.official.widget.CommonNetView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ImGroupMembersActivity extends BaseTitleActivity {
	public static final String EXTRA_SID = "INTENT_SID";

	private PullToRefreshListView refreshListView;
	private ListView listView;
	private GroupMemberAdapter memberAdapter;

	private View footerView;
	private View footerLayout;
	private TextView loadMoreText;
	private View loadMoreProgress;

	/**
	 * Group id sent with every request; it is -1 when the intent has no id extra.
	 */
	private int groupSid;
	/**
	 * Page number that the next load-more requests, set to the server's curPage + 1 after each
	 * non-empty response, so curPage 2 gives 3; it stays 0 until the first rows arrive.
	 */
	private int currentPage;
	/**
	 * Mode values compared in loadMembers: refresh requests page 1 and replaces rows, load more
	 * requests currentPage and appends.
	 */
	private int modeRefresh = 0;
	private int modeLoadMore = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_im_group_members, true);
		titleView.initTitle(this, "群成员");
		if (getIntent() != null) {
			groupSid = getIntent().getIntExtra(EXTRA_SID, -1);
		}
		initViews();
		bindListeners();
		loadMembers(modeRefresh);
	}

	private void initViews() {
		refreshListView = (PullToRefreshListView) findViewById(R.id.ptr_lv_im_chat_group_member);
		listView = refreshListView.getRefreshableView();
		footerView = LayoutInflater.from(mContext).inflate(
				R.layout.item_footer, null);
		footerLayout = footerView.findViewById(R.id.footer);
		loadMoreProgress = footerView.findViewById(R.id.search_progressBar);
		loadMoreText = (TextView) footerView.findViewById(R.id.search_more);
		// Hidden until the first request ends; onFinish makes it visible.
		footerLayout.setVisibility(View.GONE);
		listView.addFooterView(footerView);
		memberAdapter = new GroupMemberAdapter(this);
		listView.setAdapter(memberAdapter);
	}

	private void bindListeners() {
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMembers(modeRefresh);
			}
		});
		loadMoreText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("dev", "onClick(102): ");
				// Swaps the text for the spinner while the page loads; onFinish swaps them back at
				// the end of the request.
				loadMoreText.setVisibility(View.GONE);
				loadMoreProgress.setVisibility(View.VISIBLE);
				loadMembers(modeLoadMore);
			}
		});
	}

	private void loadMembers(final int mode) {
		RequestData data = new RequestData();
		data.sid = groupSid;
		data.page = mode == modeRefresh ? 1 : currentPage;
		data.pageSize = 30;
		RequestManager.getInstance().sendRequest(ApiUrls.imGroupMembersUrl, data,
				ImGroupMemberResp.class, null, this, new HttpCallback() {
					@Override
					public void onSuccess(Object obj) {
						ImGroupMemberResp resp = (ImGroupMemberResp) obj;
						super.onSuccess(resp);
						// A missing or empty user list leaves currentPage and the rows untouched,
						// so an empty load-more page keeps what is already shown.
						if (resp != null && resp.data != null
								&& resp.data.users != null
								&& resp.data.users.size() > 0) {
							currentPage = resp.data.curPage + 1;
							if (mode == modeRefresh) {
								memberAdapter.setData(resp.data.users);
							} else {
								memberAdapter.addData(resp.data.users);
							}
							// isLastPage 0 means more pages exist, so the footer stays attached;
							// any other value detaches it.
							if (resp.data.isLastPage == 0) {
								setFooterShown(true);
							} else {
								setFooterShown(false);
							}
							hideUnusualView();
						} else if (memberAdapter.isEmpty()) {
							showEmptyView(new CommonEmptyView.OnReloadClickListener() {
								@Override
								public void onReload() {
									loadMembers(modeRefresh);
								}
							});
						}
					}

					@Override
					public void onFailed(String msg) {
						super.onFailed(msg);
						Toast.makeText(mContext, "好像遇到点问题，请稍后再试",
								Toast.LENGTH_SHORT).show();
						// The error view replaces the list only when it has no rows, so a failed
						// load more keeps earlier pages and only shows the toast.
						if (memberAdapter.isEmpty()) {
							showNetErrorView(new CommonNetView.OnReloadClickListener() {
								@Override
								public void onReload() {
									loadMembers(modeRefresh);
								}
							});
						}
					}

					@Override
					public void onNoNet() {
						super.onNoNet();
						if (memberAdapter.isEmpty()) {
							showNetErrorView(new CommonNetView.OnReloadClickListener() {
								@Override
								public void onReload() {
									loadMembers(modeRefresh);
								}
							});
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Ends the pull indicator and restores the footer text in every outcome,
						// so a later refresh or load more can start again.
						refreshListView.onRefreshComplete();
						footerLayout.setVisibility(View.VISIBLE);// 设置footlayout可见
						loadMoreText.setVisibility(View.VISIBLE);
						loadMoreProgress.setVisibility(View.GONE);
					}
				});
	}

	private void setFooterShown(boolean flag) {
		if (flag) {
			// Removes before re-adding so the footer is attached once; a failed removal is logged
			// and the add still runs.
			try {
				listView.removeFooterView(footerView);
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e);
			}
			listView.addFooterView(footerView);
		}
		if (!flag) {
			listView.removeFooterView(footerView);
		}
	}

	/**
	 * Request body: group id, 1-based page number and page size, fixed at 30 by loadMembers.
	 */
	class RequestData extends BaseRequest {
		int sid;
		public int page;
		public int pageSize;
	}
}
