/*
 * Shows auto-filtered candidates, either for all jobs or, when the isFromSingleJob argument is
 * set, for one jobSeq. Requests go through CandidateApi.getCandidateList with a shared requestBean
 * whose page field tracks paging. loadFirstPage resets to page 1 and replaces the list, while
 * loadNextPage appends and advances the page. The candidates list is shared with
 * CandidateListAdapter, so each change is followed by notifyDataSetChanged. EventBus events
 * trigger reloads, interview-status checks and header count updates, and each first-page load
 * pushes the total to the parent CandidateFragment.
 */
package com.cytavo.official.chat.candidate.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.business.widget.LoadMoreListView;
import com.cytavo.official.ActivityStack;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.candidate.CandidateApi;
import com.cytavo.official.chat.candidate.activity.AutoFilterPositionListActivity;
import com.cytavo.official.chat.candidate.activity.AutoFilterSetActivity;
import com.cytavo.official.chat.candidate.adapter.CandidateListAdapter;
import com.cytavo.official.chat.candidate.bean.entity.CandidateInfoBean;
import com.cytavo.official.chat.candidate.bean.event.AutoFilterCandidateRefreshEvent;
import com.cytavo.official.chat.candidate.bean.event.CandidateFragmentRefreshEvent;
import com.cytavo.official.chat.candidate.bean.event.CandidateInterviewStatusRefreshEvent;
import com.cytavo.official.chat.candidate.bean.event.CandidateRemoveFromListEvent;
import com.cytavo.official.chat.candidate.bean.request.CandidateInterviewStatusRequestBean;
import com.cytavo.official.chat.candidate.bean.request.CandidateListRequestBean;
import com.cytavo.official.chat.candidate.bean.response.CandidateInterviewStatusResponseBean;
import com.cytavo.official.chat.candidate.bean.response.CandidateListResponseBean;
import com.cytavo.official.http.HttpCallback;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 自动过滤的候选人列表界面
 * 分为两种情况：1，从候选人主界面进入，显示所有的自动过滤候选人  2，从单个职位的候选人列表进入，显示单个职位的自动过滤候选人
 */
public class AutoFilterCandidateListFragment extends CandidateBaseFragment {

	private LoadMoreListView listView;
	private TextView headerView;
	private CandidateListAdapter adapter;
	private LinearLayout emptyView, networkErrorView;
	private ImageView emptyImage;// 状态图片
	private TextView emptyTitle, emptyMessage, emptyButton, errorTitle;
	private boolean isFromSingleJob; // 从单个职位进入
	private SwipeRefreshLayout swipeRefreshLayout;

	/**
	 * Total reported by the server on the last first-page load; it is decremented locally on
	 * removal events and clamped at zero by updateHeaderText.
	 */
	private int candidateCount;
	/**
	 * Handed to the adapter by reference and cleared and refilled in place, never reassigned, so
	 * the adapter always sees the current rows.
	 */
	private ArrayList<CandidateInfoBean> candidates = new ArrayList<CandidateInfoBean>();

	private int jobSeq; // 仅单个职位候选人列表界面有用

	private View topTipsView; // 只有列表不为空时才显示

