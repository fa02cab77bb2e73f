/*
 * Shows a paged list of mutual members loaded from the MUTUAL_MEMBERS endpoint in a
 * pull-to-refresh list; tapping a row opens a chat with that member. onCreate looks up views,
 * wires listeners and the adapter, hides the list and requests page 1. Refresh, pull-up and footer
 * taps all call b, and results, request-state and error events return as EventBus callbacks
 * filtered by caller class. Those callbacks share loadMode, currentPage and items to replace or
 * append rows, update the footer, and show the empty view only while no rows are loaded. A public
 * method deletes a member by uid through a direct network call.
 */
package com.cytavo.official.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.adapters.DashanSuccessAdapter;
import com.cytavo.official.bean.MutualMembersRequestBean;
import com.cytavo.official.bean.MutualMembersResponseBean;
import com.cytavo.official.bean.RemoveMemberRequestBean;
import com.cytavo.official.bean.RemoveMemberResponseBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.main.conversation.ChatActivity;
import com.cytavo.official.http.NetworkErrorEvent;
import com.cytavo.official.http.RequestStateEvent;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.util.AppUtils;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.widget.pullableview.PullToRefreshLayout;
import com.cytavo.official.widget.pullableview.PullableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搭讪成功列表
 */
public class DashanSuccessListFragment extends NewBaseFragment {

	public static final String TAG = "DashanSuccessListFragment";

	/**
	 * 下拉刷新
	 */
	public static final int MODE_REFRESH = 0;

	/**
	 * 上拉加载更多
	 */
	public static final int MODE_LOAD_MORE = 1;

	/**
	 * Rows per request; at 30 rows a page, a list of 61 members needs pages 1, 2 and 3.
	 */
	private static final int PAGE_SIZE = 30;

	private static final String STATE_NETWORK_ERROR = "network_error";
	private static final String STATE_NO_DATA = "no_data";

	private static final String EXTRA_UID = "uid";
	private static final String EXTRA_AVATAR = "avatar";
	private static final String EXTRA_TITLE = "title";
	private static final String EXTRA_READ_INDEX = "read_index";

	private PullableListView listView;
	private PullToRefreshLayout refreshLayout;

	private DashanSuccessAdapter adapter;

	private View footerView;

	/**
	 * Page number of the last page loaded, starting at 1. Refresh resets it to 1; load-more asks
	 * for the next page and raises it when that page arrives.
	 */
	private int currentPage = 1;
	private View footerProgressBar;
	private TextView footerMoreText;

	/**
	 * Set just before each request; MODE_REFRESH makes the next result replace the rows, and
	 * MODE_LOAD_MORE makes it append them and raise currentPage.
	 */
	private int loadMode = MODE_REFRESH;

