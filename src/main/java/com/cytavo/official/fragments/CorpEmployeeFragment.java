/*
 * Shows a company's employee page: label lists of current and former employees, plus position,
 * degree and previous-company breakdowns drawn as progress rows. loadData shows a loading dialog
 * and sends a request for the host CompanyIndexUI's corp id, and a pull-down sends the same
 * request without the dialog. Replies come back through the two onEventMainThread handlers, which
 * filter by caller class and URL. The success handler stores the reply in a field that the label
 * click handlers and onResume read later, and both handlers end the pull-refresh and close the
 * dialog.
 */
package com.cytavo.official.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cytavo.official.bean.CorpAnalysis;
import com.cytavo.official.bean.CorpEmployeeBean;
import com.cytavo.official.bean.CorpEmployeeRequestBean;
import com.cytavo.official.bean.CorpEmployeeResponseBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.NetworkErrorEvent;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.CompanyIndexUI;
import com.cytavo.official.ui.CurEmployeeActivity;
import com.cytavo.official.ui.PreEmployeeActivity;
import com.cytavo.official.widget.LabelsMultiView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 公司员工
 */
public class CorpEmployeeFragment extends ScrollViewFragment {

	/**
	 * Clicking either label view opens its detail screen only after a stored response holds the
	 * matching employee bean.
	 */
	private LabelsMultiView curLabels, exLabels;
	/** 在职员工/离职员工 container */
	private LinearLayout curEmployeeLayout, exEmployeeLayout;
	/** 职位、学历、原公司分析 container */
	private LinearLayout analysisLayout, positionLayout, degreeLayout, prevCorpLayout;
	/** 职位、学历、原公司分析列表（只包含职位、学历、原公司的分析列表） */
	private LinearLayout positionContainer, degreeContainer, prevCorpContainer;
	
	/**
	 * Each type value picks the section layout, row container, progress drawable and text format
	 * used by addAnalysisItem and hideAnalysis.
	 */
	private final static int TYPE_POSITION = 0;
	private final static int TYPE_DEGREE = 1;
	private final static int TYPE_PREV_CORP = 2;
	