	/**
	 * Reused for every list request; pageType, jobSeq and page are set on it, and page holds the
	 * next page to fetch.
	 */
	private CandidateListRequestBean requestBean = new CandidateListRequestBean();
	/**
	 * Marks the AutoFilterSetActivity launch, so onActivityResult reloads only for that result.
	 */
	private int requestCode = 1001;
	/**
	 * Null when this fragment is not nested, in which case count updates to the parent are
	 * skipped.
	 */
	private CandidateFragment candidateFragment;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.djb_fragment_candidate_auto_filter_list);
		// initView must run before setListeners because the listeners are attached to views and to
		// the adapter that initView creates.
		initView();
		setListeners();
		// Set once here and kept for all later page requests.
		requestBean.pageType = "filter";
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void onLazyLoad(){
		super.onLazyLoad();

		// Logs a different analytics event per entry point, then loads page 1; data is fetched
		// only when this lazy hook fires, not in onCreate.
		if(isFromSingleJob) {
			MobclickAgent.onEvent(context, getString(R.string.SingleFilter));
		}else{
			MobclickAgent.onEvent(context, getString(R.string.CanFilterPage));
		}
		loadFirstPage();
	}
	private void initView(){

		// Without arguments the fragment shows all jobs: isFromSingleJob stays false and no jobSeq
		// is set on the request.
		if(getArguments() != null) {
			isFromSingleJob = getArguments().getBoolean("isFromSingleJob", false);
			// 单个职位过滤时需要设置jobSeq
			jobSeq = getArguments().getInt("jobSeq", 0);
			// 当前列表是单个职位筛选出的列表
			if(jobSeq > 0){
				// A jobSeq of 0 or less leaves the request unfiltered by job, even when
				// isFromSingleJob is true.
				requestBean.jobSeq = jobSeq;
			}
		}
		candidateFragment = (CandidateFragment) getParentFragment();
		swipeRefreshLayout = (SwipeRefreshLayout)findView(R.id.swipe_refresh_layout);
		listView = (LoadMoreListView) findView(R.id.listview);
		topTipsView = findView(R.id.ll_top_tips);
		// Stays hidden until a first-page load returns candidates.
		topTipsView.setVisibility(View.GONE);
		// Inflated with a null parent and attached as a non-selectable header only in single-job
		// mode; in other modes it is never attached, though updateHeaderText still sets its text.
		headerView = (TextView) LayoutInflater.from(context).inflate(R.layout.djb_layout_header_position_candidate_list, null, false);
		if(isFromSingleJob){
			listView.addHeaderView(headerView, null, false);
		}
		initEmptyView();
		swipeRefreshLayout.setColorSchemeResources(R.color.main_theme_color);
		adapter = new CandidateListAdapter(context, candidates,getClass());
		adapter.setFromSingleJob(isFromSingleJob);
		listView.setAdapter(adapter);
		// loadFirstPage sets this again, so this only covers requests made before the first load.
		requestBean.page = 1;
	}

	private void initEmptyView(){
		emptyView = (LinearLayout) findView(R.id.ll_empty_view);
		emptyImage = (ImageView) findView(R.id.iv_empty_image);
		emptyTitle = (TextView) findView(R.id.tv_empty_title);
		emptyMessage = (TextView) findView(R.id.tv_empty_message);
		emptyButton = (TextView) findView(R.id.tv_empty_btn_01);
		// These texts are fixed here; later responses only enable or disable the button through
		// jobsCount.
		emptyImage.setImageResource(R.drawable.icon_empty_happy);
		emptyTitle.setText("抱歉，还没有自动过滤的简历");
		emptyMessage.setText("设置自动过滤，系统将自动为您过滤\n不符合职位要求的候选人");
		emptyButton.setText("设置自动过滤");
		
		
		emptyButton.setVisibility(View.VISIBLE);
		emptyMessage.setVisibility(View.VISIBLE);
		networkErrorView = (LinearLayout) findView(R.id.ll_network_error);
		errorTitle = (TextView) findView(R.id.tv_error_title);
	}

	/**
	 * Type 1 shows the empty view and type 2 the network error view; any other type only clears
	 * the list. In single-job mode the count header is hidden as well.
	 */
	private void showState(int type) {
		// Clearing first means an error after an earlier successful load leaves no stale rows
		// behind the overlay.
		candidates.clear();
		adapter.notifyDataSetChanged();
		if (type == 1) {// 显示无法找到人才界面
			emptyView.setVisibility(View.VISIBLE);
			networkErrorView.setVisibility(View.INVISIBLE);
		} else if (type == 2) {// 显示网络错误
			networkErrorView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.INVISIBLE);
		}

		if(isFromSingleJob){
			headerView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Reverse of showState, but it does not touch the list; it is called only when a first page
	 * has rows.
	 */
	private void hideStates() {
		emptyView.setVisibility(View.INVISIBLE);
		networkErrorView.setVisibility(View.INVISIBLE);

		if(isFromSingleJob){
			headerView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Clamps a negative count to 0 and shows "共N份简历" only when the count is positive, e.g. 3 gives
	 * 共3份简历 while 0 clears the text.
	 */
	private void updateHeaderText(){
		if(candidateCount < 0) {
			candidateCount = 0;
		}

		if(candidateCount > 0) {
			headerView.setText("共" + candidateCount + "份简历");
		} else {
			headerView.setText("");
		}
	}

	private void setListeners() {
		// 点击设置自动过滤条件
		topTipsView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 友盟统计
				MobclickAgent.onEvent(context, context.getString(R.string.CanFilterBanner));
				// Single-job mode opens the settings screen for this jobSeq and waits for a result
				// under requestCode. The other branch opens the job list without a result, so
				// returning from it does not reload.
				if(isFromSingleJob){
					Intent intent = new Intent(context, AutoFilterSetActivity.class);
					intent.putExtra("INTENT_KEY_JOB_SEQ", jobSeq);
					startActivityForResult(intent, requestCode);
				}else {
                    Intent intent = new Intent(context, AutoFilterPositionListActivity.class);
                    startActivity(intent);
				}
			}
		});

		// 根据适配器回调显示或隐藏加载框
		adapter.setOnEmptyStateListener(new CandidateListAdapter.OnEmptyStateListener() {
			@Override
			public void onEmptyStateChanged(boolean isEmpty) {
				if (isEmpty) {
					AutoFilterCandidateListFragment.this.showLoading();
				} else {
					AutoFilterCandidateListFragment.this.hideLoading();
				}
			}
		});

		// Pull-to-refresh restarts from page 1 rather than refreshing the current page.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadFirstPage();
			}
		});

		// Fetches requestBean.page, which the previous load left pointing at the next page.
		listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadNextPage();
			}
		});

		// Same navigation as the top tips banner, logged under a different analytics event; the
		// button is disabled whenever the last response reported jobsCount 0.
		emptyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 友盟统计
				MobclickAgent.onEvent(context, context.getString(R.string.CanFilter));
				if(isFromSingleJob){
					Intent intent = new Intent(context, AutoFilterSetActivity.class);
					intent.putExtra("INTENT_KEY_JOB_SEQ", jobSeq);
					startActivityForResult(intent, requestCode);
				}else {
                    Intent intent = new Intent(context, AutoFilterPositionListActivity.class);
                    startActivity(intent);
				}
			}
		});

		// Tapping the error view retries from page 1.
		networkErrorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadFirstPage();
			}
		});
	}

	private void setRefreshing(final boolean isRefresh) {
		// Posted to the layout's message queue, so the spinner change runs later on the UI thread
		// instead of inside the caller.
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(isRefresh);
			}
		});
	}

	/*********************************协议请求逻辑*********************************/
	private void loadFirstPage() {
		// Shows the spinner and resets paging; a successful response replaces the whole list.
		setRefreshing(true);
		requestBean.page = 1;
		CandidateApi.getCandidateList(context, requestBean, new HttpCallback() {
			@Override
			public void onSuccess(Object response) {
				handleListResponse(((CandidateListResponseBean) response));
			}

			public void handleListResponse(CandidateListResponseBean bean) {
				// Success needs a non-null bean with code 0; data may still be null, which shows
				// the empty state.
				if(bean != null && bean.code == 0){
					if(bean.data != null){

						// With no remaining jobs the empty-state button is disabled, so filter
						// settings cannot be opened from it.
						if(bean.data.jobsCount == 0) {
							emptyButton.setEnabled(false);
						} else {
							emptyButton.setEnabled(true);
						}

						// Stored before the list check so the header and parent title show the
						// server total even when this page is empty.
						candidateCount = bean.data.candidateCnt;
						// 设置顶部显示文字
						updateHeaderText();

						if(candidateFragment != null){
							// 设置自动过滤人数
							candidateFragment.autoFilterCount = bean.data.candidateCnt;
							// The parent's autoFilterCount is replaced rather than accumulated,
							// and then its title is redrawn.
							candidateFragment.updateTitle();
						}
						if(bean.data.list != null && bean.data.list.size() > 0){
							topTipsView.setVisibility(View.VISIBLE);
							hideStates();
							candidates.clear();
							candidates.addAll(bean.data.list);
							adapter.notifyDataSetChanged();
							// Scrolls back to the top because a reload can follow a scrolled list.
							listView.setSelection(0);
						}else{
							topTipsView.setVisibility(View.GONE);
							//　显示空候选人页面
							showState(1);
						}
						// After page 1 the next fetch is page 2; without more pages, page stays 1
						// and load-more is turned off.
						if(bean.data.hasMore){
							requestBean.page = 2;
							listView.setCanLoadMore();
						}else{
							requestBean.page = 1;
							listView.setLoadNoMoreData();
						}
					}else {
						listView.setLoadNoMoreData();
						showState(1);
					}
				}else {

					// A failed code asks the parent to run requestPreChoose and shows the empty
					// state, not the network error. The button is still updated when the failing
					// response carries data.
					if(candidateFragment != null){
						candidateFragment.requestPreChoose();
					}

					if(bean != null && bean.data != null) {
						if (bean.data.jobsCount == 0) {
							emptyButton.setEnabled(false);
						} else {
							emptyButton.setEnabled(true);
						}
					}
					listView.setLoadError();
					showState(1);
				}
			}

			@Override
			public void onNoNet() {
				// Both no-network and failure show the error overlay, which also clears any rows
				// already listed.
				showState(2);
			}

			@Override
			public void onFailed(String msg) {
				showState(2);
			}

			@Override
			public void onFinish() {
				// Runs for every outcome, so the spinner always stops.
				setRefreshing(false);
			}
		});
	}

	/**
	 * 获取下一页数据
	 */
	private void loadNextPage(){
		// Uses requestBean.page as left by the previous load and does not show the pull spinner.
		CandidateApi.getCandidateList(context, requestBean, new HttpCallback() {
			@Override
			public void onSuccess(Object response) {
				handleListResponse(((CandidateListResponseBean) response));
			}

			public void handleListResponse(CandidateListResponseBean bean) {
				if(bean != null && bean.code == 0){
					if(bean.data != null) {
						// An empty page adds nothing but still honours hasMore.
						if(bean.data.list != null && bean.data.list.size() > 0) {
							candidates.addAll(bean.data.list);
							adapter.notifyDataSetChanged();
						}
						if(bean.data.hasMore) {
							// The page advances only when more is reported, e.g. after page 2
							// arrives with hasMore the next call asks for page 3.
							requestBean.page ++;
							listView.setCanLoadMore();
						}else{
							listView.setLoadNoMoreData();
						}
					}else{
						listView.setLoadNoMoreData();
					}
				}else{
					// Errors leave the list and page untouched, so a retry requests the same page.
					listView.setLoadError();
				}
			}

			@Override
			public void onNoNet() {
				listView.setLoadError();
			}

			@Override
			public void onFailed(String msg) {
				listView.setLoadError();
			}

			@Override
			public void onFinish() {
				setRefreshing(false);
			}
		});
	}

	/**
	 * 刷新牛人意向度
	 */
	private void refreshInterviewStatus(final int applyId) {
		// The loading indicator stays up until onFinish while the server is asked for this
		// applyId's status.
		showLoading();
		CandidateInterviewStatusRequestBean bean = new CandidateInterviewStatusRequestBean();
		bean.applyId = applyId;
		CandidateApi.getInterviewStatus(context, bean, new HttpCallback() {
			@Override
			public void onSuccess(Object response) {
				handleInterviewStatus((CandidateInterviewStatusResponseBean)response);
			}

			public void handleInterviewStatus(CandidateInterviewStatusResponseBean response){
				if(response != null && response.code == 0 && response.data != null) {

					// Removal happens inside the for-each loop, so the loop must break right after
					// it; continuing would make the iterator throw
					// ConcurrentModificationException.
					for(CandidateInfoBean candidate:candidates){
						if(candidate.applyId == applyId){
							// Status -2 keeps the candidate. Any other status removes them and
							// posts CandidateRemoveFromListEvent tagged with this class, which
							// this fragment's own handler receives to adjust the count and the
							// empty state.
							if(response.data.status != -2){
								candidates.remove(candidate);
								//　通知候选人主界面移除该人
								EventBus.getDefault().post(new CandidateRemoveFromListEvent(AutoFilterCandidateListFragment.class,isFromSingleJob));
							}
							break;
						}
					}
					// Notifies even when no candidate matched.
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onNoNet() {}

			@Override
			public void onFailed(String msg) {}

			@Override
			public void onFinish() {
				hideLoading();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only after AutoFilterSetActivity returns RESULT_OK under this requestCode;
		// cancelled returns change nothing.
		if(resultCode == Activity.RESULT_OK && requestCode == this.requestCode){
			loadFirstPage();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 将fragment页面从栈中移除
		ActivityStack.getInstance().popFragment(this);
		// Releases the adapter; the guard covers the case where initView never created it.
		if(adapter != null) {
			adapter.release();
		}
	}

	/*******************通知事件*******************/
	/**
	 * 其他页面让候选人列表刷新的事件
	 */
	public void onEventMainThread(CandidateFragmentRefreshEvent event) {
		// Reacts only to events whose posterClass is this fragment's class, so refreshes aimed at
		// other candidate lists are ignored.
		if(event != null && getClass() == event.posterClass){
			loadFirstPage();
		}
	}

	/**
	 * 通知此界面刷新
	 */
	public void onEventMainThread(AutoFilterCandidateRefreshEvent event){
		// Any non-null event reloads, whatever posted it.
		if(event != null){
			loadFirstPage();
		}
	}


	/**
	 * 通知自动过滤候选人列表刷新该候选人的面试状态
	 */
	public void onEventMainThread(CandidateInterviewStatusRefreshEvent event) {
		// Acts only while visible to the user and for a positive applyId, so hidden instances do
		// not query the server.
		if(event != null && event.applyId > 0 && isVisibleToUser) {
			refreshInterviewStatus(event.applyId);
		}
	}

	/**
	 * 通知列表删除此人
	 */
	public void onEventMainThread(CandidateRemoveFromListEvent event){
		if(event != null && getClass() == event.posterClass){
			// Only the single-job header shows a count, so only then is candidateCount
			// decremented, e.g. 5 becomes 4 and the header reads 共4份简历; the parent's
			// autoFilterCount is left as it is.
			if(event.isFromSingleJob) {
				candidateCount --;
				updateHeaderText();
			}
			// Removing the last row switches to the empty view.
			if(candidates.isEmpty()){
				showState(1);
			}
		}
	}

}
