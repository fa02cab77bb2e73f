/*
 * Shows the daily mission list in a pull-to-refresh list. onCreate sets up the views, the adapter
 * and the pull listener, then starts the first load. Each load, first or pulled, posts a type 1
 * mission request through PointApi. The callbacks turn the spinner on, refill the shared missions
 * list in place, and turn the spinner off.
 */
package com.cytavo.official.chat.point.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.candidate.fragment.CandidateBaseFragment;
import com.cytavo.official.chat.point.PointApi;
import com.cytavo.official.chat.point.adapter.MissionAdapter;
import com.cytavo.official.chat.point.bean.request.MissionListRequestBean;
import com.cytavo.official.chat.point.bean.response.MissionListResponseBean;
import com.cytavo.official.http.HttpCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MissionDailyFragment extends CandidateBaseFragment {

	/** 下拉列表. */
	private SwipeRefreshLayout swipeRefreshLayout;

	/** 列表视图. */
	private ListView listView;

	/** 列表适配器. */
	private MissionAdapter adapter;

	/** 任务列表. */
	private List<MissionListResponseBean.Mission> missions = new ArrayList<MissionListResponseBean.Mission>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.djb_fragment_mission_daily);
		// Views are found first because initAdapter uses listView and initRefresh uses
		// swipeRefreshLayout; both would be null if the order changed.
		initViews();
		initAdapter();
		initRefresh();
		loadMissions();
	}

	@Override
	protected void trackPage() {
		super.trackPage();
		// Adds a Umeng event, keyed by a string resource, on top of the base page tracking.
		MobclickAgent.onEvent(context, getString(R.string.UserTaskDay));
	}

	/**
	 * 初始化控件.
	 */
	private void initViews() {
		this.swipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_refresh_layout);
		this.swipeRefreshLayout.setColorSchemeResources(R.color.main_theme_color);
		this.listView = (ListView) findView(R.id.listview);
	}

	/**
	 * 初始化列表适配器.
	 */
	private void initAdapter() {
		// The adapter is built over the missions field itself, so bindMissions refills that same
		// list and never assigns a new one.
		adapter = new MissionAdapter(context, missions);
		listView.setAdapter(adapter);
	}

	/**
	 * 初始化下拉刷新.
	 */
	private void initRefresh() {
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadMissions();
			}
		});
	}

	/**
	 * 加载任务列表.
	 */
	private void loadMissions() {
		MissionListRequestBean request = new MissionListRequestBean();
		// Type 1 selects this list; the rookie fragment sends 2 to the same PointApi call.
		request.type = 1;
		PointApi.getMissionList(context, request, new HttpCallback<MissionListResponseBean>() {

			@Override
			public void onStart() {
				setRefreshing(true);
			}

			@Override
			public void onSuccess(MissionListResponseBean response) {
				bindMissions(response);
			}

			@Override
			public void onFinish() {
				setRefreshing(false);
			}

		});
	}

	/**
	 * 绑定任务列表.
	 * 
	 * @param response
	 *            任务列表.
	 */
	private void bindMissions(MissionListResponseBean response) {
		// Clearing before the null checks means a reply with null data, or a null or empty
		// dataList, shows an empty list instead of stale rows.
		missions.clear();
		if (response.data != null) {
			if (response.data.dataList != null && !response.data.dataList.isEmpty()) {
				missions.addAll(response.data.dataList);
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 设置刷新状态.
	 * 
	 * @param refreshing
	 *            {@code true}为正在刷新、{@code false}为刷新结束.
	 */
	private void setRefreshing(final boolean refreshing) {
		// Posting defers the change to the view's UI-thread queue, so it runs after current work
		// whatever thread the callback arrives on.
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(refreshing);
			}
		});
	}

}
