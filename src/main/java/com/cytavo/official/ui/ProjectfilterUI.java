/*
 * Runs an Android screen that lists projects from a paged search, with four filter bars (job type,
 * city, industry, major) that each open a dictionary dialog. A dialog selection writes into the
 * shared searchRequest bean and starts a fresh load from page 1, while a tap on the footer asks
 * for the next page. The network callback parses each response and posts a message to
 * ResultHandler, which appends valid items to displayedProjects and updates the adapter, footer
 * and empty view. A sequence counter drops responses to fresh loads that a newer fresh load has
 * replaced, and onDestroy clears pending messages.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.adapters.ProjectListAdapter;
import com.cytavo.official.bean.SearchPostion2RequestBean;
import com.cytavo.official.bean.SearchPro2Bean;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.extra.WebViewActivity;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDialogCallbacks;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.RequestCallback2;
import com.cytavo.official.util.ActivityUtils;
import com.cytavo.official.util.JsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProjectfilterUI extends BaseCustomTitleActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, DictDialogCallbacks.DictSelectListener {

	private ListView listView;
	private View footerRoot;
	private View footerView;
	private View progressBar;
	private TextView moreText;

	private ProjectListAdapter adapter = null;
	/**
	 * Holds the most recently parsed page as it was returned, before invalid entries are filtered
	 * out; handleResult writes it and ResultHandler reassigns it from msg.obj.
	 */
	List<SearchPro2Bean> projects;
	/**
	 * Only fresh loads increment this; next-page loads reuse the current value, so a next-page
	 * response is also dropped if a fresh load started after it was sent.
	 */
	private volatile int requestSeq;
	private LinearLayout emptyLayout;
	private TextView emptyText;

	SearchPostion2RequestBean searchRequest = null;// 请求体

	private ResultHandler resultHandler = new ResultHandler();
	/**
	 * Records which dialog was opened last, so onDictSelected knows which search field and label
	 * the selection belongs to; each show method sets it before showing its dialog.
	 */
	private FilterType filterType = FilterType.Jobtype;

	public static enum FilterType {
		Jobtype(1), City(2), Hangye(3), Marjor(4);

		FilterType(int value) {
		}
	}

	/**
	 * Compared with the selected city entry's name; on a match the search covers every id under
	 * that entry's parent instead of the entry's own id.
	 */
	private static final String ALL_LABEL = "全部";

	/**
	 * Accumulates the items of every loaded page and is the same list the adapter shows; a fresh
	 * load clears it before the new page is appended.
	 */
	List<SearchPro2Bean> displayedProjects;

	private void showIndustryDialog() {
		filterType = FilterType.Hangye;
		IDictDialog dialog = DictDialogFactory.create(
				IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, mContext,
				DictDataManager.DictType.INDUSTRY);
		dialog.showUnlimitedOption();
		dialog.setOnMultiSelectListener(this);
		dialog.setTitle("所在行业");
		dialog.show();
	}

	private void showCityDialog() {
		filterType = FilterType.City;
		showDictDialog(
				IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG,
				DictDataManager.DictType.CITY2,
				"所在城市",
				false);
	}

	private void showMajorDialog() {
		filterType = FilterType.Marjor;
		showDictDialog(
				IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG,
				DictDataManager.DictType.ASSETS_STU_MAJOR,
				"相关专业",
				true);
	}

	private void showJobTypeDialog() {
		filterType = FilterType.Jobtype;
		showDictDialog(
				IDictDialog.DictDialogType.SINGLE_DICT_DIALOG,
				DictDataManager.DictType.JOB_TYPE2,
				"项目类别",
				true);
	}

	
	/**
	 * Job type and major pass true, so their dialogs open with the previous selection cleared; the
	 * city dialog keeps it, and the industry dialog is built separately without clearing.
	 */
	private void showDictDialog(IDictDialog.DictDialogType dictDialogType, DictDataManager.DictType dictType, String title, boolean shouldClearSelection) {
		IDictDialog dlg = DictDialogFactory.create(dictDialogType, mContext, dictType);
		dlg.showUnlimitedOption();
		dlg.setTitle(title);
		if(shouldClearSelection){
			dlg.clearSelection();
		}
		dlg.setOnMultiSelectListener(this);
		dlg.show();
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.project_list_layout,
				getString(R.string.project_title));

		// 下拉开关
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.praListView);
		// Only pull-down is enabled; paging goes through the footer, and pull-up just ends the
		// refresh indicator.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(new RefreshListener());

		listView.setDivider(null);
		listView.setDividerHeight(0);

		listView.setOnItemClickListener(this);
		listView.setSelector(R.drawable.selector_career_talk_item);

		searchBt.setOnClickListener(this);
		searchBt.setVisibility(View.VISIBLE);

		// 初始化筛选栏
		jobTypeLayout = (LinearLayout) findViewById(R.id.ll_postionType);
		addressLayout = (LinearLayout) findViewById(R.id.ll_addressLayout);
		industryLayout = (LinearLayout) findViewById(R.id.ll_industyLayout);
		majorLayout = (LinearLayout) findViewById(R.id.ll_ProfessionalLayout);

		jobTypeText = (TextView) findViewById(R.id.postionType);
		addressText = (TextView) findViewById(R.id.addressLayout);
		industryText = (TextView) findViewById(R.id.industyLayout);
		majorText = (TextView) findViewById(R.id.ProfessionalLayout);

		jobTypeLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		industryLayout.setOnClickListener(this);
		majorLayout.setOnClickListener(this);

		emptyLayout = (LinearLayout) findViewById(R.id.emtytext);
		emptyText = (TextView) findViewById(R.id.tv_emptytext);

		// The footer is inflated once here and then added to or removed from the list after each
		// page, depending on its size.
		footerRoot = ((Activity) mContext).getLayoutInflater().inflate(
				R.layout.item_footer, null);
		footerView = footerRoot.findViewById(R.id.footer);
		progressBar = footerRoot.findViewById(R.id.search_progressBar);
		moreText = (TextView) footerRoot.findViewById(R.id.search_more);
		footerView.setOnClickListener(this);

		// Must run before loadProjects, which reads searchRequest and sets its page.
		resetSearchParams();
		loadProjects(true, true);
	}

	private void resetSearchParams() {
		displayedProjects = new ArrayList<SearchPro2Bean>();
		if (searchRequest == null) {
			searchRequest = new SearchPostion2RequestBean();
		}
		searchRequest.page = 1;
		// Keep this in step with the threshold of 30 in ResultHandler, which decides whether
		// another page may exist.
		searchRequest.pageSize = 30;
	}

	/**
	 * Returns a new list that is empty for null or empty input, never null; for example [A(id 5),
	 * null, B(id 0)] yields [A].
	 */
	private List<SearchPro2Bean> filterValidProjects(List<SearchPro2Bean> projects) {
		List<SearchPro2Bean> temps = new ArrayList<SearchPro2Bean>();
		if ( projects != null && projects.size() > 0) {
			for ( SearchPro2Bean project : projects) {
				if(project == null){
					continue;
				}
				if ( project.getProjectId() != 0) { // 过滤projectId为0的非法数据
					temps.add(project);
				}
			}
		}
		
		return temps;
	}

	// 显示或隐藏“更多”footer
	private void setFooterVisible(boolean visible) {
		// The footer is removed before it is added again, so repeated full pages do not add it
		// twice; a failed removal is only logged.
		if (visible) {
			try {
				listView.removeFooterView(footerRoot);
			} catch (Exception e) {
				CrashHandler.logException(e);
			}
			listView.addFooterView(footerRoot);
		}
		if (!visible) {
			try {
				listView.removeFooterView(footerRoot);
			} catch (Exception e) {
				CrashHandler.logException(e);
			}
		}
	}

	class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			loadProjects(true, true);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			mPullToRefreshListView.onRefreshComplete();
		}
	}

	/**
	 * showdialog is passed to RequestCallback2 and decides whether a loading dialog is shown;
	 * refresh restarts at page 1 and takes a new sequence number.
	 */
	private void loadProjects(boolean showdialog, final boolean refresh) {
		// 刷新时从第一页开始
		if (refresh) {
			searchRequest.page = 1;
		}
		// Example: fresh loads take seq 1 and then seq 2; if the reply to 1 arrives after 2
		// started, requestSeq is 2 and that reply is ignored.
		final int seq = refresh ? ++requestSeq : requestSeq;
		String url = ApiUrls.BASE_URL + ApiUrls.PROJECT_SEARCH_PATH;
		String json = JsonUtil.toJson(searchRequest);
		NetworkManager.getInstance(mContext).requestGet(url, json,
				null, new RequestCallback2(this, showdialog) {

					@Override
					public void onResult2(String result) {
						// A response to a request superseded by a newer fresh load is dropped.
						if (seq == requestSeq) {
							super.onResult2(result);
						}
					}

					// A failed next page is asked for again by the next tap on the footer.
					@Override
					public void onEnd() {
						// Undoes the page increment made by the footer tap, and restores the
						// footer from spinner back to its "more" text; handleResult also calls
						// this when parsing returns null.
						if (!refresh) {
							searchRequest.page--;
						}
						progressBar.setVisibility(View.GONE);
						moreText.setVisibility(View.VISIBLE);
					}

					@Override
					public void onComplete() {
						// Closes the loading dialog and fills the empty layout with the network
						// error text.
						super.onComplete();
						closeLoadingDialog();

						// 错误界面
						emptyText.setText(R.string.network_error2);
						emptyLayout.setVisibility(View.VISIBLE);
					}

					@Override
					public void handleResult(String result) {
						// Also passed in the message, because ResultHandler reads it later, when it
						// handles the message.
						projects = JsonUtil.parseSearchPro2List(result);
						if (projects != null) {

							// Clearing here means the next message replaces the shown list instead
							// of extending it.
							if (refresh) {
								displayedProjects.clear();
							}
							// The empty view appears only when a fresh search returns nothing; an
							// empty next page with items already shown goes through message 1
							// instead, which hides the footer.
							if (projects.size() <= 0 && displayedProjects.size() <= 0) {
								resultHandler.sendEmptyMessage(2);
								return;
							}
							Message msg = resultHandler.obtainMessage();
							msg.what = 1;
							msg.obj = projects;
							resultHandler.sendMessage(msg);
						} else {
							onEnd();
						}
					}
				});
	}

	/**
	 * Created in a field initializer while the activity is constructed, so it runs on the main
	 * thread's looper, and every view change below happens there.
	 */
	class ResultHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				projects = (List<SearchPro2Bean>) msg.obj;
				emptyLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				moreText.setVisibility(View.VISIBLE);

				// The check uses the raw page size before filtering: if 30 come back and two have
				// id 0, the footer stays and 28 are appended.
				if(projects!= null && projects.size() >= 30)
					setFooterVisible(true);
				else {
					setFooterVisible(false);
				}
				
				List<SearchPro2Bean> temps = filterValidProjects(projects);
				if(temps != null){
					displayedProjects.addAll(temps);
				}
				
				// The adapter is created once around displayedProjects; later pages pass the same
				// list to setData and notify the change.
				if (adapter == null) {
					adapter = new ProjectListAdapter(mContext, displayedProjects);
					listView.setAdapter(adapter);
				}
				adapter.setData(displayedProjects);
				adapter.notifyDataSetChanged();

				break;
			case 2:

				emptyText.setText(R.string.search_empty);
				emptyLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onDictSelected(DictItem... dicts) {

		// The last element is the deepest level the user chose; for the city dialog dicts[0] is
		// the parent level, whose name labels an "all" choice.
		DictItem item = dicts[dicts.length - 1];
		switch (filterType) {
		case Jobtype:
			// An id of 0 is the unlimited option: the field goes back to -1 and the label to its
			// default text and color.
			if (item.id == 0) {
				searchRequest.recruitType = -1;
				jobTypeText.setText("项目类别");
				jobTypeText.setTextColor(getResources().getColor(R.color.search_nav));
			} else {
				searchRequest.recruitType = item.id;
				jobTypeText.setText(item.name);
				jobTypeText.setTextColor(getResources().getColor(R.color.title_bg));
			}
			loadProjects(true, true);
			break;

		case City:
			if (item.id == 0) {
				// City is sent as a string of ids, so an empty string rather than -1 means no city
				// filter.
				searchRequest.city = "";
				addressText.setText(R.string.practice_saixuan_addr);
				addressText.setTextColor(getResources().getColor(
						R.color.search_nav));
			} else {
				String cityName;
				if (ALL_LABEL.equals(item.name)) {
					cityName = dicts[0].name;
					// Joins the ids of every city under the chosen parent, so one request covers
					// the whole group.
					searchRequest.city = DictDataManager.getItemIdsJoined(mContext,
							DictDataManager.DictType.CITY2, item.parentId);
				} else {
					cityName = item.name;
					searchRequest.city = String.valueOf(item.id);
				}
				addressText.setTextColor(getResources()
						.getColor(R.color.title_bg));
				addressText.setText(cityName);
			}

			loadProjects(true, true);
			break;

		case Hangye:
			if (item.id == 0) {
				searchRequest.industry = -1;
				industryText.setText(R.string.project_industy);
				industryText.setTextColor(getResources().getColor(
						R.color.search_nav));
			} else {
				searchRequest.industry = item.id;
				industryText.setText(item.name);
				industryText.setTextColor(getResources().getColor(
						R.color.title_bg));
			}
			loadProjects(true, true);
			break;

		case Marjor:
			if (item.id == 0) {
				searchRequest.major = -1;
				majorText.setText(R.string.project_zhuanye);
				majorText.setTextColor(getResources()
						.getColor(R.color.search_nav));
			} else {
				searchRequest.major = item.id;
				majorText.setText(item.name);
				majorText.setTextColor(getResources().getColor(
						R.color.title_bg));
			}
			loadProjects(true, true);
			break;
		default:
			break;
		}

	}

	TextView jobTypeText;
	TextView addressText;
	TextView industryText;
	TextView majorText;

	LinearLayout jobTypeLayout;
	LinearLayout addressLayout;
	LinearLayout industryLayout;
	LinearLayout majorLayout;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			if (displayedProjects == null || displayedProjects.size() <= 0)
				return;

			// ListView positions count header views, so they are subtracted before indexing
			// displayedProjects.
			position -= listView.getHeaderViewsCount();
			if (position < 0 || displayedProjects.size() <= position)
				return;

			SearchPro2Bean item = displayedProjects.get(position);
			if (item == null) {
				return;
			}

			String url = item.getH5Url();
			// Without an H5 link the project opens in the native detail screen; with one it opens
			// in a web view.
			if (url == null || "".equals(url)) {
				// url为空时，跳转到项目详情页
				Intent intent = new Intent(mContext, ShoolProDetailUI.class);
				intent.putExtra("school_id", item.getProjectId());
				intent.putExtra("logourl", item.getCorpLogo() + "");
				intent.putExtra("hasShareBtn", true);
				startActivity(intent);
			}else {
				// url有效时，跳到指定的web界面
				Intent intent = new Intent(mContext, WebViewActivity.class);
				intent.putExtra("url", item.getH5Url());
				intent.putExtra("hasShareBtn", true);
				startActivity(intent);
			}

		} catch (Exception e) {
			CrashHandler.logException(e);
		}
	}

	@Override
	public void onClick(View v) {
		HashMap<String, String> map = new HashMap<String, String>();
		switch (v.getId()) {

		case R.id.searchBt:
			map.put(getResources().getString(R.string.search_campus_clicked),
					"点按校招、宣讲会（全量）列表页右上角搜索按钮");
			MobclickAgent.onEvent(mContext, getResources().getString(R.string.search_clicked), map);
			Intent intent = new Intent(mContext,
					EeSearchActivity.class);// 跳转到搜索页面
			intent.putExtra("intent_search_type", 4);
			startActivity(intent);
			ActivityUtils.applyTransition(ProjectfilterUI.this);
			break;

		case R.id.footer:
			// A visible progress bar marks a page request still in flight, so further taps are
			// ignored until onEnd or the handler hides it.
			if (progressBar.getVisibility() == View.VISIBLE)
				return;

			moreText.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);// 进度动画开始
			if (displayedProjects != null && displayedProjects.size() > 0) {
				// The page is raised here before the request is sent; loadProjects keeps it
				// because refresh is false.
				searchRequest.page = searchRequest.page + 1;
				loadProjects(false, false);
			}
			break;

		case R.id.ll_postionType:
			showJobTypeDialog();
			break;

		case R.id.ll_addressLayout:
			showCityDialog();
			break;

		case R.id.ll_industyLayout:
			showIndustryDialog();
			break;

		case R.id.ll_ProfessionalLayout:
			showMajorDialog();
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping queued messages keeps ResultHandler from touching this activity's views after
		// it is destroyed.
		if (resultHandler != null)
			resultHandler.removeCallbacksAndMessages(null);
	}
}
