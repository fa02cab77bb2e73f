/*
 * Shows a paged, pull-to-refresh list of positions requested with publishType 2, with delete,
 * publish and talent-search actions. Every load goes through loadPositions, which stamps a serial
 * number so that only the newest successful response reaches handleResponse. handleResponse fills
 * the positions list the adapter renders and advances currentPage. reloadFirstPage resets
 * currentPage to 1 and runs from onStart, when the fragment is shown, on pull-down, on the
 * network-error retry and on most bus events. An empty-state view is attached as a list header
 * when there is nothing to show and detached once rows arrive.
 */
package com.cytavo.official.chat.position.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.business.widget.LoadMoreListView;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.candidate.fragment.CandidateBaseFragment;
import com.cytavo.official.chat.position.PositionApi;
import com.cytavo.official.chat.position.PositionDialogs;
import com.cytavo.official.chat.position.adapter.PositionToBeReleasedAdapter;
import com.cytavo.official.chat.position.bean.event.RefreshReleasedPositionListEvent;
import com.cytavo.official.chat.position.bean.event.RefreshTalentEvent;
import com.cytavo.official.chat.position.bean.request.EditPositionDetailRequestBean;
import com.cytavo.official.chat.position.bean.request.PositionRequestBean;
import com.cytavo.official.chat.position.bean.response.DeleteOrRepublishPositionResponseBean;
import com.cytavo.official.chat.position.bean.response.PositionResponseBean;
import com.cytavo.official.chat.position.bean.response.PositionResponseBean.InnerPositionResponseBean;
import com.cytavo.official.chat.talentsearch.activity.ErSearchActivity;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.ToastFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 待发布职位界面
 */

public class PositionToBeReleasedFragment extends CandidateBaseFragment {

	/** 用于区分不同Fragment发出的EventBus消息 */
	public static final String TAG = "PositionToBeReleasedFragment";

	private SwipeRefreshLayout swipeRefreshLayout;
	private LoadMoreListView listView;
	private TextView emptyHintView;
	private Button publishButton;
	private Button searchTalentButton;
	private LinearLayout contentLayout;
	private LinearLayout networkErrorLayout;

	/**
	 * Backing list shared with the adapter; handleResponse, deletePosition and the bus handler
	 * change it directly, then call notifyDataSetChanged so the adapter picks up the change.
	 */
	private List<InnerPositionResponseBean.PositionProperty> positions = new ArrayList<InnerPositionResponseBean.PositionProperty>();
	/**
	 * Reused across loads: loadPositions creates it on first use and resets only its page and
	 * publishType on each call.
	 */
	private PositionRequestBean requestBean;
	private PositionToBeReleasedAdapter adapter;