	/**
	 * Rows shown by the adapter; each change to this list here is followed by
	 * adapter.notifyDataSetChanged.
	 */
	private List<MutualMembersResponseBean.MutualMember.MutualMemberItem> items = new ArrayList<MutualMembersResponseBean.MutualMember.MutualMemberItem>();
	private View footerLayout;
	private View emptyView;
	private Button actionButton;
	private ImageView emptyImage;
	private TextView emptyText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_dashan_success);
		a();
		initExtras();
		d();
		f();
		if (!AppUtils.isNetworkAvailable(context)) {

			a(STATE_NETWORK_ERROR);
		} else {
			// The list stays invisible until a MUTUAL_MEMBERS result reaches the end of the result
			// handler; a result with no data returns early and leaves it hidden.
			listView.setVisibility(View.INVISIBLE);
			loadMode = MODE_REFRESH;
			items.clear();
			adapter.notifyDataSetChanged();
			currentPage = 1;
			b(currentPage, PAGE_SIZE);

		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void a() {
		listView = (PullableListView) findView(R.id.list_view);
		refreshLayout = (PullToRefreshLayout) findView(R.id.refresh_view);
		// Inflated with no parent and hidden until the first result; a(boolean) later removes and
		// re-adds this same footer instance.
		footerView = LayoutInflater.from(context).inflate(R.layout.item_footer, null);
		footerLayout = footerView.findViewById(R.id.footer);
		footerProgressBar = footerView.findViewById(R.id.search_progressBar);
		footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
		footerView.setVisibility(View.GONE);
		listView.addFooterView(footerView);
		emptyView = findView(R.id.empty_view);
		emptyImage = (ImageView) findView(R.id.ivEmptyImage);
		emptyText = (TextView) findView(R.id.tvInfo);
		actionButton = (Button) findView(R.id.btnEvent);
	}

	private void d() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens a chat with the tapped member, passing its uid under the "uid" extra.
				Intent intent = new Intent(context, ChatActivity.class);
				intent.putExtra(EXTRA_UID, items.get(position).getUid());
				startActivity(intent);
			}
		});
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// Rows are cleared only when the page-1 response arrives, so the old rows stay
				// visible during the refresh.
				loadMode = MODE_REFRESH;
				currentPage = 1;
				b(currentPage, PAGE_SIZE);
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// No rows means no next page; only a refresh can load page 1.
				if (items == null || items.size() <= 0) {
					return;
				}
				loadMode = MODE_LOAD_MORE;
				// currentPage changes only when the requested page arrives: after page 1 this asks
				// for page 2, and a failure leaves the next attempt asking for page 2 again.
				b(currentPage + 1, PAGE_SIZE);
			}
		});
		footerLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A visible spinner means a footer load is in flight; taps are ignored until a
				// state or error event hides it.
				if (footerProgressBar.getVisibility() == View.VISIBLE) {
					return;
				}
				if (items == null || items.size() <= 0) {
					return;
				}
				footerMoreText.setVisibility(View.GONE);
				footerProgressBar.setVisibility(View.VISIBLE);
				loadMode = MODE_LOAD_MORE;
				b(currentPage + 1, PAGE_SIZE);
			}
		});

		actionButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The no-data action only returns RESULT_OK and closes the host activity;
				// getActivity must be non-null.
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}
		});
	}

	private void f() {
		adapter = new DashanSuccessAdapter(context, items);
		listView.setAdapter(adapter);
	}

	/**
	 * 获取数据
	 * 
	 * @param page
	 * @param pageSize
	 */
	private void b(int page, int pageSize) {
		// Matched by hideLoading in whichever callback for this fragment's class arrives.
		showLoading();
		MutualMembersRequestBean bean = new MutualMembersRequestBean();
		bean.setPage(page);
		bean.setPageSize(pageSize);
		// The callbacks below drop any event whose requestParams.callerClass is not this
		// fragment's class.
		requestManager.request(ApiUrls.MUTUAL_MEMBERS, bean, MutualMembersResponseBean.class, this, null);
	}

	/**
	 * Called on the main thread by greenrobot EventBus; only MUTUAL_MEMBERS results for this class
	 * are applied.
	 */
	public void onEventMainThread(MutualMembersResponseBean bean) {
		if (getClass() != bean.requestParams.callerClass) {
			return;
		}
		hideLoading();
		if (bean.requestParams.url.equals(ApiUrls.MUTUAL_MEMBERS)) {
			// Clearing comes before the null-data check, so a refresh with no data empties the
			// list and returns before the footer and visibility updates.
			if (loadMode == MODE_REFRESH) {
				items.clear();
				adapter.notifyDataSetChanged();
			}
			if (bean.getData() == null || bean.getData().getMembers() == null) {
				return;
			}
			// Raised for any load-more response with a non-null list, even an empty one.
			if (loadMode == MODE_LOAD_MORE) {
				currentPage++;
			}
			// An empty page switches to the no-data view only when no rows are loaded.
			if (bean.getData().getMembers().size() == 0) {
				if (items.isEmpty()) {
					a(STATE_NO_DATA);
				}
			} else {
				items.addAll(bean.getData().getMembers());
				emptyView.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();

			footerView.setVisibility(View.VISIBLE);
			// A last page removes the footer; otherwise it is re-added once.
			if (bean.getData().isLastPage()) {
				a(false);
			} else {
				a(true);
			}
			listView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onEventMainThread(RequestStateEvent stateEvent) {

		if (stateEvent.requestParams == null || stateEvent.requestParams.callerClass != getClass()) {
			return;
		}

		// Both states hide the footer spinner and restore its text, making the footer tappable
		// again; state 2 for MUTUAL_MEMBERS also calls a(STATE_NETWORK_ERROR), which shows the
		// empty view only when no rows are loaded.
		switch (stateEvent.state) {
		case 1:

			if (listView != null) {
				refreshLayout.refreshFinish(1);
			}
			hideLoading();
			footerProgressBar.setVisibility(View.GONE);
			footerMoreText.setVisibility(View.VISIBLE);
			break;
		case 2:

			if (listView != null) {
				refreshLayout.refreshFinish(1);
			}
			hideLoading();
			footerProgressBar.setVisibility(View.GONE);
			footerMoreText.setVisibility(View.VISIBLE);
			if (stateEvent.requestParams.url.equals(ApiUrls.MUTUAL_MEMBERS)) {
				a(STATE_NETWORK_ERROR);
			}
			break;
		}
	}

	/**
	 * 网络请求发生异常
	 * 
	 * @param errorEvent
	 */
	public void onEventMainThread(NetworkErrorEvent errorEvent) {

		if (errorEvent.requestParams.callerClass != this.getClass()) {
			return;
		}

		// Ends the refresh animation, hides loading and resets the footer before the error state
		// is applied.
		if (listView != null) {
			refreshLayout.refreshFinish(1);
		}
		hideLoading();
		footerProgressBar.setVisibility(View.GONE);
		footerMoreText.setVisibility(View.VISIBLE);
		// A network error for this fragment shows the network-error view when no rows are loaded.
		a(STATE_NETWORK_ERROR);
	}

	private void a(boolean show) {
		// Removing before adding keeps one copy of the footer; a removal failure is written to the
		// crash log and the add still runs.
		if (show) {
			try {
				listView.removeFooterView(footerView);
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e);
				e.printStackTrace();
			}
			listView.addFooterView(footerView);
		}
		if (!show) {
			listView.removeFooterView(footerView);
		}
	}

	/**
	 * 显示空数据提示
	 * 
	 * @param state
	 */
	private void a(String state) {
		// Sets the image, text and action button for one of two states; any other string leaves
		// them unchanged.
		if (STATE_NETWORK_ERROR.equals(state)) {
			emptyImage.setImageResource(R.drawable.expression02);
			actionButton.setVisibility(View.GONE);
			emptyText.setText(R.string.network_error2);
		} else if (STATE_NO_DATA.equals(state)) {
			emptyImage.setImageResource(R.drawable.expression01);
			actionButton.setVisibility(View.VISIBLE);
			actionButton.setText("主动去搭讪");
			emptyText.setText(R.string.dashan_accost_success_empty_tip);
		}
		// The empty view shows only when no rows are loaded.
		if (items.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
		}
		// The pull-to-refresh layout stays visible so the user can pull to load again.
		refreshLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 删除列表中的人
	 * 
	 * @param position
	 * @param uid
	 */
	public void a(final int position, final int uid) {
		// position is not read; the rows to remove are found by uid once the server confirms.
		RemoveMemberRequestBean bean = new RemoveMemberRequestBean();
		bean.setUid(uid);
		NetworkManager.getInstance(context).requestSimple(ApiUrls.REMOVE_MEMBER, JsonUtil.toJson(bean),
				new ResponseListener() {

					@Override
					public void onResult2(final String result) {
						// The parsed result is applied on the UI thread, and nothing is applied
						// once the fragment has no activity.
						final RemoveMemberResponseBean bean = JsonUtil.parseRemoveMember(result);

						if (getActivity() != null)
							getActivity().runOnUiThread(new Runnable() {

								@Override
								public void run() {
									// Only code 0 counts as success. Rows are matched by uid, as
									// the list may have changed since the delete was started.
									if (bean != null && bean.code == 0) {
										// Walks from the end so removing index i does not shift
										// rows still to be checked, and every row with a matching
										// uid is removed. Both uids are compared as strings, so a
										// getUid of 42 matches uid 42.
										for (int i = items.size() - 1; i >= 0; i--) {
											if (String.valueOf(items.get(i).getUid()).equals(String.valueOf(uid))) {
												items.remove(i);
											}
										}
										adapter.notifyDataSetChanged();
									} else {
										Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
									}
								}
							});
					}

					@Override
					public void onError2(NetworkException e) {
						// An error reuses onComplete, showing the network toast and hiding
						// loading.
						onComplete();
					}

					@Override
					public void onComplete() {
						if (getActivity() != null)
							getActivity().runOnUiThread(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(context, getString(R.string.network_null),
											Toast.LENGTH_SHORT).show();
									hideLoading();
								}
							});
					}

					@Override
					public void onWait() {
					}

					@Override
					public void onStart2() {
					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void initExtras() {
	}

}
