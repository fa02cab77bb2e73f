/*
 * Shows jobs recommended for one job and keeps track of which ones the user has selected. jobId
 * and recommendType are read in onCreate, so they must be set before the fragment is created. Each
 * successful response replaces the list and selects every job by default. Each selection change
 * keeps selectedJobIds and the public comma-joined selectedIdsText in step.
 */
package com.cytavo.official.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cytavo.official.adapters.JobDetailRecomAdapter;
import com.cytavo.official.bean.JobDetailJobListEvent;
import com.cytavo.official.bean.JobDetailRecomListResponseBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.position.activity.PositionDetailActivity;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.protocol.ApiUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * 相关职位列表界面
 */
public class JobDetailRecommendFragment extends NewBaseFragment implements
		JobDetailRecomAdapter.OnSelectListener {

	private LinearLayout deliverLayout;
	private ListView listView;
	private JobDetailRecomAdapter adapter;
	private List<JobDetailRecomListResponseBean.Job> jobs = new ArrayList<JobDetailRecomListResponseBean.Job>();
	private ReconmandJobRequestBean requestBean;
	/**
	 * Copied into the request in initRequest; a change after onCreate does not affect requests.
	 */
	public String jobId;
	private JobDetailJobListEvent jobListEvent;
	public int recommendType ;
	
	/**
	 * Ids in the order they were selected; the source for selectedIdsText.
	 */
	private List<String> selectedJobIds = new ArrayList<String>();
	//保存当前推荐岗位列表中已选择岗位id的字符串
	public StringBuffer selectedIdsText = new StringBuffer();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.work_location_activity);
		initViews();
		initRequest();
		initListeners();
	}


	private void initListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
				JobDetailRecomListResponseBean.Job job = (JobDetailRecomListResponseBean.Job) parent
						.getAdapter().getItem(position);
				if (job == null) {
					return;
				}
				Intent intent = new Intent(context,
						PositionDetailActivity.class);
				intent.putExtra("jid", job.jid);
				startActivity(intent);
			}

		});

	}

	private void initViews() {
		if (jobListEvent == null) {
			jobListEvent = new JobDetailJobListEvent();

		}
		deliverLayout = (LinearLayout) findView(R.id.btnDeliver);
		// This shared layout's deliver button is hidden, so the screen shows only the list.
		deliverLayout.setVisibility(View.GONE);
		listView = (ListView) findView(R.id.nearJob);
		listView.setVisibility(View.VISIBLE);
		adapter = new JobDetailRecomAdapter(context,
				jobs);
		adapter.setOnSelectListener(this);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

	}

	/**
	 * 初始化网络请求
	 */
	private void initRequest() {
		requestBean = new ReconmandJobRequestBean();
		requestBean.jid = jobId;
		requestBean.type = recommendType;
		// Sent with a loading indicator; a later requestJobs call reuses the same request bean.
		requestJobs(true);
	}


	@Override
	public void onSelected(int selectedPosition) {
		// Positions past the end of the current list are ignored.
		if (selectedPosition >= jobs.size()) {
			return;
		}

		JobDetailRecomListResponseBean.Job curJob = jobs.get(selectedPosition);
		// isSelect works as a 0/1 flag. Selecting appends the jid; deselecting removes the first
		// matching jid from the list.
		if (curJob.isSelect == 0) {// 选中
			curJob.isSelect = 1;
			selectedJobIds.add(curJob.jid);
		} else {
			curJob.isSelect = 0;
			selectedJobIds.remove(curJob.jid);

		}
		updateSelectedIds();
		adapter.notifyDataSetChanged();
	}

	/**
	 * 请求相关职位
	 */
	public void requestJobs(boolean showProgress) {
		// Does nothing until initRequest has created the bean, that is, before onCreate.
		if (requestBean == null) {
			return;
		}
		if (showProgress) {
			showLoading();
		}
		RequestManager.getInstance().postRequest(ApiUrls.JOB_RECOMMEND_LIST,
				requestBean, JobDetailRecomListResponseBean.class, null,
				context, new HttpCallback() {

					@Override
					public void onSuccess(Object t) {
						updateJobList((JobDetailRecomListResponseBean) t);
					}

					@Override
					public void onNoNet() {
						// Without a network or on failure, only the indicator is hidden and the
						// current list stays as it was.
						hideLoading();
					}

					@Override
					public void onFailed(String message) {
						hideLoading();
					}
				});// end requestmanager

	}

	/**
	 * 更新职位列表
	 * 
	 * @param jobListRecomResponseBean
	 *            新的职位列表
	 */
	private void updateJobList(JobDetailRecomListResponseBean jobListRecomResponseBean) {
		hideLoading();
		// Both lists are cleared first, so an empty or missing jobList leaves nothing shown and an
		// empty selectedIdsText.
		this.jobs.clear();
		this.selectedJobIds.clear();
		if (jobListRecomResponseBean.data != null && jobListRecomResponseBean.data.jobList != null 
				&& jobListRecomResponseBean.data.jobList.size() > 0) {
			this.jobs.addAll(jobListRecomResponseBean.data.jobList);
			//默认选中所有推荐岗位，将所有岗位id添加到已选中岗位id列表中
			for (int i = 0; i < this.jobs.size(); i++) {
				this.jobs.get(i).isSelect = 1;
				this.selectedJobIds.add(this.jobs.get(i).jid);
			}
		}
		//将已选中的岗位id转成字符串
		updateSelectedIds();
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 将已选中岗位id的列表转换为字符串，用逗号分隔
	 */
	private void updateSelectedIds() {
		// Rebuilt from scratch on every change. For example, ids a, b, c give "a,b,c", one id
		// gives it alone, and none leaves it empty.
		selectedIdsText.delete(0, selectedIdsText.length());
		if (!selectedJobIds.isEmpty()) {
			for (int i = 0; i < selectedJobIds.size(); i++) {
				if (i == selectedJobIds.size()-1) {
					selectedIdsText.append(selectedJobIds.get(i));
				}else {
					selectedIdsText.append(selectedJobIds.get(i));
					selectedIdsText.append(",");
				}
			}
		}
		
	}


	public class ReconmandJobRequestBean extends BaseRequest {

		public String jid;
		public int type;

	}
}