	/**
	 * Page number the next request asks for; it starts at 1, reloadFirstPage resets it to 1, and
	 * it advances only when a response reports hasNext.
	 */
	private int currentPage = 1;
	/** Counts list loads; only the response of the latest one is applied. */
	private int loadSerial;
	/**
	 * Empty-state layout holding the hint text and both buttons; it sits in the list as a header
	 * only while there are no rows, so a header count of 0 or 1 tells whether it is showing.
	 */
	private View emptyHeaderView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.djb_position_to_be_released);

		// The guard matters because EventBus throws if the same subscriber is registered twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		// 初始化View
		initViews();

		// 初始化适配器
		initAdapter();

		// 初始化监听器
		initListeners();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Together with onFragmentShown this can start two loads in a row; loadSerial makes sure
		// only the later response is applied.
		reloadFirstPage();
	}

	@Override
	protected void onFragmentShown() {
		super.onFragmentShown();
		// Records an analytics event, named by a string resource, before refreshing.
		MobclickAgent.onEvent(context, getString(R.string.JobDraft));
		reloadFirstPage();
	}

	private void initViews() {
		// 内容布局
		contentLayout = (LinearLayout) findViewById(R.id.ll_content);
		contentLayout.setVisibility(View.VISIBLE);

		// 网络错误布局
		networkErrorLayout = (LinearLayout) findViewById(R.id.ll_network_error);
		networkErrorLayout.setVisibility(View.GONE);

		// 下拉刷新布局
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		swipeRefreshLayout.setColorSchemeResources(R.color.main_theme_color);

		// 列表视图
		listView = (LoadMoreListView) findViewById(R.id.list_view);
		emptyHeaderView = LayoutInflater.from(context).inflate(R.layout.djb_position_empty, null);
		// Adding and then removing the header before setAdapter makes ListView wrap the adapter
		// with header support, which older Android versions need for the later addHeaderView calls
		// to work.
		listView.addHeaderView(emptyHeaderView);
		listView.removeHeaderView(emptyHeaderView);

		// These views belong to the header, not the main layout, so they are looked up on
		// emptyHeaderView.
		emptyHintView = (TextView) emptyHeaderView.findViewById(R.id.tv_empty_hint);
		emptyHintView.setText(R.string.no_to_be_released_jobs_hint);
		publishButton = (Button) emptyHeaderView.findViewById(R.id.btn_pub);
		searchTalentButton = (Button) emptyHeaderView.findViewById(R.id.btn_search_talent);
	}

	private void initAdapter() {
		adapter = new PositionToBeReleasedAdapter(context, positions);
		listView.setAdapter(adapter);
	}

	private void initListeners() {
		// 删除
		adapter.setDeleteListener(new PositionToBeReleasedAdapter.OnDeleteListener() {
			@Override
			public void onDelete(InnerPositionResponseBean.PositionProperty property) {
				deletePosition(property);
			}
		});

		// 下拉刷新
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				reloadFirstPage();
			}
		});

		// 加载更多
		listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Load more does not reset currentPage, so it requests the page handleResponse
				// advanced to, and it shows no pull-down spinner.
				loadPositions(false);
			}
		});

		// 发布职位按钮
		publishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PositionDialogs.startPublish(getActivity());
			}
		});

		// 搜索人才按钮
		searchTalentButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ErSearchActivity.class);
				intent.putExtra("INTENT_SEARCH_TYPE", 6);
				startActivity(intent);
			}
		});

		// 重新加载按钮
		networkErrorLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog shown here is closed by whichever loadPositions callback runs.
				showLoadingDialog();
				reloadFirstPage();
			}
		});
	}

	/**
	 * 加载待发布职位
	 */
	private void loadPositions(boolean refreshing) {
		// Only first-page reloads show the pull-down spinner.
		if (refreshing) {
			setRefreshing(true);
		}

		if (requestBean == null) {
			requestBean = new PositionRequestBean();
		}
		requestBean.page = currentPage;
		// Set on every call so the reused bean always asks for the same listing type.
		requestBean.publishType = 2;
		// Pre-increment gives each call its own serial; for example, with loads 3 and 4 both in
		// flight, only the response carrying 4 is handled, and load 3's is dropped.
		final int serial = ++loadSerial;

		PositionApi.loadHichatJobs(context, requestBean, new HttpCallback<PositionResponseBean>() {

			@Override
			public void onSuccess(PositionResponseBean responseBean) {
				// The dialog is closed even for a stale response; only the list update is gated by
				// the serial.
				closeLoadingDialog();
				if (serial == loadSerial) {
					handleResponse(responseBean);
				}
			}

			@Override
			public void onFinish() {
				closeLoadingDialog();
				setRefreshing(false);
			}

			@Override
			public void onFailed(String message) {
				closeLoadingDialog();
				setRefreshing(false);
				// The failure and no-network paths are not gated by the serial, and they leave
				// positions untouched.
				listView.setLoadError();
				// If the adapter is empty, a failure shows the empty header rather than a blank
				// list, adding it only if it is not already attached.
				if (adapter.getCount() == 0) {
					// 显示空布局
					showEmptyState();
					if (listView.getHeaderViewsCount() == 0) {
						listView.addHeaderView(emptyHeaderView);
					}
				}
				super.onFailed(message);
			}

			@Override
			public void onNoNet() {
				closeLoadingDialog();
				setRefreshing(false);
				listView.setLoadError();
				if (adapter.getCount() == 0) {
					// Only an empty list switches to the full network-error layout; when rows are
					// already shown they stay visible and listView is only marked with
					// setLoadError.
					showNetworkError();
				}
			}
		});
	}

	private void handleResponse(PositionResponseBean responseBean) {
		// A null body or null data leaves the list, the page and the load-more state unchanged.
		if (responseBean == null || responseBean.data == null) {
			return;
		}

		listView.setLoadComplete();
		// Page 1 replaces the list and later pages append, so a pull-down refresh never duplicates
		// rows.
		if (currentPage == 1) {
			positions.clear();
		}

		if (responseBean.data.lists == null || responseBean.data.lists.isEmpty()) {
			listView.setLoadNoMoreData();
			// An empty first page means there are no positions at all, so the empty header is
			// shown; an empty later page only ends paging.
			if (currentPage == 1) {
				// 显示空布局
				if (listView.getHeaderViewsCount() == 0) {
					showEmptyState();
					listView.addHeaderView(emptyHeaderView);
				}
			} else {
				// A header count of 1 is taken to mean the empty header is attached, since it is
				// the only header this class adds.
				if (listView.getHeaderViewsCount() == 1) {
					listView.removeHeaderView(emptyHeaderView);
				}
			}

			// 刷新列表
			adapter.notifyDataSetChanged();
		} else {
			if (responseBean.data.hasNext) {
				// currentPage advances only here, so it points at the next page to request; for
				// example, after page 1 with hasNext it becomes 2.
				currentPage++;
				listView.setCanLoadMore();
			} else {
				listView.setLoadNoMoreData();
			}

			positions.addAll(responseBean.data.lists);
			if (listView.getHeaderViewsCount() == 1) {
				listView.removeHeaderView(emptyHeaderView);
			}

			// 刷新列表
			adapter.notifyDataSetChanged();

			// currentPage equals 2 with hasNext only right after a first-page load that has more
			// pages, so the list scrolls to the top after a refresh but not after load more.
			if (responseBean.data.hasNext && currentPage == 2) {
				listView.setSelection(0);
			}
		}

		// Runs for every non-null response and restores the content layout if the network-error
		// layout was showing.
		showContent();
	}

	private void setRefreshing(final boolean refreshing) {
		// Posting defers the change to the view's message queue, so calls from onStart or from a
		// callback take effect on the UI thread.
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(refreshing);
			}
		});
	}

	/**
	 * 刷新数据
	 */
	private void reloadFirstPage() {
		// Resetting to 1 makes handleResponse clear the list before adding the new rows.
		currentPage = 1;
		loadPositions(true);
	}

	/** 删除职位 */
	private void deletePosition(final InnerPositionResponseBean.PositionProperty property) {
		showLoadingDialog();

		EditPositionDetailRequestBean requestBean = new EditPositionDetailRequestBean();
		requestBean.jid = property.jid;
		// The delete request carries only the position's jid; the loading dialog shown above is
		// closed in onFinish or in the failure callbacks.
		PositionApi.deleteJob(context, requestBean, new HttpCallback<DeleteOrRepublishPositionResponseBean>() {

			@Override
			public void onSuccess(DeleteOrRepublishPositionResponseBean responseBean) {
				if (responseBean != null) {
					// Only code 0 counts as success; any other code shows the server's data.msg
					// when it is non-empty, otherwise a generic failure toast.
					if (responseBean.code == 0) {
						ToastFactory.showToast(context, "职位已删除成功");

						// 发送广播
						EventBus.getDefault().post(new RefreshTalentEvent());

						// Removes the row locally without reloading; remove(Object) matches by
						// equals, and the empty header appears once the last row is gone.
						positions.remove(property);
						adapter.notifyDataSetChanged();
						if (positions.isEmpty()) {
							showEmptyState();
							if (listView.getHeaderViewsCount() == 0) {
								listView.addHeaderView(emptyHeaderView);
							}
						}
					} else {
						if (responseBean.data != null && !TextUtil.isEmpty(responseBean.data.msg)) {
							ToastFactory.showToast(context, responseBean.data.msg);
						} else {
							ToastFactory.showToast(context, "删除失败");
						}
					}
				} else {
					ToastFactory.showToast(context, "删除失败");
				}
			}

			@Override
			public void onFinish() {
				closeLoadingDialog();
			}

			@Override
			public void onFailed(String message) {
				closeLoadingDialog();
				ToastFactory.showToast(context, "删除失败");
			}

			@Override
			public void onNoNet() {
				closeLoadingDialog();
				ToastFactory.showToast(context, "删除失败");
			}
		});
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RefreshReleasedPositionListEvent event) {
		// Events tagged with this fragment's TAG and carrying a property update one row in place;
		// any other event reloads the first page.
		if (TAG.equals(event.tab) && event.property != null) {
			int location = event.location;
			// A negative location updates nothing and triggers no reload; otherwise it indexes
			// positions directly, so it must be a valid row index.
			if (location > -1) {
				// 替换该职位信息
				InnerPositionResponseBean.PositionProperty property = positions.get(location);
				// Only the fields listed here are copied onto the existing object; the row's other
				// fields keep their old values.
				property.name = event.property.name;
				property.postDate = event.property.postDate;
				property.endDate = event.property.endDate;
				property.city = event.property.city;
				property.cityName = event.property.cityName;
				property.experience = event.property.experience;
				property.experienceName = event.property.experienceName;
				property.degree = event.property.degree;
				property.degreeName = event.property.degreeName;
				property.salarySetting = event.property.salarySetting;
				property.salarySettingName = event.property.salarySettingName;
				property.internshipDays = event.property.internshipDays;
				adapter.notifyDataSetChanged();
			}
		} else {
			reloadFirstPage();
		}
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate, so a destroyed fragment receives no more
		// events.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}

	/** 空状态 */
	private void showEmptyState() {
		// Resets the header to the no-positions hint, with publish shown and talent search hidden.
		emptyHintView.setText(R.string.no_to_be_released_jobs_hint);
		publishButton.setVisibility(View.VISIBLE);
		searchTalentButton.setVisibility(View.GONE);
	}

	/** 网络错误 */
	private void showNetworkError() {
		// Swaps the visibility of the two sibling layouts; showContent does the reverse.
		networkErrorLayout.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
	}

	/** 显示内容 */
	private void showContent() {
		contentLayout.setVisibility(View.VISIBLE);
		networkErrorLayout.setVisibility(View.GONE);
	}
}