	/**
	 * Holds the last successful reply. It stays null until the first reply arrives, so until then
	 * clicks do nothing and onResume skips its redraw.
	 */
	private CorpEmployeeResponseBean response;
	/**
	 * Threshold at which formatCount switches to the abbreviated form.
	 */
	private final static int TEN_THOUSAND = 10000;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_corp_employee);
		// Must run before setListeners, because the listeners are attached to views that initViews
		// looks up.
		initViews();
		setListeners();
	}
	
	private void initViews() {
		pullScrollView = (PullToRefreshScrollView) findViewById(R.id.corp_pull_scrollview);
		scrollView = pullScrollView.getRefreshableView();
		curEmployeeLayout = (LinearLayout) findViewById(R.id.corp_cur_employee_layout);
		exEmployeeLayout = (LinearLayout) findViewById(R.id.corp_ex_employee_layout);
		analysisLayout = (LinearLayout) findViewById(R.id.corp_employee_analysis_layout);
		positionLayout = (LinearLayout) findViewById(R.id.corp_employee_analysis_position_layout);
		degreeLayout = (LinearLayout) findViewById(R.id.corp_employee_analysis_degree_layout);
		prevCorpLayout = (LinearLayout) findViewById(R.id.corp_employee_analysis_prev_layout);
		positionContainer = (LinearLayout) findViewById(R.id.corp_employee_analysis_position);
		degreeContainer = (LinearLayout) findViewById(R.id.corp_employee_analysis_degree);
		prevCorpContainer = (LinearLayout) findViewById(R.id.corp_employee_analysis_prev);
		curLabels = (LabelsMultiView) findViewById(R.id.corp_cur_labels);
		exLabels = (LabelsMultiView) findViewById(R.id.corp_ex_labels);
	}
	
	private void setListeners() {
		// Only a pull-down sends a request, and without the loading dialog. Pull-up is accepted
		// but does nothing.
		pullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				requestData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				
			}
		});
		
		curLabels.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(response != null && response.curEmployee != null) {
					Intent intent = new Intent(context, CurEmployeeActivity.class);
					// The corp id is read from the host activity at click time. That activity must
					// be a CompanyIndexUI.
					intent.putExtra("corpId", getHostActivity(CompanyIndexUI.class).getCorpId());
					startActivity(intent);
				}
			}
		});
		
		exLabels.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(response != null && response.exEmployee != null) {
					Intent intent = new Intent(context, PreEmployeeActivity.class);
					intent.putExtra("corpId", getHostActivity(CompanyIndexUI.class).getCorpId());
					startActivity(intent);
				}
			}
		});
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Redraws the analysis rows from the stored reply only when at least one of its three
		// analysis lists has items. The containers are cleared first because addAnalysisItem
		// appends, so rows would otherwise pile up on each resume. The employee labels and the
		// no-data view are left unchanged.
		if(response != null && 
				((response.positionAnalysis != null && !response.positionAnalysis.isEmpty()) ||
				(response.degreeAnalysis != null && !response.degreeAnalysis.isEmpty()) ||
				(response.prevCorpAnalysis != null && !response.prevCorpAnalysis.isEmpty()))) {
			
			positionContainer.removeAllViews();
			degreeContainer.removeAllViews();
			prevCorpContainer.removeAllViews();
			
			analysisLayout.setVisibility(View.VISIBLE);
			showAnalysisList(response.positionAnalysis, TYPE_POSITION);//显示职位分析列表
			showAnalysisList(response.degreeAnalysis, TYPE_DEGREE);//显示学历分析列表
			showAnalysisList(response.prevCorpAnalysis, TYPE_PREV_CORP);//显示原公司分析列表
		}		
	}
	
	@Override
	protected void loadData() {
		// The first load shows the loading dialog, which the reply or the error handler closes.
		showLoadingDialog();
		requestData();
	}
	
	/** 请求数据 */
	private void requestData() {
		CorpEmployeeRequestBean request = new CorpEmployeeRequestBean();
		// The corp id is narrowed to int by a cast before it is sent.
		request.corpId = (int) getHostActivity(CompanyIndexUI.class).getCorpId();
		// The reply or failure is later delivered as an event to one of the onEventMainThread
		// methods, tagged with this fragment as the caller.
		requestSender.send(ApiUrls.CORP_EMPLOYEE, request, CorpEmployeeResponseBean.class, this, null);
	}
	
	/** 处理成功返回的数据 */
	public void onEventMainThread(CorpEmployeeResponseBean response) {
		// Events are shared by every subscriber, so replies made for other classes are dropped by
		// comparing the caller class.
		if(response == null || response.requestParams.callerClass != getClass()) return;
		
		if(response.requestParams.url.equals(ApiUrls.CORP_EMPLOYEE)) {
			this.response = response;
			
			// Cleared on every reply so that repeated pull-downs do not stack duplicate rows.
			positionContainer.removeAllViews();
			degreeContainer.removeAllViews();
			prevCorpContainer.removeAllViews();
			
			// Counted as empty only when all five lists are null or have no items. A single
			// non-empty list shows the data layout.
			if(isEmptyResponse(response)){
				//无数据
				findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);
				findViewById(R.id.corp_data_layout).setVisibility(View.GONE);
			} else {
				findViewById(R.id.no_data_layout).setVisibility(View.GONE);
				findViewById(R.id.corp_data_layout).setVisibility(View.VISIBLE);
				
				showCurEmployee(response.curEmployee);//显示在职员工列表
				showExEmployee(response.exEmployee);//显示离职员工列表
				
				// analysisLayout hides the whole block when all three lists are empty. Otherwise
				// each showAnalysisList call hides only its own section if that list is empty.
				if((response.positionAnalysis != null && !response.positionAnalysis.isEmpty()) ||
						(response.degreeAnalysis != null && !response.degreeAnalysis.isEmpty()) ||
						(response.prevCorpAnalysis != null && !response.prevCorpAnalysis.isEmpty())) {
					analysisLayout.setVisibility(View.VISIBLE);
					showAnalysisList(response.positionAnalysis, TYPE_POSITION);//显示职位分析列表
					showAnalysisList(response.degreeAnalysis, TYPE_DEGREE);//显示学历分析列表
					showAnalysisList(response.prevCorpAnalysis, TYPE_PREV_CORP);//显示原公司分析列表
				} else {
					analysisLayout.setVisibility(View.GONE);
				}
			}
			// Runs for empty and non-empty replies alike, ending both the refresh animation and
			// the dialog.
			pullScrollView.onRefreshComplete();
			closeLoadingDialog();
		}
	}
	
	//判断数据是否为空
	private boolean isEmptyResponse(CorpEmployeeResponseBean response) {
		return (response.curEmployee == null || 
				response.curEmployee.employeeList == null || 
				response.curEmployee.employeeList.isEmpty()) &&
			(response.exEmployee == null || 
				response.exEmployee.employeeList == null || 
				response.exEmployee.employeeList.isEmpty()) && 
			(response.positionAnalysis == null || response.positionAnalysis.isEmpty()) && 
			(response.degreeAnalysis == null || response.degreeAnalysis.isEmpty()) && 
			(response.prevCorpAnalysis == null || response.prevCorpAnalysis.isEmpty());
	}
	
	/** 处理请求失败返回的数据 */
	public void onEventMainThread(NetworkErrorEvent event) {
		// Filtered the same way as the success handler. The stored response and the views are
		// kept, so whatever was last shown stays on screen.
		if (event.requestParams.callerClass != getClass()) return;
		
		if(event.requestParams.url.equals(ApiUrls.CORP_EMPLOYEE)) {
			if(pullScrollView != null) {
				pullScrollView.onRefreshComplete();
			}
			
			closeLoadingDialog();
		}
	}
	
	/** 
	 * 显示在职员工列表 
	 * @param curEmployee : 在职员工列表Bean
	 */
	private void showCurEmployee(CorpEmployeeBean curEmployee) {
		// The section is hidden when the bean, its list, or the list contents are missing.
		if(curEmployee == null || curEmployee.employeeList == null || curEmployee.employeeList.isEmpty()) {
			curEmployeeLayout.setVisibility(View.GONE);
			return;
		}
		curEmployeeLayout.setVisibility(View.VISIBLE);
		curLabels.setLabels(curEmployee.employeeList);
	}
	
	/** 
	 * 显示离职员工列表 
	 * @param exEmployee : 离职员工列表Bean
	 */
	private void showExEmployee(CorpEmployeeBean exEmployee) {
		if(exEmployee == null || exEmployee.employeeList == null || exEmployee.employeeList.isEmpty()) {
			exEmployeeLayout.setVisibility(View.GONE);
			return;
		}
		exEmployeeLayout.setVisibility(View.VISIBLE);
		exLabels.setLabels(exEmployee.employeeList);
	}
	
	/** 
	 * 显示职位、学历、原公司分析列表
	 * @param list : 通用分析列表Bean
	 * @param type : 通用分析类型
	 */
	private void showAnalysisList(ArrayList<CorpAnalysis> list, int type) {
		// An empty or null list hides only that section. A non-empty section is made visible row
		// by row in addAnalysisItem.
		if(list == null || list.isEmpty()) {
			hideAnalysis(type);//隐藏整个区域
			return;
		}
		
		//显示列表
		for(CorpAnalysis analysis : list) {
			addAnalysisItem(analysis, type);
		}
	}
	
	/** 隐藏整个职位、学历、原公司分析区域 */
	private void hideAnalysis(int type) {
		switch (type) {
		case TYPE_POSITION:
			positionLayout.setVisibility(View.GONE);
			break;
		case TYPE_DEGREE:
			degreeLayout.setVisibility(View.GONE);
			break;
		case TYPE_PREV_CORP:
			prevCorpLayout.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
	
	/** 添加一条职位、学历、原公司分析 */
	private void addAnalysisItem(CorpAnalysis analysis, int type) {
		// Inflated without a parent, so the item root's layout attributes are ignored and addView
		// applies the container's default params.
		View v = LayoutInflater.from(context).inflate(
				R.layout.layout_corp_employee_progress_item, null);
		TextView name = (TextView) v.findViewById(R.id.progress_name);
		TextView percent = (TextView) v.findViewById(R.id.progress_percent);
		ProgressBar pb = (ProgressBar) v.findViewById(R.id.progressbar);
		name.setText(analysis.description);
		
		// percent is a fraction, and going through its decimal string keeps the shift exact. For
		// example, 0.29 becomes 29, whereas the double product 0.29 * 100 is 28.999999999999996
		// and would truncate to 28. intValue truncates, so 0.295 gives 29.
		int progress = new BigDecimal(String.valueOf(analysis.percent)).movePointRight(2).intValue();
		pb.setTag(progress + "");
		
		// Position and degree rows show the percentage as text. Previous-company rows show a head
		// count instead, while their bar still shows the percentage.
		switch (type) {
		case TYPE_POSITION:
			positionLayout.setVisibility(View.VISIBLE);
			pb.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_color));
			percent.setText(progress + "%");//职位百分比
			positionContainer.addView(v);
			break;
		case TYPE_DEGREE:
			degreeLayout.setVisibility(View.VISIBLE);
			percent.setText(progress + "%");//学历百分比
			pb.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_color1));
			degreeContainer.addView(v);
			break;
		case TYPE_PREV_CORP:
			prevCorpLayout.setVisibility(View.VISIBLE);
			pb.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_color2));
			percent.setText(formatCount(analysis.count));//显示人数
			prevCorpContainer.addView(v);
			break;

		default:
			break;
		}
		
		// Set for every type after its drawable has been chosen.
		pb.setProgress(progress);
	}
	
	private String formatCount(int count) {
		// 9999 gives "9999人". 25000 gives 25000 / 10000 = 2, shown as "2W+人", because integer
		// division drops the remainder. Negative counts take the first branch.
		if(count < TEN_THOUSAND) {
			return count + "人";
		} else {
			return count / TEN_THOUSAND + "W+人";
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
